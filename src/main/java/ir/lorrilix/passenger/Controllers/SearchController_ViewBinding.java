/*
 * Connects the views of a search layout to the matching fields of SearchController and later
 * clears them. The constructor finds each view by id inside the given root, casts it to the
 * field's type and assigns it. unbind sets the same nine fields and its stored target back to
 * null. Each instance supports one unbind; a second call throws.
 */
package ir.lorrilix.passenger.Controllers;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.qteam.easytaxi.passenger.R;

public class SearchController_ViewBinding implements Unbinder {
  /**
   * The controller whose fields are filled. It is set in the constructor and nulled by unbind,
   * which is how a repeated unbind is detected.
   */
  private SearchController target;

  public SearchController_ViewBinding(SearchController target, View source) {
    this.target = target;

    // ButterKnife throws if a required view is missing. The quoted text names the field in that
    // error, so a layout without one of these ids fails here instead of leaving a null field.
    target.search_autocomplete_box = Utils.findRequiredViewAsType(source, R.id.search_autocomplete, "field 'search_autocomplete_box'", AutoCompleteTextView.class);
    target.search_autocomplete_listview = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_listview, "field 'search_autocomplete_listview'", ListView.class);
    target.search_autocomplete_loading = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_loading, "field 'search_autocomplete_loading'", RadialProgressView.class);
    target.search_autocomplete_back_btn = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_back_btn, "field 'search_autocomplete_back_btn'", AppCompatImageView.class);
    target.search_layout_actionbar_txt = Utils.findRequiredViewAsType(source, R.id.search_layout_actionbar_txt, "field 'search_layout_actionbar_txt'", BoldTextView.class);
    target.searchImageView = Utils.findRequiredViewAsType(source, R.id.searchImageView, "field 'searchImageView'", AppCompatImageView.class);
    target.search_autocomplete_voice_search = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_voice_search, "field 'search_autocomplete_voice_search'", AppCompatImageView.class);
    target.favAddressParent = Utils.findRequiredViewAsType(source, R.id.favAddressParent, "field 'favAddressParent'", RelativeLayout.class);
    target.favRecyclerView = Utils.findRequiredViewAsType(source, R.id.favRecyclerView, "field 'favRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are nulled. After
    // the first call, any later call stops at the null check.
    SearchController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_autocomplete_box = null;
    target.search_autocomplete_listview = null;
    target.search_autocomplete_loading = null;
    target.search_autocomplete_back_btn = null;
    target.search_layout_actionbar_txt = null;
    target.searchImageView = null;
    target.search_autocomplete_voice_search = null;
    target.favAddressParent = null;
    target.favRecyclerView = null;
  }
}
