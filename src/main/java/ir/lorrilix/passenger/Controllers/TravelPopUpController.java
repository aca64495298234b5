/*
 * Builds the bottom panel for a ride in progress. It inflates a layout, binds its views through
 * TravelPopUpController_ViewBinding and fills them from a TravelInfo, from trip state held on
 * MainActivity and from the shared preferences cache. The base class calls inflateView and then
 * registerEventBus from onCreateView, and the override here uses that second call to fill the
 * views and attach listeners, so binding always comes before filling. Later changes arrive as
 * UiEvent posts handled on the main thread, which refresh the cost text, the whole panel or only
 * the pay button. The buttons hand their work to MainActivity, its dialogs or the travel API.
 */
package ir.lorrilix.passenger.Controllers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.location.LocationServices;

import h.a.a.c.marker.LatLngPoint;
import app.presenter.TravelApi;
import app.api.ResponseCallback;

import ir.lorrilix.passenger.activities.DiscountActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.PayTravelCostDialog;
import ir.lorrilix.passenger.dialogs.TravelRecieptDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.TravelInfo;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.qteam.easytaxi.passenger.R;

/**
 * Shows the driver, vehicle, cost and pay button for the current travel. Bound views exist only
 * between inflateView and onDestroy, so anything touching them must run in that window.
 */
public class TravelPopUpController extends BaseFragment {
    private View rootView;
    /**
     * Supplies the car model, cost, discount, driver image and driver phone. The
     * update_travelPopUp_values event replaces it as a whole, and updateViews, callDriver and
     * dialDriver read it without a null check, so it must hold a value before any of them runs.
     */
    private TravelInfo travelInfo;
    /**
     * Returned by ButterKnife.bind in inflateView and released in onDestroy; calling unbind a
     * second time throws.
     */
    private Unbinder unbinder;
    @BindView(R.id.bottom_travel_popup_car_code_txt)
    TextView bottom_travel_popup_car_code_txt;
    @BindView(R.id.bottom_travel_popup_car_base_txt)
    TextView bottom_travel_popup_car_base_txt;
    @BindView(R.id.bottom_travel_popup_car_base_bike)
    TextView bottom_travel_popup_car_base_bike;
    @BindView(R.id.bottom_travel_popup_cost_txt)
    TextView bottom_travel_popup_cost_txt;
    @BindView(R.id.bottom_travel_popup_discount_code_btn)
    TextView bottom_travel_popup_discount_code_btn;
    @BindView(R.id.choose_car_dialog_status_container)
    RelativeLayout choose_car_dialog_status_container;
    @BindView(R.id.bottom_travel_popup_plak_lay)
    RelativeLayout bottom_travel_popup_plak_lay;
    @BindView(R.id.bottom_travel_popup_car_base_line_pelak)
    View bottom_travel_popup_car_base_line_pelak;
    @BindView(R.id.bottom_travel_popup_driver_car_model)
    TextView bottom_travel_popup_car_model_txt;
    @BindView(R.id.bottom_travel_popup_call_btn)
    BoldTextView bottom_travel_popup_call_btn;
    @BindView(R.id.bottom_travel_popup_driver_name)
    TextView bottom_travel_popup_driver_name;
    @BindView(R.id.bottom_travel_popup_pay_btn)
    BoldTextView bottom_travel_popup_pay_btn;
    @BindView(R.id.bottom_travel_popup_driver_img)
    ImageView bottom_travel_popup_driver_img;
    @BindView(R.id.bottom_travel_popup_my_location_btn)
    FrameLayout bottom_travel_popup_my_location_btn;
    @BindView(R.id.bottom_travel_popup_more_btn)
    BoldTextView bottom_travel_popup_options_btn;

    /**
     * Runs once for each created view, through registerEventBus; the same updateViews also runs on
     * every update_travelPopUp_values event.
     */
    private void setupViews() {
        updateViews();
    }

