package ir.lorrilix.passenger.utils.RefreshLayoutCustom.footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import ir.lorrilix.passenger.utils.Components.UiHelper;

/**
 * The strip shown below the list while it is pulled up or loading more: a spinner in the accent
 * color on the primary color.
 */
public class ColoredFooter extends FrameLayout {
    private final ProgressBar spinner;

    public ColoredFooter(Context context) {
        super(context);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(UiHelper.dpToPx(32), UiHelper.dpToPx(32), Gravity.CENTER));
    }

    public void setPrimaryColor(int color) {
        setBackgroundColor(color);
    }

    public void setAccentColor(int color) {
        spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
