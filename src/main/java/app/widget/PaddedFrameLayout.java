/*
 * A FrameLayout base that keeps four extra public padding values next to the view's own padding.
 * Each getPadding...WithForeground method adds the view's standard padding to the matching extra
 * value, so subclasses and callers can position content with both, for example a standard top
 * padding of 8 plus paddingTop of 4 gives 12. The fields start at 0 and are never set here, so
 * each sum equals the standard padding until something assigns them.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.FrameLayout;

import java.util.ArrayList;

public abstract class PaddedFrameLayout extends FrameLayout {


    /**
     * ExportedProperty lists these values under the padding category in view debugging tools.
     */
    @ViewDebug.ExportedProperty(category = "padding")
    public int paddingLeft = 0;
    @ViewDebug.ExportedProperty(category = "padding")
    public int paddingTop = 0;
    @ViewDebug.ExportedProperty(category = "padding")
    public int paddingRight = 0;
    @ViewDebug.ExportedProperty(category = "padding")
    public int paddingBottom = 0;

    public PaddedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArrayList mMatchParentChildren = new ArrayList(1);


    }

    public int getPaddingBottomWithForeground() {
        return this.getPaddingBottom() + this.paddingBottom;
    }

    public int getPaddingLeftWithForeground() {
        return this.getPaddingLeft() + this.paddingLeft;
    }

    public int getPaddingRightWithForeground() {
        return getPaddingRight() + this.paddingRight;
    }

    public int getPaddingTopWithForeground() {
        return getPaddingTop() + this.paddingTop;
    }

    public PaddedFrameLayout(Context context) {
        super(context);
        ArrayList mMatchParentChildren = new ArrayList(1);

    }



}
