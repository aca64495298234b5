/*
 * Shows the passenger's scheduled trips as rows and opens ScheduledTravelInfoFragment with a
 * Bundle of the trip's fields when one is tapped. The trip list is a static field, so every
 * adapter instance reads and appends to the same list. A new adapter empties it only when listType
 * is "1". The constructor creates a ScheduledTravelListPresenter with this adapter, the fragment,
 * "10" and the list type. Rows are appended through addItem, and showEndOfList tells the fragment
 * whether the list is empty or fully loaded. clickLock lets only the first tap open details, and
 * this class only ever raises it.
 */
package app.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.model.TravelsResponse;
import app.history.ScheduledTravelListPresenter;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class ScheduledTravelAdapter extends RecyclerView.Adapter<ScheduledTravelAdapter.ScheduledTravelHolder> {

    /**
     * Static, so the list outlives each adapter and fragment and is shared by all instances.
     */
    private static ArrayList<TravelsResponse.TravelDetail> travelItems = new ArrayList<>();
    private DrawerActivity activity;
    private ScheduledTravelListFragment fragment;
    /**
     * 0 lets a tap open details; the first tap raises it to 1 and later taps are ignored while it
     * stays above 0.
     */
    public int clickLock = 0;
    private int listType;

    public ScheduledTravelAdapter(DrawerActivity activity, ScheduledTravelListFragment fragment, RecyclerView recyclerView, String listType) {
        this.activity = activity;
        Picasso picasso = fragment.picasso;
        this.fragment = fragment;
        // listType must be a decimal integer string, or the constructor throws
        // NumberFormatException.
        this.listType = Integer.parseInt(listType);
        // Only list type 1 starts from an empty list; with any other type, rows already in the
        // shared list are kept and new ones are added after them.
        if (this.listType == 1)
            travelItems.clear();
        // The presenter is given this adapter and the fragment, and no reference to it is kept
        // here.
        new ScheduledTravelListPresenter(fragment, this, "10", listType, activity);
    }

    public void showEndOfList() {
        // Any exception from the fragment calls is caught and ignored, so this method never
        // throws.
        try {
            // An empty list shows the fragment's empty message; otherwise an end-of-list toast is
            // shown and the fragment's bottom refresh is turned off.
            if (travelItems.isEmpty()) {
                fragment.setEmptyMessageVisible(true);
                fragment.hideLoading();
            } else {
                App.getInstance().showToast(UiHelper.getCachedString(R.string.endOfList), activity);
                fragment.hideLoadingAndDisableBottomRefresh();
            }
        } catch (Exception ignored) {
        }
    }

    public class ScheduledTravelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        BoldTextView sourceText, destinationText, findingDriverText, secondDestinationText, driverNameText, codeText, dateText;
        BoldTextView costText;
        AppCompatImageView circleImage;
        private RelativeLayout headerLayout;

        ScheduledTravelHolder(View itemView, int position) {
            super(itemView);
            sourceText = itemView.findViewById(R.id.scheduled_travel_row_source);
            destinationText = itemView.findViewById(R.id.scheduled_travel_row_destination);
            findingDriverText = itemView.findViewById(R.id.scheduled_travel_row_finding_driver);
            secondDestinationText = itemView.findViewById(R.id.scheduled_travel_row_second_destination);
            driverNameText = itemView.findViewById(R.id.scheduled_travel_row_driverName);
            codeText = itemView.findViewById(R.id.scheduled_travel_row_code);
            dateText = itemView.findViewById(R.id.scheduled_travel_row_date);
            circleImage = itemView.findViewById(R.id.circle3);
            headerLayout = itemView.findViewById(R.id.travelRowHeaderFrameLayout);
            costText = itemView.findViewById(R.id.travelCostTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                // Read once for the later calls that use position; the getAdapterPosition calls in
                // between return the same value during this click.
                int position = getAdapterPosition();
                // The check and increment run on the main thread, so a second quick tap sees 1 and
                // is dropped.
                if (clickLock == 0) {
                    clickLock++;
                    Bundle bundle = new Bundle();
                    bundle.putString("min_reservation_date", travelItems.get(getAdapterPosition()).getMinReservationDateBoundary());
                    bundle.putString("max_reservation_date", travelItems.get(getAdapterPosition()).getMaxReservationDateBoundary());
                    bundle.putString("min_reservation_time", travelItems.get(getAdapterPosition()).getMinReservationTimeBoundary());
                    bundle.putString("reservation_message", travelItems.get(getAdapterPosition()).getReservationMessage());
                    bundle.putString("sourceLan", travelItems.get(getAdapterPosition()).getSourceLan());
                    bundle.putString("driver_avatar", travelItems.get(getAdapterPosition()).getDriverAvatar());
                    bundle.putString("sourceLat", travelItems.get(getAdapterPosition()).getSourceLat());
                    // The key travel_code is written again below with getTravelCode, which
                    // replaces this value in the bundle.
                    bundle.putString("travel_code", travelItems.get(getAdapterPosition()).getFullDate());
                    bundle.putString("driver_name", travelItems.get(getAdapterPosition()).getDriverName());
                    bundle.putString("source_place", travelItems.get(getAdapterPosition()).getSourcePlace());
                    bundle.putString("travel_code", travelItems.get(getAdapterPosition()).getTravelCode());
                    bundle.putString("Destination_place", travelItems.get(getAdapterPosition()).getDestinationPlace());
                    bundle.putString("Destination_lat", travelItems.get(getAdapterPosition()).getDestinationLat());
                    bundle.putString("Destination_lan", travelItems.get(getAdapterPosition()).getDestinationLan());
                    bundle.putString("second_destination_place", travelItems.get(getAdapterPosition()).getSecondDestinationPlace());
                    bundle.putString("second_destination_lat", travelItems.get(getAdapterPosition()).getSecondDestinationLat());
                    bundle.putString("second_destination_lan", travelItems.get(getAdapterPosition()).getSecondDestinationLan());
                    bundle.putString("service_type", travelItems.get(getAdapterPosition()).getServiceType());
                    bundle.putString("state", travelItems.get(getAdapterPosition()).getState());
                    // getSchedule must be non-null here, as it must be in binding.
                    bundle.putString("schedule_date", travelItems.get(getAdapterPosition()).getSchedule().getDate());
                    // Model and colour are joined with one space, for example model "X" and colour
                    // "white" give "X white".
                    bundle.putString("car_model", travelItems.get(getAdapterPosition()).getModel() + " " + travelItems.get(getAdapterPosition()).getCarColor());
                    bundle.putString("discount_amount", travelItems.get(getAdapterPosition()).getDiscountAmount());
                    bundle.putString("cost", travelItems.get(getAdapterPosition()).getCost());
                    bundle.putString("travel_id", travelItems.get(getAdapterPosition()).getRecordId());
                    // Cost minus discount after parsing both as integers: cost "50000" and
                    // discount "5000" give "45000". A value that is not an integer, empty
                    // included, throws NumberFormatException during the tap.
                    bundle.putString("total_value", String.valueOf(Integer.valueOf(travelItems.get(getAdapterPosition()).getCost()) - Integer.valueOf(travelItems.get(getAdapterPosition()).getDiscountAmount())));
                    bundle.putBoolean("is_airconditioner", travelItems.get(position).getAirConditionerOn());
                    bundle.putBoolean("has_over_load", travelItems.get(position).getHasOverLoad());
                    // Receiver fields are added only for "delivery" or any service type containing
                    // "truck", and getReceiver must be non-null for those trips; getServiceType
                    // must be non-null for every trip.
                    if (travelItems.get(position).getServiceType().equals("delivery") || travelItems.get(position).getServiceType().contains("truck")) {
                        bundle.putString("full_name", travelItems.get(position).getReceiver().getFullName());
                        bundle.putString("phonenumber", travelItems.get(position).getReceiver().getPhoneNumber());
                        bundle.putString("address", travelItems.get(position).getReceiver().getAddress());
                        bundle.putString("info", travelItems.get(position).getReceiver().getInfo());
                    }
                    bundle.putParcelableArrayList("options", travelItems.get(position).getOptions());
                    // Plate details are sent only when a car code exists, and an empty or null
                    // plate type is sent as "normal".
                    if (travelItems.get(position).getCarCodeValue() != null) {
                        bundle.putString("car_code", travelItems.get(position).getCarCodeValue());
                        bundle.putString("car_code_base", travelItems.get(position).getCarCodeBase());
                        bundle.putString("car_plate_type", TextUtils.isEmpty(travelItems.get(position).getCarPlateType()) ? "normal" : travelItems.get(position).getCarPlateType());
                    }
                    activity.showFragment(new ScheduledTravelInfoFragment(), "scheduled_travel_info", true, bundle);

            }
        }
    }

    @Override
    public void onBindViewHolder(ScheduledTravelHolder holder, final int position) {
        // getSchedule(), getSecondDestinationPlace() and getState() must be non-null for every row, or binding
        // throws.
        holder.dateText.setText(travelItems.get(position).getSchedule().getDate());
        holder.codeText.setText(travelItems.get(position).getTravelCode());
        holder.sourceText.setText(UiHelper.getCachedString(R.string.origin) + travelItems.get(position).getSourcePlace());
        holder.destinationText.setText(UiHelper.getCachedString(R.string.destination) + travelItems.get(position).getDestinationPlace());
        // Both branches set visibility because holders are reused; an empty second destination
        // hides the text and its circle icon.
        if (!travelItems.get(position).getSecondDestinationPlace().equals("")){
            holder.secondDestinationText.setVisibility(View.VISIBLE);
            holder.circleImage.setVisibility(View.VISIBLE);
            holder.secondDestinationText.setText(UiHelper.getCachedString(R.string.secondDestination1) + travelItems.get(position).getSecondDestinationPlace());
        }
        else {
            holder.secondDestinationText.setVisibility(View.GONE);
            holder.circleImage.setVisibility(View.GONE);
        }
        // Only the first comparison trims spaces; both ignore case, so " TAXI_PICKED_TRAVEL "
        // matches and shows the driver name, while any other state shows the waiting text.
        if (travelItems.get(position).getState().trim().equalsIgnoreCase("taxi_picked_travel") || travelItems.get(position).getState().equalsIgnoreCase("taxi_notified")) {
            holder.driverNameText.setText(travelItems.get(position).getDriverName());
            holder.findingDriverText.setVisibility(View.VISIBLE);
        } else {
            holder.driverNameText.setText(UiHelper.getCachedString(R.string.waitingForDriver));
            holder.findingDriverText.setVisibility(View.GONE);
        }
        holder.costText.setText(travelItems.get(position).getCost() + " ت");
        // The header background must be a GradientDrawable or the cast throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) holder.headerLayout.getBackground();
        drawable.setColor(Color.parseColor("#19f5a623"));
    }


    @Override
    public ScheduledTravelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scheduled_travel_list, parent, false);
        // getItemViewType defers to the base adapter, which returns 0, so the holder always
        // receives 0 here, not a position.
        return new ScheduledTravelHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }


    /**
     * Appends to the shared list and calls fragment.finishLoading, and any exception from either
     * is ignored; no change notification is sent from this method.
     */
    public void addItem(TravelsResponse.TravelDetail item) {
        try {
            travelItems.add(item);
            fragment.finishLoading();
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so it includes rows added by any instance.
        return travelItems.size();
    }
}
