/*
 * Serves a favorite-location screen with three backend calls: a text search for places near a
 * point, a lookup of the place name at a map center, and saving a chosen place as a favorite. Each
 * call adds the session's customer id and token to a JsonObject, runs on the io scheduler and
 * delivers its result on the main thread. Each is registered under its own key in a
 * DisposableContainer owned by this instance. Search and center-address results go straight to the
 * activity, while addFavoritePlace reports through a ResponseCallback supplied by the caller.
 */
package app.presenter;

import com.google.gson.JsonObject;

import app.api.ApiService;
import app.api.ResponseCallback;
import app.model.ResultJsonResponse;
import app.preferences.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.qteam.easytaxi.passenger.R;

public class FavoritePlacePresenter {
    /**
     * Created per presenter rather than inherited, so subscriptions registered here live in a
     * container that only this object holds.
     */
    DisposableContainer requestQueue = new DisposableContainer();
    ApiService api;
    AppPreferences session;
    FavoriteLocationViewerActivity activity;

    /**
     * Package-private; code outside app.presenter obtains instances through
     * FavoritePlacePresenterFactory.create.
     */
    FavoritePlacePresenter(FavoriteLocationViewerActivity activity, ApiService api, AppPreferences session) {
        this.activity = activity;
        this.api = api;
        this.session = session;
    }

    /**
     * Coordinates arrive as strings and are added to the request as JSON strings, unlike the
     * double values sent by addFavoritePlace.
     */
    public void searchPlaces(String place_name, String lat, String lan) {
        JsonObject input = new JsonObject();
        input.addProperty("customer_id", session.getId());
        input.addProperty("token", session.getToken());
        input.addProperty("text", place_name);
        input.addProperty("lat", lat);
        input.addProperty("lan", lan);

        DisposableContainer disposables = requestQueue;
        Observable<ResultJsonResponse> observable = api.searchPlace(input).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> disposable = new CallbackObserver<ResultJsonResponse>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResultJsonResponse value) {

                // When the result flag is false the activity is not called at all; only a failed
                // request shows the default error message.
                if (value.getResult().get("result").getAsBoolean()) {
                    activity.showItems(value.getResult().getAsJsonArray("places"));
                }

            }

            @Override
            public void onError(Throwable e) {

                activity.showError(UiHelper.getCachedString(R.string.default_error_message));
            }
        };

        observable.subscribe(disposable);
        disposables.add("auto_complete_search", disposable);
    }

    public void getCenterAddress(String lat, String lan) {

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("lat", lat);
        jsonObject.addProperty("lan", lan);
        jsonObject.addProperty("customer_id", session.getId());
        jsonObject.addProperty("token", session.getToken());


        DisposableContainer disposables = requestQueue;
        Observable<ResultJsonResponse> observable = api.getLocationPlaceName(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> disposable = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResultJsonResponse value) {
                // On success both place_name and place_id are read from the response; otherwise
                // the activity gets the cached out-of-area text with an empty string as the place
                // id.
                if (value.getResult().get("result").getAsBoolean()) {
                    String place_name = value.getResult().get("place_name").getAsString();
                    activity.showCenterAddress(place_name, value.getResult().get("place_id").getAsString());
                } else {
                    activity.showCenterAddress(UiHelper.getCachedString(R.string.outOfArea), "");
                }

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        observable.subscribe(disposable);
        disposables.add("centermarkeraddress", disposable);

    }

    public void addFavoritePlace(String place_id, double fav_lat, double fav_lan, String fav_place_name,
                                 ResponseCallback callback) {

        JsonObject input = new JsonObject();

        input.addProperty("place_id", place_id);
        input.addProperty("fav_lat", fav_lat);
        input.addProperty("fav_lan", fav_lan);
        input.addProperty("fav_place_name", fav_place_name);
        input.addProperty("customer_id", session.getId());
        input.addProperty("token", session.getToken());

        DisposableContainer disposables = requestQueue;
        Observable<ResultJsonResponse> observable = api.addFavPlace(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> disposable = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResultJsonResponse value) {

                // A saved favorite sets the session's add-new-favorite flag before the callback
                // runs, so code reacting to onSuccess already sees the flag set.
                if (value.getResult().get("result").getAsBoolean()) {
                    session.setAddNewFav(true);
                    callback.onSuccess();
                } else {
                    // Error text here comes from activity.getString rather than UiHelper's cache,
                    // and the same default message is used for a false flag and for a failed
                    // request.
                    callback.onError(activity.getString(R.string.default_error_message));
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(activity.getString(R.string.default_error_message));
            }
        };
        observable.subscribe(disposable);
        disposables.add("add_favorite_place", disposable);
    }
}
