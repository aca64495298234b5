/*
 * Fills a MessageBoxFragment's eight view fields from a root view and clears them again. Each
 * lookup uses findRequiredViewAsType, which throws if the id is missing or the view has a
 * different type, naming the quoted field in the error. unbind nulls the same fields and throws if
 * the bindings were already cleared, so it can succeed only once.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.SmartRefreshLayout;
import ir.qteam.easytaxi.passenger.R;

public class MessageBoxFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null to mark them as cleared.
   */
  private MessageBoxFragment target;

  public MessageBoxFragment_ViewBinding(MessageBoxFragment target, View source) {
    this.target = target;

    // Fields are assigned in an order that differs from their declaration, which is harmless
    // because each assignment is independent.
    target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
    target.message_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'message_back_btn'", AppCompatImageView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.tl_listView, "field 'listview'", ListView.class);
    target.relative_network = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", LinearLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.empty_list_message = Utils.findRequiredViewAsType(source, R.id.travels_empty, "field 'empty_list_message'", RelativeLayout.class);
    target.message_root_view = Utils.findRequiredViewAsType(source, R.id.message_root_view, "field 'message_root_view'", FrameLayout.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.tl_loding, "field 'progressDialog'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    MessageBoxFragment target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call fails at the check above.
    this.target = null;

    target.ab_main_title = null;
    target.message_back_btn = null;
    target.listview = null;
    target.relative_network = null;
    target.refresh_layout = null;
    target.empty_list_message = null;
    target.message_root_view = null;
    target.progressDialog = null;
  }
}
