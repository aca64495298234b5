/*
 * Binds the views of one inflated layout to the fields of a TravelInfoFragment and later clears
 * them again. The constructor looks up each view by resource id in the given source view, checks
 * its type and stores it straight into the fragment's field, so the fragment can use every field
 * as soon as construction returns. unbind() undoes this once: it drops the fragment reference and
 * sets every bound field back to null, and a second call throws.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.qteam.easytaxi.passenger.R;

/**
 * Implements Unbinder so the fragment can keep one handle and release all of its views with a
 * single unbind() call.
 */
public class TravelInfoFragment_ViewBinding implements Unbinder {
  /**
   * The only link to the fragment between binding and unbinding; a null value here marks that
   * unbind() has already run.
   */
  private TravelInfoFragment target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which throws an IllegalStateException
   * naming the field, for example "field 'circle3'", when the id is missing from source or the
   * view has another type. A layout edit that drops or retypes one of these views therefore breaks
   * binding at once instead of leaving a null field.
   */
  public TravelInfoFragment_ViewBinding(TravelInfoFragment target, View source) {
    this.target = target;

    // Each call reads only source and writes one field, so the order of these lookups carries no
    // meaning.
    target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
    // Field and id names differ here: travel_info_back_btn is filled from R.id.ab_main_back_btn,
    // so a rename of that id must be matched on this line, not found by searching for the field
    // name.
    target.travel_info_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'travel_info_back_btn'", ImageView.class);
    target.travelRowHeaderFrameLayout = Utils.findRequiredViewAsType(source, R.id.travelRowHeaderFrameLayout, "field 'travelRowHeaderFrameLayout'", FrameLayout.class);
    target.circle3 = Utils.findRequiredViewAsType(source, R.id.circle3, "field 'circle3'", AppCompatImageView.class);
    target.travel_info_driver_image = Utils.findRequiredViewAsType(source, R.id.travel_info_driver_image, "field 'travel_info_driver_image'", AppCompatImageView.class);
    target.travel_info_car_base_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_car_base_txt, "field 'travel_info_car_base_txt'", BoldTextView.class);
    target.travel_info_car_code_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_car_code_txt, "field 'travel_info_car_code_txt'", BoldTextView.class);
    target.travel_info_driver_car_name = Utils.findRequiredViewAsType(source, R.id.travel_info_driver_car_name, "field 'travel_info_driver_car_name'", BoldTextView.class);
    target.travel_info_popup_airconditioner_btn_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_airconditioner_btn_txt, "field 'travel_info_popup_airconditioner_btn_txt'", BoldTextView.class);
    target.travel_info_popup_airconditioner_img = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_airconditioner_img, "field 'travel_info_popup_airconditioner_img'", AppCompatImageView.class);
    target.travel_info_popup_hasoverload_btn_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_hasoverload_btn_txt, "field 'travel_info_popup_hasoverload_btn_txt'", BoldTextView.class);
    target.travel_info_popup_hasoverload_img = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_hasoverload_img, "field 'travel_info_popup_hasoverload_img'", AppCompatImageView.class);
    target.travel_info_driver_name = Utils.findRequiredViewAsType(source, R.id.travel_info_driver_name, "field 'travel_info_driver_name'", BoldTextView.class);
    target.travel_info_travel_code_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_travel_code_txt, "field 'travel_info_travel_code_txt'", BoldTextView.class);
    target.tlr_travel_status = Utils.findRequiredViewAsType(source, R.id.tlr_travel_status, "field 'tlr_travel_status'", BoldTextView.class);
    // Another field whose id has a different name: travel_info_source_txt reads
    // R.id.travel_ist_row_source_value.
    target.travel_info_source_txt = Utils.findRequiredViewAsType(source, R.id.travel_ist_row_source_value, "field 'travel_info_source_txt'", BoldTextView.class);
    target.travel_ist_row_destination_value = Utils.findRequiredViewAsType(source, R.id.travel_ist_row_destination_value, "field 'travel_ist_row_destination_value'", BoldTextView.class);
    target.travel_info_pay_type_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_pay_type_txt, "field 'travel_info_pay_type_txt'", BoldTextView.class);
    target.travel_info_cost_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_cost_txt, "field 'travel_info_cost_txt'", BoldTextView.class);
    // travel_info_discount_txt takes the view with id travel_info_discount_value_txt; the
    // description string uses the field name, so an error message points at the field, not at the
    // id.
    target.travel_info_discount_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_discount_value_txt, "field 'travel_info_discount_txt'", BoldTextView.class);
    // Two fields come from the second-destination row: its value text here and its FrameLayout on
    // the next line, each looked up by its own id.
    target.travel_info_second_destination_txt = Utils.findRequiredViewAsType(source, R.id.travel_ist_row_second_destination_value, "field 'travel_info_second_destination_txt'", BoldTextView.class);
    target.travel_ist_row_second_destination = Utils.findRequiredViewAsType(source, R.id.travel_ist_row_second_destination, "field 'travel_ist_row_second_destination'", FrameLayout.class);
    target.travel_info_popup_is_two_way_btn_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_is_two_way_btn_txt, "field 'travel_info_popup_is_two_way_btn_txt'", BoldTextView.class);
    target.travel_info_popup_is_two_way_img = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_is_two_way_img, "field 'travel_info_popup_is_two_way_img'", AppCompatImageView.class);
    target.travel_info_popup_stop_time_btn_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_stop_time_btn_txt, "field 'travel_info_popup_stop_time_btn_txt'", BoldTextView.class);
    target.travel_info_popup_stop_time_btn = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_stop_time_btn, "field 'travel_info_popup_stop_time_btn'", FrameLayout.class);
    target.travel_info_popup_airconditioner_btn = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_airconditioner_btn, "field 'travel_info_popup_airconditioner_btn'", FrameLayout.class);
    target.travel_info_popup_hasoverload_btn = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_hasoverload_btn, "field 'travel_info_popup_hasoverload_btn'", FrameLayout.class);
    target.travel_info_popup_stop_time_img = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_stop_time_img, "field 'travel_info_popup_stop_time_img'", AppCompatImageView.class);
    target.travel_info_popup_discount_code_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_discount_code_txt, "field 'travel_info_popup_discount_code_txt'", BoldTextView.class);
    target.travel_info_popup_discount_code_img = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_discount_code_img, "field 'travel_info_popup_discount_code_img'", AppCompatImageView.class);
    target.travel_info_service_type_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_service_type_txt, "field 'travel_info_service_type_txt'", BoldTextView.class);
    // Unlike the other lookups this uses findRequiredView without a type, so the field receives a
    // plain View, no type check is made and any view with this id is accepted.
    target.bottom_travel_popup_car_base_line_pelak = Utils.findRequiredView(source, R.id.bottom_travel_popup_car_base_line_pelak, "field 'bottom_travel_popup_car_base_line_pelak'");
    target.btravel_info_car_base_bike = Utils.findRequiredViewAsType(source, R.id.travel_info_car_base_bike, "field 'btravel_info_car_base_bike'", BoldTextView.class);
    // travel_info_date_time_txt is filled from R.id.tlr_date_time_txt, an id outside the
    // travel_info_ naming used by most fields.
    target.travel_info_date_time_txt = Utils.findRequiredViewAsType(source, R.id.tlr_date_time_txt, "field 'travel_info_date_time_txt'", BoldTextView.class);
    // optionsRecyclerView is the only RecyclerView bound here; its id is
    // travel_info_popup_options_list.
    target.optionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_options_list, "field 'optionsRecyclerView'", RecyclerView.class);
    target.travel_info_delivey_detail = Utils.findRequiredViewAsType(source, R.id.travel_info_delivey_detail, "field 'travel_info_delivey_detail'", BoldTextView.class);
    target.travel_info_popup_options_layout = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_options_layout, "field 'travel_info_popup_options_layout'", LinearLayout.class);
    // If any earlier lookup throws, construction stops before this line and the fields already
    // assigned stay set on the fragment.
    target.travelInfoParent = Utils.findRequiredViewAsType(source, R.id.travelInfoParent, "field 'travelInfoParent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local so it can be cleared before the fragment's fields are nulled
    // through the local.
    TravelInfoFragment target = this.target;
    // A null target means unbind() already ran; a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later call hit the check above, and this binding no
    // longer keeps the fragment reachable.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment holds no views after
    // unbind() and any later use of these fields meets null.
    target.ab_main_title = null;
    target.travel_info_back_btn = null;
    target.travelRowHeaderFrameLayout = null;
    target.circle3 = null;
    target.travel_info_driver_image = null;
    target.travel_info_car_base_txt = null;
    target.travel_info_car_code_txt = null;
    target.travel_info_driver_car_name = null;
    target.travel_info_popup_airconditioner_btn_txt = null;
    target.travel_info_popup_airconditioner_img = null;
    target.travel_info_popup_hasoverload_btn_txt = null;
    target.travel_info_popup_hasoverload_img = null;
    target.travel_info_driver_name = null;
    target.travel_info_travel_code_txt = null;
    target.tlr_travel_status = null;
    target.travel_info_source_txt = null;
    target.travel_ist_row_destination_value = null;
    target.travel_info_pay_type_txt = null;
    target.travel_info_cost_txt = null;
    target.travel_info_discount_txt = null;
    target.travel_info_second_destination_txt = null;
    target.travel_ist_row_second_destination = null;
    target.travel_info_popup_is_two_way_btn_txt = null;
    target.travel_info_popup_is_two_way_img = null;
    target.travel_info_popup_stop_time_btn_txt = null;
    target.travel_info_popup_stop_time_btn = null;
    target.travel_info_popup_airconditioner_btn = null;
    target.travel_info_popup_hasoverload_btn = null;
    target.travel_info_popup_stop_time_img = null;
    target.travel_info_popup_discount_code_txt = null;
    target.travel_info_popup_discount_code_img = null;
    target.travel_info_service_type_txt = null;
    target.bottom_travel_popup_car_base_line_pelak = null;
    target.btravel_info_car_base_bike = null;
    target.travel_info_date_time_txt = null;
    target.optionsRecyclerView = null;
    target.travel_info_delivey_detail = null;
    target.travel_info_popup_options_layout = null;
    // This list must stay in step with the constructor: a field bound there but not nulled here
    // would keep its view alive after unbind().
    target.travelInfoParent = null;
  }
}
