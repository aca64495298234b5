package app.mvp.presenter;

/** Verification of the code sent to the phone. */
public interface MainPresenter<V> {
    void verifyCode(String phoneNumber, String verifyCode);

    void resendCode(String phone);
}
