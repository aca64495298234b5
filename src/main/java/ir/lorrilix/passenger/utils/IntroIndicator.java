/*
 * One circle is drawn for each adapter page, in a row centred in the view, and the view redraws
 * whenever the pager reports a newly selected page. setViewPager moves the page-change
 * subscription from any earlier pager to the new one and asks for a redraw. onDraw reads the page
 * count and the current item from the pager on every pass, so nothing is cached here.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

/**
 * A row of dots, one for each page of the attached ViewPager, with the current page's dot filled
 * in the accent color.
 */
public class IntroIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IntroIndicator(Context context) {
        super(context);
    }

    public IntroIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager stops a replaced pager from still triggering redraws here.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        // The pager must be non-null; the listener is added to it directly.
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        float radius = UiHelper.dpToPx(4);
        // Dot centres are four radii apart, which leaves a gap of two radii between the edges of
        // neighbouring dots.
        float step = radius * 4;
        // For example, a width of 300 px, a radius of 8 px (step 32) and 3 pages span 64 px, so
        // startX = (300 - 64) / 2 = 118 and the centres fall at 118, 150 and 182.
        float startX = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(ContextCompat.getColor(getContext(),
                    i == viewPager.getCurrentItem() ? R.color.secondaryColor : R.color.textLightColor));
            canvas.drawCircle(startX + i * step, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection changes cause a redraw; the dots do not follow partial scroll progress.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
