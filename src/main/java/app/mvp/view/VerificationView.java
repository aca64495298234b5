/*
 * Verification screen callbacks. Success delivers the preferences and the user's profile in one
 * call. The other callbacks report an error, a lost connection, a resent code or that the view is
 * ready.
 */
package app.mvp.view;

import app.preferences.AppPreferences;

public interface VerificationView {
    void onVerificationSuccess(AppPreferences userData, String referralCode, String firstName, String lastName, String address,
                               String email, String photoUrl, String token, String userId, int notificationSound, int balance, String supportPhone);

    void showError(String message);

    void showNoConnection();

    void onCodeResent();

    void onViewReady();
}
