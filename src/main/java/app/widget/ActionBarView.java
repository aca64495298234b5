/*
 * Builds a 56dp app bar on the primary color, holding a back button, a one-line centered title and
 * a faint bottom divider. The constructor only creates the three children. buildLayout attaches
 * them and sets the title, so it must run once before the bar shows anything, and a second call
 * would add views that already have a parent.
 */
package app.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.view.ViewCompat;

import androidx.core.content.ContextCompat;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.LayoutParamsFactory;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

public class ActionBarView extends PaddedFrameLayout {


    private View dividerLine;
    private BoldTextView titleView;
    private AppCompatImageView backButton;

    public ActionBarView(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primaryColor));
        // Each init method returns early if its view already exists, so calling it again keeps the
        // first instance.
        initBackButton();
        initTitle();
        initDivider();
    }

    private void initBackButton() {
        if (backButton != null)return;
        backButton = new AppCompatImageView(getContext());
        backButton.setImageResource(R.drawable.ic_back);
        // The icon keeps its drawn direction in right-to-left layouts and is turned 180 degrees in
        // left-to-right ones.
        backButton.setRotation(UiHelper.isRtlLayout() ?  0 : 180 );
        backButton.setBackgroundResource(UiHelper.getSelectableDrawable());
        ViewCompat.setPaddingRelative(backButton, UiHelper.dpToPx(15), UiHelper.dpToPx(0), UiHelper.dpToPx(15), UiHelper.dpToPx(0));
        backButton.setClickable(true);
        backButton.setFocusable(true);
        // The fixed id lets callers find the button, which is also returned by getBackButton for
        // click handling.
        backButton.setId(R.id.ab_back_btn);
    }

    private void initDivider() {
        if (dividerLine != null)return;
        dividerLine = new View(getContext());
        dividerLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.textDarkColor));
        // At 12 percent opacity the dark color shows as a light separator line.
        dividerLine.setAlpha(0.12f);
        dividerLine.setId(R.id.action_bar_line);
    }

    private void initTitle() {
        if (titleView != null)return;
        titleView = new BoldTextView(getContext(), true, false);
        // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_18));
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        titleView.setMaxLines(1);
        titleView.setGravity(Gravity.CENTER);
    }



    public AppCompatImageView getBackButton() {
        return backButton;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the parent's width and fixes the height at 56dp, whatever the parent asks for.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(UiHelper.dpToPx(56), MeasureSpec.EXACTLY));
    }

    public View buildLayout(Object... args) {
        if (backButton != null){
            // Placed on the start edge, right in RTL and left otherwise, and the full bar height
            // so the touch area covers the bar.
            this.addView(backButton, LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.isRtlLayout() ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL, 0.0f, 0.0f, 0.0f, 0.0f));
        }
        if (titleView != null) {
            this.addView(titleView, LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0.0f, 0.0f, 0.0f, 0.0f));
            // args[0] must be a String: no args throws an index error, and another type throws a
            // cast error.
            titleView.setText(((String) args[0]));
        }
        if (dividerLine != null){
            // The height is 1 and the view sits at the bottom edge.
            this.addView(dividerLine, LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, 1  , Gravity.BOTTOM));
        }

        return this;
    }
}
