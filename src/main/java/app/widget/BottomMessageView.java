/*
 * Shows a single-line status message over a black bottom bar inside a 56dp-high strip. The
 * constructor builds the inner container with the text on top and the bar at the bottom.
 * buildLayout attaches that container to this view, and setStatus then switches between an active
 * look (dark text, bar shown) and an inactive one (light text, bar hidden).
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.LayoutParamsHelper;
import ir.qteam.easytaxi.passenger.R;

public class BottomMessageView extends FrameLayout {

    private FrameLayout container;
    private FrameLayout dividerLine;
    private BoldTextView messageText;

    public BottomMessageView(Context context) {
        super(context);
        // The children exist from the constructor on, so setStatus works even before buildLayout.
        initContainer();
    }

    private void initContainer() {
        if (container != null)return;
        container = new FrameLayout(getContext());
        initText();
        initDivider();
        // The text gets 52 and the bar 4 of the container's 56 in the same units, so the two stack
        // without overlap.
        container.addView(messageText, LayoutParamsHelper.createSizedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 52, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        container.addView(dividerLine, LayoutParamsHelper.createSizedLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4, Gravity.BOTTOM));
    }

    private void initText() {
        if (messageText != null)return;
        messageText = new BoldTextView(getContext());
        messageText.setTextSize(14);
        // Single line with one max line keeps longer messages from raising the fixed-height row.
        messageText.setSingleLine();
        messageText.setMaxLines(1);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(getContext().getResources().getColor(R.color.black));
    }

    public void initDivider() {
        if (dividerLine != null)return;
        dividerLine = new FrameLayout(getContext());
        dividerLine.setBackgroundColor(getContext().getResources().getColor(R.color.black));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent exactly and the height is fixed at 56dp, as in the app bar.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(UiHelper.dpToPx(56)), MeasureSpec.EXACTLY));
    }

    public View buildLayout(Object... args) {
        // Must be called once: the container already has this view as its parent after the first
        // call, so a second addView throws.
        this.addView(container, LayoutParamsHelper.createSizedLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 56, Gravity.CENTER));
        return this;
    }

    public void setStatus(boolean canClick, String message) {
        messageText.setText(message);
        // canClick only picks the text color and the bar's visibility, and nothing here sets a
        // click listener.
        messageText.setTextColor(getContext().getResources().getColor(canClick ? R.color.textDarkColor : R.color.textLightColor));
        // GONE also removes the bar from layout, which is fine here because its position is set by
        // gravity.
        dividerLine.setVisibility(canClick ? View.VISIBLE : View.GONE);
    }
}
