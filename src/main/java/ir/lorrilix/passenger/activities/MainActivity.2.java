package ir.lorrilix.passenger.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.f_2;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import d.l.a.i_2;

import e.a.a.h_2;

import app.adapters.FavoriteDestinationAdapter;
import app.adapters.MenuItemAdapter;
import app.adapters.ServiceTypeAdapter;
import app.api.ResponseCallback;
import app.model.FavoritePlace;
import app.model.OrderItem;
import app.model.ServiceFeature;
import app.model.ServiceOption;
import app.model.ServiceOption3;
import app.model.TaxiResponse;
import app.model.TravelOrder;
import app.preferences.AppPreferences;
import app.presenter.TravelApi;
import app.repo.ScreenView;
import app.repo.ViewRegistry;
import app.widget.NoConnectionView;

import ir.lorrilix.passenger.Controllers.Comment.CommentController;
import ir.lorrilix.passenger.Controllers.SearchController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.PeykDetailsDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.lorrilix.passenger.utils.MainDialogs;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.lorrilix.passenger.utils.UiUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseMapActivity implements NavigationView.b, ViewRegistry.MessageListener, ViewRegistry.SelectionListener, ViewRegistry.FinishListener, ScreenView {

    private BoldTextView nextBtn;
    private CustomButton actionButton;
    private FavoriteDestinationAdapter mapHelper;
    private Dialog loadingDialog;
    private List<ServiceFeature> nearbyTaxis;
    public NoConnectionView noConnectionView;
    Handler mHandler;
    private Runnable pending;
    public PeykDetailsDialog pendingDialog;
    public com.squareup.picasso.t imageLoader;
    private CommentController commentController;
    AppPreferences appSettings;
    public MainDialogs confirmDialog;
    MenuItemAdapter adapter;
    public TravelApi apiClient;
    public int costResult;
    public TextView carBikeTxt;
    private ServiceTypeAdapter carTypeAdapter;
    private TextView cancelTxt;
    private BoldTextView addressText;
    private Handler delayHandler;
    @BindView
    BoldTextView ab_cancel_btn;
    @BindView
    BoldTextView ab_center_txt;
    @BindView
    BoldTextView ab_support_btn;
    @BindView
    RadialProgressView app_start_loading;
    @BindView
    FrameLayout app_start_loading_layout;
    @BindView
    BoldTextView app_start_loading_layout_try_txt;
    private RelativeLayout popupLayout;
    public boolean hasOrigin;
    private Handler dataHandler;
    private TextView statusTxt;
    @BindView
    DiscreteScrollView car_type_dialog_list;
    private BoldTextView descriptionTxt;
    private boolean isHidden;
    @BindView
    ListView drawerListView;
    @BindView
    RelativeLayout drawer_header;
    @BindView
    AppCompatImageView drawer_icon;
    private boolean hasMapMoved;
    private boolean isLoggedIn;
    private RelativeLayout addressLayout;
    @BindView
    AppCompatImageView map_search_btn;
    @BindView
    public LinearLayout request_travel_popup;
    @BindView
    public RialTextView request_travel_popup_cost_txt;
    @BindView
    FrameLayout request_travel_popup_discount_btn;
    @BindView
    FrameLayout request_travel_popup_more_btn;
    @BindView
    public BoldTextView request_travel_popup_request_btn;
    @BindView
    public FrameLayout request_travel_popup_scheduled_btn;
    @BindView
    AppCompatImageView request_travel_popup_scheduled_img;
    private FrameLayout mapContainer2;
    @BindView
    BoldTextView second_destination;
    @BindView
    ImageView source_destination_chooser_marker_img;
    private BoldTextView etaTxt;
    private BoldTextView destinationAddressText;
    private RecyclerView addressRecyclerView;
    public volatile Set<Integer> requestIds = new HashSet<>();
    private ArrayList<FavoritePlace> addressList = null;
    public int discountValue = 0;
    public int bookingMode = 0;
    private int initialZoomDone = 0;
    public long lastUpdateTime = 0L;
    public boolean addressChanged = false;
    public boolean canCancel = false;
    public boolean hasDiscount = false;
    public boolean isLoadingState = false;
    public boolean canceledPopupEnabled = false;
    public java.lang.String maxReservationDate = "";
    public java.lang.String destinationAddress = "";
    public java.lang.String destinationAddress2 = "";
    public java.lang.String originAddress = "";
    public java.lang.String driverName = "";
    public java.lang.String couponCode = "";
    public java.lang.String fullAddressLabel = "";
    public java.lang.String addressLine = "";
    public java.lang.String addressTitle = "";
    public java.lang.String travelId = "";
    public java.lang.String cancelReason = "";
    public java.lang.String destinationPlaceId = "";
    public java.lang.String discountCode = "";
    /**
     * Payment type used until changed elsewhere.
     */
    public java.lang.String paymentType = "wallet";
    public java.lang.String defaultCost = "0";
    private java.lang.String pendingEstimate = "";
    private java.lang.String driverPhone2 = "";
    /**
     * Index 4 is an empty slot that buildDrawerItems may fill with the messages entry.
     */
    private java.lang.String[] drawerItemTags = {"increase_credit", "transaction_list", "travel_list_item", "favorite_list", "",
            "free_travel_item", "edit_info", "support_item", "aboutus_item", "logout"};
    public ArrayList<ServiceOption> carTypes = null;
    private List<ServiceOption3> selectedOptions;
    public ServiceOption selectedService;
    private Handler uiHandler;

    // Hides the start-up loading screen; shortly after start-up without an active travel it waits a little first.
    private void hideStartLoading() {
        try {
            long currentTimeMillis = System.currentTimeMillis() - this.lastUpdateTime;
            // Only within 10 s of lastUpdateTime and with no stored travel id is the hide
            // postponed; otherwise it happens at once.
            if (currentTimeMillis < 10000 && App.getInstance().getPreferences().getTravelId() == null) {
                // At most one delayed hide is pending; the handler field is cleared when it fires
                // so a later call can schedule again.
                if (this.delayHandler == null) {
                    this.delayHandler = new Handler(Looper.getMainLooper());
                    this.delayHandler.postDelayed(new Runnable() {
                        public void run() {
                            MainActivity.this.delayHandler = null;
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
        // Runs even if hiding threw, because the catch above swallows every exception.
        if (TextUtils.isEmpty(this.appSettings.getCityId()) && this.appSettings.isMultiCity()) {
            openCitySelection();
        }
    }

    private void updateScheduledButton() {
        // Scheduled booking is offered only to logged-in users.
        if (this.isLoggedIn) {
            this.request_travel_popup_scheduled_btn.setVisibility(View.VISIBLE);
        } else {
            this.request_travel_popup_scheduled_btn.setVisibility(View.GONE);
        }
    }

    private void refreshAroundTaxis() {
        // Markers are cleared even when no request is sent, so stale taxis never stay on the map.
        clearMarkers2();
        // Nearby taxis are requested only with an idle camera and a known map center.
        if (this.apiClient != null && isCameraIdle() && getMapCenter() != null) {
            this.apiClient.getAroundTaxisByService(this.routeParams.get("source_lat"), this.routeParams.get("source_lan"), this.selectedService);
        }
    }

    private void setupCarTypeList() {
        showDestinationStep(true);
        this.carTypes = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 0, true);
        this.carTypeAdapter = new ServiceTypeAdapter(this, carTypes, this, getResources().getDisplayMetrics().density, this.imageLoader);
        this.car_type_dialog_list.setAdapter(this.carTypeAdapter);
        this.carTypeAdapter.c();
        this.car_type_dialog_list.setItemTransitionTimeMillis(300);
        com.yarolegovich.discretescrollview.g.c_2.a aVar = new com.yarolegovich.discretescrollview.g.c_2.a();
        aVar.a(0.7f);
        this.car_type_dialog_list.setItemTransformer(aVar.a());
        this.car_type_dialog_list.setOrientation(com.yarolegovich.discretescrollview.a.HORIZONTAL);
        this.car_type_dialog_list.setSlideOnFling(true);
        this.car_type_dialog_list.setSlideOnFlingThreshold(5000);
        this.car_type_dialog_list.a(new DiscreteScrollView.c_2<RecyclerView.d0>() {
            public void a(float f, int i, int i2, RecyclerView.d0 d0Var, RecyclerView.d0 d0Var2) {
            }

            // Selection only changes while online and when a different position is reached, so
            // re-settling on the current item does nothing.
            public void a(RecyclerView.d0 d0Var, int i) {
                if (!UiUtils.isNetworkAvailable(MainActivity.this)) {
                    MainActivity.this.showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.not_connected_toast_txt));
                } else if (MainActivity.this.carTypeAdapter.selection.currentPosition != i) {
                    Vibrator vibrator = (Vibrator) MainActivity.this.getSystemService("vibrator");
                    // VibrationEffect needs API 26; -1 is the default amplitude, and older devices
                    // use the plain 20 ms call.
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(20, -1));
                    } else {
                        vibrator.vibrate(20);
                    }
                    // The previous position must be saved before currentPosition is overwritten.
                    MainActivity.this.carTypeAdapter.selection.previousPosition = MainActivity.this.carTypeAdapter.selection.currentPosition;
                    (MainActivity.this.carTypeAdapter.selection).currentPosition = i;
                    MainActivity.this.showOption(MainActivity.this.carTypes.get(i));
                    MainActivity.this.setColor(i);
                }
            }

            public void b(RecyclerView.d0 d0Var, int i) {
            }
        });
        this.apiClient.getServiceTypes(this.routeParams.get("source_lat"), this.routeParams.get("source_lan"), new ResponseCallback() {
            public void onSuccess(Object... objArr) {
                // A null result leaves carTypes as the empty list created above.
                if (objArr[0] != null) {
                    MainActivity.this.carTypes = (ArrayList) objArr[0];
                    // The list is reversed in place before updateCarTypes sees it.
                    Collections.reverse(MainActivity.this.carTypes);
                    MainActivity.this.updateCarTypes();
                }
            }

            public void onError(java.lang.String str) {
                MainActivity.this.showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.default_error_message));
                // Without service types this step cannot continue, so the error leaves the screen.
                MainActivity.this.onBackPressed();
            }
        });
    }

    private d.l.a.d_2 getTopFragment() {
        i_2 m = m();
        return m.a(m.b(m.c() - 1).getName());
    }

    private void loadTravelServiceType() {
        this.apiClient.getServiceType(false, this.travelId, new ResponseCallback() {
            public void onSuccess(Object... objArr) {
                // On error the previous service and features are kept.
                MainActivity.this.selectedService = (ServiceOption) objArr[0];
                MainActivity.this.nearbyTaxis = ((ServiceOption) objArr[0]).getFeatures();
            }

            public void onError(java.lang.String str) {
            }
        });
    }

    private boolean isOutOfArea() {
        AppCompatTextView appCompatTextView = this.etaTxt;
        boolean z = true;
        // True when either the ETA label or the destination label contains the out-of-area text; a
        // null label counts as no match.
        if (appCompatTextView == null || this.destinationAddressText == null || !appCompatTextView.getText().toString().contains(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.outOfArea))) {
            if (this.destinationAddressText == null || !this.destinationAddressText.getText().toString().contains(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.outOfArea))) {
                z = false;
            }
        }
        return z;
    }

    private void removeNoConnectionView() {
        try {
            if (this.noConnectionView != null) {
                if (this.noConnectionView.getParent() != null) {
                    ((ViewGroup) this.noConnectionView.getParent()).removeView(this.noConnectionView);
                }
            }
            // The reference is dropped whether or not the view was attached.
            this.noConnectionView = null;
        } catch (Exception e) {
        }
    }

    private void dismissPendingDialog() {
        try {
            if (this.pendingDialog != null) {
                // The dismiss listener is removed first so a programmatic dismissal does not
                // trigger it.
                this.pendingDialog.setOnDismissListener(null);
                if (this.pendingDialog.isShowing()) {
                    this.pendingDialog.dismiss();
                }
                // The field is cleared even when the dialog was already hidden.
                this.pendingDialog = null;
            }
        } catch (Exception e) {
        }
    }

    private void resetTravelState() {
        // Action 3 is dispatched before the local travel fields are cleared.
        handleAction(3, new Object[0]);
        this.secondDestinationName = "";
        this.travelId = "";
        this.discountCode = "";
        this.discountValue = 0;
        this.costResult = 0;
        this.defaultCost = "0";
        // Also clears the second-destination coordinates; the label is restored to its placeholder
        // below.
        setSecondDestination(false, 0.0, 0.0);
        this.selectedOptions = null;
        this.second_destination.setText(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.secondDestination));
    }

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
        // selectedService must be non-null here, since its title and id go into the order.
        builder.setServiceType(this.selectedService.getServiceTitle());
        builder.setServiceTypeId(this.selectedService.getId());
        builder.setSecondDestinationLat(this.secondDestinationLat);
        builder.setSecondDestinationLan(this.secondDestinationLan);
        builder.setOptions(this.selectedOptions);
        // addressChanged doubles as the scheduled flag and fullAddressLabel carries the pick-up
        // date; resetScheduledRequest clears both back to an immediate request.
        builder.setScheduled(this.addressChanged);
        builder.setPickUpDate(this.fullAddressLabel);
        TravelOrder build = builder.build();
        // The marker stays disabled in all three branches; only the request button is re-enabled,
        // and only when options still have to be chosen.
        this.source_destination_chooser_marker_img.setEnabled(false);
        // When the service needs options, the built order is not sent; the options dialog is shown
        // instead.
        if (requiresOptions(this.selectedService)) {
            this.request_travel_popup_request_btn.setEnabled(true);
            showOptionsDialog();
        } else if (this.addressChanged) {
            this.apiClient.saveTravelAndDismiss(build);
        } else {
            this.apiClient.saveTravel(build);
        }
    }

    private void loadSupportInfo() {
        this.apiClient.getUserInfo(new ResponseCallback() {
            public void onSuccess(Object... objArr) {
                JsonObject jsonObject = (JsonObject) objArr[0];
                // Both "result" and "support_data" must be present; only a true result with
                // non-null support data updates the stored number.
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

    private void setupDrawer() {
        buildDrawerItems();
        // -1 is opaque white.
        this.drawerListView.setBackgroundColor(-1);
        this.drawerListView.setAdapter(this.adapter);
        // 1 is single-choice mode.
        this.drawerListView.setChoiceMode(1);
        this.drawerListView.setVerticalScrollBarEnabled(false);
        this.drawer_icon.setOnClickListener(view -> {
            // No active travel: in booking mode 0 the travel is reset and the drawer opens; in any
            // other mode the icon only removes the destination marker.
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

    private void buildDrawerItems() {
        // Slot 4 has an empty tag by default and, if its title is also empty, is skipped below;
        // isHidden fills it with the messages entry.
        if (this.isHidden) {
            this.drawerItemTitles[4] = UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.messages);
            this.drawerItemTags[4] = "message_box";
            this.serviceIcons[4] = ir.qteam.easytaxi.passenger.R.drawable.ic_message;
        }
        ArrayList<OrderItem> arrayList = new ArrayList<>();
        // drawerItemTitles, drawerItemTags and serviceIcons are parallel arrays indexed together.
        for (int i = 0; i < this.drawerItemTitles.length; i++) {
            if (!TextUtils.isEmpty(this.drawerItemTitles[i])) {
                OrderItem orderItem = new OrderItem(this.drawerItemTitles[i], this.drawerItemTags[i], this.serviceIcons[i]);
                // The first entry shows the wallet balance instead of its static title.
                if (i == 0) {
                    orderItem.setTitle(this.appSettings.getWallet() + " \u062a");
                    orderItem.setNote(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.increaseCredit));
                    orderItem.setRetryCount(Color.parseColor("#19f5a623"));
                }
                java.lang.String str = this.drawerItemTags[4];
                // The last entry is drawn in the error color.
                if (i == this.drawerItemTitles.length - 1) {
                    orderItem.setStatus(getResources().getColor(ir.qteam.easytaxi.passenger.R.color.error));
                }
                arrayList.add(orderItem);
            }
        }
        this.adapter.setItems(arrayList);
    }

    private void setupClickListeners() {
        request_travel_popup_scheduled_btn.setOnClickListener(view -> {
            // While the cost label still shows the calculating text, the scheduled, discount and
            // options buttons only show a toast.
            if (request_travel_popup_cost_txt.getText().toString().equals(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.calculatCost))) {
                showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.calculatCost));
                return;
            } else if (addressChanged) {
                handleAction(4, new Object[0]);
                return;
            } else {
                handleAction(0, new Object[0]);
                return;
            }
        });
        map_search_btn.setOnClickListener(view -> pushController(new SearchController(this, bookingMode, customerLat, customerLan, addressList), "search_controller"));

        ab_cancel_btn.setOnClickListener(view -> {
            if (appSettings.getTravelId() != null && !appSettings.getTravelState().equalsIgnoreCase("travel_started")) {
                searchAddress(appSettings.getTravelId());
            }
        });
        ab_support_btn.setOnClickListener(view -> {
            Intent intent = new Intent("android.intent.action.SEND");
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

        second_destination.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With no second destination yet, the favorite-location picker opens with result
                // code 5; otherwise action 6 is dispatched.
                if (TextUtils.isEmpty(secondDestinationName)) {
                    Intent intent = new Intent();
                    intent.addFlags(537001984);
                    intent.putExtra("type", 2);
                    // destination_lat and destination_lan must be set and numeric, or parseDouble
                    // throws.
                    intent.putExtra("destination_lat", Double.parseDouble(routeParams.get("destination_lat")));
                    intent.putExtra("destination_lan", Double.parseDouble(routeParams.get("destination_lan")));
                    new f_2().a(addressList);
                    java.lang.String str = "fave_list";
                    intent.putExtra(str, new f_2().a(addressList).toString());
                    intent.setClass(MainActivity.this, FavoriteLocationViewerActivity.class);
                    startActivityForResult(intent, 5);
                    return;
                }
                dispatchAction(6, true, new Object[0]);
            }
        });

        createLocationRequest();
        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
        // The request button and the marker both submit the current map center, which must be
        // non-null.
        request_travel_popup_request_btn.setOnClickListener(view -> onMapPointSelected(getMapCenter().a, getMapCenter().b));
        source_destination_chooser_marker_img.setOnClickListener(view -> onMapPointSelected(getMapCenter().a, getMapCenter().b));
    }

    private void showCommentView() {
        try {
            // Polling and the loading layout are stopped first, and all dialogs are dismissed
            // through the event bus, so nothing covers the comment view.
            stopPollTimer();
            removeLoadingLayout();
            org.greenrobot.eventbus.c_2.c().b(new UiEvent("dismiss_all_dialogs"));
            org.greenrobot.eventbus.c_2.c().b(new UiEvent("removeTaxiTrackMarker"));
            TaxiResponse taxiResponse = new TaxiResponse();
            // driverPhone2 must hold at least two whitespace-separated parts; with fewer, the
            // split indexing throws, the catch below swallows it and no comment view is shown.
            taxiResponse.getDriver().setDetails(this.driverName, this.couponCode, this.driverPhone2.split("\\s+")[0], this.driverPhone2.split("\\s+")[1]);
            if (!(this.mapLayers == null || this.defaultCost.equalsIgnoreCase(""))) {
                // The controller tagged "comment-view" is reused if already present, so repeated
                // calls update its TaxiResponse instead of pushing a second copy.
                synchronized (this) {
                    if (this.mapLayers.b("comment-view") == null) {
                        this.commentController = new CommentController(taxiResponse);
                        h_2 cVar = this.mapLayers;
                        e.a.a.i_2 a = e.a.a.i_2.a(this.commentController);
                        a.b(new e.a.a.j.c_2());
                        a.a(new e.a.a.j.c_2());
                        a.a("comment-view");
                        cVar.a(a);
                    } else {
                        this.commentController = (CommentController) this.mapLayers.b("comment-view");
                        this.commentController.setTaxiResponse(taxiResponse);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void showDiscountDialog() {
        // Any earlier dialog is dismissed first so only one is ever held in loadingDialog.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        this.loadingDialog = new Dialog(this);
        // The no-title feature must be requested before setContentView.
        this.loadingDialog.getWindow().requestFeature(1);
        this.loadingDialog.setContentView(ir.qteam.easytaxi.passenger.R.layout.discount_dialog);
        // Full width, height wrapping the content.
        this.loadingDialog.getWindow().setLayout(-1, -2);
        CustomeEditText customeEditText = (CustomeEditText) this.loadingDialog.findViewById(ir.qteam.easytaxi.passenger.R.id.discountEditText);
        BoldTextView boldTextView = (BoldTextView) this.loadingDialog.findViewById(ir.qteam.easytaxi.passenger.R.id.checkDiscountCode);
        boldTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Empty codes and the code already applied are rejected without a server call.
                if (customeEditText.getText().toString().trim().equals("")) {
                    MainActivity.this.showWarning(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.insertDiscountCode));
                } else if (customeEditText.getText().toString().trim().equals(MainActivity.this.discountCode)) {
                    MainActivity.this.showWarning(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.war_repeated_discount_code));
                } else {
                    MainActivity.this.showLoadingDialog();
                    // The cost is sent as its decimal string, e.g. 12000 becomes "12000".
                    MainActivity.this.apiClient.checkScheduledDiscountCode(MainActivity.this.cancelReason, MainActivity.this.routeParams.get("source_lat"), MainActivity.this.routeParams.get("source_lan"), MainActivity.this.routeParams.get("destination_lat"), MainActivity.this.routeParams.get("destination_lan"), MainActivity.this.destinationPlaceId, "" + MainActivity.this.costResult, MainActivity.this.addressChanged, customeEditText.getText().toString().trim());
                }
            }
        });
        this.loadingDialog.show();
    }

    private void showRequestPopup() {
        this.ab_center_txt.setText(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.goodTravel));
        // Travel state is reset before the popup becomes visible, so no previous cost or discount
        // shows.
        resetTravelState();
        this.request_travel_popup.setVisibility(View.VISIBLE);
    }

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
        // The field is cleared even if the layout had no parent or removal failed.
        this.popupLayout = null;
    }

    public void resetScheduledRequest() {
        // Restores the request button and schedule icon and clears every field that makes
        // submitTravel send a scheduled order.
        this.request_travel_popup_request_btn.setText(UiHelper.getLanguageCode());
        this.request_travel_popup_scheduled_img.setImageResource(ir.qteam.easytaxi.passenger.R.drawable.ic_schedule);
        this.fullAddressLabel = "";
        this.addressLine = "";
        this.addressTitle = "";
        this.addressChanged = false;
    }
}
