/*
 * Presenter contract for rating a finished travel. Each call reports its outcome through the
 * ResponseCallback it is given.
 */
package app.mvp.presenter;

import com.google.gson.JsonArray;

import app.api.ResponseCallback;

/** Rating a finished travel. */
public interface CommentMvpPresenter<V> {
    void sendComment(JsonArray rateTextArray, JsonArray rateTextIds, String rateText, int rate, ResponseCallback callback);

    void loadComments(ResponseCallback callback);

    void loadCommentInfo(ResponseCallback callback);
}
