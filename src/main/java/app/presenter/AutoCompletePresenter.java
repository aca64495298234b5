/*
 * Sends a place-name search around a coordinate to the backend and hands the returned places
 * array, or a server-error message, to a JsonListView. showMarker builds the request from the
 * session's customer id and token. It runs the call on the io scheduler, delivers the result on
 * the Android main thread, and registers the subscription in the inherited requestQueue under the
 * fixed key auto_complete_search. clearMarkers works on that same key, and onRefresh disposes and
 * empties the queue and drops the view.
 */
package app.presenter;

import android.content.res.Resources;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.model.ResultJsonResponse;
import app.preferences.AppPreferences;
import app.repo.JsonListView;
import app.repo.MapMarkerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.qteam.easytaxi.passenger.R;
import ir.lorrilix.passenger.utils.Components.UiHelper;

public class AutoCompletePresenter extends PresenterDependencies implements MapMarkerView {
    private JsonListView view;

    /**
     * The view is kept until onRefresh sets it to null; the other collaborators are passed up to
     * PresenterDependencies.
     */
    public AutoCompletePresenter(ApiService api, Picasso picasso, AppPreferences session, Resources resources, JsonListView view) {
        super(api, picasso, session, resources);
        this.view = view;
    }

    @Override
    public void onRefresh() {

        if (requestQueue != null) {
            requestQueue.dispose();
            requestQueue.clear();
        }
        view = null;
    }

    @Override
    public void clearMarkers() {
        requestQueue.remove("auto_complete_search");
    }

    @Override
    public void showMarker(String place_name, double lat, double lan) {
        JsonObject input = new JsonObject();
        input.addProperty("customer_id", session.getId());
        input.addProperty("token", session.getToken());
        input.addProperty("text", place_name);
        input.addProperty("lat", lat);
        input.addProperty("lan", lan);

        // Clears the same key that the new subscription is added under at the end of this method,
        // before the new request starts.
        requestQueue.remove("auto_complete_search");
        DisposableContainer disposables = requestQueue;
        Observable<ResultJsonResponse> observable = api.searchPlace(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> disposable = new CallbackObserver<ResultJsonResponse>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResultJsonResponse value) {

                // The success flag is read from the result object's result field; when it is false
                // the places array is not read and the cached server-error text is shown instead.
                if (value.getResult().get("result").getAsBoolean()) {
                    view.showItems(value.getResult().getAsJsonArray("places"));
                } else {
                    view.showError(UiHelper.getCachedString(R.string.err_server));
                }

            }

            @Override
            public void onError(Throwable e) {
                view.showError(UiHelper.getCachedString(R.string.err_server));
            }
        };

        observable.subscribe(disposable);
        disposables.add("auto_complete_search", disposable);
    }
}
