/*
 * Connects the passenger app to travel events over a Socket.IO socket and sends its travel
 * requests to the server. registerListeners attaches one handler per server event through
 * addListener, and each handler turns the payload into a UiEvent or SocketCallbackEvent on the
 * default EventBus. The emit methods each build a payload from the shared AppPreferences session,
 * with travel id, customer id and token, and pass the caller's ResponseCallback to the server
 * through a forwarding wrapper. The listeners map links addListener to disconnect, which uses it
 * to take every recorded handler off the socket.
 */
package app.socket;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import app.repo.ViewRegistry;

import app.model.TravelRequest2;

import app.preferences.AppPreferences;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.JsonUtils;
import ir.lorrilix.passenger.utils.NotificationHelper;
import ir.lorrilix.passenger.utils.SocketCallbackEvent;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.socket.ResponseCallback;
import ir.qteam.easytaxi.passenger.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelSocketManager {

    Socket socket;
    AppPreferences session;
    /**
     * Holds one listener per event name, for disconnect. A second addListener for the same
     * name replaces the map entry and removes the earlier listener from the socket.
     */
    HashMap<String, Emitter.Listener> listeners = new HashMap<>();

    /**
     * The socket and session are used as given, so their state is shared with the code that
     * creates this manager.
     */
    public TravelSocketManager(Socket socket, AppPreferences session) {
        this.socket = socket;
        this.session = session;
    }

    /**
     * Removes any listener recorded earlier for the event, then registers only while the socket has
     * fewer than two listeners for the event. A dropped call is not recorded in the map either.
     */
    public void addListener(String event, Emitter.Listener listener) {
        // The null check on the map repeats in each use, so the method still registers when the
        // map is null, but then nothing is recorded.
        Emitter.Listener previous = listeners != null ? listeners.remove(event) : null;
        if (previous != null) {
            socket.off(event, previous);
        }
        // Counts every listener the socket holds for this event, including ones added elsewhere,
        // so if two are already attached the new one is dropped.
        if (socket.listeners(event).size() < 2) {
            socket.on(event, listener);
            if (listeners != null) {
                listeners.put(event, listener);
            }
        }
    }

    /**
     * A second call replaces each handler recorded by the first, so each event still runs once.
     */
    public void registerListeners() {

        // Handlers run on the socket's own thread, so each one only posts an event and leaves UI
        // work to its subscribers.
        addListener("taxi_arrived", args -> EventBus.getDefault().post(new UiEvent("taxi_arrived")));
        // Going offline and a support cancel lead to the same support_canceled_operations event.
        addListener("taxi_get_offline", args -> notifySupportCanceled());
        addListener("support_canceled_travel", args -> notifySupportCanceled());
        addListener("taxi_put_off_travel", args -> {
            try {
                // Reacts only when the server's first argument matches the stored travel id. A
                // null stored id throws here and the error is reported instead of being posted.
                if (session.getTravelId().equals(args[0].toString())) {
                    EventBus.getDefault().post(new UiEvent("taxi_put_off_travel_operations"));
                }
            } catch (Exception e) {
                CrashReporter.reportCrash(TravelSocketManager.class.getSimpleName(), "taxi_put_off_travel", e);
            }
        });
        addListener("taxi_not_found", args -> {
            // The cast happens before the try block, so only JSON lookup errors reach the crash
            // report.
            JSONObject baseObject = (JSONObject) args[0];
            try {
                // Passes result.travel_id so subscribers can tell which search failed.
                EventBus.getDefault().post(new UiEvent("taxi_not_found_operations",
                        baseObject.getJSONObject("result").getString("travel_id")));
            } catch (JSONException e) {
                e.printStackTrace();
                CrashReporter.reportCrash(TravelSocketManager.class.getSimpleName(), "taxi_not_found", e);
            }
        });
        addListener("taxi_canceled_travel", args -> {
            EventBus.getDefault().post(new UiEvent("taxi_canceled_operations"));
        });
        addListener("travel_finished", args -> {

            UiEvent event = new UiEvent("travel_finished_emit");
            EventBus.getDefault().post(event);
        });
        addListener("taxi_confirmed", args -> {
            Ack callback;

            // Acknowledges with true before the payload is read, so the server gets the ack even
            // when parsing below fails.
            if (args.length > 1 && args[1] != null) {
                callback = (Ack) args[1];
                callback.call(true);
            }

            JSONObject baseObject = (JSONObject) args[0];

            try {
                // The map is refreshed before parsing, so it happens even if the result fields are
                // missing.
                ViewRegistry.getInstance().refreshMap();
                JSONObject travelObject = baseObject.getJSONObject("result").getJSONObject("travel_data");
                JSONObject taxiObject = baseObject.getJSONObject("result").getJSONObject("taxi_data");
                String state = travelObject.getString("state");
                // state is taken from travel_data so subscribers can act on it without reading the
                // JSON again.
                EventBus.getDefault().post(new UiEvent("taxi_confirmed_emit", state, travelObject,
                        taxiObject, true));
            } catch (JSONException e) {
                CrashReporter.reportCrash(TravelSocketManager.class.getSimpleName(), "taxi_confirmed", e);
            }
        });
        addListener("travel_started", args -> {
            JSONObject baseObject = (JSONObject) args[0];
            try {
                JSONObject travelObject = baseObject.getJSONObject("result").getJSONObject("travel_data");
                JSONObject taxiObject = baseObject.getJSONObject("result").getJSONObject("taxi_data");

                String state = travelObject.getString("state");
                EventBus.getDefault().post(new UiEvent("travel_started_emit", state, travelObject, taxiObject, true));

            } catch (JSONException e) {
                CrashReporter.reportCrash(TravelSocketManager.class.getSimpleName(), "travel_started", e);
            }

        });
        addListener("update_travel_info", args -> {
            JSONObject baseObject = (JSONObject) args[0];
            try {
                JSONObject travelObject = baseObject.getJSONObject("result").getJSONObject("travel_data");
                JSONObject taxiObject = baseObject.getJSONObject("result").getJSONObject("taxi_data");
                // getInt throws when wallet is missing or not numeric, and then neither event is
                // posted.
                int remainedWallet = baseObject.getJSONObject("result").getInt("wallet");
                String state = travelObject.getString("state");

                // The wallet event is posted before the travel callback event, so subscribers see
                // the new balance first.
                EventBus.getDefault().post(new UiEvent("save_wallet", remainedWallet));
                // Unlike taxi_confirmed and travel_started, this posts a SocketCallbackEvent with
                // the flag false.
                SocketCallbackEvent event = new SocketCallbackEvent("call_back_function", state, travelObject,
                        taxiObject, false);

                EventBus.getDefault().post(event);
            } catch (Exception e) {
                CrashReporter.reportCrash(TravelSocketManager.class.getSimpleName(), "update_travel_info", e);
            }

        });
        addListener("travel_is_paid", args -> {
            EventBus.getDefault().post(new UiEvent("travel_is_paid"));
        });
        addListener("taxi_tracking_activate", (args) -> {
            // The notification appears only while App.tracking is false.
            if (!App.tracking) {
                NotificationHelper notificationHelper = new NotificationHelper(App.getAppContext());
                notificationHelper.showNotification(UiHelper.getCachedString(R.string.taxiTracking), UiHelper.getCachedString(R.string.taxiTracking2));
            }
        });

    }

    public void trackTaxi(ResponseCallback callback) {
        // Each request payload below starts from App.createBaseJson, except sendCustomerSocketId,
        // which starts from an empty object.
        JSONObject baseObject = App.getInstance().createBaseJson();
        try {
            baseObject.put("travel_id", this.session.getTravelId());
            baseObject.put("customer_id", this.session.getId());
            baseObject.put("token", this.session.getToken());
        } catch (JSONException ignored) {
        }

        // The wrapper passes the reply args and the failure signal to the caller's callback
        // unchanged.
        socket.emit("track_taxi", baseObject, new ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                callback.onSuccess(args);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Sends only token and customer_id, with no callback, so the caller gets no sign of success.
     */
    public void sendCustomerSocketId() {
        JSONObject baseObject = new JSONObject();
        try {
            baseObject.put("token", this.session.getToken());
            baseObject.put("customer_id", this.session.getId());
        } catch (JSONException ignored) {
        }

        socket.emit("customer_socket_id", baseObject);
    }

    public void notifyAppOpen(ResponseCallback callback) {
        JSONObject baseObject = App.getInstance().createBaseJson();
        try {
            // A missing travel id is sent as an empty string, so the key is always present in the
            // payload.
            baseObject.put("travel_id", this.session.getTravelId() == null ? "" : this.session.getTravelId());
            baseObject.put("customer_id", this.session.getId());
            baseObject.put("token", this.session.getToken());
        } catch (JSONException ignored) {

        }
        socket.emit("customer_app_open", baseObject, new ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                callback.onSuccess(args);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }


    private void notifySupportCanceled() {
        UiEvent uiEvent = new UiEvent("support_canceled_operations");
        EventBus.getDefault().post(uiEvent);
    }

    /**
     * customer_sos is always true, marking the payload as an SOS request.
     */
    public void sendSosRequest(ResponseCallback callback) {
        JSONObject baseObject = App.getInstance().createBaseJson();
        try {
            baseObject.put("travel_id", this.session.getTravelId());
            baseObject.put("customer_id", this.session.getId());
            baseObject.put("token", this.session.getToken());
            baseObject.put("customer_sos", true);
        } catch (JSONException ignored) {
        }

        socket.emit("sos_request", baseObject, new ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                callback.onSuccess(args);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * type is put into the payload as the payment_type field.
     */
    public void changePaymentType(String type, ResponseCallback callback) {
        JSONObject baseObject = App.getInstance().createBaseJson();
        try {
            baseObject.put("travel_id", this.session.getTravelId());
            baseObject.put("customer_id", this.session.getId());
            baseObject.put("token", this.session.getToken());
            baseObject.put("payment_type", type);
        } catch (JSONException ignored) {
        }

        socket.emit("customer_change_payment_type", baseObject, new ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                callback.onSuccess(args);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    public void confirmTravel(ResponseCallback callback) {
        JSONObject baseObject = App.getInstance().createBaseJson();
        try {
            baseObject.put("travel_id", this.session.getTravelId());
            baseObject.put("customer_id", this.session.getId());
            baseObject.put("token", this.session.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("customer_confirm_travel", baseObject, new ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                callback.onSuccess(args);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * The reasonId argument is sent as travel_id, and searching_page tells whether the cancel came
     * from the searching screen.
     */
    public void cancelTravel(String reasonId, boolean fromSearching, ResponseCallback callback) {
        JSONObject baseObject = App.getInstance().createBaseJson();
        try {
            baseObject.put("travel_id", reasonId);
            baseObject.put("searching_page", fromSearching);
            baseObject.put("customer_id", this.session.getId());
            baseObject.put("token", this.session.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        socket.emit("customer_cancel_travel", baseObject, new ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                callback.onSuccess(args);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    public void updateTravelOptions(TravelRequest2 request, ResponseCallback callback) {
        // The request's string form is turned into a JSONObject by JsonUtils and sent as the whole
        // payload, with no session fields added here.
        JSONObject baseObject = JsonUtils.toJsonObject(request.toString());
        socket.emit("update_travel_options", baseObject, new ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                callback.onSuccess(args);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Takes every recorded handler off the socket and swallows any error, so it can be called
     * whatever the socket's state. The map keeps its entries, so a later addListener for the same
     * event first calls off on the removed handler and then registers the new one.
     */
    public void disconnect() {
        try {
            if (listeners != null) {

                // Loops over a copy of the keys taken as an array.
                for (Object key : listeners.keySet().toArray()) {
                    // Skips keys whose value is null, which instanceof rejects.
                    if (!(listeners.get(String.valueOf(key)) instanceof Emitter.Listener)) {
                        continue;
                    }
                    try {
                        if (socket != null) {
                            socket.off(String.valueOf(key), listeners.get(String.valueOf(key)));
                        }
                    } catch (Throwable ignored) {

                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

}
