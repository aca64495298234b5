/*
 * Offers the texts of a ServiceCategory's items in a number picker and reports the chosen index to
 * a PositionListener on confirm.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.NumberPicker;

import app.model.ServiceCategory;
import app.repo.PositionListener;

import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.CustomNumberPicker;
import ir.qteam.easytaxi.passenger.R;

public class StopTimeChooserDialog extends Dialog {

    public StopTimeChooserDialog(Context context, ServiceCategory serviceCategory, PositionListener positionListener) {
        super(context);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.stop_timechooser_dialog);

        CustomButton confirmBtn = findViewById(R.id.stop_time_choose_btn);
        CustomNumberPicker numberPicker = findViewById(R.id.stop_time_number_picker);

        String[] valuses = new String[serviceCategory.getItems().size()];

        for (int i = 0; i < serviceCategory.getItems().size(); i++) {
            valuses[i] = serviceCategory.getItems().get(i).getText();
        }

        // Picker values are item indices from 0 to size minus 1, shown through the item texts.
        // Wrapping is off, and descendant focus is blocked so the value cannot be typed.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(valuses.length - 1);
        numberPicker.setDisplayedValues(valuses);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // With two or more items the second one is preselected; otherwise index 0 stays.
        if (valuses.length > 1) {
            numberPicker.setValue(1);
        }


        confirmBtn.setOnClickListener(v -> {
            // The listener gets the index, not the text, so the second item reports 1.
            positionListener.onPositionSelected(numberPicker.getValue());
            dismiss();
        });
    }
}
