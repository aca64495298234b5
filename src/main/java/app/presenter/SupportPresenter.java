/*
 * Loads the support template messages and sends a chosen message with an explanation, reporting
 * both outcomes through a ResponseCallback. The constructor is package-private, so code outside
 * this package builds instances through SupportPresenterFactory. Requests are tracked in the
 * application-wide container. loadSupportList shows the fragment's loading indicator first and
 * hides it when a non-null response arrives; sendFeedback never touches the indicator.
 */
package app.presenter;

import com.google.gson.JsonObject;

import app.api.ApiService;
import app.api.ResponseCallback;
import app.model.MessagesResponse;
import app.model.ResultResponse;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.SupportFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.qteam.easytaxi.passenger.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class SupportPresenter {

    public ApiService apiService;
    public SupportFragment supportFragment;
    AppPreferences session;
    public DisposableContainer requestManager = App.getInstance().getNotifier();

    /**
     * Package-private, so it cannot be called from outside app.presenter.
     */
    SupportPresenter(SupportFragment supportFragment, ApiService apiService, AppPreferences session) {
        this.supportFragment = supportFragment;
        this.apiService = apiService;
        this.session = session;
    }

    public void loadSupportList(ResponseCallback callback) {
        // The indicator is hidden only when a non-null response arrives; the error path reports
        // err_server without hiding it.
        supportFragment.support_list_loading.smoothToShow();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", session.getId());
        jsonObject.addProperty("token", session.getToken());

        Observable< MessagesResponse> observable = apiService.getTemplateMessages(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver< MessagesResponse> observer = new CallbackObserver< MessagesResponse>() {
            @Override
            public void onNext(MessagesResponse result) {


                // A null response triggers no callback and leaves the indicator showing.
                if (result != null) {
                    // A false result hides the indicator but calls neither onSuccess nor onError.
                    if (result.result) {
                        hideLoading();
                        callback.onSuccess(result.getMessages(),result.getPassengerPhone());
                    } else {
                        hideLoading();
                    }
                }

            }
            @Override
            public void onError(Throwable e) {
                callback.onError(UiHelper.getCachedString(R.string.err_server));
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
        requestManager.add("get_support_list", observer);
    }

    public void sendFeedback(String explanation,String messageId, ResponseCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", session.getId());
        jsonObject.addProperty("explanation", explanation);
        jsonObject.addProperty("token", session.getToken());
        jsonObject.addProperty("message_id",messageId);
        Observable< ResultResponse> observable = apiService.sendMessage(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver< ResultResponse> observer = new CallbackObserver< ResultResponse>() {
            @Override
            public void onNext(ResultResponse result) {
                // A false success flag yields the same err_server text as a failed request, but it
                // is read through the fragment's resources.
                if (result.isSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onError(supportFragment.getResources().getString(R.string.err_server));
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(UiHelper.getCachedString(R.string.err_server));
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
        requestManager.add("send_feedback", observer);
    }

    /**
     * Hides the indicator when it exists; any exception thrown while doing so is swallowed.
     */
    public void hideLoading(){
        try {
            if (supportFragment.support_list_loading != null) {
                supportFragment.support_list_loading.smoothToHide();
            }
        } catch (Exception e){

        }
    }

}
