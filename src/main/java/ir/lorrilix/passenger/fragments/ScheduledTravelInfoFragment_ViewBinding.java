/*
 * Connects the fragment's annotated view fields to the views inside its inflated layout, and
 * clears them again. The constructor looks up each view by its resource ID under the given root
 * and stores it in the matching field of the target. unbind nulls all of those fields, so the
 * fragment holds no view references after its view is destroyed. The fragment gets this object
 * from ButterKnife.bind in onActivityCreated and calls unbind in onDestroyView. unbind may run
 * only once per binding.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.qteam.easytaxi.passenger.R;

public class ScheduledTravelInfoFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are written. unbind sets this to null, which is how a second
     * unbind is detected.
     */
    private ScheduledTravelInfoFragment target;

    /**
     * source is the fragment's root view. Each lookup requires the ID to exist under it and the
     * view to match the field's type; otherwise it throws an exception whose message names the
     * field.
     */
    public ScheduledTravelInfoFragment_ViewBinding(ScheduledTravelInfoFragment target, View source) {
        this.target = target;

        target.scheduled_travel_info_back_btn = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_back_btn, "field 'scheduled_travel_info_back_btn'", ImageView.class);
        target.scheduled_travel_info_more_btn = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_more_btn, "field 'scheduled_travel_info_more_btn'", ImageView.class);
        target.scheduled_travel_info_driver_avatar = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_driver_avatar, "field 'scheduled_travel_info_driver_avatar'", ImageView.class);
        target.scheduled_travel_info_driver_name = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_driver_name, "field 'scheduled_travel_info_driver_name'", BoldTextView.class);
        target.scheduled_travel_info_car_model = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_car_model, "field 'scheduled_travel_info_car_model'", BoldTextView.class);
        target.scheduled_travel_info_date = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_date, "field 'scheduled_travel_info_date'", BoldTextView.class);
        target.scheduled_travel_info_code_txt = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_code_txt, "field 'scheduled_travel_info_code_txt'", BoldTextView.class);
        target.scheduled_tlr_travel_status = Utils.findRequiredViewAsType(source, R.id.scheduled_tlr_travel_status, "field 'scheduled_tlr_travel_status'", BoldTextView.class);
        target.scheduled_travel_info_source = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_source, "field 'scheduled_travel_info_source'", BoldTextView.class);
        target.scheduled_travel_info_destination = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_destination, "field 'scheduled_travel_info_destination'", BoldTextView.class);
        target.scheduled_travel_info_cost_txt = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_cost_txt, "field 'scheduled_travel_info_cost_txt'", BoldTextView.class);
        target.scheduled_travel_info_discount_txt = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_discount_txt, "field 'scheduled_travel_info_discount_txt'", BoldTextView.class);
        target.scheduled_travel_info_second_destination = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_second_destination, "field 'scheduled_travel_info_second_destination'", BoldTextView.class);
        // The only lookup without a type check, because this field is declared as a plain View.
        target.bottom_travel_popup_car_base_line_pelak = Utils.findRequiredView(source, R.id.bottom_travel_popup_car_base_line_pelak, "field 'bottom_travel_popup_car_base_line_pelak'");
        // Field names do not always match their IDs: travel_info_car_base_bike feeds
        // btravel_info_car_base_bike, and travel_ist_row_second_destination below feeds
        // travel_list_row_second_destination.
        target.btravel_info_car_base_bike = Utils.findRequiredViewAsType(source, R.id.travel_info_car_base_bike, "field 'btravel_info_car_base_bike'", BoldTextView.class);
        target.travel_info_car_code_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_car_code_txt, "field 'travel_info_car_code_txt'", BoldTextView.class);
        target.travel_info_car_base_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_car_base_txt, "field 'travel_info_car_base_txt'", BoldTextView.class);
        target.travel_list_row_second_destination = Utils.findRequiredViewAsType(source, R.id.travel_ist_row_second_destination, "field 'travel_list_row_second_destination'", FrameLayout.class);
        target.scheduled_travel_info_delivey_detail = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_delivey_detail, "field 'scheduled_travel_info_delivey_detail'", BoldTextView.class);
        target.scheduled_travel_info_service_type_txt = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_service_type_txt, "field 'scheduled_travel_info_service_type_txt'", BoldTextView.class);
        target.scheduled_travel_info_finding_driver = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_finding_driver, "field 'scheduled_travel_info_finding_driver'", BoldTextView.class);
        target.optionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_options_list, "field 'optionsRecyclerView'", RecyclerView.class);
        target.schedulesTravelInfoParent = Utils.findRequiredViewAsType(source, R.id.schedulesTravelInfoParent, "field 'schedulesTravelInfoParent'", FrameLayout.class);
        target.scheduled_travel_info_driver_detail = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_driver_detail, "field 'scheduled_travel_info_driver_detail'", FrameLayout.class);
    }

    /**
     * Clearing target first means a second call finds null and throws IllegalStateException
     * instead of writing into the fragment again.
     */
    @Override
    public void unbind() {
        ScheduledTravelInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared here, so any code that reads these fields
        // after onDestroyView sees null and must check for it.
        target.scheduled_travel_info_back_btn = null;
        target.scheduled_travel_info_more_btn = null;
        target.scheduled_travel_info_driver_avatar = null;
        target.scheduled_travel_info_driver_name = null;
        target.scheduled_travel_info_car_model = null;
        target.scheduled_travel_info_date = null;
        target.scheduled_travel_info_code_txt = null;
        target.scheduled_tlr_travel_status = null;
        target.scheduled_travel_info_source = null;
        target.scheduled_travel_info_destination = null;
        target.scheduled_travel_info_cost_txt = null;
        target.scheduled_travel_info_discount_txt = null;
        target.scheduled_travel_info_second_destination = null;
        target.bottom_travel_popup_car_base_line_pelak = null;
        target.btravel_info_car_base_bike = null;
        target.travel_info_car_code_txt = null;
        target.travel_info_car_base_txt = null;
        target.travel_list_row_second_destination = null;
        target.scheduled_travel_info_delivey_detail = null;
        target.scheduled_travel_info_service_type_txt = null;
        target.scheduled_travel_info_finding_driver = null;
        target.optionsRecyclerView = null;
        target.schedulesTravelInfoParent = null;
        target.scheduled_travel_info_driver_detail = null;
    }
}
