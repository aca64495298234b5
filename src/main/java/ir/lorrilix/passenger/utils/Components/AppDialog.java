/*
 * Builds a title-less dialog with a transparent window background in one of two modes: a question
 * dialog showing a title, a message and ok/cancel labels, or a loading or upload dialog with an
 * animated indicator. The fluent setters only store the click listeners, and onCreate attaches
 * them, so they must be set before the dialog is first shown. The dialog registers itself as its
 * own show listener. onShow then starts the indicator, and dismiss hides it smoothly before the
 * dialog closes.
 */
package ir.lorrilix.passenger.utils.Components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.qteam.easytaxi.passenger.R;

public class AppDialog extends Dialog implements DialogInterface.OnShowListener {

    String title = "";
    String message = "";
    String okLabel = "";
    String cancelLabel = "";
    int layoutId;
    View.OnClickListener okListener, cancelListener;
    FrameLayout okButtonLayout;
    FrameLayout cancelButtonLayout;
    BoldTextView okText, cancelText;
    AVLoadingIndicatorView loadingIndicator;


    public AppDialog(Context context, String title, String message, String okLabel, String cancelLabel) {
        super(context);

        this.title = title;
        this.message = message;
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;
        layoutId = R.layout.question_travel_dialog;

    }

    public AppDialog(Context context, int type) {
        super(context);
        // A type of 0 picks the loading layout and any other value picks the upload layout. The
        // title stays empty, which makes onCreate take the indicator branch.
        layoutId = type == 0 ? R.layout.loading_dialog : R.layout.upload_dialog;
    }


    public AppDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public AppDialog setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        // The indicator is hidden only while it is on screen, and closing goes ahead either way.
        if (loadingIndicator != null) {
            if (loadingIndicator.isShown())
                loadingIndicator.smoothToHide();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        setContentView(layoutId);
        // An empty title marks loading or upload mode. The first constructor must receive a
        // non-null title, because equals is called on it here.
        if (!title.equals("")) {
            ((TextView) findViewById(R.id.qtd_message_txt)).setText(message);
            ((TextView) findViewById(R.id.qtd_title)).setText(title);
            okButtonLayout = findViewById(R.id.qtd_ok);
            okText = findViewById(R.id.qtd_ok_txt);
            cancelText = findViewById(R.id.qtd_cancel_txt);
            okText.setText(okLabel);
            cancelButtonLayout = findViewById(R.id.qtd_cancel);
            cancelText.setText(cancelLabel);
            // Without a listener the button gets no click handler, so tapping it neither acts nor
            // closes the dialog.
            if (okListener != null)
                okButtonLayout.setOnClickListener(okListener);
            if (cancelListener != null)
                cancelButtonLayout.setOnClickListener(cancelListener);
        } else {
            // If the layout has no dialog_loading view this stays null, and both onShow and
            // dismiss then skip the indicator.
            loadingIndicator = findViewById(R.id.dialog_loading);
        }
        // Registering itself routes the show event to onShow, which starts the indicator
        // animation.
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (loadingIndicator != null)
            loadingIndicator.smoothToShow();
    }

    /**
     * Delegates to setCancelable, which also decides whether the back key closes the dialog, while
     * keeping the fluent chain.
     */
    public AppDialog setDismissible(boolean dismissible) {
        this.setCancelable(dismissible);
        return this;
    }
}
