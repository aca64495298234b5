/*
 * Loads the list of service-area cities and records the passenger's chosen city on the backend,
 * reporting to a CityView. hideTravel requests the city list and turns its cities array into
 * ServiceArea objects. showTravel sends one city's id and, on success, hands that same city object
 * back to the view. Both requests carry the session's customer id and token, run on the io
 * scheduler with results on the main thread, and are registered in the inherited requestQueue
 * under their own keys, which onRefresh disposes and clears.
 */
package app.presenter;

import android.content.res.Resources;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.model.JsonResponse;
import app.model.ServiceArea;
import app.preferences.AppPreferences;
import app.repo.CityView;
import app.repo.TravelDetailView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.qteam.easytaxi.passenger.R;

public class CitiesPresenter extends PresenterDependencies implements TravelDetailView {
    private CityView view;

    public CitiesPresenter(ApiService api, Picasso picasso, AppPreferences session, Resources resources, CityView view) {
        super(api, picasso, session, resources);
        this.view = view;
    }

    @Override
    public void hideTravel() {
        JsonObject input = new JsonObject();
        input.addProperty("customer_id", session.getId());
        input.addProperty("token", session.getToken());


        DisposableContainer disposables = requestQueue;
        Observable<JsonResponse> observable = api.getCitiesList(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<JsonResponse> disposable = new CallbackObserver<JsonResponse>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(JsonResponse value) {

                if (value.getResult()) {
                    // The cities array is turned back into JSON text and passed to
                    // GsonHelper.parseUnitList, whose ServiceArea list goes straight to the view.
                    ArrayList<ServiceArea> cityList = GsonHelper.parseUnitList(value.getData().getAsJsonArray("cities").toString());
                    view.showCities(cityList);
                } else {
                    // A false result flag and a failed request end the same way: the view's title
                    // shows the cached server-error text.
                    view.showTitle(UiHelper.getCachedString(R.string.err_server));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showTitle(UiHelper.getCachedString(R.string.err_server));
            }
        };
        observable.subscribe(disposable);
        disposables.add("get_cities_list", disposable);
    }

    @Override
    public void onRefresh() {
        // Disposes the pending subscriptions before clearing the container, then drops the view
        // reference so this presenter no longer holds the CityView.
        if (requestQueue != null) {
            requestQueue.dispose();
            requestQueue.clear();
        }
        view = null;
    }

    @Override
    public void showTravel(ServiceArea city) {
        JsonObject input = new JsonObject();
        input.addProperty("customer_id", session.getId());
        input.addProperty("token", session.getToken());
        input.addProperty("city_id", city.getId());
        DisposableContainer disposables = requestQueue;
        Observable<JsonResponse> observable = api.setCity(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<JsonResponse> disposable = new CallbackObserver<JsonResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(JsonResponse value) {
                // The view receives the city argument captured from showTravel rather than
                // anything parsed from the response; city.getId() above already requires it to be
                // non-null.
                if (value.getResult()) view.showCity(city);
                else view.showTitle(UiHelper.getCachedString(R.string.err_server));
            }

            @Override
            public void onError(Throwable e) {
                view.showTitle(UiHelper.getCachedString(R.string.err_server));
            }
        };
        observable.subscribe(disposable);
        disposables.add("set_selected_city", disposable);
    }
}
