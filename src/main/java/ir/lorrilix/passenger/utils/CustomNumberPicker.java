/*
 * After the superclass constructor has built the picker's own child views, each EditText among
 * them gets the bundled typeface. Both constructors end with this same step, so XML and code
 * creation look alike.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * A NumberPicker whose text is shown in the app's regular face.
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context) {
        super(context);
        applyFont();
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        // The font asset is loaded again for every picker that is built.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile.ttf");
        // Only direct children are checked, and only those that are EditText instances are
        // restyled.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setTypeface(typeface);
            }
        }
    }
}
