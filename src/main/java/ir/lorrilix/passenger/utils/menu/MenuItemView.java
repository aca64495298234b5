/*
 * A horizontal row is built in code: a 24 dp icon, then a vertical text column that takes the
 * remaining width. The column holds a title and a smaller note, and the note stays hidden until
 * setDetails is called. Callers fill the row with setContent and optionally setDetails.
 * setbackground and setItemTextColor change only the row's background and the title's colour.
 */
package ir.lorrilix.passenger.utils.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;

/**
 * One drawer menu row: an icon, the title and, when set, a note under the title.
 */
public class MenuItemView extends LinearLayout {
    private final ImageView iconView;
    private final BoldTextView titleView;
    private final BoldTextView noteView;

    public MenuItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each row is at least 48 dp tall, whatever its text.
        setMinimumHeight(UiHelper.dpToPx(48));
        setPadding(UiHelper.dpToPx(16), UiHelper.dpToPx(8), UiHelper.dpToPx(16), UiHelper.dpToPx(8));
        // The selectable drawable gives touch feedback; setbackground replaces it with a flat
        // colour.
        setBackgroundResource(UiHelper.getSelectableDrawable());

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(UiHelper.dpToPx(24), UiHelper.dpToPx(24)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 lets the texts fill the rest of the row. The start margin follows
        // the layout direction, so the gap falls between icon and text in either direction.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsParams.setMarginStart(UiHelper.dpToPx(16));
        addView(texts, textsParams);

        titleView = new BoldTextView(context, false, false);
        titleView.setTextSize(14);
        texts.addView(titleView);
        noteView = new BoldTextView(context, false, false);
        noteView.setTextSize(12);
        // The note starts GONE, so a row without a note takes only the title's height.
        noteView.setVisibility(GONE);
        texts.addView(noteView);
    }

    /**
     * iconRes 0 leaves the icon empty.
     */
    public void setContent(String title, int iconRes) {
        titleView.setText(title);
        // A zero resource skips setImageResource, so the ImageView keeps whatever image it already
        // shows.
        if (iconRes != 0) iconView.setImageResource(iconRes);
    }

    public void setDetails(String note) {
        noteView.setText(note);
        // Once shown, the note stays visible; nothing in this class hides it again.
        noteView.setVisibility(View.VISIBLE);
    }

    public void setbackground(int color) {
        setBackgroundColor(color);
    }

    public void setItemTextColor(int color) {
        titleView.setTextColor(color);
    }
}
