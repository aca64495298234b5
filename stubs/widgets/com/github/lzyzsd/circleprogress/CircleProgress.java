// Stand-in for CircleProgress: a plain View keeping its progress (0..100) and text size; draws nothing.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private int progress = 0;
    private int max = 100;
    private float textSize;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress > max) {
            this.progress %= max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }
}
