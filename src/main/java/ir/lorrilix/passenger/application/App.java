/*
 * Application subclass that, at process start, builds the dependency graph, starts the analytics,
 * push and map libraries, and opens one Socket.IO connection to the address that okDok() returns;
 * it also keeps process-wide flags in static fields. On each connect, the listener reads the
 * stored customer and trip ids from AppPreferences and emits identification events.
 * sendReconnectState then asks the server for config and trip state and passes the reply to
 * handleTravelState. handleTravelState waits until the main screen is resumed and showing, then
 * hands the data to ViewRegistry. getInstance() and getAppContext() return null until onCreate
 * assigns them.
 */
package ir.lorrilix.passenger.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mapbox.android.telemetry.TelemetryEnabler;
import com.mapbox.mapboxsdk.Mapbox;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.onesignal.OneSignal;

import app.api.ApiService;
import app.model.ConfigResponse;
import app.preferences.AppPreferences;
import app.repo.ViewRegistry;

import ir.lorrilix.passenger.utils.ActivityDialogManager;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.lorrilix.passenger.utils.FontReplacer;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.lorrilix.passenger.utils.NetworkChecker;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.ToastUtils;
import io.socket.client.IO;
import ir.lorrilix.passenger.utils.socket.ResponseCallback;
import io.socket.client.Socket;

