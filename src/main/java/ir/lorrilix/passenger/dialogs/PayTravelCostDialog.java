/*
 * Shows the trip cost, discount and stored credit, and lets the passenger pick cash or wallet
 * payment before confirming. The constructor fills the fixed amounts, applies the starting mode
 * through setPaymentMode, and wires the cash, wallet, back and pay controls. setPaymentMode is the
 * single place that redraws the mode-dependent views and records the current choice in
 * walletSelected. The pay handler compares that choice with initialWalletSelected: an unchanged
 * choice only dismisses, while a changed one calls MainActivity.changePaymentMethod. updateCosts
 * lets the caller push new amounts into the open dialog, keeping the current mode.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatImageView;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.qteam.easytaxi.passenger.R;

public class PayTravelCostDialog extends Dialog implements View.OnClickListener {

    private final BoldTextView costValue;
    private final BoldTextView discountValue;
    private final BoldTextView chargeTitle;
    private final BoldTextView chargeValue;
    private final CustomButton payButton;
    private final AppCompatImageView cashButton;
    private final AppCompatImageView walletButton;
    private final AppCompatImageView backButton;
    /**
     * Current choice, rewritten by every setPaymentMode call and read by the pay handler.
     */
    boolean walletSelected = true;
    /**
     * Mode the dialog opened with, never changed afterwards, so the pay handler can tell whether
     * the passenger switched.
     */
    boolean initialWalletSelected = true;
    private RialTextView currentChargeValue;
    /**
     * The four amount fields are read by the click listeners at click time, so updateCosts changes
     * what later clicks use.
     */
    private int totalCost;
    private int discount;
    private int extraCharge;
    private Context activityContext;
    private int walletBalance;


    public PayTravelCostDialog(Context context, int totalCost, int discount, int extraCharge, boolean selectedWallet, int walletBalance) {
        super(context);
        if (context instanceof MainActivity) {
        } else if (context instanceof DrawerActivity) {
        }

        this.totalCost = totalCost;
        this.discount = discount;
        this.extraCharge = extraCharge;
        activityContext = context;
        this.walletBalance = walletBalance;
        this.walletSelected = selectedWallet;
        this.initialWalletSelected = selectedWallet;

        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.pay_travel_cost_dialog);
        // Full-screen window with no window background, so only the layout is drawn.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(null);
        BoldTextView costTitle = findViewById(R.id.pay_travel_cost_dialog_cost_title_txt);
        backButton = findViewById(R.id.ab_drawer_icon);
        costValue = findViewById(R.id.pay_travel_cost_dialog_cost_value_txt);
        BoldTextView discountTitle = findViewById(R.id.pay_travel_cost_dialog_discount_title_txt);
        discountValue = findViewById(R.id.pay_travel_cost_dialog_discount_value_txt);
        chargeTitle = findViewById(R.id.pay_travel_cost_dialog_charge_title_txt);
        chargeValue = findViewById(R.id.pay_travel_cost_dialog_charge_value_txt);
        currentChargeValue = findViewById(R.id.pay_travel_cost_dialog_current_charge_value_txt);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        payButton = findViewById(R.id.pay_travel_cost_dialog_pay_btn_lay);
        cashButton = findViewById(R.id.pd_choose_cash_btn);
        walletButton = findViewById(R.id.pd_choose_wallet_btn);

        costValue.setText(totalCost + " تومان");
        discountValue.setText(discount + " تومان");

        // Shows the credit held in app preferences, which is separate from the walletBalance
        // argument used in the comparisons.
        currentChargeValue.setText(App.getInstance().getPreferences().getCredit() + " تومان");


        // Must run after all views are looked up, because setPaymentMode writes to the buttons and
        // charge texts.
        setPaymentMode(this.totalCost, this.discount, selectedWallet, walletBalance, this.extraCharge);

        cashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaymentMode(PayTravelCostDialog.this.totalCost, PayTravelCostDialog.this.discount, false, PayTravelCostDialog.this.walletBalance, PayTravelCostDialog.this.extraCharge);
            }
        });

        backButton.setOnClickListener(v -> {

            PayTravelCostDialog.this.dismiss();
        });

        walletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaymentMode(PayTravelCostDialog.this.totalCost, PayTravelCostDialog.this.discount, true, PayTravelCostDialog.this.walletBalance, PayTravelCostDialog.this.extraCharge);
            }
        });

        // Uses the current amounts, including any later updates
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An active discount in MainActivity blocks any payment change: a message is shown
                // and the dialog closes.
                if (((MainActivity) context).hasDiscount) {
                    ((MainActivity) context).showMessage(UiHelper.getCachedString(R.string.cantSwitchPayType));
                    PayTravelCostDialog.this.dismiss();
                } else {
                    if (walletSelected) {
                        if (((MainActivity) context).hasDiscount) {
                            PayTravelCostDialog.this.dismiss();
                        } else if (PayTravelCostDialog.this.walletBalance >= Integer.valueOf(PayTravelCostDialog.this.totalCost) - PayTravelCostDialog.this.discount) {
                            // The balance covers the amount due. Staying on the wallet only closes
                            // the dialog, and switching to it asks MainActivity to change the
                            // method.
                            if (initialWalletSelected == walletSelected) {
                                PayTravelCostDialog.this.dismiss();
                            } else {
                                ((MainActivity) context).changePaymentMethod(true);
                            }
                        } else {
                            // The balance is short. The dialog is cancelled first, then the wallet
                            // method is still requested.
                            PayTravelCostDialog.this.cancel();
                            ((MainActivity) context).changePaymentMethod(true);
                        }

                    } else {
                        // For cash, as for wallet, only a real switch reaches changePaymentMethod.
                        if (initialWalletSelected == walletSelected) {
                            PayTravelCostDialog.this.dismiss();
                        } else {
                            ((MainActivity) context).changePaymentMethod(false);
                        }
                    }

                }
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Works from its arguments rather than the fields, except the discount flag read from
     * activityContext. For example, in wallet mode with cost 50000, discount 10000 and balance
     * 30000, 30000 is below 40000, so the needed charge shows the passed charge value and the
     * button asks to increase credit. In cash mode it shows 40000 as the cash to pay.
     */
    public void setPaymentMode(int totalCost, int discount, boolean walletSelected, int walletBalance, int charge) {
        if (walletSelected) {
            cashButton.setImageResource(R.drawable.ic_cash_deactive);
            walletButton.setImageResource(R.drawable.ic_wallet_active);
            chargeTitle.setText(UiHelper.getCachedString(R.string.needCharge));
            // An active discount in MainActivity also counts as covered, so a zero charge is
            // shown.
            if (walletBalance >= Integer.valueOf(totalCost) - discount || ((MainActivity) activityContext).hasDiscount) {
                chargeValue.setText("0 تومان");
                payButton.setText(UiHelper.getCachedString(R.string.yes3));
            } else {
                chargeValue.setText(charge + " تومان");
                payButton.setText(UiHelper.getCachedString(R.string.acceptIncreaseCredit));
            }
            this.walletSelected = true;
        } else {
            cashButton.setImageResource(R.drawable.ic_cash_active);
            walletButton.setImageResource(R.drawable.ic_wallet_deactive);
            chargeValue.setText(Integer.valueOf(totalCost) - discount + " تومان");
            chargeTitle.setText(UiHelper.getCachedString(R.string.needCash));
            payButton.setText(UiHelper.getCachedString(R.string.acceptcash));
            this.walletSelected = false;
        }
    }

    /**
     * Stores the new amounts first so that later toggle and pay clicks use them, then redraws with
     * the unchanged walletSelected.
     */
    public void updateCosts(int totalCost, int discount, int walletBalance, int charge) {
        this.totalCost = totalCost;
        this.discount = discount;
        this.walletBalance = walletBalance;
        this.extraCharge = charge;
        setPaymentMode(totalCost, discount, walletSelected, walletBalance, charge);

    }


}
