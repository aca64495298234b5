package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A BoldTextView for money amounts: every run of digits set on it is shown with thousands
 * separators, e.g. "1250000" as "1,250,000".
 */
public class RialTextView extends BoldTextView {

    public RialTextView(Context context) {
        super(context);
    }

    public RialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RialTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(group(text == null ? "" : text + ""), type);
    }

    public String formatText(String amount) {
        return group(amount);
    }

    public String formatPrice(String amount) {
        return group(amount);
    }

    public String formatCost(String amount) {
        return group(amount);
    }

    /**
     * Drops any separators already present, then puts one before every third digit from the
     * right of each digit run.
     */
    private static String group(String text) {
        String plain = text.replace(",", "");
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < plain.length()) {
            int end = i;
            while (end < plain.length() && plain.charAt(end) >= '0' && plain.charAt(end) <= '9') end++;
            if (end == i) {
                out.append(plain.charAt(i++));
                continue;
            }
            for (int k = i; k < end; k++) {
                if (k > i && (end - k) % 3 == 0) out.append(',');
                out.append(plain.charAt(k));
            }
            i = end;
        }
        return out.toString();
    }
}
