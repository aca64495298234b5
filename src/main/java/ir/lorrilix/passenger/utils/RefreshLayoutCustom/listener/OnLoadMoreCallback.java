/*
 * Receives load-more requests; finishLoadingMore on the controller passed in ends them.
 */
package ir.lorrilix.passenger.utils.RefreshLayoutCustom.listener;

import ir.lorrilix.passenger.utils.RefreshLayoutCustom.api.RefreshController;

public interface OnLoadMoreCallback {
    void onLoadMore(RefreshController refreshLayout);
}
