/*
 * Text view that sets an IRANSansMobile font, converts text passed through setText to Persian
 * digits with UiHelper.toPersianDigits, and can attach vector compound drawables from XML. XML
 * inflation reads a bold flag, a mirroring flag and four drawable ids, and setDrawables places the
 * drawables, swapping left and right when mirroring applies. applyFont loads Bold or regular from
 * assets, and applyDefaultFont loads regular.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.ui.common.Styleable;

import ir.lorrilix.passenger.utils.Components.UiHelper;

public class BoldTextView extends AppCompatTextView {

    /**
     * When true, setDrawables swaps the left and right drawables whenever UiHelper.isRtlLayout()
     * reports a right-to-left layout.
     */
    boolean rtl = false;

    public BoldTextView(Context context) {
        super(context);
        applyDefaultFont();
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.BoldTextView, 0, 0);
        boolean isBold = a.getBoolean(2, true);
        // rtl has to be set before setDrawables runs, since that call reads it. Indices 1, 4, 5
        // and 0 hold the right, left, top and bottom drawable ids, with 0 meaning none.
        rtl = a.getBoolean(3, false);
        int drawableRight = a.getResourceId(1, 0);
        int drawableLeft = a.getResourceId(4, 0);
        int drawableTop = a.getResourceId(5, 0);
        int drawableBottom = a.getResourceId(0, 0);
        setDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
        applyFont(isBold);
        a.recycle();
    }

    public BoldTextView(Context context, boolean isBold, boolean isDefined) {
        super(context);
        applyFont(isBold);

    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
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

    /**
     * Concatenation with "" makes a String of any non-null input before digit conversion, and null
     * shows as empty text. This covers text
     * from every source.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(UiHelper.toPersianDigits(text == null ? "" : text + ""), type);
    }

    public void setDrawables(int left, int top, int right, int bottom) {
        try {
            if (rtl) {
                // Example: with rtl set, a right-to-left layout, left id A and right id B, B is
                // drawn on the left and A on the right.
                setCompoundDrawablesWithIntrinsicBounds(drawableFor((UiHelper.isRtlLayout()) ? right : left), drawableFor(top), drawableFor((UiHelper.isRtlLayout()) ? left : right), drawableFor(bottom));
            } else {
                setCompoundDrawablesWithIntrinsicBounds(drawableFor(left), drawableFor(top), drawableFor(right), drawableFor(bottom));
            }
        } catch (Throwable t) {
            // Any failure while building drawables is only printed, and the view keeps its current
            // drawables.
            t.printStackTrace();
        }
    }

    private VectorDrawableCompat drawableFor(int id) {
        // An id of 0 maps to null, which leaves that side without a drawable.
        return id != 0 ? VectorDrawableCompat.create(getResources(), id, null) : null;
    }

}
