/*
 * Result contract for asynchronous calls: success passes results, failure a message.
 */
package app.api;

public interface ResponseCallback {
    void onSuccess(Object... response);

    void onError(String message);
}
