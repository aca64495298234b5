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
import ir.lorrilix.passenger.utils.Components.ViewHelper;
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

/**
 * Main ride screen. It hosts the map, drawer and travel popup, and receives registry messages,
 * selections and finish events through the listener interfaces it implements.
 */
public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener, ViewRegistry.MessageListener, ViewRegistry.SelectionListener, ViewRegistry.FinishListener, ScreenView {

    /**
     * First-in, first-out holder backed by a LinkedList. Items are appended at the tail and leave
     * only through clear(). contains() walks the whole list.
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
    private BoldTextView moreBtn;
    private java.lang.String destinationText;
    private CustomButton actionButton;
    private CustomButton cancelButton;
    private LoadingDialog loadingDialog;
    private BoldTextView infoTextView;
    private FavoriteDestinationAdapter mapHelper;
    private Dialog dialog_loading;
    private List<ServiceCategory> nearbyTaxis;
    private Runnable pendingTask;
    private Runnable delayedTask;
    public NoConnectionView noConnectionView;
    Handler handler;
    private Runnable refreshTask;
    public PaymentBaseDialog paymentBaseDialog;
    public ApiService apiService;
    private Runnable retryTask;
    public PeykDetailsDialog peykDetailsDialog;
    public com.squareup.picasso.t imageLoader;
    private CommentController commentController;
    AppPreferences appSettings;
    public MainDialogs confirmDialog;
    MenuItemAdapter menuAdapter;
    public PayTravelCostDialog bottomDialog;
    public TravelApi travelApi;
    private AnimatedMarker currentMarker;
    public int costResult;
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
    private StringQueue<java.lang.String> messageQueue;
    private View rootView;
    public Animation slideInAnim;
    private TextView descriptionTxt;
    private Animation slideOutAnim;
    private BoldTextView callBtn;
    private Handler delayHandler;
    @BindView
    BoldTextView ab_cancel_btn;
    @BindView
    BoldTextView ab_center_txt;
    @BindView
    BoldTextView ab_support_btn;
    @BindView
    BoldTextView appNameTextView;
    @BindView
    RadialProgressView app_start_loading;
    @BindView
    FrameLayout app_start_loading_layout;
    @BindView
    BoldTextView app_start_loading_layout_try_txt;
    private RelativeLayout popupLayout;
    public boolean requestPending;
    private Handler loadingHandler;
    private TextView cancelTxt;
    @BindView
    DiscreteScrollView car_type_dialog_list;
    @BindView
    FrameLayout controllers_host;
    private BoldTextView address;
    private boolean popupShown;
    private Handler dataHandler;
    @BindView
    ListView drawerListView;
    @BindView
    RelativeLayout drawer_header;
    @BindView
    AppCompatImageView drawer_icon;
    @BindView
    BoldTextView drawer_user_name;
    @BindView
    BoldTextView drawer_user_phonenumber;
    private BoldTextView creditText;
    private boolean mapReady;
    private Handler uiHandler;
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
    @BindView
    DrawerLayout mDrawerLayout;
    @BindView
    RelativeLayout main_page_layout;
    @BindView
    FrameLayout map_controller_host;
    @BindView
    AppCompatImageView map_search_btn;
    private LinearLayout optionsContainer;
    private FrameLayout searchLayout;
    private BoldTextView loadingText;
    private RadialProgressView progressView;
    private FrameLayout overlayLayout;
    @BindView
    public LinearLayout request_travel_popup;
    @BindView
    ProgressBar request_travel_popup_around_taxi_loading;
    @BindView
    public LinearLayout request_travel_popup_bottom_view_container;
    @BindView
    public RialTextView request_travel_popup_cost_txt;
    @BindView
    public BoldTextView request_travel_popup_cost_unit;
    @BindView
    FrameLayout request_travel_popup_discount_btn;
    @BindView
    public RialTextView request_travel_popup_discounted_txt;
    @BindView
    FrameLayout request_travel_popup_more_btn;
    @BindView
    public BoldTextView request_travel_popup_request_btn;
    @BindView
    public FrameLayout request_travel_popup_scheduled_btn;
    @BindView
    AppCompatImageView request_travel_popup_scheduled_img;
    private FrameLayout buttonLayout;
    @BindView
    BoldTextView second_destination;
    @BindView
    ImageView source_destination_chooser_marker_img;
    private BoldTextView titleText;
    @BindView
    View travel_req_line;
    private BoldTextView hintText;
    private RecyclerView addressRecyclerView;
    private CustomButton confirmButton;
    private RelativeLayout headerLayout;
    private BoldTextView bigHintText;
    private FrameLayout bottomPanel2;
    private java.lang.String originText;
    /**
     * Only the field reference is volatile. The HashSet it points to is not synchronized, so
     * concurrent add/contains calls get no guarantee from this keyword.
     */
    public volatile Set<Integer> handledIds = new HashSet<>();
    private boolean isLoadingState = false;
    private ArrayList<FavoritePlace> addressList = null;
    public int discountValue = 0;
    public int busyCount = 0;
    public int availableCount = 0;
    private int drawerItemChooser = 0;
    /**
     * Index-aligned with drawerItemTitles and drawerItemTags, ten entries each. Slot 4 is 0 here
     * and "" in both other arrays, so insert or remove an entry in all three together.
     */
    private int[] serviceIcons = {ir.qteam.easytaxi.passenger.R.drawable.ic_credit,
            ir.qteam.easytaxi.passenger.R.drawable.ic_transactions, ir.qteam.easytaxi.passenger.R.drawable.ic_list,
            ir.qteam.easytaxi.passenger.R.drawable.ic_star_gray, 0,
            ir.qteam.easytaxi.passenger.R.drawable.ic_share_gray, ir.qteam.easytaxi.passenger.R.drawable.ic_person,
            ir.qteam.easytaxi.passenger.R.drawable.ic_support, ir.qteam.easytaxi.passenger.R.drawable.ic_about,
            ir.qteam.easytaxi.passenger.R.drawable.ic_logout};
    public long lastUpdateTime = 0L;
    public boolean addressChanged = false;
    public boolean canCancel = false;
    public boolean hasDiscount = false;
    public boolean hasOrigin = false;
    public boolean hasMapMoved = false;
    public java.lang.String fullAddressLabel = "";
    public java.lang.String addressLine = "";
    public java.lang.String addressTitle = "";
    public java.lang.String travelId = "";
    public java.lang.String cancelReason = "";
    public java.lang.String destinationPlaceId = "";
    public java.lang.String discountCode = "";
    public java.lang.String carCode = "";
    public java.lang.String driverName = "";
    public java.lang.String couponCode = "";
    public java.lang.String cancelToken = "";
    public java.lang.String carModelColor = "";
    public java.lang.String driverPhone = "";
    public java.lang.String destinationAddress = "";
    /**
     * Compared with equalsIgnoreCase everywhere, so "Wallet" and "wallet" select the same method.
     * Any other value is treated as cash.
     */
    public java.lang.String paymentType = "wallet";
    /**
     * Kept as text and parsed with Integer.valueOf in the pay handler. A non-numeric value throws
     * NumberFormatException there.
     */
    public java.lang.String defaultCost = "0";
    public java.lang.String originAddress = "";
    public java.lang.String destinationAddress2 = "";
    private java.lang.String pendingEstimate = "";
    private java.lang.String secondDestinationText = "";
    private java.lang.String travelDate = "";
    /**
     * Six keys in an order of their own; they are not aligned with the ten-entry drawer arrays.
     */
    private java.lang.String[] drawerItemKeys = {"support_item", "travel_list_item", "setting_item", "free_travel_item",
            "transaction_list", "edit_info"};
    /**
     * Titles are resolved once, when the activity object is constructed. A later locale change
     * does not alter this array on the same instance.
     */
    private java.lang.String[] drawerItemTitles = {UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.credit),
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.turnover), UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.travelsList),
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.favoriteAddress), "",
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.giftCredit),
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.userInformation),
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.support), UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.aboutUs),
            UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.exit)};
    private java.lang.String[] drawerItemTags = {"increase_credit", "transaction_list", "travel_list_item", "favorite_list", "",
            "free_travel_item", "edit_info", "support_item", "aboutus_item", "logout"};
    /**
     * Event names this screen reacts to. Matching is by exact string, so spelling must agree with
     * the sender.
     */
    private java.lang.String[] notificationEvents = {"taxi_arrived", "taxi_get_offline", "support_canceled_travel",
            "taxi_put_off_travel", "taxi_not_found", "taxi_canceled_travel", "travel_finished", "taxi_confirmed",
            "travel_started", "travel_is_paid", "taxi_tracking_activate", "exit"};
    /**
     * Starts null. It must be assigned before checkRequestTravel reaches its size() check.
     */
    public ArrayList<ServiceOption> carTypes = null;
    private List<ServiceOption3> cityList;
    public ServiceOption selectedService;
    private AddressInfo appState;
    private HashMap<java.lang.String, AnimatedMarker> markerMap;
    private Handler timerHandler;

    public MainActivity() {
        new ArrayList<>();
        new ArrayList<>();
        this.cityList = new ArrayList<>();
        // Default service type is "normal", so type checks such as "delivery" are false until a
        // service is chosen.
        this.selectedService = new ServiceOption("normal", "");
        this.appState = new AddressInfo();
        this.markerMap = null;
        this.timerHandler = null;
    }

    /**
     * Builds the offline overlay at most once; later calls return at the null check. Any exception
     * during setup is swallowed and leaves the screen without the overlay.
     */
    private void initNoConnectionView() {
        try {
            if (noConnectionView != null) return;

            noConnectionView = new NoConnectionView(this);
            noConnectionView.buildLayout();

            // Added full-size to the main layout so it covers the whole page while visible.
            main_page_layout.addView(
                    noConnectionView,
                    ir.lorrilix.passenger.utils.Components.LayoutParamsFactory.createRelativeParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT)
            );

            // Retry reloads only once the connection check passes
            noConnectionView.getNoConnectionTryBtn().setOnClickListener(v -> {
                try {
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
     * Validates state before sending a travel request. The request button is disabled first so
     * repeated taps cannot send twice, and every rejecting branch turns it back on. Branch order
     * matters: the first matching condition wins.
     */
    private void checkRequestTravel() {
        App.replaced = false;
        request_travel_popup_request_btn.setEnabled(false);

        // The network monitor is checked before anything else, so the offline message takes
        // priority over all other rejections.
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
            sendTravelRequest();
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
            // Last gate. On failure the destination marker image is re-enabled as well as the
            // button.
            if (checkConnection()) {
                sendTravelRequest();
            } else {
                request_travel_popup_request_btn.setEnabled(true);
                source_destination_chooser_marker_img.setEnabled(true);

            }


        }
    }

    /**
     * Shows the favorite-address strip only when addressList has entries. The adapter is created
     * once and reused while mapHelper is non-null.
     */
    private void updateServicesList() {

        if (addressList == null || addressList.size() == 0) {
            addressRecyclerView.setVisibility(View.GONE);
        } else if (mapHelper != null && addressList != null && addressList.size() > 0) {

            addressRecyclerView.setVisibility(View.VISIBLE);

        } else {
            if (addressRecyclerView != null) {
                // reverseLayout is the opposite of RTL. In a left-to-right locale it is true, so
                // the first item sits at the right end.
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(MainActivity.this,
                                LinearLayoutManager.HORIZONTAL,
                                !UiHelper.isRtlLayout());
                addressRecyclerView.setLayoutManager(layoutManager);
                mapHelper = new FavoriteDestinationAdapter(this, addressList);
                addressRecyclerView.setAdapter(mapHelper);
                mapHelper.refreshItems();
            }
        }
    }

    private void openSelectCity() {
        pushController(new SelectCityController(this), "select_city_controller");
    }

    //region Travel popup and states
    private void initTravelPopup() {
        // Builds the travel popup and wires its buttons. slideInAnim, appSettings and
        // confirmDialog must already be set, because they are used here or inside the listeners.
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so layout params are set explicitly further down before the
        // view is added.
        popupLayout = (RelativeLayout) inflater.inflate(ir.qteam.easytaxi.passenger.R.layout.travel_popup_top_layout, null);
        address = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_pay_btn);
        creditText = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_payment_type);
        carCodeTxt = (TextView) popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_car_code_txt);
        rootView = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_car_base_line_pelak);
        carBikeTxt = (TextView) popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_car_base_bike);
        carBaseTxt = (TextView) popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_car_base_txt);
        callBtn = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_call_btn);
        moreBtn = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_more_btn);
        bottomPanel2 = (FrameLayout) popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_my_location_btn);
        moreBtn = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_more_btn);
        discountBtn = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_discount_code_btn);
        subtitleText = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.share_travel_btn);
        subtitleText.setOnClickListener(v -> {
            // share
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                    UiHelper.getLanguageLocale());
            // Shares pendingEstimate as plain text. It starts as "", so sharing before it is
            // filled sends empty text.
            sendIntent.putExtra(Intent.EXTRA_TEXT, pendingEstimate);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(ir.qteam.easytaxi.passenger.R.string.share_dialog_title)));
        });

        discountBtn.setOnClickListener(view -> {
            showDiscountDialog();
        });

        // Pay button: offers switching between wallet and cash, or topping up a low wallet
        address.setOnClickListener((View.OnClickListener) view -> {
            if (appSettings.getTravelState() != null && appSettings.getTravelState().equalsIgnoreCase("travel_started")) {
                if (selectedService.getType().equals("delivery")) {
                } else {
                    if (!hasDiscount) {
                        // Shortfall is wallet minus (cost minus discount). With cost 50000,
                        // discount 10000 and wallet 30000, that is 30000 - 40000 = -10000, so
                        // dialog 0 opens and shows 10000 as the amount missing.
                        if (appSettings.getWallet() - (Integer.valueOf(defaultCost) - discountValue) < 0) {
                            confirmDialog.showQuestionDialog(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                    , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yourCreditLow1)
                                            + (Integer.valueOf(defaultCost) - discountValue - appSettings.getWallet()) +
                                            UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yourCreditLow2)
                                    , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                    , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.cancel2), 0);
                        } else if (paymentType.equalsIgnoreCase("wallet")) {
                            confirmDialog.showQuestionDialog(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCash)
                                    , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.payByCash)
                                    , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yesChange)
                                    , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.no), 1);
                        } else {
                            confirmDialog.showQuestionDialog(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                    , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.payByCredit)
                                    , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yesChange)
                                    , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.no), 2);
                        }
                    } else {
                        showNotice(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.travelCostPaid));
                    }
                }
            } else {

                if (selectedService.getType().equals("delivery")) {

                    if (appSettings.getWallet() - (Integer.valueOf(defaultCost) - discountValue) < 0) {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yourCreditLow1)
                                        + (Integer.valueOf(defaultCost) - discountValue - appSettings.getWallet()) +
                                        UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yourCreditLow2)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.cancel2), 0);
                    } else if (paymentType.equalsIgnoreCase("wallet")) {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCash)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.payByCash)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yesChange)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.no), 1);
                    } else {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.payByCredit)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yesChange)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.no), 2);
                    }

                } else {
                    if (appSettings.getWallet() - (Integer.valueOf(defaultCost) - discountValue) < 0) {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yourCreditLow1)
                                        + (Integer.valueOf(defaultCost) - discountValue - appSettings.getWallet()) +
                                        UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yourCreditLow2)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.cancel2), 0);
                    } else if (paymentType.equalsIgnoreCase("wallet")) {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCash)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.payByCash)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yesChange)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.no), 1);
                    } else {
                        confirmDialog.showQuestionDialog(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.changeToCredit)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.payByCredit)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.yesChange)
                                , UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.no), 2);
                    }
                }
            }
        });
        // Syncs the payment indicator with paymentType when the popup is built. Later changes to
        // paymentType need their own setPaymentMethod call.
        if (paymentType.equalsIgnoreCase("wallet")) {
            setPaymentMethod(true);
        } else {
            setPaymentMethod(false);
        }
        bottomPanel2.setOnClickListener(view -> {
            locateUser();
        });
        // Options can't change once paid, or for a started delivery that can't be canceled
        moreBtn.setOnClickListener(v12 -> {
            if (checkConnection())
                if (!selectedService.getType().equalsIgnoreCase("delivery") || !appSettings.getTravelState().equalsIgnoreCase("travel_started") || canCancel) {
                    if (!hasDiscount)
                        openOptionsController();
                    else
                        showMessage(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.cantChangeOption));
                } else
                    showMessage(UiHelper.getCachedString((int) ir.qteam.easytaxi.passenger.R.string.cantChangeOption));
        });
        driverImg = (ImageView) popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_driver_img);
        costTxt = popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_cost_txt);
        // A TextView's marquee scrolls only while it is selected, so this keeps long cost text
        // moving.
        costTxt.setSelected(true);
        cancelTxt = (BoldTextView) popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_driver_name);
        descriptionTxt = (BoldTextView) popupLayout.findViewById(ir.qteam.easytaxi.passenger.R.id.bottom_travel_popup_driver_car_model);
        RelativeLayout.LayoutParams bidForTravelPopupParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupLayout.setLayoutParams(bidForTravelPopupParams);

        // Every child of the popup plays slideInAnim when it is first laid out.
        LayoutAnimationController controllerAnim = new LayoutAnimationController(slideInAnim);
        popupLayout.setLayoutAnimation(controllerAnim);


        // While the popup is attached, the drawer icon shows the close image.
        drawer_icon.setVisibility(View.VISIBLE);
        drawer_icon.setImageResource(ir.qteam.easytaxi.passenger.R.drawable.ic_close);
        // Inserted at child index 2. It draws above the first two children of main_page_layout and
        // below any added after it.
        main_page_layout.addView(popupLayout, 2);

    }



}
