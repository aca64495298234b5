package ir.lorrilix.passenger.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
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
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import app.adapters.ServiceTypeAdapter;
import app.api.ResponseCallback;
import app.model.AddressInfo;
import app.model.LocationQuery;
import app.model.ServiceOption;
import app.model.TravelOption;
import app.model.TravelOrder;
import app.model.TravelRequest;
import app.preferences.AppPreferences;
import app.presenter.TravelApi;
import app.repo.ScreenView;
import app.repo.ViewRegistry;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.PayTravelCostDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.AppDialog;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.DownloadTask;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.TravelInfo;
import ir.qteam.easytaxi.passenger.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends RideMapActivity implements
        ViewRegistry.MessageListener,
        ViewRegistry.SelectionListener,
        NavigationView.b,
        ViewRegistry.FinishListener,
        ScreenView {
    private AddressInfo appState;
    public TravelApi apiClient;
    public com.squareup.picasso.t imageLoader;
    public int costResult;
    public PayTravelCostDialog bottomDialog;
    public String carCodeBase;
    public TextView carBaseTxt, carBikeTxt;
    public TextView carCodeTxt;
    /**
     * 0 while picking the origin and 1 while picking the destination. 2 makes map positions
     * trigger checkRequestTravel.
     */
    public int bookingMode = 0;
    public boolean addressChanged = false;
    private PercentFrameLayout addressPopup;
    private ServiceTypeAdapter carTypeAdapter;
    private RecyclerView addressRecyclerView;
    private RelativeLayout addressLayout, popupLayout;
    private View rootView;
    private CustomButton confirmBtn;
    public boolean canCancel = false;
    private List<TravelOption> cityList;
    public ServiceOption selectedService;
    public TextView costTxt;
    private BoldTextView etaTxt;
    private BoldTextView driverCountText;
    private BoldTextView destinationAddressText;
    private BoldTextView headerTxt;
    private TextView descriptionTxt, cancelTxt;
    private BoldTextView callBtn;
    private FrameLayout destinationFrame, bottomLayout, cancelFrame, mapContainer;
    private PaymentDialog increaseCreditDialog;
    public boolean hasDiscount = false;
    private int driverRate;
    private ImageView driverImg;
    private AppCompatImageView actionIcon;
    private RelativeLayout aroundTaxiLayout;
    private RadialProgressView progressView;
    public boolean isLoadingState = false;
    public boolean hasMapMoved = false;
    public boolean hasOrigin;
    public String destinationText = "";
    public String driverName = "";
    public String fullAddressLabel = "";
    public String addressLine = "";
    public String travelId = "";
    private Dialog loadingDialog;
    Handler mainHandler;
    private Handler periodUpdateHandler, loadingHandler;
    public int discountValue = 0;
    public String discountCode = "";
    /**
     * Compared case-insensitively against "wallet" in applyTravelInfo.
     */
    public String paymentType = "wallet";
    /**
     * Parsed with Integer.valueOf in applyTravelInfo, so it must stay a decimal integer string.
     */
    public String defaultCost = "0";
    public String bookingTime = "";
    public String carCode = "";
    private boolean canCallDriver = false, isHidden;
    private String cancelToken = "";
    /**
     * Socket event names whose listeners are pruned on logout.
     */
    private String[] notificationEvents = new String[]{
        "taxi_arrived",
        "taxi_get_offline",
        "support_canceled_travel",
        "taxi_put_off_travel",
        "taxi_not_found", "taxi_canceled_travel", "travel_finished",
            "taxi_confirmed", "travel_started", "travel_is_paid",
            "taxi_tracking_activate", "exit"};
    private FrameLayout bottomPanel;
    @BindView
    DrawerLayout mDrawerLayout;
    @BindView
    public LinearLayout request_travel_popup;
    @BindView
    public BoldTextView request_travel_popup_request_btn;
    @BindView
    public RialTextView request_travel_popup_cost_txt;
    @BindView
    public RialTextView request_travel_popup_discounted_txt;
    @BindView
    public BoldTextView request_travel_popup_cost_unit;
    @BindView
    RadialProgressView app_start_loading;
    @BindView
    BoldTextView app_start_loading_layout_try_txt;
    @BindView
    AppCompatImageView map_search_btn;
    @BindView
    BoldTextView ab_cancel_btn;
    @BindView
    BoldTextView ab_center_txt;
    @BindView
    AppCompatImageView drawer_icon;
    @BindView
    ImageView source_destination_chooser_marker_img;

    @BindView
    DiscreteScrollView car_type_dialog_list;
    AppPreferences appSettings;
    public volatile Set<Integer> requestIds = new HashSet<>();

    /**
     * Clears the stored travel id and cityList first, even when the point is out of area. In that
     * case only a toast is shown and bookingMode stays unchanged.
     */
    private void setOriginMarker(double n2, double n3) {
        this.appSettings.setTravelId(null);
        this.cityList = null;
        if (this.isOutOfArea()) {
            this.showToast(UiHelper.getCachedString(R.string.outOfArea));
        } else {
            this.confirmBtn.setText((CharSequence) (UiHelper.getCachedString(R.string.selectOrigin)));
            FrameLayout cancelFrameRef = this.cancelFrame;
            if (cancelFrameRef != null) {
                cancelFrameRef.setVisibility(View.VISIBLE);
            }
            this.etaTxt.getText().toString();
            TextView destinationTextRef = this.destinationAddressText;
            if (destinationTextRef != null) {
                destinationTextRef.setText((CharSequence) UiHelper.getCachedString(R.string.searching_destination_txt));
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
            // Switches to destination picking, and the map pin changes to the destination icon
            // below.
            this.bookingMode = 1;
            this.ab_center_txt.setText((CharSequence) UiHelper.getCachedString(R.string.searching_destination_actionbar_txt));
            this.selectLocation(0, n2, n3);
            this.routeParams.put("token", this.appSettings.getToken());
            this.source_destination_chooser_marker_img.setImageResource(R.drawable.pin_destination);
            this.source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
            this.clearMapMarkers();
        }
    }

    public void setServiceIndex(int n) {
        this.appSettings.setWallet(n);
    }

    /**
     * A cached APK is opened only if it exists, its byte length as a decimal string equals the
     * stored update size, and its signers match. In every other case the old file is deleted and s
     * is downloaded again. Without storage permission nothing happens.
     */
    public void installUpdateApk(String s) {
        if (this.hasStoragePermission()) {
            final File file = new File("/sdcard/taxiapp/apk/app.apk");
            if (file.exists() && String.valueOf(file.length()).equals(this.appSettings.getUpdateSize())
                    && this.hasInstalledAppSigner(file)) {
                final Uri data = Uri.parse("file://" + "/sdcard/taxiapp/apk/app.apk");
                final Intent intent = new Intent("android.intent.action.VIEW");
                // 67108864 is FLAG_ACTIVITY_CLEAR_TOP (0x04000000).
                intent.setFlags(67108864);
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
     * Returns true only when the archive declares this app's own package name and its signer set
     * equals the installed app's signer set. Comparing as HashSets ignores order and duplicates. A
     * missing or empty signer list on either side, or a failed package lookup, gives false.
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
     * Outside mode 2, any pending get_Around_taxies request is cancelled before the panel is
     * reset.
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
        // isLoadingState suppresses exactly one UI reset and is then cleared. The refresh below
        // still runs.
        if (!this.isLoadingState) {
            if (this.appSettings.getTravelId() == null) {
                int n = this.bookingMode;
                // Mode 0 resets to origin picking. Address and nearby-taxi lookups for the map
                // centre are sent only once the camera is idle.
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
                        etaTextRef.setText((CharSequence) UiHelper.getCachedString(R.string.searching_source_txt));
                    }
                    if (this.isCameraIdle()) {
                        this.apiClient.getAddressForLocation(0, String.valueOf(this.getMapCenter().a), String.valueOf(this.getMapCenter().b));
                        this.progressView.setVisibility(View.VISIBLE);
                        this.driverCountText.setVisibility(View.GONE);
                        final TravelApi apiClient2 = this.apiClient;
                        final LocationQuery.Builder builder = new LocationQuery.Builder();
                        builder.latitude(String.valueOf(this.getMapCenter().a));
                        builder.longitude(String.valueOf(this.getMapCenter().b));
                        apiClient2.getAroundTaxis(builder.build());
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
                            destinationTextRef2.setText((CharSequence) UiHelper.getCachedString(R.string.searching_destination_txt));
                        }
                    }
                    if (this.isCameraIdle()) {
                        apiClient.getAddressForLocation(1, String.valueOf(this.getMapCenter().a), String.valueOf(this.getMapCenter().b));
                    }
                }
            }
        } else {
            this.isLoadingState = false;
        }
        if (this.appSettings.getTravelId() == null) {
            int n2 = this.bookingMode;
            if (n2 == 0) {
                if (this.isCameraIdle()) {
                    final TravelApi apiClient3 = this.apiClient;
                    final LocationQuery.Builder builder2 = new LocationQuery.Builder();
                    builder2.latitude(String.valueOf(this.getMapCenter().a));
                    builder2.longitude(String.valueOf(this.getMapCenter().b));
                    apiClient3.getAroundTaxis(builder2.build());
                }
            } else if (n2 == 1 && this.isCameraIdle()) {
                // The destination is replaced by the current map centre. Key names must match the
                // ones read in sendTravelRequest and updateServiceType.
                this.routeParams.remove("destination_lat");
                this.routeParams.remove("destination_lan");
                this.routeParams.put("customer_id", this.appSettings.getId());
                this.routeParams.put("token", this.appSettings.getToken());
                this.routeParams.put("destination_lat", String.valueOf(this.getMapCenter().a));
                this.routeParams.put("destination_lan", String.valueOf(this.getMapCenter().b));
            }
        }
    }

    /**
     * Routes a map position by bookingMode, and only once the map is loaded. Any other mode value
     * is ignored.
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
     * The drawer is closed first. increase_credit and logout are handled here; any other s is
     * passed to DrawerActivity as the fragment name, and s must not be null.
     */
    public void handleDrawerAction(final String s, final boolean b) {
        if (this.mDrawerLayout.e(5)) {
            this.mDrawerLayout.a(5, false);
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
                    // Preferences are cleared before Intro starts.
                    new AppPreferences(MainActivity.this.getApplicationContext()).clear();
                    final Intent intent = new Intent(MainActivity.this, Intro.class);
                    intent.putExtra("from_login", true);
                    // 335544320 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP (0x10000000 +
                    // 0x04000000). This starts Intro on top of a cleared stack after the
                    // preferences are wiped.
                    intent.setFlags(335544320);
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.setBookingMode(0);
                    // For each event name, every entry after the first one returned is passed back
                    // to a(name, entry); the first entry is left in place. The result of the first
                    // a(name) call is discarded.
                    for (int i = 0; i < MainActivity.this.notificationEvents.length; i++) {
                        App.getInstance().getSocket().a(MainActivity.this.notificationEvents[i]);
                        int n = 0;
                        for (g.c.c.a.a_2 event : App.getInstance().getSocket().a(MainActivity.this.notificationEvents[i])) {
                            if (n == 0) {
                                n = 1;
                            } else {
                                App.getInstance().getSocket().a(MainActivity.this.notificationEvents[i], event);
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
        // Only favorite_list gets from_search set to false.
        if (s.equalsIgnoreCase("favorite_list")) {
            intent.putExtra("from_search", false);
        }
        intent.setClass(this, DrawerActivity.class);
        intent.putExtra("replaced_fragment", s);
        intent.putExtra("addtobackstack", b);
        this.startActivity(intent);
    }

    public void setAllowSearch(boolean multiCity) {
        this.appSettings.setMultiCity(multiCity);
    }

    /**
     * The four strings and the flag are stored in appState and also sent as fullName, phoneNumber,
     * address, info and afterpay. selectedService must be non-null. Missing routeParams keys are
     * sent as null.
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
        // addressChanged doubles as the scheduled flag and decides between saveTravelAndDismiss
        // and saveTravel. fullAddressLabel is sent as the pick-up date.
        builder.setScheduled(this.addressChanged);
        builder.setPickUpDate(this.fullAddressLabel);
        TravelOrder build = builder.build();
        if (this.addressChanged) {
            this.apiClient.saveTravelAndDismiss(build);
        } else {
            this.apiClient.saveTravel(build);
        }
    }

    private void updateServiceType(ServiceOption serviceOption) {
        int n;
        String type = serviceOption.getType();

        // Switches on hashCode, but each hash is accepted only after equals confirms the string. 0
        // means "normal", 1 means "delivery", and any other type, including a hash collision, is
        // -1 and gets the unsupported-service toast.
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
        // Button text depends on the type: delivery asks for details, and normal shows the
        // reservation text when addressChanged is set. Both require an adapter on the list and a
        // non-null carTypeAdapter.
        if (n != 0) {
            if (n != 1) {
                this.showToast(UiHelper.getCachedString(R.string.serviceNotSupport));
            } else if (this.car_type_dialog_list.getAdapter() != null && this.carTypeAdapter != null) {
                this.getCarTypeAdapter().applySelection(false);
                this.request_travel_popup_request_btn.setText((CharSequence) UiHelper.getCachedString(R.string.enterDetails));
            }
        } else if (this.car_type_dialog_list.getAdapter() != null && this.carTypeAdapter != null) {
            this.getCarTypeAdapter().applySelection(false);
            if (this.addressChanged) {
                this.request_travel_popup_request_btn.setText((CharSequence) UiHelper.getCachedString(R.string.finalAcceptReserve));
            } else {
                this.request_travel_popup_request_btn.setText((CharSequence) (UiHelper.getRequestButtonText()));
            }
        }
        if (this.car_type_dialog_list.getAdapter() != null && this.carTypeAdapter != null) {
            this.refreshNearbyDrivers();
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
                api.requestTravelCost(0, false, discountCodeValue, discount, travelRequest, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... objects) {

                    }

                    @Override
                    public void onError(String s) {
                        MainActivity.this.request_travel_popup_cost_txt.setTextSize(16);
                        MainActivity.this.request_travel_popup_cost_txt.setText((CharSequence) UiHelper.getCachedString(R.string.selectAgain));
                        MainActivity.this.request_travel_popup_cost_unit.setVisibility(View.GONE);
                        // -17 is ~16, which clears Paint.STRIKE_THRU_TEXT_FLAG so the error text
                        // is not struck through.
                        MainActivity.this.request_travel_popup_cost_txt.setPaintFlags(MainActivity.this.request_travel_popup_cost_txt.getPaintFlags() & -17);
                        MainActivity.this.request_travel_popup_discounted_txt.setText((CharSequence) "...");
                        MainActivity.this.request_travel_popup_discounted_txt.setVisibility(View.GONE);
                        MainActivity.this.showToast(UiHelper.getCachedString(R.string.err_server));
                    }
                });
            }
        }
    }


    @Override
    public void showLoading() {
        this.showChooseAddressPopup(new ResponseCallback() {
            @Override
            public void onSuccess(final Object... array) {
                if (MainActivity.this.isCameraIdle()) {
                    MainActivity.this.mapController.k();
                }
            }

            @Override
            public void onError(final String s) {
            }
        });
    }

    public void applyTravelInfo(final TravelInfo travelInfo) {
        this.clearMapMarkers();
        if (this.bottomDialog != null && this.bottomDialog.isShowing()) {
            // The remaining amount is defaultCost - discountValue - wallet. For example, "5000" -
            // 1000 - 1500 gives 2500. discountValue here is the value from before this call,
            // because the new discount is stored only below. A non-numeric cost or defaultCost
            // throws NumberFormatException.
            this.bottomDialog.updateCosts(Integer.valueOf(travelInfo.cost),
                    travelInfo.discount, this.appSettings.getWallet(), Integer.valueOf(this.defaultCost)
                            - this.discountValue - this.appSettings.getWallet());
        }
        if (this.periodUpdateHandler == null) {
            // The period_update event is posted only while no periodUpdateHandler exists.
            org.greenrobot.eventbus.c_2.c().b(new RequestItem("period_update"));
        }
        this.map_search_btn.setVisibility(View.GONE);
        if (this.isCameraIdle()) {
            this.setMapEnabled(true);
        }
        this.request_travel_popup_request_btn.setEnabled(true);
        // travelInfo.cost must be a decimal integer string; anything else throws
        // NumberFormatException.
        this.costResult = Integer.valueOf(travelInfo.cost);
        this.discountValue = travelInfo.discount;
        if (this.addressPopup != null) {
            this.removeAddressPopup();
        }
        this.paymentType = travelInfo.paymentType;
        // The popup is built and the route drawn only the first time, while popupLayout is still
        // null. A secondDestinationLat of 0.0 is taken as no second destination.
        if (this.popupLayout == null) {
            this.initTravelPopup();
            this.showRideRoute(travelInfo);
            if (this.secondDestinationLat == 0.0) {
                this.updateSecondDestination(false, 0.0, 0.0);
            }
        }
        this.setPaymentMethod(this.paymentType.equalsIgnoreCase("wallet"));
        if (this.costTxt != null) {
            final TextView costTxt = this.costTxt;
            final StringBuilder sb = new StringBuilder();
            // Shown price is cost minus discount, followed by the currency suffix. For example,
            // "12000" with discount 2000 shows 10000.
            sb.append(Integer.valueOf(travelInfo.cost) - travelInfo.discount);
            sb.append(" تومان ");
            costTxt.setText((CharSequence) sb.toString());
        }
        this.updatePaymentUi(this.paymentType, Integer.valueOf(travelInfo.cost),
                travelInfo.discount, this.hasDiscount);
        if (this.driverImg != null) {
            final com.squareup.picasso.x load = this.imageLoader.a(App.serverUrl + "/" + travelInfo.driverImage);
            load.c();
            load.a();
            load.a(Bitmap.Config.RGB_565);
            load.a(R.drawable.grey_circle);
            load.a(this.driverImg);
        }
        if (this.carBaseTxt != null) {
            final TextView carBaseTxt = this.carBaseTxt;
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            sb2.append(this.carCodeBase);
            carBaseTxt.setText((CharSequence) sb2.toString());
        }
        if (this.carCodeTxt != null) {
            // For delivery the base text and rootView are hidden and the bike text is shown
            // instead. carBaseTxt, rootView and carBikeTxt must be non-null whenever carCodeTxt
            // is.
            if (this.bookingTime.equals("delivery")) {
                this.carBaseTxt.setVisibility(View.GONE);
                this.rootView.setVisibility(View.GONE);
                this.carBikeTxt.setVisibility(View.VISIBLE);
                final TextView carCodeTxt = this.carCodeTxt;
                final StringBuilder sb3 = new StringBuilder();
                sb3.append("");
                sb3.append(this.carCodeBase);
                carCodeTxt.setText((CharSequence) sb3.toString());
                // 5 is Gravity.RIGHT.
                this.carCodeTxt.setGravity(5);
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.carCodeTxt.getLayoutParams();
                layoutParams.leftMargin = UiHelper.dpToPx(10.0f);
                this.carCodeTxt.setLayoutParams(layoutParams);
                final TextView carBikeTxt = this.carBikeTxt;
                final StringBuilder sb4 = new StringBuilder();
                sb4.append("");
                sb4.append(this.carCode);
                carBikeTxt.setText((CharSequence) sb4.toString());
            } else {
                this.carBaseTxt.setVisibility(View.VISIBLE);
                this.rootView.setVisibility(View.VISIBLE);
                this.carCodeTxt.setVisibility(View.VISIBLE);
                this.carBikeTxt.setVisibility(View.GONE);
                final StringBuilder sb5 = new StringBuilder(this.carCode);
                // The second insert index counts the space added by the first. "12345678" becomes
                // "123 45678" and then "123 4 5678". carCode needs at least 4 characters, or
                // insert throws StringIndexOutOfBoundsException.
                sb5.insert(3, " ");
                sb5.insert(5, " ");
                this.carCodeTxt.setText((CharSequence) sb5.toString());
            }
        }
        if (this.descriptionTxt != null) {
            this.descriptionTxt.setText((CharSequence) travelInfo.description);
        }
        if (this.cancelTxt != null) {
            this.cancelTxt.setText((CharSequence) this.driverName);
        }
        this.cancelToken = travelInfo.cancelToken;
        // Cancelling works only while a travel id is stored and the travel state is not
        // travel_started.
        this.ab_cancel_btn.setOnClickListener(view -> {
            if (appSettings.getTravelId() != null && !appSettings.getTravelState().equalsIgnoreCase("travel_started"))
                searchAddress(travelInfo.cancelToken);
        });
        this.callBtn.setOnClickListener(view -> {
            // local numbers starting with the country code get a leading "+"
            final String s = travelInfo.driverPhone.startsWith("98") && travelInfo.driverPhone.length() >= 10 ? ("+" + travelInfo.driverPhone) : travelInfo.driverPhone;
            // The call goes through the controller only when call settings are enabled and
            // canCallDriver is set, and only if a controller exists. Otherwise the number is
            // dialled directly and the wait loading is dismissed.
            if (App.getInstance().getCallSettings().isEnabled() && canCallDriver) {
                if (getController() != null) {
                    showLoadingDialog();
                    getController().requestDriverCall(appSettings.getTravelId(), s,
                            new WaitingCallListener(this, s));
                }
            } else {
                callNumber(s);
                org.greenrobot.eventbus.c_2.c().b(new RequestItem("dismiss_wait_loading"));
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
     * b true shows the loading view and removes the map view. b false hides it and shows the
     * no-connection view, replacing the message only when b2 is set. Off the main thread the work
     * first hops via runOnUiThread. On that path removeMapView runs before the posted view
     * updates, whereas on the main thread it runs inside the posted task.
     */
    public void setLoadingState(final boolean b, final boolean b2) {
        if (b) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.loadingHandler.post(() -> {
                    app_start_loading.setVisibility(View.VISIBLE);
                    app_start_loading_layout_try_txt.setText(UiHelper.getCachedString(R.string.progress_dialog_content));
                    removeMapView();
                });
            } else {
                this.runOnUiThread(() -> {
                    loadingHandler.post(() -> {
                        app_start_loading.setVisibility(View.VISIBLE);
                        app_start_loading_layout_try_txt.setText(UiHelper.getCachedString(R.string.progress_dialog_content));
                    });
                    removeMapView();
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


}
