/*
 * Backs the travel history ListView with pages of TravelDetail rows and opens a detail fragment
 * when a row is tapped. The rows live in a static list that is also handed to the ArrayAdapter
 * superclass, so getItem reads the same list that loadPage and addTravel change. loadPage clears
 * that list for page 1 and starts a TravelListLoader, and rows and the end of data come back
 * through addTravel and showEndOfList. Each row view is reused through a holder stored in its tag.
 * The holder fills the texts, colours the header by travel state and packs the whole travel into a
 * Bundle when the row is tapped.
 */
package app.adapters;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.history.TravelListLoader;
import app.model.TravelsResponse;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.TravelInfoFragment;
import ir.lorrilix.passenger.fragments.TravelListFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class TravelListAdapter extends ArrayAdapter<TravelsResponse.TravelDetail> {
    /**
     * Static and shared, so a new adapter for page 1 wipes rows seen by every other instance,
     * while later pages append to them.
     */
    private static ArrayList<TravelsResponse.TravelDetail> travels = new ArrayList<>();
    /**
     * Position of the row tapped most recently.
     */
    public int clickedPosition;
    private TravelListFragment fragment;
    private DrawerActivity activity;
    private int page;

    public TravelListAdapter(DrawerActivity activity, com.squareup.picasso.Picasso picasso, TravelListFragment fragment, ListView listView, int page) {
        super(activity, R.layout.travel_list_row, travels);
        this.activity = activity;
        this.fragment = fragment;
        loadPage(page);
    }


    @Override
    public int getCount() {
        return travels.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TravelsResponse.TravelDetail travelDetail = getItem(position);
        TravelListViewHolder travelListViewHolder;
        // convertView is null only for a new row; a recycled row already carries the holder stored
        // as its tag here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_list_row, parent, false);
            travelListViewHolder = new TravelListViewHolder(convertView);
            convertView.setTag(travelListViewHolder);
        } else {
            travelListViewHolder = (TravelListViewHolder) convertView.getTag();
        }
        // Rebinding on every call is needed because a recycled row still shows another travel's
        // values and click listener.
        travelListViewHolder.bind(this, travelDetail, position);
        return convertView;
    }

    public void loadPage(int page) {
        // The loader is given 10 and the page number, and page 1 empties the shared list before
        // the request is made.
        this.page = page;
        if (page == 1)
            travels.clear();
        new TravelListLoader(fragment, this, 10, page, activity);
    }

    /**
     * Calls the fragment's stopLoadingNoMore once for every row appended.
     */
    public void addTravel(TravelsResponse.TravelDetail travelDetail) {
        travels.add(travelDetail);
        fragment.stopLoadingNoMore();
    }

    /**
     * An empty list at the end of data shows the empty message and stops loading. Otherwise a
     * toast is shown and the fragment's autoRefresh runs.
     */
    public void showEndOfList() {
        if (travels.isEmpty()) {
            fragment.setEmptyMessageVisible(true);
            fragment.stopLoading();
        } else {
            App.getInstance().showToast(UiHelper.getCachedString(R.string.endOfList), activity);
            fragment.autoRefresh();
        }
    }

    private class TravelListViewHolder {
        private View rowView;
        private BoldTextView sourceView;
        private BoldTextView destinationView;
        private BoldTextView secondDestinationView;
        private BoldTextView dateTimeView;
        private BoldTextView travelCodeView;
        private BoldTextView costView;
        private FrameLayout headerLayout;
        private FrameLayout secondDestinationLayout;

        public TravelListViewHolder(@NonNull View itemView) {
            this.rowView = itemView;
            sourceView = itemView.findViewById(R.id.travel_ist_row_source_value);
            destinationView = itemView.findViewById(R.id.travel_ist_row_destination_value);
            secondDestinationView = itemView.findViewById(R.id.travel_ist_row_second_destination_value);
            dateTimeView = itemView.findViewById(R.id.tlr_date_time_txt);
            travelCodeView = itemView.findViewById(R.id.travel_ist_row_travel_code);
            costView = itemView.findViewById(R.id.travelCostTextView);
            headerLayout = itemView.findViewById(R.id.travelRowHeaderFrameLayout);
            secondDestinationLayout = itemView.findViewById(R.id.travel_ist_row_second_destination);
        }

        public void bind(final ArrayAdapter<TravelsResponse.TravelDetail> adapter, final TravelsResponse.TravelDetail travel, final int position) {
            dateTimeView.setText(travel.getFullDate());
            travelCodeView.setText(travel.getTravelCode());
            costView.setText(travel.getCost() + " ت");
            sourceView.setText(travel.getSourcePlace());
            destinationView.setText(travel.getDestinationPlace());

            // A second-destination latitude of exactly "0" means there is no second stop, so that
            // block is hidden. Any other string, even "0.0", shows it.
            if (travel.getSecondDestinationLat().equalsIgnoreCase("0")) {
                secondDestinationLayout.setVisibility(View.GONE);
            } else {
                secondDestinationLayout.setVisibility(View.VISIBLE);
                secondDestinationView.setText(travel.getSecondDestinationPlace());
            }
            GradientDrawable drawable = (GradientDrawable) headerLayout.getBackground();
            // Each row's header gets a state of its own, or recolouring one recolours them all.
            drawable.mutate();

            // A state containing any of four cached failure or cancellation strings gets the
            // unsuccessful header colour, and every other state gets the success colour. The test
            // is by substring, so a longer state that includes one of them also counts.
            if (travel.getState().contains(UiHelper.getCachedString(R.string.unsuccess)) ||
                    travel.getState().contains(UiHelper.getCachedString(R.string.customerCanceled)) ||
                    travel.getState().contains(UiHelper.getCachedString(R.string.driverCanceled1)) ||
                    travel.getState().contains(UiHelper.getCachedString(R.string.supportCanceled))) {
                drawable.setColor(activity.getResources().getColor(R.color.unsuccessColor));
            } else
                drawable.setColor(activity.getResources().getColor(R.color.successColor));

            headerLayout.setBackground(drawable);

            // The listener captures position at bind time and reads travels again when tapped, so
            // it reflects the list as it stands at the moment of the tap.
            rowView.setOnClickListener(view -> {
                clickedPosition = position;
                Bundle bundle = new Bundle();
                bundle.putString("sourceLan", travels.get(position).getSourceLan());
                bundle.putString("driver_avatar", travels.get(position).getDriverAvatar());
                bundle.putString("driver_name", travels.get(position).getDriverName());
                // Builds a static map image URL with a pickup marker at the source lat,lan and a
                // dropoff marker at the destination lat,lan, both icons served from App.serverUrl.
                bundle.putString("map_image", "https://maps.googleapis.com/maps/api/staticmap?size=512x256&maptype=roadmap" +
                        "&markers=size:mid|icon:" + App.serverUrl + "/public/ADMIN/dist/img/icons/pickup.png|" + travels.get(position).getSourceLat() + "," + travels.get(position).getSourceLan() +
                        "&markers=icon:" + App.serverUrl + "/public/ADMIN/dist/img/icons/dropoff.png|" + travels.get(position).getDestinationLat() + "," + travels.get(position).getDestinationLan() +
                        "&key=YOUR_GOOGLE_MAPS_API_KEY");
                bundle.putString("sourceLat", travels.get(position).getSourceLat());
                bundle.putString("date_time", travels.get(position).getFullDate());
                bundle.putString("driver_name", travels.get(position).getDriverName());
                bundle.putString("source_place", travels.get(position).getSourcePlace());
                bundle.putString("travel_code", travels.get(position).getTravelCode());
                bundle.putString("Destination_place", travels.get(position).getDestinationPlace());
                bundle.putString("Destination_lat", travels.get(position).getDestinationLat());
                bundle.putString("Destination_lan", travels.get(position).getDestinationLan());
                bundle.putString("second_destination_place", travels.get(position).getSecondDestinationPlace());
                bundle.putString("second_destination_lat", travels.get(position).getSecondDestinationLat());
                bundle.putString("second_destination_lan", travels.get(position).getSecondDestinationLan());
                bundle.putString("service_type", travels.get(position).getServiceType());
                bundle.putBoolean("state", travels.get(position).getPaid());
                bundle.putString("car_code", travels.get(position).getCarCodeValue());
                // A null or empty plate type is sent as "normal".
                bundle.putString("car_plate_type", TextUtils.isEmpty(travels.get(position).getCarPlateType()) ? "normal" : travels.get(position).getCarPlateType());
                bundle.putString("car_code_base", travels.get(position).getCarCodeBase());
                // Model and colour are joined by a single space.
                bundle.putString("car_model", travels.get(position).getModel() + " " + travels.get(position).getCarColor());
                bundle.putInt("stop_time_value", travels.get(position).getStopTimeValue());
                bundle.putBoolean("is_two_way", travels.get(position).getTwoWay());
                bundle.putBoolean("is_airconditioner", travels.get(position).getAirConditionerOn());
                bundle.putBoolean("has_over_load", travels.get(position).getHasOverLoad());
                bundle.putBoolean("is_airconditioner", travels.get(position).getAirConditionerOn());
                bundle.putString("pay_type", travels.get(position).getPaymentType());
                bundle.putString("is_success", travels.get(position).getState());
                // A rate is added only for the exact state "finish_commented"; for any other state
                // the key is left out.
                if (travels.get(position).getState().equals("finish_commented")) {
                    bundle.putString("rate", travels.get(position).getTravelRate() + "");
                }
                bundle.putString("discount_amount", travels.get(position).getDiscountAmount());
                bundle.putString("cost", travels.get(position).getCost());
                // Cost minus discount, both parsed as ints: cost "12000" and discount "2000" give
                // "10000". A value that is not a whole number throws NumberFormatException, and
                // nothing is opened.
                bundle.putString("total_value", Integer.valueOf(travels.get(position).getCost()) - Integer.valueOf(travels.get(position).getDiscountAmount()) + "");
                // Receiver details are added only for the "delivery" service type or any type
                // containing "truck", so getReceiver must be non-null for those travels.
                if (travels.get(position).getServiceType().equals("delivery") || travels.get(position).getServiceType().contains("truck")) {
                    bundle.putString("full_name", travels.get(position).getReceiver().getFullName());
                    bundle.putString("phonenumber", travels.get(position).getReceiver().getPhoneNumber());
                    bundle.putString("address", travels.get(position).getReceiver().getAddress());
                    bundle.putString("info", travels.get(position).getReceiver().getInfo());
                }
                bundle.putParcelableArrayList("options", travels.get(position).getOptions());
                bundle.putParcelable("service_info", travels.get(position).getServiceInfo());
                // showFragment gets a new TravelInfoFragment, the tag "travel_info" and the
                // finished bundle.
                activity.showFragment(new TravelInfoFragment(), "travel_info", true, bundle);
            });
        }
    }
}