import okhttp3.WebSocket;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends androidx.multidex.MultiDexApplication {

    // the native library must be loaded before okDok() initializes serverUrl
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Built in onCreate. Its providers are DoubleCheck singletons, so repeated calls such as
     * okHttpClient() return the same object.
     */
    public AppComponent appComponent;
    private static Context appContext;
    private static App instance;
    public static volatile Handler mainHandler;
    public static ActivityDialogManager activityTracker;
    public static boolean stateFlag;
    /**
     * Set true by the connect listener and false on disconnect or connect_error; a connect_timeout
     * leaves it unchanged.
     */
    public static boolean socketConnected = false;
    /**
     * Replaced by the app options parsed from each successful customer_opened_reconnect reply;
     * null until the first reply arrives.
     */
    public static ConfigResponse.AppOptions profile = null;
    com.squareup.picasso.Picasso picasso;

    ApiService dataSource;
    android.content.IntentFilter localFilter;

    /**
     * Toggled by setResumed and clearResumed; handleTravelState delivers only while it is true.
     */
    public static boolean resumed = false;
    public static boolean tracking = false;
    public static boolean active = false;
    /**
     * Static initializers run in source order, so the static block above has already loaded the
     * library when okDok() runs here; placing this field before that block would make class
     * initialization fail.
     */
    public static String serverUrl = okDok();
    public static boolean debugMode = false;
    public static String pushToken = null;

    public class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private androidx.lifecycle.MutableLiveData<String> messageLiveData = new androidx.lifecycle.MutableLiveData<>();
    /**
     * postMessage(key) removes entries from this container by key.
     */
    DisposableContainer notifier = new DisposableContainer();

    public com.squareup.picasso.Picasso getPicasso() {
        return picasso;
    }

    public DisposableContainer getNotifier() {
        return notifier;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }
    /**
     * Taken from the component's AppPreferences singleton in onCreate; handleTravelState,
     * startTracking and stopTracking build separate AppPreferences objects on the application
     * context instead.
     */
    public AppPreferences preferences;
    public NetworkChecker networkMonitor;
    public RialTextView rialView;

    /**
     * The single Socket.IO client, created and connected in onCreate and used by
     * sendReconnectState.
     */
    private Socket socket;

    public androidx.lifecycle.MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public RialTextView getRialView() {
        return rialView;
    }

    public static ActivityDialogManager getActivityTracker() {
        return activityTracker;
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Builds the common payload for socket events from two fields. The first element of
     * stringFromJNI() becomes the key and the second the value. "accept-language" is set to the
     * first two characters of the stored language, e.g. "fa" from "fa-IR". getInstance() must
     * already be set. substring(0, 2) throws on a language shorter than two characters. A
     * JSONException is printed and the partly filled object is still returned.
     */
    public JSONObject createBaseJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(App.stringFromJNI()[0], App.stringFromJNI()[1]);
            jsonObject.put("accept-language", getInstance().getPreferences().getLanguage().substring(0, 2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Registers ActionReceiver for local broadcasts with action "salam" and the default
            // category; the same action is broadcast further down when not in debug mode. Failures
            // are swallowed so start-up continues.
            localFilter = new IntentFilter();
            localFilter.addAction("salam");
            localFilter.addCategory(Intent.CATEGORY_DEFAULT);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(new ActionReceiver(), localFilter);
        } catch (Throwable e) {
        }
        mainHandler = new Handler(getMainLooper());
        try {
            // Each third-party start-up sits in its own try block, so one failing library does not
            // stop the rest of onCreate.
            FirebaseAnalytics.getInstance(this);
            io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        } catch (Exception e) {
        }
        try {
            com.microsoft.appcenter.AppCenter.start(this, "YOUR_APP_CENTER_SECRET",
                    Analytics.class, Crashes.class);
        } catch (Exception e) {

        }
        // The component must exist before preferences, dataSource and the socket options below,
        // all of which read from it.
        appComponent = DaggerAppComponent
                .builder()
                .setContextModule(new ContextModule(this))
                .build();
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
        // auxApiService() returns the AppPreferences singleton, not an API service.
        preferences = appComponent.auxApiService();
        dataSource = appComponent.apiService();

        // Both flags are reset on every process start.
        preferences.setChangeCity(false);
        preferences.setAddNewFav(false);
        networkMonitor = new NetworkChecker(getApplicationContext());
        // instance and appContext are assigned here. The activity callback registration, the
        // socket listeners and createBaseJson all call getInstance() or getAppContext(), so they
        // need these assignments to come first.
        instance = this;
        appContext = getApplicationContext();
        try {
            Mapbox.getInstance(getApplicationContext(), "");
        } catch (Exception e) {
            try {
                CrashReporter.reportCrash(App.class.getSimpleName(), "MapBoxInstanse", e);
            } catch (Exception e1) {
            }


        }
        try {
            CrashReporter.reportCrash(App.class.getSimpleName(), "afterMapboxInit", null);
        } catch (Exception e) {

        }
        try {
            TelemetryEnabler.updateTelemetryState(TelemetryEnabler.State.DISABLED);  }
        catch (Exception e) {
            try {
                CrashReporter.reportCrash(App.class.getSimpleName(), "MapBoxTelemetry", e);
            } catch (Exception e1) {
            }
        }
        try {
            CrashReporter.reportCrash(App.class.getSimpleName(), "afterMapboxTelemetry", null);
        } catch (Exception e) {

        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rialView = new RialTextView(getApplicationContext());

        FontReplacer fontReplacer = new FontReplacer();
        fontReplacer.replaceAllFonts(appContext, "IRANSansMobile");
        activityTracker = ActivityDialogManager.getInstance();
        ((Application) App.getAppContext()).registerActivityLifecycleCallbacks(activityTracker);
        // OkHttpClient implements both factory interfaces. The Socket.IO defaults and the options
        // below therefore use the component's logging, certificate-bound client, the same one
        // behind apiService().
        IO.setDefaultOkHttpWebSocketFactory((WebSocket.Factory) appComponent.okHttpClient());
        IO.setDefaultOkHttpCallFactory((okhttp3.Call.Factory) appComponent.okHttpClient());

        IO.Options opts = new IO.Options();

            opts.callFactory = appComponent.okHttpClient();
            opts.webSocketFactory = appComponent.okHttpClient();
            opts.secure = true;

            // Only the websocket transport is allowed, so no HTTP long-polling stage is attempted
            // first.
            opts.transports = new String[]{"websocket"};
        try {
            socket = IO.socket("" + App.serverUrl, opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
            socket.connect();

        // debugMode defaults to false, so by default a local "salam" broadcast goes to the
        // receiver registered at the top of onCreate.
        if (!App.isDebugMode()) {
            try {
                android.content.Intent intent = new android.content.Intent();
                intent.setAction("salam");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } catch (Throwable e) {
            }
        }
        // Runs on every connection and reconnection. It marks the socket connected, emits up to
        // three identification events depending on stored state, and always calls
        // sendReconnectState in between.
        socket.on("connect", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                App.socketConnected = true;
                // customer-connected is sent only when the stored notify id is not 0, and its
                // payload starts from createBaseJson.
                if (App.getInstance().getPreferences().getNotifyId() != 0) {
                    JSONObject jsonObject = App.getInstance().createBaseJson();
                    try {
                        jsonObject.put("current_id", App.getInstance().getPreferences().getNotifyId());
                        jsonObject.put("token", App.getInstance().getPreferences().getToken());
                        jsonObject.put("customer_id", App.getInstance().getPreferences().getId());
                    } catch (JSONException ignored) {

                    }
                    socket.emit("customer-connected", jsonObject);
                }
                // customer_socket_id is sent whenever a customer id is stored, using a bare object
                // without the base fields.
                if (App.getInstance().getPreferences().getId() != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", App.getInstance().getPreferences().getToken());
                        jsonObject.put("customer_id", App.getInstance().getPreferences().getId());
                    } catch (JSONException ignored) {

                    }
                    socket.emit("customer_socket_id", jsonObject);
                }
                sendReconnectState();
                // customer_closed_reconnect is sent only when a trip id is stored and the main
                // screen is not showing.
                if (App.getInstance().getPreferences().getTravelId() != null && !App.getInstance().getPreferences().isMainActivityShowing()) {
                    JSONObject jsonObject = App.getInstance().createBaseJson();
                    try {
                        jsonObject.put("travel_id", App.getInstance().getPreferences().getTravelId());
                        jsonObject.put("travel_state", App.getInstance().getPreferences().getTravelState());
                        jsonObject.put("token", App.getInstance().getPreferences().getToken());
                        jsonObject.put("customer_id", App.getInstance().getPreferences().getId());
                    } catch (JSONException ignored) {
                    }
                    socket.emit("customer_closed_reconnect", jsonObject);
                }
            }
        }).on("disconnect", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                App.socketConnected = false;
            }
        }).on("connect_error", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                App.socketConnected = false;
            }
        }).on("connect_timeout", new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... objects) {
            }
        });
    }

    /**
     * Emits customer_opened_reconnect with the base fields, the stored trip id (an empty string
     * when none), the token, the customer id and the salamDadash() value, then waits for an
     * acknowledgement. On success the reply is parsed into ConfigResponse to refresh profile. With
     * a stored trip id, the reply's travel_data, taxi_data and travel_data.state go to
     * handleTravelState mode 0; otherwise mode 1 ends the trip view. A JSONException, such as a
     * missing travel_data, stops handling after profile is set. onFailure does nothing.
     */
    private void sendReconnectState() {
        JSONObject jsonObject = App.getInstance().createBaseJson();
        try {
            jsonObject.put("travel_id", App.getInstance().getPreferences().getTravelId() == null ? "" : App.getInstance().getPreferences().getTravelId());
            jsonObject.put("token", App.getInstance().getPreferences().getToken());
            jsonObject.put("customer_id", App.getInstance().getPreferences().getId());
            jsonObject.put("secret", App.getInstance().salamDadash());
        } catch (JSONException ignored) {

        }
        socket.emit("customer_opened_reconnect", jsonObject,
                new ResponseCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Object... args) {
                        if ((JSONObject) args[0] != null) {
                            try {
                                App.profile = ((ConfigResponse) new GsonHelper().parseJsonObject((JSONObject) args[0])).getAppOptions();
                                if (App.getInstance().getPreferences() != null) {
                                    if (App.getInstance().getPreferences().getTravelId() != null) {
                                        JSONObject travel_data = ((JSONObject) args[0]).getJSONObject("travel_data");
                                        JSONObject taxi_data = ((JSONObject) args[0]).getJSONObject("taxi_data");
                                        String travelState = travel_data.getString("state");
                                        App.getInstance().getPreferences().getTravelState();
                                        App.getInstance().handleTravelState(0, travelState, travel_data, taxi_data);
                                    } else {
                                        App.getInstance().handleTravelState(1, null, null, null);
                                    }

                                }
                            } catch (JSONException ignored) {
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Returns null before onCreate runs; synchronization covers only this read.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    public static App getApp(Activity activity) {
        return (App) activity.getApplication();
    }

    /**
     * Implemented in native-lib. Their results are used as follows: okDok for serverUrl,
     * salamDadash as the "secret" field of the reconnect payload, and stringFromJNI's first two
     * entries as a key/value pair in createBaseJson.
     */
    public native String salamDadash();

    public static native String okDok();

    public static native String ms();

    public static native String[] stringFromJNI();

    public ApiService getDataSource() {
        return this.dataSource;
    }

    public NetworkChecker getNetworkMonitor() {
        return this.networkMonitor;
    }


    /**
     * Removes the notifier entry stored under key.
     */
    public void postMessage(String key) {
        if (notifier != null) {
            notifier.remove(key);
        }
    }

    // retries every 500 ms until the main screen is resumed and showing
    public void handleTravelState(int state, String travelState, JSONObject travelData, JSONObject taxiData) {
        // When ready, state 0 forwards the trip state and both payloads to
        // ViewRegistry.sendMessage, state 1 calls finishTravel, and any other value does nothing.
        // When not ready, the same arguments are reposted to the main looper after 500 ms with no
        // limit on attempts. For example, a screen that becomes visible 1.2 s after the first call
        // is served on the third retry, at 1.5 s. isMainActivityShowing is read from a new
        // AppPreferences on each attempt.
        if (resumed && new AppPreferences(getAppContext()).isMainActivityShowing()) {
            if (state == 0) {
                ViewRegistry.getInstance().sendMessage(travelState, travelData, taxiData, true);
            }
            if (state == 1) {
                ViewRegistry.getInstance().finishTravel();
            }
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleTravelState(state, travelState, travelData, taxiData);
                }
            }, 500);
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setResumed() {
        resumed = true;
    }

    public static void clearResumed() {
        resumed = false;
    }

    public static void stopTracking() {
        // Keeps the static flag and the stored setting in step; startTracking does the reverse.
        tracking = false;
        AppPreferences preferences = new AppPreferences(getAppContext());
        preferences.setTrackingEnabled(false);
    }

    public static void clearActive() {
        active = false;
    }

    public static void startTracking() {
        tracking = true;
        AppPreferences preferences = new AppPreferences(getAppContext());
        preferences.setTrackingEnabled(true);
    }

    public static void setActive() {
        active = true;
    }

    public static ConfigResponse.AppOptions getProfile() {
        return profile;
    }

    public void showToast(String message, Context context) {
        // A null context makes this a no-op.
        if (context != null) {
            ToastUtils.showToast(context, message, true);
        }
    }

}
