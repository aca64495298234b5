/*
 * Login screen callbacks: an error, a code that was sent, or an unregistered number.
 */
package app.mvp.view;

public interface LoginView {
    void showError(String message);

    void onCodeSent();

    void onPhoneNotRegistered(String message);
}
