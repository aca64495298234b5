package ir.lorrilix.passenger.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.wang.avi.AVLoadingIndicatorView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import app.adapters.MenuItemAdapter;
import app.repo.ViewRegistry;
import app.repo.ScreenView;
import app.model.ServiceOption;
import app.model.ServiceOption3;
import app.model.ServiceLocation;
import app.model.ServiceCategory;
import app.model.FavoritePlace;
import app.model.ServiceArea;
import h.a.a.c.marker.AnimatedMarker;
import h.a.a.c.marker.LatLngPoint;
import app.api.ResponseCallback;
import app.preferences.AppPreferences;
import app.presenter.TravelApi;
import ir.lorrilix.passenger.Controllers.SearchController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.PaymentBaseDialog;
import ir.lorrilix.passenger.dialogs.CancelTravelDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.Components.AppDialog;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.MainDialogs;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.qteam.easytaxi.passenger.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity implements
        NavigationView.OnNavigationItemSelectedListener, ViewRegistry.MessageListener, ViewRegistry.SelectionListener, ViewRegistry.FinishListener, ScreenView

{

    public TravelApi apiClient;
    MenuItemAdapter adapter;
    private ArrayList<FavoritePlace> addressList = null;

    public ServiceOption selectedService;

    public int costResult;
    @BindView(R.id.drawer_icon)
    AppCompatImageView drawer_icon;
    @BindView(R.id.main_page_layout)
    RelativeLayout main_page_layout;
    @BindView(R.id.request_travel_popup_cost_txt)
    public RialTextView request_travel_popup_cost_txt;
    @BindView(R.id.request_travel_popup_discounted_txt)
    public RialTextView request_travel_popup_discounted_txt;
    @BindView(R.id.request_travel_popup_cost_unit)
    public BoldTextView request_travel_popup_cost_unit;
    @BindView(R.id.request_travel_popup_request_btn)
    public BoldTextView request_travel_popup_request_btn;
    @BindView(R.id.request_travel_popup)
    public LinearLayout request_travel_popup;
    @BindView(R.id.car_type_dialog_list)
    DiscreteScrollView car_type_dialog_list;
    @BindView(R.id.request_travel_popup_scheduled_btn)
    public FrameLayout request_travel_popup_scheduled_btn;
    @BindView(R.id.travel_req_line)
    View travel_req_line;
    @BindView(R.id.second_destination)
    BoldTextView second_destination;
    public PaymentBaseDialog cancelDialog;
    private List<ServiceOption3> cityList;
    private TextView cancelTxt;
    private int driverRate;
    private CancelTravelDialog cancelDialog2;
    private CustomButton confirmBtn;
    private BoldTextView destinationAddressText;
    private BoldTextView etaTxt;
    private FrameLayout cancelFrame;
    private RelativeLayout addressLayout;
    AppDialog loadingView;
    /**
     * volatile covers only the reference to the set, not updates to its contents.
     */
    public volatile Set<Integer> idSet = new HashSet<>();
    private RadialProgressView progressView;
    public int discountValue = 0;
    private BoldTextView bigHintText;
    private View rootView;
    private FrameLayout bottomLayout;
    private CustomButton cancelButton;
    private CustomButton actionButton;
    private FrameLayout mapContainer, mapContainer2;
    private Handler uiHandler;
    public int busyCount = 0;
    private AppCompatImageView backBtn;
    private BoldTextView infoTextView;
    private LinearLayout bottomPanel;
    private BoldTextView driverCountText;
    private LinearLayout addressContainer;

    public int bookingMode = 0;
    public boolean addressChanged = false;
    public boolean hasMapMoved = false;

    public java.lang.String maxReservationDate = "";
    public java.lang.String destinationAddress = "";
    public java.lang.String originAddress = "";
    public java.lang.String rates = "";

    public java.lang.String fullAddressLabel = "";
    public java.lang.String addressLine = "";
    public java.lang.String addressTitle = "";
    public java.lang.String travelId = "";
    public java.lang.String cancelReason = "";
    public java.lang.String destinationPlaceId = "";
    public java.lang.String discountCode = "";
    /**
     * The default cost is kept as the string "0", not an int.
     */
    public java.lang.String defaultCost = "0";
    private RecyclerView addressRecyclerView;
    private PercentFrameLayout addressPopup;
    private AVLoadingIndicatorView loadingIndicator;
    private List<ServiceCategory> nearbyTaxis;
    AppPreferences appSettings;
    public MainDialogs confirmDialog;

    /**
     * The travel state is stored before the event is posted, so subscribers already see
     * "travel_started". The notification is shown only when App.tracking is false.
     */
    public void showTravelStarted(String reqId, JSONObject jsonObject, JSONObject jsonMessages) {
        appSettings.setTravelState("travel_started");
        EventBus.getDefault().post(new UiEvent("travel_started_operations"));
        if (!App.tracking) {
            showNotification(UiHelper.getCachedString(R.string.goodTravel), String.format(UiHelper.getCachedString(R.string.notify_travel_start_description), UiHelper.getLanguageLocale()));
        }
    }

    /**
     * Success dismisses the cancel dialog, if any, and returns to the choose level. An error only
     * shows a message, leaving the dialog open.
     */
    public void submitTravelData(String id, JsonArray view) {
        apiClient.cancelTravel(id, view, new ResponseCallback() {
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
     * A new full-screen layout is inflated and added on each call. The request popup and drawer
     * icon are hidden while it shows. The listener is notified synchronously once the view is
     * attached.
     */
    private void showTaxiFindPopup(final ResponseCallback listener) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addressPopup = (PercentFrameLayout) mInflater.inflate(R.layout.taxi_find_layout, null);

        loadingIndicator = (AVLoadingIndicatorView) addressPopup.findViewById(R.id.taxi_find_search_loading);
        bottomPanel = (LinearLayout) addressPopup.findViewById(R.id.taxi_find_lay_parent_btn);
        backBtn = (AppCompatImageView) addressPopup.findViewById(R.id.taxi_find_lay_cancel_image);
        infoTextView = (BoldTextView) addressPopup.findViewById(R.id.taxi_find_big_text);
        cancelButton = (CustomButton) addressPopup.findViewById(R.id.taxi_find_lay_cancel_btn_lay);
        actionButton = (CustomButton) addressPopup.findViewById(R.id.taxi_find_lay_try_btn_lay);

        actionButton.setOnClickListener(v -> {
            loadingView.show();
            apiClient.getTravelService().confirmTravel(new CustomerConfirmTravelListener(this));
        });
        // A visible retry button means the search has ended, so cancel just returns to choosing.
        // Otherwise a request is still live and can only be cancelled through the dialog, and only
        // when canCancelTravel allows it.
        cancelButton.setOnClickListener(v -> {
            if (actionButton != null && actionButton.getVisibility() == View.VISIBLE) {
                clearChooseLevel();
            } else {
                if (canCancelTravel()) {
                    confirmDialog.showCancelTravelDialog(appSettings.getTravelId(), true);
                }
            }
        });
        // Back always offers the cancel dialog and does not check canCancelTravel.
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



    @Override
    public void setColor(int width) {
        car_type_dialog_list.i(width);
    }


    /**
     * Choosing a service resets the second destination and any discount, so neither carries over
     * from the previous service. routeParams must hold parseable source and destination
     * coordinates, or parseDouble throws.
     */
    @Override
    public void hideOption(ServiceOption carOption) {
        selectedService = carOption;
        travelId = carOption.getId();
        cityList = null;
        updateSecondDestination(false, 0, 0);
        second_destination.setText(UiHelper.getCachedString(R.string.secondDestination));
        discountCode = "";
        discountValue = 0;
        request_travel_popup_discounted_txt.setVisibility(View.GONE);
        nearbyTaxis = carOption.getOptions();
        // A second-destination latitude of 0 means there is no second stop, so only two points are
        // routed. 257 dp of bottom padding is left clear for the request popup.
        drawRoute(getMapPaddingTop(), UiHelper.dpToPx(257), new LatLngPoint(Double.parseDouble(routeParams.get("source_lat")), Double.parseDouble(routeParams.get("source_lan"))),
                new LatLngPoint(Double.parseDouble(routeParams.get("destination_lat")), Double.parseDouble(routeParams.get("destination_lan"))),
                (secondDestinationLat != 0 ? new LatLngPoint(secondDestinationLat, secondDestinationLan) : null));
        handleAction(3, new Object[0]);

        // The scheduled-request button and its divider are shown only for services that allow
        // reservations. The request button's background switches with them.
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
     * type 0 updates the origin panel, and any other value updates the destination panel. Nothing
     * besides the hint text changes until the address popup has been built, because these views
     * are null before then.
     */
    public void setAddressText(final int type, final String address) {
        if (bigHintText != null) {
            bigHintText.setText(address);
        }
        if (type == 0) {
            if (cancelFrame != null && etaTxt != null) {
                // confirmBtn is assigned together with etaTxt and cancelFrame, so it is set
                // whenever this check passes.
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


    public void postSaveTravelError(final int type, final java.lang.String message) {
        EventBus.getDefault().post(new UiEvent("save_travel_error", type, message));
    }

    /**
     * The popup is inflated and added only once and is reused afterwards. It is visible only while
     * no travel id is stored. The listener is called on every path, including failure, so the
     * caller always continues.
     */
    private void showChooseAddressPopup(final ResponseCallback listener) {
        if (addressLayout == null) {
            try {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                addressLayout = (RelativeLayout) mInflater.inflate(R.layout.choose_address_popup_layout, null);
                mapContainer = (FrameLayout) addressLayout.findViewById(R.id.address_popups_my_location_btn);
                addressContainer = (LinearLayout) addressLayout.findViewById(R.id.choose_address_popup_address_container);
                mapContainer2 = (FrameLayout) addressLayout.findViewById(R.id.destination_popup);
                cancelFrame = (FrameLayout) addressLayout.findViewById(R.id.source_popup);
                etaTxt = (BoldTextView) addressLayout.findViewById(R.id.mf_source_address);
                etaTxt.setSelected(true);
                confirmBtn = (CustomButton) addressLayout.findViewById(R.id.chooseLocationButton);
                destinationAddressText = (BoldTextView) addressLayout.findViewById(R.id.mf_destination_address);
                destinationAddressText.setSelected(true);
                bottomLayout = (FrameLayout) addressLayout.findViewById(R.id.parentTaxiCountFrameLayout);
                driverCountText = (BoldTextView) addressLayout.findViewById(R.id.taxiCountTextView);
                progressView = (RadialProgressView) addressLayout.findViewById(R.id.taxiCountProgressBar);
                addressRecyclerView = (RecyclerView) addressLayout.findViewById(R.id.favRecyclerView);

                // bookingMode 1 hides the taxi count bar, and bookingMode 2 hides the address
                // container.
                if (bookingMode == 1) {
                    bottomLayout.setVisibility(View.GONE);
                }
                etaTxt.setOnClickListener(view -> openFragment(new SearchController(MainActivity.this, bookingMode, customerLat, customerLan, addressList), "search_controller"));
                destinationAddressText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFragment(new SearchController(MainActivity.this, bookingMode, customerLat, customerLan, addressList), "search_controller");
                    }
                });
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDestinationMarker(getCurrentLocation().latitude, getCurrentLocation().longitude);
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
                // Inserting at index 2 fixes where the popup sits in the stacking order of
                // main_page_layout's children.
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
     * Markers are cleared first so that repeated calls do not pile up old taxis.
     */
    public void showTaxiMarkers(boolean success, JsonArray result) {
        clearTaxiMarkers();
        if (success) {
            final ArrayList<ServiceLocation> driverList = GsonHelper.parseDriverList(result.toString());
            // busyCount counts the entries in the response, not the markers that finish drawing.
            busyCount = result.size();
            // The loop indexes driverList by the JSON array's size, which assumes the parser
            // returns one item per element.
            for (int i = 0; i < result.size(); i++) {
                final ServiceLocation location = driverList.get(i);
                apiClient.loadMapMarker(location.getServiceType(), new ResponseCallback() {

                    @Override
                    public void onSuccess(Object... responses) {
                        queueOverlay((AnimatedMarker) addMarkerWithIcon(new AnimatedMarker(location.getServiceType(), location.getLatitude(),
                                location.getLongitude(), 0f), (Bitmap) responses[0]));
                    }

                    @Override
                    public void onError(java.lang.String message) {
                        queueOverlay((AnimatedMarker) addMarkerWithIcon(new AnimatedMarker(location.getServiceType(), location.getLatitude(),
                                location.getLongitude(), 0f), R.drawable.map_marker_normal));
                    }
                });

            }
        }
    }

    /**
     * Empty strings never overwrite the stored reservation date, addresses or rates, so earlier
     * values survive partial responses.
     */
    public void updatePriceInfo(final int tripPrice, final String discountCode,
                                final int discount, final java.lang.String maxReservationDate,
                                final java.lang.String destinationAddressResult,
                                final java.lang.String sourceAddressResult,
                                final java.lang.String rates) {

        if (!TextUtils.isEmpty(maxReservationDate)) {
            this.maxReservationDate = maxReservationDate;
        }
        if (!TextUtils.isEmpty(destinationAddressResult)) {
            this.destinationAddress = destinationAddressResult;
        }
        if (!TextUtils.isEmpty(sourceAddressResult)) {
            this.originAddress = sourceAddressResult;
        }
        if (!TextUtils.isEmpty(rates)) {
            this.rates = rates;
        }
        // With no payment dialog open, the price goes to the request popup. An already stored
        // discount code is then checked again against the new price.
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
                throw null;
            } else {
                // This branch checks the discountCode argument, not the stored field.
                apiClient.checkDiscountCode(false, cancelReason, destinationPlaceId,
                        routeParams.get("source_lat"), routeParams.get("source_lan"),
                        routeParams.get("destination_lat"), routeParams.get("destination_lan"), String.valueOf(tripPrice), discountCode);
            }
        }
    }

    /**
     * discountType is used as the amount to subtract, and zero means no discount. costResult keeps
     * the full, undiscounted amount. For example, a couponAmount of "50000" with discountType 5000
     * shows 50000 struck through and 45000 as the cost. A non-numeric couponAmount throws
     * NumberFormatException.
     */
    public void showDiscount(int discountType, String couponAmount, String discountCode) {
        discountValue = discountType;
        this.costResult = Integer.valueOf(couponAmount);
        this.discountCode = discountCode;
        if (discountType != 0) {
            request_travel_popup_discounted_txt.setText(Integer.valueOf(couponAmount) + " تومان");
            request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
            // The strike-through flag is ORed in so the view's other paint flags are kept.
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
     * fullAddressLabel puts the family first. For example, name "A" and family "B" give "B A".
     * addressChanged is set before the request is sent.
     */
    public void setDriverName(String name, String family) {
        fullAddressLabel = family + " " + name;
        addressLine = name;
        addressTitle = family;
        addressChanged = true;
        sendRequest(1, true);
    }

    /**
     * hideOption does the reset and route drawing, and the service type is updated afterwards.
     */
    @Override
    public void showOption(ServiceOption carOption) {
        hideOption(carOption);
        updateServiceType(carOption);
    }

    /**
     * The caller's metrics object is filled in place.
     */
    @Override
    public void setScreenMetrics(DisplayMetrics metrics) {
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }


    /**
     * There are three cases. With no saved city, the area is adopted and the camera zooms. With
     * the same city, it is saved again without zooming. With a different city, the area is saved
     * without zooming first, and the switch is then confirmed through a dialog in multi-city mode
     * or applied directly otherwise.
     */
    public void updateLocation(ServiceArea area) {
        boolean multiCity = appSettings.isMultiCity();
        if (TextUtils.isEmpty(appSettings.getCityId())) {
            selectCityArea(area.getId(), area.getName(), area.getCentroid().get(1), area.getCentroid().get(0), multiCity);
            saveAddress(area, true);
        } else if (appSettings.getCityId().equalsIgnoreCase(area.getId())) {
            selectCityArea(area.getId(), area.getName(), area.getCentroid().get(1), area.getCentroid().get(0), false);
            saveAddress(area, false);
        } else {
            // This write happens before any confirmation. If confirmDialog is null, this save is
            // the only effect.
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
     * The city is saved and support info loaded only after the controller accepts the selection.
     * With no controller, or on error, nothing changes.
     */
    private void selectCityArea(java.lang.String id, java.lang.String name, double centroid2, double centroid1, boolean performZooming) {
        if (getController() != null) {
            getController().setSelectedCity(new ServiceArea(id), new ResponseCallback() {
                @Override
                public void onSuccess(Object... responses) {
                    // The list is rebuilt in the same longitude-then-latitude order that
                    // saveAddress reads. centroid1 came from index 0 and centroid2 from index 1,
                    // so swapping these adds would swap the saved coordinates.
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

    public void saveAddress(ServiceArea serviceArea, boolean performZooming) {
        appSettings.setCityId(serviceArea.getId());
        appSettings.setCityName(serviceArea.getName());
        // Centroid lists are stored longitude first, latitude second, so index 1 is saved as the
        // latitude and index 0 as the longitude. For example, a centroid of [51.4, 35.7] gives a
        // city latitude of 35.7 and a longitude of 51.4.
        appSettings.setCityLat(serviceArea.getCentroid().get(1) + "");
        appSettings.setCityLan(serviceArea.getCentroid().get(0) + "");
        if (performZooming) {
            moveCameraTo(new LatLngPoint(serviceArea.getCentroid().get(1), serviceArea.getCentroid().get(0)));
        }
    }


}
