/*
 * Binds EDTScheduleBottomSheet's list view from an inflated view and later clears it. The
 * constructor looks up the required view by id and checks its type. unbind works once: it drops
 * the target, nulls the field, and throws on any later call.
 */
package ir.lorrilix.passenger.dialogs;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.qteam.easytaxi.passenger.R;

public class EDTScheduleBottomSheet_ViewBinding implements Unbinder {
  private EDTScheduleBottomSheet target;

  public EDTScheduleBottomSheet_ViewBinding(EDTScheduleBottomSheet target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not a ListView; the
    // quoted name is used in its error message.
    target.edt_scheduled_list_view = Utils.findRequiredViewAsType(source, R.id.edt_scheduled_list_view, "field 'edt_scheduled_list_view'", ListView.class);
  }

  @Override
  public void unbind() {
    EDTScheduleBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_scheduled_list_view = null;
  }
}
