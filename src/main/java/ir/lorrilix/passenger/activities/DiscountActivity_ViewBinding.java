/*
 * Connects the five view fields of DiscountActivity to the views with matching ids under a root
 * view, and disconnects them again. ButterKnife.bind(this) in DiscountActivity finds this class by
 * its name and calls the constructor; unbind clears the fields and the stored target.
 */
package ir.lorrilix.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.qteam.easytaxi.passenger.R;

public class DiscountActivity_ViewBinding implements Unbinder {
  private DiscountActivity target;

  public DiscountActivity_ViewBinding(DiscountActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so
    // discount_code_layout must hold all five ids with these types.
    target.discount_code_edittext = Utils.findRequiredViewAsType(source, R.id.discount_code_edittext, "field 'discount_code_edittext'", EditText.class);
    target.discount_page_send_btn = Utils.findRequiredViewAsType(source, R.id.discount_page_send_btn, "field 'discount_page_send_btn'", FrameLayout.class);
    target.ab_title = Utils.findRequiredViewAsType(source, R.id.ab_title, "field 'ab_title'", BoldTextView.class);
    target.ab_drawer_icon = Utils.findRequiredViewAsType(source, R.id.ab_drawer_icon, "field 'ab_drawer_icon'", ImageView.class);
    target.favorite_search_btn = Utils.findRequiredViewAsType(source, R.id.favorite_search_btn, "field 'favorite_search_btn'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    DiscountActivity target = this.target;
    // Only the first call clears the fields; any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discount_code_edittext = null;
    target.discount_page_send_btn = null;
    target.ab_title = null;
    target.ab_drawer_icon = null;
    target.favorite_search_btn = null;
  }
}
