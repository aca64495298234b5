/*
 * Contract for a screen that takes display metrics, shows or hides a ServiceOption and sets a
 * colour.
 */
package app.repo;

import android.util.DisplayMetrics;

import app.model.ServiceOption;

public interface ScreenView {

  void setScreenMetrics(DisplayMetrics metrics);

  void showOption(ServiceOption option);

  void hideOption(ServiceOption option);

  void setColor(int color);
}
