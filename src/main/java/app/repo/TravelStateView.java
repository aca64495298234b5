/*
 * Callbacks for a travel screen's loading, start, end, error and retry states.
 */
package app.repo;

public interface TravelStateView {

  void showLoading();

  void hideLoading();

  void onTravelStart();

  void onTravelEnd();

  void showError();

  void onRetry();
}
