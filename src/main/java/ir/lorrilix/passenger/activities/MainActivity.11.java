package ir.lorrilix.passenger.activities;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.material.navigation.NavigationView;

import app.adapters.FavoriteDestinationAdapter;
import app.common.core.api.ResponseCallback;
import h.a.a.c.marker.LatLngPoint;
import app.model.FavoritePlace;
import app.model.ServiceOption;
import app.model.ServiceOption3;
import app.model.TravelRequest;
import app.model.TravelRequest2;
import app.preferences.AppPreferences;
import app.presenter.TravelApi;
import app.repo.ScreenView;
import app.repo.ViewRegistry;
import ir.lorrilix.passenger.utils.ApiCallbacks;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.qteam.easytaxi.passenger.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;

public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener,
        ViewRegistry.MessageListener, ViewRegistry.SelectionListener, ViewRegistry.FinishListener, ScreenView {

    @BindView
    public RialTextView request_travel_popup_discounted_txt;
    @BindView
    public RialTextView request_travel_popup_cost_txt;
    @BindView
    public BoldTextView request_travel_popup_cost_unit;
    private RelativeLayout popupLayout;
    private BoldTextView addressText;
    private BoldTextView subtitleText;
    private RelativeLayout addressLayout;
    public TextView costTxt;
    private RecyclerView addressRecyclerView;
    @BindView
    public BoldTextView request_travel_popup_request_btn;
    @BindView
    AppCompatImageView request_travel_popup_scheduled_img;
    @BindView
    BoldTextView second_destination;
    public ServiceOption selectedService;
    private FavoriteDestinationAdapter mapHelper;
    private Dialog loadingDialog;
    private Handler delayHandler2;

    private int driverRate;

    public volatile Set<Integer> requestIds = new HashSet<>();

    // requestType 5 adds a second destination, 6 removes it
    public void sendRequest(final int requestType, boolean isOnline, Object... args) {
        // With no api client nothing is sent and neither callback runs, so all UI state stays as
        // it was.
        if (apiClient != null) {
            // The quote carries the discount in effect when the request is sent.
            String discountCode = this.discountCode;
            int discountValue = this.discountValue;
            TravelRequest.Builder builder = new TravelRequest.Builder();
            builder.setSourceLat(this.routeParams.get("source_lat"));
            builder.setSourceLan(this.routeParams.get("source_lan"));
            builder.setDestinationLat(this.routeParams.get("destination_lat"));
            builder.setDestinationLan(this.routeParams.get("destination_lan"));
            // For type 6 the cost is quoted with the second destination zeroed, but the stored
            // fields are cleared only in the success branch, so a failed removal leaves them set.
            builder.setSecondDestinationLat(requestType == 6 ? 0 : secondDestinationLat);
            builder.setSecondDestinationLan(requestType == 6 ? 0 : secondDestinationLan);
            builder.setOptions(cityList);
            builder.setScheduled(addressChanged);
            builder.setServiceTypeId(travelId);
            TravelRequest travelRequest = builder.build();
            apiClient.requestTravelCost(0, isOnline, discountCode, discountValue, travelRequest, new ResponseCallback() {
                @Override
                public void onSuccess(Object... response) {
                    switch (requestType) {
                        case 1:
                            addressChanged = true;
                            // Delivery services keep their button label; the others show the
                            // reserve label followed by fullAddressLabel in parentheses.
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
                            // A latitude of exactly 0 marks "no second destination", both here and
                            // when choosing whether drawRoute gets a third point.
                            if (!(secondDestinationLat == 0)) {
                                updateSecondDestination(true, secondDestinationLat, secondDestinationLan);
                            } else {
                                updateSecondDestination(false, 0, 0);
                            }
                            // Coordinates are parsed from the routeParams strings; a missing key
                            // or a non-numeric value throws here, inside the response callback.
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
                            // The fields were zeroed just above, so the third route point is
                            // always null here.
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
                        // A failed add clears the pending second destination, so the zero marker
                        // holds again and no unpriced stop is kept.
                        case 5:
                            secondDestinationLat = 0;
                            secondDestinationLan = 0;
                            secondDestinationName = "";
                            break;
                        // When a scheduled quote fails, the request button is reset through
                        // handleAction(3).
                        case 1:
                            handleAction(3);
                            break;
                        // A type 2 failure restores the scheduled state: icon visible,
                        // final-reserve label and addressChanged set to true.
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

    public int costResult;



    private List<ServiceOption3> cityList;
    public AppPreferences appSettings;
    public TravelApi apiClient;
    private CustomButton actionButton;
    private FrameLayout mapContainer2;
    private ArrayList<FavoritePlace> addressList = null;
    /**
     * FIFO wrapper: add appends at the tail, and contains scans the whole list.
     */
    class StringQueue<T> {

        private LinkedList<T> data = new LinkedList<>();

        public void add(T item) {
            data.addLast(item);
        }

        public int size() {
            return data.size();
        }

        public void clear() {
            data.clear();
        }

        public boolean isNotEmpty() {
            return !data.isEmpty();
        }

        public boolean contains(T param) {
            return data.contains(param);
        }
    }

    public void setAddressList(ArrayList<FavoritePlace> addressList) {
        // The adapter reference is cleared so it is not reused with the old list. The services
        // list is refreshed right away only when its container is visible.
        mapHelper = null;
        this.addressList = addressList;
        if (mapContainer2 != null && mapContainer2.getVisibility() == View.VISIBLE) {
            updateServicesList();
        }
    }

    public int discountValue = 0;

    public boolean addressChanged = false;
    public String defaultCost = "0";
    public boolean isLoadingState = false;
    public String destinationAddress2 = "";
    public String fullAddressLabel = "";
    public String addressTitle = "";
    public String travelId = "";
    public String discountCode = "";


    /**
     * Action 1 needs two String args; fewer throws ArrayIndexOutOfBoundsException, and other types
     * throw ClassCastException. Unknown action codes do nothing.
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
                resetRequestButton();
                break;
            case 4:
                clearSecondDestination();
                break;
        }
    }

    /**
     * Any open loading dialog is dismissed before a new discount request starts.
     */
    public void applyDiscount(final String discountCode, final int value) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        hideLoadingDialog();
        // With a travel id the server checks the discount, and it is stored only when response[0]
        // is true. Without one it is applied locally at once.
        if (appSettings.getTravelId() != null) {
            apiClient.getConnectionManager().applyDiscountCode(new TravelRequest2(secondDestinationLat, secondDestinationLan, discountCode, value,
                    costResult, cityList), new ApiCallbacks.ResultCallback() {
                @Override
                public void onResult(Object... response) {
                    EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingView));
                    // View and field updates run on the UI thread because the result may arrive on
                    // another thread.
                    runOnUiThread(() -> {
                        if ((Boolean) response[0]) {
                            discountValue = value;
                            MainActivity.this.discountCode = discountCode;
                            EventBus.getDefault().post(new RequestItem("update_discount_value"));
                            if (discountValue != 0) {
                                // Example: costResult 50000 with discountValue 5000 shows "45000
                                // تومان ". A zero discount shows defaultCost instead.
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
                // The undiscounted cost is shown struck through next to the reduced price. For
                // example, 50000 is crossed out and 45000 is shown in large text.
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



    @Override
    public void onViewReady() {

    }

    ir.lorrilix.passenger.utils.Components.AppDialog loadingView;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
