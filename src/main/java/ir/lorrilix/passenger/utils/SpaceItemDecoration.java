package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every RecyclerView item the same margins, given in dp and converted to pixels on each
 * offset query.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int top;
    private int bottom;
    private int right;
    private int left;
    private Context context;

    public SpaceItemDecoration(Context context, int left, int top, int right, int bottom) {
        this.context = context;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

    }

    /**
     * The cast truncates; e.g. 5 dp at density 2.625 is 13.125, which gives 13 px.
     */
    public int dpToPx(int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted again for each item, so a change in density is picked up without rebuilding
        // the decoration.
        outRect.top = dpToPx(top);
        outRect.bottom = dpToPx(bottom);
        outRect.right = dpToPx(right);
        outRect.left = dpToPx(left);

    }
}
