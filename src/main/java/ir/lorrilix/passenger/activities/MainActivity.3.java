package ir.lorrilix.passenger.activities;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.navigation.NavigationView;
import com.onesignal.q0;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import app.adapters.FavoriteDestinationAdapter;
import app.adapters.MenuItemAdapter;
import app.adapters.ServiceTypeAdapter;
import app.repo.ViewRegistry;
import app.repo.ScreenView;
import app.model.ServiceOption;
import app.model.TravelRequest;
import app.model.ServiceCategory;
import app.model.ServiceOption3;
import app.model.ConfigResponse;
import app.model.AddressInfo;
import app.model.TravelOptions;
import app.model.TripState;
import app.model.LocationRequest2;
import h.a.a.c.marker.LatLngPoint;
import app.map.MapMarker;
import app.presenter.TravelApi;
import app.api.ResponseCallback;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.Controllers.Comment.CommentController;
import ir.lorrilix.passenger.Controllers.OptionsController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.EDTScheduleBottomSheet;
import ir.lorrilix.passenger.dialogs.ScheduledBottomSheet;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.dialogs.PeykDetailsDialog;
import ir.lorrilix.passenger.dialogs.TravelRecieptDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.Components.AppDialog;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.NetworkUtils;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.SocketCallbackEvent;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.qteam.easytaxi.passenger.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener, ViewRegistry.MessageListener, ViewRegistry.SelectionListener, ViewRegistry.FinishListener, ScreenView {
    public TextView costTxt, carBaseTxt, carBikeTxt, discountBtn;
    public volatile Set<Integer> requestIds = new HashSet<>();
    MenuItemAdapter adapter;
    private boolean canCallDriver = false;
    private ArrayList<AddressInfo> addressList = null;
    public int costResult;
    public int discountValue = 0, busyCount = 0, bookingMode = 0;
    private ServiceTypeAdapter carTypeAdapter;
    private int initialZoomDone = 0;
    public TravelRecieptDialog bottomSheet;
    public boolean isScheduled = false, loadCost = false, isConnected = false;
    public PeykDetailsDialog pendingDialog;
    private CommentController commentController;
    public String maxReservationDate = "", minReservationDate = "", minReservationTime = "",
            reservationMessage = "", selectedTime = "", selectedDate = "",
            serviceTypeId = "", cancelReason = "", destinationPlaceId = "",
            discountCode = "", couponCode = "", defaultCost = "0";
    public ArrayList<ServiceOption> carTypes = null;
    public ServiceOption selectedService;
    AppDialog loadingView;
    public com.squareup.picasso.t imageLoader;
    private PaymentDialog increaseCreditDialog;
    private FavoriteDestinationAdapter favoriteAdapter;
    AppPreferences appSettings;
    public TravelApi apiClient;
    private List<ServiceCategory> nearbyTaxis;
    private List<ServiceOption3> cityList;
    private TravelOptions travelOptions;
    private HashMap<String, MapMarker> markerMap;
    private MessageQueue<String> messageQueue;
    private CustomButton requestButton;
    private LoadingDialog loadingDialog;
    private BoldTextView titleText;
    private Dialog activeDialog;
    private View overlayView;
    private TextView messageText;
    private BoldTextView headerText;
    private RelativeLayout bottomLayout;
    private TextView statusText;
    @BindView
    DiscreteScrollView car_type_dialog_list;
    private BoldTextView nameText;
    private boolean isDialogShown;
    @BindView
    AppCompatImageView drawer_icon;
    private boolean isRestored;
    private BoldTextView subtitleText;
    private ImageView markerImage;
    private PercentFrameLayout mapContainer;
    private LinearLayout optionsLayout;
    private AppCompatImageView backIcon;
    private RelativeLayout rootLayout;
    private FrameLayout fragmentContainer;
    private LinearLayout infoLayout;
    private FrameLayout dialogContainer;
    private FrameLayout bottomContainer;
    @BindView
    ImageView source_destination_chooser_marker_img;
    private RecyclerView recyclerView;

    /**
     * Reads the server options and either marks the screen as idle or replays the stored travel
     * state. It runs only while a controller exists and the network monitor reports a connection;
     * otherwise nothing is requested.
     */
    public void updateLoadingState() {
        if (getController() != null && App.getInstance().getNetworkMonitor().isConnected())
            getController().getConnectionManager().requestOptions(new ir.lorrilix.passenger.utils.SocketHelper.AckCallback() {
                @Override
                public void onSuccess(Object... response) {
                    if (response[0] != null)
                        try {

                            ConfigResponse responseModelExtra = (ConfigResponse) new GsonHelper().parseJsonObject((JSONObject) response[0]);
                            App.appOptions = responseModelExtra.getAppOptions();
                            EventBus.getDefault().post(new RequestItem("check_app_options"));
                            // No stored travel id and no "state" in the travel data means there is
                            // no trip to restore, so the loading state is posted with code 2.
                            if (appSettings.getTravelId() == null && (responseModelExtra.getTravelData() == null || !responseModelExtra.getTravelData().has("state"))) {
                                EventBus.getDefault().post(new RequestItem("add_loading_state", 2));
                            } else {
                                // This branch also runs when a travel id is stored but the
                                // response has no travel_data. getJSONObject then throws
                                // JSONException, which is reported below rather than replayed.
                                JSONObject travelData = ((JSONObject) response[0]).getJSONObject("travel_data");
                                // taxi_data is read only when the parsed model has taxi data;
                                // otherwise onMessage receives null for it.
                                JSONObject taxiData = responseModelExtra.getTaxiData() != null ? ((JSONObject) response[0]).getJSONObject("taxi_data") : null;
                                java.lang.String state = travelData.getString("state");
                                // The final true marks this as a replay of the server state rather
                                // than a live socket message.
                                onMessage(state, travelData, taxiData, true);
                            }
                        } catch (JSONException e) {
                            CrashReporter.reportCrash(MainActivity.class.getSimpleName(), "Loading_fragment_update_state", e);
                        }
                }

                @Override
                public void onFinish() {
                }
            });
    }

    /**
     * Posts the update only when request id 0 or 1 has been recorded in requestIds.
     */
    public void postLoadingUpdate() {
        if (requestIds.contains(1) || requestIds.contains(0))
            EventBus.getDefault().post(new SocketCallbackEvent("Loading_fragment_update_state"));
    }

    Handler handler;
    private Runnable checkTask;

    /**
     * Sends the push id only when the push SDK returns a non-null value. An error schedules
     * another attempt 3 s later through scheduleStatusRetry, so this repeats until a send succeeds
     * or stopRetryTimer runs. Any exception thrown here is swallowed.
     */
    public void checkTravelStatus() {
        try {
            if (q0.w().a().c() != null) {
                apiClient.sendPushId(new ResponseCallback() {
                    @Override
                    public void onError(java.lang.String message) {
                        scheduleStatusRetry();
                    }

                    @Override
                    public void onSuccess(Object... response) {
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    private Handler delayHandler2;

    /**
     * The handler and runnable are created once on the main looper and reused. Each call posts the
     * runnable again, so two calls before it fires produce two attempts. stopRetryTimer nulls
     * both, so the next call builds fresh ones.
     */
    public void scheduleStatusRetry() {
        try {
            if (delayHandler == null) {
                delayHandler = new Handler(Looper.getMainLooper());
            }

            if (hideRunnable == null) {
                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            checkTravelStatus();
                        } catch (Exception ignored) {
                        }
                    }
                };
            }

            if (delayHandler != null && hideRunnable != null) {
                delayHandler.postDelayed(hideRunnable, 3 * 1000);
            }
        } catch (Exception ignored) {
        }
    }

    public void sendRequest() {
        apiClient.getConnectionManager().submitRequest(new ir.lorrilix.passenger.utils.SocketHelper.AckCallback() {
            @Override
            public void onSuccess(Object... response) {
                // response[0] is cast straight to boolean; true shows the success message, false
                // the default error.
                if ((boolean) response[0])
                    showMessage(UiHelper.getString(R.string.sendingRequestSuccessfully));
                else
                    showMessage(UiHelper.getString(R.string.default_error_message));
            }

            @Override
            public void onFinish() {
                // onFinish also shows the default error message.
                showMessage(UiHelper.getString(R.string.default_error_message));
            }
        });
    }

    /**
     * Selects the last car type. With an empty list, selectPosition(-1) is still called, then
     * get(-1) throws and the exception is swallowed, so showOption and setColor are skipped. A
     * null list is swallowed the same way.
     */
    public void updateCarTypes() {
        try {
            carTypeAdapter.setItems(carTypes);
            ((ServiceTypeAdapter) car_type_dialog_list.getAdapter()).selectPosition(carTypes.size() - 1);
            if (carTypes.size() > 0)
                car_type_dialog_list.i(carTypes.size() - 1);
            showOption(carTypes.get(carTypes.size() - 1));
            setColor(carTypes.size() - 1);
        } catch (Exception ignore) {
        }
    }

    public void showLoadingDialog() {
        try {
            if (!isFinishing() && loadingView != null)
                loadingView.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Each stop method nulls its handler and runnable after removing callbacks, so the matching
     * start method recreates them on its next call.
     */
    public void stopCheckTask() {
        if (delayHandler2 != null && checkTask != null)
            delayHandler2.removeCallbacks(checkTask);
        delayHandler2 = null;
        checkTask = null;
    }

    public void stopRetryTimer() {
        if (delayHandler != null && hideRunnable != null)
            delayHandler.removeCallbacks(hideRunnable);
        delayHandler = null;
        hideRunnable = null;
    }

    public void stopPollTimer() {
        try {
            if (animHandler != null && pollRunnable != null)
                animHandler.removeCallbacks(pollRunnable);
            animHandler = null;
            pollRunnable = null;
        } catch (Exception ignored) {
        }
    }

    public void stopIntervalTimer() {
        if (uiHandler != null && intervalRunnable != null)
            uiHandler.removeCallbacks(intervalRunnable);
        uiHandler = null;
        intervalRunnable = null;
    }

    public void onTaxiOffline() {
        clearChooseLevel();
        EventBus.getDefault().post(new RequestItem("taxi_get_offline"));
    }

    public void onTaxiCanceled() {
        clearChooseLevel();
        EventBus.getDefault().post(new RequestItem("taxi_canceled_travel"));
    }

    public void onTaxiPutOff() {
        EventBus.getDefault().post(new RequestItem("taxi_put_off_travel"));
    }

    private Handler animHandler;
    private Runnable pollRunnable;

    /**
     * Polls the travel state every 5 s while a travel id exists and the state is not
     * "taxi_founded". The runnable re-posts itself and calls stopPollTimer once that condition
     * fails. The runnable is shared, so calling this again before it stops adds a second 5 s
     * chain.
     */
    public synchronized void startPolling() {
        try {
            if (animHandler == null) {
                animHandler = new Handler(Looper.getMainLooper());
            }

            if (pollRunnable == null) {
                pollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The state comparison ignores case and uses the stored value's
                            // toString().
                            if (appSettings.getTravelId() != null &&
                                    appSettings.getTravelState() != null &&
                                    !appSettings.getTravelState().toString().equalsIgnoreCase("taxi_founded")) {
                                apiClient.requestTravelState(false);

                                // Reschedule while no taxi has been found yet
                                if (animHandler != null) {
                                    animHandler.postDelayed(this, 5 * 1000);
                                }
                            } else {
                                stopPollTimer();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                };
            }

            if (animHandler != null && pollRunnable != null) {
                animHandler.postDelayed(pollRunnable, 5 * 1000);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * The connection is dropped before connectToServer is called. The loading state is then set to
     * (true, false) when the network is available and (false, true) when it is not.
     */
    public void reconnect() {
        if (getController() != null)
            getController().getConnectionManager().disconnect();
        connectToServer();
        checkTravelStatus();
        if (NetworkUtils.isNetworkAvailable(this))
            setLoadingState(true, false);
        else
            setLoadingState(false, true);

    }

    /**
     * Acts only while mapContainer is null: it reloads the stored travel if there is one, and
     * otherwise goes back.
     */
    public void resumeTravelOrBack() {
        if (mapContainer == null) {
            if (appSettings.getTravelId() != null)
                loadTravel(appSettings.getTravelId());
            else
                onBackPressed();
        }
    }

    public void cancelScheduledTravel() {
        isScheduled = false;
        // Clears the scheduled flag before emitting event 2 with no arguments.
        emitSocketEvent(2, true, new Object[0]);

    }


    /**
     * Does nothing while isConnected is true. On success it drops the retry handler reference and
     * records request id 3. On error it retries every 4 s on the main looper until a connect
     * succeeds.
     */
    public void connectToServer() {
        if (!isConnected && getController() != null) {
            getController().connect(new ResponseCallback() {
                @Override
                public void onSuccess(Object... resp) {
                    isConnected = true;
                    handler = null;
                    onServerConnected();
                    addRequestId(3);

                }

                @Override
                public void onError(java.lang.String error) {
                    // Retry the connection after a short delay
                    try {
                        if (handler == null)
                            handler = new Handler(Looper.getMainLooper());
                        if (handler != null)
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        connectToServer();
                                    } catch (Exception ignore) {
                                    }
                                }
                            }, 4000);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    private Handler uiHandler;
    private Runnable intervalRunnable;

    /**
     * Works as the counterpart of startPolling: it runs every 4 s only while the stored state is
     * "taxi_founded", and stops itself once the state changes. The runnable reschedules itself
     * whether or not the request answers.
     */
    public synchronized void startIntervalCheck() {
        try {
            if (uiHandler == null) {
                uiHandler = new Handler(Looper.getMainLooper());
            }

            if (intervalRunnable == null) {
                intervalRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (appSettings.getTravelId() != null &&
                                appSettings.getTravelState() != null &&
                                appSettings.getTravelState().toString().equalsIgnoreCase("taxi_founded")) {

                            TravelApi controller = apiClient;
                            if (controller != null && controller.connection != null) {
                                controller.getConnectionManager().requestOptions(new ir.lorrilix.passenger.utils.SocketHelper.AckCallback() {
                                    @Override
                                    public void onSuccess(Object... response) {
                                        JSONObject responseModel = (JSONObject) response[0];
                                        if (responseModel != null) {
                                            try {
                                                JSONObject travelData = responseModel.getJSONObject("travel_data");
                                                JSONObject taxiData = responseModel.getJSONObject("taxi_data");
                                                java.lang.String state = travelData.getString("state");
                                                // "taxi_not_found" goes to onTaxiNotFound with the
                                                // travel "_id" instead of being replayed through
                                                // onMessage.
                                                if (state.equalsIgnoreCase("taxi_not_found")) {
                                                    try {
                                                        onTaxiNotFound(travelData.getString("_id"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    // Queued messages are cleared first so the server
                                                    // state just fetched is applied in their place.
                                                    if (messageQueue != null)
                                                        messageQueue.clear();
                                                    onMessage(state, travelData, taxiData, true);
                                                }
                                            } catch (JSONException e) {
                                                CrashReporter.reportCrash(MainActivity.class.getSimpleName(), "checkByInterval", e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });
                            }

                            if (uiHandler != null) {
                                uiHandler.postDelayed(this, 4000);
                            }

                        } else {
                            stopIntervalTimer();
                        }
                    }
                };
            }

            if (uiHandler != null && intervalRunnable != null) {
                uiHandler.postDelayed(intervalRunnable, 4000);
            }

        } catch (Exception ignored) {
        }
    }


    public void clearChooseLevel() {
        EventBus.getDefault().post(new RequestItem("clear_choose_level"));
    }

    /**
     * Every stored marker is animated, in the map's value order, before the map is cleared and set
     * to null after the last one. An empty map never enters the loop, so it stays non-null and
     * empty. busyCount is reset in either case.
     */
    public void clearAllMarkers() {
        clearMapMarkers();
        clearRoutes();
        if (markerMap != null) {
            if (markerMap != null) {
                int size = markerMap.size();
                for (int i = 0; i < size; i++) {
                    setDestinationMarkerAnimation((MapMarker) markerMap.values().toArray()[i]);
                    if (i == size - 1) {
                        markerMap.clear();
                        markerMap = null;
                    }
                }
            }
        }
        busyCount = 0;
    }

    /**
     * Requires selectedService to be set, since its id is passed to the dialog.
     */
    public void showOptionsDialog() {
        pendingDialog = null;
        pendingDialog = new PeykDetailsDialog(this, this, costResult, true, selectedService.getId());
        // The listener removes itself before calling dismiss(), so the dismiss inside it cannot
        // invoke it again.
        pendingDialog.setOnDismissListener(dialog -> {
            try {
                pendingDialog.setOnDismissListener(null);
                pendingDialog.dismiss();
                pendingDialog = null;
            } catch (Exception ignored) {
            }
        });
        pendingDialog.show();
    }

    public void showEdtScheduleSheet() {
        EDTScheduleBottomSheet edtScheduleBottomSheet = new EDTScheduleBottomSheet();
        edtScheduleBottomSheet.show(getSupportFragmentManager(), "ScheduledBottomSheet");
    }

    /**
     * Builds the request from the coordinates in locationParams. With an empty serviceTypeId no
     * controller is added.
     */
    public void openOptionsController() {
        TravelRequest.Builder builder = new TravelRequest.Builder();
        builder.setSourceLat(locationParams.get("source_lat"));
        builder.setSourceLan(locationParams.get("source_lan"));
        builder.setDestinationLat(locationParams.get("destination_lat"));
        builder.setDestinationLan(locationParams.get("destination_lan"));
        builder.setSecondDestinationLat(secondDestinationLat);
        builder.setSecondDestinationLan(secondDestinationLan);
        builder.setSecondPlaceName(secondPlaceName);
        builder.setOptions(cityList);
        builder.setScheduled(isScheduled);
        builder.setServiceTypeId(serviceTypeId);
        builder.setCount(costResult);
        TravelRequest request = builder.build();

        // The first call fetches the service type and caches its options in nearbyTaxis. Later
        // calls reuse that cache and skip the request.
        if (!TextUtils.isEmpty(serviceTypeId) && nearbyTaxis == null) {
            apiClient.getServiceType(true, serviceTypeId, new ResponseCallback() {
                @Override
                public void onSuccess(Object... response) {
                    selectedService = (ServiceOption) response[0];
                    nearbyTaxis = ((ServiceOption) response[0]).getOptions();
                    addFragment(new OptionsController(MainActivity.this, new TripState(request, nearbyTaxis,
                                    travelOptions, costResult, cancelReason, destinationPlaceId, discountValue, discountCode)),
                            "options_controller");
                }

                @Override
                public void onError(java.lang.String error) {
                    showMessage(getString(R.string.error_message_with_try_txt));

                }
            });
        } else if (!TextUtils.isEmpty(serviceTypeId))
            addFragment(new OptionsController(this, new TripState(request, nearbyTaxis,
                            travelOptions, costResult, cancelReason, destinationPlaceId, discountValue, discountCode)),
                    "options_controller");

    }

    /**
     * Reservation limits and the current selection are passed to the sheet as strings; empty
     * strings are passed unchanged.
     */
    public void showScheduledSheet() {
        ScheduledBottomSheet edtScheduleBottomSheet = new ScheduledBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString("max_reservation_date", maxReservationDate);
        bundle.putString("min_reservation_date", minReservationDate);
        bundle.putString("min_reservation_time", minReservationTime);
        bundle.putString("reservation_message", reservationMessage);
        bundle.putString("selected_date", selectedDate);
        bundle.putString("selected_time", selectedTime);
        edtScheduleBottomSheet.setArguments(bundle);
        edtScheduleBottomSheet.show(getSupportFragmentManager(), "ScheduledBottomSheet");
    }

    /**
     * Listeners are notified before the stored travel state changes to "customer_confirmed".
     */
    public void confirmCustomer() {
        EventBus.getDefault().post(new RequestItem("customer_confirmed"));
        appSettings.setTravelState("customer_confirmed");
    }

    public void hideLoadingDialog() {
        try {
            if (!isFinishing() && loadingView != null && loadingView.isShowing()) {
                loadingView.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    private Handler uiHandler2, delayHandler;
    private Runnable hideRunnable;

    /**
     * While a travel is stored, the drawer is locked and its icon hidden. The other branch only
     * shows the icon; it does not unlock the drawer.
     */
    public void updateDrawerIcon() {
        if (appSettings.getTravelId() != null) {
            setDrawerLocked(true);
            drawer_icon.setVisibility(View.GONE);
        } else {
            drawer_icon.setImageResource(R.drawable.ic_menu);
            drawer_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Close activity.
     */
    public void closeActivity() {
        try {
            finish();
            finishWithResult(0);
        } catch (Exception ignore) {
        }
    }

    public void onOperationsFinished() {
        EventBus.getDefault().post(new RequestItem("finished_operations"));
        clearChooseLevel();
    }

    public ServiceTypeAdapter getCarTypeAdapter() {
        return (ServiceTypeAdapter) car_type_dialog_list.getAdapter();
    }

    /**
     * Every path that cannot produce a location, such as location being off, the client not
     * connected, a permission missing, or the task failing, ends in scheduleRefresh.
     */
    public void requestLocation() {
        if (!isLocationEnabled()) {
            scheduleRefresh();
        } else if (googleApiClient != null && googleApiClient.b() && isLocationPermitted()) {
            if (d.h.e.b.a(this, "android.permission.ACCESS_FINE_LOCATION") != 0 && d.h.e.b.a(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                scheduleRefresh();
            } else if (initialZoomDone == 0) {
                e.c.a.a.f.h_2 locationClient = com.google.android.gms.location.e_2.a(this).g();
                locationClient.a(this, (e.c.a.a.f.d_2) error -> {
                    scheduleRefresh();
                });
                locationClient.a(this, (e.c.a.a.f.e_2<Location>) location -> {
                });
                locationClient.a(this, (e.c.a.a.f.c_2<Object>) task -> {
                    if (task.e() && task.b() != null) {
                        try {
                            Location resultLocation = (Location) task.b();
                            customerLat = resultLocation.getLatitude();
                            customerLan = resultLocation.getLongitude();
                            LatLngPoint locationLatLng = new LatLngPoint(customerLat, customerLan);
                            if (initialZoomDone == 0 && isLocationPermitted()) {
                                animateCameraTo(locationLatLng, 14);
                                initialZoomDone = 1;
                            }
                            // The server receives the map center, not the device fix. This happens
                            // only when bookingMode is 0 and no travel is stored.
                            if (bookingMode == 0 && appSettings != null && appSettings.getTravelId() == null &&
                                    isLocationPermitted()) {
                                TravelApi controll = apiClient;
                                LocationRequest2.Builder req = new LocationRequest2.Builder();
                                req.setLatitude(java.lang.String.valueOf(getMapCenter().latitude));
                                req.setLongitude(java.lang.String.valueOf(getMapCenter().longitude));
                                controll.updateLocation(req.build());
                                scheduleRefresh();
                            }
                            if (initialZoomDone == 0 && isLocationPermitted()) {
                                animateCameraTo(locationLatLng, 14);
                                initialZoomDone = 1;
                                apiClient.getCurrentCity(customerLat, customerLan, new TravelDataListener(this)
                                );
                            }
                        } catch (Exception ignore) {
                        }
                    } else {
                        scheduleRefresh();
                    }
                });
            } else if (bookingMode == 0 && appSettings != null && appSettings.getTravelId() == null && isLocationPermitted()) {
                TravelApi controller = apiClient;
                LocationRequest2.Builder request = new LocationRequest2.Builder();
                request.setLatitude(java.lang.String.valueOf(getMapCenter().latitude));
                request.setLongitude(java.lang.String.valueOf(getMapCenter().longitude));
                controller.updateLocation(request.build());
                scheduleRefresh();
            }
        } else {
            scheduleRefresh();
        }
    }

    public void resetTravel() {
        appSettings.clearTravel();
    }

    public TravelApi getController() {
        return apiClient;
    }


    public void hideDestinationMarker() {
        source_destination_chooser_marker_img.setVisibility(View.GONE);
    }

    /**
     * The amount is the default cost minus the discount minus the user's credit; for example
     * "50000", 5000 and 20000 give 25000. The result can be negative, and a non-numeric
     * defaultCost makes Integer.valueOf throw NumberFormatException.
     */
    public void showIncreaseCreditDialog() {
        increaseCreditDialog = new PaymentDialog(this, true,
                Integer.valueOf(defaultCost) - discountValue -
                        appSettings.getCredit());
        increaseCreditDialog.show();
    }

}
