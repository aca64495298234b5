package ir.lorrilix.passenger.utils.RefreshLayoutCustom.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import ir.lorrilix.passenger.utils.Components.UiHelper;

/**
 * The strip shown above the list while it is pulled down or refreshing: a spinner in the accent
 * color on the primary color.
 */
public class ColoredHeader extends FrameLayout {
    private final ProgressBar spinner;

    public ColoredHeader(Context context) {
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
