/*
 * Receives refresh requests; finishRefreshing on the controller passed in ends them.
 */
package ir.lorrilix.passenger.utils.RefreshLayoutCustom.listener;

import ir.lorrilix.passenger.utils.RefreshLayoutCustom.api.RefreshController;

public interface OnRefreshCallback {
    void onRefresh(RefreshController refreshLayout);
}
