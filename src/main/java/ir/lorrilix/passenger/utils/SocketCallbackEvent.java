package ir.lorrilix.passenger.utils;

import org.json.JSONObject;

/**
 * EventBus event for a travel state that came over the socket (or was asked for again). It is kept
 * apart from UiEvent so that only the socket-state subscriber receives it.
 */
public class SocketCallbackEvent {
    public String type;
    public String state;
    public JSONObject data;
    public JSONObject driverData;
    public boolean checkDuplicate;

    public SocketCallbackEvent(String type) {
        this.type = type;
    }

    public SocketCallbackEvent(String type, String state, JSONObject data, JSONObject driverData, boolean checkDuplicate) {
        this.type = type;
        this.state = state;
        this.data = data;
        this.driverData = driverData;
        this.checkDuplicate = checkDuplicate;
    }
}
