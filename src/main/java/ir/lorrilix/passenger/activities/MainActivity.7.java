package ir.lorrilix.passenger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;
import app.adapters.MenuItemAdapter;
import app.api.ResultCallback;
import h.a.a.c.marker.LatLngPoint;
import app.model.PaymentState;
import app.model.ServiceArea;
import app.preferences.AppPreferences;
import app.presenter.TravelApi;
import app.repo.BaseView;
import app.repo.ScreenView;
import app.repo.ViewRegistry;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.TravelRecieptDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.lorrilix.passenger.utils.MainDialogs;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.SocketCallbacks;
import ir.qteam.easytaxi.passenger.R;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import org.greenrobot.eventbus.c_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main passenger screen. In bookingMode the code treats 0 as the origin step and 1 as the
 * destination step; showDestinationStep sets 2. Methods that touch bookingDialogHolder, apiClient
 * or confirmBtn expect them to be set.
 */
public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener,
        ViewRegistry.MessageListener, ViewRegistry.SelectionListener, ViewRegistry.FinishListener, ScreenView {

    private LoadingDialog bottomDialogHolder;
    private Dialog loadingDialog;
    private Runnable pollRunnable;
    Handler handler;
    private Runnable checkTask;
    AppPreferences appSettings;
    public MainDialogs confirmDialog;
    MenuItemAdapter adapter;
    public TravelApi apiClient;
    private int driverRate;
    public TravelRecieptDialog bottomSheet;
    private StringQueue<String> messageQueue;
    private View contentView;
    private Animation rotateAnimation;
    private TextView hintText;
    private BoldTextView addressText;
    private BoldTextView creditText;
    private boolean isTravelStartEmitted;
    private BoldTextView subtitleText;
    private PercentFrameLayout addressPopup;
    private RelativeLayout addressLayout;
    private FrameLayout mapContainer;
    @BindView
    DrawerLayout mDrawerLayout;
    @BindView
    RelativeLayout main_page_layout;
    @BindView
    AppCompatImageView map_search_btn;
    private FrameLayout bottomLayout;
    private FrameLayout cancelFrame;
    @BindView
    public LinearLayout request_travel_popup;
    @BindView
    ProgressBar request_travel_popup_around_taxi_loading;
    @BindView
    public RialTextView request_travel_popup_cost_txt;
    @BindView
    public BoldTextView request_travel_popup_cost_unit;
    @BindView
    public RialTextView request_travel_popup_discounted_txt;
    private FrameLayout mapContainer2;
    @BindView
    BoldTextView second_destination;
    @BindView
    ImageView source_destination_chooser_marker_img;
    private BoldTextView etaTxt;
    private BoldTextView destinationAddressText;
    private RecyclerView addressRecyclerView;
    private CustomButton confirmBtn;
    private RelativeLayout topLayout;
    private FrameLayout overlayFrame;
    /**
     * Ids from addRequestId land here. A HashSet keeps each id once, so reporting the same step
     * twice changes nothing. volatile covers the field reference, not the set's own methods.
     */
    public volatile Set<Integer> loadedSteps = new HashSet<Integer>();
    public int discountValue = 0;
    public int bookingMode = 0;
    private int initialZoomDone = 0;
    public boolean hasDiscount = false;
    public boolean hasMapMoved = false;
    public boolean isLoadingState = false;
    public String originAddress = "";
    public String addressLine = "";
    public String cancelReason = "";
    public String destinationPlaceId = "";
    public String couponCode2 = "";
    /**
     * setPaymentMethod(true) and setPaymentWallet(true) reset this to the same default.
     */
    public String paymentType = "wallet";
    /**
     * Parsed with Integer.valueOf in setPaymentMethod(false), so it must stay plain decimal digits
     * ("12000" gives 12000). Anything else throws NumberFormatException.
     */
    public String defaultCost = "0";
    private String cancelToken = "";
    // Socket events whose listeners are trimmed in onFinishRequested
    private String[] notificationEvents = {"taxi_arrived", "taxi_get_offline", "support_canceled_travel",
            "taxi_put_off_travel", "taxi_not_found", "taxi_canceled_travel", "travel_finished", "taxi_confirmed",
            "travel_started", "travel_is_paid", "taxi_tracking_activate", "exit"};
    private Handler uiHandler;

    /**
     * FIFO wrapper over a LinkedList: add appends at the tail, and contains compares with equals.
     * onCreditIncreased clears items through the field directly.
     */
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

        public boolean contains(T item) {
            return items.contains(item);
        }
    }

    /**
     * Posts checkTask once, 7000 ms ahead, only while initialZoomDone is 0 or there is no travel
     * id. Otherwise it stops the task. The Runnable is built once and reused. Each call queues one
     * more run, so calls made before the delay ends stack up. Errors from requestLocation are
     * swallowed.
     */
    public void scheduleRefresh() {
        try {
            if (initialZoomDone == 0 || appSettings.getTravelId() == null) {
                if (uiHandler == null)
                    uiHandler = new Handler(Looper.getMainLooper());
                if (checkTask == null) {
                    checkTask = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                requestLocation();
                            } catch (Exception ignored) {
                            }
                        }
                    };
                }
                if (uiHandler != null && checkTask != null)
                    uiHandler.postDelayed(checkTask, 7000);
            } else {
                stopCheckTask();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Any failure to launch is swallowed, such as no app handling the intent. The caller then gets
     * neither a result nor an exception.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception ignored) {

        }
    }

    /**
     * The animation is loaded once and shared. A view that already has an animation is left alone,
     * so repeated calls do not restart the spin.
     */
    public void start_rotate_anim(View view) {
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        }
        if (view.getAnimation() == null) {
            view.startAnimation(rotateAnimation);
        }
    }

    public void onCommentSubmitted() {
        // Items are rebuilt before notifyDataSetChanged so the drawer redraws from the new list.
        if (adapter != null) {
            buildDrawerItems();
            adapter.notifyDataSetChanged();
        }
        showToast(UiHelper.getCachedString(R.string.comment_sending_success_toast_txt));
        closeController("comment-view");
        clearChooseLevel();
    }

    /**
     * Order matters. Location off leads to the settings dialog. Nothing happens unless the camera
     * is idle. Either fine or coarse permission is enough. A null last location leaves the camera
     * where it is; otherwise it animates to zoom 15 and stores the customer position.
     */
    public void locateUser() {
        if (!isLocationEnabled()) {
            showLocationSettingsDialog();
        } else if (isCameraIdle()) {
            if (googleApiClient != null && googleApiClient.b()) {
                if (d.h.e.b.a(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        d.h.e.b.a(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    if (mLastLocation != null) {
                        double lat = mLastLocation.getLatitude();
                        double lng = mLastLocation.getLongitude();
                        customerLat = mLastLocation.getLatitude();
                        customerLan = mLastLocation.getLongitude();
                        animateCameraTo(new LatLngPoint(lat, lng), 15);
                    }
                }

            }
        }
    }

    public void openDrawer() {
        mDrawerLayout.f(Gravity.RIGHT);

    }

    public void resetTravelOrigin() {
        couponCode2 = "";
        // bottomDialogHolder must be non-null here, or this throws.
        bottomDialogHolder.dismiss();
    }

    public void dismissDialog2() {
        bottomDialogHolder.dismiss();
    }

    public void removeAddressPopups() {
        if (main_page_layout.findViewById(R.id.address_popups) != null) {
            main_page_layout.removeView(main_page_layout.findViewById(R.id.taxi_find_lay));
        }
    }

    /**
     * Detaches the popup from whatever parent holds it. The field is cleared even if removal
     * throws, so a second call does nothing.
     */
    public void removeAddressPopup() {
        if (addressPopup != null) {
            ViewGroup parent = (ViewGroup) addressPopup.getParent();
            if (parent != null) {
                try {
                    parent.removeView(addressPopup);
                } catch (Exception ignored) {

                }
            }

        }
        addressPopup = null;
    }

    /**
     * true selects wallet, false selects cash. The two labels swap so one shows the current method
     * and the other the alternative. Only the cash branch refreshes the cost UI and sends a
     * PaymentState built from defaultCost, discountValue and hasDiscount.
     */
    public void setPaymentMethod(boolean b) {
        if (b) {
            paymentType = "wallet";
            creditText.setTextColor(getResources().getColor(R.color.increaseCreditColor));
            creditText.setText(UiHelper.getCachedString(R.string.payCredit1));
            addressText.setText(UiHelper.getCachedString(R.string.payCash));
        } else {
            creditText.setTextColor(getResources().getColor(R.color.error));
            creditText.setText(UiHelper.getCachedString(R.string.payCash1));
            addressText.setText(UiHelper.getCachedString(R.string.payCredit));
            paymentType = "cash";
            updatePaymentUi(paymentType, Integer.valueOf(defaultCost), discountValue, hasDiscount);
            c_2.c().b(new RequestItem("travel_PopUp_btn_UiChanger", new PaymentState(paymentType, Integer.valueOf(defaultCost), discountValue, hasDiscount)));
        }

    }

    /**
     * The id is recorded before the loading update is posted, so the update sees it. onMapLoaded
     * uses id 1.
     */
    public void addRequestId(int id) {
        loadedSteps.add(id);
        postLoadingUpdate();
    }

    public void setDrawerLocked(boolean drawerLocked) {
        if (drawerLocked)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        else
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void showDestinationStep(boolean isUserSelectOrigin) {
        showTravelFinished();
        bookingMode = 2;
        source_destination_chooser_marker_img.setVisibility(View.GONE);
        // Masking with ~STRIKE_THRU_TEXT_FLAG removes only the strike-through and keeps every
        // other paint flag.
        request_travel_popup_cost_txt.setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        request_travel_popup_discounted_txt.setText("");
        // Resets to wallet without touching the labels, then requests wallet data with argument 2.
        setPaymentWallet(true);
        apiClient.requestWallet(2);

        second_destination.setText(UiHelper.getCachedString(R.string.secondDestination));
        request_travel_popup.setVisibility(View.VISIBLE);

    }

    private void searchAddress(String type) {
        // Does nothing unless isTargetSdkBelow23() returns true.
        if (isTargetSdkBelow23())
            confirmDialog.showCancelTravelDialog(type, false);
    }

    /**
     * Changes the field only. Unlike setPaymentMethod, no label or colour is updated.
     */
    public void setPaymentWallet(boolean b) {
        if (b)
            paymentType = "wallet";
        else
            paymentType = "cash";
    }

    public void onCreditIncreased(int amount) {
        showToast(UiHelper.getCachedString(R.string.successIncreaseCredit));
        appSettings.setWallet(amount);
        if (adapter != null) {
            buildDrawerItems();
            adapter.notifyDataSetChanged();
        }
        bottomDialogHolder.dismiss();
        couponCode2 = "";
        // The response replays the current travel through onMessage with its last argument true.
        // The queue is cleared first, so entries left from before do not linger. Both
        // "travel_data" and "taxi_data" are required. If either is missing, a JSONException is
        // reported and onMessage is not reached. Failure is ignored.
        apiClient.getConnectionManager().emitCustomerAppOpen(new SocketCallbacks.ResponseCallback() {

            @Override
            public void onResponse(Object... args) {
                if ((JSONObject) args[0] != null) {
                    try {
                        JSONObject travel_data = ((JSONObject) args[0]).getJSONObject("travel_data");
                        JSONObject taxi_data = ((JSONObject) args[0]).getJSONObject("taxi_data");

                        String travelState = travel_data.getString("state");
                        messageQueue.items.clear();
                        onMessage(travelState, travel_data, taxi_data, true);
                    } catch (JSONException e) {
                        CrashReporter.reportCrash(MainActivity.class.getSimpleName(),
                                "customerAppOpenEmit", e);

                    }
                }
            }

            @Override
            public void onFailure() {
            }

        });
    }

    public void emitWalletUpdate(int wallet) {
        c_2.c().b(new RequestItem("update_ui_with_wallet", wallet));
    }

    public void onWalletUpdated(int wallet2) {
        emitWalletUpdate(wallet2);
    }

    /**
     * Exceptions are swallowed, so calls made before the views are bound do nothing.
     */
    public void setAroundTaxiLoading(boolean b) {
        try {
            if (b)
                request_travel_popup_around_taxi_loading.setVisibility(View.VISIBLE);
            else
                request_travel_popup_around_taxi_loading.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks run in order, connection first and then area. The screen is changed only when both
     * pass. The cost text shows the calculating label at 16sp with the unit hidden. Then the point
     * is set as location 1 and the car type list is built.
     */
    private void setSecondDestination(double lat, double lng) {
        if (!App.getInstance().getNetworkMonitor().isConnected()) {
            showToast(UiHelper.getCachedString(R.string.err_internet_no_connection));
        } else if (isOutOfArea()) {
            showToast(UiHelper.getCachedString(R.string.outOfArea));

        } else {
            if (cancelFrame != null)
                cancelFrame.setVisibility(View.GONE);
            if (mapContainer2 != null)
                mapContainer2.setVisibility(View.VISIBLE);
            updateServicesList();
            destinationAddressText.getText().toString();
            map_search_btn.setVisibility(View.GONE);
            if (addressLayout != null) {
                addressLayout.setVisibility(View.GONE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }

            request_travel_popup_cost_txt.setTextSize(16);
            request_travel_popup_cost_txt.setText(UiHelper.getCachedString(R.string.calculatCost));
            request_travel_popup_cost_unit.setVisibility(View.GONE);

            selectLocation(1, lat, lng);
            setupCarTypeList();
        }
    }

    @Override
    public void resetRequestState() {
        // Runs whatever the travel id is. Everything below runs only while no travel id is stored.
        if (bookingMode == 0)
            apiClient.cancelRequest("get_Around_taxies");

        if (appSettings.getTravelId() == null) {
            if (bookingMode == 1) {
                apiClient.cancelRequest("costreq");
                apiClient.cancelRequest("centermarkeraddress");
            }
            if (bookingMode == 0 && cancelFrame != null) {
                confirmBtn.setText(UiHelper.getCachedString(R.string.selectOrigin));
                cancelFrame.setVisibility(View.VISIBLE);
                if (mapContainer2 != null)
                    mapContainer2.setVisibility(View.GONE);
                if (addressRecyclerView != null)
                    addressRecyclerView.setVisibility(View.GONE);

                etaTxt.setText(UiHelper.getCachedString(R.string.searching_source_txt));
            }

            if (bookingMode == 1 && mapContainer2 != null) {
                confirmBtn.setText(UiHelper.getCachedString(R.string.selectDestination));
                mapContainer2.setVisibility(View.VISIBLE);
                updateServicesList();
                if (cancelFrame != null)
                    cancelFrame.setVisibility(View.GONE);
                destinationAddressText.setText(UiHelper.getCachedString(R.string.searching_destination_txt));
            }

        }
    }

    /**
     * The token is kept both as cancelToken and as the stored travel id. The state is written
     * before the "customer_confirm_travel" item goes out.
     */
    public void onTaxiFound(String token) {
        dismissDialog();
        initMapController();
        cancelToken = token;
        appSettings.setTravelId(token);
        appSettings.setTravelState("taxi_founded");
        c_2.c().b(new RequestItem("customer_confirm_travel"));
    }

    public void onTaxiNotFound(String token) {
        // Case-insensitive match against the stored travel id, so tokens of other travels are
        // ignored. A null stored id never matches. A null token throws.
        if (token.equalsIgnoreCase(appSettings.getTravelId())) {
            c_2.c().b(new RequestItem("taxi_not_found", token));
        }
    }

    /**
     * isCash true sends "wallet" and false sends "cash", as written. In each reply,
     * "dismiss_pay_cost_dialog" goes out first. A missing "result" key counts as false and
     * produces the change error. onFailure produces the retry message. If isTargetSdkBelow23() is
     * false, the not-connected message goes out and no request is sent.
     */
    public void changePaymentMethod(boolean isCash) {
        if (isTargetSdkBelow23()) {
            showLoadingDialog();
            if (isCash) {
                getController().getConnectionManager().changePaymentType("wallet", new SocketCallbacks.ResponseCallback() {
                    @Override
                    public void onResponse(Object... args) {

                        c_2.c().b(new RequestItem("dismiss_pay_cost_dialog"));
                        boolean result = false;
                        JSONObject obj = (JSONObject) args[0];
                        try {
                            result = obj.getBoolean("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (result) {
                            c_2.c().b(new RequestItem("set_pay_to_wallet"));
                        } else {
                            c_2.c().b(new RequestItem("change_pay_type_error", true, UiHelper.getCachedString(R.string.change_payment_method_error_txt)));
                        }
                    }

                    @Override
                    public void onFailure() {
                        c_2.c().b(new RequestItem("change_pay_type_error", true, getString(R.string.error_message_with_try_txt)));

                    }
                });
            } else {
                getController().getConnectionManager().changePaymentType("cash", new SocketCallbacks.ResponseCallback() {
                    @Override
                    public void onResponse(Object... args) {

                        c_2.c().b(new RequestItem("dismiss_pay_cost_dialog"));
                        boolean result = false;
                        JSONObject obj = (JSONObject) args[0];
                        try {
                            result = obj.getBoolean("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (result) {
                            c_2.c().b(new RequestItem("set_pay_to_cash"));
                        } else {
                            c_2.c().b(new RequestItem("change_pay_type_error", true, UiHelper.getCachedString(R.string.change_payment_method_error_txt)));
                        }
                    }

                    @Override
                    public void onFailure() {
                        c_2.c().b(new RequestItem("change_pay_type_error", true, getString(R.string.error_message_with_try_txt)));

                    }
                });
            }
        } else {
            c_2.c().b(new RequestItem("change_pay_type_error", true, getString(R.string.not_connected_toast_txt)));
        }
    }

    public void onAddressSelected(String address, double lat, double lng, String placeId) {
        // The keyboard is hidden with the focused view's window token. Without a focused view it
        // is left as is.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        if (hasController("search_controller"))
            closeController("search_controller");
        // Zoom 17. In mode 0 the place id goes into cancelReason; in mode 1, into
        // destinationPlaceId. Other modes only move the camera. Errors are swallowed.
        try {
            animateCameraTo(new LatLngPoint(lat, lng), 17);
            if (bookingMode == 0) {
                cancelReason = placeId;
                setAddressText(0, address);
            } else if (bookingMode == 1) {

                this.destinationPlaceId = placeId;

                setAddressText(1, address);
            }


        } catch (Exception ignored) {

        }
    }

    public void onTaxiConfirmed(boolean isByWallet) {
        // The state is stored before the item goes out. The notification shows only when
        // App.tracking is false.
        appSettings.setTravelState("taxi_confirmed");
        c_2.c().b(new RequestItem("taxi_confirmed_operations", isByWallet));
        if (!App.tracking)
            showNotification(UiHelper.getCachedString(R.string.acceptTravel), UiHelper.getCachedString(R.string.serviceOnyourWay2));
    }

    @Override
    public void onMapLoaded() {
        // The whole body, including mapLoaded and addRequestId(1), runs only when the camera is
        // idle.
        if (isCameraIdle()) {
            if (!isLocationEnabled()) {
                // With location off, the saved position is used when its latitude is non-empty and
                // not 0.0. Otherwise the fixed fallback coordinates are used.
                if (!TextUtils.isEmpty(appSettings.getLastLatitude()) && Double.parseDouble(appSettings.getLastLatitude()) != 0.0) {
                    moveCameraTo(new LatLngPoint(Double.parseDouble(appSettings.getLastLatitude()), Double.parseDouble(appSettings.getLastLongitude())));
                } else {
                    moveCameraTo(new LatLngPoint(38.251732, 48.297342));
                }
            } else {
                if (isCameraIdle()) {
                    if (googleApiClient != null && googleApiClient.b()) {
                        if (d.h.e.b.a(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                d.h.e.b.a(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            requestLocationPermission();
                        } else {
                            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                            if (lastLocation != null) {
                                double latitude = lastLocation.getLatitude();
                                double longitude = lastLocation.getLongitude();
                                animateCameraTo(new LatLngPoint(latitude, longitude), 15);
                                // The city lookup starts only after a last location is found.
                                // Errors and bad results are dropped.
                                getController().getCurrentCity(latitude, longitude, new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object... results) {
                                        try {
                                            ServiceArea area = (ServiceArea) results[0];
                                            MainActivity.this.updateLocation(area);
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {
                                    }
                                });
                            }
                        }
                    }
                }
            }


            // Set in both branches, whether or not a location was found.
            mapLoaded = true;
            addRequestId(1);
            if (isTargetSdkBelow23()) {
                isPlayServicesAvailable();
            } else {
                setLoadingState(false, true);
            }
        }
    }

    public void callNumber(String number) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
        // number is appended to "tel:" unencoded.
        Intent call = new Intent(Intent.ACTION_DIAL);
        String callLink = "tel:";
        call.setData(Uri.parse(callLink + number));
        startActivity(call);
    }

    @Override
    public void showLocationSettingsDialog() {
        // Skipped when confirmDialog is null. The dialog's showMessage opens the system location
        // settings.
        if (confirmDialog != null) {
            confirmDialog.showGpsDialog(new BaseView() {
                @Override
                public Activity getActivity() {
                    return MainActivity.this;
                }

                @Override
                public void showMessage(Object... messages) {
                    Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    MainActivity.this.startActivity(callGPSSettingIntent);
                }
            });
        }
    }

    @Override
    public void onFinishRequested(int position) {
        // Only position 0 tears down the session. finish() runs for every position.
        if (position == 0) {
            // d(this) runs only when a(this) returns true.
            if (c_2.c().a(this)) {
                c_2.c().d(this);
            }
            ViewRegistry.getInstance().setSelectionListener(null);
            ViewRegistry.getInstance().setFinishListener(null);
            ViewRegistry.getInstance().setMessageListener(null);
            // The connection is disconnected before its references are dropped. After this,
            // apiClient is null for the rest of the activity.
            if (apiClient != null) {
                if (apiClient.getConnectionManager() != null) {
                    apiClient.getConnectionManager().disconnect();
                }
                apiClient.connectionManager = null;
                apiClient.session = null;
            }
            apiClient = null;
            if (appSettings != null)
                appSettings.clear2();
            Intent newActivity = new Intent();
            newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(new Intent(MainActivity.this, Intro.class));
            ViewRegistry.getInstance().selectItem(0);
            // Keep only the first listener of each event and remove the rest
            for (int i = 0; i < notificationEvents.length; i++) {
                App.getInstance().getSocket().a(notificationEvents[i]);
                Collection<g.c.c.a.a_2> listeners = App.getInstance().getSocket().a(notificationEvents[i]);
                boolean first = false;
                // "First" follows the iteration order of the returned collection.
                for (g.c.c.a.a_2 listener : listeners) {
                    if (!first) {
                        first = true;
                    } else {
                        App.getInstance().getSocket().a(notificationEvents[i], listener);
                    }
                }
            }


        }
        finish();
    }

    public void onSearchRestart(String query) {
        // The loading dialog is hidden before the search opens with the given query.
        hideLoadingDialog();
        openSearch(query);
    }


}
