/*
 * Builds FrameLayout, RelativeLayout and LinearLayout parameters from dp values, converting
 * widths, heights and margins to pixels with UiHelper.dpToPx. Widths and heights go through
 * dimenToPx, so negative values such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) pass through
 * unconverted. Margins are always converted as dp.
 */
package ir.lorrilix.passenger.utils.Components;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutParamsFactory {


    /**
     * For example, 16 dp at density 2 becomes ceil(32) = 32 pixels, while -2 stays -2.
     */
    private static int dimenToPx(float dimen) {
        if (dimen < 0)
            return (int) dimen;
        return UiHelper.dpToPx(dimen);
    }

    public static FrameLayout.LayoutParams createFrameParams(int w, float h, int gravity, float l, float t, float r, float b) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimenToPx(w), dimenToPx(h), gravity);
        // Margins skip the negative check, so they are always treated as dp amounts.
        params.setMargins(UiHelper.dpToPx(l), UiHelper.dpToPx(t), UiHelper.dpToPx(r), UiHelper.dpToPx(b));
        return params;
    }

    public static FrameLayout.LayoutParams createFrameParams(int w, int h, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimenToPx(w), dimenToPx(h), gravity);
        return params;
    }

    public static RelativeLayout.LayoutParams createRelativeParams(float w, float h, int l, int t, int r, int b, int rule, int verb, int anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimenToPx(w), dimenToPx(h));
        // A negative rule, verb or anchor means no rule is added. The two-argument overload passes
        // -1 for all three, so it sets only the size.
        if (rule >= 0)
            params.addRule(rule);
        if (verb >= 0 && anchor >= 0)
            params.addRule(verb, anchor);

        params.leftMargin = UiHelper.dpToPx((float) l);
        params.topMargin = UiHelper.dpToPx((float) t);
        params.rightMargin = UiHelper.dpToPx((float) r);
        params.bottomMargin = UiHelper.dpToPx((float) b);
        return params;
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int w, int h) {
        RelativeLayout.LayoutParams params = createRelativeParams(w, h, 0, 0, 0, 0, -1, -1, -1);
        return params;
    }

    public static LinearLayout.LayoutParams createLinearParams(int w, int h, int gravity, int l, int t, int r, int b) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimenToPx(w), dimenToPx(h));
        params.setMargins(UiHelper.dpToPx((float) l), UiHelper.dpToPx((float) t), UiHelper.dpToPx((float) r), UiHelper.dpToPx((float) b));
        // Gravity is set directly on the params, so it positions this child inside its
        // LinearLayout parent.
        params.gravity = gravity;
        return params;
    }
}
