package ir.lorrilix.passenger.utils.RefreshLayoutCustom.api;

/**
 * What a refresh or load-more callback is handed to end its animation.
 */
public interface RefreshController {
    void finishRefreshing();

    void finishLoadingMore();
}
