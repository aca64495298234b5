/*
 * Connects eight view fields of FavoriteLocationViewerActivity to views under a root view and
 * clears them again on unbind. Several fields are bound to ids with other names: address_popup_txt
 * to favorite_address_popup_txt, actionbar_back_icon to ab_drawer_icon and address_popup to
 * favorite_address_popup. A change to either name must be carried over here as well.
 */
package ir.lorrilix.passenger.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.qteam.easytaxi.passenger.R;

public class FavoriteLocationViewerActivity_ViewBinding implements Unbinder {
  private FavoriteLocationViewerActivity target;

  public FavoriteLocationViewerActivity_ViewBinding(FavoriteLocationViewerActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or names a view of another type, so the
    // layout must contain all eight ids with these types.
    target.favorite_layout = Utils.findRequiredViewAsType(source, R.id.favorite_layout, "field 'favorite_layout'", FrameLayout.class);
    target.address_popup_txt = Utils.findRequiredViewAsType(source, R.id.favorite_address_popup_txt, "field 'address_popup_txt'", BoldTextView.class);
    target.actionbar_back_icon = Utils.findRequiredViewAsType(source, R.id.ab_drawer_icon, "field 'actionbar_back_icon'", ImageView.class);
    target.favorite_search_btn = Utils.findRequiredViewAsType(source, R.id.favorite_search_btn, "field 'favorite_search_btn'", AppCompatImageView.class);
    target.source_destination_chooser_marker_img = Utils.findRequiredViewAsType(source, R.id.source_destination_chooser_marker_img, "field 'source_destination_chooser_marker_img'", ImageView.class);
    target.address_popup = Utils.findRequiredViewAsType(source, R.id.favorite_address_popup, "field 'address_popup'", FrameLayout.class);
    target.favorite_address_popup_my_location_btn = Utils.findRequiredViewAsType(source, R.id.favorite_address_popup_my_location_btn, "field 'favorite_address_popup_my_location_btn'", FrameLayout.class);
    target.map_controller_host = Utils.findRequiredViewAsType(source, R.id.map_controller_host, "field 'map_controller_host'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteLocationViewerActivity target = this.target;
    // Only the first call clears the fields; any later call throws here because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favorite_layout = null;
    target.address_popup_txt = null;
    target.actionbar_back_icon = null;
    target.favorite_search_btn = null;
    target.source_destination_chooser_marker_img = null;
    target.address_popup = null;
    target.favorite_address_popup_my_location_btn = null;
    target.map_controller_host = null;
  }
}
