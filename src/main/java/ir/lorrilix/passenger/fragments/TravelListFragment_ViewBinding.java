/*
 * Binds the six views of TravelListFragment's layout by resource id into its fields, and clears
 * them again once in unbind().
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.SmartRefreshLayout;
import ir.qteam.easytaxi.passenger.R;

public class TravelListFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a second call is detected.
   */
  private TravelListFragment target;

  /**
   * Each lookup throws an IllegalStateException naming the field if the id is missing from source
   * or the view has another type.
   */
  public TravelListFragment_ViewBinding(TravelListFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.tl_listView, "field 'listview'", ListView.class);
    target.relative_network = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", LinearLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.empty_list_message = Utils.findRequiredViewAsType(source, R.id.travels_empty, "field 'empty_list_message'", RelativeLayout.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.tl_loding, "field 'progressDialog'", AVLoadingIndicatorView.class);
    target.no_travel_txt = Utils.findRequiredViewAsType(source, R.id.travels_empty1, "field 'no_travel_txt'", BoldTextView.class);
  }

  @Override
  public void unbind() {
    TravelListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a second unbind() throws at the
    // check above.
    this.target = null;

    // After this the fragment's views are null; its methods wrapped in try/catch swallow the
    // resulting NullPointerException.
    target.listview = null;
    target.relative_network = null;
    target.refresh_layout = null;
    target.empty_list_message = null;
    target.progressDialog = null;
    target.no_travel_txt = null;
  }
}
