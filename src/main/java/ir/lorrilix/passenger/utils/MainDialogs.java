/*
 * Builds the passenger screen's dialogs on the shared question_travel_dialog layout and wires
 * their buttons to MainActivity actions. Block, receive, server-error, select-city, cancel-travel
 * and question dialogs reuse one mainDialog: each dismisses it, swaps its content view and shows
 * it again, so the newest replaces whatever was on screen. Block, receive, server-error and
 * select-city requests made while App.tracking is false are stored as PendingDialog entries and
 * replayed by flushPendingDialogs. The Google Play update and GPS dialogs are BaseDialogs handed
 * to ActivityDialogManager, which decides when they appear; the SOS, reserved-travel and update
 * dialogs build and show their own Dialog.
 */
package ir.lorrilix.passenger.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.repo.BaseView;
import app.api.ResponseCallback;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import static ir.lorrilix.passenger.utils.Components.UiHelper.getCachedString;
import static ir.lorrilix.passenger.utils.Components.UiHelper.getLanguageLocale;

public class MainDialogs {

    public Dialog dialog;
    private MainActivity activity;
    /**
     * Created once in the constructor with no title and a transparent background; later methods
     * only change its content, cancelability and listeners.
     */
    private Dialog mainDialog;
    /**
     * PendingDialog does not override equals or hashCode, so two requests of the same type are
     * both kept as separate entries.
     */
    private Set<PendingDialog> pendingDialogs = new HashSet<>();
    /**
     * Read once when this object is built; its enqueueDialog decides when the BaseDialog-based
     * dialogs appear.
     */
    private ActivityDialogManager dialogManager = App.getActivityTracker();

