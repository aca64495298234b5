/*
 * Frame-layout button whose centered BoldTextView label is swapped for a RadialProgressView
 * spinner while loading. Appearance comes from Styleable.CustomDynamicButton attributes in the XML
 * constructor, or from arguments and defaults in the programmatic one. Both constructors create
 * the two children through the ensure methods, but only the XML constructor adds them via
 * layoutViews, so code using the other constructor must call layoutViews once itself. onMeasure
 * fixes the height to size dp, and setLoading toggles which child is visible.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.ui.common.Styleable;
import app.widget.PaddedFrameLayout;

import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

public class CustomDynamicButton extends PaddedFrameLayout {
    private RadialProgressView progressView;
    private BoldTextView textView;
    String text = "";
    boolean textBold = false;
    /**
     * Height in dp used by onMeasure. It is also passed as the children's layout height, and 15
     * less is used as the spinner size.
     */
    int size;
    int textColor;
    int backgroundRes;
    /**
     * Label size in pixels, applied only when the label is created.
     */
    int textSize;
    int progressColor;

    public void prepareViews() {

    }

    public CustomDynamicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CustomDynamicButton, 0, 0);
        // getString gives null when the attribute is absent; layoutViews then leaves the label
        // empty.
        text = a.getString(3);
        boolean isDefault = a.getBoolean(6, false);
        size = a.getInt(1, UiHelper.defaultSize);
        textColor = a.getColor(4, ContextCompat.getColor(getContext(), R.color.textDarkColor));
        progressColor = a.getColor(2, ContextCompat.getColor(getContext(), R.color.textDarkColor));
        textSize = a.getDimensionPixelSize(5, (int) getResources().getDimension(R.dimen.font_14));
        backgroundRes = a.getResourceId(0, (isDefault) ? R.drawable.register_btn_selector : UiHelper.getSelectableDrawable());
        textBold = a.getBoolean(7, false);
        setBackgroundResource(backgroundRes);
        setClickable(true);
        setFocusable(true);
        // Both children must exist before layoutViews adds them, and applyFont does nothing
        // without the label.
        ensureProgressView();

        ensureTextView();
        applyFont(textBold);
        layoutViews();
        a.recycle();
    }

    /**
     * Creates both children but does not add them. Call layoutViews exactly once, because addView
     * refuses a child that already has a parent. The label keeps BoldTextView's default regular
     * font.
     */
    public CustomDynamicButton(Context context, int size, boolean isDefault) {
        super(context);
        this.size = size;
        this.textColor = ContextCompat.getColor(getContext(), R.color.textDarkColor);
        this.progressColor = ContextCompat.getColor(getContext(), R.color.textDarkColor);
        textSize = (int) getResources().getDimension(R.dimen.font_14);
        backgroundRes = (isDefault) ? R.drawable.register_btn_selector : UiHelper.getSelectableDrawable();
        setBackgroundResource(backgroundRes);
        setClickable(true);
        setFocusable(true);
        ensureProgressView();

        ensureTextView();
    }

    private void ensureTextView() {
        if (textView != null) {
            return;
        }
        textView = new BoldTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);

    }

    private void ensureProgressView() {
        if (progressView != null) {
            return;
        }
        progressView = new RadialProgressView(getContext());
        progressView.setClickable(true);
        progressView.setFill(false);
        progressView.setProgressColor(progressColor);
        progressView.setSize(size - 15);
        progressView.setStrokeSize(3);
        progressView.setUseCenter(false);
        progressView.setVisibility(GONE);
        if (Build.VERSION.SDK_INT >= 21)
            progressView.setTranslationZ(UiHelper.dpToPx(3.0F));
    }

    public void applyFont(boolean isBold) {
        Typeface myTypeface;
        if (isBold) {
            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Bold.ttf");
            if (textView != null)
                textView.setTypeface(myTypeface);

        } else {
            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile.ttf");
            if (textView != null)
                textView.setTypeface(myTypeface);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken exactly from the parent's spec, and height is forced to size dp. For
        // example, size 48 gives dpToPx(48) whatever the parent offers.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(UiHelper.dpToPx((float) size), MeasureSpec.EXACTLY)
        );
    }

    public void setText(String text) {
        ensureTextView();
        if (textView != null)
            textView.setText(text);
    }

    public void setTextBold(boolean isBold) {
        // Unlike the other setters, this does not call ensureTextView. Both constructors create
        // the label, so it is non-null here.
        textView.applyFont(isBold);
    }

    public void setTextColor(int color) {
        ensureTextView();
        if (textView != null)
            textView.setTextColor(color);
    }

    public void setTextSize(int size) {
        ensureTextView();
        if (textView != null)
            textView.setTextSize(size);
    }

    public void setLoading(boolean isLoading) {
        try {
            ensureProgressView();
            ensureTextView();
            if (progressView == null || textView == null) return;
            if (isLoading) {
                // Disabling the frame stops click handling until loading ends. Any exception below
                // is swallowed, leaving the visibility as it was.
                setEnabled(false);
                textView.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
            } else {
                setEnabled(true);
                textView.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);
            }
        } catch (Exception ignored) {

        }
    }

    public CustomDynamicButton layoutViews(Object... args) {
        // prepareViews is an empty public hook that runs before the children are added.
        prepareViews();
        addView(textView, LayoutParamsHelper.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size, Gravity.CENTER, 5.0F, 0.0F, 5.0F, 0.0F));
        addView(progressView, LayoutParamsHelper.createSizedLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size, Gravity.CENTER));
        if (text != null && !text.equalsIgnoreCase("")) {
            textView.setText(text);
        }
        return this;
    }
}
