/*
 * Wraps one AppDialog per controller: create builds it and remembers the activity, and create must
 * run first, since show and dismiss do nothing while dialog is null. Both act only while that
 * activity is not finishing, and they swallow any exception.
 */
package ir.lorrilix.passenger.utils;

import android.app.Activity;

import ir.lorrilix.passenger.utils.Components.AppDialog;

public class ProgressDialogController {

    AppDialog dialog;
    Activity activity;

    /**
     * hideIcon is passed straight to setDismissible, and calling create again replaces the
     * previous dialog and activity.
     */
    public AppDialog create(Activity parent, boolean hideIcon) {
        dialog = new AppDialog(parent, 0);
        dialog.setDismissible(hideIcon);
        this.activity = parent;
        return dialog;
    }

    public void show() {
        try {
            if (dialog != null && !activity.isFinishing()) {
                dialog.show();
            }
        }catch (Exception e){

        }
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing() && !activity.isFinishing())
                dialog.dismiss();
        }catch (Exception e){

        }
    }
}
