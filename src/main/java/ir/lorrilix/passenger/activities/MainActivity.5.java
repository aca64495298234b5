package ir.lorrilix.passenger.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.google.android.material.navigation.NavigationView;
import com.onesignal.OSSubscriptionStateChanges;

import app.di.component.MainActivityComponent;
import app.di.module.MainActivityModule;
import h.a.a.c.marker.LatLngPoint;
import app.model.LocationRequest;
import app.preferences.AppPreferences;
import app.presenter.TravelApi;
import app.repo.ScreenView;
import app.repo.ViewRegistry;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.AppDialog;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisplayUtils;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.lorrilix.passenger.utils.MainDialogs;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.SocketHelper;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import javax.inject.Inject;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity implements
        NavigationView.OnNavigationItemSelectedListener, ViewRegistry.MessageListener,
        ViewRegistry.SelectionListener, ViewRegistry.FinishListener, ScreenView {

    private LoadingDialog bottomDialogHolder;
    private BoldTextView infoTextView;
    private Runnable checkRunnable;
    private Runnable retryRunnable;
    Handler handler;
    private Runnable pollRunnable;
    private Runnable intervalRunnable;

    @Inject
    AppPreferences appSettings;

    public MainDialogs confirmDialog;

    @Inject
    public TravelApi apiClient;

    AppDialog loadingView;
    public TextView titleTextView;
    private StringQueue<String> messageQueue;
    public Animation slideInAnim;

    @BindView(ir.qteam.easytaxi.passenger.R.id.name_label)
    BoldTextView appNameTextView;

    private TextView cancelTxt;

    @BindView(ir.qteam.easytaxi.passenger.R.id.controllers_host)
    FrameLayout controllers_host;

    private Handler delayHandler;

    @BindView(ir.qteam.easytaxi.passenger.R.id.drawer_user_name)
    BoldTextView drawer_user_name;

    @BindView(ir.qteam.easytaxi.passenger.R.id.drawer_user_phonenumber)
    BoldTextView drawer_user_phonenumber;

    private Handler loadingHandler;
    private ImageView driverImg;
    private RelativeLayout addressLayout;

    @BindView(ir.qteam.easytaxi.passenger.R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(ir.qteam.easytaxi.passenger.R.id.map_controller_host)
    FrameLayout map_controller_host;

    private FrameLayout bottomLayout;

    @BindView(ir.qteam.easytaxi.passenger.R.id.request_travel_popup_around_taxi_loading)
    ProgressBar request_travel_popup_around_taxi_loading;

    private FrameLayout mapContainer;
    private RecyclerView addressRecyclerView;
    /**
     * Only the field reference is volatile; the set itself is a plain HashSet.
     */
    public volatile Set<Integer> requestIds = new HashSet<>();
    private boolean isLoading = false;
    public int bookingMode = 0;
    private int initialZoomDone = 0;
    public long lastUpdateTime = 0L;
    public boolean isLoadingState = false;
    public String destinationAddress = "";
    public String destinationAddress2 = "";
    public String driverName = "";
    public String couponCode = "";
    public String addressLine = "";
    public String discountCode = "";
    public String couponCode2 = "";

    /**
     * Inside this class, the type parameter named String hides java.lang.String. Items are
     * appended at the tail.
     */
    class StringQueue<String> {
        private LinkedList<String> items = new LinkedList<>();

        public void add(String item) {
            items.addLast(item);
        }

        public int size() {
            return items.size();
        }

        public void clear() {
            items.clear();
        }

        /** Returns true while the queue still holds items. */
        public boolean hasItems() {
            return !items.isEmpty();
        }

        public boolean contains(String item) {
            return items.contains(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Display metrics are updated before super.onCreate and setContentView, so the layout is
        // inflated with the adjusted configuration.
        DisplayUtils.updateDisplayMetrics(this, getResources().getConfiguration());
        super.onCreate(savedInstanceState);
        setContentView(ir.qteam.easytaxi.passenger.R.layout.main_activity);
        lastUpdateTime = System.currentTimeMillis();
        UiHelper.setDensity(this);
        getResources().getStringArray(ir.qteam.easytaxi.passenger.R.array.choose_time_array);
        loadingHandler = new Handler();
        requestLocation();
        messageQueue = new StringQueue<>();
        ButterKnife.bind(this);
        MainActivityComponent.Builder builder = MainActivityComponent.builder();
        builder.mainActivityModule(new MainActivityModule(this));
        builder.appComponent(App.getApp(this).appComponent);
        // appSettings and apiClient are usable only after this injection.
        builder.build().inject(this);
        appNameTextView.setText(UiHelper.getLanguageLocale());
        // The observer is bound to this activity's lifecycle. Any message other than
        // "show_comment_view" is ignored.
        App.getInstance().getMessageLiveData().observe(this, message -> {
            switch (message) {
                case "show_comment_view":
                    startCommentView();
                    break;
            }
        });

        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), ir.qteam.easytaxi.passenger.R.anim.slideup);
        AnimationUtils.loadAnimation(getApplicationContext(), ir.qteam.easytaxi.passenger.R.anim.slide_up_anim);
        AnimationUtils.loadAnimation(getApplicationContext(), ir.qteam.easytaxi.passenger.R.anim.slide_down);

        // The bundle is cleared after super.onCreate has used it. Both routers are attached with
        // null, so no controller state is restored.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        setDrawerLocked(true);
        confirmDialog = new MainDialogs(this);
        Router controller = Conductor.attachRouter(this, controllers_host, null);
        // Lets the last controller be popped, which can leave the host empty.
        controller.setPopsLastView(true);
        mainRouter = controller;
        Router controller2 = Conductor.attachRouter(this, map_controller_host, null);
        controller2.setPopsLastView(true);
        mapRouter = controller2;
        ViewRegistry.getInstance().setSelectionListener((ViewRegistry.SelectionListener) this);
        ViewRegistry.getInstance().setTravelView((ViewRegistry.FinishListener) this);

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
        initMap();
        ViewRegistry.getInstance().setBaseView((ViewRegistry.MessageListener) this);
        bottomDialogHolder = new LoadingDialog(this);

        // A dismissible flag of false keeps the user from closing the loading dialog.
        AppDialog loadingMessage = new AppDialog(this, 0);
        loadingMessage.setDismissible(false);
        loadingView = loadingMessage;

        resetTravel();
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The travel state is reset each time the drawer opens, and the user details are
                // refreshed from settings.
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
        EventBus.getDefault().post(new RequestItem("check_app_options"));

        setupDrawer();
        apiClient.loadInitialData();
        loadSupportInfo();
        apiClient.loadFavoritePlaces();
    }


    @Override
    public void onDestroy() {
        // Timers and tasks are stopped before super.onDestroy, so no pending runnable fires on a
        // destroyed activity.
        stopPollTimer();
        stopIntervalTimer();
        stopCheckTask();
        stopRetryTimer();

        super.onDestroy();
        // The registry is a singleton. Clearing these three listeners stops it from holding this
        // activity.
        ViewRegistry.getInstance().setSelectionListener((ViewRegistry.SelectionListener) null);
        ViewRegistry.getInstance().setTravelView((ViewRegistry.FinishListener) null);
        ViewRegistry.getInstance().setBaseView((ViewRegistry.MessageListener) null);
        if (apiClient != null) {
            if (apiClient.getSocketHelper() != null) {
                apiClient.getSocketHelper().disconnect();
            }
            // Detaching view and listener keeps late API callbacks from reaching this activity.
            apiClient.view = null;
            apiClient.listener = null;
        }
        apiClient = null;
        // Registration is dropped here, not in onStop, so events still arrive while the activity
        // is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        try {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            LatLngPoint point = new LatLngPoint(currentLatitude, currentLongitude);
            // The first zoom to level 14 happens once. If the map is not ready yet, it is retried
            // on the next fix.
            if (initialZoomDone == 0) {
                if (isMapReady()) {
                    moveCamera(point, 14);
                    initialZoomDone = 1;
                }
            }
            // Taxi tracking is requested for any stored travel state except "travel_started" and
            // "put_off_searching", compared without case. It is skipped when no state is stored.
            if (appSettings.getTravelState() != null && !appSettings.getTravelState().equalsIgnoreCase("travel_started") && !appSettings.getTravelState().equalsIgnoreCase("put_off_searching")) {

                apiClient.getSocketHelper().requestTaxiLocation(new SocketHelper.ResponseCallback() {
                    @Override
                    public void onResponse(Object... args) {
                        // Only a true "result" posts a track event. Malformed JSON is ignored.
                        if (((JSONObject) args[0]) != null) {
                            try {
                                if (((JSONObject) args[0]).getBoolean("result")) {
                                    JSONObject data = ((JSONObject) args[0]).getJSONObject("taxi_location");
                                    EventBus.getDefault().post(new RequestItem("track_taxi", data));
                                }
                            } catch (JSONException ignored) {

                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            // Nearby taxis are fetched only in booking mode 0 with no travel id. The query uses
            // the map camera target, not the device fix.
            if (bookingMode == 0 && appSettings != null && appSettings.getTravelId() == null) {
                if (isMapReady()) {
                    LocationRequest.Builder request = new LocationRequest.Builder();
                    request.latitude(String.valueOf(getCameraTarget().latitude));
                    request.longitude(String.valueOf(getCameraTarget().longitude));
                    apiClient.getAroundTaxis(request.build());
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // A user id triggers a status check. Without one, the check is retried later.
        if (stateChanges.getTo().getUserId() != null) {
            checkTravelStatus();
        } else {
            scheduleStatusRetry();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Id 0 is added at most once, however often the activity resumes.
        if (!requestIds.contains(0)) {
            addRequestId(0);
        }
        App.startTracking();
        App.setActive();
        App.setResumed();

        if (confirmDialog != null) {
            confirmDialog.flushPendingDialogs();
        }
        apiClient.requestWallet(1);

        // A non-empty couponCode2 shows the loading dialog and verifies the payment on every
        // resume.
        if (!couponCode2.equals("")) {
            bottomDialogHolder.show();
            apiClient.verifyPayment(couponCode2);
        }

        // The flag is cleared before moving, so the move runs once per change. Only the latitude
        // is null-checked, and parseDouble throws if either value is not a number.
        if (appSettings.isChangeCity() && appSettings.isMultiCity()) {
            appSettings.setChangeCity(false);
            if (appSettings.getCityLatitude() != null) {
                LatLngPoint city = new LatLngPoint(Double.parseDouble(appSettings.getCityLatitude()), Double.parseDouble(appSettings.getCityLongitude()));
                moveCamera(city);
            }
        }

        // The flag is reset before reloading, so favorites are fetched once per addition.
        if (appSettings.isAddNewFav()) {
            appSettings.setAddNewFav(false);
            apiClient.loadFavoritePlaces();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop. The guard prevents a second register call, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            if (apiClient != null) {
                // These are pending requests cancelled by tag. Failures, such as a null client
                // after onDestroy, are ignored.
                apiClient.cancelRequest("get_Around_taxies");
                apiClient.cancelRequest("costreq");
                apiClient.cancelRequest("centermarkeraddress");
            }
        } catch (Exception ignore) {

        }
    }

}
