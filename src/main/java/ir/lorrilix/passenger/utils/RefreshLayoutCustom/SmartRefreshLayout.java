/*
 * onInterceptTouchEvent decides whether a vertical drag belongs to this layout. onTouchEvent then
 * moves the content by translationY at half the finger distance. On release it either starts work
 * or settles back. Starting work sets refreshing or loadingMore, parks the content one indicator
 * height out and calls the listener with this layout as the RefreshController. The gesture checks
 * and the finish methods share the refreshing, loadingMore and noMoreData flags, and only a finish
 * call clears the first two. The header and footer are optional children added by their setters,
 * and they stay GONE until a pull shows them.
 */
package ir.lorrilix.passenger.utils.RefreshLayoutCustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.api.RefreshController;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.footer.ColoredFooter;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.header.ColoredHeader;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.listener.OnLoadMoreCallback;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.listener.OnRefreshCallback;

/**
 * Wraps one scrolling child (declared in XML). Pulling it down past the header height at its top
 * starts a refresh; pulling it up at its bottom starts a load-more, until no more data is set. The
 * content stays shifted, with the header or footer shown, until the matching finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshController {
    /**
     * content() tells the header and footer apart from the scrolling child by identity.
     */
    private ColoredHeader header;
    private ColoredFooter footer;
    private OnRefreshCallback refreshListener;
    private OnLoadMoreCallback loadMoreListener;
    /**
     * While either work flag is set, canPullDown and canPullUp both refuse new pulls, so refresh
     * and load-more never run together.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * This flag blocks only pull-up, and it stays set until setNoMoreData(false).
     */
    private boolean noMoreData;
    /**
     * This is the Y of the last ACTION_DOWN in this layout's coordinates, and every drag offset is
     * measured from it.
     */
    private float downY;
    private boolean dragging;
    /**
     * A finger must move farther than this before a drag is claimed, so taps and small jitters
     * still reach the child.
     */
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeader(ColoredHeader header) {
        // Removing the previous header first keeps only one header among the children.
        if (this.header != null) removeView(this.header);
        this.header = header;
        header.setVisibility(GONE);
        // The header is 56 dp tall and pinned to the top, the same distance the content is parked
        // while refreshing, so it fills the gap exactly.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight(), Gravity.TOP));
    }

    public void setRefreshFooter(ColoredFooter footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight(), Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshCallback listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreCallback listener) {
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        settle();
    }

    /**
     * The success flag is ignored, and both outcomes end the same way.
     */
    public void finishRefresh(boolean success) {
        finishRefresh();
    }

    public void finishLoadMore() {
        loadingMore = false;
        settle();
    }

    public void finishLoadMore(boolean success) {
        finishLoadMore();
    }

    /**
     * The flag is set here and is not reset by any finish call, so pull-up stays off until
     * setNoMoreData(false).
     */
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }

    public void setNoMoreData(boolean noMoreData) {
        // Only the flag changes; the footer and the content are left as they are.
        this.noMoreData = noMoreData;
    }

    @Override
    public void finishRefreshing() {
        finishRefresh();
    }

    @Override
    public void finishLoadingMore() {
        finishLoadMore();
    }

    private int indicatorHeight() {
        return UiHelper.dpToPx(56);
    }

    /**
     * The result is the first child that is neither header nor footer. With no such child, both
     * touch hooks fall back to default handling.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    private boolean canPullDown(View content) {
        // canScrollVertically(-1) being false means the content is already at its top.
        return refreshListener != null && !refreshing && !loadingMore && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        // canScrollVertically(1) being false means the content is already at its bottom.
        return loadMoreListener != null && !noMoreData && !refreshing && !loadingMore && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || !isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // For example, with a touch slop of 8 px, a 20 px move down at the top with a
                // refresh listener claims the drag, and so does a 20 px move up at the bottom with
                // a load-more listener and no noMoreData.
                if ((dy > touchSlop && canPullDown(content)) || (dy < -touchSlop && canPullUp(content))) {
                    dragging = true;
                }
                break;
        }
        // Once true, dragging stays set until onTouchEvent sees UP or CANCEL, or until the next
        // DOWN resets it.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        // Without a claimed drag, FrameLayout's default handling applies.
        if (content == null || !dragging) return super.onTouchEvent(ev);
        // The content follows half the finger distance. A pull from y 10 to y 400 gives an offset
        // of 195 px.
        float offset = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (offset > 0 && canPullDown(content)) {
                    // The translation is capped at twice the indicator height, 112 dp.
                    content.setTranslationY(Math.min(offset, indicatorHeight() * 2));
                    show(header);
                } else if (offset < 0 && canPullUp(content)) {
                    content.setTranslationY(Math.max(offset, -indicatorHeight() * 2));
                    show(footer);
                } else {
                    // When the finger crosses back past its start point, or a pull is no longer
                    // allowed, the content snaps to 0 and any indicator already shown is left
                    // visible.
                    content.setTranslationY(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only an UP that reached a full indicator height starts work, and CANCEL always
                // settles. canPullDown is checked again so that work already running blocks a
                // second start.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= indicatorHeight() && canPullDown(content)) {
                    refreshing = true;
                    // The content is parked exactly one indicator height down, which leaves the
                    // whole header in view.
                    content.animate().translationY(indicatorHeight()).start();
                    // The flag is set before the callback. A listener that finishes synchronously
                    // therefore clears it and settle animates back, and the flag can't be left set
                    // by mistake.
                    refreshListener.onRefresh(this);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset <= -indicatorHeight() && canPullUp(content)) {
                    loadingMore = true;
                    content.animate().translationY(-indicatorHeight()).start();
                    loadMoreListener.onLoadMore(this);
                } else {
                    settle();
                }
                return true;
        }
        // While dragging, any other action, such as an extra pointer, is consumed as well.
        return true;
    }

    private void show(View indicator) {
        if (indicator != null) indicator.setVisibility(VISIBLE);
    }

    /**
     * Puts the content back and hides whichever indicator has no work running.
     */
    private void settle() {
        View content = content();
        // The content returns to 0 only when neither job is running.
        if (content != null && !refreshing && !loadingMore) content.animate().translationY(0).start();
        // Each indicator is hidden on its own flag, so one that is busy stays visible.
        if (header != null && !refreshing) header.setVisibility(GONE);
        if (footer != null && !loadingMore) footer.setVisibility(GONE);
    }
}
