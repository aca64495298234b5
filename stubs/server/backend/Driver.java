// Backend stand-in, the driver's side: moves a travel through its states and emits the socket
// events the app listens for. A null travel id means the latest travel. Each method returns the
// travel's state afterwards (unchanged when the step does not apply), or null for no travel.
package backend;

import java.util.Map;

public class Driver {
    private final Store store;
    private final BackendServer server;

    Driver(Store store, BackendServer server) {
        this.store = store;
        this.server = server;
    }

    /** The nearest free taxi of the service takes the travel; a scheduled one is only reserved. */
    public String accept(String travelId) {
        synchronized (store) {
            Map<String, Object> t = store.travel(travelId);
            if (t == null) return null;
            String state = (String) t.get("state");
            if (state.equals("customer_reserved")) {
                Map<String, Object> taxi = store.freeTaxi(t);
                if (taxi != null) {
                    store.assign(t, taxi);
                    t.put("state", "taxi_picked_travel");
                }
            } else if (state.equals("searching") || state.equals("put_off_searching") || state.equals("taxi_picked_travel")) {
                Map<String, Object> taxi = state.equals("taxi_picked_travel") ? store.taxiOf(t) : store.freeTaxi(t);
                if (taxi == null || taxi.containsKey("travel_id")) return notFound(travelId);
                store.assign(t, taxi);
                taxi.put("travel_id", t.get("_id"));
                t.put("state", "taxi_confirmed");
                emit(t, "taxi_confirmed", true, store.result(t));
                emit(t, "taxi_tracking_activate", false);
            }
            return (String) t.get("state");
        }
    }

    public String arrive(String travelId) {
        synchronized (store) {
            Map<String, Object> t = store.travel(travelId);
            if (t == null) return null;
            if ("taxi_confirmed".equals(t.get("state")) && !Store.bool(t, "is_arrived")) {
                moveTaxi(t, "source");
                t.putAll(Store.obj("is_arrived", true, "remaning_time", 0));
                emit(t, "taxi_arrived", false);
                emit(t, "update_travel_info", false, store.result(t));
            }
            return (String) t.get("state");
        }
    }

    /** Starts the ride; a wallet travel is paid from the wallet now, or turns to cash when it can't be. */
    public String start(String travelId) {
        synchronized (store) {
            Map<String, Object> t = store.travel(travelId);
            if (t == null) return null;
            if ("taxi_confirmed".equals(t.get("state"))) {
                Map<String, Object> c = store.customerOf(t);
                if ("wallet".equals(t.get("payment_type")) && (Integer) c.get("wallet") >= store.due(t)) {
                    store.credit(c, -store.due(t), "Travel " + t.get("travel_code"));
                    t.put("is_paid", true);
                } else t.put("payment_type", "cash");
                moveTaxi(t, "source");
                t.putAll(Store.obj("state", "travel_started", "is_arrived", true, "remaning_time", 0));
                emit(t, "travel_started", false, store.result(t));
            }
            return (String) t.get("state");
        }
    }

    /** Ends the ride at the destination; a cash travel is then paid to the driver. */
    public String finish(String travelId) {
        synchronized (store) {
            Map<String, Object> t = store.travel(travelId);
            if (t == null) return null;
            if ("travel_started".equals(t.get("state"))) {
                moveTaxi(t, "destination");
                store.end(t, "finished");
                // A travel switched to the wallet after its start is paid from the wallet at its end.
                if (!Store.bool(t, "is_paid") && "wallet".equals(t.get("payment_type"))) store.credit(store.customerOf(t), -store.due(t), "Travel " + t.get("travel_code"));
                if (!Store.bool(t, "is_paid")) emit(t, "travel_is_paid", false);
                t.put("is_paid", true);
                store.notify(store.customerOf(t), "Travel finished", "Travel " + t.get("travel_code") + " to "
                        + t.get("destination_place") + " cost " + store.due(t) + " Toman.");
                emit(t, "travel_finished", false);
            }
            return (String) t.get("state");
        }
    }

    /** The driver cancels a travel he had taken. */
    public String cancel(String travelId) {
        return endAssigned(travelId, "taxi_canceled", "taxi_canceled_travel", false);
    }

    /** The taxi goes offline; its travel, if not started, is canceled. */
    public String offline(String travelId) {
        return endAssigned(travelId, "taxi_canceled", "taxi_get_offline", true);
    }

    /** The driver drops the travel, which goes back to searching. */
    public String putOff(String travelId) {
        synchronized (store) {
            Map<String, Object> t = store.travel(travelId);
            if (t == null) return null;
            if ("taxi_confirmed".equals(t.get("state"))) {
                store.unassign(t);
                t.putAll(Store.obj("state", "put_off_searching", "is_arrived", false));
                emit(t, "taxi_put_off_travel", false, t.get("_id"));
            }
            return (String) t.get("state");
        }
    }

    public String notFound(String travelId) {
        synchronized (store) {
            Map<String, Object> t = store.travel(travelId);
            if (t == null) return null;
            if ("searching".equals(t.get("state")) || "put_off_searching".equals(t.get("state"))) {
                t.put("state", "taxi_not_found");
                emit(t, "taxi_not_found", false, Store.obj("result", Store.obj("travel_id", t.get("_id"))));
            }
            return (String) t.get("state");
        }
    }

    /** Support cancels a travel that has not finished. */
    public String supportCancel(String travelId) {
        synchronized (store) {
            Map<String, Object> t = store.travel(travelId);
            if (t == null) return null;
            if (Store.RESTORE.contains(t.get("state")) && !"finished".equals(t.get("state"))) {
                store.end(t, "support_canceled");
                emit(t, "support_canceled_travel", false);
            }
            return (String) t.get("state");
        }
    }

    String act(String action, String travelId) {
        switch (action) {
            case "accept": return accept(travelId);
            case "arrive": return arrive(travelId);
            case "start": return start(travelId);
            case "finish": return finish(travelId);
            case "cancel": return cancel(travelId);
            case "offline": return offline(travelId);
            case "putoff": return putOff(travelId);
            case "notfound": return notFound(travelId);
            case "supportcancel": return supportCancel(travelId);
            default: return "unknown action";
        }
    }

    private String endAssigned(String travelId, String state, String event, boolean offline) {
        synchronized (store) {
            Map<String, Object> t = store.travel(travelId);
            if (t == null) return null;
            if (offline && store.taxiOf(t) != null) store.taxiOf(t).put("online", false);
            if ("taxi_confirmed".equals(t.get("state"))) {
                store.end(t, state);
                emit(t, event, false);
            }
            return (String) t.get("state");
        }
    }

    private void moveTaxi(Map<String, Object> t, String to) {
        Map<String, Object> taxi = store.taxiOf(t);
        taxi.putAll(Store.obj("lat", t.get(to + "_lat"), "lan", t.get(to + "_lan")));
    }

    private void emit(Map<String, Object> t, String event, boolean ack, Object... args) {
        Store.log("emit " + event + " for travel " + t.get("_id") + " (" + t.get("state") + ")");
        server.emit((String) t.get("customer_id"), event, ack, (Object[]) Store.copy(args));
    }
}
