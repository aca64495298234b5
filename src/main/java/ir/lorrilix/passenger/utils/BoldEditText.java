/*
 * Edit text that draws its text in an IRANSansMobile font loaded from the app's assets. Only the
 * two-argument constructor, used for XML inflation, reads a style flag: index 2 of
 * Styleable.BoldTextView picks Medium when true or absent and Light when false. The other two
 * constructors always use Light.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.common.Styleable;

public class BoldEditText extends AppCompatEditText  {

    public BoldEditText(Context context) {
        super(context);
        applyLightFont();
    }

    public BoldEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray must be recycled once the flag is read. An attribute missing from the XML
        // yields the default true, so Medium.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.BoldTextView, 0, 0);
        applyFont(a.getBoolean(2, true));
        a.recycle();
    }

    public BoldEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLightFont();
    }

    public void applyLightFont() {
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Light.ttf");
        setTypeface(myTypeface);

    }

    public void applyFont(boolean isBold) {
        Typeface myTypeface;
        if (isBold) {
            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Medium.ttf");
        } else {
            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Light.ttf");
        }
        setTypeface(myTypeface);
    }
}
