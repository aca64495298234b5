/*
 * Callbacks signalling the start and the end of a load.
 */
package app.repo;

public interface LoadingCallback {

  void onLoadStart();

  void onLoadEnd();

}
