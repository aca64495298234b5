/*
 * A title-less dialog with a transparent background that shows the loading_dialog layout; back
 * press and outside touches cannot close it, so code must dismiss it.
 */
package ir.lorrilix.passenger.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import ir.qteam.easytaxi.passenger.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.loading_dialog);
        setCancelable(false);
    }
}
