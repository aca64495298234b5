/*
 * Collects a credit top-up amount and hands it to the hosting activity to start a payment. The
 * constructor picks paymentSource from the context type, builds the layout, shows the stored
 * credit and calls bindListeners. That method wires the preset amounts, input formatting, pay and
 * back. Pay validates the amount, cancels this dialog, shows a LoadingDialog and passes this
 * dialog to the MainActivity controller or the DrawerActivity presenter. Those then call
 * showBankError, openPaymentLink or showServerError, each of which dismisses the loading dialog,
 * so they must follow a pay click that reached the request.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.qteam.easytaxi.passenger.R;

public class PaymentDialog extends Dialog {

    /**
     * 1 for MainActivity and 2 for DrawerActivity; any other context keeps 1. The toasts and
     * callbacks cast context to the activity matching this value.
     */
    int paymentSource = 1;
    LoadingDialog loadingDialog;
    private Context context;
    private InputMethodManager imm;
    private BoldTextView cashText;
    private AppCompatImageView backButton;
    private CustomButton payButton;
    private EditText amountInput;
    BoldTextView titleText;
    private RialTextView amount5000Text, amount10000Text, amount20000Text, amount50000Text;




    public PaymentDialog(Context context, boolean isFirstValue, int value) {

        super(context);

        if (context instanceof MainActivity) {
            paymentSource = 1;
        } else if (context instanceof DrawerActivity) {
            paymentSource = 2;
        }
        
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.payment_dialog);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(null);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        cashText = findViewById(R.id.pd_cash_txt);
        backButton = findViewById(R.id.ab_main_back_btn);
        payButton = findViewById(R.id.pd_ok_btn);
        amountInput = findViewById(R.id.pd_cost_input);
        amountInput.setGravity(Gravity.CENTER_VERTICAL | ((UiHelper.isRtlLayout() ? Gravity.RIGHT : Gravity.LEFT)));

        titleText = findViewById(R.id.ab_main_title);

        amount5000Text = findViewById(R.id.c5000TextView);
        amount10000Text = findViewById(R.id.c10000TextView);
        amount20000Text = findViewById(R.id.c20000TextView);
        amount50000Text = findViewById(R.id.c50000TextView);

        titleText.setText(UiHelper.getCachedString(R.string.increaseCredit));
        // This runs before bindListeners adds the text watcher, so the preset value is shown
        // without the watcher's formatting.
        if (isFirstValue) {
            amountInput.setText(String.valueOf(value));
        }



        cashText.setText(String.valueOf(App.getInstance().getPreferences().getCredit()) + " \u062a");



        bindListeners();
    }


    public void bindListeners() {


        // Presets only set the digits. The text watcher then formats them the same way as typed
        // input.
        amount5000Text.setOnClickListener(view -> setAmount(5000));

        amount10000Text.setOnClickListener(view -> setAmount(10000));

        amount20000Text.setOnClickListener(view -> setAmount(20000));

        amount50000Text.setOnClickListener(view -> setAmount(50000));

        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Strips separators, caps the length and reformats the amount through the shared rial view.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The watcher detaches itself while it rewrites the text, since its own setText
                // would otherwise re-enter onTextChanged. It reattaches at the end.
                amountInput.removeTextChangedListener(this);

                CharSequence cs = s;

                // Past 9 digits, only the first 9 are kept. Typing a 10th digit after "123456789"
                // leaves "123456789". This keeps typed amounts below the int limit used by parseInt
                // on pay.
                if (cs.toString().replaceAll(",","").length() > 9) {
                    cs = cs.toString().replaceAll(",","").substring(0, 9);
                }

                // Commas are stripped before formatting, so text formatted by an earlier pass is
                // read back as plain digits.
                App.getInstance().getRialView().setText(cs.toString().replaceAll(",",""));

                amountInput.setText(App.getInstance().getRialView().getText().toString());

                // Puts the cursor after the last character, so typing continues at the end of the
                // reformatted amount.
                if (App.getInstance().getRialView().getText().toString().length() <= 11) {
                    amountInput.setSelection(App.getInstance().getRialView().getText().toString().length());
                }

                amountInput.addTextChangedListener(this);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        payButton.setOnClickListener(view -> {

            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
            }

            // Amounts are read with commas removed. An empty field only shows a toast.
            if (amountInput.getText().toString().replaceAll(",","").equals("")) {
                App.getInstance().showToast(UiHelper.getCachedString(R.string.war_enter_credit), (paymentSource == 1) ? (MainActivity) context : (DrawerActivity) context);
            } else {

                // Amounts below 100 are refused. For example, 99 shows the minimum-credit toast,
                // while 100 and up go on to the connection check.
                if (Integer.parseInt(amountInput.getText().toString().replaceAll(",","")) >= 100) {

                    if (App.getInstance().getNetworkMonitor().isConnected()) {

                        // The dialog is cancelled before the request is sent. The context field
                        // stays set for the callbacks below.
                        cancel();
                        

                        // The loading dialog created here is the one that showBankError,
                        // openPaymentLink and showServerError dismiss.
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();

                        if(paymentSource == 1){
                            ((MainActivity) context).getController().requestPayment(this, Integer.valueOf(amountInput.getText().toString().replaceAll(",","")));
                        }else {
                            ((DrawerActivity) context).getPresenter().submitPayment(this, Integer.valueOf(amountInput.getText().toString().replaceAll(",","")));
                        }

                        


                    } else {
                        App.getInstance().showToast(UiHelper.getCachedString(R.string.err_internet_no_connection1), (paymentSource == 1) ? (MainActivity) context : (DrawerActivity) context);
                    }
                } else {

                    // The shared rial view formats the minimum, so the toast shows it in the same
                    // style as the input.
                    App.getInstance().getRialView().setText("100");
                    App.getInstance().showToast(String.format(UiHelper.getCachedString(R.string.war_min_credit), App.getInstance().getRialView().getText()), context);

                }
            }

        });

        backButton.setOnClickListener(v -> {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
            }
            dismiss();
        });

    }



    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Callback for a failed bank step: it shows a toast, then closes both the loading dialog and
     * this dialog.
     */
    public void showBankError() {

        if (context != null) {

            App.getInstance().showToast(UiHelper.getCachedString(R.string.bankError), (paymentSource == 1) ? (MainActivity) context : (DrawerActivity) context);

            loadingDialog.dismiss();
            dismiss();

        }

    }

    private void setAmount(int amount){
        amountInput.setText("" + amount);
    }

    /**
     * Opens the payment URL in whichever app handles ACTION_VIEW. With no such app only a toast
     * shows, but the coupon is still stored and both dialogs still close.
     */
    public void openPaymentLink(String url, String coupoun) {

        if (context != null) {

            try {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {

                App.getInstance().showToast(context.getString(R.string.open_link_error), (paymentSource == 1) ? (MainActivity) context : (DrawerActivity) context);

            }

            // The coupon is stored on the host activity, so it remains after this dialog closes.
            if(paymentSource == 1){
                ((MainActivity) context).couponCode2 = coupoun;
            }else {
                ((DrawerActivity) context).pendingRequest = coupoun;
            }


            loadingDialog.dismiss();
            dismiss();
        }
    }

    /**
     * Same closing sequence as showBankError, with the server error text.
     */
    public void showServerError() {

        if (context != null) {

            App.getInstance().showToast(UiHelper.getCachedString(R.string.err_server), (paymentSource == 1) ? (MainActivity) context : (DrawerActivity) context);

            loadingDialog.dismiss();
            dismiss();

        }

    }


}
