/*
 * The constructor adds an ImageView holding a CircularProgressDrawable, pinned to the bottom
 * centre. The first other child, normally the inflated XML child, is the content. A drag is
 * claimed when the finger moves up past touch slop while the content can't scroll further down.
 * onTouchEvent then lifts the content by half the finger distance, and a release past 64 dp of
 * lift calls setRefreshing(true) and then the listener. The refreshing flag blocks further pulls
 * until the owner calls setRefreshing(false), which stops the spinner and drops the content back.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import ir.lorrilix.passenger.utils.Components.UiHelper;

/**
 * SwipeRefreshLayout turned upside down: pulling its scrolling child up when it is already at the
 * bottom shows a spinner there and asks the listener for more.
 */
public class SwipeRefreshLayoutBottom extends FrameLayout {

    public interface OnBottomRefreshListener {
        void onRefresh();
    }

    /**
     * While no listener is set, canPullUp refuses, so the layout never claims a drag.
     */
    private OnBottomRefreshListener listener;
    private final ImageView spinnerView;
    private final CircularProgressDrawable spinner;
    /**
     * This flag changes only through setRefreshing, whether the call comes from a finished pull or
     * from the owner.
     */
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private final int touchSlop;

    public SwipeRefreshLayoutBottom(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new CircularProgressDrawable(context);
        spinner.setStyle(CircularProgressDrawable.DEFAULT);
        spinnerView = new ImageView(context);
        spinnerView.setImageDrawable(spinner);
        spinnerView.setVisibility(GONE);
        // The spinner view is added before any XML child, so it is drawn beneath the content until
        // setRefreshing raises it.
        addView(spinnerView, new LayoutParams(UiHelper.dpToPx(40), UiHelper.dpToPx(40), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnBottomRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The resource ids are turned into colour values at call time, and the spinner cycles through
     * them.
     */
    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        spinner.setColorSchemeColors(colors);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            spinnerView.setVisibility(VISIBLE);
            // Without bringToFront the spinner would stay hidden under the list, which was added
            // after it.
            spinnerView.bringToFront();
            spinner.start();
        } else {
            spinner.stop();
            spinnerView.setVisibility(GONE);
            // Turning refreshing off also drops the content back. Turning it on never moves the
            // content, so a call from code shows the spinner without any lift.
            View content = content();
            if (content != null) content.animate().translationY(0).start();
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinnerView) return getChildAt(i);
        }
        return null;
    }

    private boolean canPullUp(View content) {
        // The enabled check sits here, so a disabled layout still records downY but never claims a
        // drag.
        return isEnabled() && !refreshing && listener != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downY - y is positive only when the finger has moved up, so downward drags are
                // never claimed.
                if (downY - ev.getY() > touchSlop && canPullUp(content)) dragging = true;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || !dragging) return super.onTouchEvent(ev);
        // For example, the trigger is 64 dp and the lift is halved, so the finger must travel 128
        // dp to start a refresh.
        float pulled = (downY - ev.getY()) / 2;
        int trigger = UiHelper.dpToPx(64);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The lift is clamped to [0, 128 dp] and applied upward. A finger that goes back
                // below its start point therefore leaves the content at 0 rather than pushing it
                // down.
                content.setTranslationY(-Math.max(0, Math.min(pulled, trigger * 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On success the content stays lifted where the finger left it; only
                // setRefreshing(false) brings it back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= trigger && canPullUp(content)) {
                    // The flag is set before the listener runs, so a listener that calls
                    // setRefreshing(false) right away still resets everything.
                    setRefreshing(true);
                    listener.onRefresh();
                } else {
                    // A short pull, a cancel, or a pull that is no longer allowed animates the
                    // content back to 0.
                    content.animate().translationY(0).start();
                }
                return true;
        }
        return true;
    }
}
