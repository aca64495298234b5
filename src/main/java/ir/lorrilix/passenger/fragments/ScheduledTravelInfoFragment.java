/*
 * Shows the details of one scheduled trip from the fragment's argument Bundle, and lets the
 * passenger cancel the trip or, while it is still customer-reserved, change its date. onAttach
 * injects the presenter, adapter and Picasso and caches the host activity. onActivityCreated then
 * binds the views, sets up the options list, fills the views in bindTravel and wires the buttons.
 * The state and reservation fields that bindTravel saves are read later by the more-button menu
 * and the dialogs it opens. The closing paths (onLoadEnd, refreshScheduled and onDestroyView)
 * dismiss the popup menu and the date dialog, which the fragment keeps in fields.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.adapters.TravelInfoAdapter2;
import app.api.ApiService;
import app.di.component.ScheduledTravelInfoComponent;
import app.di.module.ScheduledTravelInfoModule;
import app.model.ServiceItem;
import app.preferences.AppPreferences;
import app.presenter.ScheduledTravelPresenter;
import app.repo.ViewRegistry;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.ChangeDateDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.lorrilix.passenger.utils.SpaceItemDecoration;
import ir.qteam.easytaxi.passenger.R;

import javax.inject.Inject;

public class ScheduledTravelInfoFragment extends SlideFragment {


    @BindView(R.id.scheduled_travel_info_back_btn)
    ImageView scheduled_travel_info_back_btn;
    @BindView(R.id.scheduled_travel_info_more_btn)
    ImageView scheduled_travel_info_more_btn;
    @BindView(R.id.scheduled_travel_info_driver_avatar)
    ImageView scheduled_travel_info_driver_avatar;
    @BindView(R.id.scheduled_travel_info_driver_name)
    BoldTextView scheduled_travel_info_driver_name;
    @BindView(R.id.scheduled_travel_info_car_model)
    BoldTextView scheduled_travel_info_car_model;
    @BindView(R.id.scheduled_travel_info_date)
    BoldTextView scheduled_travel_info_date;
    @BindView(R.id.scheduled_travel_info_code_txt)
    BoldTextView scheduled_travel_info_code_txt;
    @BindView(R.id.scheduled_tlr_travel_status)
    BoldTextView scheduled_tlr_travel_status;
    @BindView(R.id.scheduled_travel_info_source)
    BoldTextView scheduled_travel_info_source;
    @BindView(R.id.scheduled_travel_info_destination)
    BoldTextView scheduled_travel_info_destination;
    @BindView(R.id.scheduled_travel_info_cost_txt)
    BoldTextView scheduled_travel_info_cost_txt;
    @BindView(R.id.scheduled_travel_info_discount_txt)
    BoldTextView scheduled_travel_info_discount_txt;
    @BindView(R.id.scheduled_travel_info_second_destination)
    BoldTextView scheduled_travel_info_second_destination;
    @BindView(R.id.bottom_travel_popup_car_base_line_pelak)
    View bottom_travel_popup_car_base_line_pelak;
    @BindView(R.id.travel_info_car_base_bike)
    BoldTextView btravel_info_car_base_bike;
    @BindView(R.id.travel_info_car_code_txt)
    BoldTextView travel_info_car_code_txt;
    @BindView(R.id.travel_info_car_base_txt)
    BoldTextView travel_info_car_base_txt;
    @BindView(R.id.travel_ist_row_second_destination)
    FrameLayout travel_list_row_second_destination;
    @BindView(R.id.scheduled_travel_info_delivey_detail)
    BoldTextView scheduled_travel_info_delivey_detail;
    @BindView(R.id.scheduled_travel_info_service_type_txt)
    BoldTextView scheduled_travel_info_service_type_txt;
    @BindView(R.id.scheduled_travel_info_finding_driver)
    BoldTextView scheduled_travel_info_finding_driver;
    @BindView(R.id.scheduled_travel_info_options_list)
    RecyclerView optionsRecyclerView;
    @BindView(R.id.schedulesTravelInfoParent)
    FrameLayout schedulesTravelInfoParent;
    @BindView(R.id.scheduled_travel_info_driver_detail)
    FrameLayout scheduled_travel_info_driver_detail;


    private Unbinder unbinder;
    /**
     * Filled from the arguments in bindTravel. travelId goes to the cancel request, and together
     * with the reservation bounds and the split schedule date and time it also goes to
     * ChangeDateDialog.
     */
    private String travelId = "";
    /**
     * Trip state from the arguments. The more button reads it when clicked, not when the fragment
     * is bound, so the menu reflects the state at click time.
     */
    public String state = "";
    private String minReservationDate = "";
    private String maxReservationDate = "";
    private String minReservationTime = "";
    private String reservationMessage = "";
    private String scheduleDate = "";
    private String scheduleTime = "";

    AppPreferences preferences;


    @Inject
    public ApiService api;

    @Inject
    Picasso picasso;
    /**
     * Kept so that refreshScheduled, onLoadEnd and onDestroyView can dismiss a menu that is still
     * open.
     */
    PopupMenu popupMenu;
    @Inject
    public ScheduledTravelPresenter presenter;
    /**
     * Held so that it can be dismissed from outside; onDestroyView sets it back to null.
     */
    public ChangeDateDialog changeDateDialog;
    View rootView;
    /**
     * Cached in onAttach, so getDrawerActivity still has a host when getActivity would not.
     */
    private DrawerActivity drawerActivity;


    /**
     * Built by showReceiverDialog only for delivery and truck services. It stays null otherwise,
     * and the delivery-detail tap checks for that.
     */
    private Dialog receiverDialog;
    @Inject
    TravelInfoAdapter2 adapter;

    /**
     * Lays the trip options out in one horizontal row, spaced by SpaceItemDecoration. bindTravel
     * later either fills the adapter or hides the list.
     */
    private void setupRecycler() {

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getDrawerActivity(), LinearLayoutManager.HORIZONTAL, false);
        optionsRecyclerView.setLayoutManager(linearLayoutManager);
        optionsRecyclerView.setHasFixedSize(true);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(getDrawerActivity(), 10, 0, 10, 0);
        optionsRecyclerView.addItemDecoration(spaceItemDecoration);
        optionsRecyclerView.setAdapter(adapter);

    }


    private void setupClickListeners() {

        scheduled_travel_info_back_btn.setOnClickListener(v -> getDrawerActivity().onBackPressed());

        // A new PopupMenu is built on every click, and its menu resource is chosen from state at
        // that moment. Only "customer_reserved" gets the menu that carries the change-date item.
        scheduled_travel_info_more_btn.setOnClickListener(v -> {
            popupMenu = new PopupMenu(getDrawerActivity(), scheduled_travel_info_more_btn);
            if (state.equalsIgnoreCase("customer_reserved"))
                popupMenu.getMenuInflater().inflate(R.menu.menu_scheduled_with_chanege_date, popupMenu.getMenu());
            else
                popupMenu.getMenuInflater().inflate(R.menu.menu_schedule_without_change_date, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {

                    // The dialog receives this fragment along with the travel id, reservation
                    // limits, message, and current schedule date and time that bindTravel saved.
                    case R.id.action_change_time:
                        changeDateDialog = new ChangeDateDialog(getDrawerActivity(), getFragmentManager(), this, travelId, minReservationTime, maxReservationDate,
                                minReservationDate, reservationMessage, scheduleDate, scheduleTime);
                        changeDateDialog.show();
                        break;

                    // Cancelling asks for confirmation first; the request itself is sent only from
                    // the confirm dialog's Ok button.
                    case R.id.action_cancel:
                        showCancelDialog();
                        break;
                }
                return true;
            });

            popupMenu.show();
        });
    }

    /**
     * Copies the trip from the argument Bundle into the views and saves the fields the menu needs
     * later. With no arguments it closes the screen through onLoadEnd instead. Most keys are read
     * without null checks, so the caller must supply all of them.
     */
    private void bindTravel(Bundle bundle) {

        if (bundle != null) {
            state = bundle.getString("state");
            // The avatar URL is the server base, then "/", then the avatar path. RGB_565 uses two
            // bytes per pixel, and the grey circle shows until the image loads.
            RequestCreator creator = picasso.load(App.serverUrl + "/" + bundle.getString("driver_avatar"));
            creator.fit();
            creator.centerCrop();
            creator.config(Bitmap.Config.RGB_565);
            creator.placeholder(R.drawable.grey_circle);
            creator.into(scheduled_travel_info_driver_avatar);

            travelId = bundle.getString("travel_id");
            minReservationDate = bundle.getString("min_reservation_date");
            reservationMessage = bundle.getString("reservation_message");
            minReservationTime = bundle.getString("min_reservation_time");
            maxReservationDate = bundle.getString("max_reservation_date");
            // schedule_date must contain a space. The part before the first space becomes
            // scheduleDate and the part after it becomes scheduleTime, while the full string is
            // shown as is.
            scheduleDate = bundle.getString("schedule_date").split(" ")[0];
            scheduleTime = bundle.getString("schedule_date").split(" ")[1];
            scheduled_travel_info_date.setText(bundle.getString("schedule_date"));
            scheduled_travel_info_driver_name.setText(UiHelper.getCachedString(R.string.driver) + " " + bundle.getString("driver_name"));
            scheduled_travel_info_car_model.setText(UiHelper.getCachedString(R.string.car) + bundle.getString("car_model"));
            scheduled_travel_info_code_txt.setText(bundle.getString("travel_code"));
            scheduled_tlr_travel_status.setText(UiHelper.getCachedString(R.string.reserved));
            scheduled_travel_info_source.setText(UiHelper.getCachedString(R.string.origin) + bundle.getString("source_place"));


            // Driver details are shown only in the two states below. Any other state shows the
            // finding-driver message instead.
            if (state.trim().equalsIgnoreCase("taxi_picked_travel") || state.equalsIgnoreCase("taxi_notified")) {
                scheduled_travel_info_driver_detail.setVisibility(View.VISIBLE);
                scheduled_travel_info_finding_driver.setVisibility(View.GONE);
            } else {
                scheduled_travel_info_driver_detail.setVisibility(View.GONE);
                scheduled_travel_info_finding_driver.setVisibility(View.VISIBLE);
            }

            // A missing or empty options list hides the row rather than showing an empty list.
            if (bundle.getParcelableArrayList("options") == null || bundle.getParcelableArrayList("options").size() == 0) {
                optionsRecyclerView.setVisibility(View.GONE);
            } else {
                optionsRecyclerView.setVisibility(View.VISIBLE);
                adapter.setItems(bundle.getParcelableArrayList("options"));
            }
            // An empty second destination hides its row. The key must be present, because
            // equalsIgnoreCase is called on its value.
            if (!bundle.getString("second_destination_place").equalsIgnoreCase("")) {
                scheduled_travel_info_second_destination.setText(UiHelper.getCachedString(R.string.secondDestination1) + bundle.getString("second_destination_place"));
                travel_list_row_second_destination.setVisibility(View.VISIBLE);
            } else {
                travel_list_row_second_destination.setVisibility(View.GONE);
            }
            // Matches "delivery" and any type containing "truck", such as "truck" and
            // "tank_truck". The receiver dialog is built here but is shown only when the
            // delivery-detail view is tapped.
            if (bundle.getString("service_type").equals("delivery") || bundle.getString("service_type").contains("truck")) {
                showReceiverDialog(bundle.getString("full_name"), bundle.getString("phonenumber"), bundle.getString("address"), bundle.getString("info"));
                scheduled_travel_info_delivey_detail.setVisibility(View.VISIBLE);
            } else
                scheduled_travel_info_delivey_detail.setVisibility(View.GONE);

            // A ServiceItem in the arguments names the service directly; otherwise getServiceName
            // maps the raw service type to a label.
            if (bundle.getParcelable("service_info") != null) {
                ServiceItem serviceItem = bundle.getParcelable("service_info");
                scheduled_travel_info_service_type_txt.setText(serviceItem.getName());
            } else
                scheduled_travel_info_service_type_txt.setText(getServiceName(bundle.getString("service_type")));
            scheduled_travel_info_destination.setText(UiHelper.getCachedString(R.string.destination) + bundle.getString("Destination_place"));
            scheduled_travel_info_cost_txt.setText(bundle.getString("total_value") + " ت ");
            // When a discount applies, the undiscounted cost is shown struck through next to
            // total_value. For example, cost "50000" and total_value "45000" show "45000 ت" and a
            // struck "50000 ت". If cost does not parse as an int, it shows as 0.
            if (!bundle.getString("discount_amount").equals("0")) {
                int cost = 0;
                try {
                    cost = Integer.parseInt(bundle.getString("cost"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                scheduled_travel_info_discount_txt.setVisibility(View.VISIBLE);
                scheduled_travel_info_discount_txt.setText(cost + " ت");
                scheduled_travel_info_discount_txt.setPaintFlags(scheduled_travel_info_discount_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                scheduled_travel_info_discount_txt.setVisibility(View.GONE);
            }
            // Plate views are filled only when a car code exists. For plate type "delivery", the
            // bike view shows car_code and the code view shows car_code_base. Other plate types
            // show car_code_base in the base view and car_code split by spaces.
            if (bundle.getString("car_code") != null) {
                travel_info_car_base_txt.setText("" + bundle.getString("car_code_base"));
                String carCode = bundle.getString("car_code");
                if (bundle.getString("car_plate_type").equals("delivery")) {
                    travel_info_car_base_txt.setVisibility(View.GONE);
                    bottom_travel_popup_car_base_line_pelak.setVisibility(View.GONE);
                    btravel_info_car_base_bike.setVisibility(View.VISIBLE);
                    travel_info_car_code_txt.setText(bundle.getString("car_code_base") + "");
                    btravel_info_car_base_bike.setText(carCode);
                } else {
                    travel_info_car_base_txt.setVisibility(View.VISIBLE);
                    bottom_travel_popup_car_base_line_pelak.setVisibility(View.VISIBLE);
                    btravel_info_car_base_bike.setVisibility(View.GONE);

                    // The two inserts turn "12A34567" into "12A 34567", then insert again at index
                    // 5 of that result to give "12A 3 4567". car_code needs at least four
                    // characters for the second insert.
                    StringBuilder carCodeBuilder = new StringBuilder(carCode);
                    carCodeBuilder.insert(3, " ");
                    carCodeBuilder.insert(5, " ");
                    travel_info_car_code_txt.setText(carCodeBuilder);
                }
            }
            // receiverDialog is null for non-delivery trips, so the tap does nothing then.
            scheduled_travel_info_delivey_detail.setOnClickListener(v -> {
                if (receiverDialog != null) {
                    receiverDialog.show();

                }
            });
        } else {
            onLoadEnd();
        }

    }


    /**
     * Only inflates the layout. Binding waits for onActivityCreated, which uses the saved
     * rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scheduled_travel_info, container, false);
        return rootView;

    }

    /**
     * The screen is being closed: the scheduled list takes clicks again, and the open menu and
     * date dialog are closed.
     */
    public void refreshScheduled() {
        ViewRegistry.getInstance().cancelScheduled();
        if (popupMenu != null)
            popupMenu.dismiss();
        dismissChangeDateDialog();
    }

    /**
     * Dismisses only while the host is not finishing. Any exception is ignored, such as one thrown
     * when a detached fragment has no activity.
     */
    public void dismissChangeDateDialog() {

        try {
            if (changeDateDialog != null && !getDrawerActivity().isFinishing())
                changeDateDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Falls back to getActivity until onAttach has stored the host.
     */
    public DrawerActivity getDrawerActivity() {
        return (DrawerActivity) (drawerActivity == null ? getActivity() : drawerActivity);
    }


    /**
     * Asks for confirmation in a non-cancelable, untitled dialog on a transparent background, so
     * only the Ok and Cancel areas close it. Ok dismisses the dialog first and then asks the
     * presenter to cancel this travelId.
     */
    public void showCancelDialog() {
        Dialog qdialog = new Dialog(getDrawerActivity());
        qdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qdialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        qdialog.setContentView(R.layout.question_travel_dialog);
        qdialog.setCancelable(false);
        BoldTextView txtMessage = qdialog.findViewById(R.id.qtd_message_txt);
        BoldTextView qtdTitle = qdialog.findViewById(R.id.qtd_title);
        qtdTitle.setText(UiHelper.getLanguageLocale());
        BoldTextView txtOk = qdialog.findViewById(R.id.qtd_ok_txt);
        FrameLayout frmOk = qdialog.findViewById(R.id.qtd_ok);
        FrameLayout frmCancel = qdialog.findViewById(R.id.qtd_cancel);
        frmOk.setVisibility(View.VISIBLE);
        frmCancel.setVisibility(View.VISIBLE);
        qtdTitle.setText(UiHelper.getCachedString(R.string.attention));
        txtMessage.setText(UiHelper.getCachedString(R.string.cancelTravel));
        txtOk.setText(UiHelper.getCachedString(R.string.yes));

        frmOk.setOnClickListener(v -> {
            qdialog.dismiss();
            presenter.cancelTravel(travelId);
        });
        frmCancel.setOnClickListener(v -> qdialog.dismiss());

        qdialog.show();
    }

    /**
     * Pops the replaceable fragments, shows the travel list in their place under the tag
     * "travel_list_item", then shows a toast confirming the edit.
     */
    public void showEditSuccess() {
        getDrawerActivity().popReplaceableFragments();
        getDrawerActivity().showFragment(new ParentTravelListFragment(), "travel_list_item", false, null);
        App.getInstance().showToast(UiHelper.getCachedString(R.string.editSuccessfully), getDrawerActivity());
    }

    /**
     * Injection happens here, before any view work, because onActivityCreated and bindTravel use
     * the injected adapter and Picasso.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.drawerActivity = (DrawerActivity) activity;
        ScheduledTravelInfoComponent.builder()
                .module(new ScheduledTravelInfoModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build().inject(this);
    }

    /**
     * Order matters here: the views must be bound before setupRecycler and bindTravel touch them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        setupRecycler();
        bindTravel(getArguments());
        schedulesTravelInfoParent.setOnClickListener(v -> {
            // Swallows clicks so they don't fall through to the views behind
        });
        setupClickListeners();
    }

    /**
     * Maps a raw service type to its label, and an unknown type falls back to the normal-service
     * label. type must not be null, because switching on a null String throws.
     */
    public String getServiceName(String type) {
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
     * The popup and the date dialog are closed before the views are unbound. changeDateDialog is
     * cleared so later dismiss calls skip it, and unbind then nulls every bound view field.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();//This called when view destroyed.but fragment not

        if (popupMenu != null)
            popupMenu.dismiss();

        if (changeDateDialog != null) {
            if (changeDateDialog.isShowing())
                changeDateDialog.dismiss();
            changeDateDialog = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * bindTravel calls this when there are no arguments. It makes the same ViewRegistry call as
     * refreshScheduled, calls close, and dismisses any open popup menu.
     */
    @Override
    public void onLoadEnd() {
        // Every failure here is ignored, so a failed pop does not stop the popup from being
        // dismissed.
        try {
            ViewRegistry.getInstance().cancelScheduled();
            close();
            if (popupMenu != null)
                popupMenu.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the receiver dialog without showing it. The delivery-detail tap shows it, and its Ok
     * button dismisses it.
     */
    public void showReceiverDialog(String name, String phoneNumber, String address, String info) {
        receiverDialog = new Dialog(getDrawerActivity());
        receiverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        receiverDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        receiverDialog.setContentView(R.layout.receiver_dialog);
        BoldTextView receiver_name = receiverDialog.findViewById(R.id.reciver_dialog_fullname);
        BoldTextView receiver_phonenumber = receiverDialog.findViewById(R.id.reciver_dialog_phonenumber);
        BoldTextView receiver_address = receiverDialog.findViewById(R.id.reciver_dialog_address);
        BoldTextView receiver_info = receiverDialog.findViewById(R.id.reciver_dialog_info);
        AppCompatImageView infoIcon = receiverDialog.findViewById(R.id.infoIcon);
        receiver_name.setText(name);
        receiver_phonenumber.setText(phoneNumber);
        receiver_address.setText(address);
        // The info row and its icon are made visible only when info is non-null and non-empty.
        if (info != null && !info.equals("")) {
            infoIcon.setVisibility(View.VISIBLE);
            receiver_info.setVisibility(View.VISIBLE);
            receiver_info.setText(info);
        }
        BoldTextView okBtn = receiverDialog.findViewById(R.id.rd_ok_btn);
        okBtn.setOnClickListener(v -> {

            if (receiverDialog != null)
                receiverDialog.dismiss();
        });
    }
}
