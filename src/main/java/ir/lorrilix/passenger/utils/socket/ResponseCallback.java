package ir.lorrilix.passenger.utils.socket;

import io.socket.client.Ack;

/**
 * The answer to an emit: socket.io calls the ack with the server's arguments, which go to onSuccess.
 */
public interface ResponseCallback extends Ack {

    void onSuccess(Object... args);

    void onFailure();

    @Override
    default void call(Object... args) {
        onSuccess(args);
    }
}
