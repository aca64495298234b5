/*
 * Shows the details of one past travel, every value read from the fragment's arguments Bundle:
 * driver and car plate, route, options, status, cost and payment, plus a receiver dialog for
 * delivery and truck services. onAttach keeps the host DrawerActivity and injects the fields,
 * onCreateView inflates and keeps rootView, and onActivityCreated binds the views against it,
 * attaches the options adapter, fills the views in bindTravelInfo and then wires the clicks.
 * onDestroyView dismisses the receiver dialog and unbinds the views. With no arguments, or through
 * onLoadEnd, the screen closes via onDestroyOptionsMenu, which pops the fragment back stack.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.core.content.ContextCompat;

import app.adapters.TravelInfoAdapter;
import app.di.component.TravelInfoComponent;
import app.di.module.TravelInfoFragmentModule;
import app.model.ServiceItem;
import app.preferences.AppPreferences;
import app.presenter.TravelInfoPresenter;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.lorrilix.passenger.utils.SpaceItemDecoration;
import ir.qteam.easytaxi.passenger.R;

import javax.inject.Inject;

public class TravelInfoFragment extends SlideFragment {

    private DrawerActivity drawerActivity;
    private Unbinder unbinder;

    @Inject
    Picasso picasso;

    @BindView(R.id.travel_info_parent)
    FrameLayout travelInfoParent;
    @BindView(R.id.optionsRecyclerView)
    RecyclerView optionsRecyclerView;
    /**
     * Filled in bindTravelInfo only when the arguments carry a non-empty "options" list; it is
     * attached to optionsRecyclerView before that, in setupOptionsList.
     */
    @Inject
    TravelInfoAdapter optionsAdapter;
    @Inject
    AppPreferences presenter;
    @BindView(R.id.travel_info_driver_image)
    AppCompatImageView travel_info_driver_image;
    @BindView(R.id.btravel_info_car_base_bike)
    BoldTextView btravel_info_car_base_bike;
    @BindView(R.id.travel_info_car_base_txt)
    BoldTextView travel_info_car_base_txt;
    @BindView(R.id.travel_info_car_code_txt)
    BoldTextView travel_info_car_code_txt;
    @BindView(R.id.travel_info_driver_car_name)
    BoldTextView travel_info_driver_car_name;
    @BindView(R.id.travel_info_driver_name)
    BoldTextView travel_info_driver_name;
    @BindView(R.id.travel_info_date_time_txt)
    BoldTextView travel_info_date_time_txt;
    @BindView(R.id.travelRowHeaderFrameLayout)
    FrameLayout travelRowHeaderFrameLayout;
    @BindView(R.id.travel_info_travel_code_txt)
    BoldTextView travel_info_travel_code_txt;
    @BindView(R.id.travel_info_popup_options_layout)
    LinearLayout travel_info_popup_options_layout;
    @BindView(R.id.travel_info_popup_hasoverload_btn)
    FrameLayout travel_info_popup_hasoverload_btn;
    @BindView(R.id.travel_info_popup_hasoverload_btn_txt)
    BoldTextView travel_info_popup_hasoverload_btn_txt;
    @BindView(R.id.travel_info_popup_hasoverload_img)
    AppCompatImageView travel_info_popup_hasoverload_img;
    @BindView(R.id.travel_info_popup_airconditioner_btn)
    FrameLayout travel_info_popup_airconditioner_btn;
    @BindView(R.id.travel_info_popup_airconditioner_btn_txt)
    BoldTextView travel_info_popup_airconditioner_btn_txt;
    @BindView(R.id.travel_info_popup_airconditioner_img)
    AppCompatImageView travel_info_popup_airconditioner_img;
    @BindView(R.id.travel_info_popup_stop_time_btn)
    FrameLayout travel_info_popup_stop_time_btn;
    @BindView(R.id.travel_info_popup_stop_time_btn_txt)
    BoldTextView travel_info_popup_stop_time_btn_txt;
    @BindView(R.id.travel_info_popup_stop_time_img)
    AppCompatImageView travel_info_popup_stop_time_img;
    @BindView(R.id.travel_info_popup_is_two_way_btn_txt)
    BoldTextView travel_info_popup_is_two_way_btn_txt;
    @BindView(R.id.travel_info_popup_is_two_way_img)
    AppCompatImageView travel_info_popup_is_two_way_img;
    @BindView(R.id.travel_info_popup_discount_code_txt)
    BoldTextView travel_info_popup_discount_code_txt;
    @BindView(R.id.travel_info_popup_discount_code_img)
    AppCompatImageView travel_info_popup_discount_code_img;
    @BindView(R.id.travel_info_source_txt)
    BoldTextView travel_info_source_txt;
    @BindView(R.id.circle3)
    AppCompatImageView circle3;
    @BindView(R.id.travel_info_second_destination_txt)
    BoldTextView travel_info_second_destination_txt;
    @BindView(R.id.travel_ist_row_second_destination)
    FrameLayout travel_ist_row_second_destination;
    @BindView(R.id.travel_info_delivey_detail)
    BoldTextView travel_info_delivey_detail;
    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;

    @BindView(R.id.travel_ist_row_destination_value)
    BoldTextView travel_ist_row_destination_value;
    @BindView(R.id.travel_info_pay_type_txt)
    BoldTextView travel_info_pay_type_txt;
    @BindView(R.id.travel_info_cost_txt)
    BoldTextView travel_info_cost_txt;
    @BindView(R.id.travel_info_discount_txt)
    BoldTextView travel_info_discount_txt;

    @BindView(R.id.tlr_travel_status)
    BoldTextView tlr_travel_status;
    @BindView(R.id.travel_info_service_type_txt)
    BoldTextView travel_info_service_type_txt;
    @BindView(R.id.travel_info_back_btn)
    ImageView travel_info_back_btn;
    @BindView(R.id.bottom_travel_popup_car_base_line_pelak)
    View bottom_travel_popup_car_base_line_pelak;

    @Inject
    TravelInfoPresenter helper;
    /**
     * Built by showReceiverDialog only when the service type is "delivery" or contains "truck";
     * otherwise it stays null, and onDestroyView sets it back to null, so every use checks for
     * null first.
     */
    private Dialog receiverDialog;

    public TravelInfoFragment() {
    }

    /**
     * Kept from onCreateView because onActivityCreated binds the annotated view fields against it;
     * it is null before onCreateView runs.
     */
    View rootView;


    /**
     * Lays the options out in one horizontal row, not reversed, with a spacing decoration between
     * items; setHasFixedSize means adapter changes do not make the RecyclerView measure its own
     * size again.
     */
    private void setupOptionsList() {
        LinearLayoutManager llm = new LinearLayoutManager(getDrawerActivity(), LinearLayoutManager.HORIZONTAL, false);
        optionsRecyclerView.setLayoutManager(llm);
        optionsRecyclerView.setHasFixedSize(true);
        optionsRecyclerView.addItemDecoration(new SpaceItemDecoration(getDrawerActivity(), 10, 0, 10, 0));
        optionsRecyclerView.setAdapter(optionsAdapter);
    }

    private void setupClickListeners() {
        // An empty listener still makes the root clickable, so touches on it are consumed here
        // rather than reaching views lying beneath the fragment.
        travelInfoParent.setOnClickListener(v -> {

        });
        travel_info_back_btn.setOnClickListener(v -> getDrawerActivity().onBackPressed());
        // The detail view is only visible for delivery and truck services, which are also the only
        // cases where receiverDialog gets built.
        travel_info_delivey_detail.setOnClickListener(view -> {
            if (receiverDialog != null) {
                receiverDialog.show();
            }
        });
    }

    /**
     * Reads each field from the arguments by key and writes it to its bound view; the steps are
     * independent except that cost text, pay type visibility and plate text may be set once and
     * then overwritten further down, so later steps win.
     */
    private void bindTravelInfo(Bundle bundle) {
        if (bundle != null) {
            // The avatar path is appended to the server URL with a slash, so "a.png" loads from
            // serverUrl + "/a.png"; the grey circle shows until the load finishes, and fit with
            // centerCrop scales the image to the view's measured size.
            RequestCreator creator = picasso.load(App.serverUrl + "/" + bundle.getString("driver_avatar"));

            creator.fit();
            creator.centerCrop();
            // RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves
            // memory for the avatar bitmap.
            creator.config(Bitmap.Config.RGB_565);
            creator.placeholder(R.drawable.grey_circle);
            creator.into(travel_info_driver_image);

            travel_info_car_base_txt.setText("" +
                    bundle.getString("car_code_base"));
            travel_info_car_code_txt.setText(bundle.getString("car_code"));
            travel_info_driver_car_name.setText(bundle.getString("car_model"));
            String source_lat = bundle.getString("sourceLat");
            String source_long = bundle.getString("sourceLan");
            String des_lat =
                    bundle.getString("Destination_lat");
            String des_long =
                    bundle.getString("Destination_lan");
            String second_des_lat =
                    bundle.getString("second_destination_lat");
            String second_des_long =
                    bundle.getString("second_destination_lan");
            setMapImage(bundle.getString("map_image"));
            travel_info_driver_name.setText(bundle.getString("driver_name"));
            travel_info_date_time_txt.setText(bundle.getString("date_time"));


            // The travel counts as successful only when "is_success" contains none of the four
            // cached failure or cancel strings; if it contains, say, the driver-cancel string, the
            // header turns the unsuccessful color, the raw status text is shown and the pay type
            // is hidden.
            if (!bundle.getString("is_success").contains(UiHelper.getCachedString(R
                    .string.unsuccess)) &&
                    !bundle.getString("is_success").contains(UiHelper.getCachedString(R
                            .string.customerCanceled)) &&
                    !bundle.getString("is_success").contains(UiHelper.getCachedString(R
                            .string.driverCanceled1)) &&
                    !bundle.getString("is_success").contains(UiHelper.getCachedString(R
                            .string.supportCanceled))) {
                travelRowHeaderFrameLayout.setBackgroundColor(getResources().getColor(R.color
                        .successColor));
                tlr_travel_status.setText(UiHelper.getCachedString(R.string.SuccessfulTravel));
                tlr_travel_status.setTextColor(getResources().getColor(R.color
                        .increaseCreditColor));
            } else {
                travelRowHeaderFrameLayout.setBackgroundColor(getResources().getColor(R.color.unsuccessColor));
                tlr_travel_status.setText(bundle.getString("is_success"));
                tlr_travel_status.setTextColor(getResources().getColor(R.color
                        .decreaseCreditColor));
                travel_info_pay_type_txt.setVisibility(View.GONE);
            }

            travel_info_travel_code_txt.setText(bundle.getString("travel_code"));


            // Three cases by the "options" list: non-empty fills the adapter and shows the row,
            // empty hides the row, and a missing list falls back to the separate boolean and
            // integer flags below.
            if (bundle.getParcelableArrayList("options") != null && bundle.getParcelableArrayList("options").size() != 0) {
                optionsRecyclerView.setVisibility(View.VISIBLE);
                optionsAdapter.setItems(bundle.getParcelableArrayList("options"));
            } else if (bundle.getParcelableArrayList("options") != null && bundle.getParcelableArrayList("options").size() == 0) {
                optionsRecyclerView.setVisibility(View.GONE);
            } else {
                // Each flag that is set turns its tile active (dark text, active icon) and reveals
                // the options layout; flags that are unset leave their tile as the layout defines
                // it, and if none is set the layout's own visibility is kept.
                if (bundle.getBoolean("is_airconditioner")) {
                    travel_info_popup_airconditioner_btn_txt.setText(UiHelper.getCachedString(R.string.air_condidator_on));
                    travel_info_popup_airconditioner_btn_txt.setTextColor(ContextCompat.getColor(getDrawerActivity(), R.color.textDarkColor));
                    travel_info_popup_airconditioner_img.setImageResource(R.drawable.ic_cooler_active);
                    travel_info_popup_options_layout.setVisibility(View.VISIBLE);
                }

                if (bundle.getBoolean("has_over_load")) {
                    travel_info_popup_hasoverload_btn_txt.setText(UiHelper.getCachedString(R.string.hasOverLoad));
                    travel_info_popup_hasoverload_btn_txt.setTextColor(ContextCompat.getColor(getDrawerActivity(), R.color.textDarkColor));
                    travel_info_popup_hasoverload_img.setImageResource(R.drawable.options_item_hasoverload_active);
                    travel_info_popup_options_layout.setVisibility(View.VISIBLE);
                }

                if (bundle.getBoolean("is_two_way")) {
                    travel_info_popup_is_two_way_btn_txt.setText(UiHelper.getCachedString(R.string.by_two_way_chooser_txt));
                    travel_info_popup_is_two_way_btn_txt.setTextColor(ContextCompat.getColor(getDrawerActivity(), R.color.textDarkColor));
                    travel_info_popup_is_two_way_img.setImageResource(R.drawable.ic_return_active);
                    travel_info_popup_options_layout.setVisibility(View.VISIBLE);
                }

                // A stop time is shown only when the integer "stop_time_value" is non-zero, and
                // the text then comes from the separate "stop_time" string.
                if (bundle.getInt("stop_time_value") != 0) {
                    travel_info_popup_stop_time_btn_txt.setText(bundle.getString("stop_time"));
                    travel_info_popup_stop_time_btn_txt.setTextColor(ContextCompat.getColor(getDrawerActivity(), R.color.textDarkColor));
                    travel_info_popup_stop_time_img.setImageResource(R.drawable.ic_wait_active);
                    travel_info_popup_options_layout.setVisibility(View.VISIBLE);
                }

                if (bundle.getBoolean("is_airconditioner")) {
                    travel_info_popup_airconditioner_btn_txt.setText(UiHelper.getCachedString(R.string.air_condidator_on));
                    travel_info_popup_airconditioner_btn_txt.setTextColor(ContextCompat.getColor(getDrawerActivity(), R.color.textDarkColor));
                    travel_info_popup_airconditioner_img.setImageResource(R.drawable.ic_cooler_active);
                    travel_info_popup_options_layout.setVisibility(View.VISIBLE);
                }

            }

            // An empty "second_destination_place" hides the whole second-destination row together
            // with its text and the third route dot; any other value shows all three.
            if (!bundle.getString("second_destination_place").equalsIgnoreCase("")) {
                travel_ist_row_second_destination.setVisibility(View.VISIBLE);
                travel_info_second_destination_txt.setVisibility(View.VISIBLE);
                travel_info_second_destination_txt.setText(bundle.getString("second_destination_place"));
                circle3.setVisibility(View.VISIBLE);
            } else {
                travel_info_second_destination_txt.setVisibility(View.GONE);
                travel_ist_row_second_destination.setVisibility(View.GONE);
                circle3.setVisibility(View.GONE);
            }
            // "contains" matches both "truck" and "tank_truck", so those and "delivery" get the
            // receiver dialog built now, ready to be shown from the detail view.
            if (bundle.getString("service_type").equals("delivery") || bundle.getString("service_type")
                    .contains("truck")) {
                showReceiverDialog(bundle.getString("full_name"), bundle.getString("phonenumber"), bundle
                        .getString("address"), bundle.getString("info"));
                travel_info_delivey_detail.setVisibility(View.VISIBLE);

            } else {
                travel_info_delivey_detail.setVisibility(View.GONE);

            }
            // A parcelable ServiceItem, when present, supplies the display name; only without it
            // is the name looked up from the "service_type" string.
            if (bundle.getParcelable("service_info") != null) {
                ServiceItem serviceItem = bundle.getParcelable("service_info");
                travel_info_service_type_txt.setText(serviceItem.getName());
            } else {
                travel_info_service_type_txt.setText(getServiceTypeName(bundle.getString("service_type")));
            }

            travel_info_source_txt.setText(bundle.getString("source_place"));
            travel_ist_row_destination_value.setText(bundle.getString("Destination_place"));

            // The check is case-insensitive, so "Wallet" also shows the credit string; any other
            // pay type shows the cash string.
            travel_info_pay_type_txt.setText(UiHelper.getCachedString(bundle
                    .getString("pay_type")
                    .equalsIgnoreCase("wallet") ? R.string.payCredit : R.string.payCash));
            travel_info_cost_txt.setText(bundle.getString("cost") + " ت");
            // Only the exact string "0" hides the discount; for example cost "50000" and
            // total_value "45000" show 45000 as the cost beside 50000 struck through.
            if (bundle.getString("discount_amount").equals("0")) {
                travel_info_discount_txt.setVisibility(View.GONE);
            } else {
                // If "cost" is not a plain integer, the exception is printed and costint stays 0,
                // so the struck-through text then reads 0.
                int costint = 0;
                try {
                    costint = Integer.parseInt(bundle.getString("cost"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                travel_info_discount_txt.setVisibility(View.VISIBLE);
                travel_info_discount_txt.setText(costint + " ت");
                // The cost paid, cost minus discount, stands beside the struck-through full cost.
                travel_info_cost_txt.setText(bundle.getString("total_value") + " ت");
                // Shown struck through
                travel_info_discount_txt.setPaintFlags(travel_info_discount_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // For the "delivery" plate type the base text and its separator line are hidden, the
            // bike view shows car_code and the code view shows car_code_base; every other plate
            // type shows the base and separator and hides the bike view.
            String mainCar = bundle.getString("car_code");
            if (bundle.getString("car_plate_type").equals("delivery")) {

                travel_info_car_base_txt.setVisibility(View.GONE);
                bottom_travel_popup_car_base_line_pelak.setVisibility(View.GONE);
                btravel_info_car_base_bike.setVisibility(View.VISIBLE);
                String truckBaseCar = bundle.getString("car_code_base");

                travel_info_car_code_txt.setText("" + truckBaseCar);
                btravel_info_car_base_bike.setText(mainCar);

            } else {
                travel_info_car_base_txt.setVisibility(View.VISIBLE);
                bottom_travel_popup_car_base_line_pelak.setVisibility(View.VISIBLE);
                btravel_info_car_base_bike.setVisibility(View.GONE);
                // Split the plate number into groups with spaces
                StringBuilder sb = new StringBuilder(mainCar);
                // The second insert counts the space already added, so "12345678" becomes "123
                // 45678" and then "123 4 5678"; car_code needs at least four characters or
                // StringBuilder.insert throws StringIndexOutOfBoundsException.
                sb.insert(3, " ");
                sb.insert(5, " ");
                travel_info_car_code_txt.setText(sb);


            }
        } else {
            // With no arguments nothing is bound, and onDestroyOptionsMenu() runs instead.
            onDestroyOptionsMenu();
        }
    }

    /**
     * The field set in onAttach(Activity) is preferred; before that it falls back to getContext(). Either way, a
     * host that is not a DrawerActivity throws ClassCastException on the cast.
     */
    public DrawerActivity getDrawerActivity() {
        if (drawerActivity == null) {
            return (DrawerActivity) getContext();
        } else {
            return (DrawerActivity) drawerActivity;
        }
    }

    /**
     * Runs before onCreateView and onActivityCreated, so picasso, the adapter and the other
     * injected fields are ready before bindTravelInfo uses them; the component is built from this
     * fragment's module and the application's app component.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        drawerActivity = (DrawerActivity) activity;

        TravelInfoComponent.builder()
                .travelInfoFragmentModule(new TravelInfoFragmentModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The binding must come first because each later step here reads bound view fields, and
        // the Unbinder kept here is the one onDestroyView releases.
        unbinder = ButterKnife.bind(this, rootView);
        // The adapter is attached before bindTravelInfo so the items it sets land on a
        // RecyclerView that already has its layout manager and adapter.
        setupOptionsList();
        bindTravelInfo(getArguments());
        setupClickListeners();

        ab_main_title.setText(UiHelper.getCachedString(R.string.travelInfo));
    }


    /**
     * Maps the service type string to its cached display string, for example "tank_truck" to the
     * tank-truck string; any type not listed falls back to the normal-services string.
     */
    public String getServiceTypeName(String type) {
        switch (type) {
            case "normal":
                return UiHelper.getCachedString(R.string.normalServices);
            case "truck":
                return UiHelper.getCachedString(R.string.truckServices);
            case "delivery":
                return UiHelper.getCachedString(R.string.peykServices);
            case "tank_truck":
                return UiHelper.getCachedString(R.string.tanlTruckServices);
            case "vip":
                return UiHelper.getCachedString(R.string.vipServices);
            case "lady":
                return UiHelper.getCachedString(R.string.ladyServices);
            default:
                return UiHelper.getCachedString(R.string.normalServices);
        }
    }

    /**
     * This pairs with the ButterKnife binding made in onActivityCreated; bound view fields must not be used
     * after it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed while the host is still alive so its window does not outlive this view, and
        // set to null so the click handlers' null checks see it as gone.
        if (receiverDialog != null) {
            receiverDialog.dismiss();
            receiverDialog = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyOptionsMenu() {

        // Pops this fragment off the host's back stack at once; any exception from the pop, such
        // as the IllegalStateException FragmentManager throws after state has been saved, is
        // swallowed so callers never see it.
        try {
            getDrawerActivity().getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception ignored) {

        }
    }

    /**
     * DrawerActivity's back (and this screen's back button) ends the screen through onLoadEnd: it is popped.
     */
    @Override
    public void onLoadEnd() {
        onDestroyOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // rootView is kept because onActivityCreated binds views against it. attachToRoot is false because the
        // container adds the view itself.
        rootView = inflater.inflate(R.layout.show_travel_info, container, false);
        return rootView;
    }

    /**
     * Builds the dialog and fills it but does not show it; it is shown later from the delivery
     * detail click, and each call replaces the previous dialog.
     */
    public void showReceiverDialog(String fullname, String phoneNumber, String address, String info) {

        receiverDialog = new Dialog(getDrawerActivity());
        // The title feature must be removed before setContentView, and the transparent decor lets
        // the layout's own background shape show through.
        receiverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        receiverDialog.getWindow().getDecorView().setBackgroundResource(android.R.color
                .transparent);

        receiverDialog.setContentView(R.layout.receiver_dialog);

        BoldTextView rd_txt_fullname = receiverDialog.findViewById(R.id.reciver_dialog_fullname);
        BoldTextView rd_txt_phonenumber = receiverDialog.findViewById(R.id.reciver_dialog_phonenumber);
        BoldTextView rd_txt_address = receiverDialog.findViewById(R.id.reciver_dialog_address);
        BoldTextView reciver_dialog_info = receiverDialog.findViewById(R.id.reciver_dialog_info);
        AppCompatImageView icon = receiverDialog.findViewById(R.id.infoIcon);


        rd_txt_fullname.setText(fullname);
        rd_txt_phonenumber.setText(phoneNumber);
        rd_txt_address.setText(address);
        // The info row and its icon are revealed only for a non-null, non-empty info string;
        // otherwise they keep the visibility the dialog layout gives them.
        if (info != null && !info.equals("")) {
            icon.setVisibility(View.VISIBLE);
            reciver_dialog_info.setVisibility(View.VISIBLE);
            reciver_dialog_info.setText(info);
        }
        BoldTextView okButton = receiverDialog.findViewById(R.id.rd_ok_btn);
        // The OK button only dismisses the dialog, so it stays built and can be shown again from
        // the detail view.
        okButton.setOnClickListener(v -> {
            if (receiverDialog != null) {
                receiverDialog.dismiss();
            }
        });
    }

    public void setMapImage(String url) {

    }
}
