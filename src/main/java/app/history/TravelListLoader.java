/*
 * Loads one page of the customer's past trips and appends them to an adapter, replacing each known
 * server state code with a localized label before the item is added. The constructor stores the
 * paging values and calls loadTravels. loadTravels sends page and per_page as numbers, with
 * credentials read from the fragment's travelRepository. The result is read from the response's
 * result field, whereas the scheduled list reads data. On failure, only page 1 shows a network
 * error.
 */
package app.history;

import android.content.Context;

import com.google.gson.JsonObject;

import app.adapters.TravelListAdapter;
import app.api.ApiService;
import app.model.TravelsResponse;

import ir.lorrilix.passenger.fragments.TravelListFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class TravelListLoader {

    DisposableContainer requestManager = new DisposableContainer();

    private TravelListAdapter adapter;
    ApiService apiService;
    private TravelListFragment fragment;
    private int perPage;
    private int page;

    public TravelListLoader(TravelListFragment fragment, TravelListAdapter adapter, int perPage, int page,Context con) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.perPage = perPage;
        this.page = page;
        // The fragment's appSettings field serves as the API client.
        this.apiService = fragment.appSettings;
        loadTravels();
    }

    private void loadTravels() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("per_page", perPage);
        jsonObject.addProperty("customer_id", fragment.travelRepository.getId());
        jsonObject.addProperty("token", fragment.travelRepository.getToken());
        Observable<TravelsResponse> observable = apiService.getTravelsList(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<TravelsResponse> observer = new CallbackObserver<TravelsResponse>() {
            @Override
            public void onNext(TravelsResponse travelsResponse) {

                ArrayList<TravelsResponse.TravelDetail> travels = travelsResponse.result.getTravels();

                // An empty page marks the end of the list; the adapter refresh below still runs.
                if (travels.size() == 0)
                    adapter.showEndOfList();
                for (TravelsResponse.TravelDetail travel : travels) {

                    // States not listed here keep their raw server text and are still added; for
                    // example, "finished" becomes the SuccessfulTravel string, while an unknown
                    // code is shown as is.
                    switch (travel.getState()) {

                        case "taxi_canceled":
                            travel.setState(UiHelper.getCachedString(R.string.driverCanceled1));
                            break;
                        case "finished":
                            travel.setState(UiHelper.getCachedString(R.string.SuccessfulTravel));
                            break;

                        // A finished trip that has a comment gets the same label as a plain
                        // finished one.
                        case "finish_commented":
                            travel.setState(UiHelper.getCachedString(R.string.SuccessfulTravel));
                            break;

                        case "support_canceled":
                            travel.setState(UiHelper.getCachedString(R.string.supportCanceled));
                            break;

                        // A trip for which no taxi was found is labelled as unsuccessful, separate
                        // from the three cancellation kinds.
                        case "taxi_not_found":
                            travel.setState(UiHelper.getCachedString(R.string.UnSuccessfulTravel));
                            break;

                        case "customer_canceled":
                            travel.setState(UiHelper.getCachedString(R.string.customerCanceled));
                            break;

                        case "travel_started":
                            travel.setState(UiHelper.getCachedString(R.string.travelStarted));
                            break;

                        case "taxi_confirmed":
                            travel.setState(UiHelper.getCachedString(R.string.serviceOnyourWay3));
                            break;

                    }
                    // Every travel is added, whether or not its state was mapped.
                    adapter.addTravel(travel);

                }
                adapter.notifyDataSetChanged();
            }


            @Override
            public void onError(Throwable e) {
                try {
                    if (page == 1)
                        fragment.showNetworkError();

                } catch (Exception e2) {
                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
        requestManager.add("travel_list_req", observer);
    }
}
