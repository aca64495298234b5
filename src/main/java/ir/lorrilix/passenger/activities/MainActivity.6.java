package ir.lorrilix.passenger.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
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
import h.a.a.c.marker.AnimatedMarker;
import h.a.a.c.marker.LatLngPoint;
import app.adapters.MenuItemAdapter;
import app.repo.BaseView;
import app.repo.ScreenView;
import app.repo.ViewRegistry;
import app.model.AddressInfo;
import app.model.LocationRequest2;
import app.model.ServiceCategory;
import app.model.ServiceOption;
import app.api.ApiService;
import app.api.ResponseCallback;
import app.preferences.AppPreferences;
import app.presenter.TravelApi;

import ir.lorrilix.passenger.Controllers.Comment.CommentController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.CancelPopup;
import ir.lorrilix.passenger.dialogs.CancelTravelDialog;
import ir.lorrilix.passenger.dialogs.PayTravelCostDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.dialogs.TravelRecieptDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.MainDialogs;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.qteam.easytaxi.passenger.R;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen of the passenger app: map, travel requests and travel events.
 */
public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener, ViewRegistry.MessageListener, ViewRegistry.SelectionListener, ViewRegistry.FinishListener, ScreenView {
    public String maxReservationDate = "";
    public String destinationAddress2 = "";
    public String originAddress = "";
    public String addressLine = "";
    public String cancelReason = "";
    public String destinationPlaceId = "";
    public String discountCode = "";
    public String couponCode2 = "";
    /** Payment type of the current travel. */
    public String paymentType = "wallet";
    public int bookingMode = 0;
    public boolean hasDiscount = false;
    public String defaultCost = "0";
    public TravelRecieptDialog bottomSheet;
    public MainDialogs confirmDialog;
    private CustomButton confirmBtn;
    @BindView
    public BoldTextView request_travel_popup_request_btn;
    @BindView
    public LinearLayout request_travel_popup;
    AppPreferences appSettings;
    public TravelApi apiClient;
    public ApiService mapHelper2;
    private Handler dataHandler;
    @BindView
    AppCompatImageView drawer_icon;
    @BindView
    AppCompatImageView map_search_btn;
    @BindView
    ImageView source_destination_chooser_marker_img;
    @BindView
    BoldTextView ab_cancel_btn;
    @BindView
    BoldTextView ab_support_btn;
    @BindView
    BoldTextView ab_center_txt;
    @BindView
    public RialTextView request_travel_popup_cost_txt;
    @BindView
    public RialTextView request_travel_popup_discounted_txt;

    private Handler delayHandler;
    public volatile Set<Integer> requestIds = new HashSet<>();
    private RelativeLayout addressLayout, popupLayout;
    private boolean isHidden;
    private boolean isLoggedIn;
    public boolean addressChanged = false;
    private boolean canceledPopupEnabled;
    Handler handler;
    private RecyclerView addressRecyclerView;
    private FrameLayout mapContainer2, bottomLayout;
    private CancelTravelDialog cancelDialog2;
    private Handler delayHandler2;
    public int discountValue = 0;

    public int busyCount = 0;

    public long lastUpdateTime = 0L;

    /** Queue of handled travel events; {@link #hasItems()} tells whether it holds any. */
    class StringQueue<T> {
        private LinkedList<T> items = new LinkedList<>();

        public void add(T item) {
            items.addLast(item);
        }

        public int size() {
            return items.size();
        }

        public void clear() {
            items.clear();
        }

        public boolean hasItems() {
            return !items.isEmpty();
        }

        public boolean contains2(T item) {
            return items.contains(item);
        }
    }

    MenuItemAdapter adapter;
    public TextView costTxt;
    private TextView etaTxt;
    private TextView descriptionTxt;
    private BoldTextView creditText, addressText, subtitleText;
    private BoldTextView titleText;
    private BoldTextView searchStatusText;
    private FrameLayout cancelFrame;
    private LinearLayout addressContainer;
    private PercentFrameLayout addressPopup;
    private FrameLayout mapContainer;
    private FrameLayout bottomPanel2;
    private Handler animHandler;
    private Handler uiHandler;
    private Runnable checkTask;
    private List<ServiceCategory> nearbyTaxis;
    private CommentController commentController;
    private AddressInfo appState;
    public ServiceOption selectedService;
    private View rootView;
    /** Taxi marker on the map while the travel is tracked. */
    private AnimatedMarker mapController2;
    public boolean hasOrigin;
    private String pendingEstimate = "";
    private String cancelToken = "";
    private PaymentDialog increaseCreditDialog;
    public CancelPopup cancelDialog;
    public PayTravelCostDialog bottomDialog;
    /**
     * Holds the "finished" marker, so the comment view is dispatched only once per travel. It is
     * emptied when a taxi is confirmed, when none is found and when the choose level is cleared.
     */
    private StringQueue<String> messageQueue;

    /**
     * Handles UI events posted on the event bus, keyed by {@link RequestItem#tag}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiEvents(RequestItem event) {

        // Tags without a case fall to default and are ignored.
        switch (event.tag) {
            case "add_loading_state":
                addLoadingState(event.amount);
                break;
            case "taxi_canceled_operations":
                onTaxiCanceled();
                break;
            case "taxi_not_found_operations":
                onTaxiNotFound(event.message);
                break;
            case "support_canceled_operations":
                onSupportCanceled();
                break;
            case "taxi_put_off_travel_operations":
                onTaxiPutOff();
                break;
            case "update_ui_with_wallet":
                // The new amount is stored and the drawer rebuilt either way. The success toast
                // appears only when the wallet grew.
                if (event.amount > appSettings.getWallet()) {
                    appSettings.setWallet(event.amount);
                    if (adapter != null) {
                        buildDrawerItems();
                        adapter.notifyDataSetChanged();
                    }
                    showToast(UiHelper.getString(R.string.successIncreaseCredit));
                    break;
                }
                appSettings.setWallet(event.amount);
                if (adapter != null) {
                    buildDrawerItems();
                    adapter.notifyDataSetChanged();
                }
                break;
            case "travel_finished_emit":
                stopPollTimer();
                // Run only when something is already queued. If "finished" is present, a repeated
                // emit does nothing. Otherwise the queue is reset to hold just "finished" before
                // the comment view is dispatched.
                if (messageQueue.hasItems() && messageQueue.size() != 0) {
                    if (!messageQueue.contains2("finished")) {
                        messageQueue.clear();
                        messageQueue.add("finished");
                        App.getInstance().getEventDispatcher().dispatch("show_comment_view");
                    }
                    break;
                }
                // Empty queue: first finish of this travel, so mark it and show the comment view.
                messageQueue.add("finished");
                App.getInstance().getEventDispatcher().dispatch("show_comment_view");
                break;
            case "taxi_confirmed_emit":
                // Clearing here lets the next "travel_finished_emit" show the comment view again
                // for this new travel.
                if (messageQueue != null) {
                    messageQueue.clear();
                }
                onMessage(event.status, event.jsonData, event.objData, true);
                break;
            case "travel_started_emit":
                try {
                    // getBoolean throws when "is_paid" is missing or not boolean. The catch below
                    // then also skips onMessage, so the travel-started message is dropped.
                    if (event.jsonData.getBoolean("is_paid")) {
                        getController().setMode(2);
                    }
                    onMessage(event.status, event.jsonData, event.objData, true);
                } catch (Exception e) {
                    // ignored
                }
                break;
            case "period_update":
                startPolling();
                break;
            case "dismiss_pay_cost_dialog":
                try {
                    // Dismissing on a finishing activity can throw, so the dialog is dismissed
                    // only while the activity is alive. The loading dialog is hidden either way.
                    if (!isFinishing() && bottomDialog != null && bottomDialog.isShowing()) {
                        this.bottomDialog.dismiss();
                    }
                    hideLoadingDialog();
                } catch (Exception e) {
                    // ignored
                }
                break;
            case "save_travel_error":
                // Re-enable the request button and the origin marker so the user can retry. This
                // happens for every code, including ones not matched below.
                request_travel_popup_request_btn.setEnabled(true);
                source_destination_chooser_marker_img.setEnabled(true);
                switch (event.code) {
                    case 0:
                        confirmDialog.showBlockDialog(event.message);
                        break;
                    case 1:
                        // Posted back onto the bus, so it returns to this method under
                        // "server_error_dialog".
                        EventBus.getDefault().post(new RequestItem("server_error_dialog"));
                        break;
                    case 2:
                        showToast(event.message);
                        break;
                }
                break;
            case "save_wallet":
                saveWallet(event.amount);
                break;
            case "dismiss_wait_loading":
                hideLoadingDialog();
                break;
            case "change_pay_type_error":
                showToast(event.message);
                break;
            case "bottom_travel_popup_change_value":
                if (costTxt != null) {
                    // A nonzero discount is subtracted before display, followed by a fixed unit
                    // suffix. Example: cost 50000, discount 5000 gives "45000" plus the suffix.
                    if (event.discount != 0) {
                        this.costTxt.setText(String.valueOf(event.cost - event.discount) + " \u062a\u0648\u0645\u0627\u0646 ");
                    } else {
                        this.costTxt.setText(String.valueOf(event.cost) + " \u062a\u0648\u0645\u0627\u0646 ");
                    }
                }
                int padW = getMapPadding();
                // With no travel the bottom padding is 257 dp converted to pixels. During a travel
                // the value 160 is passed as is, without dp conversion.
                int padW2 = appSettings.getTravelId() == null ? UiHelper.dpToPx(257) : 160;

                // All four route keys must be present and numeric. A missing key makes parseDouble
                // throw, and nothing here catches it. The third point stays null while
                // secondDestinationLat is 0.0.
                drawRoute(
                        padW,
                        padW2,
                        new LatLngPoint[]{
                                new LatLngPoint(
                                        Double.parseDouble(routeParams.get("source_lat")),
                                        Double.parseDouble(routeParams.get("source_lan"))
                                ),
                                new LatLngPoint(
                                        Double.parseDouble(routeParams.get("destination_lat")),
                                        Double.parseDouble(routeParams.get("destination_lan"))
                                ),
                                secondDestinationLat != 0.0 ? new LatLngPoint(secondDestinationLat, secondDestinationLan) : null
                        }
                );
                // extraData 0.0 means no second destination. Otherwise event.latitude and
                // event.extraData are its two coordinates.
                if (event.extraData == 0.0) {
                    updateSecondDestination(false, 0D, 0D);
                } else {
                    updateSecondDestination(true,
                            event.latitude,
                            event.extraData);
                }
                break;
            case "dismiss_apploading_on_socket_connected":
                // The address chooser opens on socket connect only if no travel is active, no
                // address layout exists, bookingMode is not 2 and the camera is idle.
                if (appSettings.getTravelId() == null && addressLayout == null
                        && bookingMode != 2 && isCameraIdle()) {
                    showChooseAddressPopup(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... args) {
                            if (bottomPanel2 != null
                                    && searchStatusText != null
                                    && searchStatusText.getText().toString().equalsIgnoreCase(UiHelper.getString(R.string.action_search))
                                    || searchStatusText.getText().toString().equalsIgnoreCase(UiHelper.getString(R.string.searching_source_txt))) {
                                onTravelEnd();
                            } else if (isCameraIdle()
                                    && appSettings.getTravelId() == null
                                    && bookingMode != 2) {
                                onTravelEnd();
                            }
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                }
                // Nudge the camera under the same no-travel conditions.
                if (isCameraIdle()
                        && appSettings.getTravelId() == null
                        && bookingMode != 2)
                    moveMapBy(0, -5);
                // The start loading stays visible until the profile has been loaded.
                if (App.profile != null)
                    hideStartLoading();
                break;
            case "customer_confirm_travel":
                // Reset booking mode and clear map state first, so the find-taxi popup starts on
                // an empty map. Searching starts only after the popup reports success.
                bookingMode = 0;
                clearMarkers2();
                removeAddressPopups();
                resetMap();
                showTaxiFindPopup(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... args) {
                        setSearchingState(true);
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
                break;
            case "try_btn_operations":
                setSearchingState(true);
                break;
            case "server_error_dialog":
                confirmDialog.showServerErrorDialog();
                break;
            case "inTravelPrimaryOperation":
                hideDestinationMarker();
                break;
            case "show_toast":
                App.getInstance().showToast(event.message, this);
                break;
            case "taxi_arrived":
                confirmDialog.showReceiveDialog(UiHelper.getString(R.string.serviceWaitingForYou));
                ab_center_txt.setText(UiHelper.getString(R.string.yourServicesAchive));
                break;
            case "taxi_get_offline":
            case "support_canceled_travel":
                // Going offline and support cancellation clear the stored travel the same way.
                appSettings.setTravelId(null);
                appSettings.setTravelState(null);
                if (popupLayout != null) {
                    removeLoadingLayout();

                }
                break;
            case "taxi_put_off_travel":
                // Stored before the popup is shown, so the travel state already reads
                // "put_off_searching". The popup is added only when none is on screen.
                appSettings.setTravelState("put_off_searching");
                if (popupLayout != null) {
                    removeLoadingLayout();
                }
                if (addressPopup == null)
                    showTaxiFindPopup(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... args) {
                            setSearchingState(true);
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                // The driver-canceled message is skipped while tracking.
                if (!App.tracking)
                    showMessageDialog(UiHelper.getString(R.string.cancel1), UiHelper.getString(R.string.driverCanceled));
                break;
            case "taxi_not_found":
                setSearchingState(false);
                if (messageQueue != null) {
                    // Drop the queued markers so a later travel can show the comment view again.
                    messageQueue.items.clear();
                }
                appSettings.setTravelState("taxi_not_found");
                // The busy message is shown only while not tracking, but the state is stored
                // either way.
                if (!App.tracking) {
                    showMessageDialog(UiHelper.getString(R.string.try_aging), UiHelper.getString(R.string.servicesbusy1));

                }
                break;
            case "taxi_canceled_travel":
                appSettings.setTravelId(null);
                appSettings.setTravelState(null);
                if (popupLayout != null) {
                    this.removeLoadingLayout();
                }
                break;
            case "customer_confirmed":
            case "taxi_founded":
                // Shown only when no find-taxi popup exists, so repeated events do not stack
                // popups.
                if (addressPopup == null)
                    showTaxiFindPopup(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... args) {
                            setSearchingState(true);
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                // The map controller is initialized only while delayHandler2 is null.
                if (delayHandler2 == null)
                    initMapController();
                break;
            case "taxi_confirmed":
                setDrawerLocked(true);
                showChooseAddressPopup(event.callback);
                break;
            case "removeTaxiTrackMarker":
                // The taxi marker is removed only when the camera is idle. The loading layout is
                // removed either way.
                if (mapController2 != null
                        && isCameraIdle()) {
                    removeOverlay(mapController2);
                    mapController2 = null;
                    fitMapBounds();
                }
                if (popupLayout != null) {
                    removeLoadingLayout();
                }
                break;
            case "dismiss_all_dialogs":
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
                break;
            case "travel_started":
                if (hasOrigin) {
                    drawer_icon.setVisibility(View.VISIBLE);
                    this.drawer_icon.setImageResource(R.drawable.ic_instant_support);
                } else {
                    drawer_icon.setVisibility(View.GONE);
                }
                ab_support_btn.setVisibility(View.VISIBLE);
                setDrawerLocked(true);
                showChooseAddressPopup(event.callback);
                break;
            case "taxi_confirmed_operations":
                if (event.flag) {
                    ab_center_txt.setText(UiHelper.getString(R.string.yourServicesAchive));
                } else {
                    ab_center_txt.setText(UiHelper.getString(R.string.serviceOnyourWay));
                }
                break;
            case "travel_started_operations":
                ab_center_txt.setText(UiHelper.getString(R.string.goodTravel));
                if (hasOrigin) {
                    drawer_icon.setVisibility(View.VISIBLE);
                    drawer_icon.setImageResource(R.drawable.ic_instant_support);
                } else {
                    drawer_icon.setVisibility(View.GONE);
                }
                break;
            case "finished_operations":
                appSettings.setTravelId(null);
                appSettings.setTravelState(null);
                if (!App.active) {
                    showMessageDialog(UiHelper.getString(R.string.achiveToDestination), UiHelper.getString(R.string.achiveToDestination2));
                }
                if (mapController2 != null) {
                    removeOverlay(mapController2);
                    mapController2 = null;
                }
                if (popupLayout != null) {
                    removeLoadingLayout();
                }
                break;
            case "customer_canceled_operations":
                if (popupLayout != null) {
                    this.removeLoadingLayout();

                }
                if (addressPopup != null) {
                    removeAddressPopup();
                }
                // With the canceled popup enabled, an existing dialog is shown again. Otherwise a
                // new one is built that the user cannot dismiss with back. The choose level is
                // cleared only when the popup is disabled.
                if (canceledPopupEnabled) {
                    if (cancelDialog2 != null) {
                        cancelDialog2.show();
                        break;
                    }
                    cancelDialog2 = null;
                    cancelDialog2 = new CancelTravelDialog(this);
                    cancelDialog2.setCancelable(false);
                    cancelDialog2.show();
                    break;
                }
                clearChooseLevel();
                break;
            case "track_taxi":
                try {
                    JSONObject jsonObject = event.locationJson;
                    // getString throws JSONException if either key is missing, and that is the
                    // only exception caught below. A non-numeric value makes parseDouble throw
                    // outside the catch.
                    final String location_lat = jsonObject.getString("location_lat");
                    final String location_lan = jsonObject.getString("location_lan");
                    // The first location creates the marker asynchronously. The service icon is
                    // loaded first, and the default drawable is used if loading fails.
                    // mapController2 stays null until a callback runs.
                    if (mapController2 == null) {
                        apiClient.loadMapMarker(selectedService.getServiceTitle(), new ResponseCallback() {
                            @Override
                            public void onSuccess(Object... args) {
                                mapController2 = (AnimatedMarker) addMarkerWithIcon(
                                        new AnimatedMarker(selectedService.getServiceTitle(),
                                                Double.parseDouble(location_lat),
                                                Double.parseDouble(location_lan), 0f),
                                        (Bitmap) args[0]);
                            }

                            @Override
                            public void onError(String message) {
                                mapController2 = (AnimatedMarker) addMarker(
                                        new AnimatedMarker(selectedService.getServiceTitle(),
                                                Double.parseDouble(location_lat),
                                                Double.parseDouble(location_lan), 0f),
                                        R.drawable.map_marker_normal);
                            }
                        });

                    } else {
                        Location startPoint = new Location("point A");
                        startPoint.setLatitude(mapController2.latitude);
                        startPoint.setLongitude(mapController2.longitude);
                        Location endPoint = new Location("point B");
                        endPoint.setLatitude(Double.parseDouble(location_lat));
                        endPoint.setLongitude(Double.parseDouble(location_lan));
                        // distanceTo returns meters. Example: a jump of 0.002 degrees of latitude
                        // is about 222 m, so it takes the direct move branch.
                        double distance = startPoint.distanceTo(endPoint);
                        // Jumps over 200 m rotate and move the marker straight to the new point,
                        // but only while the camera is idle. Shorter steps go through
                        // updateOverlayPosition with the computed bearing.
                        if (distance > 200.0f) {
                            if (isCameraIdle()) {
                                mapController.rotateOverlay(mapController2,
                                        calculateBearing(mapController2.latitude, mapController2.longitude,
                                                Double.parseDouble(location_lat), Double.parseDouble(location_lan)));
                                mapController.moveOverlay(mapController2,
                                        Double.parseDouble(location_lat), Double.parseDouble(location_lan));
                            }
                        } else {
                            updateOverlayPosition(
                                    mapController2,
                                    Double.parseDouble(location_lat),
                                    Double.parseDouble(location_lan),
                                    calculateBearing(
                                            mapController2.latitude, mapController2.longitude,
                                            Double.parseDouble(location_lat), Double.parseDouble(location_lan))
                            );

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CrashReporter.reportCrash(MainActivity.class.getSimpleName(), "track_taxi", e);
                }
                break;
            case "showOptionsResult":
                updateSecondDestination(true, secondDestinationLat,
                        secondDestinationLan);
                break;
            case "dismiss_loading":
                event.listener.dismiss();
                break;
            case "set_pay_to_cash":
                setPaymentMethod(false);
                break;
            case "set_pay_to_wallet":
                setPaymentMethod(true);
                // The required amount is defaultCost minus discountValue. Example: cost "30000",
                // discount 5000, wallet 20000 gives a need of 25000. The credit dialog opens for
                // the 5000 shortfall, and the error color is used. A non-numeric defaultCost makes
                // Integer.valueOf throw.
                if (appSettings.getWallet() < Integer.valueOf(defaultCost) - discountValue) {
                    increaseCreditDialog = new PaymentDialog(MainActivity.this, true,
                            Integer.valueOf(defaultCost) - discountValue - appSettings.getWallet());
                    increaseCreditDialog.show();
                }
                if (appSettings.getWallet() >= Integer.valueOf(defaultCost) - discountValue) {
                    creditText.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                    creditText.setText(UiHelper.getString(R.string.payCredit1));
                    addressText.setText(UiHelper.getString(R.string.payCash));
                    break;
                } else {
                    creditText.setTextColor(getResources().getColor(R.color.error));
                    creditText.setText(UiHelper.getString(R.string.payCash1));
                    addressText.setText(UiHelper.getString(R.string.payCredit));
                    break;
                }
            case "remove_taxi_find_popup":
                removeAddressPopup();
                break;
            case "clear_choose_level":
                // Stop polling first, so no poll result arrives while the travel state is torn
                // down.
                stopPollTimer();
                handler = null;
                resetRide();
                appState = null;
                delayHandler = null;
                // Payment type goes back to its initial "wallet" value.
                paymentType = "wallet";
                addressChanged = false;
                App.getInstance().getPreferences().setPayk(false);
                App.getInstance().getPreferences().setTruck(false);
                dismissDialog();
                if (hasLayer("options_controller"))
                    removeLayer("options_controller");
                if (confirmDialog != null) {
                    // Pending dialogs are cleared before the main dialog is dismissed, so none
                    // opens after the reset.
                    confirmDialog.clearPendingDialogs();
                    confirmDialog.dismissMainDialog();
                    confirmDialog.externalDialog = null;
                }
                couponCode2 = "";
                if (mapController2 != null) {
                    removeOverlay(mapController2);
                    mapController2 = null;
                }
                // Each dialog is dismissed if showing and then nulled. The next travel therefore
                // builds fresh instances instead of reusing old ones.
                if (cancelDialog2 != null) {
                    if (cancelDialog2.isShowing()) {
                        cancelDialog2.dismiss();

                    }
                    cancelDialog2 = null;
                }
                if (bottomDialog != null) {
                    if (bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                    bottomDialog = null;

                }
                if (bottomSheet != null) {
                    if (bottomSheet.isShowing()) {
                        bottomSheet.dismiss();
                    }
                    bottomSheet = null;

                }
                clearMarkers2();
                ab_center_txt.setText(R.string.searching_source_actionbar_txt);
                ab_support_btn.setVisibility(View.GONE);
                request_travel_popup_request_btn.setEnabled(true);
                bookingMode = 0;

                if (cancelDialog != null) {
                    if (cancelDialog.isShowing()) {
                        cancelDialog.dismiss();
                    }
                    cancelDialog = null;
                }
                hasDiscount = false;
                discountCode = "";
                setPaymentWallet(true);
                cancelToken = "";
                drawer_icon.setVisibility(View.VISIBLE);
                pendingEstimate = "";

                ab_cancel_btn.setVisibility(View.GONE);
                map_search_btn.setVisibility(View.VISIBLE);
                messageQueue.items.clear();
                nearbyTaxis = null;
                setupDrawer();
                // Second-destination coordinates are dropped from the route parameters.
                routeParams.remove("second_destination_lat");
                routeParams.remove("second_destination_lan");
                source_destination_chooser_marker_img.setEnabled(true);
                cancelReason = "";
                destinationPlaceId = "";
                // Travel id and state are cleared before the popups are removed.
                appSettings.setTravelId(null);
                appSettings.setTravelState(null);
                appSettings.setTravelId(null);

                if (addressPopup != null) {
                    removeAddressPopup();
                }
                if (popupLayout != null) {
                    removeLoadingLayout();

                }
                source_destination_chooser_marker_img.setImageResource(R.drawable.pin_home);
                source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
                request_travel_popup.setVisibility(View.GONE);
                // Remove the strike-through applied when a discount was shown, and hide the
                // discounted price.
                request_travel_popup_cost_txt.setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                request_travel_popup_discounted_txt.setText("");
                request_travel_popup_discounted_txt.setVisibility(View.GONE);
                setDrawerLocked(false);
                drawer_icon.setImageResource(R.drawable.ic_menu);

                // The address chooser reopens only while the camera is idle.
                if (isCameraIdle())
                    showChooseAddressPopup(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... args) {
                            if (bottomPanel2 != null)
                                bottomPanel2.setVisibility(View.VISIBLE);
                            if (cancelFrame != null)
                                cancelFrame.setVisibility(View.GONE);
                            if (addressRecyclerView != null)
                                addressRecyclerView.setVisibility(View.GONE);
                            if (searchStatusText != null) {
                                searchStatusText.setText(getString(R.string.searching_source_txt));
                            }
                            confirmBtn.setText(UiHelper.getString(R.string.selectOrigin));
                            bottomLayout.setVisibility(View.VISIBLE);
                            if (apiClient != null) {
                                // Reverse-geocode the current map center, so the origin text
                                // matches the pin shown after the reset.
                                apiClient.getAddressForLocation(0, String.valueOf(getMapCenter().latitude), String.valueOf(getMapCenter().longitude));
                                LocationRequest2.Builder builder = new LocationRequest2.Builder();
                                builder.latitude(String.valueOf(getMapCenter().latitude));
                                builder.longitude(String.valueOf(getMapCenter().longitude));
                                apiClient.getPlaceName(builder.build());
                            }
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                // Runs last, after all views and dialogs have been reset.
                resetTravelState();
                break;
            case "check_app_options":
                // Profile flags are refreshed before the drawer items and scheduled button are
                // rebuilt from them. With no profile nothing changes.
                if (App.getProfile() != null) {
                    App.getProfile().refresh();
                    canceledPopupEnabled = App.getProfile().isCanceledPopupEnabled();
                    isHidden = App.getProfile().isHidden();
                    hasOrigin = App.getProfile().hasOrigin();
                    isLoggedIn = App.getProfile().isLoggedIn();
                    buildDrawerItems();
                    updateScheduledButtonVisibility();
                }
                break;
            case "show_google_play_service_dialog":
                if (confirmDialog != null)
                    confirmDialog.showUpdateGooglePlayDialog(new BaseView() {
                        @Override
                        public Activity getActivity() {
                            return MainActivity.this;
                        }

                        @Override
                        public void hideMessage(Object... args) {
                            // Declining the Google Play services update closes the activity.
                            finish();
                        }

                        @Override
                        public void showMessage(Object... args) {
                            try {
                                // Opens the Play Store page for Google Play services. If no
                                // activity can handle the intent, startActivity throws first. In
                                // that case finish and killProcess are skipped, and the app stays
                                // open with a toast.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                                startActivity(intent);
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } catch (ActivityNotFoundException e) {
                                showToast(UiHelper.getString(R.string.browserError));
                            }
                        }
                    });
                break;
            case "submit_travel_options":
                removeLayer("options_controller");
                // With no travel yet, the options only lead to a price estimate. With an existing
                // travel id the order is submitted with the discount and extra values.
                if (appSettings.getTravelId() == null) {
                    requestPriceEstimate(event.location);
                } else submitOrder(event.location, event.discount, event.extra);
                break;
            // "travel_is_paid" is listed on purpose and, like unknown tags, does nothing.
            case "travel_is_paid":
            default:
                break;
        }
    }

}
