/*
 * Connects SupportFragment's view fields to the views of its inflated layout and clears them
 * again. ButterKnife.bind creates this class for a SupportFragment and a root view. The
 * constructor looks up each id once and stores the typed view in the matching field, and unbind
 * sets those same fields back to null. Each instance binds one target and can be unbound only
 * once.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.qteam.easytaxi.passenger.R;

public class SupportFragment_ViewBinding implements Unbinder
{
  /**
   * The fragment being bound; null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private SupportFragment target;


  /**
   * Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
   * throw, and the quoted field name goes into that error. The ab_main_back_btn id fills
   * sp_back_btn, so field name and id differ here.
   */
  public SupportFragment_ViewBinding(SupportFragment target, View source)
  {
    this.target = target;
    target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
    target.sp_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'sp_back_btn'", AppCompatImageView.class);
    target.edt_description = Utils.findRequiredViewAsType(source, R.id.sp_edt_description, "field 'edt_description'", EditText.class);
    target.support_tell_btn = Utils.findRequiredViewAsType(source, R.id.support_tell_btn, "field 'support_tell_btn'", CustomButton.class);
    target.support_send_btn = Utils.findRequiredViewAsType(source, R.id.support_send_btn, "field 'support_send_btn'", FrameLayout.class);
    target.sp_send_text_layout = Utils.findRequiredViewAsType(source, R.id.sp_send_text_layout, "field 'sp_send_text_layout'", ScrollView.class);
    target.sp_choose_item_layout = Utils.findRequiredViewAsType(source, R.id.sp_choose_item_layout, "field 'sp_choose_item_layout'", FrameLayout.class);
    target.sp_txt_title = Utils.findRequiredViewAsType(source, R.id.sp_txt_title, "field 'sp_txt_title'", BoldTextView.class);
    target.sp_list_view = Utils.findRequiredViewAsType(source, R.id.sp_list_view, "field 'sp_list_view'", ListView.class);
    target.sp_txt_explaination = Utils.findRequiredViewAsType(source, R.id.sp_txt_explaination, "field 'sp_txt_explaination'", TextView.class);
    target.relative_network = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", LinearLayout.class);
    target.support_list_loading = Utils.findRequiredViewAsType(source, R.id.support_list_loading, "field 'support_list_loading'", AVLoadingIndicatorView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressView'", RadialProgressView.class);
    target.sendTextView = Utils.findRequiredViewAsType(source, R.id.sendTextView, "field 'sendTextView'", BoldTextView.class);
  }

  @Override
  public void unbind()
  {
    SupportFragment target = this.target;
    // A second call on the same instance throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so afterward this instance holds no reference to the
    // fragment.
    this.target = null;
    target.ab_main_title = null;
    target.sp_back_btn = null;
    target.edt_description = null;
    target.support_tell_btn = null;
    target.support_send_btn = null;
    target.sp_send_text_layout = null;
    target.sp_choose_item_layout = null;
    target.sp_txt_title = null;
    target.sp_list_view = null;
    target.sp_txt_explaination = null;
    target.relative_network = null;
    target.support_list_loading = null;
    target.progressView = null;
    target.sendTextView = null;
  }
}