    public MainDialogs(MainActivity activity) {
        this.activity = activity;
        mainDialog = new Dialog(activity);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Safe to call when nothing is showing, which lets each show method call it unconditionally
     * before swapping content.
     */
    public void dismissMainDialog() {
        if (mainDialog != null && mainDialog.isShowing())
            mainDialog.dismiss();
    }

    /**
     * Shows the SOS confirmation dialog.
     */
    public void showSosDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(true);
        final BoldTextView message = dialog.findViewById(R.id.qtd_message_txt);
        final BoldTextView title = dialog.findViewById(R.id.qtd_title);
        title.setText(getLanguageLocale());
        final BoldTextView ok = dialog.findViewById(R.id.qtd_ok_txt);
        final BoldTextView cancel = dialog.findViewById(R.id.qtd_cancel_txt);
        final FrameLayout okButton = dialog.findViewById(R.id.qtd_ok);
        final FrameLayout cancelButton = dialog.findViewById(R.id.qtd_cancel);

        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        title.setText(getCachedString(R.string.sos_dialog_title));
        message.setText(getCachedString(R.string.sos_dialog_msg));
        // The labels are crossed over: the view named ok carries the cancel2 string and only
        // closes, while the view named cancel carries accept and calls sendRequest.
        ok.setText(getCachedString(R.string.cancel2));
        cancel.setText(getCachedString(R.string.accept));

        // Listeners go on the text views, not on the FrameLayout containers made visible above.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.sendRequest();
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showReservedTravelDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.question_travel_dialog);
        // Not cancelable, so OK is the only way out, and it dismisses before calling
        // clearChooseLevel.
        dialog.setCancelable(false);
        final BoldTextView message = dialog.findViewById(R.id.qtd_message_txt);
        final BoldTextView title = dialog.findViewById(R.id.qtd_title);
        title.setText(getLanguageLocale());
        final BoldTextView ok = dialog.findViewById(R.id.qtd_ok_txt);
        final FrameLayout okButton = dialog.findViewById(R.id.qtd_ok);
        final FrameLayout cancelButton = dialog.findViewById(R.id.qtd_cancel);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        title.setText(getCachedString(R.string.reserved_travel_dialog_title));
        message.setText(getCachedString(R.string.reserved_travel_dialog_msg));
        ok.setText(getCachedString(R.string.ok4));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.clearChooseLevel();
            }
        });

        dialog.show();
    }

    public void showUpdateGooglePlayDialog(BaseView baseView) {
        // A BaseDialog so ActivityDialogManager can route it by activity name; it is never shown
        // here, only enqueued under the key UpdateGooglePlayService.
        BaseDialog dialog = new BaseDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(false);
        final TextView message = dialog.findViewById(R.id.qtd_message_txt);
        final TextView title = dialog.findViewById(R.id.qtd_title);
        title.setText(getLanguageLocale());
        final FrameLayout okButton = dialog.findViewById(R.id.qtd_ok);
        final FrameLayout cancelButton = dialog.findViewById(R.id.qtd_cancel);
        final BoldTextView ok = dialog.findViewById(R.id.qtd_ok_txt);
        final BoldTextView cancel = dialog.findViewById(R.id.qtd_cancel_txt);

        message.setText(getCachedString(R.string.play_update_dialog_msg));
        title.setText(getLanguageLocale());

        ok.setText(getCachedString(R.string.update));
        cancel.setText(getCachedString(R.string.exit));

        // Update calls baseView.showMessage and Exit calls baseView.hideMessage, each after
        // dismissing.
        okButton.setOnClickListener(v -> {
            dialog.dismiss();
            baseView.showMessage();
        });

        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            baseView.hideMessage();
        });
        // If an entry is already pending under this key the new dialog is not queued; if it shows
        // at once it replaces any shownDialogs entry with the same key.
        dialogManager.enqueueDialog("UpdateGooglePlayService", dialog);
    }

    /**
     * Empties the set, then replaces it with a fresh one; any exception is swallowed.
     */
    public void clearPendingDialogs() {
        try {
            if (pendingDialogs != null) {
                pendingDialogs.clear();
                pendingDialogs = new HashSet<>();
            }
        } catch (Exception e) {

        }
    }

    /**
     * With App.tracking false only the description is stored under type block_dialog; nothing is
     * shown until a later call, such as from flushPendingDialogs, finds tracking on.
     */
    public void showBlockDialog(String description) {
        if (!App.tracking) {//Dialog not ready yet try to ask them later
            PendingDialog pendingDialog = new PendingDialog("block_dialog", description);
            pendingDialogs.add(pendingDialog);
        } else {//Dialog is ready and we should remove pending dialog

            // Queued block_dialog entries are dropped because this one is being shown now.
            removePendingDialog("block_dialog");
            // Dismissed before its content view is replaced, so the previous dialog's content goes
            // away together with it.
            dismissMainDialog();
            mainDialog.setContentView(R.layout.question_travel_dialog);
            mainDialog.setCancelable(false);
            final TextView message = mainDialog.findViewById(R.id.qtd_message_txt);
            final TextView title = mainDialog.findViewById(R.id.qtd_title);
            title.setText(getLanguageLocale());
            final FrameLayout okButton = mainDialog.findViewById(R.id.qtd_ok);
            final FrameLayout cancelButton = mainDialog.findViewById(R.id.qtd_cancel);
            final BoldTextView ok = mainDialog.findViewById(R.id.qtd_ok_txt);
            final BoldTextView cancel = mainDialog.findViewById(R.id.qtd_cancel_txt);

            message.setText(description);
            title.setText(getCachedString(R.string.error));

            ok.setText(getCachedString(R.string.accept));

            // Only the accept button remains and the dialog is not cancelable, so OK, which
            // dismisses and calls clearChooseLevel, is the way out.
            cancelButton.setVisibility(View.GONE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDialog.dismiss();
                    activity.clearChooseLevel();
                }
            });
            mainDialog.show();
        }
    }

    /**
     * Matches type case-insensitively and removes every entry of that type through the iterator;
     * exceptions are swallowed.
     */
    public void removePendingDialog(String dialogName) {
        try {
            if (pendingDialogs != null) {
                Iterator<PendingDialog> iterator = pendingDialogs.iterator();
                while (iterator.hasNext()) {
                    PendingDialog pendingDialog = iterator.next();
                    if (pendingDialog.type.equalsIgnoreCase(dialogName)) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Not gated by App.tracking; yes dismisses and then passes reason and hideTextField unchanged
     * to cancelOperation, no only dismisses.
     */
    public void showCancelTravelDialog(String reason, boolean hideTextField) {

        dismissMainDialog();
        mainDialog.setContentView(R.layout.question_travel_dialog);
        mainDialog.setCancelable(true);
        final TextView message = mainDialog.findViewById(R.id.qtd_message_txt);
        final TextView title = mainDialog.findViewById(R.id.qtd_title);
        title.setText(getLanguageLocale());
        final FrameLayout ok = mainDialog.findViewById(R.id.qtd_ok);
        final FrameLayout cancel = mainDialog.findViewById(R.id.qtd_cancel);
        final BoldTextView okText = mainDialog.findViewById(R.id.qtd_ok_txt);
        final BoldTextView cancelText = mainDialog.findViewById(R.id.qtd_cancel_txt);

        message.setText(getCachedString(R.string.cancel_travel_dialog_msg));
        title.setText(getCachedString(R.string.cancel1));

        okText.setText(getCachedString(R.string.yes));
        cancelText.setText(getCachedString(R.string.no));

        ok.setOnClickListener(v -> {
            mainDialog.dismiss();
            activity.cancelOperation(reason, hideTextField);
        });

        cancel.setOnClickListener(v -> mainDialog.dismiss());

        mainDialog.show();
    }

    public void showGpsDialog(BaseView baseView) {
        BaseDialog dialog = new BaseDialog(baseView.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(false);
        final TextView message = dialog.findViewById(R.id.qtd_message_txt);
        final TextView title = dialog.findViewById(R.id.qtd_title);
        title.setText(getLanguageLocale());
        final FrameLayout okButton = dialog.findViewById(R.id.qtd_ok);
        final FrameLayout cancelButton = dialog.findViewById(R.id.qtd_cancel);
        final BoldTextView ok = dialog.findViewById(R.id.qtd_ok_txt);
        final BoldTextView cancel = dialog.findViewById(R.id.qtd_cancel_txt);

        message.setText(getCachedString(R.string.gps_dialog_description));
        title.setText(getCachedString(R.string.gps_dialog_title));
        ok.setText(getCachedString(R.string.yes2));
        cancel.setText(getCachedString(R.string.noNow));

        okButton.setOnClickListener(v -> {
            dialog.dismiss();
            baseView.showMessage();
        });

        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialogManager.enqueueDialog("GpsDialog", dialog);
    }

    /**
     * Texts come from the caller unchanged and this is not gated by App.tracking, so it replaces
     * any dialog currently drawn in mainDialog.
     */
    public void showQuestionDialog(String title, String messageText, String okText, String NoText, int dialogType) {
        dismissMainDialog();
        mainDialog.setContentView(R.layout.question_travel_dialog);
        mainDialog.setCancelable(true);
        final TextView message = mainDialog.findViewById(R.id.qtd_message_txt);
        final TextView titleView = mainDialog.findViewById(R.id.qtd_title);
        titleView.setText(getLanguageLocale());
        final FrameLayout ok = mainDialog.findViewById(R.id.qtd_ok);
        final FrameLayout cancel = mainDialog.findViewById(R.id.qtd_cancel);
        final BoldTextView okViewText = mainDialog.findViewById(R.id.qtd_ok_txt);
        final BoldTextView cancelText = mainDialog.findViewById(R.id.qtd_cancel_txt);

        message.setText(messageText);
        titleView.setText(title);

        okViewText.setText(okText);
        cancelText.setText(NoText);

        // dialogType 0 opens the increase-credit dialog. Types 1 and 2 call changePaymentMethod with false
        // and true. Any other value only closes the dialog. The action runs before dismiss.
        ok.setOnClickListener(v -> {
            switch (dialogType) {
                case 0: {
                    activity.showIncreaseCreditDialog();
                    break;
                }
                case 1: {
                    activity.changePaymentMethod(false);
                    break;
                }
                case 2: {
                    activity.changePaymentMethod(true);
                    break;
                }
            }
            mainDialog.dismiss();
        });

        cancel.setOnClickListener(v -> mainDialog.dismiss());

        mainDialog.show();
    }


    /**
     * If App.tracking is still false here, each show method re-queues its request, so the set ends
     * with one entry per type: the first visit removes every entry of that type and adds one, and
     * a repeated entry replaces that one again. With tracking true every replayed dialog
     * overwrites mainDialog, so only the last one visited stays on screen, and HashSet order is
     * not insertion order. An exception stops the remaining replays and is swallowed.
     */
    public void flushPendingDialogs() {
        try {
            if (pendingDialogs != null) {
                // Iterate over a copy, the show methods remove entries from the set
                for (MainDialogs.PendingDialog pendingDialog : new ArrayList<>(pendingDialogs)) {

                    // Only these four types are replayed. Each removes its queued entries before
                    // showing. A repeated entry in the copy is still visited, so its show method
                    // runs again and redraws mainDialog.
                    switch (pendingDialog.type) {
                        case "block_dialog":
                            removePendingDialog("block_dialog");
                            showBlockDialog(pendingDialog.message);
                            break;
                        case "recieve_dialog":
                            removePendingDialog("recieve_dialog");
                            showReceiveDialog(pendingDialog.message);
                            break;
                        case "server_error_dialog":
                            removePendingDialog("server_error_dialog");
                            showServerErrorDialog();
                            break;
                        case "select_city":
                            removePendingDialog("select_city");
                            showSelectCityDialog(pendingDialog.message, pendingDialog.callback);
                            break;
                    }

                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Show update or out of service dialog
     *
     * @param type    0 = optional update, 1 = required update, 2 = out of service, 3 = required update installed from the url
     * @param url     address of the update
     * @param message text shown when out of service
     */
    public void showUpdateOrServiceDialog(int type, String url, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(false);
        final TextView msg = dialog.findViewById(R.id.qtd_message_txt);
        final TextView title = dialog.findViewById(R.id.qtd_title);
        title.setText(getLanguageLocale());
        final FrameLayout okButton = dialog.findViewById(R.id.qtd_ok);
        final FrameLayout cancelButton = dialog.findViewById(R.id.qtd_cancel);
        final BoldTextView ok = dialog.findViewById(R.id.qtd_ok_txt);
        final BoldTextView cancel = dialog.findViewById(R.id.qtd_cancel_txt);

        // Types 0, 1 and 3 get the same texts and differ only in the button actions below; any
        // other type keeps the layout's own texts.
        switch (type) {
            case 0:
                msg.setText(getCachedString(R.string.update_dialog_msg));
                title.setText(getCachedString(R.string.update));
                ok.setText(getCachedString(R.string.ok5));
                cancel.setText(getCachedString(R.string.no));
                break;

            case 1:
            case 3:
                msg.setText(getCachedString(R.string.update_dialog_msg));
                title.setText(getCachedString(R.string.update));
                ok.setText(getCachedString(R.string.ok5));
                cancel.setText(getCachedString(R.string.no));
                break;

            case 2:
                msg.setText(message);
                title.setText(getCachedString(R.string.out_of_service));
                ok.setText(getCachedString(R.string.ok4));
                cancelButton.setVisibility(View.GONE);
                break;
        }

        // Type 3 passes url to installUpdateApk; types 0 and 1 open url with ACTION_VIEW and
        // finish the activity only if that start succeeds, or show browserError when no app can
        // handle it; type 2 and any other value finish the activity.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (type == 3)
                    activity.installUpdateApk(url);

                else if (type == 0 || type == 1) {
                    try {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(viewIntent);
                        activity.finish();
                    } catch (ActivityNotFoundException e) {
                        activity.showMessage(getCachedString(R.string.browserError));
                    }
                } else
                    activity.finish();

            }
        });

        // Only the optional update (type 0) lets the user dismiss and carry on; for every other
        // type the cancel button finishes the activity.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0)
                    dialog.dismiss();
                else
                    activity.finish();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialog.show();
    }

    public void showReceiveDialog(String receiveMessage) {
        // Same queue-or-show pattern as showBlockDialog; the recieve_dialog spelling must stay
        // identical here and in flushPendingDialogs, whose switch compares case-sensitively.
        if (!App.tracking) {//Dialog not ready yet try to ask them later
            PendingDialog pendingDialog = new PendingDialog("recieve_dialog", receiveMessage);
            pendingDialogs.add(pendingDialog);
        } else {//Dialog is ready and we should remove pending dialog
            removePendingDialog("recieve_dialog");
            dismissMainDialog();
            mainDialog.setContentView(R.layout.question_travel_dialog);
            mainDialog.setCancelable(false);
            final TextView message = mainDialog.findViewById(R.id.qtd_message_txt);
            final BoldTextView title = mainDialog.findViewById(R.id.qtd_title);
            title.setText(getLanguageLocale());
            final FrameLayout okButton = mainDialog.findViewById(R.id.qtd_ok);
            final BoldTextView ok = mainDialog.findViewById(R.id.qtd_ok_txt);
            final FrameLayout cancelButton = mainDialog.findViewById(R.id.qtd_cancel);
            cancelButton.setVisibility(View.GONE);
            message.setText(receiveMessage);
            title.setText(getCachedString(R.string.yourServicesAchive));
            ok.setText(getCachedString(R.string.yes));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDialog.dismiss();
                }
            });
            mainDialog.show();
        }
    }

    public void showServerErrorDialog() {
        if (!App.tracking) {//Dialog not ready yet try to ask them later
            // Queued with an empty message because the text comes from resources when the dialog
            // is shown.
            PendingDialog pendingDialog = new PendingDialog("server_error_dialog", "");
            pendingDialogs.add(pendingDialog);
        } else {//Dialog is ready and we should remove pending dialog

            removePendingDialog("server_error_dialog");
            dismissMainDialog();

            mainDialog.setContentView(R.layout.question_travel_dialog);
            mainDialog.setCancelable(false);
            final TextView title = mainDialog.findViewById(R.id.qtd_title);
            title.setText(getLanguageLocale());
            final TextView message = mainDialog.findViewById(R.id.qtd_message_txt);
            final FrameLayout okButton = mainDialog.findViewById(R.id.qtd_ok);
            final FrameLayout cancelButton = mainDialog.findViewById(R.id.qtd_cancel);

            cancelButton.setVisibility(View.GONE);
            title.setText(getCachedString(R.string.attention));
            message.setText(getCachedString(R.string.error_message_with_try_txt));
            // OK and any other dismissal each reach clearChooseLevel exactly once.
            okButton.setOnClickListener(v -> {
                mainDialog.setOnDismissListener(null);
                mainDialog.dismiss();
                activity.clearChooseLevel();
            });
            // This listener removes itself when it runs, so later content of mainDialog does
            // not reach clearChooseLevel. An OK tap removes it before dismissing.
            mainDialog.setOnDismissListener(dialog -> {
                mainDialog.setOnDismissListener(null);
                activity.clearChooseLevel();
            });
            mainDialog.show();
        }
    }

    public void showSelectCityDialog(String city, ResponseCallback cb) {
        if (!App.tracking) {//Dialog not ready yet try to ask them later
            PendingDialog pendingDialog = new PendingDialog("select_city", city);
            // The callback is stored on the entry so a replay can pass it back to this method.
            pendingDialog.callback = cb;
            pendingDialogs.add(pendingDialog);
        } else {//Dialog is ready and we should remove pending dialog

            removePendingDialog("select_city");
            dismissMainDialog();
            mainDialog.setContentView(R.layout.question_travel_dialog);
            mainDialog.setCancelable(false);

            final TextView message = mainDialog.findViewById(R.id.qtd_message_txt);
            final BoldTextView title = mainDialog.findViewById(R.id.qtd_title);
            title.setText(getLanguageLocale());
            final FrameLayout ok = mainDialog.findViewById(R.id.qtd_ok);
            final BoldTextView okButton = mainDialog.findViewById(R.id.qtd_ok_txt);
            final FrameLayout no = mainDialog.findViewById(R.id.qtd_cancel);
            final BoldTextView noButton = mainDialog.findViewById(R.id.qtd_cancel_txt);

            // city is the single format argument; a resource text with no format specifier just
            // ignores it.
            message.setText(String.format(getCachedString(R.string.detected_city_dialog_msg), city));
            title.setText(getCachedString(R.string.selectCity1));
            okButton.setText(getCachedString(R.string.yes));
            noButton.setText(getCachedString(R.string.no));

            ok.setOnClickListener(v -> {
                // The callback runs only on yes, before the dialog is dismissed; no only
                // dismisses.
                cb.onSuccess();
                mainDialog.dismiss();

            });

            no.setOnClickListener(v -> mainDialog.dismiss());

            mainDialog.show();
        }
    }

    /**
     * Non-static inner class, so each entry keeps a reference to its MainDialogs; type selects the
     * replay branch, message carries the text or city, and callback is set only for select_city.
     */
    public class PendingDialog {
        public String type;
        public String message;
        public ResponseCallback callback;

        public PendingDialog(String dialogType, String message) {
            this.type = dialogType;
            this.message = message;
        }
    }
}
