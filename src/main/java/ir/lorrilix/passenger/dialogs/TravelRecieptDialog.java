/*
 * Shows a finished trip's receipt from strings the caller has already formatted: base cost,
 * discount, final cost and payment type. The payment type and the activity's selected service
 * decide the final-cost title and the payment label. Both the back and OK buttons only dismiss.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.qteam.easytaxi.passenger.R;

public class TravelRecieptDialog extends Dialog {

    CustomButton okButton;
    BoldTextView payTypeValue;
    BoldTextView costValue;
    BoldTextView discountValue;
    BoldTextView finalCostValue;
    BoldTextView finalCostTitle;
    AppCompatImageView backButton;

    public TravelRecieptDialog(MainActivity activity, String cost, String discount, String finalCost, String payType) {
        super(activity);
        // It has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.travel_reciept_dialog);
        // Full-screen window with the window background cleared, so only the layout is drawn.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(null);
        this.okButton = findViewById(R.id.reciept_dialog_ok_btn);
        BoldTextView payTypeTitle = findViewById(R.id.reciept_dialog_pay_type_title_txt);
        this.payTypeValue = findViewById(R.id.reciept_dialog_pay_type_value_txt);
        BoldTextView costTitle = findViewById(R.id.reciept_dialog_cost_title_txt);
        this.costValue = findViewById(R.id.reciept_dialog_cost_value_txt);
        BoldTextView discountTitle = findViewById(R.id.reciept_dialog_discount_title_txt);
        this.discountValue = findViewById(R.id.reciept_dialog_discount_value_txt);
        this.finalCostTitle = findViewById(R.id.reciept_dialog_final_cost_title_txt);
        this.finalCostValue = findViewById(R.id.reciept_dialog_final_cost_value_txt);
        this.backButton = findViewById(R.id.reciept_dialog_back_btn);

        this.costValue.setText(cost);
        this.discountValue.setText(discount);
        this.finalCostValue.setText(finalCost);
        // Only "wallet" in any letter case counts as online payment. Every other value is shown as
        // cash.
        if (payType.equalsIgnoreCase("wallet")) {
            this.finalCostTitle.setText(UiHelper.getCachedString(R.string.paidCost));
            this.payTypeValue.setText(UiHelper.getCachedString(R.string.online));
        } else {
            this.payTypeValue.setText(UiHelper.getCachedString(R.string.cash));
            // Reads selectedService from the activity, so it must be set before this dialog is
            // built. Delivery trips paid in cash are still titled as paid; other services show the
            // cash still due.
            if (activity.selectedService.getType().equalsIgnoreCase("delivery")){
                this.finalCostTitle.setText(UiHelper.getCachedString(R.string.paidCost));

            }else {
                this.finalCostTitle.setText(UiHelper.getCachedString(R.string.needCash));
            }
        }
        this.backButton.setOnClickListener(view -> {
            TravelRecieptDialog.this.dismiss();
        });
        this.okButton.setOnClickListener(view -> {
            TravelRecieptDialog.this.dismiss();
        });
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
