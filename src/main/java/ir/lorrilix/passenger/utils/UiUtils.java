package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import ir.lorrilix.passenger.application.App;

/**
 * Static UI helpers: a network check, toasts shown with the application context, colour alpha
 * helpers and hiding the soft keyboard.
 */
public class UiUtils {

  /**
   * Same check as NetworkChecker; a network that is still connecting counts as available.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

  public static void showLongToast(String text) {
    ToastUtils.showToast(App.getAppContext(), text, true);
  }

  /**
   * Keeps the RGB channels and sets alpha to 19 of 255; e.g. 0xFF336699 becomes 0x13336699.
   */
  public static int getShadowColor(int color) {
    return Color.argb(19, Color.red(color), Color.green(color), Color.blue(color));
  }

  public static void showShortToast(String text) {
    ToastUtils.showToast(App.getAppContext(), text, false);
  }


    /* Hide keyboard */



  public static void hideKeyboard(Context context, IBinder token) {
    // Does nothing for a null context, a missing input method service or a null window token.
    if (context != null) {
      InputMethodManager inputMethodManager =
          (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

      if ((inputMethodManager != null) && (token != null)) {
        inputMethodManager.hideSoftInputFromWindow(token, 0);
      }
    }
  }
  public static int getTranslucentColor(int color) {

    // Sets alpha to 100 of 255; e.g. 0xFF336699 becomes 0x64336699.
    return Color.argb(100, Color.red(color), Color.green(color), Color.blue(color));
  }

}
