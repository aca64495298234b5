/*
 * Loads the customer's saved places from the server and fills a favorites adapter with them,
 * starting the request from the constructor. loadFavorites sends the stored id and token. When the
 * response holds a "result" array, each server record is converted into the UI-side FavoritePlace,
 * added to the adapter, and the adapter is refreshed once at the end. The UI-side class shares its
 * simple name with the model class, hence the fully qualified name. A failed request only tells
 * the fragment that loading is over; the success path never calls onDataLoaded.
 */
package app.history;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.adapters.FavoritesAdapter;
import app.api.ApiService;
import app.model.FavoritePlace;
import app.model.ResultJsonResponse;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.lorrilix.passenger.utils.GsonHelper;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class FavoriteListPresenter {

    /**
     * Each presenter owns its own container, unlike DiscountCodePresenter, which uses the app-wide
     * one.
     */
    DisposableContainer requestManager = new DisposableContainer();

    ApiService apiService;
    private FavoritesAdapter view;
    private FavoriteListFragment fragment;

    public FavoriteListPresenter(FavoriteListFragment fragment, FavoritesAdapter view) {
        this.fragment = fragment;
        this.view = view;
        // The fragment's analytics field is used as the API client, and it must be set before
        // construction because loadFavorites runs immediately.
        apiService = this.fragment.analytics;
        loadFavorites();
    }

    private void loadFavorites() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", App.getInstance().preferences.getId());
        jsonObject.addProperty("token", App.getInstance().preferences.getToken());
        Observable<ResultJsonResponse> observable = apiService.getFavPlaces(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> observer = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onNext(ResultJsonResponse resultResponse) {

                // If the key is missing, nothing reaches the adapter, not even the empty notice,
                // and no refresh happens.
                if (resultResponse.getResult().getAsJsonArray("result") != null) {

                    ArrayList<FavoritePlace> favPlaces = GsonHelper.parseRecordList(resultResponse.getResult().getAsJsonArray("result").toString());
                    // With zero records the notice is shown and the loop does nothing, but
                    // notifyDataSetChanged below still runs.
                    if (favPlaces.size() == 0)
                        view.showEmptyNotice();
                    for (int i = 0; i < favPlaces.size(); i++) {
                        FavoritePlace item = favPlaces.get(i);
                        ir.lorrilix.passenger.utils.FavoritePlace favPlace = null;
                        try {
                            // The second location element is passed before the first; for a
                            // location list [a, b], b goes in the earlier constructor slot and a
                            // in the later one.
                            favPlace = new ir.lorrilix.passenger.utils.FavoritePlace(item.getPlaceName(), item.getLocation().get(1), item.getLocation().get(0), item.getId(), item.getFavPlaceName());
                        } catch (JsonParseException e) {
                            // The trace is printed and the loop goes on without adding this
                            // entry.
                            e.printStackTrace();
                            continue;
                        }
                        view.addFavorite(favPlace);
                    }
                    // One refresh after all additions, rather than one per item.
                    view.notifyDataSetChanged();
                }
            }


            @Override
            public void onError(Throwable e) {
                if (fragment != null)
                     fragment.onDataLoaded();

            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
        requestManager.add("favorite_list_req", observer);

    }
}
