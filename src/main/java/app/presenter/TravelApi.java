/*
 * Issues the passenger main screen's backend calls and sends each outcome back to MainActivity, to
 * a caller's ResponseCallback or to a dialog. Most methods build a JsonObject with the session
 * token, and usually the customer id, and call one ApiService endpoint. They then subscribe a
 * CallbackObserver whose onNext and onError run on the main thread, so they can touch views
 * directly. Each observer is stored in requestQueue under a string key so that cancelRequest can
 * drop it, and some methods first remove whatever is still stored under their own key. A travel
 * saved by saveTravel is then confirmed over the shared socket, and the methods that show progress
 * all reuse the single loadingDialog.
 */
package app.presenter;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import app.adapters.CancelReasonAdapter;
import app.model.ApiResponse;
import app.model.ApiResponse2;
import app.model.DataListResponse;
import app.model.Discount;
import app.model.FavoritePlace;
import app.model.JsonArrayResponse;
import app.model.JsonResponse;
import app.model.LocationRequest2;
import app.model.MessageItem;
import app.model.NamedLink;
import app.model.PaymentResponse;
import app.model.ResultJsonResponse;
import app.model.ResultResponse;
import app.model.ServiceArea;
import app.model.ServiceOption;
import app.model.TravelOrder;
import app.model.TravelRequest;
import app.model.WalletResponse;
import app.api.ApiService;
import app.api.ResponseCallback;
import app.preferences.AppPreferences;
import app.socket.TravelSocketManager;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.lorrilix.passenger.utils.ProgressDialogController;
import ir.lorrilix.passenger.utils.Components.AppDialog;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import android.os.Handler;
import android.os.Looper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class TravelApi {
    public MainActivity activity;
    public ApiService apiService;
    public AppPreferences session;
    /**
     * Built in the constructor around the app-wide socket; handed out by getConnectionManager and
     * used by close.
     */
    public TravelSocketManager connectionManager;
    /**
     * The same Socket instance the connection manager was built with; saveTravel emits on it and
     * connect opens it.
     */
    Socket socket;
    /**
     * Holds in-flight observers by string key. Keys such as "save_travel", "check_discount_code",
     * "travel_cancel_reason" and "get_Around_taxies" are each used by two methods.
     */
    DisposableContainer requestQueue = App.getInstance().getNotifier();
    /**
     * One progress dialog shared by every method here that shows progress. Each such method calls
     * create then show before its request, and dismisses the dialog in onNext or onError.
     */
    ProgressDialogController loadingDialog = new ProgressDialogController();
    private Picasso picasso;
    private Resources resources;
    /** Picasso holds a target only weakly, so each marker's is kept here while it loads. */
    private final HashMap<String, Target> markerTargets = new HashMap<>();

     /**
      * The socket field is assigned inside the TravelSocketManager constructor call, so this class
      * and its connection manager always hold the same socket.
      */
     TravelApi(MainActivity activity, ApiService apiService, AppPreferences session, Picasso picasso, Resources resources) {
        this.activity = activity;
        this.apiService = apiService;
        this.session = session;
        connectionManager = new TravelSocketManager(socket = ((App) App.getAppContext()).getSocket(), session);
         new AppDialog(activity, 0).setDismissible(false);
        this.picasso = picasso;
        this.resources = resources;
    }

    /**
     * Only forwards to connectionManager.registerListeners(). It neither disconnects the socket
     * nor clears requestQueue.
     */
    public void close() {
         connectionManager.registerListeners();
    }

    /**
     * Two-stage order. The HTTP save must return result=true and a travel_id before the socket
     * confirmation is sent, and onTaxiFound runs only when that confirmation's acknowledgement
     * also reports result=true. Error code 2 marks a connectivity or server failure with a
     * message; code 1 marks a failed confirmation with an empty message.
     */
    public void saveTravel(final TravelOrder travelRequest) {
        if (!App.getInstance().getNetworkMonitor().isConnected()) {
             activity.postSaveTravelError(2, UiHelper.getCachedString(R.string.err_internet_no_connection));
            return;
        }
        loadingDialog.create(activity, true);
        loadingDialog.show();
        // The request runs on the io scheduler and the observer is called on the main thread. The
        // same pattern in every method is what lets the observers change views.
        Observable<ResultJsonResponse> single = apiService.saveTravel(travelRequest).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> observer = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onNext(ResultJsonResponse response) {
                if (loadingDialog != null) loadingDialog.dismiss();
                // Re-enabled as soon as any response arrives, whether it succeeded or failed.
                activity.request_travel_popup_request_btn.setEnabled(true);
                if (response.getResult() != null) {
                    // The result object is expected to hold a boolean "result", and on success a
                    // "travel_id". On failure it holds either "data.message" or "error.message".
                    if (response.getResult().get("result").getAsBoolean()) {
                        // Confirm the saved travel over the socket
                        JSONObject object = App.getInstance().createBaseJson();
                        try {
                             object.put("travel_id", response.getResult().get("travel_id").getAsString());
                             object.put("customer_id", session.getId());
                             object.put("token", session.getToken());
                        } catch (JSONException e) {

                        }
                        // The emit carries travel_id, customer_id and token. The acknowledgement's
                        // first argument must be a JSONObject with a nested "result.result"
                        // boolean; onFailure ends the same way as a refused confirmation, with
                        // postSaveTravelError(1, "").
                        socket.emit("customer_confirm_travel", object, new ir.lorrilix.passenger.utils.socket.ResponseCallback() {
                             @Override
                             public void onSuccess(Object... args) {

                                 if (((JSONObject) args[0]) != null) {
                                     try {
                                         // A missing "result" key throws JSONException, which is
                                         // reported to CrashReporter and leaves the activity
                                         // without either outcome.
                                         if (((JSONObject) args[0]).getJSONObject("result").getBoolean("result")) {
                                              activity.onTaxiFound(response.getResult().get("travel_id").getAsString());
                                         } else {
                                              activity.postSaveTravelError(1, "");
                                         }
                                     } catch (JSONException e) {
                                         CrashReporter.reportCrash(TravelApi.class.getSimpleName(), "saveTravel", e);
                                     }

                                 }
                             }

                             @Override
                             public void onFailure() {
                                  activity.postSaveTravelError(1, "");

                             }
                         });

                    } else {
                        // The server's own message is preferred when "data" has one; otherwise the
                        // toast shows "error.message".
                        if (response.getResult().get("data").getAsJsonObject().has("message")) {
                             App.getInstance().showToast(response.getResult().get("data").getAsJsonObject().get("message").getAsString(), activity);
                        } else {
                             App.getInstance().showToast(response.getResult().get("error").getAsJsonObject().get("message").getAsString(), activity);
                        }
                    }
                } else {
                     // A response with no result object is treated like a server error, code 2.
                     activity.postSaveTravelError(2, UiHelper.getCachedString(R.string.err_server));
                }

            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) loadingDialog.dismiss();
                activity.postSaveTravelError(2, UiHelper.getCachedString(R.string.err_server));

            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        // Stored under "save_travel", the key submitTravel also uses, so
        // cancelRequest("save_travel") addresses whichever of the two was stored there.
        requestQueue.add("save_travel", observer);
    }

    /**
     * Connects the socket. The callback hears, on the main thread, once: success when connected
     * (at once if it already is), or the error of a failed attempt.
     */
    public void connect(final ResponseCallback callback) {
        if (socket.connected()) {
            callback.onSuccess();
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // An array is used so each lambda can refer to the other. A lambda cannot capture a local
        // variable that is assigned after it is created.
        final Emitter.Listener[] listeners = new Emitter.Listener[2];
        listeners[0] = args -> {
            // once() drops only the listener that fired. The opposite listener is removed by hand,
            // or a later error or reconnect would call the callback a second time.
            socket.off(Socket.EVENT_CONNECT_ERROR, listeners[1]);
            mainHandler.post(() -> callback.onSuccess());
        };
        listeners[1] = args -> {
            socket.off(Socket.EVENT_CONNECT, listeners[0]);
            // The first event argument becomes the message; an error event with no arguments
            // reports "".
            mainHandler.post(() -> callback.onError(args.length > 0 ? String.valueOf(args[0]) : ""));
        };
        // Both listeners are attached before connect() so an event raised during the connect call
        // is not missed.
        socket.once(Socket.EVENT_CONNECT, listeners[0]);
        socket.once(Socket.EVENT_CONNECT_ERROR, listeners[1]);
        socket.connect();
    }

    public TravelSocketManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * Takes the same string keys the request methods pass to requestQueue.add, for example
     * "costreq" or "get_service_types".
     */
    public void cancelRequest(String requestKey) {
         requestQueue.remove(requestKey);
    }

    /**
     * Sends the OneSignal subscription user id as "player_id". A false isSuccess reports
     * onError(""), while a failed request passes the throwable's message, which Java allows to be
     * null.
     */
    public void sendPushId(final ResponseCallback callback) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        parameters.addProperty("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
        Observable<ResultResponse> single = apiService.sendOneSignalToken(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultResponse> callbackObserver = new CallbackObserver<ResultResponse>() {
            @Override
            public void onNext(ResultResponse response) {
                if (response.isSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onError("");
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(callbackObserver);
         requestQueue.add("send_push_id", callbackObserver);
    }

    /**
     * The callback hears only a successful result; a false result or a failed request calls
     * nothing on it.
     */
    public void setSelectedCity(ServiceArea serviceArea, final ResponseCallback callback) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        parameters.addProperty("city_id", serviceArea.getId());
        Observable<JsonResponse> single = apiService.setCity(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<JsonResponse> observer = new CallbackObserver<JsonResponse>() {
            @Override
            public void onNext(JsonResponse response) {
                if (response.getResult()) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("set_selected_city", observer);
    }

    /**
     * Loads what the main screen needs at start: the app options (current travel, map provider
     * and style) and the update check, then builds the map, whose provider is known only now.
     * While the backend can't be reached, the start shows the no-connection view and loads
     * again every 4 s, as connectToServer connects again.
     */
    public void loadInitialData() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object... response) {
                activity.initMapOrShowServiceError();
            }

            @Override
            public void onError(String message) {
                if (activity == null) return;
                activity.setLoadingState(false, true);
                // Each failure schedules exactly one new attempt 4000 ms later, so the loop goes
                // on until a load succeeds or the activity field is null when the delay ends.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (activity != null) loadInitialData();
                }, 4000);
            }
        };
        // This check is what keeps the retry loop alive. checkForUpdate sends nothing and calls no
        // callback while offline, so without this branch an offline start would never reach
        // onError.
        if (!App.getInstance().getNetworkMonitor().isConnected()) {
            callback.onError(UiHelper.getCachedString(R.string.err_internet_no_connection));
        } else {
            checkForUpdate(callback);
        }
    }

    /**
     * Does nothing at all, callback included, when there is no network. Otherwise it reports the
     * installed versionCode and applies the returned options before calling onSuccess, whatever
     * the update result was.
     */
    public void checkForUpdate(final ResponseCallback callback) {
        if (App.getInstance().getNetworkMonitor().isConnected()) {
            // Stays 0 if the package lookup fails, so the server then sees version 0.
            int versionCode = 0;
            try {
                versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            JsonObject parameters = new JsonObject();
            parameters.addProperty("current_version", versionCode);
            parameters.addProperty("token", session.getToken());
            Observable<ApiResponse> single = apiService.getAndroidAppOptions(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            CallbackObserver<ApiResponse> observer = new CallbackObserver<ApiResponse>() {
                @Override
                public void onNext(ApiResponse response) {
                    // A null response becomes the default error message. A non-null response is
                    // assumed to carry data, update info and a named link.
                    if (response != null) {

                        ApiResponse.UpdateInfo updateInfo = response.getData().getUpdateInfo();
                        NamedLink namedLink = response.getData().getNamedLink();

                        // The named link serves two purposes: its name is stored in App.pushToken
                        // and its url is saved as the map style. The travel id saved alongside is
                        // what updateTravelInfo and sendCancelReason later send.
                        App.pushToken = namedLink.getName();
                         session.setTravelId(response.getData().getTravelId());
                         session.setMapStyle(namedLink.getUrl());

                        boolean allowSearch = response.getData().isSearchAllowed();
                         activity.setAllowSearch(allowSearch);

                        if (!allowSearch) {
                             activity.showMessage(response.getData().getSearchMessage());
                        }

                        String result = updateInfo.getResult();
                        // Only the four listed results act, mapping to dialog kinds: normal_update
                        // to 0, force_update to 1, not_active to 2 and deprecated to 3. Any other
                        // value shows no dialog but still reaches onSuccess.
                        if (!result.equals("no_update")) {
                            if (result.equals("not_active")) {
                                String url = updateInfo.getMessage();
                                 // For not_active the update info's message, not a url, is passed
                                 // as the third argument, and the url argument is "".
                                 activity.confirmDialog.showUpdateOrServiceDialog(2, "", url);
                            }
                            if (result.equals("force_update")) {
                                String url = updateInfo.getUrl();
                                 activity.confirmDialog.showUpdateOrServiceDialog(1, url, null);
                            }
                            if (result.equals("deprecated")) {
                                String url = updateInfo.getUrl();
                                String packageName = updateInfo.getPackageName();
                                 // The package name is saved before the kind-3 dialog is shown.
                                 session.setUpdatePackageName(packageName);
                                 activity.confirmDialog.showUpdateOrServiceDialog(3, url, null);
                            }
                            if (result.equals("normal_update")) {
                                String url = updateInfo.getUrl();
                                // The optional update prompt shows at counts 0 and 7 of an 8-step cycle
                                int counter = session.getUpdateCount();
                                // Worked cycle: a stored count of 0 shows the prompt and saves 1,
                                // counts 1 to 6 save 2 to 7 silently, and count 7 shows the
                                // prompt, reaches 8 and saves 0. The next check at 0 shows the
                                // prompt again, so prompts come on two checks in a row followed by
                                // six silent ones.
                                if (counter == 0 || counter == 7) {
                                     activity.confirmDialog.showUpdateOrServiceDialog(0, url, null);
                                }
                                counter++;
                                if (counter == 8) {
                                     session.setUpdateCount(0);
                                } else {
                                     session.setUpdateCount(counter);
                                }
                            }
                        }
                        // Reached after any dialog has been shown; the caller, for example
                        // loadInitialData, then goes on to build the map.
                        if (callback != null) {
                            callback.onSuccess();
                        }

                    } else {
                        if (callback != null) {
                            callback.onError(UiHelper.getCachedString(R.string.default_error_message));
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (callback != null) callback.onError(UiHelper.getCachedString(R.string.err_server));

                }

                @Override
                public void onComplete() {

                }
            };
            single.subscribe(observer);
            requestQueue.add("update_checker", observer);
        }
    }

    /**
     * On a true result the data object is parsed into a ServiceArea and passed as the only
     * onSuccess argument; a false result reports onError("").
     */
    public void getCurrentCity(double lat, double lng, final ResponseCallback callback) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        parameters.addProperty("lat", lat);
        parameters.addProperty("lng", lng);
        Observable<JsonResponse> single = apiService.getCityInfo(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<JsonResponse> observer = new CallbackObserver<JsonResponse>() {
            @Override
            public void onNext(JsonResponse response) {
                if (response.getResult()) {
                    // Parsing goes through GsonHelper.parseRecord on the data's JSON text.
                    ServiceArea serviceArea = GsonHelper.parseRecord(response.getData().toString());
                    callback.onSuccess(serviceArea);
                } else {
                    callback.onError("");
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("get_current_city", observer);
    }

    /**
     * Uses the same saveTravel endpoint and error handling as saveTravel, but success sends no
     * socket confirmation. Instead it closes any pending dialog and shows the reserved-travel
     * dialog.
     */
    public void submitTravel(TravelOrder order) {
        if (!App.getInstance().getNetworkMonitor().isConnected()) {
             activity.postSaveTravelError(2, UiHelper.getCachedString(R.string.err_internet_no_connection));
            return;
        }
        loadingDialog.create(activity, false);
        loadingDialog.show();
        Observable<ResultJsonResponse> single = apiService.saveTravel(order).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> observer = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onNext(ResultJsonResponse response) {
                if (loadingDialog != null) loadingDialog.dismiss();
                activity.request_travel_popup_request_btn.setEnabled(true);
                if (response.getResult() != null) {
                    if (response.getResult().get("result").getAsBoolean()) {
                        // The dismiss listener is cleared before dismiss so that the pending
                        // dialog's own dismiss handling does not run. The field is then nulled so
                        // later code sees no pending dialog.
                        if (activity.pendingDialog != null && activity.pendingDialog.isShowing()) {
                             activity.pendingDialog.setOnDismissListener(null);
                             activity.pendingDialog.dismiss();
                             activity.pendingDialog = null;
                        }
                         activity.confirmDialog.showReservedTravelDialog();
                    } else {
                        if (response.getResult().get("data").getAsJsonObject().has("message")) {
                             App.getInstance().showToast(response.getResult().get("data").getAsJsonObject().get("message").getAsString(), activity);
                        } else {
                             App.getInstance().showToast(response.getResult().get("error").getAsJsonObject().get("message").getAsString(), activity);
                        }
                    }
                } else {
                     activity.postSaveTravelError(2, UiHelper.getCachedString(R.string.err_server));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) loadingDialog.dismiss();
                activity.postSaveTravelError(2, UiHelper.getCachedString(R.string.err_server));
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("save_travel", observer);
    }

    /**
     * The tracker code is sent as "transaction_id". Success passes the wallet's "money" as an int
     * to onCreditIncreased, a false result calls resetTravelOrigin, and a failed request calls
     * dismissDialog2.
     */
    public void verifyPayment(String paymentTrackerCode) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        parameters.addProperty("transaction_id", paymentTrackerCode);
        Observable<WalletResponse> single = apiService.verifyPayment(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<WalletResponse> observer = new CallbackObserver<WalletResponse>() {
            @Override
            public void onNext(WalletResponse response) {
                if (response.success) {
                    activity.onCreditIncreased(response.walletData.get("money").getAsInt());
                } else {
                    activity.resetTravelOrigin();
                }
            }

            @Override
            public void onError(Throwable e) {
                activity.dismissDialog2();
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("customer_paymentverification", observer);
    }

    /**
     * Reverse-geocodes a point. On success the place name goes to setAddressText for the given
     * addresstype; on a false result that slot shows the outOfArea text, and a failed request
     * changes nothing.
     */
    public void getPlaceName(final int addresstype, String lat, String lan) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("lat", lat);
        parameters.addProperty("lan", lan);
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        Observable<ResultJsonResponse> single = apiService.getLocationPlaceName(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> observer = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onNext(ResultJsonResponse response) {
                if (response.getResult().get("result").getAsBoolean()) {
                    String placeName = response.getResult().get("place_name").getAsString();
                    // Type 0 stores the returned place_id in activity.cancelReason and type 1
                    // stores it in activity.destinationPlaceId; any other type only sets the text.
                    if (addresstype == 0) {
                         activity.cancelReason = response.getResult().get("place_id").getAsString();
                    } else if (addresstype == 1) {
                         activity.destinationPlaceId = response.getResult().get("place_id").getAsString();
                    }
                     activity.setAddressText(addresstype, placeName);
                } else {
                     activity.setAddressText(addresstype, UiHelper.getCachedString(R.string.outOfArea));
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("centermarkeraddress", observer);
    }

    /**
     * A false result and a failed request both report onError(""), so the caller cannot tell them
     * apart.
     */
    public void requestSecureCall(String travelId, String phoneNumber, final ResponseCallback callback) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("travel_id", travelId);
        parameters.addProperty("phone_number", phoneNumber);
        parameters.addProperty("token", session.getToken());
        Observable<ResultResponse> single = apiService.getSecureCall(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultResponse> observer = new CallbackObserver<ResultResponse>() {
            @Override
            public void onNext(ResultResponse response) {
                if (response.isSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onError("");
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError("");
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("secure_call", observer);
    }

    /**
     * Passes the whole result JsonObject to onSuccess; a response without one calls neither
     * callback method.
     */
    public void getUserInfo(final ResponseCallback callback) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        Observable<ResultJsonResponse> single = apiService.appOpen(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> observer = new CallbackObserver<ResultJsonResponse>() {

            @Override
            public void onNext(ResultJsonResponse response) {
                // The null check covers only the result object; an error is reported with the
                // generic server message.
                if (response.getResult() != null) {
                    callback.onSuccess(response.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(UiHelper.getCachedString(R.string.err_server));
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("get_user_info", observer);
    }

    /**
     * Takes the id and token from App.getInstance().preferences rather than the session field.
     */
    public void getFavoritePlaces() {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", App.getInstance().preferences.getId());
        parameters.addProperty("token", App.getInstance().preferences.getToken());
        Observable<ResultJsonResponse> single = apiService.getFavPlaces(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> observer = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onNext(ResultJsonResponse response) {
                // Gson's getAsJsonArray returns null when the key is absent, which skips the
                // update. Any parse exception is printed and the address list stays as it was.
                if (response.getResult().getAsJsonArray("result") != null) {
                    try {
                        ArrayList<FavoritePlace> favoritePlaces = GsonHelper.parseRecordList(response.getResult().getAsJsonArray("result").toString());
                         activity.setAddressList(favoritePlaces);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("favorite_list_req", observer);
    }

    public void getNearbyTaxis(final LocationRequest2 request2) {
        // Removes any request still stored under this key, which getAroundTaxis also uses, before
        // starting a new one.
        requestQueue.remove("get_Around_taxies");
        // The progress dialog is shown only while the request popup is visible, yet it is
        // dismissed on any non-null result or error.
        if (activity.request_travel_popup.getVisibility() == View.VISIBLE) {
            loadingDialog.create(activity, false);
            loadingDialog.show();
        }

        Observable<ResultJsonResponse> single = apiService.getAllTaxis(request2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> observer = new CallbackObserver<ResultJsonResponse>() {

            @Override
            public void onNext(ResultJsonResponse response) {
                if (response.getResult() != null) {
                    // Dismissed only for a non-null result; a response with no result object
                    // leaves the dialog as it was.
                    loadingDialog.dismiss();
                    if (response.getResult().get("result").getAsBoolean()) {
                        JsonArray locationMsgs = response.getResult().getAsJsonArray("taxis_list");
                         activity.showNearbyDrivers(true, locationMsgs);
                    } else {
                         activity.showNearbyDrivers(false, null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("get_Around_taxies", observer);
    }

    /**
     * Driven by the selected service option, whose title and id are both sent. The loading
     * indicator is switched on only while the popup is visible but switched off on any non-null
     * result or error.
     */
    public void getAroundTaxis(String lat, String lan, ServiceOption serviceOption) {
        if (activity.request_travel_popup.getVisibility() == View.VISIBLE) {
             activity.setAroundTaxiLoading(true);
        }
        // Shares the "get_Around_taxies" key with getNearbyTaxis, so starting either one removes
        // whatever the other left stored there.
        requestQueue.remove("get_Around_taxies");
        JsonObject parameters = new JsonObject();
        parameters.addProperty("lat", lat);
        parameters.addProperty("lan", lan);
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("service_type", serviceOption.getServiceTitle());
        parameters.addProperty("service_type_id", serviceOption.getId());
        parameters.addProperty("token", session.getToken());

        Observable<ResultJsonResponse> single = apiService.getAroundTaxis(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> observer = new CallbackObserver<ResultJsonResponse>() {

            @Override
            public void onNext(ResultJsonResponse response) {
                // A response with no result object leaves the loading indicator on.
                if (response.getResult() != null) {
                     activity.setAroundTaxiLoading(false);
                    if (response.getResult().get("result").getAsBoolean()) {
                        JsonArray locationMsgs = response.getResult().getAsJsonArray("taxis_list");
                         activity.showTaxiMarkers(true, locationMsgs);
                    } else {
                         activity.showTaxiMarkers(false, null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                 activity.showMessage(UiHelper.getCachedString(R.string.err_server));
                 activity.setAroundTaxiLoading(false);
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("get_Around_taxies", observer);

    }

    /**
     * requestTag 0 resets the cost views to a "calculating" state first, and showProgress controls
     * the shared dialog. On a true result the optional reservation bounds and travel_cost go to
     * updatePriceInfo.
     */
    public void calculateTravelCost(final int requestTag, final boolean showProgress, final String serviceType, final int serviceTypeId, TravelRequest travelRequest, final ResponseCallback callback) {
        // Any earlier cost request still stored under "costreq" is removed, so only the latest
        // route is priced.
        requestQueue.remove("costreq");
        if (requestTag == 0) {

             activity.request_travel_popup_cost_txt.setTextSize(16.0f);
             activity.request_travel_popup_cost_txt.setText(UiHelper.getCachedString(R.string.calculatCost));
             activity.request_travel_popup_cost_unit.setVisibility(View.GONE);
             // Clears only the strike-through bit. For example, flags 17 (strike-through 16 plus
             // anti-alias 1) become 17 & ~16 = 1.
             activity.request_travel_popup_cost_txt.setPaintFlags( activity.request_travel_popup_cost_txt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
             activity.request_travel_popup_discounted_txt.setText("...");
             activity.request_travel_popup_discounted_txt.setVisibility(View.GONE);
        }
        if (showProgress) {
            loadingDialog.create(activity, false);
            loadingDialog.show();
        }
        Observable<ResultJsonResponse> single = apiService.calculateTravelCost(travelRequest).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> observer = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onNext(ResultJsonResponse response) {
                if (showProgress) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
                if (response.getResult() != null) {
                    if (response.getResult().get("result").getAsBoolean()) {
                        // The callback runs before updatePriceInfo, so it sees the views still
                        // showing the previous price. A null result calls neither callback method.
                        callback.onSuccess();

                        // Each reservation field becomes null when its key is absent, so
                        // updatePriceInfo must accept nulls.
                        String reservationMinTime = response.getResult().has("min_reservation_time_boundary") ?
                                response.getResult().get("min_reservation_time_boundary").getAsString() : null;
                        String reservationMaxDate = response.getResult().has("max_reservation_date_boundary") ?
                                response.getResult().get("max_reservation_date_boundary").getAsString() : null;
                        String reservationMinDate = response.getResult().has("min_reservation_date_boundary") ?
                                response.getResult().get("min_reservation_date_boundary").getAsString() : null;
                        String reservationMsg = response.getResult().has("reservation_message") ?
                                response.getResult().get("reservation_message").getAsString() : null;
                        if (activity != null) {
                             // travel_cost is read as an int; a missing key throws inside onNext.
                             activity.updatePriceInfo(response.getResult().get("travel_cost").getAsInt(),
                                    serviceType, serviceTypeId,
                                    reservationMinTime,
                                    reservationMaxDate,
                                    reservationMinDate,
                                    reservationMsg);
                        }

                    } else {
                        callback.onError("");

                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (showProgress) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
                callback.onError("");
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("costreq", observer);
    }

    /**
     * Only tags 1 and 2 act on a successful reply. Tag 1 passes the wallet's "money" to
     * onWalletUpdated and tag 2 passes it to setServiceIndex, while failures and other tags do
     * nothing.
     */
    public void getWallet(final int requestTag) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        Observable<WalletResponse> single = apiService.getWallet(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<WalletResponse> observer = new CallbackObserver<WalletResponse>() {
            @Override
            public void onNext(WalletResponse response) {
                if (response.success) {
                    if (requestTag == 1) {
                         activity.onWalletUpdated(response.walletData.get("money").getAsInt());
                    } else if (requestTag == 2) {
                         activity.setServiceIndex(response.walletData.get("money").getAsInt());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("wallet_request", observer);
    }

    /**
     * Success hands the returned payment link and transaction id to the dialog; a false result
     * shows a bank error and a failed request shows a server error.
     */
    public void requestPayment(final PaymentDialog dialog, int money) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        parameters.addProperty("amount", money);
        // "description" carries the same integer as "amount".
        parameters.addProperty("description", money);
        Observable<PaymentResponse> single = apiService.requestPayment(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<PaymentResponse> observer = new CallbackObserver<PaymentResponse>() {
            @Override
            public void onNext(PaymentResponse response) {
                if (response.success) {
                    dialog.openPaymentLink(response.paymentResult, response.transactionId);
                } else {
                    dialog.showBankError();
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.showServerError();
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        requestQueue.add("first_payment_request", observer);
    }

    /**
     * Checks a code against a priced route through the same verifyDiscount endpoint as
     * validateDiscountCode, under the same key. This variant reports with showDiscount and toasts,
     * and its optional progress dialog is dismissed on both outcomes.
     */
    public void checkDiscountCode(final boolean showLoading, String sourcePlace, String destinationPlace, String lat, String lan, String destinationLat, String destinationLng, final String travelCost, final String discountCode) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        parameters.addProperty("source_place_id", sourcePlace);
        parameters.addProperty("destination_place_id", destinationPlace);
        parameters.addProperty("travel_cost", travelCost);
        parameters.addProperty("source_lat", lat);
        parameters.addProperty("source_lan", lan);
        parameters.addProperty("destination_lat", destinationLat);
        parameters.addProperty("destination_lan", destinationLng);
        parameters.addProperty("discount_code", discountCode);
        if (showLoading) {
            loadingDialog.create(activity, true);
            loadingDialog.show();
        }
        Observable<JsonResponse> single = apiService.verifyDiscount(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<JsonResponse> callbackObserver = new CallbackObserver<JsonResponse>() {
            @Override
            public void onNext(JsonResponse response) {
                if (showLoading) loadingDialog.dismiss();
                // On success the parsed Discount's amount is shown next to the travelCost string
                // the caller sent.
                if (response.getResult()) {
                    Discount discount = GsonHelper.parseItem(response.getData().toString());
                     activity.showDiscount(discount.getDiscountAmount(), travelCost, discountCode);
                } else {
                     App.getInstance().showToast(UiHelper.getCachedString(R.string.invalidDiscountCode), activity);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (showLoading) loadingDialog.dismiss();
                App.getInstance().showToast(UiHelper.getCachedString(R.string.err_server), activity);
            }

            @Override
            public void onComplete() {

            }
        };

        single.subscribe(callbackObserver);
        requestQueue.add("check_discount_code", callbackObserver);

    }

    /**
     * Re-reads the current travel, whose id the session holds from checkForUpdate. It stores the
     * wallet value and replays the travel's "state" through activity.onMessage with its last
     * argument false.
     */
    public void updateTravelInfo(boolean showLoading) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        // The travel id comes from the session, so this reads whatever travel was last saved
        // there.
        parameters.addProperty("travel_id", session.getTravelId());
        if (showLoading) {
            loadingDialog.create(activity, true);
            loadingDialog.show();
        }
        Observable<ResultJsonResponse> single = apiService.getAllTravelInfo(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> callbackObserver = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onNext(ResultJsonResponse response) {
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                if (response.getResult() != null) {
                    try {
                        // The Gson objects are converted to org.json objects by serializing and
                        // parsing their text, because onMessage takes JSONObject.
                        JSONObject travelInfo = new JSONObject(response.getResult().getAsJsonObject("travel_data").toString());
                        JSONObject taxiInfo = new JSONObject(response.getResult().getAsJsonObject("taxi_data").toString());
                        int wallet = response.getResult().get("wallet").getAsInt();
                        // A missing travel_data, taxi_data, wallet or state throws, and the catch
                        // only reports to CrashReporter, so the wallet may already be saved while
                        // onMessage is skipped.
                        String mode = travelInfo.getString("state");
                         session.setWallet(wallet);
                         activity.onMessage(mode, travelInfo, taxiInfo, false);
                    } catch (Exception e) {
                        CrashReporter.reportCrash(TravelApi.class.getSimpleName(), "updateTravelInfo", e);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(callbackObserver);
        requestQueue.add("update_travel_info", callbackObserver);
    }

    /**
     * Fills the adapter one reason at a time from the response data. On failure it re-enables the
     * adapter's submit button and shows a server-error toast.
     */
    public void loadCancelReasons(CancelReasonAdapter adapter) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        Observable<JsonArrayResponse> single = apiService.getCancellationReasonsList(parameters)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<JsonArrayResponse> callbackObserver = new CallbackObserver<JsonArrayResponse>() {
            @Override
            public void onNext(JsonArrayResponse response) {
                // Items are appended, not replaced, so loading twice into the same adapter would
                // list each reason twice.
                for (MessageItem item : GsonHelper.parseTypeList(response.getData().toString())) {
                    adapter.addReason(item);
                }
            }

            @Override
            public void onError(Throwable e) {
                adapter.enableSubmitButton();
                App.getInstance().showToast(UiHelper.getCachedString(R.string.err_server), activity);
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(callbackObserver);
        requestQueue.add("travel_cancel_reason", callbackObserver);
    }

    /**
     * Sends the chosen reason id for the session's current travel. A true result calls onSuccess,
     * a false one onError(""), and a null response calls neither.
     */
    public void sendCancelReason(String reason, JsonArray commentTexts, final ResponseCallback callback) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("token", session.getToken());
        parameters.addProperty("travel_id", session.getTravelId());
        parameters.addProperty("reason_id", reason);
        // The comment array is sent as its JSON text inside the "text" string, not as a nested
        // array.
        parameters.addProperty("text", commentTexts.toString());
        Observable<ResultResponse> single = apiService.getCancellationReasons(parameters)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());

        CallbackObserver<ResultResponse> callbackObserver = new CallbackObserver<ResultResponse>() {
            @Override
            public void onNext(ResultResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.toString());
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(callbackObserver);
        // This key is shared with loadCancelReasons.
        requestQueue.add("travel_cancel_reason", callbackObserver);
    }

    /**
     * On a true result the callback receives the service list, which is then also kept in
     * activity.carTypes. A failed request reports the throwable's text.
     */
    public void getServiceTypes(String lat, String lan, final ResponseCallback callback) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("source_lat", lat);
        parameters.addProperty("source_lan", lan);
        parameters.addProperty("token", session.getToken());
        Observable<DataListResponse> single = apiService.getServiceTypes(parameters)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<DataListResponse> callbackObserver = new CallbackObserver<DataListResponse>() {
            @Override
            public void onNext(DataListResponse response) {
                if (response.getResult()) {
                    callback.onSuccess(response.getData());
                    // Cached after the callback has run, so the callback cannot read the new list
                    // from activity.carTypes.
                    if (activity != null) activity.carTypes = response.getData();
                } else {
                    // A false result calls neither callback method and calls
                    // activity.onBackPressed() instead.
                    activity.onBackPressed();
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.toString());
            }

            @Override
            public void onComplete() {

            }
        };

        single.subscribe(callbackObserver);
        requestQueue.add("get_service_types", callbackObserver);
    }

    /**
     * Fetches one service type by id and passes the parsed vehicle to onSuccess. A null reply, a
     * false result or a failed request reports onError.
     */
    public void getServiceType(boolean showProgress, String serviceTypeId, final ResponseCallback callback) {
        if (showProgress) {
            loadingDialog.create(activity, true);
            loadingDialog.show();
        }

        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", session.getId());
        parameters.addProperty("service_type_id", serviceTypeId);
        parameters.addProperty("token", session.getToken());
        // Any earlier lookup still stored under this key is removed before the new one is issued.
        requestQueue.remove("get_service_type");
        Observable<ApiResponse2> single = apiService.getServiceType(parameters)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<ApiResponse2> callbackObserver = new CallbackObserver<ApiResponse2>() {
            @Override
            public void onNext(ApiResponse2 data) {
                if (data != null) {
                    if (data.isSuccess()) {
                        callback.onSuccess(GsonHelper.parseVehicle(data.getData().toString()));
                    } else {
                        callback.onError("");
                    }
                } else {
                    callback.onError("");
                }
                // Dismissed after the callback in both paths, so a callback that opens its own
                // progress dialog through this class would have it closed here.
                if (loadingDialog != null) loadingDialog.dismiss();

            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.toString());
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        };

        single.subscribe(callbackObserver);
        requestQueue.add("get_service_type", callbackObserver);
    }

    /**
     * Downloads a marker PNG by name through Picasso and reports the resized bitmap to onSuccess,
     * or the load error's text to onError.
     */
    public void loadMarkerIcon(String markerName, final ResponseCallback callback) {
        // getDimension returns pixels and dividing by density gives back the dp count, which is
        // then used as a pixel size. For example, 40dp on a density-2.0 screen gives 80 px / 2 =
        // 40.
        int size = (int) (resources.getDimension(R.dimen.map_marker_size) / resources.getDisplayMetrics().density);
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.onSuccess(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                callback.onError(e.toString());
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // The URL is App.serverUrl, then the second element of App.stringFromJNI(), then
        // "map_markers", then the marker name with ".png".
        RequestCreator creator = picasso.load(App.serverUrl + "/" + App.stringFromJNI()[1] + "/map_markers/" + markerName + ".png");
        creator.resize(size, size);
        // Stored before into() so the target is strongly held from the moment Picasso starts; a
        // later load with the same name replaces the map entry.
        markerTargets.put(markerName, target);
        creator.into(target);
    }

    /**
     * Same endpoint and key as checkDiscountCode, but this variant also sends a "scheduled" flag.
     * It reports through applyDiscount or showMessage and shows no progress dialog.
     */
    public void validateDiscountCode(String placeId, String lat, String lan, String destinationLat, String destinationLng, final String destinationPlaceId, final String travelCost, boolean scheduled, final String discountCode) {

        JsonObject parameters = new JsonObject();
        parameters.addProperty("customer_id", App.getInstance().getPreferences().getId());
        parameters.addProperty("token", App.getInstance().getPreferences().getToken());
        parameters.addProperty("source_place_id", placeId);
        parameters.addProperty("destination_place_id", destinationPlaceId);
        parameters.addProperty("travel_cost", travelCost);
        parameters.addProperty("source_lat", lat);
        parameters.addProperty("source_lan", lan);
        // Sent as a JSON boolean, unlike the coordinates and cost, which are sent as strings.
        parameters.addProperty("scheduled", scheduled);
        parameters.addProperty("destination_lat", destinationLat);
        parameters.addProperty("destination_lan", destinationLng);
        parameters.addProperty("discount_code", discountCode);
        Observable<JsonResponse> single = apiService.verifyDiscount(parameters).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        CallbackObserver<JsonResponse> observer = new CallbackObserver<JsonResponse>() {
            @Override
            public void onNext(JsonResponse response) {
                if (response.getResult()) {
                    Discount discount = GsonHelper.parseItem(response.getData().toString());
                     activity.applyDiscount(discountCode, discount.getDiscountAmount());
                } else {
                     activity.showMessage(UiHelper.getCachedString(R.string.invalidDiscountCode));
                }
            }

            @Override
            public void onError(Throwable e) {
                activity.showMessage(UiHelper.getCachedString(R.string.err_server));
            }

            @Override
            public void onComplete() {

            }
        };
        single.subscribe(observer);
        // Stored under "check_discount_code", the same key checkDiscountCode uses.
        requestQueue.add("check_discount_code", observer);
    }

}
