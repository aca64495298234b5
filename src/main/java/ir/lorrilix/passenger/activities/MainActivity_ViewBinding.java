/*
 * Connects MainActivity's view fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each view by resource id inside source and stores it in the
 * activity, cast to the field's widget type. unbind checks that it has not already run, forgets
 * the activity and sets the same fields back to null. The layout passed as source must contain
 * every listed id, and each instance can be unbound only once.
 */
package ir.lorrilix.passenger.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.qteam.easytaxi.passenger.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value means the bindings have already been
   * cleared.
   */
  private MainActivity target;

  /**
   * Each ButterKnife lookup throws IllegalStateException if the id is absent from source or the
   * view cannot be cast to the requested class. The quoted field description is used in that
   * message, so a broken layout fails here at construction rather than later with a null field.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The assignment order does not matter because each lookup is independent. A new view field
    // needs a line here and a matching null assignment in unbind.
    target.app_start_loading_layout_try_txt = Utils.findRequiredViewAsType(source, R.id.app_start_loading_layout_try_txt, "field 'app_start_loading_layout_try_txt'", BoldTextView.class);
    target.app_start_loading_layout = Utils.findRequiredViewAsType(source, R.id.app_start_loading_layout, "field 'app_start_loading_layout'", FrameLayout.class);
    target.app_start_loading = Utils.findRequiredViewAsType(source, R.id.app_start_loading, "field 'app_start_loading'", RadialProgressView.class);
    target.ab_center_txt = Utils.findRequiredViewAsType(source, R.id.ab_center_txt, "field 'ab_center_txt'", BoldTextView.class);
    target.request_travel_popup_request_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_request_btn, "field 'request_travel_popup_request_btn'", BoldTextView.class);
    target.request_travel_popup_scheduled_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_scheduled_btn, "field 'request_travel_popup_scheduled_btn'", FrameLayout.class);
    // This is the only lookup without a type argument, so the view is stored without being cast to
    // a widget class.
    target.travel_req_line = Utils.findRequiredView(source, R.id.travel_req_line, "field 'travel_req_line'");
    target.request_travel_popup_scheduled_img = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_scheduled_img, "field 'request_travel_popup_scheduled_img'", AppCompatImageView.class);
    target.source_destination_chooser_marker_img = Utils.findRequiredViewAsType(source, R.id.source_destination_chooser_marker_img, "field 'source_destination_chooser_marker_img'", ImageView.class);
    target.request_travel_popup = Utils.findRequiredViewAsType(source, R.id.request_travel_popup, "field 'request_travel_popup'", LinearLayout.class);
    target.request_travel_popup_cost_txt = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_cost_txt, "field 'request_travel_popup_cost_txt'", RialTextView.class);
    target.request_travel_popup_bottom_view_container = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_bottom_view_container, "field 'request_travel_popup_bottom_view_container'", LinearLayout.class);
    // The resource id ends in _unit_txt while the field is request_travel_popup_cost_unit.
    // Renaming either side must keep this pair in step.
    target.request_travel_popup_cost_unit = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_cost_unit_txt, "field 'request_travel_popup_cost_unit'", BoldTextView.class);
    // The id says discount_txt and the field says discounted_txt. The string names the field, not
    // the id.
    target.request_travel_popup_discounted_txt = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_discount_txt, "field 'request_travel_popup_discounted_txt'", RialTextView.class);
    target.request_travel_popup_more_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_more_btn, "field 'request_travel_popup_more_btn'", FrameLayout.class);
    target.request_travel_popup_discount_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_discount_btn, "field 'request_travel_popup_discount_btn'", FrameLayout.class);
    target.main_page_layout = Utils.findRequiredViewAsType(source, R.id.main_page_layout, "field 'main_page_layout'", RelativeLayout.class);
    target.drawer_icon = Utils.findRequiredViewAsType(source, R.id.drawer_icon, "field 'drawer_icon'", AppCompatImageView.class);
    target.drawer_header = Utils.findRequiredViewAsType(source, R.id.drawer_header, "field 'drawer_header'", RelativeLayout.class);
    target.ab_cancel_btn = Utils.findRequiredViewAsType(source, R.id.ab_cancel_btn, "field 'ab_cancel_btn'", BoldTextView.class);
    target.map_search_btn = Utils.findRequiredViewAsType(source, R.id.map_search_btn, "field 'map_search_btn'", AppCompatImageView.class);
    target.ab_support_btn = Utils.findRequiredViewAsType(source, R.id.ab_support_btn, "field 'ab_support_btn'", BoldTextView.class);
    // The drawer name and phone fields are filled from the am_drawer_ ids, not ids named after the
    // fields.
    target.drawer_user_name = Utils.findRequiredViewAsType(source, R.id.am_drawer_name, "field 'drawer_user_name'", BoldTextView.class);
    target.drawer_user_phonenumber = Utils.findRequiredViewAsType(source, R.id.am_drawer_phonenumber, "field 'drawer_user_phonenumber'", BoldTextView.class);
    // The field mDrawerLayout binds the view with id drawer_layout.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.request_travel_popup_around_taxi_loading = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_around_taxi_loading, "field 'request_travel_popup_around_taxi_loading'", ProgressBar.class);
    // drawerListView is bound from list_item_drawer. The id and field names differ here as well.
    target.drawerListView = Utils.findRequiredViewAsType(source, R.id.list_item_drawer, "field 'drawerListView'", ListView.class);
    target.controllers_host = Utils.findRequiredViewAsType(source, R.id.controllers_host, "field 'controllers_host'", FrameLayout.class);
    target.car_type_dialog_list = Utils.findRequiredViewAsType(source, R.id.car_type_dialog_list, "field 'car_type_dialog_list'", DiscreteScrollView.class);
    target.second_destination = Utils.findRequiredViewAsType(source, R.id.second_destination, "field 'second_destination'", BoldTextView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.appNameTextView, "field 'appNameTextView'", BoldTextView.class);
    target.map_controller_host = Utils.findRequiredViewAsType(source, R.id.map_controller_host, "field 'map_controller_host'", FrameLayout.class);
  }

  /**
   * After unbind, the activity's view fields hold no views from the layout, so code touching them
   * afterwards sees null.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // activity reachable.
    this.target = null;

    // Same 32 fields and order as the constructor.
    target.app_start_loading_layout_try_txt = null;
    target.app_start_loading_layout = null;
    target.app_start_loading = null;
    target.ab_center_txt = null;
    target.request_travel_popup_request_btn = null;
    target.request_travel_popup_scheduled_btn = null;
    target.travel_req_line = null;
    target.request_travel_popup_scheduled_img = null;
    target.source_destination_chooser_marker_img = null;
    target.request_travel_popup = null;
    target.request_travel_popup_cost_txt = null;
    target.request_travel_popup_bottom_view_container = null;
    target.request_travel_popup_cost_unit = null;
    target.request_travel_popup_discounted_txt = null;
    target.request_travel_popup_more_btn = null;
    target.request_travel_popup_discount_btn = null;
    target.main_page_layout = null;
    target.drawer_icon = null;
    target.drawer_header = null;
    target.ab_cancel_btn = null;
    target.map_search_btn = null;
    target.ab_support_btn = null;
    target.drawer_user_name = null;
    target.drawer_user_phonenumber = null;
    target.mDrawerLayout = null;
    target.request_travel_popup_around_taxi_loading = null;
    target.drawerListView = null;
    target.controllers_host = null;
    target.car_type_dialog_list = null;
    target.second_destination = null;
    target.appNameTextView = null;
    target.map_controller_host = null;
  }
}
