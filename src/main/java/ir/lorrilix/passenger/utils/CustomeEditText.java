/*
 * Edit text that always shows its text in the light IRANSansMobile font and converts what it is
 * given to Persian digits. The XML constructors read the bold flag at index 2 of
 * Styleable.BoldTextView, but applyFont loads the Light face whatever value it receives, so every
 * constructor ends with the same font.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.common.Styleable;

import ir.lorrilix.passenger.utils.Components.UiHelper;

public class CustomeEditText extends AppCompatEditText {

    public CustomeEditText(Context context) {
        super(context);
        applyLightFont();
    }

    public CustomeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.BoldTextView, 0, 0);
        applyFont(a.getBoolean(2, true));
        a.recycle();
    }

    public CustomeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.BoldTextView, 0, 0);
        applyFont(a.getBoolean(2, true));
        a.recycle();
    }

    public void applyLightFont() {
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Light.ttf");
        setTypeface(myTypeface);

    }

    public void applyFont(boolean isBold) {
        Typeface myTypeface;
        myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Light.ttf");
        setTypeface(myTypeface);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Concatenating with "" turns the input into a plain String before
        // UiHelper.toPersianDigits, so spans on the incoming text are dropped. Null becomes empty
        // text.
        super.setText(UiHelper.toPersianDigits(text == null ? "" : text + ""), type);
    }
}
