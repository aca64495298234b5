/*
 * Fetches the customer's invite code and two share messages for the promotion screen. Unlike the
 * history presenters, nothing starts in the constructor, so loadInviteCode must be called
 * explicitly. It first checks connectivity and, when offline, reports no connection without
 * sending any request. When the server returns true, three strings from data go to showPromotion;
 * a false result or a failed request shows the no-connection state.
 */
package app.presenter;

import com.google.gson.JsonObject;

import app.api.ApiService;
import app.model.ResultJsonResponse;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.SharePromotionFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.DisposableContainer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class SharePromotionPresenter {

    ApiService apiService;
    SharePromotionFragment fragment;
    AppPreferences session;
    DisposableContainer requestManager = new DisposableContainer();

    public SharePromotionPresenter(SharePromotionFragment fragment, ApiService apiService, AppPreferences session) {
        this.fragment = fragment;
        this.apiService = apiService;
        this.session = session;
    }

    /**
     * Guards the fragment calls below against a fragment that was never set.
     */
    public boolean hasFragment() {
        return fragment != null;
    }

    public void loadInviteCode() {

        // The offline path returns before any request is built and does not change the loading
        // state.
        if (!App.getInstance().getNetworkMonitor().isConnected()) {
            if (hasFragment()) {
                fragment.showNoConnection();
            }
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", session.getId());
        jsonObject.addProperty("token", session.getToken());
        Observable<ResultJsonResponse> observable = apiService.getInviteCodeMessages(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver< ResultJsonResponse> observer = new CallbackObserver< ResultJsonResponse>() {
            @Override
            public void onNext(ResultJsonResponse resultJsonRespoonse) {
                // setLoading is called before any hasFragment check, unlike the calls that follow.
                fragment.setLoading(false);
                // The body must hold a boolean "result", and data must contain the three string
                // keys read on the next line.
                if (resultJsonRespoonse.getResult().get("result").getAsBoolean()) {
                    JsonObject jsondata = resultJsonRespoonse.getResult().getAsJsonObject("data");
                    if (hasFragment()) fragment.showPromotion(jsondata.get("primary_invite_code_message").getAsString(), jsondata.get("share_invite_code_message").getAsString(), jsondata.get("invite_code").getAsString());
                } else {
                    if (hasFragment()) fragment.showNoConnection();
                }
            }

            @Override
            public void onError(Throwable e) {
                fragment.setLoading(false);
                if (hasFragment()) fragment.showNoConnection();
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
        // The request is registered under the key "login_req" as it stands.
        requestManager.add("login_req", observer);
    }

}
