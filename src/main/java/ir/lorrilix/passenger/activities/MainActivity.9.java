package ir.lorrilix.passenger.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.wang.avi.AVLoadingIndicatorView;
import app.repo.ViewRegistry;
import app.repo.ScreenView;
import app.model.ServiceOption;
import app.model.ServiceLocation;
import app.model.TravelRequest;
import app.model.TravelRequest2;
import app.model.AddressInfo;
import app.model.ServiceOption3;
import app.presenter.TravelApi;
import app.api.ResponseCallback;
import app.preferences.AppPreferences;
import h.a.a.c.marker.LatLngPoint;
import h.a.a.c.marker.AnimatedMarker;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.ConnectionManager;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.SocketCallbackEvent;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity
        implements NavigationView.OnNavigationItemSelectedListener, ViewRegistry.MessageListener,
        ViewRegistry.SelectionListener,
        ViewRegistry.FinishListener, ScreenView {

    /**
     * The volatile modifier covers only this field reference; the HashSet it points to is a plain
     * HashSet with no locking of its own.
     */
    public volatile Set<Integer> connectedSockets = new HashSet<>();
    private boolean canceledPopupEnabled;

    private RadialProgressView progressView;
    private BoldTextView driverCountText;
    Handler handler;
    //setting controller
    AppPreferences appSettings;
    public TravelApi apiClient;
    private Dialog loadingDialog;
    ir.lorrilix.passenger.utils.Components.AppDialog loadingView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    public int discountValue = 0;
    private TextView descriptionTxt;
    public int busyCount = 0;

    public boolean addressChanged = false;
    private LoadingDialog bottomDialogHolder;
    @BindView(R.id.main_activity_second_destination)
    BoldTextView second_destination;
    private RecyclerView addressRecyclerView;
    private AddressInfo appState;
    private BoldTextView creditText;
    private BoldTextView addressText;
    private RelativeLayout addressLayout;
    public java.lang.String travelId = "";
    private BoldTextView subtitleText;
    private AVLoadingIndicatorView loadingIndicator;
    private BoldTextView infoTextView;
    private LinearLayout bottomPanel;
    private AppCompatImageView backBtn;
    private CustomButton actionButton;
    private CustomButton cancelButton;
    private HashMap<java.lang.String, AnimatedMarker> controllerMap;
    public java.lang.String discountCode = "";
    public int costResult;
    public java.lang.String defaultCost = "0";
    public ServiceOption selectedService;
    public TextView costTxt;
    private List<ServiceOption3> cityList;
    private FrameLayout mapContainer2;

    private Handler delayHandler2;


    /**
     * The cancel button stays visible in both states. The back button shows only while searching,
     * and the action button and bottom panel show only when not searching.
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
     * Asks the server for a price. Source and destination come from routeParams, while the second
     * destination and options come from request. A second-destination latitude of 0 means there is
     * no second destination.
     */
    private void requestPriceEstimate(TravelRequest request) {
        showLoadingDialog();
        apiClient.requestTravelCost(0, true, discountCode, discountValue, new TravelRequest.Builder()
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
                        // routeParams must hold all four coordinate keys as numeric strings,
                        // because Double.parseDouble throws on null or non-numeric text. The
                        // second argument is 257 dp converted to pixels when no travel id is
                        // stored, otherwise a fixed 160 passed without conversion.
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
     * The discount, code, cost and second destination are stored only after the server reports
     * success in data[0]. A false result or an error leaves the previous values in place.
     */
    private void submitOrder(TravelRequest request, int tmpDiscount, final java.lang.String tmpCode) {
        showLoadingDialog();
        apiClient.getConnectionManager().submit(new TravelRequest2(request.getSecondDestinationLat(),
                request.getSecondDestinationLan(),
                tmpCode,
                tmpDiscount,
                request.getCount(),
                request.getOptions()), new ConnectionManager.Callback() {
            @Override
            public void onSuccess(Object... data) {
                // Loading is dismissed through an EventBus event on both success and error, before
                // the result is handled.
                EventBus.getDefault().post(new UiEvent("dismiss_loading", loadingView));

                // The fields and views below are updated inside runOnUiThread.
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

                        // The shown cost subtracts the discount. For example, a count of 25000
                        // with a discount of 5000 shows "20000 تومان". With no discount,
                        // defaultCost is shown, which was just set to the same count.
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
            public void onError() {
                EventBus.getDefault().post(new UiEvent("dismiss_loading", loadingView));
                showToast(UiHelper.getCachedString(R.string.err_internet_no_connection));

            }
        });
    }

    /**
     * Returning true marks the item as the selected one.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.setChecked(true);
        mDrawerLayout.b();
        int id = item.getItemId();

        ((DrawerLayout) findViewById(R.id.drawer_layout)).a(Gravity.END);

        return true;
    }

    /**
     * Acts only when the travel state is taxi_confirmed or travel_started. Any other state,
     * including null, leaves the views unchanged. The costResult and discountValue parameters
     * shadow the fields of the same name.
     */
    public void updatePaymentUi(java.lang.String payMethod, int costResult, int discountValue, boolean isRecevicer) {
        if (appSettings.getTravelState() != null && appSettings.getTravelState().equalsIgnoreCase("taxi_confirmed")) {
            addressText.setEnabled(true);
            if (selectedService.getType().equals("delivery")) {
                // For a confirmed delivery the receiver pays, so the pay option is disabled and
                // dimmed. In every other taxi_confirmed case, addressText stays enabled.
                if (appState.getConfirmed()) {
                    creditText.setTextColor(getResources().getColor(R.color.textNormalColor));
                    creditText.setText(UiHelper.getCachedString(R.string.payByReciver1));
                    addressText.setText(UiHelper.getCachedString(R.string.payCredit));
                    addressText.setEnabled(false);
                    addressText.setTextColor(UiUtils.getTranslucentColor(getResources().getColor(R.color.secondaryColor)));

                } else {
                    if (payMethod.equalsIgnoreCase("wallet")) {
                        // The wallet covers the trip when the balance is at least cost minus
                        // discount. For example, cost 20000 with discount 3000 needs 17000, so a
                        // wallet of 18000 shows the credit option.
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
            // In travel_started, addressText is forced visible. For deliveries it is always
            // disabled, whatever the payment method.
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

                    // For a receiver, only addressText changes, and creditText keeps whatever it
                    // showed before.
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
     * Runs only when the network is connected and no travel id is stored. The apploading dismissal
     * is posted only when at least three sockets are connected, one of them is id 3, and this
     * activity is registered on EventBus. Otherwise postLoadingUpdate is called. Any exception is
     * swallowed, so a failure leaves the loading state as it was.
     */
    @Override
    public void onFinish() {
        try {
            if (App.getInstance().getNetworkMonitor().isConnected()) {
                if (appSettings.getTravelId() == null) {
                    if (connectedSockets.size() >= 3 && connectedSockets.contains(3)) {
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
     * and clearMarkers2 is called. When it is true, markers are reused by record id, new drivers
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

            // busyCount is set to the number of entries in this update.
            busyCount = array.size();

            if (controllerMap != null) {
                // The loop is bounded by array.size() but indexes the parsed list, so both must
                // have the same length.
                for (int i = 0; i < array.size(); i++) {
                    if (controllerMap.containsKey(list.get(i).getRecordId())) {
                        AnimatedMarker mMarker = controllerMap.get(list.get(i).getRecordId());
                        // Only exact coordinate equality counts as not moved.
                        if (list.get(i).getLatitude() == mMarker.latitude && list.get(i).getLongitude() == mMarker.longitude) {
                            newSet.add(list.get(i).getRecordId());
                            mapController.setMarkerPosition(controllerMap.get(list.get(i).getRecordId()), list.get(i).getLatitude(), list.get(i).getLongitude());
                        } else {

                            // Location.distanceTo returns metres, so the threshold below is 200 m.
                            // A driver moving 150 m is animated toward its bearing, while one
                            // jumping 300 m is rotated and moved directly.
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
                                // A long jump is applied only while the camera is idle. Otherwise
                                // the marker keeps its old position until a later update, but its
                                // id still goes into newSet, so it is not removed.
                                if(isCameraIdle()) {
                                    mapController.setMarkerRotation(mMarker,
                                            calculateBearing(mMarker.latitude, mMarker.longitude, list.get(i).getLatitude(), list.get(i).getLongitude()));
                                    mapController.setMarkerPosition(mMarker, list.get(i).getLatitude(), list.get(i).getLongitude());
                                }
                            }
                            newSet.add(list.get(i).getRecordId());
                        }
                    } else {
                        // The id is recorded now, but the marker enters controllerMap only when
                        // the icon callback returns. If icon loading fails, map_marker_normal is
                        // used, so a new driver still gets a marker.
                        newSet.add(list.get(i).getRecordId());

                        final int index = i;
                        apiClient.loadMapMarker(list.get(i).getServiceType(), new ResponseCallback() {
                            @Override
                            public void onSuccess(Object... data) {
                                controllerMap.put(list.get(index).getRecordId(), (AnimatedMarker) addMarkerWithIcon(new AnimatedMarker(list.get(index).getServiceType(), list.get(index).getLatitude(), list.get(index).getLongitude()), (Bitmap) data[0]));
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
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the key set.
                while (iterator.hasNext()) {
                    java.lang.String key = iterator.next();
                    if (!newSet.contains(key)) {
                        removeOverlay(controllerMap.get(key));
                        iterator.remove();
                        controllerMap.remove(key);
                    }
                }
            } else {
                // On the first visible update, the map is created and every driver goes through
                // icon loading, so no removal pass is needed.
                controllerMap = new HashMap<>();

                for (int i = 0; i < array.size(); i++) {
                    final int index = i;
                    apiClient.loadMapMarker(list.get(i).getServiceType(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... data) {
                            controllerMap.put(list.get(index).getRecordId(), (AnimatedMarker) addMarkerWithIcon(new AnimatedMarker(list.get(index).getServiceType(), list.get(index).getLatitude(), list.get(index).getLongitude()), (Bitmap) data[0]));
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

            // Hiding the drivers always resets the count to "0".
            clearMarkers2();
        }
    }

    /**
     * Cancels the current travel. A non-null data[1] means the server returned a confirmed travel
     * instead, which is handed to onTravelConfirmed. Otherwise data[0] tells whether the cancel
     * succeeded.
     */
    public void cancelOperation(final java.lang.String state, boolean shouldUpdate) {
        showLoadingDialog();
        apiClient.getConnectionManager().cancelTravel(state, shouldUpdate, new ConnectionManager.Callback() {

            @Override
            public void onSuccess(Object... data) {
                // The wait loading is dismissed first on success, and after the toast on error.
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
            public void onError() {
                showToast(UiHelper.getCachedString(R.string.default_error_message));
                EventBus.getDefault().post(new UiEvent("dismiss_wait_loading"));
            }


        });

    }

    /**
     * Expects result.travel_data and result.taxi_data, with travel_data holding a state. If any of
     * these is missing, the exception is reported and no event is posted.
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

    @Override
    public void onMessage(java.lang.String msg, JSONObject data, JSONObject driver, boolean getLastSocketInfo) {


        // Messages are forwarded only while sockets 0 and 1 are both connected. Otherwise they are
        // dropped without notice.
        if (connectedSockets.contains(0) && connectedSockets.contains(1)) {

            EventBus.getDefault().post(new SocketCallbackEvent("call_back_function", msg, data, driver, getLastSocketInfo));

        }


    }




}
