/*
 * Contract for a screen that exposes its Activity and shows or hides messages.
 */
package app.repo;

import android.app.Activity;

public interface BaseView {

  Activity getActivity();

  void showMessage(Object... data);

  void hideMessage(Object... data);


}
