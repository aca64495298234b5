/*
 * Shows one AddressInfo as labelled lines in a title-less dialog that its OK button closes. Each
 * line is a localized label, a space and a value from AddressInfo. Only the label part is coloured
 * textNormalColor. The destination line is filled and made visible only when getDestinationTitle()
 * is non-empty.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import app.model.AddressInfo;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

public class ReceiverDialog extends Dialog {

    public ReceiverDialog(Context context, AddressInfo addressInfo) {
        super(context);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);


        setContentView(R.layout.receiver_dialog);


        BoldTextView recieverName = findViewById(R.id.reciver_dialog_fullname);
        BoldTextView receiverNumber = findViewById(R.id.reciver_dialog_phonenumber);
        BoldTextView receiverAddress = findViewById(R.id.reciver_dialog_address);
        BoldTextView receiverDestinationAddress = findViewById(R.id.reciver_dialog_info);
        BoldTextView okBtn = findViewById(R.id.rd_ok_btn);


        // The name line shows getSourceAddress(), and the phone line below shows
        // getDestinationAddress(). The colour span runs from 0 to the label's length, so a
        // 4-character label colours only those 4 characters, not the space or the value.
        SpannableString spanFullName = new SpannableString(UiHelper.getCachedString(R.string.name) + " " + addressInfo.getSourceAddress());
        spanFullName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textNormalColor)),
                0, String.valueOf(UiHelper.getCachedString(R.string.name)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        recieverName.setText(spanFullName);


        SpannableString spanPhoneNumber = new SpannableString(UiHelper.getCachedString(R.string.phoneNumber) + " " + addressInfo.getDestinationAddress());
        spanPhoneNumber.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textNormalColor)),
                0, String.valueOf(UiHelper.getCachedString(R.string.phoneNumber)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        receiverNumber.setText(spanPhoneNumber);



        SpannableString Address = new SpannableString(UiHelper.getCachedString(R.string.address) + " " + addressInfo.getSourceTitle());
        Address.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textNormalColor)),
                0, String.valueOf(UiHelper.getCachedString(R.string.address)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        receiverAddress.setText(Address);

        // With an empty destination title, the destination view keeps the visibility set in the
        // layout.
        if (!TextUtils.isEmpty(addressInfo.getDestinationTitle())) {


            receiverDestinationAddress.setVisibility(View.VISIBLE);

            SpannableString Description = new SpannableString(UiHelper.getCachedString(R.string.destination) + " " + addressInfo.getDestinationTitle());
            Description.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textNormalColor)),
                    0, String.valueOf(UiHelper.getCachedString(R.string.destination)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            receiverAddress.setText(Address);
            receiverDestinationAddress.setText(Description);

        }

        okBtn.setOnClickListener(v -> dismiss());
    }


}
