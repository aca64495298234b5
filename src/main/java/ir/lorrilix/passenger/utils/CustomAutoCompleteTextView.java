/*
 * Auto-complete text view that applies the regular IRANSansMobile font from assets in each of its
 * three constructors. XML attributes reach only the superclass and never change the font.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context) {
        super(context);
        // Each instance loads its own Typeface from assets. The same lines repeat in every
        // constructor, so a font change has to be made in all three.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile.ttf");
        setTypeface(myTypeface);

    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile.ttf");
        setTypeface(myTypeface);

    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile.ttf");
        setTypeface(myTypeface);

    }

}
