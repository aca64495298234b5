package ir.lorrilix.passenger.activities;
import android.app.Dialog;
import android.content.Intent;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.material.navigation.NavigationView;
import core.app.callbacks.ActionCallback;
import app.preferences.AppPreferences;
import app.model.AddressInfo;
import core.app.models.DiscountRequest;
import app.model.ServiceCategory;
import app.model.ServiceOption;
import app.model.ServiceOption3;
import app.presenter.TravelApi;
import app.repo.ScreenView;
import app.repo.ViewRegistry;

import ir.lorrilix.passenger.Controllers.Comment.CommentController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.CancelTravelDialog;
import ir.lorrilix.passenger.dialogs.PeykDetailsDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.AppDialog;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.lorrilix.passenger.utils.RequestCallback;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.lorrilix.passenger.utils.SocketCallbackEvent;
import ir.lorrilix.passenger.utils.TravelInfo;
import ir.lorrilix.passenger.utils.UiEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener, ViewRegistry.MessageListener, ViewRegistry.SelectionListener, ViewRegistry.FinishListener, ScreenView {


    @BindView
    DrawerLayout mDrawerLayout;

    public java.lang.String realCarCode;

    AppDialog loadingView;

    /**
     * Ids in this set act as flags. 0 and 1 must both be present before call_back_function events
     * are handled, and 2 and 3 pick the branch for Loading_fragment_update_state.
     */
    public volatile Set<Integer> requestIds = new HashSet<>();
    private List<ServiceCategory> nearbyTaxis;
    private boolean canceledPopupEnabled;
    Handler uiHandler;

    private AddressInfo appState;
    private View rootView;
    private LinearLayout addressContainer;

    @BindView
    AppCompatImageView map_search_btn;
    private BoldTextView subtitleText;
    private Handler animHandler;
    private ImageView driverImg;

    @BindView
    public LinearLayout request_travel_popup;
    @BindView
    public RialTextView request_travel_popup_cost_txt;
    @BindView
    public RialTextView request_travel_popup_discounted_txt;
    @BindView
    public BoldTextView request_travel_popup_cost_unit;

    private RelativeLayout addressLayout;
    private FrameLayout mapContainer2;
    private TextView descriptionTxt;


    @BindView
    BoldTextView ab_center_txt;
    private CustomButton cancelButton;

    private CommentController commentController;
    public boolean hasOrigin;
    private LinearLayout bottomPanel;
    private boolean isLoggedIn;
    private PercentFrameLayout addressPopup;
    private RecyclerView addressRecyclerView;
    private BoldTextView bigHintText;
    private boolean canCallDriver = false;
    private Dialog loadingDialog;
    private java.lang.String driverPhone2;
    private java.lang.String driverPhone;
    /**
     * Holds the travel states already handled, so a repeated callback for the same state can be
     * dropped.
     */
    private StringQueue<java.lang.String> messageQueue;

    @BindView
    ImageView source_destination_chooser_marker_img;
    public int discountValue = 0;


    public int busyCount = 0;
    public int bookingMode = 0;

    public boolean addressChanged = false;
    public boolean hasDiscount = false;
    public boolean isLoadingState = false;
    public TextView costTxt;
    public TextView statusTxt;
    public java.lang.String destinationAddress2 = "";
    public java.lang.String driverName = "";
    public java.lang.String couponCode = "";
    public java.lang.String addressLine = "";
    public java.lang.String travelId = "";

    private java.lang.String cancelReason = "";

    public java.lang.String destinationPlaceId = "";
    public java.lang.String targetPlaceId = "";
    public java.lang.String discountCode = "";

    /**
     * Stays "wallet" until a call_back_function event overwrites it with the server's
     * payment_type.
     */
    public java.lang.String paymentType = "wallet";

    /**
     * Shown as the cost when no discount applies. It is overwritten with the server cost on each
     * call_back_function.
     */
    public java.lang.String defaultCost = "0";

    public java.lang.String bookingTime = "";

    public java.lang.String carCode = "";

    /**
     * Reset to 1 on every call_back_function and replaced only when the driver data parses as far
     * as driver_rate.
     */
    private int driverRate;

    private java.lang.String carModelColor = "";
    private CancelTravelDialog cancelDialog2;
    private java.lang.String cancelToken = "";

    public ServiceOption selectedService;
    private List<ServiceOption3> cityList;
    private Handler timerHandler;

    /**
     * Compared against the name of the top back-stack entry in onBackPressed. Only fragments with
     * one of these names are closed by the back key.
     */
    private java.lang.String[] drawerItemKeys = new java.lang.String[]{
            "support_item",
            "travel_list_item",
            "setting_item",
            "free_travel_item",
            "transaction_list",
            "edit_info"};

    public TravelApi apiClient;

    AppPreferences appSettings;
    public PeykDetailsDialog pendingDialog;
    /**
     * Integer cost from the last callback or request, before discount. The discount is subtracted
     * from it for display, e.g. 50000 - 10000 shows 40000.
     */
    public int costResult;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode 4, 5 and 6 branches below are reached only when requestCode is neither 2
        // nor 100 with data. A result for request 2 never reaches them, whatever its resultCode.
        if (requestCode == 2) {
            if (resultCode == 2) {
                // With a travel id stored, the discount is sent to the server and applied only if
                // it accepts. Without one, it is applied locally to the request popup.
                if (appSettings.getTravelId() != null) {
                    showLoadingDialog();
                    apiClient.getConnectionManager().send(new DiscountRequest(secondDestinationLat, secondDestinationLan,
                            data.getStringExtra("discount_code"), data.getIntExtra("discount_value", 0), costResult, cityList), new RequestCallback.Listener() {
                        @Override
                        public void onSuccess(java.lang.Object... args) {
                            EventBus.getDefault().post(new UiEvent("dismiss_loading", loadingView));
                            // View updates go through runOnUiThread whichever thread delivers the
                            // callback. The dismiss event above is posted first, so loading is
                            // hidden even when the server refuses the discount.
                            runOnUiThread(() -> {
                                if ((Boolean) args[0]) {
                                    discountValue = data.getIntExtra("discount_value", 0);
                                    discountCode = data.getStringExtra("discount_code");
                                    EventBus.getDefault().post(new UiEvent("update_discount_value"));
                                    // A zero discount shows defaultCost instead of a subtraction
                                    // result.
                                    if (discountValue != 0) {
                                        costTxt.setText(String.valueOf(costResult - discountValue) + " \u062a\u0648\u0645\u0627\u0646 ");
                                    } else {
                                        costTxt.setText(defaultCost + " \u062a\u0648\u0645\u0627\u0646 ");
                                    }
                                } else {
                                    showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.default_error_message));
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            hideLoadingDialog();
                            showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.default_error_message));
                        }
                    });
                } else {
                    discountValue = data.getIntExtra("discount_value", 0);
                    discountCode = data.getStringExtra("discount_code");
                    if (discountValue != 0) {
                        // The full cost goes into the discounted view and is struck through. The
                        // cost view gets the reduced amount, e.g. costResult 50000 with discount
                        // 10000 shows 50000 crossed out and 40000.
                        request_travel_popup_discounted_txt.setText(costResult + " \u062a\u0648\u0645\u0627\u0646");
                        request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
                        // Paint flags are copied from the cost view and combined with
                        // strike-through. Only the discounted view is crossed out.
                        request_travel_popup_discounted_txt.setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
                        request_travel_popup_cost_txt.setTextSize(28F);
                        request_travel_popup_cost_txt.setText(String.valueOf(costResult - discountValue));
                        request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
                    } else {
                        request_travel_popup_cost_txt.setTextSize(28F);
                        request_travel_popup_cost_txt.setText(request_travel_popup_cost_txt.formatText(String.valueOf(costResult)));
                        request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (requestCode == 100 && data != null) {
            ArrayList<java.lang.String> listString = data.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS);
            EventBus.getDefault().post(new UiEvent("google_speech_result", listString.get(0)));
        } else if (resultCode == 4) {
            // Set before onAddressSelected so the handler already sees the loading state. Missing
            // coordinates arrive as 0.
            isLoadingState = true;
            onAddressSelected(data.getStringExtra("address"),
                    data.getDoubleExtra("place_lat", 0),
                    data.getDoubleExtra("place_lan", 0),
                    data.getStringExtra("place_id"));
        } else if (resultCode == 5) {
            EventBus.getDefault().post(new UiEvent("second_destination_detail",
                    data.getStringExtra("second_destination_place_name"),
                    data.getDoubleExtra("second_destination_lat", 0),
                    data.getDoubleExtra("second_destination_lan", 0)));
        } else if (resultCode == 6) {
            // Unlike resultCode 5, which only forwards the values in an event, these fields are
            // stored before sendRequest(5, true) is called.
            secondDestinationLat = data.getDoubleExtra("second_destination_lat", 0);
            secondDestinationLan = data.getDoubleExtra("second_destination_lan", 0);
            secondDestinationName = data.getStringExtra("second_destination_place_name");
            sendRequest(5, true);
        }
    }

    /**
     * EventBus ASYNC mode runs this off the main thread. View work below is done directly only
     * when the Looper check confirms the main thread; otherwise it is posted as a UiEvent.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAsyncEvents(SocketCallbackEvent event) {
        switch (event.type) {
            case "Loading_fragment_update_state":
                // When offline, the loading state is cleared whatever the request ids. When
                // online, updateLoadingState runs only while id 2 is absent. Id 3 decides between
                // keeping the origin marker and removing it first.
                if (App.getInstance().getNetworkMonitor().isConnected()) {
                    if (requestIds.contains(3)) {
                        if (!requestIds.contains(2)) {
                            updateLoadingState();
                        } else {
                            EventBus.getDefault().post(new UiEvent("dismiss_apploading_on_socket_connected"));
                        }
                    } else {
                        removeOriginMarker();
                        if (!requestIds.contains(2))
                            updateLoadingState();
                    }
                } else
                    setLoadingState(false, true);
                break;
            case "call_back_function":
                // Events arriving while id 0 or 1 is missing are ignored completely.
                if (requestIds.contains(0) && requestIds.contains(1)) {
                    try {
                        // skip a state that was already handled
                        if (event.checkDuplicate) {
                            // With the queue enabled and non-empty, a state already queued ends
                            // the whole method. Otherwise the queue is reset to hold just this
                            // state. So A, A drops the second A, but A, B, A handles all three,
                            // because B replaced A.
                            if (messageQueue.isEnabled() && messageQueue.size() != 0) {
                                if (messageQueue.items.contains(event.state))
                                    return;
                                messageQueue.items.clear();
                                messageQueue.add(event.state);
                            } else {
                                messageQueue.add(event.state);
                            }
                        }
                        EventBus.getDefault().post(new UiEvent("inTravelPrimaryOperation"));
                        driverRate = 1;
                        // Every getter here throws JSONException on a missing key. That jumps to
                        // the report below, skips the state switch, and leaves the fields assigned
                        // so far with their new values.
                        defaultCost = String.valueOf(event.data.getInt("cost"));
                        costResult = event.data.getInt("cost");
                        final java.lang.String serviceType = event.data.getString("service_type");
                        travelId = event.data.getString("service_type_id");
                        selectedService.setType(serviceType);
                        selectedService.setName(serviceType);

                        // Categories are loaded only once; a non-null list is kept as it is.
                        if (nearbyTaxis == null)
                            loadServiceCategories();

                        // Without "options", cityList keeps its previous value.
                        if (event.data.has("options")) {
                            cityList = GsonHelper.parseOptions(event.data.getJSONArray("options").toString());
                        }
                        App.getInstance().getPreferences().setPayk(serviceType.equals("delivery"));


                        // Any failure in this block is swallowed. Driver fields set before the
                        // failing key keep new values, later ones keep old values, and processing
                        // continues.
                        try {
                            if (event.driverData != null && event.driverData.has("model")) {
                                carModelColor = event.driverData.getString("model") + " " + event.driverData.getString("car_color");
                                carCode = event.driverData.getString("car_code");
                                realCarCode = event.driverData.getString("car_code_base");
                                driverName = event.driverData.getString("driver_name");
                                driverPhone = event.driverData.getString("driver_phone_number");
                                couponCode = event.driverData.getString("driver_avatar");
                                bookingTime = event.driverData.getString("car_plate_type");
                                driverRate = event.data.getInt("driver_rate");
                                // driverPhone2 receives remaning_time as a string, and couponCode
                                // and bookingTime above receive driver_avatar and car_plate_type.
                                driverPhone2 = String.valueOf(event.data.getInt("remaning_time"));

                                if (appState == null)
                                    appState = new AddressInfo();


                                // Receiver data is read only when driverData has "model". The
                                // setters are filled with full_name, phone_number, address, info
                                // and afterpay in that order.
                                JSONObject receiverInfo = event.data.getJSONObject("receiver");
                                appState.setSourceAddress(receiverInfo.getString("full_name"));
                                appState.setDestinationAddress(receiverInfo.getString("phone_number"));
                                appState.setSourceTitle(receiverInfo.getString("address"));
                                appState.setDestinationTitle(receiverInfo.getString("info"));
                                appState.setConfirmed(receiverInfo.getBoolean("afterpay"));
                            }
                        } catch (Exception e) {
                        }

                        // cancelReason receives share_link.
                        cancelReason = event.data.getString("share_link");
                        final double sourceLat = event.data.getDouble("source_lat");
                        final double sourceLan = event.data.getDouble("source_lan");
                        final boolean isArrived = event.data.getBoolean("is_arrived");


                        // addressChanged changes only when "schedule" is present.
                        if (event.data.has("schedule"))
                            addressChanged = event.data.getJSONObject("schedule").getBoolean("scheduled");


                        routeParams.put("source_lat", String.valueOf(sourceLat));
                        routeParams.put("source_lan", String.valueOf(sourceLan));

                        secondDestinationLat = event.data.getDouble("second_destination_lat");
                        secondDestinationLan = event.data.getDouble("second_destination_lan");
                        secondDestinationName = event.data.getString("second_destination_place");

                        destinationPlaceId = event.data.getString("source_place_id");
                        targetPlaceId = event.data.getString("destination_place_id");

                        java.lang.String source_place = event.data.getString("source_place");
                        java.lang.String destination_place = event.data.getString("destination_place");

                        // Server values for discount_code and discount_amount replace any discount
                        // chosen locally.
                        discountCode = event.data.getString("discount_code");

                        final double destinationLan = event.data.getDouble("destination_lan");
                        final double destinationLat = event.data.getDouble("destination_lat");
                        final java.lang.String sourcePlace = event.data.getString("source_place");
                        final java.lang.String destinationPlace = event.data.getString("destination_place");

                        routeParams.put("destination_lat", String.valueOf(destinationLat));
                        routeParams.put("destination_lan", String.valueOf(destinationLan));

                        paymentType = event.data.getString("payment_type");
                        hasDiscount = event.data.getBoolean("is_paid");

                        java.lang.String fullDate = event.data.getString("full_date");

                        discountValue = event.data.getInt("discount_amount");
                        canCallDriver = event.data.getBoolean("secure_call");

                        final java.lang.String id = event.data.getString("_id");

                        // The travel id is stored before the state switch, so taxi_founded below
                        // reads the id of this event into cancelToken.
                        appSettings.setTravelState(event.state);
                        {
                            appSettings = new AppPreferences(this);
                            appSettings.setTravelId(id);
                        }

                        EventBus.getDefault().post(new UiEvent("add_loading_state", 2));

                        switch (event.state) {
                            case "taxi_founded":
                                cancelToken = appSettings.getTravelId();
                                EventBus.getDefault().post(new UiEvent("taxi_founded"));
                                break;

                            case "taxi_canceled":
                                onTaxiCanceled();
                                break;
                            case "support_canceled":
                                onTaxiOffline();
                                break;
                            case "customer_confirmed":
                                confirmCustomer();
                                break;
                            case "taxi_confirmed":
                                boolean state = isArrived;
                                // Only the main-thread path also updates the drawer icon.
                                // onTaxiConfirmed runs after either path.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    updateDrawerIcon();
                                    setDrawerLocked(true);
                                    applyTravelInfo(new TravelInfo(discountValue, hasDiscount, defaultCost, driverPhone2, id, carModelColor, driverName, driverPhone,
                                            sourceLat, sourceLan, destinationLat, destinationLan, paymentType, sourcePlace, destinationPlace, couponCode, carCode, realCarCode, driverRate, state));
                                } else {
                                    EventBus.getDefault().post(new UiEvent("taxi_confirmed",
                                            new TravelInfo(discountValue, hasDiscount, defaultCost, driverPhone2, id, carModelColor, driverName,
                                                    driverPhone, sourceLat, sourceLan, destinationLat, destinationLan, paymentType, sourcePlace, destinationPlace, couponCode, carCode, realCarCode, driverRate, state)));
                                }
                                onTaxiConfirmed(isArrived);
                                break;
                            case "put_off_searching":
                                onTaxiPutOff();

                                break;
                            case "taxi_not_found":
                                // With the address popup showing, the not-found handling gets the
                                // travel id. Otherwise the choose level is simply cleared.
                                if (addressPopup != null && addressPopup.getVisibility() == View.VISIBLE)
                                    onTaxiNotFound(id);
                                else
                                    clearChooseLevel();
                                break;
                            case "customer_canceled":
                                // The canceled operations are posted only when no cancel dialog
                                // exists.
                                if (cancelDialog2 == null)
                                    EventBus.getDefault().post(new UiEvent("customer_canceled_operations"));
                                break;
                            case "travel_started":
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    setDrawerLocked(true);
                                    applyTravelInfo(new TravelInfo(discountValue, hasDiscount, defaultCost, driverPhone2, id, carModelColor, driverName, driverPhone,
                                            sourceLat, sourceLan, destinationLat, destinationLan, paymentType, sourcePlace, destinationPlace, couponCode, carCode, realCarCode, driverRate, isArrived));
                                } else {
                                    EventBus.getDefault().post(new UiEvent("travel_started",
                                            new TravelInfo(discountValue, hasDiscount, defaultCost, driverPhone2, id, carModelColor, driverName,
                                                    driverPhone, sourceLat, sourceLan, destinationLat, destinationLan, paymentType, sourcePlace, destinationPlace, couponCode, carCode, realCarCode, driverRate, isArrived)));
                                }
                                showTravelStarted(event.state, event.data, event.driverData);
                                break;
                            // searching, taxi_refused and customer_waiting are all handled like
                            // customer_confirmed.
                            case "searching":
                                confirmCustomer();
                                break;
                            case "taxi_refused":
                                confirmCustomer();
                                break;
                            case "customer_waiting":
                                confirmCustomer();
                                break;
                            case "finished":
                                App.getInstance().getMessageLiveData().postMessage("show_comment_view");
                                break;
                            case "finish_commented":
                                onOperationsFinished();
                                break;
                            case "none":
                                clearChooseLevel();
                                break;
                            // Unknown states clear the choose level, the same as "none".
                            default:
                                clearChooseLevel();
                                break;
                        }
                    } catch (JSONException e) {
                        CrashReporter.reportCrash(MainActivity.class.getSimpleName(), "call_back_function", e);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // This check comes first, so its branch takes priority over every fragment, dialog and
        // booking step below.
        if (mDrawerLayout.e(5)) {
            mDrawerLayout.a(5);
        } else if (m().c() == 0) {
            // select_city_controller is removed only when a city is already selected. With no
            // city, the checks continue with search_controller.
            if (!TextUtils.isEmpty(appSettings.getSelectedCity()) && hasFragment("select_city_controller"))
                removeFragment("select_city_controller");
            else if (hasFragment("search_controller"))
                removeFragment("search_controller");
            else if (hasFragment("options_controller"))
                removeFragment("options_controller");
            else if (pendingDialog != null) {
                // Any exception from dismissing the pending dialog is ignored, and the back press
                // ends there.
                try {
                    dismissDialog();
                } catch (Exception ignored) {
                }
            } else if (bookingMode != 0) {
                // While the address popup exists or a travel id is stored, the booking steps are
                // not unwound here.
                if (addressPopup != null || appSettings.getTravelId() != null)
                    handleBackPress();

                else {
                    // A bookingMode other than 1 or 2 gets only onDestinationCleared.
                    onDestinationCleared(bookingMode);
                    if (bookingMode == 1) {
                        ab_center_txt.setText(ir.qteam.easytaxi.passenger.R.string.searching_source_actionbar_txt);
                        clearChooseLevel();
                    } else if (bookingMode == 2) {
                        if (hasFragment("options_controller"))
                            removeFragment("options_controller");
                        if (addressLayout != null)
                            addressLayout.setVisibility(View.VISIBLE);
                        nearbyTaxis = null;
                        map_search_btn.setVisibility(View.VISIBLE);
                        request_travel_popup_discounted_txt.setVisibility(View.GONE);
                        ab_center_txt.setText(ir.qteam.easytaxi.passenger.R.string.searching_destination_actionbar_txt);
                        request_travel_popup.setVisibility(View.GONE);
                        source_destination_chooser_marker_img.setImageResource(ir.qteam.easytaxi.passenger.R.drawable.pin_destination);
                        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
                        source_destination_chooser_marker_img.setEnabled(true);
                        bookingMode = 1;


                        // Leaves 160dp at the top and bottom of the map for the action bar and
                        // bottom panels.
                        setMapPadding(0, UiHelper.dpToPx(160), 0, UiHelper.dpToPx(160));

                        // The address popup and address fetch run only when the camera is idle.
                        // The state reset and drawer lock below run either way.
                        if (isCameraIdle()) {
                            showChooseAddressPopup(new ActionCallback() {
                                @Override
                                public void onSuccess(Object... args) {
                                    clearMarkers2();
                                    if (bigHintText != null)
                                        bigHintText.setText(ir.qteam.easytaxi.passenger.R.string.searching_destination_txt);
                                    if (apiClient != null)
                                        apiClient.fetchAddress(1, String.valueOf(getMapCenter().latitude),
                                                String.valueOf(getMapCenter().longitude));
                                }

                                @Override
                                public void onError(java.lang.String message) {
                                }
                            });
                        }
                        resetTravelState();
                        setDrawerLocked(true);
                    }
                }

            } else {
                handleBackPress();
            }
        } else if (m().c() > 0) {
            // Only a top entry whose name matches a drawer key is closed. Any other entry makes
            // the back key do nothing.
            for (int i = 0; i < drawerItemKeys.length; i++) {
                if (m().b(m().c() - 1).getName().equals(drawerItemKeys[i])) {
                    ((SlideFragment) getTopFragment()).close();
                }
            }
        } else {
            handleBackPress();
        }
    }
}
