/*
 * Builds FrameLayout parameters from sizes and margins given in dp, converting them to pixels
 * through DisplayUtils.
 */
package ir.lorrilix.passenger.utils;

import android.widget.FrameLayout.LayoutParams;

public class LayoutParamsHelper {

    private static int toPixelSize(float size) {
        // Negative sizes pass through unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
        // their meaning; other sizes are converted from dp and truncated toward zero.
        return size < 0 ? (int) size : (int) DisplayUtils.dpToPixels(size);
    }

    public static LayoutParams createLayoutParams(int width, float height, int gravity,
                                                         float leftMarginDp,
                                                         float topMarginDp,
                                                         float rightMarginDp,
                                                         float bottomMarginDp) {
        LayoutParams lp = new LayoutParams(toPixelSize(width),
                toPixelSize(height),
                gravity);
        // Margins are always converted, so a negative margin is scaled too.
        lp.setMargins((int) DisplayUtils.dpToPixels(leftMarginDp),
                (int) DisplayUtils.dpToPixels(topMarginDp),
                (int) DisplayUtils.dpToPixels(rightMarginDp),
                (int) DisplayUtils.dpToPixels(bottomMarginDp));
        return lp;
    }

    public static LayoutParams createSizedLayoutParams(int width, int height, int gravity) {
        return new LayoutParams(toPixelSize(width), toPixelSize(height), gravity);
    }
}
