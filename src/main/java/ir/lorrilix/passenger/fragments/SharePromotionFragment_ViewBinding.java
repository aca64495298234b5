/*
 * Connects SharePromotionFragment's bound view fields to views looked up by id in its inflated
 * layout. The fragment keeps the returned Unbinder and calls unbind() from onDestroyView, after
 * which every field listed here is null again. Any code reading these fields outside that window
 * sees null.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.qteam.easytaxi.passenger.R;

/**
 * Binds the nine views of SharePromotionFragment and nulls them again on unbind. It holds the
 * fragment only until unbind() is called.
 */
public class SharePromotionFragment_ViewBinding implements Unbinder {
    private SharePromotionFragment target;

    /**
     * Each lookup throws if the id is absent or the view is of another type, naming the field in
     * the message. Construction therefore fails unless all nine views exist.
     */
    public SharePromotionFragment_ViewBinding(SharePromotionFragment target, View source) {
        this.target = target;
        
        target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
        target.share_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'share_back_btn'", AppCompatImageView.class);
        target.share_code = Utils.findRequiredViewAsType(source, R.id.share_code, "field 'share_code'", AppCompatTextView.class);
        target.primary_share_message = Utils.findRequiredViewAsType(source, R.id.primary_share_message, "field 'primary_share_message'", BoldTextView.class);
        target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", LinearLayout.class);
        // The no-connection field is bound to R.id.relative_network, the same id the scheduled
        // travel list uses for its banner.
        target.no_connection_lay = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'no_connection_lay'", LinearLayout.class);
        target.content_loading = Utils.findRequiredViewAsType(source, R.id.content_loading, "field 'content_loading'", AVLoadingIndicatorView.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", CustomButton.class);
        target.copyImageView = Utils.findRequiredViewAsType(source, R.id.copyImageView, "field 'copyImageView'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        SharePromotionFragment target = this.target;
        // Calling unbind() twice throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        // Nulling each field lets the destroyed views be released while the fragment lives on.
        target.ab_main_title = null;
        target.share_back_btn = null;
        target.share_code = null;
        target.primary_share_message = null;
        target.content_layout = null;
        target.no_connection_lay = null;
        target.content_loading = null;
        target.shareButton = null;
        target.copyImageView = null;
    }
}
