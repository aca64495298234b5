/*
 * Removes a saved place for a favorites list fragment. removeFavorite posts the customer id, token
 * and place id. While the call runs it shows a progress dialog on the fragment's drawer activity
 * and dismisses it on either outcome. A true result flag marks favorites as changed in the session
 * and then reports success to the callback. Any other outcome gives the callback the default error
 * message. The observer is kept in the presenter's own container under "remove_favorite".
 */
package app.presenter;

import com.google.gson.JsonObject;

import app.api.ApiService;
import app.api.ResponseCallback;
import app.model.ResultJsonResponse;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.lorrilix.passenger.utils.ProgressDialogController;
import ir.qteam.easytaxi.passenger.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FavoritePresenter{

    FavoriteListFragment view;
    ApiService api;
    DisposableContainer requestQueue = new DisposableContainer();
    ProgressDialogController loader = new ProgressDialogController();

    AppPreferences session;

    public FavoritePresenter(FavoriteListFragment view, ApiService apiService , AppPreferences session){
        this.view = view;
        this.api = apiService;
        this.session = session;
    }

    public void removeFavorite(String placeId, ResponseCallback callback){
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getId());
        params.addProperty("token", session.getToken());
        params.addProperty("place_id", placeId);

        // One loader instance is reused across calls. Each call creates it again against the
        // fragment's current drawer activity before showing it.
        loader.create(view.getDrawerActivity(), true);
        loader.show();

        DisposableContainer requestQueue1 = requestQueue;

        CallbackObserver<ResultJsonResponse> responseController = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onNext(ResultJsonResponse response) {

                loader.dismiss();
                // The flag is read from the "result" member nested inside the response's result
                // object. The session flag is set before onSuccess, so the callback already sees
                // it.
                if (response.getResult().get("result").getAsBoolean()){
                    session.setAddNewFav(true);
                    callback.onSuccess();
                }else{
                    callback.onError(view.getString(R.string.default_error_message));
                }
            }

            @Override
            public void onError(Throwable e) {
                loader.dismiss();
                callback.onError(view.getString(R.string.default_error_message));

            }

            @Override
            public void onComplete() {

            }
        };
        api.removeFavPlace(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(responseController);
        requestQueue1.add("remove_favorite", responseController);
    }
}
