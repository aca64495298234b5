/*
 * Binds the five view fields of ScheduledBottomSheet from an inflated view and later clears them.
 * The constructor looks up each required view by id and checks its type, so a layout missing any
 * of these ids, or using a different view class, fails while binding. unbind works once: it drops
 * its reference to the target, then nulls every bound field so the sheet holds no views after
 * destruction. Any later call throws IllegalStateException.
 */
package ir.lorrilix.passenger.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.qteam.easytaxi.passenger.R;

public class ScheduledBottomSheet_ViewBinding implements Unbinder {
  private ScheduledBottomSheet target;

  public ScheduledBottomSheet_ViewBinding(ScheduledBottomSheet target, View source) {
    this.target = target;

    // Each lookup fails at once when the id is absent or the view type differs, and the quoted
    // field name goes into that error.
    target.scheduled_popup_date_picker = Utils.findRequiredViewAsType(source, R.id.scheduled_popup_date_picker, "field 'scheduled_popup_date_picker'", CustomeEditText.class);
    target.scheduled_popup_time_picker = Utils.findRequiredViewAsType(source, R.id.scheduled_popup_time_picker, "field 'scheduled_popup_time_picker'", CustomeEditText.class);
    target.scheduled_popup_reservation_message = Utils.findRequiredViewAsType(source, R.id.scheduled_popup_reservation_message, "field 'scheduled_popup_reservation_message'", BoldTextView.class);
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.closeImageView, "field 'closeImageView'", AppCompatImageView.class);
    target.scheduled_confirm_btn = Utils.findRequiredViewAsType(source, R.id.scheduled_confirm_btn, "field 'scheduled_confirm_btn'", CustomButton.class);
  }

  @Override
  public void unbind() {
    ScheduledBottomSheet target = this.target;
    // A cleared target shows that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduled_popup_date_picker = null;
    target.scheduled_popup_time_picker = null;
    target.scheduled_popup_reservation_message = null;
    target.closeImageView = null;
    target.scheduled_confirm_btn = null;
  }
}
