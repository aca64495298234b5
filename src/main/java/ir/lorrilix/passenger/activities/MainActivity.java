/*
 * Runs the passenger's main map screen. It walks a booking flow kept in bookingMode (0 picks the
 * origin, 1 picks the destination, 2 chooses a service and sends the request) and then shows the
 * running ride in popups inflated into main_page_layout. The request button, the chooser pin and
 * the popup confirm button all call setDestinationMarker, which dispatches on bookingMode. Ride
 * states from the socket enter through onMessage, go as a SocketCallbackEvent to onAsyncEvents on
 * a background thread, and come back as UiEvent tags that onUiEvents handles on the main thread.
 * Several Handler loops (5 s travel poll, 4 s state check, 7 s location retry, 3 s push-id retry)
 * keep running until their stop methods run, and onDestroy calls all four.
 */
package ir.lorrilix.passenger.activities;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.material.navigation.NavigationView;
import com.wang.avi.AVLoadingIndicatorView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import app.adapters.FavoriteDestinationAdapter;
import app.adapters.MenuItemAdapter;
import app.adapters.ServiceTypeAdapter;
import app.api.ApiService;
import h.a.a.c.marker.AnimatedMarker;
import app.model.AddressInfo;
import app.model.FavoritePlace;
import app.model.ServiceCategory;
import app.model.ServiceOption;
import app.model.ServiceOption3;
import app.preferences.AppPreferences;
import app.presenter.TravelApi;
import app.repo.ScreenView;
import app.repo.ViewRegistry;
import app.widget.NoConnectionView;

import ir.lorrilix.passenger.Controllers.Comment.CommentController;
import ir.lorrilix.passenger.Controllers.SelectCityController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.CancelTravelDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.dialogs.PaymentBaseDialog;
import ir.lorrilix.passenger.dialogs.PayTravelCostDialog;
import ir.lorrilix.passenger.dialogs.PeykDetailsDialog;
import ir.lorrilix.passenger.dialogs.TravelRecieptDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import app.repo.ViewHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.MainDialogs;
import ir.lorrilix.passenger.utils.LoadingDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import androidx.fragment.app.FragmentManager;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import app.api.ResponseCallback;
import app.model.OrderItem;
import app.model.TaxiResponse;
import app.model.TravelOrder;
import ir.lorrilix.passenger.Controllers.SearchController;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.lorrilix.passenger.utils.UiUtils;
import java.util.Collections;
import android.location.Location;
import android.os.Bundle;
import com.onesignal.OneSignal;
import app.model.TravelRequest;
import app.model.ConfigResponse;
import app.model.TripState;
import app.model.LocationRequest2;
import h.a.a.c.marker.LatLngPoint;
import ir.lorrilix.passenger.Controllers.OptionsController;
import ir.lorrilix.passenger.dialogs.EDTScheduleBottomSheet;
import ir.lorrilix.passenger.dialogs.ScheduledBottomSheet;
import ir.lorrilix.passenger.utils.Components.AppDialog;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.SocketCallbackEvent;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.qteam.easytaxi.passenger.R;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.lorrilix.passenger.utils.TravelInfo;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import butterknife.ButterKnife;
import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import app.di.component.MainActivityComponent;
import app.di.module.MainActivityModule;
import ir.lorrilix.passenger.utils.DisplayUtils;
import javax.inject.Inject;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import app.repo.BaseView;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import app.model.TravelData;
import app.model.ServiceArea;
import java.util.Collection;
import io.socket.emitter.Emitter;
import android.content.pm.PackageInfo;
import ir.lorrilix.passenger.utils.DownloadTask;
import java.io.File;
import java.util.Arrays;
import android.view.MenuItem;
import com.google.gson.JsonArray;
import app.model.ServiceLocation;
import app.model.TravelRequest2;
import java.util.Iterator;
import android.util.DisplayMetrics;

/**
 * Screen and listener in one object. onCreate registers it with ViewRegistry as the selection,
 * finish and message listener, and both onDestroy and onSelected(0) clear those registrations
 * again, so callbacks stop reaching a closed screen.
 */
