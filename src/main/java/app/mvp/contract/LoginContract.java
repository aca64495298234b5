package app.mvp.contract;

/** Login by phone number. */
public interface LoginContract<V> {
    void submitPhone(String phoneNumber);
}
