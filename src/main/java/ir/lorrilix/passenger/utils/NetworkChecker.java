/*
 * Reports whether the device has an active network; a network that is still connecting counts as
 * connected. isConnected only delegates to isNetworkConnected.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

  Context context;


  public NetworkChecker(Context context) {
    this.context = context;
  }

  public boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

  public boolean isConnected() {
    return isNetworkConnected();
  }
}
