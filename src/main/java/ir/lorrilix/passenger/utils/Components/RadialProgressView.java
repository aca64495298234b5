/*
 * Draws an indeterminate spinner: an arc whose start angle keeps rotating while its sweep
 * alternately grows and shrinks. Each onDraw paints the current arc, then advances the animation
 * state and calls invalidate, so the view keeps redrawing itself for as long as it is drawn. Size,
 * color, stroke and fill come from the constructors, from XML attributes or from the setters,
 * which convert dp to pixels and request a redraw.
 */
package ir.lorrilix.passenger.utils.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import ir.qteam.easytaxi.passenger.R;

public class RadialProgressView extends View {

    private int size;
    private Paint paint;
    /**
     * When true, drawArc joins the arc's ends through the center, which draws a wedge instead of a
     * bare arc.
     */
    private boolean useCenter = true;
    private RectF arcBounds = new RectF();
    private long lastUpdateTime;
    private float startAngle;
    private DecelerateInterpolator decelerateInterpolator;
    private AccelerateInterpolator accelerateInterpolator;
    private float sweepAngle;
    private boolean isGrowing;
    private int progressColor;
    private float animationTime;
    /**
     * This is the pixel inset used for the arc bounds. It is kept apart from the paint's stroke
     * width.
     */
    private int strokeSize;

    public RadialProgressView(Context context) {
        super(context);
        size = UiHelper.dpToPx(50.0f);
        progressColor = 0xff000000;
        decelerateInterpolator = new DecelerateInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(UiHelper.dpToPx(5.0f));
        paint.setColor(progressColor);
    }

    public RadialProgressView(Context context, int size, int strokeSize) {
        super(context);
        this.size = UiHelper.dpToPx((float) size);
        progressColor = 0xff000000;
        decelerateInterpolator = new DecelerateInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(UiHelper.dpToPx((float) strokeSize));
        paint.setColor(progressColor);
    }

    public RadialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position: 0 is color, 1 is the fill flag, 2 is size, 3 is stroke
        // width and 4 is useCenter.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadialProgressView, 0, 0);
        size = (int) typedArray.getDimension(2, UiHelper.dpToPx(50.0f));
        progressColor = typedArray.getColor(0, 0xff000000);
        useCenter = typedArray.getBoolean(4, true);

        decelerateInterpolator = new DecelerateInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(typedArray.getBoolean(1, false) ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        strokeSize = (int) typedArray.getDimension(3, UiHelper.dpToPx(3.0f));
        paint.setStrokeWidth(typedArray.getDimension(3, UiHelper.dpToPx(3.0f)));
        paint.setColor(progressColor);
        typedArray.recycle();
    }

    private void updateAnimation() {
        long newTime = System.currentTimeMillis();
        long dt = newTime - lastUpdateTime;
        // Each step is capped at 17 ms, about one frame at 60 fps. This keeps the arc from jumping
        // on the first frame, when lastUpdateTime is still 0, or after a long pause.
        if (dt > 17) {
            dt = 17;
        }
        lastUpdateTime = newTime;
        // The arc makes one full turn every 2000 ms, so a 17 ms step moves it 360*17/2000 = 3.06
        // degrees.
        float moveDegrees = 360 * dt / 2000.0f;
        startAngle += moveDegrees;
        // Whole turns are subtracted to keep the angle in [0, 360). For example, 365.5 becomes
        // 5.5.
        startAngle -= (int) (startAngle / 360) * 360;

        animationTime += dt;
        // Each grow or shrink phase lasts 500 ms. Clamping makes the phase end exactly at 500, so
        // the equality check below fires.
        if (animationTime >= 500) {
            animationTime = 500;
        }
        if (isGrowing) {
            // The sweep grows from 4 degrees at t=0 to 270 at t=1 on an accelerating curve.
            sweepAngle = accelerateInterpolator.getInterpolation(animationTime / 500.0f) * 266.0f + 4.0f;
        } else {
            // Shrinking uses a negative sweep: -266 at t=0 and 4 at t=1, so the arc draws
            // backwards and contracts.
            sweepAngle = 4.0f - (1.0f - decelerateInterpolator.getInterpolation(animationTime / 500.0f)) * 270.0f;
        }

        if (animationTime == 500) {
            if (isGrowing) {
                // After growth the arc spans start to start+270. Moving the start by 270 and
                // sweeping -266 draws nearly the same arc backwards, so the shrink phase begins
                // without a visible jump.
                startAngle += 270;
                sweepAngle = -266.0f;
            }
            isGrowing = !isGrowing;
            animationTime = 0;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This centers a square of side size minus strokeSize. For example, width 100, size 50 and
        // stroke 4 give left = (100+4+1-50)/2 = 27 and right = 27+50-4 = 73.
        int left = ((getMeasuredWidth() + strokeSize + 1) - size) / 2;
        int top = ((getMeasuredHeight() + strokeSize + 1) - size) / 2;
        int right = left + size - strokeSize;
        int bottom = top + size - strokeSize;
        arcBounds.set(left, top, right, bottom);

        canvas.drawArc(arcBounds, startAngle, sweepAngle, useCenter, paint);

        updateAnimation();
    }

    public void setFill(boolean filled) {
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    /**
     * There is no invalidate call here. The new color shows on the next frame of the self-driven
     * redraw loop.
     */
    public void setProgressColor(int color) {
        progressColor = color;
        paint.setColor(progressColor);
    }

    public void setSize(int size) {
        this.size = UiHelper.dpToPx((float) size);
        invalidate();
    }

    /**
     * The argument is converted from dp to pixels and used both as the paint width and as the
     * bounds inset.
     */
    public void setStrokeSize(int px) {
        strokeSize = UiHelper.dpToPx((float) px);
        paint.setStrokeWidth(strokeSize);
        invalidate();
    }

    public void setUseCenter(boolean useCenter) {
        this.useCenter = useCenter;
        invalidate();
    }
}