    private void setupClickListeners() {
        // Launches DiscountActivity from MainActivity with request code 2, so the result comes
        // back to MainActivity and not to this controller; the source_place_id extra is taken from
        // MainActivity.cancelReason.
        bottom_travel_popup_discount_code_btn.setOnClickListener(view -> {
            Intent in = new Intent();
            in.setClass(getMainActivity(), DiscountActivity.class);
            in.putExtra("source_place_id", getMainActivity().cancelReason);

            in.putExtra("source_lat", getMainActivity().routeParams.get("source_lat"));
            in.putExtra("source_lan", getMainActivity().routeParams.get("source_lan"));

            in.putExtra("destination_place_id", getMainActivity().destinationPlaceId);
            in.putExtra("travel_cost", getMainActivity().costResult);

            getMainActivity().startActivityForResult(in, 2);
        });
        // The dialog depends on travel state, service type and the discount flag. Once the state
        // is travel_started, a delivery shows the receipt only while canCancel is false, and other
        // services show the pay dialog without a discount and the receipt with one. Before that, a
        // delivery opens the pay dialog only for wallet payment, and other services always open
        // it.
        bottom_travel_popup_pay_btn.setOnClickListener(view -> {

            if (cache.getTravelState() != null && cache.getTravelState().equalsIgnoreCase("travel_started")) {

                if (getMainActivity().selectedService.getType().equals("delivery")) {
                    if (!getMainActivity().canCancel) {
                        // The receipt is built only when none exists or the stored one is hidden,
                        // so repeated taps do not stack a second sheet over a visible one.
                        if (getMainActivity().bottomSheet == null || getMainActivity().bottomSheet != null &&
                                !getMainActivity().bottomSheet.isShowing()) {

                            // The three amounts are passed as text with a suffix, and the third is
                            // the difference of the first two. For example, defaultCost "50000"
                            // and discountValue 5000 give 45000. defaultCost must parse as a
                            // decimal integer, or Integer.valueOf throws NumberFormatException.
                            getMainActivity().bottomSheet = new TravelRecieptDialog(getMainActivity(),
                                    getMainActivity().defaultCost + " تومان",
                                    getMainActivity().discountValue + " تومان",
                                    Integer.valueOf(getMainActivity().defaultCost) -
                                            Integer.valueOf(getMainActivity().discountValue) +
                                            " تومان",
                                    getMainActivity().paymentType);
                            getMainActivity().bottomSheet.show();
                        }
                    }

                } else if (!getMainActivity().hasDiscount) {

                    //In this  situation the passenger must pay
                    bottom_travel_popup_pay_btn.setEnabled(true);

                    // The third argument is what remains after the discount and the wallet
                    // balance: 50000 − 5000 − 20000 = 25000. It turns negative when the balance
                    // exceeds the net cost. The fourth argument is true for wallet payment.
                    getMainActivity().bottomDialog = new PayTravelCostDialog(getMainActivity(),
                            Integer.valueOf(getMainActivity().defaultCost), getMainActivity().discountValue,
                            (Integer.valueOf(getMainActivity().defaultCost) - getMainActivity().discountValue) -
                                    cache.getWallet(),
                            getMainActivity().paymentType.equalsIgnoreCase("wallet"),
                            cache.getWallet());
                    getMainActivity().bottomDialog.show();

                } else {
                    // Uses the same guard as the delivery receipt above: no new sheet while one is
                    // showing.
                    if (getMainActivity().bottomSheet == null || (getMainActivity().bottomSheet != null &&
                            !getMainActivity().bottomSheet.isShowing())) {
                        getMainActivity().bottomSheet = new TravelRecieptDialog(getMainActivity(),
                                getMainActivity().defaultCost + " تومان",
                                getMainActivity().discountValue + " تومان",
                                Integer.valueOf(getMainActivity().defaultCost) -
                                        Integer.valueOf(getMainActivity().discountValue) +
                                        " تومان",
                                getMainActivity().paymentType);
                        getMainActivity().bottomSheet.show();
                    }

                }

            } else {
                // Not yet started: for a delivery, a cash payment opens nothing here.
                if (getMainActivity().selectedService.getType().equals("delivery")) {
                    if (getMainActivity().paymentType.equalsIgnoreCase("wallet")) {
                        getMainActivity().bottomDialog = new PayTravelCostDialog(getMainActivity(),
                                Integer.valueOf(getMainActivity().defaultCost), getMainActivity().discountValue,
                                (Integer.valueOf(getMainActivity().defaultCost) - getMainActivity().discountValue) -
                                        cache.getWallet(),
                                getMainActivity().paymentType.equalsIgnoreCase("wallet"),
                                cache.getWallet());
                        getMainActivity().bottomDialog.show();
                    }
                } else {
                    getMainActivity().bottomDialog = new PayTravelCostDialog(getMainActivity(),
                            Integer.valueOf(getMainActivity().defaultCost), getMainActivity().discountValue,
                            (Integer.valueOf(getMainActivity().defaultCost) - getMainActivity().discountValue) -
                                    cache.getWallet(),
                            getMainActivity().paymentType.equalsIgnoreCase("wallet"),
                            cache.getWallet());
                    getMainActivity().bottomDialog.show();
                }
            }


        });

        bottom_travel_popup_my_location_btn.setOnClickListener(view -> {
            // Location off opens the settings dialog and missing permission requests it. A failed
            // canRequestLocation, a null client or a disconnected client does nothing.
            if (!getMainActivity().isLocationEnabled())
                getMainActivity().confirmDialog.showGpsDialog(new LocationSettingsHandler(this));
            else if (getMainActivity().isMapLoaded())
                if (getMainActivity().googleApiClient != null) {
                    if (getMainActivity().googleApiClient.isConnected()) {
                        // The permission request fires only when both fine and coarse location are
                        // denied; either grant is enough to read the last location.
                        if (androidx.core.content.ContextCompat.checkSelfPermission(
                                getMainActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED &&
                                androidx.core.content.ContextCompat.checkSelfPermission(
                                        getMainActivity(),
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                ) != PackageManager.PERMISSION_GRANTED) {
                            getMainActivity().requestPermissions();
                        } else {
                            // getLastLocation can return null when no fix is cached; then the
                            // camera stays still and customerLat/customerLan keep their earlier
                            // values.
                            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(getMainActivity().googleApiClient);
                            if (mLastLocation != null) {
                                double lat = mLastLocation.getLatitude();
                                double lang = mLastLocation.getLongitude();

                                // The fix is stored on MainActivity as the customer position
                                // before the camera animates to it at zoom 15.
                                getMainActivity().customerLat = mLastLocation.getLatitude();
                                getMainActivity().customerLan = mLastLocation.getLongitude();

                                getMainActivity().animateCameraTo(new LatLngPoint(lat, lang), 15);
                            }
                        }
                    }
                }
        });

        // Does nothing when checkConnection reports no connection. A started delivery that can no
        // longer be cancelled, or any trip with a discount, shows a toast instead of opening the
        // options controller.
        bottom_travel_popup_options_btn.setOnClickListener(view -> {
            if (getMainActivity().checkConnection()) {
                if (getMainActivity().selectedService.getType().equalsIgnoreCase("delivery") &&
                        cache.getTravelState().equalsIgnoreCase("travel_started") && !getMainActivity().canCancel) {
                    getMainActivity().showToast(UiHelper.getCachedString(R.string.cantChangeOption));
                } else if (getMainActivity().hasDiscount) {
                    getMainActivity().showToast(UiHelper.getCachedString(R.string.cantChangeOption));
                } else {
                    getMainActivity().openOptionsController();
                }
            }
        });
    }

    /**
     * Refreshes the bound fields from MainActivity and travelInfo; plak1 and plak2 collect the two
     * parts of a delivery plate.
     */
    private void updateViews() {
        String plak1 = "", plak2 = "";
        if (bottom_travel_popup_car_base_txt != null)
            bottom_travel_popup_car_base_txt.setText(getMainActivity().carCodeBase + "");
        if (bottom_travel_popup_car_code_txt != null) {
            if (getMainActivity().carPlateType.equals("delivery")) {
                // the first three characters go to the code field, the rest to the bike field
                for (int i = 0; i < getMainActivity().carCode.length(); i++) {
                    if (i < 3) {
                        plak1 += getMainActivity().carCode.charAt(i);
                    } else {
                        plak2 += getMainActivity().carCode.charAt(i);
                    }
                }

                // For delivery plates the base text and its divider are hidden and the bike field
                // is shown; the else branch reverses all three, so switching plate type between
                // updates leaves no stale visibility.
                bottom_travel_popup_car_base_txt.setVisibility(View.GONE);
                bottom_travel_popup_car_base_line_pelak.setVisibility(View.GONE);
                bottom_travel_popup_car_base_bike.setVisibility(View.VISIBLE);
                bottom_travel_popup_car_code_txt.setText(plak1);
                bottom_travel_popup_car_base_bike.setText(plak2);
            } else {
                bottom_travel_popup_car_base_txt.setVisibility(View.VISIBLE);
                bottom_travel_popup_car_base_line_pelak.setVisibility(View.VISIBLE);
                bottom_travel_popup_car_base_bike.setVisibility(View.GONE);
                bottom_travel_popup_car_code_txt.setText(getMainActivity().carCode);
            }
        }

        // Check payment type and set method
        if (getMainActivity().paymentType.equalsIgnoreCase("wallet")) {
            // Pushes the wallet/non-wallet choice back to MainActivity on every refresh, matching
            // its paymentType.
            getMainActivity().setPaymentMethod(true);
        } else {
            getMainActivity().setPaymentMethod(false);
        }


        bottom_travel_popup_car_model_txt.setText(travelInfo.carModel);
        bottom_travel_popup_driver_name.setText(getMainActivity().driverName);

        // Shows the net cost as cost minus discount: cost "40000" with discount 10000 shows 30000.
        if (bottom_travel_popup_cost_txt != null) {
            bottom_travel_popup_cost_txt.setText(Integer.valueOf(travelInfo.cost) -
                    travelInfo.discount + "");
        }
        // Passes MainActivity.hasDiscount as the fourth argument, the parameter that
        // updatePayButton calls canCancel.
        updatePayButton(getMainActivity().paymentType, Integer.valueOf(travelInfo.cost), travelInfo.discount, getMainActivity().hasDiscount);

        if (bottom_travel_popup_driver_img != null) {
            // The URL is App.serverUrl, a slash and travelInfo.driverImage. RGB_565 stores two
            // bytes per pixel, and the grey circle shows until the image arrives.
            com.squareup.picasso.RequestCreator load = getMainActivity().imageLoader.load(App.serverUrl + "/" + travelInfo.driverImage);
            load.fit();
            load.centerCrop();
            load.config(Bitmap.Config.RGB_565);
            load.placeholder(R.drawable.grey_circle);
            load.into(bottom_travel_popup_driver_img);
        }

        // Reattached on every refresh, replacing the previous listener on the same button.
        bottom_travel_popup_call_btn.setOnClickListener(view ->

                callDriver()
        );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets every bound view field to null; any listener or event that touches those fields
        // afterwards finds null.
        unbinder.unbind();
    }

    public TravelApi getCallHelper() {
        // Returns MainActivity's TravelApi, or null when the activity or its controller is
        // missing.
        if (getMainActivity() != null && getMainActivity().getController() != null)
            return getMainActivity().getController();
        else
            return null;
    }

    public void callDriver() {
        // With a network, this asks the API for a secure call on the cached travel id, shows a
        // toast on success and falls back to the dialer on error while the activity is still
        // reachable. Without a network it dials directly. When getCallHelper returns null, nothing
        // happens.
        if (App.getInstance().getNetworkMonitor().isNetworkConnected()) {

            if (getCallHelper() != null) {
                getCallHelper().requestSecureCall(cache.getTravelId(),
                        travelInfo.driverPhone.startsWith("98") &&
                                travelInfo.driverPhone.length() >= 10 ?
                                "+" + travelInfo.driverPhone : travelInfo.driverPhone,
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(Object... objects) {
                                if (getMainActivity() != null)
                                    getMainActivity().showToast(UiHelper.getCachedString(R.string.waitingForCall));
                            }

                            @Override
                            public void onError(String error) {
                                if (getMainActivity() != null)
                                    dialDriver();
                            }
                        });
            }
        } else {
            dialDriver();
        }
    }


