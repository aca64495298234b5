/*
 * Button that shows its text in IRANSansMobile fonts from the app's assets, using the same
 * attribute set as BoldTextView. The programmatic and three-argument constructors use the regular
 * font. The two-argument constructor, used when inflating XML, reads index 2 of
 * Styleable.BoldTextView and picks Bold when it is true or missing, and regular when it is false.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.common.Styleable;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
        applyDefaultFont();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.BoldTextView, 0, 0);
        boolean isBold = a.getBoolean(2, true);
        applyFont(isBold);
        // Recycling returns the TypedArray to the system once the flag is read.
        a.recycle();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultFont();
    }

    public void applyFont(boolean isBold) {
        Typeface myTypeface;
        if (isBold) {
            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Bold.ttf");
        } else {
            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile.ttf");
        }
        setTypeface(myTypeface);
    }

    public void applyDefaultFont() {
        Typeface myTypeface;
        myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile.ttf");
        setTypeface(myTypeface);
    }

}
