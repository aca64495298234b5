/*
 * Registration screen callbacks: a general message, errors for the name and email fields, and
 * success.
 */
package app.mvp.view;

public interface RegisterPhoneNumberView {
    void showMessage(String message);

    void showFirstNameError(String message);

    void showLastNameError(String message);

    void showEmailError(String message);

    void onRegisterSuccess();
}