    public void dialDriver() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
        // without the user.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + (travelInfo.driverPhone.startsWith("98") &&
                travelInfo.driverPhone.length() >= 10 ?
                "+" + travelInfo.driverPhone : travelInfo.driverPhone)));
        // Start the dialer intent
        getMainActivity().startActivity(dialIntent);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because Conductor adds the returned view to the container itself.
        rootView = inflater.inflate(R.layout.travel_popup_top_layout, container, false);
        // Binding here runs before BaseFragment.onCreateView calls registerEventBus, which is what
        // lets setupViews use the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void registerEventBus(View view) {
        // Registration comes first, then the views are filled and the listeners attached; because
        // this runs for each new view, listeners are rebuilt whenever the view is recreated.
        super.registerEventBus(view);
        setupViews();
        setupClickListeners();
    }

    /**
     * Sets the pay button's text, enabled flag and visibility for the taxi_confirmed and
     * travel_started states, and leaves the button untouched for any other or null state. fullCost
     * and discountValue matter only in the wallet comparisons. canCancel is read only in the
     * non-delivery wallet branch of travel_started, while the delivery branches read
     * MainActivity.canCancel.
     */
    public void updatePayButton(String type, int fullCost, int discountValue, boolean canCancel) {
        /*
         CHECKS IF THE STATE IS TAXI CONFIRMED OR TRAVEL STARTED
          AND APPLY THE CHANGES TO THE VIEWS
         */

        if (cache.getTravelState() != null && cache.getTravelState().equalsIgnoreCase("taxi_confirmed")) {
            // Enabled by default in this state; only the delivery canCancel and cash cases turn it
            // off.
            bottom_travel_popup_pay_btn.setEnabled(true);
            if (getMainActivity().selectedService.getType().equals("delivery")) {
                if (getMainActivity().canCancel) {
                    bottom_travel_popup_pay_btn.setText(R.string.payment_reciever_pay_btn_txt);
                    bottom_travel_popup_pay_btn.setEnabled(false);
                } else if (type.equalsIgnoreCase("cash")) {
                    bottom_travel_popup_pay_btn.setEnabled(false);
                    bottom_travel_popup_pay_btn.setText(R.string.cash_pay_btn_txt);
                } else if (type.equalsIgnoreCase("wallet")) {
                    bottom_travel_popup_pay_btn.setEnabled(true);
                    // The wallet covers the net cost when the balance is at least fullCost −
                    // discountValue. A balance of 30000 against 40000 − 10000 picks the bigger
                    // text, and 29999 picks the smaller one.
                    if (cache.getWallet() >=
                            (fullCost - discountValue)) {

                        bottom_travel_popup_pay_btn.setText(R.string.wallet_bigger_pay_btn_txt);

                    } else {
                        bottom_travel_popup_pay_btn.setText(R.string.wallet_smaller_pay_btn_txt);
                    }
                }
            } else if (type.equalsIgnoreCase("wallet")) {
                if (cache.getWallet() >= Integer.valueOf(fullCost) -
                        discountValue) {

                    bottom_travel_popup_pay_btn.setText(R.string.wallet_bigger_pay_btn_txt);

                } else {
                    bottom_travel_popup_pay_btn.setText(R.string.wallet_smaller_pay_btn_txt);
                }
            } else {
                bottom_travel_popup_pay_btn.setText(R.string.wallet_bigger_pay_btn_txt);
            }

        } else if (cache.getTravelState() != null && cache.getTravelState().equalsIgnoreCase("travel_started")) {
            // Visibility is set only in this state; under taxi_confirmed the button keeps whatever
            // visibility the layout or an earlier call left.
            bottom_travel_popup_pay_btn.setVisibility(View.VISIBLE);
            if (getMainActivity().selectedService.getType().equals("delivery")) {
                // Disabled first, and enabled again only once canCancel is false.
                bottom_travel_popup_pay_btn.setEnabled(false);
                if (getMainActivity().canCancel) {
                    bottom_travel_popup_pay_btn.setText(R.string.payment_reciever_pay_btn_txt);
                } else {
                    bottom_travel_popup_pay_btn.setText(R.string.reciept_pay_btn_txt);
                    bottom_travel_popup_pay_btn.setEnabled(true);
                }

            } else if (type.equalsIgnoreCase("wallet")) {
                // When true, the button shows the receipt text instead of a wallet comparison.
                if (!canCancel) {
                    if (cache.getWallet() >=
                            (fullCost - discountValue)) {

                        bottom_travel_popup_pay_btn.setText(R.string.wallet_bigger_pay_btn_txt);

                    } else {
                        bottom_travel_popup_pay_btn.setText(R.string.wallet_smaller_pay_btn_txt);
                    }
                } else {
                    bottom_travel_popup_pay_btn.setText(R.string.reciept_pay_btn_txt);
                }
            } else {
                bottom_travel_popup_pay_btn.setText(R.string.wallet_bigger_pay_btn_txt);
            }
        }
    }

    @Override
    public void onUiEvents(UiEvent event) {
        super.onUiEvents(event);
        // Tags not listed here are ignored.
        switch (event.tag) {
            case "update_discount_value": //Update the taxi cost
                // A zero discount shows defaultCost unchanged; otherwise the text is costResult
                // minus discountValue, so 40000 − 10000 shows 30000. The cost view is not
                // null-checked, so this event must arrive while the views are bound.
                if (getMainActivity().discountValue != 0) {
                    bottom_travel_popup_cost_txt.setText(String.valueOf(getMainActivity().costResult
                            - getMainActivity().discountValue));
                } else {
                    bottom_travel_popup_cost_txt.setText(String.valueOf(getMainActivity().defaultCost));
                }

                break;

            case "update_travelPopUp_values":
                // Replaces the whole TravelInfo before the rebuild, so every part of the panel
                // reflects the new snapshot.
                travelInfo = event.listener;
                updateViews();
                break;
            case "travel_PopUp_btn_UiChanger":
                // Takes payment type, cost, discount and discount flag from the event's session,
                // not from travelInfo or MainActivity.
                updatePayButton(event.session.getPaymentType(), event.session.getCost(), event.session.getDiscount(), event.session.hasDiscount());
                break;
        }
    }
}
