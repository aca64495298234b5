// Stand-in for DiscreteScrollView: a RecyclerView with a LinearLayoutManager and a snap; reports the item scrolled to, else the centered one, to its listeners.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out with a LinearLayoutManager and snaps them with a LinearSnapHelper. After each
 * scroll it hands every child's clamped offset from center to the transformer. At idle it reports
 * the requested target, or else the snapped item, to listeners.
 */
public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = 0;
    /** The item a smooth scroll was asked to center; like the library, the scroll ends on it even at the list's ends. */
    private int targetPosition = NO_POSITION;
    private boolean idle = true;
    private int itemTransitionTimeMillis;
    private boolean slideOnFling;
    private int slideOnFlingThreshold;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != getScrollState()) return;
                if (newState == SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (targetPosition != NO_POSITION) currentPosition = targetPosition;
                    else if (snapView != null) currentPosition = getChildAdapterPosition(snapView);
                    targetPosition = NO_POSITION;
                    notifyScrollEnd();
                } else if (idle) {
                    notifyScrollStart();
                }
                idle = newState == SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
            }
        });
        snapHelper.attachToRecyclerView(this);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        transformItems();
    }

    /**
     * In this stub the value is only stored and the smooth scroll keeps LinearSmoothScroller's own
     * speed, whereas the library uses it for the item transition time.
     */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    /**
     * In this stub the value is only stored and flings are left to the snap helper, unlike the
     * library, which reads it and the threshold.
     */
    public void setSlideOnFling(boolean result) {
        slideOnFling = result;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> scrollStateChangeListener) {
        scrollStateChangeListeners.add(scrollStateChangeListener);
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        targetPosition = position;
        layoutManager.startSmoothScroll(scroller);
    }

    private void transformItems() {
        if (itemTransformer == null) return;
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            float position = size == 0 ? 0 : Math.max(-1f, Math.min(1f, (childCenter - center) / size));
            itemTransformer.transformItem(child, position);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyScrollStart() {
        ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        if (holder == null) return;
        for (ScrollStateChangeListener listener : scrollStateChangeListeners)
            listener.onScrollStart(holder, currentPosition);
    }

    @SuppressWarnings("unchecked")
    private void notifyScrollEnd() {
        ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        if (holder == null) return;
        for (ScrollStateChangeListener listener : scrollStateChangeListeners)
            listener.onScrollEnd(holder, currentPosition);
    }

    /**
     * This stub never calls onScroll, unlike the library, which reports progress while scrolling.
     */
    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }
}
