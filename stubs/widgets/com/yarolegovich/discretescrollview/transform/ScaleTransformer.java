// Stand-in for DiscreteScrollView's ScaleTransformer: scales items down with their distance from the center.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Scales an item's X and Y by minScale plus maxMinDiff times its closeness to center, so with the
 * defaults a position of 0.5 gives 0.9.
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private float maxMinDiff;
    private float minScale;

    public ScaleTransformer() {
        minScale = 0.8f;
        maxMinDiff = 0.2f;
    }

    @Override
    public void transformItem(View item, float position) {
        float closenessToCenter = 1f - Math.abs(position);
        float scale = minScale + maxMinDiff * closenessToCenter;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private ScaleTransformer transformer;
        private float maxScale;

        public Builder() {
            transformer = new ScaleTransformer();
            maxScale = 1f;
        }

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            transformer.maxMinDiff = maxScale - transformer.minScale;
            return transformer;
        }
    }
}