public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener, ViewRegistry.MessageListener, ViewRegistry.SelectionListener, ViewRegistry.FinishListener, ScreenView {

    // Held here: the push SDK keeps its subscription observers only while their owner lives.
    private final OSSubscriptionObserver subscriptionObserver = this::onOSSubscriptionChanged;

    /**
     * Synchronized wrapper over a LinkedList, used as messageQueue to drop repeated ride states.
     * Every caller clears it before adding, so it holds at most the last state seen. The
     * synchronized blocks in onAsyncEvents and onUiEvents lock the queue object itself, the same
     * monitor these methods use, so their contains-then-clear-then-add sequence acts as one step.
     */
    class StringQueue<T> {
        private LinkedList<T> items = new LinkedList<>();

        public synchronized void add(T item) {
            items.addLast(item);
        }

        public synchronized int size() {
            return items.size();
        }

        public synchronized void clear() {
            items.clear();
        }

        public synchronized boolean hasItems() {
            return !items.isEmpty();
        }

        /**
         * Compares with equals, so a state string with the same text as the stored one counts as a
         * repeat even when it is a different object.
         */
        public synchronized boolean contains(T item) {
            return items.contains(item);
        }
    }
    private BoldTextView moreBtn;
    private java.lang.String destinationText;
    private CustomButton actionButton;
    private CustomButton cancelButton;
    private BoldTextView infoTextView;
    private FavoriteDestinationAdapter mapHelper;
    private Dialog dialog_loading;
    private List<ServiceCategory> serviceCategories;
    private Runnable pendingTask;
    private Runnable delayedTask;
    public NoConnectionView noConnectionView;
    Handler handler;
    private Runnable refreshTask;
    public PaymentBaseDialog paymentBaseDialog;
    public ApiService apiService;
    private Runnable retryTask;
    public PeykDetailsDialog peykDetailsDialog;
    public com.squareup.picasso.Picasso imageLoader;
    private CommentController commentController;
    public MainDialogs confirmDialog;
    MenuItemAdapter menuAdapter;
    public PayTravelCostDialog bottomDialog;
    public TravelApi travelApi;
    private AnimatedMarker currentMarker;
    private PaymentDialog increaseCreditDialog;
    public TextView carCodeTxt;
    public java.lang.String lastMessage;
    ViewHelper viewHelper;
    public TextView carBaseTxt;
    private int selectedPosition;
    private CancelTravelDialog cancelDialog2;
    public TextView carBikeTxt;
    private ServiceTypeAdapter serviceTypeAdapter;
    public TextView costTxt;
    public TextView discountBtn;
    public TravelRecieptDialog travelReceiptDialog;
    private View rootView;
    public Animation slideInAnim;
    private TextView carModelTxt;
    private Animation slideOutAnim;
    private BoldTextView callBtn;
    private Handler statusRetryHandler;
    @BindView(R.id.ab_cancel_btn)
    BoldTextView ab_cancel_btn;
    @BindView(R.id.ab_center_txt)
    BoldTextView ab_center_txt;
    @BindView(R.id.ab_support_btn)
    BoldTextView ab_support_btn;
    @BindView(R.id.app_start_loading)
    RadialProgressView app_start_loading;
    @BindView(R.id.app_start_loading_layout)
    FrameLayout app_start_loading_layout;
    @BindView(R.id.app_start_loading_layout_try_txt)
    BoldTextView app_start_loading_layout_try_txt;
    private RelativeLayout popupLayout;
    public boolean requestPending;
    private Handler loadingHandler;
    private TextView driverNameTxt;
    private BoldTextView address;
    private boolean popupShown;
    private Handler dataHandler;
    @BindView(R.id.list_item_drawer)
    ListView drawerListView;
    @BindView(R.id.drawer_header)
    RelativeLayout drawer_header;
    private BoldTextView creditText;
    private boolean mapReady;
    private Handler intervalHandler;
    private BoldTextView subtitleText;
    private boolean firstLoad;
    private Handler animHandler;
    private ImageView driverImg;
    private PercentFrameLayout percentLayout;
    private LinearLayout bottomContainer;
    private AppCompatImageView markerImage;
    private AVLoadingIndicatorView loadingIndicator;
    private RelativeLayout topLayout;
    private FrameLayout mapOverlay;
    @BindView(R.id.map_search_btn)
    AppCompatImageView map_search_btn;
    private LinearLayout optionsContainer;
    private FrameLayout searchLayout;
    private BoldTextView loadingText;
    private RadialProgressView progressView;
    private FrameLayout overlayLayout;
    @BindView(R.id.request_travel_popup_bottom_view_container)
    public LinearLayout request_travel_popup_bottom_view_container;
    @BindView(R.id.request_travel_popup_discount_btn)
    FrameLayout request_travel_popup_discount_btn;
    @BindView(R.id.request_travel_popup_more_btn)
    FrameLayout request_travel_popup_more_btn;
    @BindView(R.id.request_travel_popup_scheduled_img)
    AppCompatImageView request_travel_popup_scheduled_img;
    private FrameLayout buttonLayout;
    @BindView(R.id.source_destination_chooser_marker_img)
    ImageView source_destination_chooser_marker_img;
    private BoldTextView titleText;
    private BoldTextView hintText;
    private RecyclerView addressRecyclerView;
    private CustomButton confirmButton;
    private RelativeLayout headerLayout;
    private BoldTextView bigHintText;
    private FrameLayout myLocationBtn;
    private java.lang.String originText;
    public volatile Set<Integer> handledIds = new HashSet<>();
    private ArrayList<FavoritePlace> addressList = null;
    /**
     * Discount amount, in the same unit as costResult. The price shown is costResult -
     * discountValue; for example 12000 - 2000 shows 10000. resetTravelState, hideOption and
     * clear_choose_level return it to 0.
     */
    public int discountValue = 0;
    /**
     * Number of nearby drivers in the last list received by showNearbyDrivers or showTaxiMarkers.
     * checkRequestTravel refuses an immediate (non-scheduled) request while it is 0, and
     * clearAllMarkers sets it back to 0.
     */
    public int busyCount = 0;
    public int availableCount = 0;
    private int drawerItemChooser = 0;
    /**
     * Drawer icons, matched by index to drawerItemTitles and drawerItemTags. Slot 4 starts with
     * icon 0 and an empty title, so buildDrawerItems skips it until isHidden is set. Then the
     * messages entry is written into all three arrays at index 4.
     */
    private int[] serviceIcons = {ir.qteam.easytaxi.passenger.R.drawable.ic_credit,
            ir.qteam.easytaxi.passenger.R.drawable.ic_transactions, ir.qteam.easytaxi.passenger.R.drawable.ic_list,
            ir.qteam.easytaxi.passenger.R.drawable.ic_star_gray, 0,
            ir.qteam.easytaxi.passenger.R.drawable.ic_share_gray, ir.qteam.easytaxi.passenger.R.drawable.ic_person,
            ir.qteam.easytaxi.passenger.R.drawable.ic_support, ir.qteam.easytaxi.passenger.R.drawable.ic_about,
            ir.qteam.easytaxi.passenger.R.drawable.ic_logout};
    /**
     * Time in milliseconds when onCreate ran. hideStartLoading measures the time since start-up
     * against it to decide whether to hide the loading screen at once or after a delay.
     */
    public long lastUpdateTime = 0L;
    /**
     * Reservation flag. setDriverName and a successful sendRequest type 1 set it;
     * resetScheduledRequest and clear_choose_level clear it; onAsyncEvents reloads it from the
     * travel's schedule.scheduled when that key is present.
     */
    public boolean addressChanged = false;
    public boolean canCancel = false;
    /**
     * Loaded from the travel's is_paid flag in onAsyncEvents. While it is true, the pay button
     * only reports that the cost is paid, and the options button refuses changes.
     */
    public boolean hasDiscount = false;
    public boolean hasMapMoved = false;
    public java.lang.String fullAddressLabel = "";
    public java.lang.String addressLine = "";
    public java.lang.String addressTitle = "";
    /**
     * Holds the selected service type id, not a travel id. hideOption stores carOption.getId()
     * here and onAsyncEvents copies service_type_id into it. Every cost and price request sends it
     * through setServiceTypeId.
     */
    public java.lang.String travelId = "";
    /**
     * Holds the source place id. onAddressSelected stores the picked origin's place id here in
     * step 0, and onAsyncEvents reads source_place_id into it. The discount check and price
     * requests send it next to destinationPlaceId.
     */
    public java.lang.String cancelReason = "";
    public java.lang.String destinationPlaceId = "";
    public java.lang.String discountCode = "";
    public java.lang.String carCode = "";
    public java.lang.String driverName = "";
    public java.lang.String driverAvatar = "";
    public java.lang.String carModelColor = "";
    public java.lang.String driverPhone = "";
    public java.lang.String destinationAddress = "";
    /**
     * Either "wallet" or "cash". setPaymentMethod and setPaymentWallet switch it, onAsyncEvents
     * and applyTravelInfo load it from the travel, and clear_choose_level puts "wallet" back.
     */
    public java.lang.String paymentType = "wallet";
    /**
     * Trip cost kept as text. Many paths call Integer.valueOf on it, so it must hold digits only.
     * onAsyncEvents fills it from the travel's cost, submitOrder from the new price, and
     * resetTravelState puts back "0".
     */
    public java.lang.String defaultCost = "0";
    public java.lang.String originAddress = "";
    public java.lang.String destinationAddress2 = "";
    /**
     * Travel share link, read from share_link in onAsyncEvents. Both share buttons send it as the
     * text of an ACTION_SEND chooser; clear_choose_level empties it.
     */
    private java.lang.String pendingEstimate = "";
    private java.lang.String secondDestinationText = "";
    private java.lang.String travelDate = "";
    /**
     * Titles built once when the object is created, from UiHelper's cached strings. The row built
     * from index 0 gets the wallet amount as its title in buildDrawerItems. Index 4 stays empty,
     * and so is skipped, unless the messages entry is turned on.
     */
    private java.lang.String[] drawerItemTitles = {UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.credit),
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.turnover), UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.travelsList),
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.favoriteAddress), "",
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.giftCredit),
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.userInformation),
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.support), UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.aboutUs),
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.exit)};
    public ArrayList<ServiceOption> carTypes = null;
    private List<ServiceOption3> cityList;
    /**
     * Starts as a "normal" service with an empty id. hideOption replaces it with the service the
     * user picks, and onAsyncEvents overwrites its type and title from an incoming ride.
     */
    public ServiceOption selectedService;
    /**
     * Delivery receiver details kept in AddressInfo: name and phone in the source and destination
     * address slots, address and info in the title slots, and the afterpay flag as confirmed.
     * updatePaymentUi reads getConfirmed as that afterpay flag. clear_choose_level sets it to
     * null, and later writers create a new one.
     */
    private AddressInfo appState;
    private HashMap<java.lang.String, AnimatedMarker> markerMap;
    private Handler timerHandler;
    private Dialog loadingDialog;

    @Inject
    AppPreferences appSettings;
    /**
     * Trip price before discount, as an int. checkRequestTravel treats 0 as "price not known yet"
     * and refuses the request; resetTravelState puts 0 back.
     */
    public int costResult;
    /**
     * Holds the last ride state handled, so a repeat of the same state can be ignored. onCreate
     * creates it before onStart registers the event bus, because both event handlers lock on it.
     */
    private StringQueue<String> messageQueue;

    @BindView(R.id.appNameTextView)
    BoldTextView appNameTextView;
    @BindView(R.id.car_type_dialog_list)
    DiscreteScrollView car_type_dialog_list;

    @BindView(ir.qteam.easytaxi.passenger.R.id.controllers_host)
    FrameLayout controllers_host;
    @BindView(R.id.drawer_icon)
    AppCompatImageView drawer_icon;

    @BindView(R.id.am_drawer_name)
    BoldTextView drawer_user_name;

    @BindView(R.id.am_drawer_phonenumber)
    BoldTextView drawer_user_phonenumber;

    @BindView(ir.qteam.easytaxi.passenger.R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.main_page_layout)
    RelativeLayout main_page_layout;

    @BindView(ir.qteam.easytaxi.passenger.R.id.map_controller_host)
    FrameLayout map_controller_host;
    @BindView(R.id.request_travel_popup)
    public LinearLayout request_travel_popup;

    @BindView(ir.qteam.easytaxi.passenger.R.id.request_travel_popup_around_taxi_loading)
    ProgressBar request_travel_popup_around_taxi_loading;
    @BindView(R.id.request_travel_popup_cost_txt)
    public RialTextView request_travel_popup_cost_txt;
    @BindView(R.id.request_travel_popup_cost_unit_txt)
    public BoldTextView request_travel_popup_cost_unit;
    @BindView(R.id.request_travel_popup_discount_txt)
    public RialTextView request_travel_popup_discounted_txt;
    @BindView(R.id.request_travel_popup_request_btn)
    public BoldTextView request_travel_popup_request_btn;
    @BindView(R.id.request_travel_popup_scheduled_btn)
    public FrameLayout request_travel_popup_scheduled_btn;
    @BindView(R.id.second_destination)
    BoldTextView second_destination;
    @BindView(R.id.travel_req_line)
    View travel_req_line;
    /**
     * One-shot flag. When an address comes back from the picker it is set, and the next
     * onTravelEnd skips resetting the address texts to "searching" and clears the flag, so the
     * picked address stays on screen.
     */
    public boolean isLoadingState = false;
    /**
     * Loaded from the profile's getCustomerSosRequest. While a ride runs, it decides whether the
     * drawer icon turns into the instant support button or is hidden.
     */
    public boolean hasOrigin;
    private String cancelToken = "";

    /**
     * Back-stack entry names that onBackPressed closes by calling close() on the top
     * SlideFragment. Entries with any other name are left in place.
     */
    private java.lang.String[] drawerItemKeys = new java.lang.String[]{
            "support_item",
            "travel_list_item",
            "setting_item",
            "free_travel_item",
            "transaction_list",
            "edit_info"};
    /**
     * Action keys carried by the drawer rows. handleDrawerAction handles "increase_credit" and
     * "logout" itself. Every other key names the fragment that DrawerActivity should show.
     */
    private java.lang.String[] drawerItemTags = {"increase_credit", "transaction_list", "travel_list_item", "favorite_list", "",
            "free_travel_item", "edit_info", "support_item", "aboutus_item", "logout"};
    /**
     * Socket event names whose extra listeners are removed on logout and in onSelected(0). The
     * first listener on each event is kept and the rest are removed with off.
     */
    private String[] notificationEvents = new String[]{
        "taxi_arrived",
        "taxi_get_offline",
        "support_canceled_travel",
        "taxi_put_off_travel",
        "taxi_not_found", "taxi_canceled_travel", "travel_finished",
            "taxi_confirmed", "travel_started", "travel_is_paid",
            "taxi_tracking_activate", "exit"};


    private BoldTextView nextBtn;
    Handler mHandler;
    private Runnable pending;
    public PeykDetailsDialog pendingDialog;
    MenuItemAdapter adapter;

    @Inject
    public TravelApi apiClient;
    private ServiceTypeAdapter carTypeAdapter;
    private BoldTextView addressText;
    private TextView statusTxt;
    private boolean isHidden;
    private boolean isLoggedIn;
    private RelativeLayout addressLayout;
    private FrameLayout mapContainer2;
    private BoldTextView etaTxt;
    private BoldTextView destinationAddressText;

    /**
     * Start-up steps reached so far: 0 on resume, 1 after onRetry, 2 through the add_loading_state
     * event, and 3 once the socket connects. onMessage needs 0 and 1. The
     * Loading_fragment_update_state branch looks at 2 and 3, and onFinish waits for at least three
     * ids including 3.
     */
    public volatile Set<Integer> requestIds = new HashSet<>();
    /**
     * Booking step: 0 choose origin, 1 choose destination, 2 choose a service and request.
     * setOriginMarker moves 0 to 1 and showDestinationStep sets 2. onBackPressed steps 2 back to
     * 1, and clear_choose_level or customer_confirm_travel return to 0.
     */
    public int bookingMode = 0;
    /**
     * 0 until the camera has zoomed once onto the user's location, then 1. While it is 0,
     * scheduleRefresh keeps retrying the location every 7 s and requestLocation asks for a first
     * fix.
     */
    private int initialZoomDone = 0;
    /**
     * Loaded from the profile's getCustomerCancellationReason. When true, a customer cancel opens
     * CancelTravelDialog to collect reasons instead of resetting the booking at once.
     */
    private boolean canceledPopupEnabled;
    public java.lang.String maxReservationDate = "";
    private java.lang.String remainingTime = "";
    private List<ServiceOption3> selectedOptions;
    /**
     * Loaded from the travel's secure_call flag. Together with the profile's getCallDispatcher, it
     * routes the call button through requestSecureCall instead of the phone dialer.
     */
    private boolean canCallDriver = false;
    public TravelRecieptDialog bottomSheet;
    public boolean isScheduled = false, loadCost = false, isConnected = false;
    /**
     * Reservation bounds and message passed to ScheduledBottomSheet. updatePriceInfo overwrites
     * each one only with a non-empty value, so a partial reply keeps the earlier ones.
     */
    public String minReservationDate = "", minReservationTime = "",
            reservationMessage = "", selectedTime = "", selectedDate = "",
            serviceTypeId = "";
    /**
     * Blocking progress dialog, built in onCreate as non-dismissible. showLoadingDialog and
     * hideLoadingDialog skip it while the activity is finishing and ignore exceptions.
     */
    AppDialog loadingView;
    private FavoriteDestinationAdapter favoriteAdapter;
    private CustomButton requestButton;
    private Dialog activeDialog;
    private View overlayView;
    private TextView messageText;
    private BoldTextView headerText;

    private FrameLayout bottomLayout;
    private TextView statusText;
    private BoldTextView nameText;
    private boolean isDialogShown;
    private boolean isRestored;

    private FrameLayout mapContainer;
    private LinearLayout optionsLayout;
    private AppCompatImageView backIcon;
    private RelativeLayout rootLayout;
    private FrameLayout fragmentContainer;
    private LinearLayout infoLayout;
    private FrameLayout dialogContainer;
    private RecyclerView recyclerView;
    private Runnable checkTask;

    private Handler delayHandler2;
    private Runnable pollRunnable;
    private Runnable intervalRunnable;

    private Handler startLoadingHandler;
    private Runnable statusRetryRunnable;

    public java.lang.String realCarCode;
    private LinearLayout addressContainer;
    private LinearLayout bottomPanel;
    /**
     * Taxi-search popup inflated by showTaxiFindPopup. Non-null means that popup is on screen;
     * several handlers test it before adding another, and removeAddressPopup nulls it.
     */
    private PercentFrameLayout addressPopup;
    public java.lang.String targetPlaceId = "";

    public java.lang.String carPlateType = "";

    private int driverRate;


    /**
     * Dialog shown in onResume while a returned payment reference (couponCode2) is checked.
     * onCreditIncreased, resetTravelOrigin and dismissDialog2 close it.
     */
    private LoadingDialog bottomDialogHolder;
    private Runnable checkRunnable;
    private Runnable retryRunnable;
    public TextView titleTextView;
    private boolean isLoading = false;
    /**
     * Payment reference to check on the next onResume; a non-empty value makes onResume call
     * verifyPayment. onCreditIncreased, resetTravelOrigin and clear_choose_level clear it.
     */
    public String couponCode2 = "";
    private CustomButton confirmBtn;
    public ApiService mapHelper2;
    private BoldTextView searchStatusText;
    private FrameLayout cancelFrame;
    /** Taxi marker on the map while the travel is tracked. */
    private AnimatedMarker mapController2;
    public PaymentBaseDialog cancelDialog;
    private View contentView;
    private Animation rotateAnimation;
    private boolean isTravelStartEmitted;
    private FrameLayout overlayFrame;
    public String carCodeBase;
    private BoldTextView driverCountText;
    private BoldTextView headerTxt;
    private FrameLayout destinationFrame;
    private AppCompatImageView actionIcon;
    private RelativeLayout aroundTaxiLayout;
    Handler checkTaskHandler;
    private Handler periodUpdateHandler;


    private AppCompatImageView backBtn;
    /**
     * Nearby driver markers keyed by record id. Each marker is put in once its icon has loaded.
     * The map stays null until showNearbyDrivers first receives a visible list.
     */
    private HashMap<java.lang.String, AnimatedMarker> controllerMap;
    public volatile Set<Integer> idSet = new HashSet<>();
    public java.lang.String rates = "";

    /**
     * Sets the defaults the booking flow reads before any server data arrives: an empty option
     * list, a "normal" service with an empty id, and an empty AddressInfo.
     */
    public MainActivity() {
        new ArrayList<>();
        new ArrayList<>();
        this.cityList = new ArrayList<>();
        this.selectedService = new ServiceOption("normal", "");
        this.appState = new AddressInfo();
        this.markerMap = null;
        this.timerHandler = null;
    }

    /**
     * Builds the full-screen offline view once and adds it over main_page_layout; a call while the
     * view exists does nothing. removeNoConnectionView detaches it and nulls the field, so a later
     * call here builds a fresh one.
     */
    private void initNoConnectionView() {
        try {
            if (noConnectionView != null) return;

            noConnectionView = new NoConnectionView(this);
            noConnectionView.buildLayout();

            main_page_layout.addView(
                    noConnectionView,
                    ir.lorrilix.passenger.utils.Components.LayoutParamsFactory.createRelativeParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT)
            );

            // Retry reloads only once the connection check passes
            noConnectionView.getNoConnectionTryBtn().setOnClickListener(v -> {
                try {
                    // Retry shows the loading spinner only when checkConnection succeeds.
                    // Otherwise the offline view stays on screen, and any exception is ignored.
                    if (checkConnection()) {
                        setLoadingState(true, false);
                    }
                } catch (Exception e) {
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Validates a request before sending it. Checks run in order, and the first failing one turns
     * the request button back on and shows its message: no network, origin out of area, price
     * still computing or costResult 0, price needs a new destination, then the scheduled case, an
     * empty service list, and no nearby drivers. A scheduled request goes to submitTravel before
     * the service-list and driver checks. The last path also needs checkConnection to pass.
     */
    private void checkRequestTravel() {
        App.stateFlag = false;
        // Disabled first so a second tap can't send another request while this one is checked.
        // Every branch that does not submit turns it back on.
        request_travel_popup_request_btn.setEnabled(false);

        if (!App.getInstance().getNetworkMonitor().isConnected())
        {
            request_travel_popup_request_btn.setEnabled(true);
            showMessage(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.err_internet_no_connection));

        }
        else if (bigHintText != null && bigHintText.getText().toString().contains(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.outOfArea)))
        {
            request_travel_popup_request_btn.setEnabled(true);
            showMessage(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.notSelectOutOfArea));

        }
        else if (request_travel_popup_cost_txt.getText().toString().equals(
                UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.calculatCost)) || costResult == 0)
        {
            request_travel_popup_request_btn.setEnabled(true);
            showMessage(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.calculatCost));

        }
        else if (request_travel_popup_cost_txt.getText().toString().equals(
                UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.reselectDestination)))
        {
            request_travel_popup_request_btn.setEnabled(true);
            showMessage(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.reselectDestination));

        }
        else if (addressChanged)
        {
            // A reservation skips the service-list and busy-driver checks below.
            submitTravel();
        }
        else if (carTypes.size() == 0)
        {
            request_travel_popup_request_btn.setEnabled(true);
            showMessage(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.loadingServices));

        }
        else if (!addressChanged && busyCount == 0)
        {
            request_travel_popup_request_btn.setEnabled(true);
            showMessage(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.servicesbusy));

        }
        else
        {
            // When checkConnection fails, this method shows no message of its own; it only turns
            // the button and the chooser pin back on.
            if (checkConnection()) {
                submitTravel();
            } else {
                request_travel_popup_request_btn.setEnabled(true);
                source_destination_chooser_marker_img.setEnabled(true);

            }


        }
    }

    /**
     * Shows or builds the favorite-places row. An empty or missing list hides it, and an existing
     * adapter just makes it visible. A list with no adapter yet gets a new horizontal adapter.
     * setAddressList nulls the adapter, so the next call here rebuilds it for the new list.
     */
    private void updateServicesList() {

        if (addressList == null || addressList.size() == 0) {
            addressRecyclerView.setVisibility(View.GONE);
        } else if (mapHelper != null && addressList != null && addressList.size() > 0) {

            addressRecyclerView.setVisibility(View.VISIBLE);

        } else {
            if (addressRecyclerView != null) {
                // reverseLayout is the opposite of isRtlLayout, so in a left-to-right layout the
                // row lays out from its end side.
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(MainActivity.this,
                                LinearLayoutManager.HORIZONTAL,
                                !UiHelper.isRtlLayout());
                addressRecyclerView.setLayoutManager(layoutManager);
                mapHelper = new FavoriteDestinationAdapter(this, addressList);
                addressRecyclerView.setAdapter(mapHelper);
                mapHelper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pushes the city picker as a map layer. onBackPressed removes it only once a city id is
     * stored, so it can't be left without choosing.
     */
    private void openSelectCity() {
        addMapLayer(new SelectCityController(this), "select_city_controller");
    }

    //region Travel popup and states
    private void initTravelPopup() {
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popupLayout = (RelativeLayout) inflater.inflate(ir.qteam.easytaxi.passenger.R.layout.travel_popup_top_layout, null);
        address = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_pay_btn);
        // address and addressText are the same view. setPaymentMethod and updatePaymentUi write
        // its label through addressText.
        addressText = address;
        creditText = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_payment_type);
        carCodeTxt = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_car_code_txt);
        rootView = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_car_base_line_pelak);
        carBikeTxt = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_car_base_bike);
        carBaseTxt = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_car_base_txt);
        callBtn = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_call_btn);
        moreBtn = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_more_btn);
        myLocationBtn = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_my_location_btn);
        moreBtn = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_more_btn);
        discountBtn = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_discount_code_btn);
        subtitleText = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.share_travel_btn);
        subtitleText.setOnClickListener(v -> {
            // share
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                    UiHelper.getLanguageLocale());
            sendIntent.putExtra(Intent.EXTRA_TEXT, pendingEstimate);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(ir.qteam.easytaxi.passenger.R.string.share_dialog_title)));
        });

        discountBtn.setOnClickListener(view -> {
            showDiscountDialog();
        });

        // Pay button: offers switching between wallet and cash, or topping up a low wallet
        address.setOnClickListener((View.OnClickListener) view -> {
            // Dialog codes passed to showQuestionDialog: 0 offers a wallet top-up for the
            // shortfall, 1 offers switching to cash, 2 switching to wallet. Example: wallet 5000,
            // defaultCost "8000" and discount 1000 give 5000 - 7000 = -2000 < 0, so code 0 opens
            // with a shortfall of 8000 - 1000 - 5000 = 2000.
            if (appSettings.getTravelState() != null && appSettings.getTravelState().equalsIgnoreCase("travel_started")) {
                // Once a delivery has started, the pay button does nothing.
                if (selectedService.getType().equals("delivery")) {
                } else {
                    // hasDiscount holds is_paid here, so a paid travel only shows the already-paid
                    // toast.
                    if (!hasDiscount) {
                        if (appSettings.getWallet() - (Integer.valueOf(defaultCost) - discountValue) < 0) {
                            confirmDialog.showQuestionDialog(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                    , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yourCreditLow1)
                                            + (Integer.valueOf(defaultCost) - discountValue - appSettings.getWallet()) +
                                            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yourCreditLow2)
                                    , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                    , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.cancel2), 0);
                        } else if (paymentType.equalsIgnoreCase("wallet")) {
                            confirmDialog.showQuestionDialog(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCash)
                                    , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.payByCash)
                                    , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yesChange)
                                    , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.no), 1);
                        } else {
                            confirmDialog.showQuestionDialog(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                    , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.payByCredit)
                                    , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yesChange)
                                    , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.no), 2);
                        }
                    } else {
                        showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.travelCostPaid));
                    }
                }
            } else {

                // Before the ride starts, delivery and other services get the same three-way
                // choice: top up, switch to cash, or switch to wallet.
                if (selectedService.getType().equals("delivery")) {

                    if (appSettings.getWallet() - (Integer.valueOf(defaultCost) - discountValue) < 0) {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yourCreditLow1)
                                        + (Integer.valueOf(defaultCost) - discountValue - appSettings.getWallet()) +
                                        UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yourCreditLow2)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.cancel2), 0);
                    } else if (paymentType.equalsIgnoreCase("wallet")) {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCash)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.payByCash)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yesChange)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.no), 1);
                    } else {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.payByCredit)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yesChange)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.no), 2);
                    }

                } else {
                    if (appSettings.getWallet() - (Integer.valueOf(defaultCost) - discountValue) < 0) {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yourCreditLow1)
                                        + (Integer.valueOf(defaultCost) - discountValue - appSettings.getWallet()) +
                                        UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yourCreditLow2)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.cancel2), 0);
                    } else if (paymentType.equalsIgnoreCase("wallet")) {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCash)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.payByCash)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yesChange)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.no), 1);
                    } else {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.payByCredit)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.yesChange)
                                , UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.no), 2);
                    }
                }
            }
        });
        // Sets the labels from the current paymentType. The cash branch also calls
        // updatePaymentUi, which runs Integer.valueOf on defaultCost, so defaultCost must be
        // numeric by now.
        if (paymentType.equalsIgnoreCase("wallet")) {
            setPaymentMethod(true);
        } else {
            setPaymentMethod(false);
        }
        myLocationBtn.setOnClickListener(view -> {
            locateUser();
        });
        // Options can't change once paid, or for a started delivery that can't be canceled
        moreBtn.setOnClickListener(v12 -> {
            // Needs a connection. Options stay open for a started delivery only while canCancel is
            // set, and a paid travel refuses any change.
            if (checkConnection())
                if (!selectedService.getType().equalsIgnoreCase("delivery") || !appSettings.getTravelState().equalsIgnoreCase("travel_started") || canCancel) {
                    if (!hasDiscount)
                        openOptionsController();
                    else
                        showMessage(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.cantChangeOption));
                } else
                    showMessage(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.cantChangeOption));
        });
        driverImg = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_driver_img);
        costTxt = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_cost_txt);
        costTxt.setSelected(true);
        driverNameTxt = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_driver_name);
        carModelTxt = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_driver_car_model);
        RelativeLayout.LayoutParams bidForTravelPopupParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupLayout.setLayoutParams(bidForTravelPopupParams);

        // slideInAnim is loaded in onCreate, so this popup can be built only after onCreate has
        // run.
        LayoutAnimationController controllerAnim = new LayoutAnimationController(slideInAnim);
        popupLayout.setLayoutAnimation(controllerAnim);


        drawer_icon.setVisibility(View.VISIBLE);
        drawer_icon.setImageResource(ir.qteam.easytaxi.passenger.R.drawable.ic_close);
        // Inserted at child index 2, the same slot showChooseAddressPopup uses for its popup.
        main_page_layout.addView(popupLayout, 2);

    }

    // Hides the start-up loading screen; shortly after start-up without an active travel it waits a little first.
    private void hideStartLoading() {
        try {
            // Time since onCreate. Under 10 s with no stored travel, the hide waits |2000 -
            // elapsed| ms: 500 ms elapsed waits 1500 ms, and 3000 ms elapsed waits 1000 ms. After
            // 10 s, or with a travel stored, it hides at once.
            long currentTimeMillis = System.currentTimeMillis() - this.lastUpdateTime;
            if (currentTimeMillis < 10000 && App.getInstance().getPreferences().getTravelId() == null) {
                // Only one delayed hide is queued. Calls while it is pending are ignored, and the
                // runnable nulls the handler when it runs, so a later call can queue again.
                if (this.startLoadingHandler == null) {
                    this.startLoadingHandler = new Handler(Looper.getMainLooper());
                    this.startLoadingHandler.postDelayed(new Runnable() {
                        public void run() {
                            MainActivity.this.startLoadingHandler = null;
                            MainActivity.this.app_start_loading_layout_try_txt.setText(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.progress_dialog_content));
                            MainActivity.this.app_start_loading.setVisibility(View.GONE);
                            MainActivity.this.app_start_loading_layout.setVisibility(View.GONE);
                            MainActivity.this.removeNoConnectionView();
                            MainActivity.this.setDrawerLocked(false);
                        }
                    }, Math.abs(2000 - currentTimeMillis));
                }
            } else {
                this.app_start_loading_layout_try_txt.setText(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.progress_dialog_content));
                this.app_start_loading.setVisibility(View.GONE);
                this.app_start_loading_layout.setVisibility(View.GONE);
                removeNoConnectionView();
                setDrawerLocked(false);
            }
        } catch (Exception e) {
        }
        // After start-up, a multi-city setup with no city chosen yet opens the city picker.
        if (TextUtils.isEmpty(this.appSettings.getCityId()) && this.appSettings.isMultiCity()) {
            openSelectCity();
        }
    }

    /**
     * isLoggedIn comes from the profile's isScheduledTravelEnabled, which check_app_options reads.
     * It shows or hides the reservation button.
     */
    private void updateScheduledButton() {
        if (this.isLoggedIn) {
            this.request_travel_popup_scheduled_btn.setVisibility(View.VISIBLE);
        } else {
            this.request_travel_popup_scheduled_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Clears driver overlays, then asks for taxis around the stored source point for the selected
     * service. The request goes out only while the camera is idle and the map has a center.
     */
    private void refreshAroundTaxis() {
        flushPendingOverlays();
        if (this.apiClient != null && isCameraIdle() && getMapCenter() != null) {
            this.apiClient.getAroundTaxis(this.routeParams.get("source_lat"), this.routeParams.get("source_lan"), this.selectedService);
        }
    }

    /**
     * Enters step 2 and fills the service carousel. It starts from an empty list, configures the
     * DiscreteScrollView (300 ms transitions, side items scaled to 0.7, fling threshold 5000), and
     * loads service types for the source point. The server list is reversed, and updateCarTypes
     * then selects its last element, which is the server's first item.
     */
    private void setupCarTypeList() {
        showDestinationStep(true);
        this.carTypes = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 0, true);
        this.carTypeAdapter = new ServiceTypeAdapter(this, carTypes, this, getResources().getDisplayMetrics().density, this.imageLoader);
        this.car_type_dialog_list.setAdapter(this.carTypeAdapter);
        this.carTypeAdapter.notifyDataSetChanged();
        this.car_type_dialog_list.setItemTransitionTimeMillis(300);
        com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder aVar = new com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder();
        aVar.setMinScale(0.7f);
        this.car_type_dialog_list.setItemTransformer(aVar.build());
        this.car_type_dialog_list.setOrientation(com.yarolegovich.discretescrollview.DSVOrientation.HORIZONTAL);
        this.car_type_dialog_list.setSlideOnFling(true);
        this.car_type_dialog_list.setSlideOnFlingThreshold(5000);
        this.car_type_dialog_list.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            public void onScroll(float f, int i, int i2, RecyclerView.ViewHolder d0Var, RecyclerView.ViewHolder d0Var2) {
            }

            // A scroll that settles on a new index gives a 20 ms vibration, records the previous
            // and new index in the adapter's selection, applies that service through showOption
            // and centers it with setColor. Offline, only a toast appears and the selection
            // doesn't change.
            public void onScrollEnd(RecyclerView.ViewHolder d0Var, int i) {
                if (!UiUtils.isNetworkAvailable(MainActivity.this)) {
                    MainActivity.this.showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.not_connected_toast_txt));
                } else if (MainActivity.this.carTypeAdapter.selection.selectedIndex != i) {
                    Vibrator vibrator = (Vibrator) MainActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                    // From API 26 vibration takes a VibrationEffect (amplitude -1 is the default
                    // amplitude); older versions take the duration directly.
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(20, -1));
                    } else {
                        vibrator.vibrate(20);
                    }
                    MainActivity.this.carTypeAdapter.selection.previousIndex = MainActivity.this.carTypeAdapter.selection.selectedIndex;
                    (MainActivity.this.carTypeAdapter.selection).selectedIndex = i;
                    MainActivity.this.showOption(MainActivity.this.carTypes.get(i));
                    MainActivity.this.setColor(i);
                }
            }

            public void onScrollStart(RecyclerView.ViewHolder d0Var, int i) {
            }
        });
        this.apiClient.getServiceTypes(this.routeParams.get("source_lat"), this.routeParams.get("source_lan"), new ResponseCallback() {
            public void onSuccess(Object... objArr) {
                // A null first result leaves the empty list in the carousel.
                if (objArr[0] != null) {
                    MainActivity.this.carTypes = (ArrayList) objArr[0];
                    Collections.reverse(MainActivity.this.carTypes);
                    MainActivity.this.updateCarTypes();
                }
            }

            // A failed load backs out of the service step through onBackPressed, after an error
            // toast.
            public void onError(java.lang.String str) {
                MainActivity.this.showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.default_error_message));
                MainActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Finds the fragment named by the top back-stack entry. It throws on an empty stack, so
     * onBackPressed calls it only when the count is above 0.
     */
    private androidx.fragment.app.Fragment getTopFragment() {
        FragmentManager m = getSupportFragmentManager();
        return m.findFragmentByTag(m.getBackStackEntryAt(m.getBackStackEntryCount() - 1).getName());
    }

    /**
     * Fetches the service definition for an ongoing ride so its options are ready for the options
     * screen; travelId holds the service type id at this point. Errors leave selectedService and
     * serviceCategories unchanged.
     */
    private void loadTravelServiceType() {
        this.apiClient.getServiceType(false, this.travelId, new ResponseCallback() {
            public void onSuccess(Object... objArr) {
                MainActivity.this.selectedService = (ServiceOption) objArr[0];
                MainActivity.this.serviceCategories = ((ServiceOption) objArr[0]).getOptions();
            }

            public void onError(java.lang.String str) {
            }
        });
    }

    /**
     * Returns true only when destinationAddressText exists and either it or etaTxt shows the
     * localized out-of-area text. Missing views count as not out of area.
     */
    private boolean isOutOfArea() {
        AppCompatTextView appCompatTextView = this.etaTxt;
        boolean z = true;
        if (appCompatTextView == null || this.destinationAddressText == null || !appCompatTextView.getText().toString().contains(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.outOfArea))) {
            if (this.destinationAddressText == null || !this.destinationAddressText.getText().toString().contains(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.outOfArea))) {
                z = false;
            }
        }
        return z;
    }

    /**
     * Detaches the offline view from its parent if it is attached and nulls the field, so
     * initNoConnectionView builds a fresh one next time. Exceptions are ignored.
     */
    private void removeNoConnectionView() {
        try {
            if (this.noConnectionView != null) {
                if (this.noConnectionView.getParent() != null) {
                    ((ViewGroup) this.noConnectionView.getParent()).removeView(this.noConnectionView);
                }
            }
            this.noConnectionView = null;
        } catch (Exception e) {
        }
    }

    /**
     * Clears the dismiss listener before dismissing, so the listener set in showOptionsDialog does
     * not run for this dismiss, then drops the reference.
     */
    private void dismissPendingDialog() {
        try {
            if (this.pendingDialog != null) {
                this.pendingDialog.setOnDismissListener(null);
                if (this.pendingDialog.isShowing()) {
                    this.pendingDialog.dismiss();
                }
                this.pendingDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears what one booking attempt added: the reservation through handleAction(3), the second
     * destination, the service id, the discount, cost values back to 0 and "0", and the selected
     * options. The second-destination label goes back to its default text.
     */
    private void resetTravelState() {
        handleAction(3, new Object[0]);
        this.secondDestinationName = "";
        this.travelId = "";
        this.discountCode = "";
        this.discountValue = 0;
        this.costResult = 0;
        this.defaultCost = "0";
        updateSecondDestination(false, 0.0, 0.0);
        this.selectedOptions = null;
        this.second_destination.setText(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.secondDestination));
    }

    /**
     * Sends the request built from routeParams and the current price, payment, discount, service
     * and options. A delivery opens the details dialog instead of sending anything, a scheduled
     * travel goes through submitTravel, and any other through saveTravel. The chooser pin stays
     * disabled until save_travel_error or clear_choose_level turns it back on.
     */
    private void submitTravel() {
        TravelOrder.Builder builder = new TravelOrder.Builder();
        builder.setSourceLat(this.routeParams.get("source_lat"));
        builder.setSourceLan(this.routeParams.get("source_lan"));
        builder.setDestinationLat(this.routeParams.get("destination_lat"));
        builder.setDestinationLan(this.routeParams.get("destination_lan"));
        builder.setCustomerLat(this.routeParams.get("customer_lat"));
        builder.setCustomerLan(this.routeParams.get("customer_lan"));
        builder.setCost(this.costResult);
        builder.setPaymentType(this.paymentType);
        builder.setDiscountCode(this.discountCode);
        // Sends getServiceTitle as the service type; sendTravelRequest sends getType in the same
        // slot.
        builder.setServiceType(this.selectedService.getServiceTitle());
        builder.setServiceTypeId(this.selectedService.getId());
        builder.setSecondDestinationLat(this.secondDestinationLat);
        builder.setSecondDestinationLan(this.secondDestinationLan);
        builder.setOptions(this.cityList);
        builder.setScheduled(this.addressChanged);
        builder.setPickUpDate(this.fullAddressLabel);
        TravelOrder build = builder.build();
        this.source_destination_chooser_marker_img.setEnabled(false);
        if (isDeliveryRide(this.selectedService)) {
            // Nothing is sent from here for a delivery, so the request button comes back on while
            // the details dialog is open.
            this.request_travel_popup_request_btn.setEnabled(true);
            showOptionsDialog();
        } else if (this.addressChanged) {
            this.apiClient.submitTravel(build);
        } else {
            this.apiClient.saveTravel(build);
        }
    }

    /**
     * Stores the passenger support phone number when the reply's result is true and support_data
     * is not JSON null. Errors are ignored. onCreate calls it, and so does each successful city
     * change in selectCityArea.
     */
    private void loadSupportInfo() {
        this.apiClient.getUserInfo(new ResponseCallback() {
            public void onSuccess(Object... objArr) {
                JsonObject jsonObject = (JsonObject) objArr[0];
                if (jsonObject.get("result").getAsBoolean()
                        && !jsonObject.get("support_data").isJsonNull()) {
                    MainActivity.this.appSettings.setSupportPhoneNumber(jsonObject.
                            getAsJsonObject("support_data").get("passenger_support").getAsString());
                }
            }

            public void onError(java.lang.String str) {
            }
        });
    }

    /**
     * Fills the drawer list and sets what the drawer icon does by state. With no stored travel in
     * step 0 it clears the stored travel and opens the drawer. In a later step it removes the
     * destination marker. In a confirmed travel it opens the cancel dialog, and in any other
     * stored state it opens the SOS dialog.
     */
    private void setupDrawer() {
        buildDrawerItems();
        // -1 is the int for opaque white (0xFFFFFFFF).
        this.drawerListView.setBackgroundColor(-1);
        this.drawerListView.setAdapter(this.adapter);
        this.drawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.drawerListView.setVerticalScrollBarEnabled(false);
        this.drawer_icon.setOnClickListener(view -> {
            if (MainActivity.this.appSettings.getTravelId() == null
                    || MainActivity.this.appSettings.getTravelId().equals("")) {
                if (MainActivity.this.bookingMode == 0) {
                    MainActivity.this.resetTravel();
                    MainActivity.this.openDrawer();
                    return;
                }
                MainActivity.this.removeDestinationMarker();
            } else if (MainActivity.this.appSettings.getTravelId()
                    != null && !MainActivity.this.appSettings.getTravelId().equals("") &&
                    MainActivity.this.appSettings.getTravelState().equals("taxi_confirmed")) {
                if (MainActivity.this.appSettings.getTravelId()
                        != null && !MainActivity.this.appSettings.getTravelState().
                        equalsIgnoreCase("travel_started")) {
                    MainActivity.this.searchAddress(MainActivity.this.appSettings.getTravelId());
                }
            } else if (MainActivity.this.confirmDialog != null) {
                MainActivity.this.confirmDialog.showSosDialog();
            }
        });
        this.drawer_header.setOnClickListener(view -> MainActivity.this.handleDrawerAction("edit_info", false));
    }

    /**
     * Builds the drawer rows from the three matched arrays, skipping empty titles. When isHidden
     * is set, slot 4 becomes the messages entry and stays so, because the arrays are changed in
     * place. Row 0 shows the wallet amount with a note and a tinted background, and the last row,
     * logout, gets the error color.
     */
    private void buildDrawerItems() {
        if (this.isHidden) {
            this.drawerItemTitles[4] = UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.messages);
            this.drawerItemTags[4] = "message_box";
            this.serviceIcons[4] = ir.qteam.easytaxi.passenger.R.drawable.ic_message;
        }
        ArrayList<OrderItem> arrayList = new ArrayList<>();
        for (int i = 0; i < this.drawerItemTitles.length; i++) {
            if (!TextUtils.isEmpty(this.drawerItemTitles[i])) {
                OrderItem orderItem = new OrderItem(this.drawerItemTitles[i], this.drawerItemTags[i], this.serviceIcons[i]);
                if (i == 0) {
                    orderItem.setTitle(this.appSettings.getWallet() + " \u062a");
                    orderItem.setNote(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.increaseCredit));
                    orderItem.setRetryCount(Color.parseColor("#19f5a623"));
                }
                java.lang.String str = this.drawerItemTags[4];
                if (i == this.drawerItemTitles.length - 1) {
                    orderItem.setStatus(getResources().getColor(ir.qteam.easytaxi.passenger.R.color.error));
                }
                arrayList.add(orderItem);
            }
        }
        this.adapter.setItems(arrayList);
    }

    /**
     * Wires the request popup and action-bar buttons. Both the request button and the chooser pin
     * call setDestinationMarker with the map center, which then picks origin, destination or
     * request by bookingMode.
     */
    private void setupClickListeners() {
        // Scheduling waits for a price. An existing reservation opens the edit sheet (action 2);
        // otherwise the reservation sheet opens (action 0).
        request_travel_popup_scheduled_btn.setOnClickListener(view -> {
            if (request_travel_popup_cost_txt.getText().toString().equals(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.calculatCost))) {
                showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.calculatCost));
                return;
            } else if (addressChanged) {
                handleAction(2, new Object[0]);
                return;
            } else {
                handleAction(0, new Object[0]);
                return;
            }
        });
        // Search opens as a map layer with the current step, the user's last coordinates and the
        // favorites.
        map_search_btn.setOnClickListener(view -> addMapLayer(new SearchController(this, bookingMode, customerLat, customerLan, addressList), "search_controller"));

        // Cancel opens the cancel dialog for the stored travel until it has started.
        ab_cancel_btn.setOnClickListener(view -> {
            if (appSettings.getTravelId() != null && !appSettings.getTravelState().equalsIgnoreCase("travel_started")) {
                searchAddress(appSettings.getTravelId());
            }
        });
        // The support button shares the travel link in pendingEstimate through a chooser.
        ab_support_btn.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra("android.intent.extra.SUBJECT", UiHelper.getLanguageLocale());
            java.lang.String str = "android.intent.extra.TEXT";
            intent.putExtra(str, pendingEstimate);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getString(ir.qteam.easytaxi.passenger.R.string.share_dialog_title)));
        });

        request_travel_popup_discount_btn.setOnClickListener(view -> {
            if (request_travel_popup_cost_txt.getText().toString().
                    equals(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.calculatCost))) {
                showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.calculatCost));
            } else {
                showDiscountDialog();
            }
        });

        request_travel_popup_more_btn.setOnClickListener(view -> {
            if (request_travel_popup_cost_txt.getText().toString().equals(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.calculatCost))) {
                showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.calculatCost));
            } else {
                openOptionsController();
            }
        });

        // With no second destination yet, the favorite-location screen opens with type 2, the
        // destination point and the favorites as JSON. Its answer comes back in onActivityResult,
        // where result code 6 stores the point. With a second destination set, sendRequest(6)
        // removes it.
        second_destination.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (TextUtils.isEmpty(secondDestinationName)) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("type", 2);
                    intent.putExtra("destination_lat", Double.parseDouble(routeParams.get("destination_lat")));
                    intent.putExtra("destination_lan", Double.parseDouble(routeParams.get("destination_lan")));
                    new Gson().toJson(addressList);
                    java.lang.String str = "fave_list";
                    intent.putExtra(str, new Gson().toJson(addressList).toString());
                    intent.setClass(MainActivity.this, FavoriteLocationViewerActivity.class);
                    startActivityForResult(intent, 5);
                    return;
                }
                sendRequest(6, true, new Object[0]);
            }
        });

        createLocationRequest();
        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
        request_travel_popup_request_btn.setOnClickListener(view -> setDestinationMarker(getMapCenter().latitude, getMapCenter().longitude));
        source_destination_chooser_marker_img.setOnClickListener(view -> setDestinationMarker(getMapCenter().latitude, getMapCenter().longitude));
    }

    /**
     * Ends the ride view and opens the rating screen. It stops the travel poll, removes the
     * in-ride popup, closes dialogs and the taxi marker, then pushes CommentController tagged
     * "comment-view" onto mapLayers, or hands new driver info to the one already there. It runs on
     * the main thread through the LiveData observer set in onCreate.
     */
    private void showCommentView() {
        try {
            stopPollTimer();
            removeLoadingLayout();
            EventBus.getDefault().post(new UiEvent("dismiss_all_dialogs"));
            EventBus.getDefault().post(new UiEvent("removeTaxiTrackMarker"));
            TaxiResponse taxiResponse = new TaxiResponse();
            // carModelColor must hold at least two whitespace-separated parts; with fewer, the
            // split indexing throws, the catch below swallows it and no comment view is shown.
            taxiResponse.getTaxiData().setDriverInfo(this.driverName, this.driverAvatar, this.carModelColor.split("\\s+")[0], this.carModelColor.split("\\s+")[1]);
            // Skipped when mapLayers isn't attached yet or defaultCost is empty. The lock keeps
            // two calls from both pushing a comment view.
            if (!(this.mapLayers == null || this.defaultCost.equalsIgnoreCase(""))) {
                synchronized (this) {
                    if (this.mapLayers.getControllerWithTag("comment-view") == null) {
                        this.commentController = new CommentController(taxiResponse);
                        Router cVar = this.mapLayers;
                        RouterTransaction a = RouterTransaction.with(this.commentController);
                        a.pushChangeHandler(new FadeChangeHandler());
                        a.popChangeHandler(new FadeChangeHandler());
                        a.tag("comment-view");
                        cVar.pushController(a);
                    } else {
                        this.commentController = (CommentController) this.mapLayers.getControllerWithTag("comment-view");
                        this.commentController.setDriverInfo(taxiResponse);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the discount-code dialog, replacing any earlier one. An empty code, or the code
     * already applied, only shows a toast. Any other code is sent for validation with the route,
     * the place ids, the price and the schedule flag. applyDiscount later closes this dialog
     * through loadingDialog.
     */
    private void showDiscountDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        this.loadingDialog = new Dialog(this);
        // 1 is Window.FEATURE_NO_TITLE; window features must be requested before setContentView.
        this.loadingDialog.getWindow().requestFeature(1);
        this.loadingDialog.setContentView(ir.qteam.easytaxi.passenger.R.layout.discount_dialog);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        this.loadingDialog.getWindow().setLayout(-1, -2);
        CustomeEditText customeEditText = (CustomeEditText) this.loadingDialog.findViewById(ir.qteam.easytaxi.passenger.R.id.discountEditText);
        BoldTextView boldTextView = (BoldTextView) this.loadingDialog.findViewById(ir.qteam.easytaxi.passenger.R.id.checkDiscountCode);
        boldTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (customeEditText.getText().toString().trim().equals("")) {
                    MainActivity.this.showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.insertDiscountCode));
                } else if (customeEditText.getText().toString().trim().equals(MainActivity.this.discountCode)) {
                    MainActivity.this.showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.war_repeated_discount_code));
                } else {
                    MainActivity.this.showLoadingDialog();
                    MainActivity.this.apiClient.validateDiscountCode(MainActivity.this.cancelReason, MainActivity.this.routeParams.get("source_lat"), MainActivity.this.routeParams.get("source_lan"), MainActivity.this.routeParams.get("destination_lat"), MainActivity.this.routeParams.get("destination_lan"), MainActivity.this.destinationPlaceId, "" + MainActivity.this.costResult, MainActivity.this.addressChanged, customeEditText.getText().toString().trim());
                }
            }
        });
        this.loadingDialog.show();
    }

    /**
     * Switches the action bar to the ride text, clears the last booking's reservation, discount
     * and second destination, and shows the request popup.
     */
    private void showRequestPopup() {
        this.ab_center_txt.setText(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.goodTravel));
        resetTravelState();
        this.request_travel_popup.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the in-ride popup from its parent and nulls popupLayout. applyTravelInfo rebuilds it
     * the next time a confirmed or started state arrives.
     */
    public void removeLoadingLayout() {
        RelativeLayout relativeLayout = this.popupLayout;
        if (relativeLayout != null) {
            ViewGroup viewGroup = (ViewGroup) relativeLayout.getParent();
            if (viewGroup != null) {
                try {
                    viewGroup.removeView(this.popupLayout);
                } catch (Exception e) {
                }
            }
        }
        this.popupLayout = null;
    }

    /**
     * Restores the immediate-request label and the schedule icon, and drops the picked reservation
     * date and time.
     */
    public void resetScheduledRequest() {
        this.request_travel_popup_request_btn.setText(UiHelper.getLanguageCode());
        this.request_travel_popup_scheduled_img.setImageResource(ir.qteam.easytaxi.passenger.R.drawable.ic_schedule);
        this.fullAddressLabel = "";
        this.addressLine = "";
        this.addressTitle = "";
        this.addressChanged = false;
    }

    /**
     * Asks the server over the socket for the app-open state. The reply's app options go into
     * App.profile and check_app_options is posted. With no stored travel and no state in
     * travel_data, start-up step 2 is recorded; otherwise the travel state is replayed through
     * onMessage. Nothing is sent without a controller or a network.
     */
    public void updateLoadingState() {
        if (getController() != null && App.getInstance().getNetworkMonitor().isConnected())
            getController().getConnectionManager().notifyAppOpen(new ir.lorrilix.passenger.utils.socket.ResponseCallback() {
                @Override
                public void onSuccess(Object... response) {
                    if (response[0] != null)
                        try {

                            ConfigResponse responseModelExtra = (ConfigResponse) new GsonHelper().parseJsonObject((JSONObject) response[0]);
                            App.profile = responseModelExtra.getAppOptions();
                            EventBus.getDefault().post(new UiEvent("check_app_options"));
                            if (appSettings.getTravelId() == null && (responseModelExtra.getTravelData() == null || !responseModelExtra.getTravelData().has("state"))) {
                                EventBus.getDefault().post(new UiEvent("add_loading_state", 2));
                            } else {
                                // taxi_data is read only when the parsed response holds taxi data;
                                // otherwise null is passed on as the driver object.
                                JSONObject travelData = ((JSONObject) response[0]).getJSONObject("travel_data");
                                JSONObject taxiData = responseModelExtra.getTaxiData() != null ? ((JSONObject) response[0]).getJSONObject("taxi_data") : null;
                                java.lang.String state = travelData.getString("state");
                                onMessage(state, travelData, taxiData, true);
                            }
                        } catch (JSONException e) {
                            CrashReporter.reportCrash(MainActivity.class.getSimpleName(), "Loading_fragment_update_state", e);
                        }
                }

                @Override
                public void onFailure() {
                }
            });
    }

    /**
     * Triggers Loading_fragment_update_state in onAsyncEvents once onResume (0) or onRetry (1) has
     * recorded its id.
     */
    public void postLoadingUpdate() {
        if (requestIds.contains(1) || requestIds.contains(0))
            EventBus.getDefault().post(new SocketCallbackEvent("Loading_fragment_update_state"));
    }

    /**
     * Sends the push SDK's user id to the server. With no id, nothing is sent, and
     * onOSSubscriptionChanged calls again once an id appears. A failed send is retried after 3 s
     * through scheduleStatusRetry, and exceptions are ignored.
     */
    public void checkTravelStatus() {
        try {
            if (OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() != null) {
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

    /**
     * Posts checkTravelStatus 3 s later on the main looper, reusing one runnable. Each call queues
     * another run; stopRetryTimer removes them all and nulls both fields.
     */
    public void scheduleStatusRetry() {
        try {
            if (statusRetryHandler == null) {
                statusRetryHandler = new Handler(Looper.getMainLooper());
            }

            if (statusRetryRunnable == null) {
                statusRetryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            checkTravelStatus();
                        } catch (Exception ignored) {
                        }
                    }
                };
            }

            if (statusRetryHandler != null && statusRetryRunnable != null) {
                statusRetryHandler.postDelayed(statusRetryRunnable, 3 * 1000);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends an SOS request over the socket. A true first result shows the success message; false
     * or a failure shows the default error.
     */
    public void sendRequest() {
        apiClient.getConnectionManager().sendSosRequest(new ir.lorrilix.passenger.utils.socket.ResponseCallback() {
            @Override
            public void onSuccess(Object... response) {
                if ((boolean) response[0])
                    showMessage(UiHelper.getCachedString(R.string.sendingRequestSuccessfully));
                else
                    showMessage(UiHelper.getCachedString(R.string.default_error_message));
            }

            @Override
            public void onFailure() {
                // onFailure also shows the default error message.
                showMessage(UiHelper.getCachedString(R.string.default_error_message));
            }
        });
    }

    /**
     * Loads carTypes into the adapter, then selects, scrolls to and applies the last entry. With
     * an empty list, carTypes.get(-1) throws after the adapter is updated, and the catch ends the
     * method quietly.
     */
    public void updateCarTypes() {
        try {
            carTypeAdapter.setItems(carTypes);
            ((ServiceTypeAdapter) car_type_dialog_list.getAdapter()).selectPosition(carTypes.size() - 1);
            if (carTypes.size() > 0)
                car_type_dialog_list.scrollToPosition(carTypes.size() - 1);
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
     * Removes the queued location retry and nulls its handler and runnable, so scheduleRefresh
     * creates fresh ones on its next call.
     */
    public void stopCheckTask() {
        if (checkTaskHandler != null && checkTask != null)
            checkTaskHandler.removeCallbacks(checkTask);
        checkTaskHandler = null;
        checkTask = null;
    }

    /**
     * Removes the queued push-id retries and nulls both fields, so scheduleStatusRetry builds new
     * ones.
     */
    public void stopRetryTimer() {
        if (statusRetryHandler != null && statusRetryRunnable != null)
            statusRetryHandler.removeCallbacks(statusRetryRunnable);
        statusRetryHandler = null;
        statusRetryRunnable = null;
    }

    /**
     * Removes the queued poll and nulls the handler. A poll that is running checks the handler
     * before reposting, so the loop ends.
     */
    public void stopPollTimer() {
        try {
            if (animHandler != null && pollRunnable != null)
                animHandler.removeCallbacks(pollRunnable);
            animHandler = null;
            pollRunnable = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the queued state check and nulls both fields; startIntervalCheck rebuilds them on
     * its next call.
     */
    public void stopIntervalTimer() {
        if (intervalHandler != null && intervalRunnable != null)
            intervalHandler.removeCallbacks(intervalRunnable);
        intervalHandler = null;
        intervalRunnable = null;
    }

    /**
     * Each of these three posts clear_choose_level before its own event. onUiEvents handles the
     * own event by clearing the stored travel and removing the in-ride popup.
     */
    public void onTaxiOffline() {
        clearChooseLevel();
        EventBus.getDefault().post(new UiEvent("taxi_get_offline"));
    }

    public void onTaxiCanceled() {
        clearChooseLevel();
        EventBus.getDefault().post(new UiEvent("taxi_canceled_travel"));
    }

    /**
     * Put-off keeps the booking: no reset is posted, and taxi_put_off_travel shows the search
     * popup again.
     */
    public void onTaxiPutOff() {
        EventBus.getDefault().post(new UiEvent("taxi_put_off_travel"));
    }

    public void onSupportCanceled() {
        clearChooseLevel();
        EventBus.getDefault().post(new UiEvent("support_canceled_travel"));
    }

    /**
     * Every message on this screen is shown as a toast.
     */
    public void showMessage(String message) {
        showToast(message);
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either precise or approximate location permission counts as granted.
     */
    private boolean isLocationPermitted() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * While a travel is stored in any state other than taxi_founded, asks for travel info every 5
     * s, with the first run 5 s after the call. It stops itself once the state becomes
     * taxi_founded or no travel remains. applyTravelInfo starts it through period_update when no
     * poll runs.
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
                            if (appSettings.getTravelId() != null &&
                                    appSettings.getTravelState() != null &&
                                    !appSettings.getTravelState().toString().equalsIgnoreCase("taxi_founded")) {
                                apiClient.updateTravelInfo(false);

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
     * Drops the socket, connects again, resends the push id and shows either the loading spinner
     * or the offline view depending on the network.
     */
    public void reconnect() {
        if (getController() != null)
            getController().getConnectionManager().disconnect();
        connectToServer();
        checkTravelStatus();
        if (UiUtils.isNetworkAvailable(this))
            setLoadingState(true, false);
        else
            setLoadingState(false, true);

    }

    /**
     * Acts only while the choose-address popup has never been built, since mapContainer is bound
     * there. With a stored travel it reloads travel info; without one it goes back.
     */
    public void resumeTravelOrBack() {
        if (mapContainer == null) {
            if (appSettings.getTravelId() != null)
                apiClient.updateTravelInfo(true);
            else
                onBackPressed();
        }
    }

    /**
     * Drops the reservation flag and prices again with request type 2. Success clears the
     * reservation UI; failure keeps the reservation and its label.
     */
    public void cancelScheduledTravel() {
        isScheduled = false;
        sendRequest(2, true, new Object[0]);

    }


    /**
     * Connects once; isConnected blocks later calls. On success it sends the socket id, closes the
     * connection helper and records start-up step 3. On error it tries again after 4 s on one
     * shared handler.
     */
    public void connectToServer() {
        if (!isConnected && getController() != null) {
            getController().connect(new ResponseCallback() {
                @Override
                public void onSuccess(Object... resp) {
                    isConnected = true;
                    handler = null;
                    getController().getConnectionManager().sendCustomerSocketId();
                    // The ride events (taxi_confirmed, taxi_not_found, travel_finished ...) are heard from now on.
                    getController().close();
                    // Step 3 lets Loading_fragment_update_state and onFinish finish start-up.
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

    /**
     * While the stored travel is in taxi_founded, asks the server for the current state every 4 s.
     * taxi_not_found goes to onTaxiNotFound. Any other state is replayed through onMessage after
     * messageQueue is cleared, because call_back_function would otherwise drop a state equal to
     * the last one. A stored state other than taxi_founded stops the loop.
     */
    public synchronized void startIntervalCheck() {
        try {
            if (intervalHandler == null) {
                intervalHandler = new Handler(Looper.getMainLooper());
            }

            if (intervalRunnable == null) {
                intervalRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (appSettings.getTravelId() != null &&
                                appSettings.getTravelState() != null &&
                                appSettings.getTravelState().toString().equalsIgnoreCase("taxi_founded")) {

                            TravelApi controller = apiClient;
                            if (controller != null && controller.connectionManager != null) {
                                controller.getConnectionManager().notifyAppOpen(new ir.lorrilix.passenger.utils.socket.ResponseCallback() {
                                    @Override
                                    public void onSuccess(Object... response) {
                                        JSONObject responseModel = (JSONObject) response[0];
                                        if (responseModel != null) {
                                            try {
                                                JSONObject travelData = responseModel.getJSONObject("travel_data");
                                                JSONObject taxiData = responseModel.getJSONObject("taxi_data");
                                                java.lang.String state = travelData.getString("state");
                                                // onTaxiNotFound posts only when the reply's _id
                                                // equals the stored travel id.
                                                if (state.equalsIgnoreCase("taxi_not_found")) {
                                                    try {
                                                        onTaxiNotFound(travelData.getString("_id"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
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
                                    public void onFailure() {

                                    }
                                });
                            }

                            // Reposted right after the request is sent, not after its answer, so
                            // checks keep a fixed 4 s pace.
                            if (intervalHandler != null) {
                                intervalHandler.postDelayed(this, 4000);
                            }

                        } else {
                            stopIntervalTimer();
                        }
                    }
                };
            }

            if (intervalHandler != null && intervalRunnable != null) {
                intervalHandler.postDelayed(intervalRunnable, 4000);
            }

        } catch (Exception ignored) {
        }
    }


    /**
     * All reset work lives in the clear_choose_level case of onUiEvents; this only posts the
     * event.
     */
    public void clearChooseLevel() {
        EventBus.getDefault().post(new UiEvent("clear_choose_level"));
    }

    /**
     * Removes every marker in markerMap and nulls the map after the last one. busyCount goes to 0
     * even when the map is null.
     */
    public void clearAllMarkers() {
        flushPendingOverlays();
        fitMapBounds();
        if (markerMap != null) {
            if (markerMap != null) {
                int size = markerMap.size();
                for (int i = 0; i < size; i++) {
                    removeOverlay((AnimatedMarker) markerMap.values().toArray()[i]);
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
     * Opens the delivery details dialog with the current price and service id. Its dismiss
     * listener clears itself before dismissing, so the dismiss inside it does not run the listener
     * again, then drops the reference.
     */
    public void showOptionsDialog() {
        pendingDialog = null;
        pendingDialog = new PeykDetailsDialog(this, this, costResult, true, selectedService.getId());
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
     * Builds the request from the coordinates in routeParams. With an empty serviceTypeId no
     * controller is added.
     */
    public void openOptionsController() {
        TravelRequest.Builder builder = new TravelRequest.Builder();
        builder.setSourceLat(routeParams.get("source_lat"));
        builder.setSourceLan(routeParams.get("source_lan"));
        builder.setDestinationLat(routeParams.get("destination_lat"));
        builder.setDestinationLan(routeParams.get("destination_lan"));
        builder.setSecondDestinationLat(secondDestinationLat);
        builder.setSecondDestinationLan(secondDestinationLan);
        builder.setSecondPlaceName(secondDestinationName);
        builder.setOptions(cityList);
        builder.setScheduled(isScheduled);
        builder.setServiceTypeId(serviceTypeId);
        builder.setCount(costResult);
        TravelRequest request = builder.build();

        // The first call fetches the service type and caches its options in serviceCategories. Later
        // calls reuse that cache and skip the request.
        if (!TextUtils.isEmpty(serviceTypeId) && serviceCategories == null) {
            apiClient.getServiceType(true, serviceTypeId, new ResponseCallback() {
                @Override
                public void onSuccess(Object... response) {
                    selectedService = (ServiceOption) response[0];
                    serviceCategories = ((ServiceOption) response[0]).getOptions();
                    addMapLayer(new OptionsController(MainActivity.this, new TripState(request, serviceCategories,
                                    appState, costResult, cancelReason, destinationPlaceId, discountValue, discountCode)),
                            "options_controller");
                }

                @Override
                public void onError(java.lang.String error) {
                    showMessage(getString(R.string.error_message_with_try_txt));

                }
            });
        } else if (!TextUtils.isEmpty(serviceTypeId))
            addMapLayer(new OptionsController(this, new TripState(request, serviceCategories,
                            appState, costResult, cancelReason, destinationPlaceId, discountValue, discountCode)),
                    "options_controller");

    }

    /**
     * Passes the stored reservation bounds and message. addressTitle and addressLine, which
     * setDriverName stores, preselect the date and time.
     */
    public void showScheduledSheet() {
        ScheduledBottomSheet edtScheduleBottomSheet = new ScheduledBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString("max_reservation_date", maxReservationDate);
        bundle.putString("min_reservation_date", minReservationDate);
        bundle.putString("min_reservation_time", minReservationTime);
        bundle.putString("reservation_message", reservationMessage);
        bundle.putString("selected_date", addressTitle);
        bundle.putString("selected_time", addressLine);
        edtScheduleBottomSheet.setArguments(bundle);
        edtScheduleBottomSheet.show(getSupportFragmentManager(), "ScheduledBottomSheet");
    }

    /**
     * Posts customer_confirmed, whose handler shows the search popup, and stores that state.
     */
    public void confirmCustomer() {
        EventBus.getDefault().post(new UiEvent("customer_confirmed"));
        appSettings.setTravelState("customer_confirmed");
    }

    /**
     * Dismisses only a dialog that is showing, on an activity that is not finishing; exceptions
     * are ignored.
     */
    public void hideLoadingDialog() {
        try {
            if (!isFinishing() && loadingView != null && loadingView.isShowing()) {
                loadingView.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * With a stored travel, the drawer is locked and its icon hidden. Otherwise the menu icon
     * comes back.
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
        } catch (Exception ignore) {
        }
    }

    public void onOperationsFinished() {
        EventBus.getDefault().post(new UiEvent("finished_operations"));
        clearChooseLevel();
    }

    public ServiceTypeAdapter getCarTypeAdapter() {
        return (ServiceTypeAdapter) car_type_dialog_list.getAdapter();
    }

    /**
     * Gets a first location fix. It keeps retrying through scheduleRefresh (7 s) while location is
     * off, the client isn't connected, permission is missing, or the fix fails. The first fix
     * zooms to 14 and, in step 0 with no travel, asks for nearby taxis at the map center. After
     * the first zoom, a call only repeats the nearby-taxi request in step 0.
     */
    public void requestLocation() {
        if (!isLocationEnabled()) {
            scheduleRefresh();
        } else if (googleApiClient != null && googleApiClient.isConnected() && isLocationPermitted()) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                scheduleRefresh();
            } else if (initialZoomDone == 0) {
                Task<Location> locationClient = LocationServices.getFusedLocationProviderClient(this).getLastLocation();
                locationClient.addOnFailureListener(this, (OnFailureListener) error -> {
                    scheduleRefresh();
                });
                locationClient.addOnSuccessListener(this, (OnSuccessListener<Location>) location -> {
                });
                // The success listener is empty; all handling is in the complete listener, which
                // also sees failed tasks.
                locationClient.addOnCompleteListener(this, (OnCompleteListener<Location>) task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        try {
                            Location resultLocation = (Location) task.getResult();
                            customerLat = resultLocation.getLatitude();
                            customerLan = resultLocation.getLongitude();
                            LatLngPoint locationLatLng = new LatLngPoint(customerLat, customerLan);
                            // initialZoomDone goes to 1 here, so the same test further down is
                            // false whenever this branch ran.
                            if (initialZoomDone == 0 && isLocationPermitted()) {
                                animateCameraTo(locationLatLng, 14);
                                initialZoomDone = 1;
                            }
                            if (bookingMode == 0 && appSettings != null && appSettings.getTravelId() == null &&
                                    isLocationPermitted()) {
                                TravelApi controll = apiClient;
                                LocationRequest2.Builder req = new LocationRequest2.Builder();
                                req.latitude(java.lang.String.valueOf(getMapCenter().latitude));
                                req.longitude(java.lang.String.valueOf(getMapCenter().longitude));
                                controll.getNearbyTaxis(req.build());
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
                request.latitude(java.lang.String.valueOf(getMapCenter().latitude));
                request.longitude(java.lang.String.valueOf(getMapCenter().longitude));
                controller.getNearbyTaxis(request.build());
                scheduleRefresh();
            }
        } else {
            scheduleRefresh();
        }
    }

    /**
     * Clears the stored travel in preferences. onCreate, the drawer icon in step 0 and each drawer
     * opening call it.
     */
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
     * Opens a top-up for the amount still missing. Example: defaultCost "10000", discount 2000 and
     * credit 5000 ask for 3000.
     */
    public void showIncreaseCreditDialog() {
        increaseCreditDialog = new PaymentDialog(this, true,
                Integer.valueOf(defaultCost) - discountValue -
                        appSettings.getCredit());
        increaseCreditDialog.show();
    }

    /**
     * Handles results from other screens. Request 2 with result 2 carries a discount. With a
     * stored travel, it goes to the server first and the in-ride cost changes only when the server
     * answers true; before a travel, the request popup price changes at once. Request 100 is
     * speech input. Result codes 4, 5 and 6 bring a picked address, second-destination details,
     * and a second destination to apply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == 2) {
                if (appSettings.getTravelId() != null) {
                    showLoadingDialog();
                    apiClient.getConnectionManager().updateTravelOptions(new TravelRequest2(secondDestinationLat, secondDestinationLan,
                            data.getStringExtra("discount_code"), data.getIntExtra("discount_value", 0), costResult, cityList), new ir.lorrilix.passenger.utils.socket.ResponseCallback() {
                        @Override
                        public void onSuccess(java.lang.Object... args) {
                            EventBus.getDefault().post(new UiEvent("dismiss_loading", loadingView));
                            runOnUiThread(() -> {
                                // The UI changes run through runOnUiThread. A false answer leaves
                                // discount and cost as they were and shows the default error.
                                if ((Boolean) args[0]) {
                                    discountValue = data.getIntExtra("discount_value", 0);
                                    discountCode = data.getStringExtra("discount_code");
                                    EventBus.getDefault().post(new UiEvent("update_discount_value"));
                                    // Example: costResult 12000 with 2000 off shows 10000 with the
                                    // unit; no discount shows defaultCost.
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
                    // The discounted_txt view shows the full price struck through and cost_txt the
                    // reduced price: 12000 with 2000 off shows 12000 struck and 10000 below it.
                    if (discountValue != 0) {
                        request_travel_popup_discounted_txt.setText(costResult + " \u062a\u0648\u0645\u0627\u0646");
                        request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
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
            // Only the first recognition result is passed on, as google_speech_result.
            ArrayList<java.lang.String> listString = data.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS);
            EventBus.getDefault().post(new UiEvent("google_speech_result", listString.get(0)));
        } else if (resultCode == 4) {
            // Keeps onTravelEnd from overwriting the picked address on its next run.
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
            secondDestinationLat = data.getDoubleExtra("second_destination_lat", 0);
            secondDestinationLan = data.getDoubleExtra("second_destination_lan", 0);
            secondDestinationName = data.getStringExtra("second_destination_place_name");
            // Prices again with the new second destination. Request type 5 draws it on success and
            // forgets it on failure.
            sendRequest(5, true);
        }
    }

    /**
     * Runs on an EventBus background thread (ASYNC), so ride-state UI work is handed on through
     * UiEvent posts or LiveData. Loading_fragment_update_state advances start-up;
     * call_back_function applies one ride state.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAsyncEvents(SocketCallbackEvent event) {
        switch (event.type) {
            case "Loading_fragment_update_state":
                // With step 3 (socket connected): if step 2 is missing, the app-open state is
                // requested; if it is present, the loading screen is ended. Without step 3, the
                // origin marker is removed and the state is still requested when step 2 is
                // missing. Offline, the offline view shows.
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
                // States are ignored until onResume (0) and onRetry (1) have both run.
                if (requestIds.contains(0) && requestIds.contains(1)) {
                    try {
                        // skip a state that was already handled
                        if (event.checkDuplicate) {
                            // Only the last state is kept: a state equal to it returns early, and
                            // a new one replaces it. Callers that must apply a repeat clear the
                            // queue first.
                            synchronized (messageQueue) {
                                if (messageQueue.hasItems() && messageQueue.size() != 0) {
                                    if (messageQueue.contains(event.state))
                                        return;
                                    messageQueue.clear();
                                    messageQueue.add(event.state);
                                } else {
                                    messageQueue.add(event.state);
                                }
                            }
                        }
                        // Everything below reads required keys with getX. A missing key throws
                        // JSONException, which skips the state switch, while fields already read
                        // keep their new values.
                        EventBus.getDefault().post(new UiEvent("inTravelPrimaryOperation"));
                        driverRate = 1;
                        defaultCost = String.valueOf(event.data.getInt("cost"));
                        costResult = event.data.getInt("cost");
                        final java.lang.String serviceType = event.data.getString("service_type");
                        // travelId takes the service type id, which the cost requests send as the
                        // service type.
                        travelId = event.data.getString("service_type_id");
                        selectedService.setType(serviceType);
                        selectedService.setServiceTitle(serviceType);

                        // The service definition and its options are loaded once per ride;
                        // clear_choose_level nulls the cache.
                        if (serviceCategories == null)
                            loadTravelServiceType();

                        if (event.data.has("options")) {
                            cityList = GsonHelper.parseVehicleList(event.data.getJSONArray("options").toString());
                        }
                        // Stores whether the ride is a delivery.
                        App.getInstance().getPreferences().setPayk(serviceType.equals("delivery"));


                        // Driver and receiver fields sit in their own try block: a missing key
                        // there stops reading the rest of them without aborting the state.
                        try {
                            if (event.driverData != null && event.driverData.has("model")) {
                                // carModelColor becomes "model color"; showCommentView later
                                // splits it on whitespace into those two parts.
                                carModelColor = event.driverData.getString("model") + " " + event.driverData.getString("car_color");
                                carCode = event.driverData.getString("car_code");
                                realCarCode = event.driverData.getString("car_code_base");
                                carCodeBase = realCarCode;
                                driverName = event.driverData.getString("driver_name");
                                driverPhone = event.driverData.getString("driver_phone_number");
                                driverAvatar = event.driverData.getString("driver_avatar");
                                carPlateType = event.driverData.getString("car_plate_type");
                                driverRate = event.data.getInt("driver_rate");
                                remainingTime = String.valueOf(event.data.getInt("remaning_time"));

                                if (appState == null)
                                    appState = new AddressInfo();


                                // The receiver's name, phone, address and info go into the
                                // AddressInfo address and title slots, with afterpay as its
                                // confirmed flag.
                                JSONObject receiverInfo = event.data.getJSONObject("receiver");
                                appState.setSourceAddress(receiverInfo.getString("full_name"));
                                appState.setDestinationAddress(receiverInfo.getString("phone_number"));
                                appState.setSourceTitle(receiverInfo.getString("address"));
                                appState.setDestinationTitle(receiverInfo.getString("info"));
                                appState.setConfirmed(receiverInfo.getBoolean("afterpay"));
                            }
                        } catch (Exception e) {
                        }

                        pendingEstimate = event.data.getString("share_link");
                        final double sourceLat = event.data.getDouble("source_lat");
                        final double sourceLan = event.data.getDouble("source_lan");
                        final boolean isArrived = event.data.getBoolean("is_arrived");


                        // Only present when the travel has a schedule section; otherwise
                        // addressChanged keeps its value.
                        if (event.data.has("schedule"))
                            addressChanged = event.data.getJSONObject("schedule").getBoolean("scheduled");


                        routeParams.put("source_lat", String.valueOf(sourceLat));
                        routeParams.put("source_lan", String.valueOf(sourceLan));

                        secondDestinationLat = event.data.getDouble("second_destination_lat");
                        secondDestinationLan = event.data.getDouble("second_destination_lan");
                        secondDestinationName = event.data.getString("second_destination_place");

                        // source_place_id goes into cancelReason, the field that holds the source
                        // place id.
                        cancelReason = event.data.getString("source_place_id");
                        destinationPlaceId = event.data.getString("destination_place_id");

                        java.lang.String source_place = event.data.getString("source_place");
                        java.lang.String destination_place = event.data.getString("destination_place");

                        discountCode = event.data.getString("discount_code");

                        final double destinationLan = event.data.getDouble("destination_lan");
                        final double destinationLat = event.data.getDouble("destination_lat");
                        final java.lang.String sourcePlace = event.data.getString("source_place");
                        final java.lang.String destinationPlace = event.data.getString("destination_place");

                        routeParams.put("destination_lat", String.valueOf(destinationLat));
                        routeParams.put("destination_lan", String.valueOf(destinationLan));

                        paymentType = event.data.getString("payment_type");
                        // is_paid is stored in hasDiscount.
                        hasDiscount = event.data.getBoolean("is_paid");

                        java.lang.String fullDate = event.data.getString("full_date");

                        discountValue = event.data.getInt("discount_amount");
                        canCallDriver = event.data.getBoolean("secure_call");

                        final java.lang.String id = event.data.getString("_id");

                        // The state is stored before the switch, so handlers reached from it read
                        // the new state.
                        appSettings.setTravelState(event.state);
                        {
                            // A new AppPreferences object replaces the injected one before the
                            // travel id is stored.
                            appSettings = new AppPreferences(this);
                            appSettings.setTravelId(id);
                        }

                        // Records start-up step 2, so later Loading_fragment_update_state events
                        // end the loading screen instead of asking again.
                        EventBus.getDefault().post(new UiEvent("add_loading_state", 2));

                        // Maps the server state to screen actions. Unknown states and "none" reset
                        // the booking through clear_choose_level.
                        switch (event.state) {
                            case "taxi_founded":
                                // taxi_founded keeps the stored travel id as cancelToken and shows
                                // the search popup through onUiEvents.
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
                                // This handler is on a background thread, so the posted-event
                                // branch is the usual one. onUiEvents drops that event if the
                                // stored travel was cleared in the meantime.
                                boolean state = isArrived;
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    updateDrawerIcon();
                                    setDrawerLocked(true);
                                    applyTravelInfo(new TravelInfo(discountValue, hasDiscount, defaultCost, remainingTime, id, carModelColor, driverName, driverPhone,
                                            sourceLat, sourceLan, destinationLat, destinationLan, paymentType, sourcePlace, destinationPlace, driverAvatar, carCode, realCarCode, driverRate, state));
                                } else {
                                    EventBus.getDefault().post(new UiEvent("taxi_confirmed",
                                            new TravelInfo(discountValue, hasDiscount, defaultCost, remainingTime, id, carModelColor, driverName,
                                                    driverPhone, sourceLat, sourceLan, destinationLat, destinationLan, paymentType, sourcePlace, destinationPlace, driverAvatar, carCode, realCarCode, driverRate, state)));
                                }
                                // isArrived picks the action-bar text: arrived, or on the way.
                                onTaxiConfirmed(isArrived);
                                break;
                            case "put_off_searching":
                                onTaxiPutOff();

                                break;
                            case "taxi_not_found":
                                // A not-found state counts only while the search popup is visible
                                // and the id matches the stored travel; otherwise the booking is
                                // reset.
                                if (addressPopup != null && addressPopup.getVisibility() == View.VISIBLE)
                                    onTaxiNotFound(id);
                                else
                                    clearChooseLevel();
                                break;
                            case "customer_canceled":
                                // The customer-cancel handling runs only while no reasons dialog
                                // exists.
                                if (cancelDialog2 == null)
                                    EventBus.getDefault().post(new UiEvent("customer_canceled_operations"));
                                break;
                            case "travel_started":
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    setDrawerLocked(true);
                                    applyTravelInfo(new TravelInfo(discountValue, hasDiscount, defaultCost, remainingTime, id, carModelColor, driverName, driverPhone,
                                            sourceLat, sourceLan, destinationLat, destinationLan, paymentType, sourcePlace, destinationPlace, driverAvatar, carCode, realCarCode, driverRate, isArrived));
                                } else {
                                    EventBus.getDefault().post(new UiEvent("travel_started",
                                            new TravelInfo(discountValue, hasDiscount, defaultCost, remainingTime, id, carModelColor, driverName,
                                                    driverPhone, sourceLat, sourceLan, destinationLat, destinationLan, paymentType, sourcePlace, destinationPlace, driverAvatar, carCode, realCarCode, driverRate, isArrived)));
                                }
                                showTravelStarted(event.state, event.data, event.driverData);
                                break;
                            // Searching, refused and waiting states all show the search popup
                            // again through confirmCustomer.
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
                                // postValue because this thread isn't the main one; the observer
                                // in onCreate then calls showCommentView on the main thread.
                                App.getInstance().getMessageLiveData().postValue("show_comment_view");
                                break;
                            case "finish_commented":
                                onOperationsFinished();
                                break;
                            case "none":
                                clearChooseLevel();
                                break;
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

    /**
     * Back works through layers in priority. It closes the drawer first. With no fragments, it
     * then removes the city picker (only once a city is stored), then search, then options, then
     * the details dialog, and finally steps back in the booking flow. With fragments on the back
     * stack, only those named in drawerItemKeys are closed.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!TextUtils.isEmpty(appSettings.getCityId()) && hasLayer("select_city_controller"))
                removeLayer("select_city_controller");
            else if (hasLayer("search_controller"))
                removeLayer("search_controller");
            else if (hasLayer("options_controller"))
                removeLayer("options_controller");
            else if (pendingDialog != null) {
                try {
                    dismissPendingDialog();
                } catch (Exception ignored) {
                }
            } else if (bookingMode != 0) {
                // While the search popup shows or a travel is stored, back goes to
                // handleBackPress.
                if (addressPopup != null || appSettings.getTravelId() != null)
                    handleBackPress();

                else {
                    // onDestinationCleared receives the step before it changes below.
                    onDestinationCleared(bookingMode);
                    // From step 1, back returns to origin selection through clear_choose_level.
                    if (bookingMode == 1) {
                        ab_center_txt.setText(ir.qteam.easytaxi.passenger.R.string.searching_source_actionbar_txt);
                        clearChooseLevel();
                    } else if (bookingMode == 2) {
                        // From step 2, back returns to step 1. The options layer and price popup
                        // go away, the destination pin and search button come back, the options
                        // cache is dropped, and the map padding is set to 160 dp top and bottom.
                        if (hasLayer("options_controller"))
                            removeLayer("options_controller");
                        if (addressLayout != null)
                            addressLayout.setVisibility(View.VISIBLE);
                        serviceCategories = null;
                        map_search_btn.setVisibility(View.VISIBLE);
                        request_travel_popup_discounted_txt.setVisibility(View.GONE);
                        ab_center_txt.setText(ir.qteam.easytaxi.passenger.R.string.searching_destination_actionbar_txt);
                        request_travel_popup.setVisibility(View.GONE);
                        source_destination_chooser_marker_img.setImageResource(ir.qteam.easytaxi.passenger.R.drawable.pin_destination);
                        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
                        source_destination_chooser_marker_img.setEnabled(true);
                        bookingMode = 1;


                        setMapPadding(0, UiHelper.dpToPx(160), 0, UiHelper.dpToPx(160));

                        // The place name for the current map center is requested only while the
                        // camera is idle.
                        if (isCameraIdle()) {
                            showChooseAddressPopup(new ResponseCallback() {
                                @Override
                                public void onSuccess(Object... args) {
                                    flushPendingOverlays();
                                    if (bigHintText != null)
                                        bigHintText.setText(ir.qteam.easytaxi.passenger.R.string.searching_destination_txt);
                                    if (apiClient != null)
                                        apiClient.getPlaceName(1, String.valueOf(getMapCenter().latitude),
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
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Closes the top fragment when its entry name matches a key.
            for (int i = 0; i < drawerItemKeys.length; i++) {
                if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(drawerItemKeys[i])) {
                    ((SlideFragment) getTopFragment()).close();
                }
            }
        } else {
            handleBackPress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Display metrics are updated from the current configuration before super.onCreate and
        // before the layout is set.
        DisplayUtils.updateDisplayMetrics(this, getResources().getConfiguration());
        super.onCreate(savedInstanceState);
        setContentView(ir.qteam.easytaxi.passenger.R.layout.main_activity);
        lastUpdateTime = System.currentTimeMillis();
        UiHelper.setDensity(this);
        getResources().getStringArray(ir.qteam.easytaxi.passenger.R.array.choose_time_array);
        loadingHandler = new Handler();
        // Runs before injection. No path through it reads appSettings at once while
        // initialZoomDone is 0, since scheduleRefresh's first test short-circuits.
        requestLocation();
        // Created before onStart registers the event bus, because both event handlers lock on it.
        messageQueue = new StringQueue<>();
        ButterKnife.bind(this);
        MainActivityComponent.Builder builder = MainActivityComponent.builder();
        builder.module(new MainActivityModule(this));
        builder.appComponent(App.getApp(this).appComponent);
        builder.build().inject(this);
        // A new push user id is sent to the backend by onOSSubscriptionChanged.
        OneSignal.addSubscriptionObserver(subscriptionObserver);
        appNameTextView.setText(UiHelper.getLanguageLocale());
        // Ride-finished signals from background threads arrive here on the main thread; only
        // "show_comment_view" is acted on.
        App.getInstance().getMessageLiveData().observe(this, message -> {
            switch (message) {
                case "show_comment_view":
                    showCommentView();
                    break;
            }
        });

        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), ir.qteam.easytaxi.passenger.R.anim.slideup);
        AnimationUtils.loadAnimation(getApplicationContext(), ir.qteam.easytaxi.passenger.R.anim.slide_up_anim);
        AnimationUtils.loadAnimation(getApplicationContext(), ir.qteam.easytaxi.passenger.R.anim.slide_down);

        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        setDrawerLocked(true);
        confirmDialog = new MainDialogs(this);
        // Two Conductor routers: mapLayers on controllers_host holds the comment screen, and
        // mapRegistry on map_controller_host. Both let their last controller be popped.
        Router controller = Conductor.attachRouter(this, controllers_host, null);
        controller.setPopsLastView(true);
        mapLayers = controller;
        Router controller2 = Conductor.attachRouter(this, map_controller_host, null);
        controller2.setPopsLastView(true);
        mapRegistry = controller2;
        ViewRegistry.getInstance().setSelectionListener((ViewRegistry.SelectionListener) this);
        ViewRegistry.getInstance().setTravelView((ViewRegistry.FinishListener) this);

        // Before API 21 the progress drawable is tinted through DrawableCompat with
        // secondaryColor; newer versions use a color filter with colorAccent.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable drawable = DrawableCompat.wrap(request_travel_popup_around_taxi_loading.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, ir.qteam.easytaxi.passenger.R.color.secondaryColor));
            request_travel_popup_around_taxi_loading.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            request_travel_popup_around_taxi_loading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, ir.qteam.easytaxi.passenger.R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }

        App app = (App) App.getAppContext();
        AnimationUtils.loadAnimation(this, ir.qteam.easytaxi.passenger.R.anim.shake);
        AnimationUtils.loadAnimation(this, ir.qteam.easytaxi.passenger.R.anim.bottom_arrow_shake);
        setupClickListeners();
        clearMarkers();
        initMapOrShowServiceError();
        ViewRegistry.getInstance().setBaseView((ViewRegistry.MessageListener) this);
        bottomDialogHolder = new LoadingDialog(this);

        // A non-dismissible loading dialog shared by the server calls on this screen.
        AppDialog loadingMessage = new AppDialog(this, 0);
        loadingMessage.setDismissible(false);
        loadingView = loadingMessage;

        resetTravel();
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            // Each opening clears the stored travel and shows the user's name and phone.
            @Override
            public void onDrawerOpened(View drawerView) {
                resetTravel();
                drawer_user_name.setText(appSettings.getName() + " " + appSettings.getFamily());
                drawer_user_phonenumber.setText(appSettings.getPhoneNumberEnteredForCode());
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        EventBus.getDefault().post(new UiEvent("check_app_options"));

        // Start-up requests run last, once the views, routers, dialogs and listeners exist.
        setupDrawer();
        apiClient.loadInitialData();
        connectToServer();
        loadSupportInfo();
        apiClient.getFavoritePlaces();
    }


    /**
     * Stops the four timers before super.onDestroy, detaches the ViewRegistry listeners,
     * disconnects the socket and unlinks apiClient from this activity, then leaves the event bus.
     */
    @Override
    public void onDestroy() {
        stopPollTimer();
        stopIntervalTimer();
        stopCheckTask();
        stopRetryTimer();

        super.onDestroy();
        ViewRegistry.getInstance().setSelectionListener((ViewRegistry.SelectionListener) null);
        ViewRegistry.getInstance().setTravelView((ViewRegistry.FinishListener) null);
        ViewRegistry.getInstance().setBaseView((ViewRegistry.MessageListener) null);
        if (apiClient != null) {
            if (apiClient.getConnectionManager() != null) {
                apiClient.getConnectionManager().disconnect();
            }
            apiClient.activity = null;
            apiClient.connectionManager = null;
        }
        apiClient = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * On each fix, zooms once to 14 when the map is loaded. While a stored state is neither
     * travel_started nor put_off_searching, it asks the socket for the taxi position, and the
     * answer becomes track_taxi. In step 0 with no travel, it refreshes nearby taxis.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            customerLat = location.getLatitude();
            customerLan = location.getLongitude();
            LatLngPoint point = new LatLngPoint(customerLat, customerLan);
            if (initialZoomDone == 0) {
                if (mapLoaded) {
                    animateCameraTo(point, 14);
                    initialZoomDone = 1;
                }
            }
            if (appSettings.getTravelState() != null && !appSettings.getTravelState().equalsIgnoreCase("travel_started") && !appSettings.getTravelState().equalsIgnoreCase("put_off_searching")) {

                apiClient.getConnectionManager().trackTaxi(new ir.lorrilix.passenger.utils.socket.ResponseCallback() {
                    @Override
                    public void onSuccess(Object... args) {
                        if (((JSONObject) args[0]) != null) {
                            try {
                                if (((JSONObject) args[0]).getBoolean("result")) {
                                    JSONObject data = ((JSONObject) args[0]).getJSONObject("taxi_location");
                                    EventBus.getDefault().post(new UiEvent("track_taxi", data));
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
            if (bookingMode == 0 && appSettings != null && appSettings.getTravelId() == null) {
                if (mapLoaded) {
                    LocationRequest2.Builder request = new LocationRequest2.Builder();
                    request.latitude(String.valueOf(getMapCenter().latitude));
                    request.longitude(String.valueOf(getMapCenter().longitude));
                    apiClient.getNearbyTaxis(request.build());
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * A new push user id is sent at once; without one, the send is retried after 3 s.
     */
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        if (stateChanges.getTo().getUserId() != null) {
            checkTravelStatus();
        } else {
            scheduleStatusRetry();
        }
    }

    /**
     * Records start-up step 0, marks the app active and this screen showing, and shows dialogs
     * queued while hidden. It also refreshes the wallet, checks a pending payment, moves to a
     * newly chosen city, and reloads favorites after one was added.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The set would keep one copy anyway; the check skips the postLoadingUpdate that
        // addRequestId would trigger on later resumes.
        if (!requestIds.contains(0)) {
            addRequestId(0);
        }
        App.startTracking();
        App.setActive();
        App.setResumed();
        // App.handleTravelState hands the socket's reconnect answer on only while this screen shows.
        appSettings.setMainActivityShowing(true);

        if (confirmDialog != null) {
            confirmDialog.flushPendingDialogs();
        }
        apiClient.getWallet(1);

        // A non-empty payment reference is checked on resume. The loading dialog stays until
        // onCreditIncreased or resetTravelOrigin closes it.
        if (!couponCode2.equals("")) {
            bottomDialogHolder.show();
            apiClient.verifyPayment(couponCode2);
        }

        if (appSettings.isChangeCity() && appSettings.isMultiCity()) {
            appSettings.setChangeCity(false);
            if (appSettings.getCityLat() != null) {
                LatLngPoint city = new LatLngPoint(Double.parseDouble(appSettings.getCityLat()), Double.parseDouble(appSettings.getCityLan()));
                moveCameraTo(city);
            }
        }

        if (appSettings.isAddNewFav()) {
            appSettings.setAddNewFav(false);
            apiClient.getFavoritePlaces();
        }
    }

    /**
     * Registers for bus events on start. Unregistering happens only in onDestroy and
     * onSelected(0), so events keep arriving while the screen is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Marks the screen hidden and cancels the tagged around-taxi, cost and address requests.
     */
    @Override
    public void onStop() {
        super.onStop();
        appSettings.setMainActivityShowing(false);

        try {
            if (apiClient != null) {
                apiClient.cancelRequest("get_Around_taxies");
                apiClient.cancelRequest("costreq");
                apiClient.cancelRequest("centermarkeraddress");
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Handles UI events posted on the event bus, keyed by {@link UiEvent#tag}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiEvents(UiEvent event) {

        switch (event.tag) {
            case "add_loading_state":
                addRequestId(event.typeCode);
                break;
            case "taxi_canceled_operations":
                onTaxiCanceled();
                break;
            case "taxi_not_found_operations":
                onTaxiNotFound(event.stringValue);
                break;
            case "support_canceled_operations":
                onSupportCanceled();
                break;
            case "taxi_put_off_travel_operations":
                onTaxiPutOff();
                break;
            case "update_ui_with_wallet":
                // A larger amount means credit came in: it is stored, the drawer's wallet row is
                // rebuilt, and the success toast shows. Any other amount is stored silently.
                if (event.typeCode > appSettings.getWallet()) {
                    appSettings.setWallet(event.typeCode);
                    if (adapter != null) {
                        buildDrawerItems();
                        adapter.notifyDataSetChanged();
                    }
                    showToast(UiHelper.getCachedString(R.string.successIncreaseCredit));
                    break;
                }
                appSettings.setWallet(event.typeCode);
                if (adapter != null) {
                    buildDrawerItems();
                    adapter.notifyDataSetChanged();
                }
                break;
            case "travel_finished_emit":
                // Stops the poll and shows the rating screen once per ride; a queued "finished"
                // means it was already shown.
                stopPollTimer();
                synchronized (messageQueue) {
                    if (messageQueue.hasItems() && messageQueue.size() != 0) {
                        if (!messageQueue.contains("finished")) {
                            messageQueue.clear();
                            messageQueue.add("finished");
                            App.getInstance().getMessageLiveData().postValue("show_comment_view");
                        }
                        break;
                    }
                    messageQueue.add("finished");
                    App.getInstance().getMessageLiveData().postValue("show_comment_view");
                }
                break;
            case "taxi_confirmed_emit":
                // Cleared so call_back_function doesn't drop the confirmed state as a repeat.
                if (messageQueue != null) {
                    messageQueue.clear();
                }
                onMessage(event.firstText, event.firstJson, event.secondJson, true);
                break;
            case "travel_started_emit":
                try {
                    // A paid travel switches the pay labels to wallet before the state is
                    // replayed.
                    if (event.firstJson.getBoolean("is_paid")) {
                        setPaymentMethod(true);
                    }
                    onMessage(event.firstText, event.firstJson, event.secondJson, true);
                } catch (Exception e) {
                    // ignored
                }
                break;
            case "period_update":
                // applyTravelInfo posts this only when no poll runs.
                startPolling();
                break;
            case "dismiss_pay_cost_dialog":
                try {
                    if (!isFinishing() && bottomDialog != null && bottomDialog.isShowing()) {
                        this.bottomDialog.dismiss();
                    }
                    hideLoadingDialog();
                } catch (Exception e) {
                    // ignored
                }
                break;
            case "save_travel_error":
                // The request button and chooser pin come back on. extraInt picks the block dialog
                // (0), the server error dialog (1) or a toast (2).
                request_travel_popup_request_btn.setEnabled(true);
                source_destination_chooser_marker_img.setEnabled(true);
                switch (event.extraInt) {
                    case 0:
                        confirmDialog.showBlockDialog(event.stringValue);
                        break;
                    case 1:
                        EventBus.getDefault().post(new UiEvent("server_error_dialog"));
                        break;
                    case 2:
                        showToast(event.stringValue);
                        break;
                }
                break;
            case "save_wallet":
                onWalletUpdated(event.typeCode);
                break;
            case "dismiss_wait_loading":
                hideLoadingDialog();
                break;
            case "change_pay_type_error":
                showToast(event.stringValue);
                break;
            case "bottom_travel_popup_change_value":
                if (costTxt != null) {
                    // Shows typeCode - extraInt: 15000 with 3000 off shows 12000 and the unit.
                    if (event.extraInt != 0) {
                        this.costTxt.setText(String.valueOf(event.typeCode - event.extraInt) + " \u062a\u0648\u0645\u0627\u0646 ");
                    } else {
                        this.costTxt.setText(String.valueOf(event.typeCode) + " \u062a\u0648\u0645\u0627\u0646 ");
                    }
                }
                int padW = getMapPaddingTop();
                // Bottom padding is dpToPx(257) before a travel is stored, and the plain value 160
                // during one.
                int padW2 = appSettings.getTravelId() == null ? UiHelper.dpToPx(257) : 160;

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
                // longitude 0.0 means no second destination. Otherwise event.latitude and
                // event.longitude are its two coordinates.
                if (event.longitude == 0.0) {
                    updateSecondDestination(false, 0D, 0D);
                } else {
                    updateSecondDestination(true,
                            event.latitude,
                            event.longitude);
                }
                break;
            case "dismiss_apploading_on_socket_connected":
                // After the socket connects, with no travel and no popup outside step 2, builds
                // the choose-address popup and refreshes it through onTravelEnd.
                if (appSettings.getTravelId() == null && addressLayout == null
                        && bookingMode != 2 && isCameraIdle()) {
                    showChooseAddressPopup(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... args) {
                            if (myLocationBtn != null
                                    && searchStatusText != null
                                    && (searchStatusText.getText().toString().equalsIgnoreCase(UiHelper.getCachedString(R.string.action_search))
                                    || searchStatusText.getText().toString().equalsIgnoreCase(UiHelper.getCachedString(R.string.searching_source_txt)))) {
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
                if (isCameraIdle()
                        && appSettings.getTravelId() == null
                        && bookingMode != 2)
                    moveMapBy(0, -5);
                // hideStartLoading runs only once App.profile has been loaded.
                if (App.profile != null)
                    hideStartLoading();
                break;
            case "customer_confirm_travel":
                // The request was accepted: back to step 0 with overlays, popups and map reset,
                // and the search popup shown searching.
                bookingMode = 0;
                flushPendingOverlays();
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
                App.getInstance().showToast(event.stringValue, this);
                break;
            case "taxi_arrived":
                confirmDialog.showReceiveDialog(UiHelper.getCachedString(R.string.serviceWaitingForYou));
                ab_center_txt.setText(UiHelper.getCachedString(R.string.yourServicesAchive));
                break;
            case "taxi_get_offline":
            case "support_canceled_travel":
                appSettings.setTravelId(null);
                appSettings.setTravelState(null);
                if (popupLayout != null) {
                    removeLoadingLayout();

                }
                break;
            case "taxi_put_off_travel":
                // The ride is put off: the state is stored, the in-ride popup goes, and the search
                // popup returns searching. rememberAccount gets the driver-cancel texts when
                // App.tracking is false.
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
                if (!App.tracking)
                    rememberAccount(UiHelper.getCachedString(R.string.cancel1), UiHelper.getCachedString(R.string.driverCanceled));
                break;
            case "taxi_not_found":
                // The search ended with no taxi. The popup switches to try again, the queue is
                // cleared so a new search state is handled, and the state is stored.
                setSearchingState(false);
                if (messageQueue != null) {
                    messageQueue.clear();
                }
                appSettings.setTravelState("taxi_not_found");
                if (!App.tracking) {
                    rememberAccount(UiHelper.getCachedString(R.string.try_aging), UiHelper.getCachedString(R.string.servicesbusy1));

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
                // Adds the search popup only if none is showing.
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
                if (delayHandler2 == null)
                    initMapController();
                break;
            case "taxi_confirmed":
                // A ride state handed on from onAsyncEvents is dropped once the ride is no longer
                // stored (support_canceled_travel cleared it while the state was on its way).
                if (appSettings.getTravelId() == null) break;
                setDrawerLocked(true);
                applyTravelInfo(event.listener);
                break;
            case "removeTaxiTrackMarker":
                // The taxi marker is removed only while the camera is idle; the in-ride popup goes
                // regardless.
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
            // Closes only the pay dialog held in cancelDialog.
            case "dismiss_all_dialogs":
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
                break;
            case "travel_started":
                if (appSettings.getTravelId() == null) break;
                // hasOrigin turns the drawer icon into the support button; otherwise the icon is
                // hidden.
                if (hasOrigin) {
                    drawer_icon.setVisibility(View.VISIBLE);
                    this.drawer_icon.setImageResource(R.drawable.ic_instant_support);
                } else {
                    drawer_icon.setVisibility(View.GONE);
                }
                ab_support_btn.setVisibility(View.VISIBLE);
                setDrawerLocked(true);
                applyTravelInfo(event.listener);
                break;
            case "taxi_confirmed_operations":
                if (appSettings.getTravelId() == null) break;
                // flag carries is_arrived from onTaxiConfirmed.
                if (event.flag) {
                    ab_center_txt.setText(UiHelper.getCachedString(R.string.yourServicesAchive));
                } else {
                    ab_center_txt.setText(UiHelper.getCachedString(R.string.serviceOnyourWay));
                }
                break;
            case "travel_started_operations":
                if (appSettings.getTravelId() == null) break;
                ab_center_txt.setText(UiHelper.getCachedString(R.string.goodTravel));
                if (hasOrigin) {
                    drawer_icon.setVisibility(View.VISIBLE);
                    drawer_icon.setImageResource(R.drawable.ic_instant_support);
                } else {
                    drawer_icon.setVisibility(View.GONE);
                }
                break;
            case "finished_operations":
                // Clears the stored travel and, when App.active is false, calls rememberAccount
                // with the arrival texts.
                appSettings.setTravelId(null);
                appSettings.setTravelState(null);
                if (!App.active) {
                    rememberAccount(UiHelper.getCachedString(R.string.achiveToDestination), UiHelper.getCachedString(R.string.achiveToDestination2));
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
                // With cancellation reasons on, the reasons dialog opens, reused if it exists and
                // non-cancelable; submitTravelData then resets the booking. Without reasons, the
                // booking resets at once.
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
                    JSONObject jsonObject = event.jsonData;
                    final String location_lat = jsonObject.getString("location_lat");
                    final String location_lan = jsonObject.getString("location_lan");
                    // First position: the marker is created once its icon loads, falling back to
                    // the default marker drawable on error.
                    if (mapController2 == null) {
                        apiClient.loadMarkerIcon(selectedService.getServiceTitle(), new ResponseCallback() {
                            @Override
                            public void onSuccess(Object... args) {
                                mapController2 = (AnimatedMarker) addMarker(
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
                        double distance = startPoint.distanceTo(endPoint);
                        // A move over 200 m turns the marker and places it at once, only while the
                        // camera is idle. Shorter moves go through updateOverlayPosition with the
                        // bearing between the two points.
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
                // Redraws the second-destination marker from the stored point.
                updateSecondDestination(true, secondDestinationLat,
                        secondDestinationLan);
                break;
            case "dismiss_loading":
                // componentListener is the dialog to close, for example loadingView.
                event.componentListener.dismiss();
                break;
            case "set_pay_to_cash":
                setPaymentMethod(false);
                break;
            case "set_pay_to_wallet":
                setPaymentMethod(true);
                // Wallet payment chosen: when wallet < cost - discount, a top-up opens for the
                // gap. Example: wallet 3000, cost "9000" and discount 1000 open a top-up of 5000
                // and show the low-credit labels.
                if (appSettings.getWallet() < Integer.valueOf(defaultCost) - discountValue) {
                    increaseCreditDialog = new PaymentDialog(MainActivity.this, true,
                            Integer.valueOf(defaultCost) - discountValue - appSettings.getWallet());
                    increaseCreditDialog.show();
                }
                if (appSettings.getWallet() >= Integer.valueOf(defaultCost) - discountValue) {
                    creditText.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                    creditText.setText(UiHelper.getCachedString(R.string.payCredit1));
                    addressText.setText(UiHelper.getCachedString(R.string.payCash));
                    break;
                } else {
                    creditText.setTextColor(getResources().getColor(R.color.error));
                    creditText.setText(UiHelper.getCachedString(R.string.payCash1));
                    addressText.setText(UiHelper.getCachedString(R.string.payCredit));
                    break;
                }
            case "remove_taxi_find_popup":
                removeAddressPopup();
                break;
            case "clear_choose_level":
                // Full reset to origin selection. It stops the poll and the pending travel-info
                // request, resets ride and payment state, closes every dialog and layer, and
                // clears the stored travel. Then it restores the home pin and the request popup,
                // and rebuilds the choose-address popup with a new place-name and nearby-taxi
                // request.
                stopPollTimer();
                apiClient.cancelRequest("update_travel_info");
                handler = null;
                resetRide();
                appState = null;
                statusRetryHandler = null;
                paymentType = "wallet";
                addressChanged = false;
                App.getInstance().getPreferences().setPayk(false);
                App.getInstance().getPreferences().setTruck(false);
                dismissPendingDialog();
                if (hasLayer("options_controller"))
                    removeLayer("options_controller");
                if (confirmDialog != null) {
                    confirmDialog.clearPendingDialogs();
                    confirmDialog.dismissMainDialog();
                    confirmDialog.dialog = null;
                }
                couponCode2 = "";
                if (mapController2 != null) {
                    removeOverlay(mapController2);
                    mapController2 = null;
                }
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
                flushPendingOverlays();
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
                messageQueue.clear();
                serviceCategories = null;
                setupDrawer();
                routeParams.remove("second_destination_lat");
                routeParams.remove("second_destination_lan");
                source_destination_chooser_marker_img.setEnabled(true);
                cancelReason = "";
                destinationPlaceId = "";
                // Clearing the stored travel makes the travel-id checks in this method drop later
                // events for the old ride.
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
                request_travel_popup_cost_txt.setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                request_travel_popup_discounted_txt.setText("");
                request_travel_popup_discounted_txt.setVisibility(View.GONE);
                setDrawerLocked(false);
                drawer_icon.setImageResource(R.drawable.ic_menu);

                // Needs an idle camera. The callback switches the popup to the source view and
                // asks for the center's place name and nearby taxis.
                if (isCameraIdle())
                    showChooseAddressPopup(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... args) {
                            if (myLocationBtn != null)
                                myLocationBtn.setVisibility(View.VISIBLE);
                            if (cancelFrame != null)
                                cancelFrame.setVisibility(View.GONE);
                            if (addressRecyclerView != null)
                                addressRecyclerView.setVisibility(View.GONE);
                            if (searchStatusText != null) {
                                searchStatusText.setText(getString(R.string.searching_source_txt));
                            }
                            confirmBtn.setText(UiHelper.getCachedString(R.string.selectOrigin));
                            bottomLayout.setVisibility(View.VISIBLE);
                            if (apiClient != null) {
                                apiClient.getPlaceName(0, String.valueOf(getMapCenter().latitude), String.valueOf(getMapCenter().longitude));
                                LocationRequest2.Builder builder = new LocationRequest2.Builder();
                                builder.latitude(String.valueOf(getMapCenter().latitude));
                                builder.longitude(String.valueOf(getMapCenter().longitude));
                                apiClient.getNearbyTaxis(builder.build());
                            }
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                // Reservation and discount state are reset last, after the views above.
                resetTravelState();
                break;
            case "check_app_options":
                // Profile flags for cancellation reasons, the message inbox, SOS support and
                // scheduled travel; the drawer and the reservation button are rebuilt from them.
                if (App.getProfile() != null) {
                    canceledPopupEnabled = App.getProfile().getCustomerCancellationReason();
                    isHidden = App.getProfile().getCustomerNotificationInbox();
                    hasOrigin = App.getProfile().getCustomerSosRequest();
                    isLoggedIn = App.getProfile().isScheduledTravelEnabled();
                    buildDrawerItems();
                    updateScheduledButton();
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
                            // Choosing not to update closes the screen.
                            finish();
                        }

                        @Override
                        public void showMessage(Object... args) {
                            try {
                                // Opens the Google Play services store listing, then finishes and
                                // kills the process. If no app can open it, a toast shows instead.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                                startActivity(intent);
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } catch (ActivityNotFoundException e) {
                                showToast(UiHelper.getCachedString(R.string.browserError));
                            }
                        }
                    });
                break;
            case "submit_travel_options":
                // Before a travel exists, the new options are priced. During one, they are sent to
                // the server with errorCode as the discount amount and errorMessage as the code.
                removeLayer("options_controller");
                if (appSettings.getTravelId() == null) {
                    requestPriceEstimate(event.location);
                } else submitOrder(event.location, event.errorCode, event.errorMessage);
                break;
            case "travel_is_paid":
            default:
                break;
        }
    }

    /**
     * Retries requestLocation after 7 s while the first zoom hasn't happened or no travel is
     * stored; otherwise it cancels the retry. Each call queues another run of the same runnable.
     */
    public void scheduleRefresh() {
        try {
            if (initialZoomDone == 0 || appSettings.getTravelId() == null) {
                if (checkTaskHandler == null)
                    checkTaskHandler = new Handler(Looper.getMainLooper());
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
                if (checkTaskHandler != null && checkTask != null)
                    checkTaskHandler.postDelayed(checkTask, 7000);
            } else {
                stopCheckTask();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Failures to start an activity are swallowed, so callers get no error.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception ignored) {

        }
    }

    /**
     * Loads the rotate animation once and starts it only on a view that has no animation yet.
     */
    public void start_rotate_anim(View view) {
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        }
        if (view.getAnimation() == null) {
            view.startAnimation(rotateAnimation);
        }
    }

    /**
     * Refreshes the drawer, closes the rating layer and resets the booking.
     */
    public void onCommentSubmitted() {
        if (adapter != null) {
            buildDrawerItems();
            adapter.notifyDataSetChanged();
        }
        showToast(UiHelper.getCachedString(R.string.comment_sending_success_toast_txt));
        removeLayer("comment-view");
        clearChooseLevel();
    }

    /**
     * Recenters on the last known location at zoom 15. It asks to turn location on when it's off
     * and requests permission when missing. Nothing happens while the camera is moving or no fix
     * exists.
     */
    public void locateUser() {
        if (!isLocationEnabled()) {
            showLocationSettingsDialog();
        } else if (isCameraIdle()) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions();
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
        mDrawerLayout.openDrawer(Gravity.RIGHT);

    }

    /**
     * Drops the pending payment reference and closes its checking dialog.
     */
    public void resetTravelOrigin() {
        couponCode2 = "";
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
     * Takes the search popup out of its parent and nulls addressPopup, so handlers can add it
     * again.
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
     * Sets paymentType and the pay labels. The cash branch also updates the labels through
     * updatePaymentUi and posts travel_PopUp_btn_UiChanger with the cost data. creditText and
     * addressText exist only after initTravelPopup.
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
            EventBus.getDefault().post(new UiEvent("travel_PopUp_btn_UiChanger", new TravelData(paymentType, Integer.valueOf(defaultCost), discountValue, hasDiscount)));
        }

    }

    /**
     * The id is recorded before the loading update is posted, so the update sees it. onRetry
     * uses id 1.
     */
    public void addRequestId(int id) {
        requestIds.add(id);
        postLoadingUpdate();
    }

    public void setDrawerLocked(boolean drawerLocked) {
        if (drawerLocked)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        else
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Switches to step 2. It shows the request popup, hides the chooser pin, clears the
     * strike-through and old discount text, resets payment to wallet and refreshes the wallet.
     */
    private void showDestinationStep(boolean isUserSelectOrigin) {
        showRequestPopup();
        bookingMode = 2;
        source_destination_chooser_marker_img.setVisibility(View.GONE);
        request_travel_popup_cost_txt.setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        request_travel_popup_discounted_txt.setText("");
        setPaymentWallet(true);
        apiClient.getWallet(2);

        second_destination.setText(UiHelper.getCachedString(R.string.secondDestination));
        request_travel_popup.setVisibility(View.VISIBLE);

    }

    private void searchAddress(String type) {
        // Does nothing unless checkConnection() returns true.
        if (checkConnection())
            confirmDialog.showCancelTravelDialog(type, false);
    }

    /**
     * Changes the field only; the labels stay as they are.
     */
    public void setPaymentWallet(boolean b) {
        if (b)
            paymentType = "wallet";
        else
            paymentType = "cash";
    }

    /**
     * Credit confirmed. It stores the new wallet, refreshes the drawer, closes the checking
     * dialog, clears the payment reference and reloads the travel state, clearing the queue so the
     * state is applied even if unchanged.
     */
    public void onCreditIncreased(int amount) {
        showToast(UiHelper.getCachedString(R.string.successIncreaseCredit));
        // A wallet answer still to come (onResume asks with the payment's check) is older than this one.
        apiClient.cancelRequest("wallet_request");
        appSettings.setWallet(amount);
        if (adapter != null) {
            buildDrawerItems();
            adapter.notifyDataSetChanged();
        }
        bottomDialogHolder.dismiss();
        couponCode2 = "";
        apiClient.getConnectionManager().notifyAppOpen(new ir.lorrilix.passenger.utils.socket.ResponseCallback() {

            @Override
            public void onSuccess(Object... args) {
                if ((JSONObject) args[0] != null) {
                    try {
                        JSONObject travel_data = ((JSONObject) args[0]).getJSONObject("travel_data");
                        JSONObject taxi_data = ((JSONObject) args[0]).getJSONObject("taxi_data");

                        String travelState = travel_data.getString("state");
                        messageQueue.clear();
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

    /**
     * Goes through the bus, so update_ui_with_wallet runs on the main thread.
     */
    public void emitWalletUpdate(int wallet) {
        EventBus.getDefault().post(new UiEvent("update_ui_with_wallet", wallet));
    }

    public void onWalletUpdated(int wallet2) {
        emitWalletUpdate(wallet2);
    }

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
     * Confirms the destination at the map center. It refuses when offline or out of area.
     * Otherwise it shows the destination view with "calculating" at 16 sp, stores the point
     * through selectLocation(1, ...) and opens the service carousel, which moves to step 2.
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

    /**
     * Cancels requests tied to the old center: around-taxi in step 0, cost and address in step 1.
     * While no travel exists, it resets the address texts for the step to "searching".
     */
    @Override
    public void onTravelStart() {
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
     * Stores the token as the travel id in state taxi_founded and posts customer_confirm_travel,
     * which shows the search popup.
     */
    public void onTaxiFound(String token) {
        dismissPendingDialog();
        initMapController();
        cancelToken = token;
        appSettings.setTravelId(token);
        appSettings.setTravelState("taxi_founded");
        EventBus.getDefault().post(new UiEvent("customer_confirm_travel"));
    }

    /**
     * Acts only when the id equals the stored travel id, ignoring case.
     */
    public void onTaxiNotFound(String token) {
        if (token.equalsIgnoreCase(appSettings.getTravelId())) {
            EventBus.getDefault().post(new UiEvent("taxi_not_found", token));
        }
    }

    /**
     * isCash true sends "wallet" and false sends "cash", as written. In each reply,
     * "dismiss_pay_cost_dialog" goes out first. A missing "result" key counts as false and
     * produces the change error. onFailure produces the retry message. If checkConnection() is
     * false, the not-connected message goes out and no request is sent.
     */
    public void changePaymentMethod(boolean isCash) {
        if (checkConnection()) {
            showLoadingDialog();
            if (isCash) {
                getController().getConnectionManager().changePaymentType("wallet", new ir.lorrilix.passenger.utils.socket.ResponseCallback() {
                    @Override
                    public void onSuccess(Object... args) {

                        EventBus.getDefault().post(new UiEvent("dismiss_pay_cost_dialog"));
                        boolean result = false;
                        JSONObject obj = (JSONObject) args[0];
                        try {
                            result = obj.getBoolean("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (result) {
                            EventBus.getDefault().post(new UiEvent("set_pay_to_wallet"));
                        } else {
                            EventBus.getDefault().post(new UiEvent("change_pay_type_error", true, UiHelper.getCachedString(R.string.change_payment_method_error_txt)));
                        }
                    }

                    @Override
                    public void onFailure() {
                        EventBus.getDefault().post(new UiEvent("change_pay_type_error", true, getString(R.string.error_message_with_try_txt)));

                    }
                });
            } else {
                getController().getConnectionManager().changePaymentType("cash", new ir.lorrilix.passenger.utils.socket.ResponseCallback() {
                    @Override
                    public void onSuccess(Object... args) {

                        EventBus.getDefault().post(new UiEvent("dismiss_pay_cost_dialog"));
                        boolean result = false;
                        JSONObject obj = (JSONObject) args[0];
                        try {
                            result = obj.getBoolean("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (result) {
                            EventBus.getDefault().post(new UiEvent("set_pay_to_cash"));
                        } else {
                            EventBus.getDefault().post(new UiEvent("change_pay_type_error", true, UiHelper.getCachedString(R.string.change_payment_method_error_txt)));
                        }
                    }

                    @Override
                    public void onFailure() {
                        EventBus.getDefault().post(new UiEvent("change_pay_type_error", true, getString(R.string.error_message_with_try_txt)));

                    }
                });
            }
        } else {
            EventBus.getDefault().post(new UiEvent("change_pay_type_error", true, getString(R.string.not_connected_toast_txt)));
        }
    }

    /**
     * Applies an address chosen in search. It hides the keyboard, closes search and zooms to 17,
     * then shows the text in the source (step 0) or destination (step 1) panel and stores the
     * place id.
     */
    public void onAddressSelected(String address, double lat, double lng, String placeId) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        if (hasLayer("search_controller"))
            removeLayer("search_controller");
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

    /**
     * Stores the confirmed state. The flag, which onAsyncEvents fills from is_arrived, chooses the
     * action-bar text.
     */
    public void onTaxiConfirmed(boolean isByWallet) {
        appSettings.setTravelState("taxi_confirmed");
        EventBus.getDefault().post(new UiEvent("taxi_confirmed_operations", isByWallet));
        if (!App.tracking)
            rememberAccount(UiHelper.getCachedString(R.string.acceptTravel), UiHelper.getCachedString(R.string.serviceOnyourWay2));
    }

    /**
     * Runs only while the camera is idle. With location off, it moves to the stored point, or to a
     * fixed fallback point when none is stored. With location on, it requests permission or zooms
     * to the last fix and resolves its city. Then it records start-up step 1 and checks Play
     * services or shows the offline view.
     */
    @Override
    public void onRetry() {
        if (isCameraIdle()) {
            if (!isLocationEnabled()) {
                // A stored latitude of 0.0 counts as no stored point.
                if (!TextUtils.isEmpty(appSettings.getLatitude()) && Double.parseDouble(appSettings.getLatitude()) != 0.0) {
                    moveCameraTo(new LatLngPoint(Double.parseDouble(appSettings.getLatitude()), Double.parseDouble(appSettings.getLongitude())));
                } else {
                    moveCameraTo(new LatLngPoint(38.251732, 48.297342));
                }
            } else {
                if (isCameraIdle()) {
                    if (googleApiClient != null && googleApiClient.isConnected()) {
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions();
                        } else {
                            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                            if (lastLocation != null) {
                                double latitude = lastLocation.getLatitude();
                                double longitude = lastLocation.getLongitude();
                                animateCameraTo(new LatLngPoint(latitude, longitude), 15);
                                getController().getCurrentCity(latitude, longitude, new ResponseCallback() {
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


            mapLoaded = true;
            addRequestId(1);
            if (checkConnection()) {
                isPlayServicesAvailable();
            } else {
                setLoadingState(false, true);
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
     */
    public void callNumber(String number) {
        Intent call = new Intent(Intent.ACTION_DIAL);
        String callLink = "tel:";
        call.setData(Uri.parse(callLink + number));
        startActivity(call);
    }

    public void showLocationSettingsDialog() {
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

                @Override
                public void hideMessage(Object... messages) {
                }
            });
        }
    }

    /**
     * Position 0 logs out: it leaves the bus and ViewRegistry, disconnects and drops the socket
     * session, clears preferences, starts Intro in a new cleared task and prunes extra socket
     * listeners. Any position finishes this activity.
     */
    @Override
    public void onSelected(int position) {
        if (position == 0) {
            // unregister runs only while this activity is registered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            ViewRegistry.getInstance().setSelectionListener(null);
            ViewRegistry.getInstance().setTravelView(null);
            ViewRegistry.getInstance().setBaseView(null);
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
            Intent newActivity = new Intent(MainActivity.this, Intro.class);
            newActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newActivity);
            ViewRegistry.getInstance().selectItem(0);
            // Keep only the first listener of each event and remove the rest
            for (int i = 0; i < notificationEvents.length; i++) {
                App.getInstance().getSocket().listeners(notificationEvents[i]);
                Collection<Emitter.Listener> listeners = App.getInstance().getSocket().listeners(notificationEvents[i]);
                boolean first = false;
                // With three listeners on an event, the first stays and the other two are removed
                // with off.
                for (Emitter.Listener listener : listeners) {
                    if (!first) {
                        first = true;
                    } else {
                        App.getInstance().getSocket().off(notificationEvents[i], listener);
                    }
                }
            }


        }
        finish();
    }

    public void onSearchRestart(String query) {
        hideLoadingDialog();
        addMapLayer(new SearchController(this, bookingMode, customerLat, customerLan, addressList), "search_controller");
    }

    /**
     * Confirms the origin at the map center. It clears the stored travel id and options, and
     * refuses when out of area. Otherwise it moves to step 1 with the destination pin, back icon
     * and locked drawer, stores the point through selectLocation(0, ...) and puts the token in
     * routeParams.
     */
    private void setOriginMarker(double n2, double n3) {
        this.appSettings.setTravelId(null);
        this.cityList = null;
        if (this.isOutOfArea()) {
            this.showToast(UiHelper.getCachedString(R.string.outOfArea));
        } else {
            this.confirmBtn.setText(UiHelper.getCachedString(R.string.selectOrigin));
            FrameLayout cancelFrameRef = this.cancelFrame;
            if (cancelFrameRef != null) {
                cancelFrameRef.setVisibility(View.VISIBLE);
            }
            this.etaTxt.getText().toString();
            TextView destinationTextRef = this.destinationAddressText;
            if (destinationTextRef != null) {
                destinationTextRef.setText(UiHelper.getCachedString(R.string.searching_destination_txt));
            }
            FrameLayout destinationFrameRef = this.destinationFrame;
            if (destinationFrameRef != null) {
                destinationFrameRef.setVisibility(View.GONE);
            }
            RecyclerView addressRecyclerViewRef = this.addressRecyclerView;
            if (addressRecyclerViewRef != null) {
                addressRecyclerViewRef.setVisibility(View.GONE);
            }
            FrameLayout bottomLayoutRef = this.bottomLayout;
            if (bottomLayoutRef != null) {
                bottomLayoutRef.setVisibility(View.GONE);
            }
            this.drawer_icon.setImageResource(R.drawable.ic_back_gray);
            this.setDrawerLocked(true);
            this.bookingMode = 1;
            this.ab_center_txt.setText(UiHelper.getCachedString(R.string.searching_destination_actionbar_txt));
            this.selectLocation(0, n2, n3);
            this.routeParams.put("token", this.appSettings.getToken());
            this.source_destination_chooser_marker_img.setImageResource(R.drawable.pin_destination);
            this.source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
            this.flushPendingOverlays();
        }
    }

    /**
     * Stores n as the wallet amount.
     */
    public void setServiceIndex(int n) {
        this.appSettings.setWallet(n);
    }

    /**
     * With storage permission, installs the downloaded update when its size matches the stored
     * update size and its signers match the installed app. Otherwise it deletes any stale file and
     * downloads from s again. Without permission nothing happens.
     */
    public void installUpdateApk(String s) {
        if (this.hasStoragePermission()) {
            final File file = new File("/sdcard/taxiapp/apk/app.apk");
            // Size is compared as text: a length of 5242880 matches a stored "5242880".
            if (file.exists() && String.valueOf(file.length()).equals(this.appSettings.getUpdateSize())
                    && this.hasInstalledAppSigner(file)) {
                // From Android 7 the installer may read the file only through a granted content URI.
                final Uri data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, getPackageName() + ".provider", file)
                        : Uri.parse("file://" + "/sdcard/taxiapp/apk/app.apk");
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                this.startActivity(intent);
                return;
            }
            if (file.exists()) {
                file.delete();
            }
            new DownloadTask(this, "app.apk").execute(new String[]
                    {s});
        }
    }

    /**
     * Compares the archive's package name and signer set with the installed app's; signer order
     * does not matter, since both become sets. A missing signer list or package info gives false.
     */
    private boolean hasInstalledAppSigner(File apk) {
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return this.getPackageName().equals(archive.packageName)
                    && new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Cancels the around-taxi request outside step 2. Unless isLoadingState asks to keep a picked
     * address, it resets the address panel for the current step and asks for the center's place
     * name. Then it asks for nearby taxis (step 0) or stores the center as the destination in
     * routeParams (step 1).
     */
    @Override
    public void onTravelEnd() {
        if (this.bookingMode != 2) {
            TravelApi apiClient = this.apiClient;
            if (apiClient != null) {
                apiClient.cancelRequest("get_Around_taxies");
            }
        }
        if (this.bookingMode != 2 && this.aroundTaxiLayout != null && this.appSettings.getTravelId() == null) {
            this.aroundTaxiLayout.setVisibility(View.VISIBLE);
        }
        if (!this.isLoadingState) {
            if (this.appSettings.getTravelId() == null) {
                int n = this.bookingMode;
                if (n == 0) {
                    this.confirmBtn.setText(UiHelper.getCachedString(R.string.selectOrigin));
                    FrameLayout cancelFrameRef = this.cancelFrame;
                    if (cancelFrameRef != null) {
                        cancelFrameRef.setVisibility(View.VISIBLE);
                    }
                    FrameLayout destinationFrameRef = this.destinationFrame;
                    if (destinationFrameRef != null) {
                        destinationFrameRef.setVisibility(View.GONE);
                    }
                    RecyclerView addressRecyclerViewRef = this.addressRecyclerView;
                    if (addressRecyclerViewRef != null) {
                        addressRecyclerViewRef.setVisibility(View.GONE);
                    }
                    TextView etaTextRef = this.etaTxt;
                    if (etaTextRef != null) {
                        etaTextRef.setText(UiHelper.getCachedString(R.string.searching_source_txt));
                    }
                    if (this.isCameraIdle()) {
                        this.apiClient.getPlaceName(0, String.valueOf(this.getMapCenter().latitude), String.valueOf(this.getMapCenter().longitude));
                        this.progressView.setVisibility(View.VISIBLE);
                        this.driverCountText.setVisibility(View.GONE);
                        final TravelApi apiClient2 = this.apiClient;
                        final LocationRequest2.Builder builder = new LocationRequest2.Builder();
                        builder.latitude(String.valueOf(this.getMapCenter().latitude));
                        builder.longitude(String.valueOf(this.getMapCenter().longitude));
                        apiClient2.getNearbyTaxis(builder.build());
                    }
                } else if (n == 1) {
                    this.confirmBtn.setText(UiHelper.getCachedString(R.string.selectDestination));
                    FrameLayout cancelFrameRef2 = this.cancelFrame;
                    if (cancelFrameRef2 != null) {
                        cancelFrameRef2.setVisibility(View.GONE);
                    }
                    FrameLayout destinationFrameRef2 = this.destinationFrame;
                    if (destinationFrameRef2 != null) {
                        destinationFrameRef2.setVisibility(View.VISIBLE);
                    }
                    this.updateServicesList();
                    if (this.destinationFrame != null) {
                        TextView destinationTextRef2 = this.destinationAddressText;
                        if (destinationTextRef2 != null) {
                            destinationTextRef2.setText(UiHelper.getCachedString(R.string.searching_destination_txt));
                        }
                    }
                    if (this.isCameraIdle()) {
                        apiClient.getPlaceName(1, String.valueOf(this.getMapCenter().latitude), String.valueOf(this.getMapCenter().longitude));
                    }
                }
            }
        } else {
            // The one-shot skip is used up.
            this.isLoadingState = false;
        }
        if (this.appSettings.getTravelId() == null) {
            int n2 = this.bookingMode;
            if (n2 == 0) {
                if (this.isCameraIdle()) {
                    final TravelApi apiClient3 = this.apiClient;
                    final LocationRequest2.Builder builder2 = new LocationRequest2.Builder();
                    builder2.latitude(String.valueOf(this.getMapCenter().latitude));
                    builder2.longitude(String.valueOf(this.getMapCenter().longitude));
                    apiClient3.getNearbyTaxis(builder2.build());
                }
            } else if (n2 == 1 && this.isCameraIdle()) {
                // Step 1 stores the center as the destination, with the customer id and token.
                this.routeParams.remove("destination_lat");
                this.routeParams.remove("destination_lan");
                this.routeParams.put("customer_id", this.appSettings.getId());
                this.routeParams.put("token", this.appSettings.getToken());
                this.routeParams.put("destination_lat", String.valueOf(this.getMapCenter().latitude));
                this.routeParams.put("destination_lan", String.valueOf(this.getMapCenter().longitude));
            }
        }
    }

    /**
     * Acts only once the map is loaded; bookingMode values other than 0, 1 and 2 do nothing.
     */
    public void setDestinationMarker(double n, double n2) {
        int bookingMode = this.bookingMode;
        if (bookingMode != 0) {
            if (bookingMode != 1) {
                if (bookingMode == 2 && this.isMapLoaded()) {
                    this.checkRequestTravel();
                }
            } else {
                if (this.isMapLoaded()) {
                    this.setSecondDestination(n, n2);
                }
            }
        } else {
            if (this.isMapLoaded()) {
                this.setOriginMarker(n, n2);
            }
        }
    }

    /**
     * Closes the drawer without animation. increase_credit opens a top-up with no preset amount,
     * and logout asks for confirmation. Any other key opens DrawerActivity on that fragment, with
     * b choosing whether it goes on the back stack.
     */
    public void handleDrawerAction(final String s, final boolean b) {
        if (this.mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            this.mDrawerLayout.closeDrawer(Gravity.RIGHT, false);
        }
        if (s.equals("increase_credit")) {
            this.increaseCreditDialog = new PaymentDialog(this, false, 0);
            this.increaseCreditDialog.show();
            return;
        }
        if (s.equals("logout")) {
            final AppDialog appDialog = new AppDialog(this, UiHelper.getCachedString(R.string.exit), UiHelper.getCachedString(R.string.agree_dialog_description), UiHelper.getCachedString(R.string.yes), UiHelper.getCachedString(R.string.cancel));
            appDialog.setOkListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    appDialog.dismiss();
                    new AppPreferences(MainActivity.this.getApplicationContext()).clear2();
                    final Intent intent = new Intent(MainActivity.this, Intro.class);
                    intent.putExtra("from_login", true);
                    // Intro starts on top of a cleared stack after the preferences are wiped.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.bookingMode = 0;
                    // For each event name, every entry after the first one returned is passed back
                    // to off(name, entry); the first entry is left in place. The result of the first
                    // listeners(name) call is discarded.
                    for (int i = 0; i < MainActivity.this.notificationEvents.length; i++) {
                        App.getInstance().getSocket().listeners(MainActivity.this.notificationEvents[i]);
                        int n = 0;
                        for (Emitter.Listener event : App.getInstance().getSocket().listeners(MainActivity.this.notificationEvents[i])) {
                            if (n == 0) {
                                n = 1;
                            } else {
                                App.getInstance().getSocket().off(MainActivity.this.notificationEvents[i], event);
                            }
                        }
                    }
                    MainActivity.this.closeActivity();
                }
            });
            appDialog.setCancelListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    appDialog.dismiss();
                }
            });
            appDialog.show();
            return;
        }
        final Intent intent = new Intent();
        if (s.equalsIgnoreCase("favorite_list")) {
            // Favorites opened from the drawer are marked as not coming from search.
            intent.putExtra("from_search", false);
        }
        intent.setClass(this, DrawerActivity.class);
        intent.putExtra("replaced_fragment", s);
        intent.putExtra("addtobackstack", b);
        this.startActivity(intent);
    }

    /**
     * Stores the multi-city flag that hideStartLoading, onResume and updateLocation read.
     */
    public void setAllowSearch(boolean multiCity) {
        this.appSettings.setMultiCity(multiCity);
    }

    /**
     * Delivery request: stores the receiver details in appState and sends them with the route,
     * price, payment, options and schedule.
     */
    public void sendTravelRequest(String sourceAddress, String destinationAddress, String sourceTitle, String destinationTitle, boolean confirmed, boolean scheduled) {
        if (this.appState == null) {
            this.appState = new AddressInfo();
        }
        this.appState.setSourceAddress(sourceAddress);
        this.appState.setDestinationAddress(destinationAddress);
        this.appState.setSourceTitle(sourceTitle);
        this.appState.setDestinationTitle(destinationTitle);
        this.appState.setConfirmed(confirmed);
        TravelOrder.Builder builder = new TravelOrder.Builder();
        builder.setSourceLat(this.routeParams.get("source_lat"));
        builder.setSourceLan(this.routeParams.get("source_lan"));
        builder.setDestinationLat(this.routeParams.get("destination_lat"));
        builder.setDestinationLan(this.routeParams.get("destination_lan"));
        builder.setCustomerLat(this.routeParams.get("customer_lat"));
        builder.setCustomerLan(this.routeParams.get("customer_lan"));
        builder.setCost(this.costResult);
        builder.setPaymentType(this.paymentType);
        builder.setDiscountCode(this.discountCode);
        builder.setServiceType(this.selectedService.getType());
        builder.setServiceTypeId(this.selectedService.getId());
        builder.setSecondDestinationLat(secondDestinationLat);
        builder.setSecondDestinationLan(secondDestinationLan);
        builder.setFullName(sourceAddress);
        builder.setPhoneNumber(destinationAddress);
        builder.setAddress(sourceTitle);
        builder.setInfo(destinationTitle);
        builder.setAfterpay(confirmed);
        builder.setOptions(this.cityList);
        // addressChanged doubles as the scheduled flag and decides between submitTravel
        // and saveTravel. fullAddressLabel is sent as the pick-up date.
        builder.setScheduled(this.addressChanged);
        builder.setPickUpDate(this.fullAddressLabel);
        TravelOrder build = builder.build();
        if (this.addressChanged) {
            this.apiClient.submitTravel(build);
        } else {
            this.apiClient.saveTravel(build);
        }
    }

    /**
     * Maps the service type to a request-button label, then requests a price. A type gives 0 only
     * when its hash matches the first constant and it equals "normal", and 1 only when its hash
     * matches the second and it equals "delivery". Every other type gives -1 and the unsupported
     * toast, with no label change.
     */
    private void updateServiceType(ServiceOption serviceOption) {
        int n;
        String type = serviceOption.getType();

        n = type.hashCode();
        if (n != -1039745817) {
            if (n != 823466996) {
                n = -1;
            } else {
                if (type.equals("delivery")) {
                    n = 1;
                } else {
                    n = -1;
                }
            }
        } else {
            if (type.equals("normal")) {
                n = 0;
            } else {
                n = -1;
            }
        }
        // 0 (normal): the label depends on whether a reservation is set. 1 (delivery): the button
        // asks the user to enter details.
        if (n != 0) {
            if (n != 1) {
                this.showToast(UiHelper.getCachedString(R.string.serviceNotSupport));
            } else if (this.car_type_dialog_list.getAdapter() != null && this.carTypeAdapter != null) {
                this.getCarTypeAdapter().applySelection(false);
                this.request_travel_popup_request_btn.setText(UiHelper.getCachedString(R.string.enterDetails));
            }
        } else if (this.car_type_dialog_list.getAdapter() != null && this.carTypeAdapter != null) {
            this.getCarTypeAdapter().applySelection(false);
            if (this.addressChanged) {
                this.request_travel_popup_request_btn.setText(UiHelper.getCachedString(R.string.finalAcceptReserve));
            } else {
                this.request_travel_popup_request_btn.setText(UiHelper.getLanguageCode());
            }
        }
        // With the carousel ready, nearby taxis refresh and a price is requested. A failure shows
        // "select again" and clears the discount display. The success callback here is empty.
        if (this.car_type_dialog_list.getAdapter() != null && this.carTypeAdapter != null) {
            this.refreshAroundTaxis();
            TravelApi api = this.apiClient;
            if (api != null) {
                String discountCodeValue = this.discountCode;
                int discount = this.discountValue;
                TravelRequest.Builder requestBuilder = new TravelRequest.Builder();
                requestBuilder.setSourceLat(this.routeParams.get("source_lat"));
                requestBuilder.setSourceLan(this.routeParams.get("source_lan"));
                requestBuilder.setDestinationLat(this.routeParams.get("destination_lat"));
                requestBuilder.setDestinationLan(this.routeParams.get("destination_lan"));
                requestBuilder.setSecondDestinationLat(secondDestinationLat);
                requestBuilder.setSecondDestinationLan(secondDestinationLan);
                requestBuilder.setOptions(this.cityList);
                requestBuilder.setScheduled(this.addressChanged);
                requestBuilder.setServiceTypeId(this.travelId);
                TravelRequest travelRequest = requestBuilder.build();
                api.calculateTravelCost(0, false, discountCodeValue, discount, travelRequest, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... objects) {

                    }

                    @Override
                    public void onError(String s) {
                        MainActivity.this.request_travel_popup_cost_txt.setTextSize(16);
                        MainActivity.this.request_travel_popup_cost_txt.setText(UiHelper.getCachedString(R.string.selectAgain));
                        MainActivity.this.request_travel_popup_cost_unit.setVisibility(View.GONE);
                        // -17 clears bit 16, Paint.STRIKE_THRU_TEXT_FLAG, and keeps the other
                        // paint flags.
                        MainActivity.this.request_travel_popup_cost_txt.setPaintFlags(MainActivity.this.request_travel_popup_cost_txt.getPaintFlags() & -17);
                        MainActivity.this.request_travel_popup_discounted_txt.setText("...");
                        MainActivity.this.request_travel_popup_discounted_txt.setVisibility(View.GONE);
                        MainActivity.this.showToast(UiHelper.getCachedString(R.string.err_server));
                    }
                });
            }
        }
    }


    /**
     * Shows or builds the choose-address popup, and resets the map controller while the camera is
     * idle.
     */
    @Override
    public void showLoading() {
        this.showChooseAddressPopup(new ResponseCallback() {
            @Override
            public void onSuccess(final Object... array) {
                if (MainActivity.this.isCameraIdle()) {
                    MainActivity.this.mapController.reset();
                }
            }

            @Override
            public void onError(final String s) {
            }
        });
    }

    /**
     * Fills the in-ride popup from a TravelInfo. It updates an open pay dialog, starts the travel
     * poll if none runs, and stores cost, discount and payment. It builds the popup and route only
     * on the first call, then shows the cost, driver photo, plate, car model and name. It also
     * rebinds the cancel and call buttons to this travel's token and phone.
     */
    public void applyTravelInfo(final TravelInfo travelInfo) {
        this.flushPendingOverlays();
        if (this.bottomDialog != null && this.bottomDialog.isShowing()) {
            this.bottomDialog.updateCosts(Integer.valueOf(travelInfo.cost),
                    travelInfo.discount, this.appSettings.getWallet(), Integer.valueOf(this.defaultCost)
                            - this.discountValue - this.appSettings.getWallet());
        }
        if (this.animHandler == null) {
            // The period_update event is posted only while no poll is running (startPolling's animHandler).
            EventBus.getDefault().post(new UiEvent("period_update"));
        }
        this.map_search_btn.setVisibility(View.GONE);
        if (this.isCameraIdle()) {
            this.setMapEnabled(true);
        }
        this.request_travel_popup_request_btn.setEnabled(true);
        this.costResult = Integer.valueOf(travelInfo.cost);
        this.discountValue = travelInfo.discount;
        if (this.addressPopup != null) {
            this.removeAddressPopup();
        }
        this.paymentType = travelInfo.paymentType;
        if (this.popupLayout == null) {
            this.initTravelPopup();
            this.showRideRoute(travelInfo);
            if (this.secondDestinationLat == 0.0) {
                this.updateSecondDestination(false, 0.0, 0.0);
            }
        }
        this.setPaymentMethod(this.paymentType.equalsIgnoreCase("wallet"));
        if (this.costTxt != null) {
            // Shown as cost - discount: "15000" with 2000 off gives 13000.
            this.costTxt.setText((Integer.valueOf(travelInfo.cost) - travelInfo.discount) + " تومان ");
        }
        this.updatePaymentUi(this.paymentType, Integer.valueOf(travelInfo.cost),
                travelInfo.discount, this.hasDiscount);
        if (this.driverImg != null) {
            // The photo URL is App.serverUrl + "/" + driverImage, decoded as RGB_565, which takes
            // two bytes per pixel instead of four.
            final com.squareup.picasso.RequestCreator load = this.imageLoader.load(App.serverUrl + "/" + travelInfo.driverImage);
            load.fit();
            load.centerCrop();
            load.config(Bitmap.Config.RGB_565);
            load.placeholder(R.drawable.grey_circle);
            load.into(this.driverImg);
        }
        if (this.carBaseTxt != null) {
            this.carBaseTxt.setText("" + this.carCodeBase);
        }
        if (this.carCodeTxt != null) {
            // Delivery plates show the bike layout with carCodeBase and carCode; other plates show
            // a car plate with spaces added.
            if (this.carPlateType.equals("delivery")) {
                this.carBaseTxt.setVisibility(View.GONE);
                this.rootView.setVisibility(View.GONE);
                this.carBikeTxt.setVisibility(View.VISIBLE);
                this.carCodeTxt.setText("" + this.carCodeBase);
                this.carCodeTxt.setGravity(Gravity.RIGHT);
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.carCodeTxt.getLayoutParams();
                layoutParams.leftMargin = UiHelper.dpToPx(10.0f);
                this.carCodeTxt.setLayoutParams(layoutParams);
                this.carBikeTxt.setText("" + this.carCode);
            } else {
                this.carBaseTxt.setVisibility(View.VISIBLE);
                this.rootView.setVisibility(View.VISIBLE);
                this.carCodeTxt.setVisibility(View.VISIBLE);
                this.carBikeTxt.setVisibility(View.GONE);
                final StringBuilder sb5 = new StringBuilder(this.carCode);
                // Inserts at 3 then 5, so "ABCDEFGH" becomes "ABC D EFGH". carCode needs at least
                // 4 characters, or the second insert throws.
                sb5.insert(3, " ");
                sb5.insert(5, " ");
                this.carCodeTxt.setText(sb5.toString());
            }
        }
        if (this.carModelTxt != null) {
            this.carModelTxt.setText(travelInfo.description);
        }
        if (this.driverNameTxt != null) {
            this.driverNameTxt.setText(this.driverName);
        }
        this.cancelToken = travelInfo.cancelToken;
        this.ab_cancel_btn.setOnClickListener(view -> {
            if (appSettings.getTravelId() != null && !appSettings.getTravelState().equalsIgnoreCase("travel_started"))
                searchAddress(travelInfo.cancelToken);
        });
        this.callBtn.setOnClickListener(view -> {
            // local numbers starting with the country code get a leading "+"
            final String s = travelInfo.driverPhone.startsWith("98") && travelInfo.driverPhone.length() >= 10 ? ("+" + travelInfo.driverPhone) : travelInfo.driverPhone;
            // Profile call dispatch plus secure_call routes the call through requestSecureCall
            // behind a loading dialog. Otherwise the dialer opens with the number.
            if (App.getProfile().getCallDispatcher() && canCallDriver) {
                if (getController() != null) {
                    showLoadingDialog();
                    getController().requestSecureCall(appSettings.getTravelId(), s,
                            new WaitingCallListener(this, s));
                }
            } else {
                callNumber(s);
                EventBus.getDefault().post(new UiEvent("dismiss_wait_loading"));
            }
        });
        this.source_destination_chooser_marker_img.setVisibility(View.GONE);
        this.request_travel_popup.setVisibility(View.GONE);
        if (this.addressLayout != null) {
            this.addressLayout.setVisibility(View.GONE);
        }
        if (this.costTxt != null) {
            this.costTxt.setSelected(true);
        }
    }

    /**
     * b true shows the start-up spinner and removes the offline view. b false hides the spinner
     * and shows the offline view, with the no-internet text when b2 is set. Every path runs on the
     * main thread through loadingHandler.
     */
    public void setLoadingState(final boolean b, final boolean b2) {
        if (b) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.loadingHandler.post(() -> {
                    app_start_loading.setVisibility(View.VISIBLE);
                    app_start_loading_layout_try_txt.setText(UiHelper.getCachedString(R.string.progress_dialog_content));
                    removeNoConnectionView();
                });
            } else {
                this.runOnUiThread(() -> {
                    loadingHandler.post(() -> {
                        app_start_loading.setVisibility(View.VISIBLE);
                        app_start_loading_layout_try_txt.setText(UiHelper.getCachedString(R.string.progress_dialog_content));
                    });
                    removeNoConnectionView();
                });
            }
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loadingHandler.post(() -> {
                    if (b2)
                        app_start_loading_layout_try_txt.setText(UiHelper.getCachedString(R.string.err_internet_no_connection));
                    app_start_loading.setVisibility(View.GONE);
                    initNoConnectionView();
                });
            } else {
                this.runOnUiThread(() -> loadingHandler.post(() -> {
                    if (b2)
                        app_start_loading_layout_try_txt.setText(UiHelper.getCachedString(R.string.err_internet_no_connection));
                    app_start_loading.setVisibility(View.GONE);
                    initNoConnectionView();
                }));
            }
        }
    }


    /**
     * Toggles the search popup between searching (spinner, cancel and back) and not found
     * (message, try again and cancel). The popup's views must exist.
     */
    public void setSearchingState(boolean isSearching) {

        if (isSearching) {
            cancelButton.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            infoTextView.setText(UiHelper.getCachedString(R.string.searchingService));
            loadingIndicator.setVisibility(View.VISIBLE);

        } else {
            infoTextView.setText(UiHelper.getCachedString(R.string.dontFindService));
            loadingIndicator.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Prices a travel with the new options before any travel exists. The options, second
     * destination and route are applied only after the price comes back.
     */
    private void requestPriceEstimate(TravelRequest request) {
        showLoadingDialog();
        apiClient.calculateTravelCost(0, true, discountCode, discountValue, new TravelRequest.Builder()
                        .setSourceLat(routeParams.get("source_lat"))
                        .setSourceLan(routeParams.get("source_lan"))
                        .setDestinationLat(routeParams.get("destination_lat"))
                        .setDestinationLan(routeParams.get("destination_lan"))
                        .setSecondDestinationLat(request.getSecondDestinationLat())
                        .setSecondDestinationLan(request.getSecondDestinationLan())
                        .setOptions(request.getOptions())
                        .setScheduled(addressChanged)
                        .setServiceTypeId(travelId)
                        .build(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        hideLoadingDialog();
                        cityList = request.getOptions();
                        secondDestinationName = request.getSecondPlaceName();
                        secondDestinationLat = request.getSecondDestinationLat();
                        secondDestinationLan = request.getSecondDestinationLan();
                        if (secondDestinationLat != 0) {
                            second_destination.setText(UiHelper.getCachedString(R.string.deleteSecondDestination));
                            updateSecondDestination(true, secondDestinationLat, secondDestinationLan);
                        } else {
                            second_destination.setText(UiHelper.getCachedString(R.string.second_destination_actionbar_title));
                            updateSecondDestination(false, 0, 0);
                        }
                        drawRoute(getMapPaddingTop(), appSettings.getTravelId() == null ? UiHelper.dpToPx(257) : 160, new LatLngPoint(Double.parseDouble(routeParams.get("source_lat")), Double.parseDouble(routeParams.get("source_lan"))), new LatLngPoint(Double.parseDouble(routeParams.get("destination_lat")), Double.parseDouble(routeParams.get("destination_lan"))), secondDestinationLat != 0 ? new LatLngPoint(secondDestinationLat, secondDestinationLan) : null);

                    }

                    @Override
                    public void onError(java.lang.String message) {
                        hideLoadingDialog();
                        showToast(UiHelper.getCachedString(R.string.err_server));

                    }
                });
    }

    /**
     * Sends changed options for a running travel. When the server answers true, the discount,
     * options, price and second destination are stored, and the route and cost are redrawn.
     */
    private void submitOrder(TravelRequest request, int tmpDiscount, final java.lang.String tmpCode) {
        showLoadingDialog();
        apiClient.getConnectionManager().updateTravelOptions(new TravelRequest2(request.getSecondDestinationLat(),
                request.getSecondDestinationLan(),
                tmpCode,
                tmpDiscount,
                request.getCount(),
                request.getOptions()), new ir.lorrilix.passenger.utils.socket.ResponseCallback() {
            @Override
            public void onSuccess(Object... data) {
                EventBus.getDefault().post(new UiEvent("dismiss_loading", loadingView));

                runOnUiThread(() -> {
                    if ((Boolean) data[0]) {
                        discountCode = tmpCode;
                        discountValue = tmpDiscount;
                        cityList = request.getOptions();
                        costResult = request.getCount();
                        defaultCost = java.lang.String.valueOf(request.getCount());
                        secondDestinationName = request.getSecondPlaceName();
                        secondDestinationLat = request.getSecondDestinationLat();
                        secondDestinationLan = request.getSecondDestinationLan();

                        if (secondDestinationLat != 0) {
                            updateSecondDestination(true, secondDestinationLat, secondDestinationLan);
                        } else {
                            updateSecondDestination(false, 0, 0);
                        }

                        drawRoute(getMapPaddingTop(), appSettings.getTravelId() == null ? UiHelper.dpToPx(257) : 160, new LatLngPoint(Double.parseDouble(routeParams.get("source_lat")), Double.parseDouble(routeParams.get("source_lan"))), new LatLngPoint(Double.parseDouble(routeParams.get("destination_lat")), Double.parseDouble(routeParams.get("destination_lan"))), secondDestinationLat != 0 ? new LatLngPoint(secondDestinationLat, secondDestinationLan) : null);

                        if (tmpDiscount != 0) {
                            costTxt.setText((costResult - tmpDiscount) + " تومان ");
                        } else {
                            costTxt.setText((defaultCost + " تومان "));

                        }
                    } else {
                        showToast(UiHelper.getCachedString(R.string.err_server));

                    }

                });
            }

            @Override
            public void onFailure() {
                EventBus.getDefault().post(new UiEvent("dismiss_loading", loadingView));
                showToast(UiHelper.getCachedString(R.string.err_internet_no_connection));

            }
        });
    }

    /**
     * Checks the item and closes the drawers; the item id isn't used.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.setChecked(true);
        mDrawerLayout.closeDrawers();
        int id = item.getItemId();

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.END);

        return true;
    }

    /**
     * Sets the two payment labels by ride state. In taxi_confirmed, a delivery with afterpay shows
     * receiver-pays and a disabled button. Otherwise, wallet with enough credit offers cash, and a
     * short wallet or cash payment offers credit; a short delivery wallet offers a top-up instead.
     * In travel_started, a delivery's button is disabled and a paid travel shows the receipt text.
     * Other states change nothing.
     */
    public void updatePaymentUi(java.lang.String payMethod, int costResult, int discountValue, boolean isRecevicer) {
        if (appSettings.getTravelState() != null && appSettings.getTravelState().equalsIgnoreCase("taxi_confirmed")) {
            addressText.setEnabled(true);
            if (selectedService.getType().equals("delivery")) {
                if (appState.getConfirmed()) {
                    creditText.setTextColor(getResources().getColor(R.color.textNormalColor));
                    creditText.setText(UiHelper.getCachedString(R.string.payByReciver1));
                    addressText.setText(UiHelper.getCachedString(R.string.payCredit));
                    addressText.setEnabled(false);
                    addressText.setTextColor(UiUtils.getTranslucentColor(getResources().getColor(R.color.secondaryColor)));

                } else {
                    if (payMethod.equalsIgnoreCase("wallet")) {
                        // Enough credit means wallet ≥ cost - discount: a wallet of 8000 against
                        // 10000 - 2000 is enough.
                        if (appSettings.getWallet() >= Integer.valueOf(costResult) - discountValue) {
                            creditText.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                            creditText.setText(UiHelper.getCachedString(R.string.payCredit1));
                            addressText.setText(UiHelper.getCachedString(R.string.payCash));
                        } else {
                            creditText.setTextColor(getResources().getColor(R.color.error));
                            creditText.setText(UiHelper.getCachedString(R.string.payCash1));
                            addressText.setText(UiHelper.getCachedString(R.string.increaseCredit));
                        }
                    } else {
                        creditText.setTextColor(getResources().getColor(R.color.error));
                        creditText.setText(UiHelper.getCachedString(R.string.payCash1));
                        addressText.setText(UiHelper.getCachedString(R.string.payCredit));
                    }
                }
            } else {
                if (payMethod.equalsIgnoreCase("wallet")) {
                    if (appSettings.getWallet() >= Integer.valueOf(costResult) - discountValue) {
                        creditText.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                        creditText.setText(UiHelper.getCachedString(R.string.payCredit1));
                        addressText.setText(UiHelper.getCachedString(R.string.payCash));
                    } else {
                        creditText.setTextColor(getResources().getColor(R.color.error));
                        creditText.setText(UiHelper.getCachedString(R.string.payCash1));
                        addressText.setText(UiHelper.getCachedString(R.string.payCredit));
                    }
                } else {
                    creditText.setTextColor(getResources().getColor(R.color.error));
                    creditText.setText(UiHelper.getCachedString(R.string.payCash1));
                    addressText.setText(UiHelper.getCachedString(R.string.payCredit));
                }
            }

        } else if (appSettings.getTravelState() != null && appSettings.getTravelState().equalsIgnoreCase("travel_started")) {
            addressText.setVisibility(View.VISIBLE);
            if (selectedService.getType().equals("delivery")) {
                addressText.setEnabled(false);
                addressText.setTextColor(UiUtils.getTranslucentColor(getResources().getColor(R.color.secondaryColor)));

                if (appState.getConfirmed()) {
                    creditText.setTextColor(getResources().getColor(R.color.textNormalColor));
                    creditText.setText(UiHelper.getCachedString(R.string.payByReciver1));
                    addressText.setText(UiHelper.getCachedString(R.string.payCredit));
                } else {
                    if (payMethod.equalsIgnoreCase("wallet")) {
                        creditText.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                        creditText.setText(UiHelper.getCachedString(R.string.payCredit1));
                    } else {
                        creditText.setTextColor(getResources().getColor(R.color.error));
                        creditText.setText(UiHelper.getCachedString(R.string.payCash1));
                    }
                    addressText.setText(UiHelper.getCachedString(R.string.payCredit));
                    addressText.setEnabled(false);
                    addressText.setTextColor(UiUtils.getTranslucentColor(getResources().getColor(R.color.secondaryColor)));
                }
            } else {
                if (payMethod.equalsIgnoreCase("wallet")) {

                    // Callers pass hasDiscount (is_paid) as isRecevicer, so a paid travel shows
                    // the receipt text.
                    if (!isRecevicer) {
                        if (appSettings.getWallet() >= costResult - discountValue) {
                            creditText.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                            creditText.setText(UiHelper.getCachedString(R.string.payCredit1));
                            addressText.setText(UiHelper.getCachedString(R.string.payCash));
                        } else {
                            creditText.setTextColor(getResources().getColor(R.color.error));
                            creditText.setText(UiHelper.getCachedString(R.string.payCash1));
                            addressText.setText(UiHelper.getCachedString(R.string.payCredit));
                        }
                    } else {
                        addressText.setText(R.string.reciept_pay_btn_txt);

                    }

                } else {
                    creditText.setTextColor(getResources().getColor(R.color.error));
                    creditText.setText(UiHelper.getCachedString(R.string.payCash1));
                    addressText.setText(UiHelper.getCachedString(R.string.payCredit));
                }
            }

        }
    }

    /**
     * Once connected with no stored travel, it tells the loading screen to close when at least
     * three start-up ids including 3 are recorded. Otherwise it calls postLoadingUpdate again.
     */
    @Override
    public void onFinish() {
        try {
            if (App.getInstance().getNetworkMonitor().isConnected()) {
                if (appSettings.getTravelId() == null) {
                    if (requestIds.size() >= 3 && requestIds.contains(3)) {
                        if (EventBus.getDefault().isRegistered(this))
                            EventBus.getDefault().post(new UiEvent("dismiss_apploading_on_socket_connected"));
                    } else {
                        postLoadingUpdate();
                    }
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Syncs the driver markers with the latest list. When isVisible is false, the count shows 0
     * and flushPendingOverlays is called. When it is true, markers are reused by record id, new drivers
     * get a marker once their icon loads, and markers of drivers missing from the list are
     * removed.
     */
    public void showNearbyDrivers(boolean isVisible, JsonArray array) {

        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (driverCountText != null) {
            driverCountText.setVisibility(View.VISIBLE);
        }
        if (isVisible) {


            Set<java.lang.String> newSet = new HashSet<java.lang.String>();

            List<ServiceLocation> list = GsonHelper.parseDriverList(array.toString());

            // busyCount becomes the number of drivers listed.
            busyCount = array.size();

            if (controllerMap != null) {
                for (int i = 0; i < array.size(); i++) {
                    if (controllerMap.containsKey(list.get(i).getRecordId())) {
                        AnimatedMarker mMarker = controllerMap.get(list.get(i).getRecordId());
                        // A driver at the same position is placed there again.
                        if (list.get(i).getLatitude() == mMarker.latitude && list.get(i).getLongitude() == mMarker.longitude) {
                            newSet.add(list.get(i).getRecordId());
                            mapController.moveOverlay(controllerMap.get(list.get(i).getRecordId()), list.get(i).getLatitude(), list.get(i).getLongitude());
                        } else {

                            Location pointA = new Location("point A");

                            pointA.setLatitude(mMarker.latitude);
                            pointA.setLongitude(mMarker.longitude);

                            Location pointB = new Location("point B");

                            pointB.setLatitude(list.get(i).getLatitude());
                            pointB.setLongitude(list.get(i).getLongitude());

                            // short moves are animated, longer jumps are placed directly
                            if (pointA.distanceTo(pointB) <= 200) {
                                updateOverlayPosition(mMarker, list.get(i).getLatitude(), list.get(i).getLongitude(), calculateBearing(mMarker.latitude, mMarker.longitude, list.get(i).getLatitude(), list.get(i).getLongitude()));

                            } else {
                                if(isCameraIdle()) {
                                    mapController.rotateOverlay(mMarker,
                                            calculateBearing(mMarker.latitude, mMarker.longitude, list.get(i).getLatitude(), list.get(i).getLongitude()));
                                    mapController.moveOverlay(mMarker, list.get(i).getLatitude(), list.get(i).getLongitude());
                                }
                            }
                            newSet.add(list.get(i).getRecordId());
                        }
                    } else {
                        // Kept in newSet now, but its marker is added only after the icon loads.
                        newSet.add(list.get(i).getRecordId());

                        final int index = i;
                        apiClient.loadMarkerIcon(list.get(i).getServiceType(), new ResponseCallback() {
                            @Override
                            public void onSuccess(Object... data) {
                                controllerMap.put(list.get(index).getRecordId(), (AnimatedMarker) addMarker(new AnimatedMarker(list.get(index).getServiceType(), list.get(index).getLatitude(), list.get(index).getLongitude()), (Bitmap) data[0]));
                            }

                            @Override
                            public void onError(java.lang.String message) {
                                controllerMap.put(list.get(index).getRecordId(), (AnimatedMarker) addMarker(new AnimatedMarker(list.get(index).getServiceType(), list.get(index).getLatitude(), list.get(index).getLongitude()), R.drawable.map_marker_normal));
                            }
                        });
                    }
                }

                // remove markers of drivers that are no longer listed
                Iterator<java.lang.String> iterator = controllerMap.keySet().iterator();
                while (iterator.hasNext()) {
                    java.lang.String key = iterator.next();
                    if (!newSet.contains(key)) {
                        removeOverlay(controllerMap.get(key));
                        iterator.remove();
                        controllerMap.remove(key);
                    }
                }
            } else {
                // First list: a new map, with a marker added for each driver as its icon arrives.
                controllerMap = new HashMap<>();

                for (int i = 0; i < array.size(); i++) {
                    final int index = i;
                    apiClient.loadMarkerIcon(list.get(i).getServiceType(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... data) {
                            controllerMap.put(list.get(index).getRecordId(), (AnimatedMarker) addMarker(new AnimatedMarker(list.get(index).getServiceType(), list.get(index).getLatitude(), list.get(index).getLongitude()), (Bitmap) data[0]));
                        }

                        @Override
                        public void onError(java.lang.String message) {
                            controllerMap.put(list.get(index).getRecordId(), (AnimatedMarker) addMarker(new AnimatedMarker(list.get(index).getServiceType(), list.get(index).getLatitude(), list.get(index).getLongitude()), R.drawable.map_marker_normal));
                        }
                    });
                }
            }

            if (driverCountText != null)
                driverCountText.setText(array.size() + "");
        } else {
            if (driverCountText != null)
                driverCountText.setText("0");

            flushPendingOverlays();
        }
    }

    /**
     * Cancels through the socket. A second result holding travel data means the travel was already
     * confirmed, so that state is applied instead. Otherwise a true first result runs the
     * customer-cancel handling, and false shows an error.
     */
    public void cancelOperation(final java.lang.String state, boolean shouldUpdate) {
        showLoadingDialog();
        apiClient.getConnectionManager().cancelTravel(state, shouldUpdate, new ir.lorrilix.passenger.utils.socket.ResponseCallback() {

            @Override
            public void onSuccess(Object... data) {
                EventBus.getDefault().post(new UiEvent("dismiss_wait_loading"));
                if (data.length > 1 && data[1] != null) {

                    onTravelConfirmed((JSONObject) data[1]);

                } else {
                    if ((Boolean) data[0]) {

                        EventBus.getDefault().post(new UiEvent("customer_canceled_operations"));

                    } else
                        showToast(UiHelper.getCachedString(R.string.default_error_message));

                }

            }

            @Override
            public void onFailure() {
                showToast(UiHelper.getCachedString(R.string.default_error_message));
                EventBus.getDefault().post(new UiEvent("dismiss_wait_loading"));
            }


        });

    }

    /**
     * Reads result.travel_data and result.taxi_data and posts them as taxi_confirmed_emit, which
     * clears the queue and replays the state.
     */
    private void onTravelConfirmed(JSONObject data) {

        try {

            JSONObject travel = data.getJSONObject("result").getJSONObject("travel_data");
            JSONObject driver = data.getJSONObject("result").getJSONObject("taxi_data");

            java.lang.String newState = travel.getString("state");

            EventBus.getDefault().post(new UiEvent("taxi_confirmed_emit", newState, travel, driver, true));

        } catch (JSONException e) {
            CrashReporter.reportCrash(MainActivity.class.getSimpleName(), "CancelBtnOperations", e);

        }

    }

    /**
     * Ride states are passed on only after start-up steps 0 and 1. getLastSocketInfo becomes the
     * repeat-check flag.
     */
    @Override
    public void onMessage(java.lang.String msg, JSONObject data, JSONObject driver, boolean getLastSocketInfo) {


        if (requestIds.contains(0) && requestIds.contains(1)) {

            EventBus.getDefault().post(new SocketCallbackEvent("call_back_function", msg, data, driver, getLastSocketInfo));

        }


    }

    /**
     * Stores travel_started, updates the action bar through travel_started_operations, and calls
     * rememberAccount when App.tracking is false. The arguments are not read.
     */
    public void showTravelStarted(String reqId, JSONObject jsonObject, JSONObject jsonMessages) {
        appSettings.setTravelState("travel_started");
        EventBus.getDefault().post(new UiEvent("travel_started_operations"));
        if (!App.tracking) {
            rememberAccount(UiHelper.getCachedString(R.string.goodTravel), String.format(UiHelper.getCachedString(R.string.notify_travel_start_description), UiHelper.getLanguageLocale()));
        }
    }

    /**
     * Sends the cancel reasons. Success closes the reasons dialog and resets the booking.
     */
    public void submitTravelData(String id, JsonArray view) {
        apiClient.sendCancelReason(id, view, new ResponseCallback() {
            @Override
            public void onSuccess(Object... responses) {
                if (cancelDialog2 != null) {
                    cancelDialog2.dismiss();
                }
                showMessage(UiHelper.getCachedString(R.string.sendingSuccessfully));
                clearChooseLevel();
            }

            @Override
            public void onError(java.lang.String message) {
                showMessage(UiHelper.getCachedString(R.string.default_error_message));
            }
        });
    }

    /**
     * Inflates the taxi-search popup over the whole page, binds its buttons and calls
     * listener.onSuccess at once. Try again confirms the travel again. Cancel resets when the
     * search has already failed, and otherwise opens the cancel dialog only while canCancel is
     * set. The back image always opens the cancel dialog.
     */
    private void showTaxiFindPopup(final ResponseCallback listener) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addressPopup = (PercentFrameLayout) mInflater.inflate(R.layout.taxi_find_layout, null);

        loadingIndicator = addressPopup.findViewById(R.id.taxi_find_search_loading);
        bottomPanel = addressPopup.findViewById(R.id.taxi_find_lay_parent_btn);
        backBtn = addressPopup.findViewById(R.id.taxi_find_lay_cancel_image);
        infoTextView = addressPopup.findViewById(R.id.taxi_find_big_text);
        cancelButton = addressPopup.findViewById(R.id.taxi_find_lay_cancel_btn_lay);
        actionButton = addressPopup.findViewById(R.id.taxi_find_lay_try_btn_lay);

        actionButton.setOnClickListener(v -> {
            loadingView.show();
            apiClient.getConnectionManager().confirmTravel(new CustomerConfirmTravelListener(this));
        });
        cancelButton.setOnClickListener(v -> {
            if (actionButton != null && actionButton.getVisibility() == View.VISIBLE) {
                clearChooseLevel();
            } else {
                if (canCancel) {
                    confirmDialog.showCancelTravelDialog(appSettings.getTravelId(), true);
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.showCancelTravelDialog(appSettings.getTravelId(), true);
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addressPopup.setLayoutParams(layoutParams);
        if (request_travel_popup != null) {
            request_travel_popup.setVisibility(View.GONE);
        }
        if (drawer_icon != null) {
            drawer_icon.setVisibility(View.GONE);
        }
        main_page_layout.addView(addressPopup);
        listener.onSuccess();
    }



    /**
     * Smoothly scrolls the service carousel to that index.
     */
    @Override
    public void setColor(int width) {
        car_type_dialog_list.smoothScrollToPosition(width);
    }


    /**
     * Applies a chosen service. It stores the service and its id, clears options, second
     * destination and discount, redraws the route and resets the reservation. The reservation
     * button shows only when the service allows it, and an ignored service shows the block dialog.
     */
    @Override
    public void hideOption(ServiceOption carOption) {
        selectedService = carOption;
        travelId = carOption.getId();
        serviceTypeId = travelId; // the chosen service's id, as openOptionsController reads it
        cityList = null;
        updateSecondDestination(false, 0, 0);
        second_destination.setText(UiHelper.getCachedString(R.string.secondDestination));
        discountCode = "";
        discountValue = 0;
        request_travel_popup_discounted_txt.setVisibility(View.GONE);
        serviceCategories = carOption.getOptions();
        drawRoute(getMapPaddingTop(), UiHelper.dpToPx(257), new LatLngPoint(Double.parseDouble(routeParams.get("source_lat")), Double.parseDouble(routeParams.get("source_lan"))),
                new LatLngPoint(Double.parseDouble(routeParams.get("destination_lat")), Double.parseDouble(routeParams.get("destination_lan"))),
                (secondDestinationLat != 0 ? new LatLngPoint(secondDestinationLat, secondDestinationLan) : null));
        handleAction(3, new Object[0]);

        if (carOption.getHasReservation()) {
            request_travel_popup_request_btn.setBackground(getResources().getDrawable(R.drawable.travel_req_btn_selector));
            request_travel_popup_scheduled_btn.setVisibility(View.VISIBLE);
            travel_req_line.setVisibility(View.VISIBLE);
        } else {
            request_travel_popup_request_btn.setBackground(getResources().getDrawable(R.drawable.register_btn_selector));
            request_travel_popup_scheduled_btn.setVisibility(View.GONE);
            travel_req_line.setVisibility(View.GONE);
        }
        if (carOption.getIgnored()) {
            confirmDialog.showBlockDialog(UiHelper.getCachedString(R.string.block));
        }

    }

    /**
     * Shows an address in the big hint and in the source panel (type 0) or the destination panel
     * (any other type). Each panel updates only if its views exist.
     */
    public void setAddressText(final int type, final String address) {
        if (bigHintText != null) {
            bigHintText.setText(address);
        }
        if (type == 0) {
            if (cancelFrame != null && etaTxt != null) {
                confirmBtn.setText(UiHelper.getCachedString(R.string.selectOrigin));
                cancelFrame.setVisibility(View.VISIBLE);
                if (mapContainer2 != null) {
                    mapContainer2.setVisibility(View.GONE);

                }
                if (addressRecyclerView != null) {
                    addressRecyclerView.setVisibility(View.GONE);
                }
                etaTxt.setText(address);
            }
        } else {
            if (mapContainer2 != null && destinationAddressText != null) {
                confirmBtn.setText(UiHelper.getCachedString(R.string.selectDestination));
                mapContainer2.setVisibility(View.VISIBLE);
                updateServicesList();
                if (cancelFrame != null) {
                    cancelFrame.setVisibility(View.GONE);
                }
                destinationAddressText.setText(address);
            }
        }
    }


    /**
     * Hands the error to onUiEvents on the main thread.
     */
    public void postSaveTravelError(final int type, final java.lang.String message) {
        EventBus.getDefault().post(new UiEvent("save_travel_error", type, message));
    }

    /**
     * Builds the choose-address popup once and inserts it at index 2; later calls only toggle it.
     * It is hidden while a travel is stored, and listener.onSuccess runs in every case, even after
     * an exception while building.
     */
    private void showChooseAddressPopup(final ResponseCallback listener) {
        if (addressLayout == null) {
            try {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                addressLayout = (RelativeLayout) mInflater.inflate(R.layout.choose_address_popup_layout, null);
                mapContainer = addressLayout.findViewById(R.id.address_popups_my_location_btn);
                addressContainer = addressLayout.findViewById(R.id.choose_address_popup_address_container);
                mapContainer2 = addressLayout.findViewById(R.id.destination_popup);
                cancelFrame = addressLayout.findViewById(R.id.source_popup);
                etaTxt = addressLayout.findViewById(R.id.mf_source_address);
                etaTxt.setSelected(true);
                confirmBtn = addressLayout.findViewById(R.id.chooseLocationButton);
                destinationAddressText = addressLayout.findViewById(R.id.mf_destination_address);
                destinationAddressText.setSelected(true);
                bottomLayout = addressLayout.findViewById(R.id.parentTaxiCountFrameLayout);
                driverCountText = addressLayout.findViewById(R.id.taxiCountTextView);
                progressView = addressLayout.findViewById(R.id.taxiCountProgressBar);
                addressRecyclerView = addressLayout.findViewById(R.id.favRecyclerView);

                if (bookingMode == 1) {
                    bottomLayout.setVisibility(View.GONE);
                }
                etaTxt.setOnClickListener(view -> addMapLayer(new SearchController(MainActivity.this, bookingMode, customerLat, customerLan, addressList), "search_controller"));
                destinationAddressText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMapLayer(new SearchController(MainActivity.this, bookingMode, customerLat, customerLan, addressList), "search_controller");
                    }
                });
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDestinationMarker(getMapCenter().latitude, getMapCenter().longitude);
                    }
                });

                mapContainer.setOnClickListener(view -> locateUser());

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                if (addressLayout != null) {
                    addressLayout.setLayoutParams(layoutParams);
                }
                if (bookingMode == 2) {
                    addressContainer.setVisibility(View.GONE);
                }
                main_page_layout.addView(addressLayout, 2);
                if (appSettings.getTravelId() != null) {
                    addressLayout.setVisibility(View.GONE);
                } else {
                    addressLayout.setVisibility(View.VISIBLE);
                }

                listener.onSuccess();
            } catch (Exception ex) {
                listener.onSuccess();
            }
        } else {
            if (appSettings.getTravelId() != null) {
                addressLayout.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
            }
            listener.onSuccess();
        }
    }

    /**
     * Clears overlays and adds a queued marker for each listed driver once its icon loads.
     * busyCount takes the list size.
     */
    public void showTaxiMarkers(boolean success, JsonArray result) {
        flushPendingOverlays();
        if (success) {
            final ArrayList<ServiceLocation> driverList = GsonHelper.parseDriverList(result.toString());
            busyCount = result.size();
            for (int i = 0; i < result.size(); i++) {
                final ServiceLocation location = driverList.get(i);
                apiClient.loadMarkerIcon(location.getServiceType(), new ResponseCallback() {

                    @Override
                    public void onSuccess(Object... responses) {
                        queueOverlay((AnimatedMarker) addMarker(new AnimatedMarker(location.getServiceType(), location.getLatitude(),
                                location.getLongitude(), 0f), (Bitmap) responses[0]));
                    }

                    @Override
                    public void onError(java.lang.String message) {
                        queueOverlay((AnimatedMarker) addMarker(new AnimatedMarker(location.getServiceType(), location.getLatitude(),
                                location.getLongitude(), 0f), R.drawable.map_marker_normal));
                    }
                });

            }
        }
    }

    /**
     * Empty strings never overwrite the stored reservation bounds and message, so earlier
     * values survive partial responses.
     */
    public void updatePriceInfo(final int tripPrice, final String discountCode,
                                final int discount, final java.lang.String minReservationTime,
                                final java.lang.String maxReservationDate,
                                final java.lang.String minReservationDate,
                                final java.lang.String reservationMessage) {

        if (!TextUtils.isEmpty(maxReservationDate)) {
            this.maxReservationDate = maxReservationDate;
        }
        if (!TextUtils.isEmpty(minReservationDate)) {
            this.minReservationDate = minReservationDate;
        }
        if (!TextUtils.isEmpty(minReservationTime)) {
            this.minReservationTime = minReservationTime;
        }
        if (!TextUtils.isEmpty(reservationMessage)) {
            this.reservationMessage = reservationMessage;
        }
        // With no pay dialog, the request popup shows the new price, and an applied code is
        // checked again against it. With a pay dialog and no code, the dialog gets the price and
        // price - discount, for example 20000 and 15000 for 5000 off.
        if (cancelDialog == null) {
            costResult = tripPrice;
            request_travel_popup_cost_txt.setTextSize(28);
            request_travel_popup_cost_txt.setText("" + tripPrice);
            request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
            if (!this.discountCode.equalsIgnoreCase("")) {
                apiClient.checkDiscountCode(false, cancelReason, destinationPlaceId,
                        routeParams.get("source_lat"), routeParams.get("source_lan"),
                        routeParams.get("destination_lat"), routeParams.get("destination_lan"), String.valueOf(tripPrice), this.discountCode);
            }
        } else {
            if (discountCode.equalsIgnoreCase("")) {
                cancelDialog.submitPayment(tripPrice + "", (tripPrice - discount) + "", discountCode, discount);
            } else {
                apiClient.checkDiscountCode(false, cancelReason, destinationPlaceId,
                        routeParams.get("source_lat"), routeParams.get("source_lan"),
                        routeParams.get("destination_lat"), routeParams.get("destination_lan"), String.valueOf(tripPrice), discountCode);
            }
        }
    }

    /**
     * discountType is the discount amount and couponAmount the full price: "20000" with 3000 off
     * shows 20000 struck through and 17000.
     */
    public void showDiscount(int discountType, String couponAmount, String discountCode) {
        discountValue = discountType;
        this.costResult = Integer.valueOf(couponAmount);
        this.discountCode = discountCode;
        if (discountType != 0) {
            request_travel_popup_discounted_txt.setText(Integer.valueOf(couponAmount) + " تومان");
            request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
            request_travel_popup_discounted_txt.setPaintFlags(request_travel_popup_discounted_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
            request_travel_popup_cost_txt.setText((Integer.parseInt(couponAmount) - discountType) + "");
            request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
        } else {
            request_travel_popup_cost_txt.setTextSize(28);
            request_travel_popup_cost_txt.setText(request_travel_popup_cost_txt.formatCost(couponAmount));
            request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stores a picked reservation. addressTitle is what showScheduledSheet preselects as the date
     * and addressLine as the time, so fullAddressLabel reads "date time". Then it prices the
     * reservation as request type 1.
     */
    public void setDriverName(String name, String family) {
        fullAddressLabel = family + " " + name;
        addressLine = name;
        addressTitle = family;
        addressChanged = true;
        sendRequest(1, true);
    }

    /**
     * Applies the chosen service, then updates the button label and requests a price.
     */
    @Override
    public void showOption(ServiceOption carOption) {
        hideOption(carOption);
        updateServiceType(carOption);
    }

    @Override
    public void setScreenMetrics(DisplayMetrics metrics) {
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }


    /**
     * No stored city: selects this area (zooming if multi-city) and saves it with zoom. Same city:
     * selects it again without zoom. Another city: saves it without zoom, then switches after the
     * user agrees (multi-city) or at once.
     */
    public void updateLocation(ServiceArea area) {
        boolean multiCity = appSettings.isMultiCity();
        if (TextUtils.isEmpty(appSettings.getCityId())) {
            // The centroid is [longitude, latitude]; index 1 is passed as the latitude.
            selectCityArea(area.getId(), area.getName(), area.getCentroid().get(1), area.getCentroid().get(0), multiCity);
            saveAddress(area, true);
        } else if (appSettings.getCityId().equalsIgnoreCase(area.getId())) {
            selectCityArea(area.getId(), area.getName(), area.getCentroid().get(1), area.getCentroid().get(0), false);
            saveAddress(area, false);
        } else {
            saveAddress(area, false);
            if (confirmDialog != null) {
                if (multiCity) {
                    confirmDialog.showSelectCityDialog(area.getName(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... responses) {
                            selectCityArea(area.getId(), area.getName(), area.getCentroid().get(1), area.getCentroid().get(0), multiCity);
                        }

                        @Override
                        public void onError(java.lang.String message) {

                        }
                    });
                } else {
                    selectCityArea(area.getId(), area.getName(), area.getCentroid().get(1), area.getCentroid().get(0), multiCity);
                }
            }
        }
    }

    /**
     * Tells the server which city was chosen. On success it saves the city with the centroid
     * rebuilt as [lng, lat] and reloads the support number. Example: centroid2 10 (lat) and
     * centroid1 20 (lng) give [20, 10].
     */
    private void selectCityArea(java.lang.String id, java.lang.String name, double centroid2, double centroid1, boolean performZooming) {
        if (getController() != null) {
            getController().setSelectedCity(new ServiceArea(id), new ResponseCallback() {
                @Override
                public void onSuccess(Object... responses) {
                    ArrayList<Double> centroid = new ArrayList<>();
                    centroid.add(centroid1);
                    centroid.add(centroid2);
                    saveAddress(new ServiceArea(id, name, centroid), performZooming);
                    loadSupportInfo();
                }

                @Override
                public void onError(java.lang.String message) {

                }
            });
        }
    }

    /**
     * Stores the city id, name and centroid, with the latitude taken from index 1. performZooming
     * also moves the camera there.
     */
    public void saveAddress(ServiceArea serviceArea, boolean performZooming) {
        appSettings.setCityId(serviceArea.getId());
        appSettings.setCityName(serviceArea.getName());
        appSettings.setCityLat(serviceArea.getCentroid().get(1) + "");
        appSettings.setCityLan(serviceArea.getCentroid().get(0) + "");
        if (performZooming) {
            moveCameraTo(new LatLngPoint(serviceArea.getCentroid().get(1), serviceArea.getCentroid().get(0)));
        }
    }

    // requestType 5 adds a second destination, 6 removes it
    public void sendRequest(final int requestType, boolean isOnline, Object... args) {
        // Request type 6 prices the route without the second point. On success, 1 shows the
        // reservation in the button label, 2 clears it, and 5 and 6 redraw the route with or
        // without the second point. On failure, 5 forgets the point, 1 clears the reservation and
        // 2 keeps it; an error message follows.
        if (apiClient != null) {
            String discountCode = this.discountCode;
            int discountValue = this.discountValue;
            TravelRequest.Builder builder = new TravelRequest.Builder();
            builder.setSourceLat(this.routeParams.get("source_lat"));
            builder.setSourceLan(this.routeParams.get("source_lan"));
            builder.setDestinationLat(this.routeParams.get("destination_lat"));
            builder.setDestinationLan(this.routeParams.get("destination_lan"));
            builder.setSecondDestinationLat(requestType == 6 ? 0 : secondDestinationLat);
            builder.setSecondDestinationLan(requestType == 6 ? 0 : secondDestinationLan);
            builder.setOptions(cityList);
            builder.setScheduled(addressChanged);
            builder.setServiceTypeId(travelId);
            TravelRequest travelRequest = builder.build();
            apiClient.calculateTravelCost(0, isOnline, discountCode, discountValue, travelRequest, new ResponseCallback() {
                @Override
                public void onSuccess(Object... response) {
                    switch (requestType) {
                        case 1:
                            addressChanged = true;
                            if (!selectedService.getType().equals("delivery")) {
                                request_travel_popup_request_btn.setText(UiHelper.getCachedString(R.string.acceptReserve) + ' ' + '(' + fullAddressLabel + ')');
                            }

                            request_travel_popup_scheduled_img.setImageResource(R.drawable.ic_close_secondary);
                            request_travel_popup_scheduled_img.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            handleAction(3);
                            break;
                        case 5:
                            second_destination.setText(UiHelper.getCachedString(R.string.deleteSecondDestination));
                            if (!(secondDestinationLat == 0)) {
                                updateSecondDestination(true, secondDestinationLat, secondDestinationLan);
                            } else {
                                updateSecondDestination(false, 0, 0);
                            }
                            drawRoute(getMapPaddingTop(), UiHelper.dpToPx(257), new LatLngPoint(Double.parseDouble(routeParams.get("source_lat")), Double.parseDouble(routeParams.get("source_lan"))),
                                    new LatLngPoint(Double.parseDouble(routeParams.get("destination_lat")), Double.parseDouble(routeParams.get("destination_lan"))),
                                    secondDestinationLat == 0 ? null :
                                            new LatLngPoint(secondDestinationLat, secondDestinationLan));
                            break;
                        case 6:
                            secondDestinationName = "";
                            secondDestinationLan = 0;
                            secondDestinationLat = 0;
                            second_destination.setText(UiHelper.getCachedString(R.string.secondDestination));
                            updateSecondDestination(false, 0, 0);
                            drawRoute(getMapPaddingTop(), UiHelper.dpToPx(257), new LatLngPoint(Double.parseDouble(routeParams.get("source_lat")), Double.parseDouble(routeParams.get("source_lan"))),
                                    new LatLngPoint(Double.parseDouble(routeParams.get("destination_lat")), Double.parseDouble(routeParams.get("destination_lan"))),
                                    secondDestinationLat == 0 ? null :
                                            new LatLngPoint(secondDestinationLat, secondDestinationLan));
                            break;
                    }


                }

                @Override
                public void onError(String errorMessage) {
                    switch (requestType) {
                        case 5:
                            secondDestinationLat = 0;
                            secondDestinationLan = 0;
                            secondDestinationName = "";
                            break;
                        case 1:
                            handleAction(3);
                            break;
                        case 2:
                            request_travel_popup_scheduled_img.setVisibility(View.VISIBLE);
                            request_travel_popup_request_btn.setText(UiHelper.getCachedString(R.string.finalAcceptReserve));
                            addressChanged = true;
                            break;
                    }
                    showMessage(UiHelper.getCachedString(R.string.err_server));
                }
            });
        }

    }

    /**
     * Nulls the adapter so updateServicesList builds a new one for this list, and updates at once
     * if the destination panel is showing.
     */
    public void setAddressList(ArrayList<FavoritePlace> addressList) {
        mapHelper = null;
        this.addressList = addressList;
        if (mapContainer2 != null && mapContainer2.getVisibility() == View.VISIBLE) {
            updateServicesList();
        }
    }


    /**
     * 0 opens the reservation sheet, 1 stores a reservation from args[0] and args[1], 2 opens the
     * edit sheet, 3 clears the reservation and 4 cancels it. Other codes do nothing.
     */
    public void handleAction(final int actionType, Object... args) {
        switch (actionType) {
            case 0:
                showScheduledSheet();
                break;
            case 1:
                setDriverName((String) args[0], (String) args[1]);
                break;
            case 2:
                showEdtScheduleSheet();
                break;
            case 3:
                resetScheduledRequest();
                break;
            case 4:
                cancelScheduledTravel();
                break;
        }
    }

    /**
     * Applies a validated discount and closes the code dialog. During a travel it goes to the
     * server, and the in-ride cost changes only on a true answer. Before a travel, the request
     * popup shows the full price struck through and the reduced price, for example 18000 with 3000
     * off shows 15000.
     */
    public void applyDiscount(final String discountCode, final int value) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        hideLoadingDialog();
        if (appSettings.getTravelId() != null) {
            apiClient.getConnectionManager().updateTravelOptions(new TravelRequest2(secondDestinationLat, secondDestinationLan, discountCode, value,
                    costResult, cityList), new ir.lorrilix.passenger.utils.socket.ResponseCallback() {
                @Override
                public void onSuccess(Object... response) {
                    EventBus.getDefault().post(new UiEvent("dismiss_loading", loadingView));
                    runOnUiThread(() -> {
                        if ((Boolean) response[0]) {
                            discountValue = value;
                            MainActivity.this.discountCode = discountCode;
                            EventBus.getDefault().post(new UiEvent("update_discount_value"));
                            if (discountValue != 0) {
                                costTxt.setText(String.valueOf(costResult - discountValue) + " تومان ");
                            } else
                                costTxt.setText(defaultCost + " تومان ");
                        } else
                            showMessage(UiHelper.getCachedString(R.string.default_error_message));
                    });
                }

                @Override
                public void onFailure() {
                    hideLoadingDialog();
                    showMessage(UiHelper.getCachedString(R.string.default_error_message));
                }
            });

        } else {
            discountValue = value;
            this.discountCode = discountCode;
            if (discountValue != 0) {
                request_travel_popup_discounted_txt.setText(costResult + " تومان");
                request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
                request_travel_popup_discounted_txt.setPaintFlags(request_travel_popup_discounted_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                request_travel_popup_cost_txt.setTextSize(28);
                request_travel_popup_cost_txt.setText(String.valueOf(costResult - discountValue));
                request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
            } else {
                request_travel_popup_cost_txt.setTextSize(28);
                request_travel_popup_cost_txt.setText(request_travel_popup_cost_txt.formatPrice(String.valueOf(costResult)));
                request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
            }
        }

    }



    public void onViewReady() {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }



}
