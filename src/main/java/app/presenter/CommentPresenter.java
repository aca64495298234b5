/*
 * Handles a travel's rating and its comments through the base presenter's API service and session.
 * sendComment posts a rating with its texts, loadComments fetches the comment list and
 * loadCommentInfo fetches the current travel's info. Each method builds a JSON body from session
 * values and cancels any earlier request under its own key. It then subscribes on IO with delivery
 * on the main thread and registers the new observer in the request queue under that same key.
 * Results go back through the caller's ResponseCallback rather than the view.
 */
package app.presenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.api.ResponseCallback;
import app.model.ResultJsonResponse;
import app.model.ResultResponse;
import app.model.TaxiResponse;
import app.mvp.base.BasePresenter;
import app.mvp.presenter.CommentMvpPresenter;
import app.mvp.view.CommentView;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.qteam.easytaxi.passenger.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentPresenter<V extends CommentView> extends BasePresenter<V> implements CommentMvpPresenter<V> {

    public CommentPresenter(V v, AppPreferences session) {
        super(v, session);
    }

    @Override
    public void sendComment(JsonArray rateTextArray, JsonArray rateTextIds, String rateText, int rate, final ResponseCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", getSession().getId());
        jsonObject.addProperty("username", getSession().getName());
        jsonObject.addProperty("token", getSession().getToken());
        jsonObject.addProperty("travel_id", getSession().getTravelId());
        jsonObject.addProperty("rate", rate);
        jsonObject.addProperty("rate_text", rateText);
        jsonObject.addProperty("rate_text_array", rateTextArray.toString());
        jsonObject.addProperty("rate_text_ids", rateTextIds.toString());
        // Cancels any earlier rating request under this key before the new observer is registered
        // with the same key.
        cancelRequest("send_comment_req");
        DisposableContainer requestQueue1 = getRequestQueue();

        CallbackObserver<ResultResponse> travelInfo = new CallbackObserver<ResultResponse>() {
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ResultResponse response) {
                        if (response != null) {
                            if (response.isSuccess())
                                callback.onSuccess();
                            else
                                callback.onError(UiHelper.getCachedString(R.string.default_error_message));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(UiHelper.getCachedString(R.string.err_server));
                    }

                };
        getApi()
                .rateTravel(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(travelInfo);
        requestQueue1.add("send_comment_req", travelInfo);
    }

    @Override
    public void loadComments(final ResponseCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", getSession().getId());
        jsonObject.addProperty("token", getSession().getToken());
        cancelRequest("getCommentList");
        DisposableContainer requestQueue1 = getRequestQueue();

        CallbackObserver<ResultJsonResponse> travelInfo = new CallbackObserver<ResultJsonResponse>() {
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ResultJsonResponse result) {
                        try {
                            if (callback != null) {
                                callback.onSuccess(result.getResult().getAsJsonArray("comments"));
                            }
                        } catch (Exception e) {
                            CrashReporter.reportCrash(CommentPresenter.class.getSimpleName(), "getCommentList", e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (callback != null) {
                                callback.onError("");
                            }
                        } catch (Exception ignored) {
                        }
                    }

                };
        getApi()
                .sendComments(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(travelInfo);
        requestQueue1.add("getCommentList", travelInfo);
    }

    @Override
    public void loadCommentInfo(final ResponseCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", getSession().getId());
        jsonObject.addProperty("token", getSession().getToken());
        jsonObject.addProperty("travel_id", getSession().getTravelId());

        cancelRequest("get_commentInfo");
        DisposableContainer requestQueue1 = getRequestQueue();

        CallbackObserver<TaxiResponse> travelInfo = new CallbackObserver<TaxiResponse>() {
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(TaxiResponse taxiResponse) {
                        if (taxiResponse != null) {
                            try {
                                if (taxiResponse.getResult()) {
                                    callback.onSuccess(taxiResponse);
                                } else {
                                    callback.onError(UiHelper.getCachedString(R.string.err_server));
                                }
                            } catch (Exception e) {
                                CrashReporter.reportCrash(CommentPresenter.class.getSimpleName(), "getCommentInfo", e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(UiHelper.getCachedString(R.string.err_server));
                    }

                };
        // Reuses the travel-info endpoint, keyed by the travel_id stored in the session.
        getApi()
                .getTravelInfo(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(travelInfo);
        requestQueue1.add("get_commentInfo", travelInfo);
    }
}
