/*
 * Connects AboutUsFragment's @BindView fields and its @OnClick handler to the views under a given
 * root, and reverses that in unbind. The constructor looks up each ID, casts the view to the
 * field's type and assigns it. The two URL views also get listeners that forward to
 * target.onClick. unbind clears target first, nulls every field and removes both listeners, so an
 * instance can be unbound only once.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.qteam.easytaxi.passenger.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  /**
   * Kept only so unbind can remove this listener after the fragment's own field has been nulled.
   */
  private View aboutPageUrlView;

  private View companyPageUrlView;

  /**
   * findRequiredView and findRequiredViewAsType throw IllegalStateException naming the field when
   * an ID is missing under source or has the wrong type, so one absent view fails the whole bind.
   */
  public AboutUsFragment_ViewBinding(final AboutUsFragment target, View source) {
    this.target = target;

    View view;
    target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.appNameTextView, "field 'appNameTextView'", BoldTextView.class);
    target.about_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'about_back_btn'", AppCompatImageView.class);
    target.about_txt = Utils.findRequiredViewAsType(source, R.id.about_txt, "field 'about_txt'", BoldTextView.class);
    target.about_logo = Utils.findRequiredViewAsType(source, R.id.about_logo, "field 'about_logo'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.about_page_url, "field 'about_page_url' and method 'onClick'");
    target.about_page_url = Utils.castView(view, R.id.about_page_url, "field 'about_page_url'", BoldTextView.class);
    aboutPageUrlView = view;
    // The debouncing listener drops a tap that arrives while a previous one is still pending, and
    // passes the tapped view on so onClick can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_page_url, "field 'company_page_url' and method 'onClick'");
    target.company_page_url = Utils.castView(view, R.id.company_page_url, "field 'company_page_url'", BoldTextView.class);
    companyPageUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", RelativeLayout.class);
    target.no_connection_lay = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'no_connection_lay'", LinearLayout.class);
    target.content_loading = Utils.findRequiredViewAsType(source, R.id.content_loading, "field 'content_loading'", AVLoadingIndicatorView.class);
    target.about_social_media_list = Utils.findRequiredViewAsType(source, R.id.about_social_media_list, "field 'about_social_media_list'", RecyclerView.class);
    target.socialNetworkParent = Utils.findRequiredViewAsType(source, R.id.socialNetworkParent, "field 'socialNetworkParent'", FrameLayout.class);
    // view2 is looked up as a plain View, so no cast is applied.
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
  }

  @Override
  public void unbind() {
    AboutUsFragment target = this.target;
    // A null target means unbind already ran; a second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ab_main_title = null;
    target.appNameTextView = null;
    target.about_back_btn = null;
    target.about_txt = null;
    target.about_logo = null;
    target.about_page_url = null;
    target.company_page_url = null;
    target.content_layout = null;
    target.no_connection_lay = null;
    target.content_loading = null;
    target.about_social_media_list = null;
    target.socialNetworkParent = null;
    target.view2 = null;

    // Listeners are removed through the views stored in this binding, which are still set even
    // though the fragment fields were just nulled.
    aboutPageUrlView.setOnClickListener(null);
    aboutPageUrlView = null;
    companyPageUrlView.setOnClickListener(null);
    companyPageUrlView = null;
  }
}
