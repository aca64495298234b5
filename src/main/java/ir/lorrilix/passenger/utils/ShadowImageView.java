/*
 * ImageView drawn over a filled circular background with a drop shadow. On Lollipop and later, the
 * circle is a plain oval drawable and the shadow comes from view elevation. On older versions, an
 * inner oval shape paints a radial shadow ring itself, a software layer draws the paint's shadow
 * layer, and the view is padded and measured larger by the shadow width. The view also forwards
 * its own animation start and end to an optional listener.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class ShadowImageView extends ImageView {
    @Override
    public void onAnimationEnd() {
        // Passes the animation that just ended to the listener set by setAnimationListener, if one
        // is set.
        super.onAnimationEnd();
        if (this.animationListener != null)
            this.animationListener.onAnimationEnd(getAnimation());
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (this.animationListener != null)
            this.animationListener.onAnimationStart(getAnimation());

    }

    private Animation.AnimationListener animationListener;
    private int shadowPadding;


    public ShadowImageView(Context context, int colour, float radius) {
        super(context);
        float density = getContext().getResources().getDisplayMetrics().density;

        // The radius is in dp; e.g. radius 20 at density 2 gives an 80 px diameter, 7 px shadow
        // padding and a 3 px shadow offset.
        int circleDiameter = (int) (radius * density * 2f);
        int shadowOffset = (int) (1.75f * density);
        int xOffset = (int) (0.0f * density);
        shadowPadding = (int) (3.5f * density);


        ShapeDrawable pdLevel;
        if (supportsElevation()) {
            pdLevel = new ShapeDrawable(new OvalShape());
            androidx.core.view.ViewCompat.setElevation(this, 4.0f * density);

        } else {


            ShadowOvalShape ovalShape = new ShadowOvalShape(shadowPadding, circleDiameter);

            pdLevel = new ShapeDrawable(ovalShape);

            // A software layer lets setShadowLayer draw for this shape, which hardware rendering
            // on these versions does not do.
            androidx.core.view.ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, pdLevel.getPaint());
            // The shadow blurs by the padding width, shifts down by shadowOffset and not sideways,
            // since xOffset is 0, in a translucent black.
            pdLevel.getPaint().setShadowLayer(shadowPadding, xOffset, shadowOffset, 0x1E000000);

            int padding = shadowPadding;
            // set padding so the inner image sits correctly within the shadow.
            setPadding(padding, padding, padding, padding);

        }
        pdLevel.getPaint().setColor(colour);
        setBackgroundDrawable(pdLevel);
    }

    private boolean supportsElevation() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds the padding on both sides, only before Lollipop; e.g. 7 px padding grows an 80 px
        // measure to 94 px.
        if (!supportsElevation())
            setMeasuredDimension(getMeasuredWidth() + shadowPadding * 2, getMeasuredHeight() + shadowPadding * 2);
    }

    @Override
    public void setBackgroundColor(int color) {

        // The argument is resolved as a colour resource id, not a colour value. A background that
        // is not a ShapeDrawable is left as it is, and super is never called.
        if (getBackground() instanceof ShapeDrawable) {
            final Resources res = getResources();
            ((ShapeDrawable) getBackground()).getPaint().setColor(res.getColor(color));
        }
    }


    /**
     * OvalShape that draws a shadow and fill gradient.
     */
    private class ShadowOvalShape extends OvalShape {
        private RadialGradient gradient;
        private Paint shadowPaint = new Paint();
        private int shadowRadius;
        private int circleDiameter;


        public ShadowOvalShape(int shadowRadius, int circleDiameter) {
            super();
            this.shadowRadius = shadowRadius;
            this.circleDiameter = circleDiameter;

            // The gradient is centred on the circle's middle in shape coordinates and fades from
            // translucent black to transparent over the shadow radius. Beyond that radius, CLAMP
            // keeps the transparent edge colour.
            gradient = new RadialGradient(this.circleDiameter / 2, this.circleDiameter / 2,
                    (float) this.shadowRadius, new int[]{
                    0x3D000000, Color.TRANSPARENT}, null,
                    Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {

            // The centre comes from the view's own size, which includes the padding, so the circle
            // stays centred in the enlarged view. Halving the diameter truncates; e.g. 81 gives a
            // radius of 40.
            final int viewWidth = ShadowImageView.this.getWidth();
            final int viewHeight = ShadowImageView.this.getHeight();
            float centreX = (float) (viewWidth / 2);
            float centreY = (float) (viewHeight / 2);

            // draw shadow behind circle center
            canvas.drawCircle(centreX,
                    centreY,
                    (float) (this.circleDiameter / 2 + shadowRadius),
                    shadowPaint);

            // draw circle
            canvas.drawCircle(centreX, centreY, (float) (this.circleDiameter / 2), paint);

        }

    }
}
