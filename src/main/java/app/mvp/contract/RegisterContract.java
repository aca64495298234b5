package app.mvp.contract;

/** Registration of a new customer. */
public interface RegisterContract<V> {
    void validateRegistration(String phoneNumber, String callerNumber, String name, String family, String sex, String email);
}
