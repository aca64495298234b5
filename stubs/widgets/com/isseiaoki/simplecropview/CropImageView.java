// Stand-in for SimpleCropView's CropImageView: an ImageView that shows its image rotated; the crop is
// the centered square of the image as shown.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap in an ImageView; rotating swaps in a rotated copy, and the crop is cut from
 * whatever bitmap is shown.
 */
public class CropImageView extends ImageView {
    private CropMode cropMode = CropMode.SQUARE;
    private int minFrameSizeInDp;
    private int overlayColor;
    private int frameColor;
    private int handleColor;
    private int guideColor;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    public void setMinFrameSizeInDp(int minDp) {
        minFrameSizeInDp = minDp;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
    }

    public void setHandleColor(int handleColor) {
        this.handleColor = handleColor;
    }

    public void setGuideColor(int guideColor) {
        this.guideColor = guideColor;
    }

    /** Clockwise by the given degrees. */
    public void rotateImage(RotateDegrees degrees) {
        if (!(getDrawable() instanceof BitmapDrawable)) return;
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    public Bitmap getCroppedBitmap() {
        if (!(getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap shown = ((BitmapDrawable) getDrawable()).getBitmap();
        int side = Math.min(shown.getWidth(), shown.getHeight());
        // The library crops the frame the user moved and resized; this stub always takes the
        // centered square of the shown bitmap.
        return Bitmap.createBitmap(shown, (shown.getWidth() - side) / 2, (shown.getHeight() - side) / 2, side, side);
    }

    public enum CropMode {
        SQUARE
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_270D(270);

        private final int VALUE;

        RotateDegrees(final int value) {
            this.VALUE = value;
        }

        public int getValue() {
            return VALUE;
        }
    }
}
