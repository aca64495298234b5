/*
 * Binds CommentController's eight view fields to views found under a given root, and clears them
 * again on unbind. The constructor looks up each id with its expected type. findRequiredViewAsType
 * throws if a view is missing or of another type, and names the quoted field in the message.
 * unbind works once: it drops its target reference first, then sets every field to null, which is
 * why the controller checks those fields before using them.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.qteam.easytaxi.passenger.R;

public class CommentController_ViewBinding implements Unbinder {
    private CommentController target;

    public CommentController_ViewBinding(CommentController target, View source) {
        this.target = target;

        target.comment_layout_driver_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_driver_name, "field 'comment_layout_driver_name'", BoldTextView.class);
        target.comment_layout_ratingbar_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_ratingbar_btn, "field 'comment_layout_ratingbar_btn'", AppCompatRatingBar.class);
        target.comment_layout_driver_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_driver_img, "field 'comment_layout_driver_img'", ImageView.class);
        target.comment_layout_list = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_list, "field 'comment_layout_list'", RecyclerView.class);
        target.comment_layout_connection_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_connection_btn, "field 'comment_layout_connection_btn'", BoldTextView.class);
        target.comment_layout_driver_car_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_driver_car_name, "field 'comment_layout_driver_car_name'", BoldTextView.class);
        target.comment_layout_send_comment_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_send_comment_btn, "field 'comment_layout_send_comment_btn'", CustomDynamicButton.class);
        target.comment_layout_input = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_input, "field 'comment_layout_input'", CustomeEditText.class);
    }

    @Override
    public void unbind() {
        CommentController target = this.target;
        // The target reference is cleared before the fields, so a repeated unbind fails here with
        // "Bindings already cleared" instead of touching the controller again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.comment_layout_driver_name = null;
        target.comment_layout_ratingbar_btn = null;
        target.comment_layout_driver_img = null;
        target.comment_layout_list = null;
        target.comment_layout_connection_btn = null;
        target.comment_layout_driver_car_name = null;
        target.comment_layout_send_comment_btn = null;
        target.comment_layout_input = null;
    }
}
