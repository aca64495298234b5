/*
 * Connects the views of the city selection layout to the fields of SelectCityController and later
 * clears them. The constructor finds each of the seven views by id in the given root and assigns
 * it with its type checked. unbind nulls them again. The controller calls unbind from onDestroy,
 * and a second call on the same instance throws.
 */
package ir.lorrilix.passenger.Controllers;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.qteam.easytaxi.passenger.R;

public class SelectCityController_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it so that a repeated call can be detected.
   */
  private SelectCityController target;

  public SelectCityController_ViewBinding(SelectCityController target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the layout lacks the id or the view
    // has a different type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.csc_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.cscBackBtn = Utils.findRequiredViewAsType(source, R.id.csc_back_btn, "field 'cscBackBtn'", AppCompatImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.csc_city_list, "field 'listView'", RecyclerView.class);
    target.cscSelectBtn = Utils.findRequiredViewAsType(source, R.id.csc_select_btn, "field 'cscSelectBtn'", BoldTextView.class);
    target.search_autocomplete_box = Utils.findRequiredViewAsType(source, R.id.search_autocomplete, "field 'search_autocomplete_box'", AutoCompleteTextView.class);
    target.search_autocomplete_loading = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_loading, "field 'search_autocomplete_loading'", RadialProgressView.class);
    target.search_autocomplete_voice_search = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_voice_search, "field 'search_autocomplete_voice_search'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before the views, so a later unbind fails at the null check instead of
    // clearing the fields again.
    SelectCityController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.cscBackBtn = null;
    target.listView = null;
    target.cscSelectBtn = null;
    target.search_autocomplete_box = null;
    target.search_autocomplete_loading = null;
    target.search_autocomplete_voice_search = null;
  }
}
