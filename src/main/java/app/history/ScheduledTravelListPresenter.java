/*
 * Loads one page of the customer's scheduled trips and appends the ones marked as scheduled to an
 * adapter, starting from the constructor. page and perPage arrive as strings and are sent
 * unchanged, with credentials read from the fragment's promotionStore. The response list is taken
 * from the data holder before that holder is reset, and is then filtered item by item. On failure,
 * only page "1" shows the no-network state.
 */
package app.history;

import android.content.Context;

import com.google.gson.JsonObject;

import app.adapters.ScheduledTravelAdapter;
import app.api.ApiService;
import app.model.TravelsResponse;

import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.DisposableContainer;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class ScheduledTravelListPresenter {

    DisposableContainer requestManager = new DisposableContainer();

    private ScheduledTravelAdapter adapter;
    ApiService apiService;
    private ScheduledTravelListFragment fragment;
    private String perPage;
    private String page;

    public ScheduledTravelListPresenter(ScheduledTravelListFragment fragment, ScheduledTravelAdapter adapter, String perPage, String page,Context con) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.perPage = perPage;
        this.page = page;
        // The fragment's presenter field is used as the API client here.
        this.apiService = fragment.presenter;
        loadScheduledTravels();
    }

    private void loadScheduledTravels() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("per_page", perPage);
        jsonObject.addProperty("customer_id", fragment.promotionStore.getId());
        jsonObject.addProperty("token", fragment.promotionStore.getToken());
        // The server is asked for scheduled trips, yet the loop below still checks each item's
        // schedule flag.
        jsonObject.addProperty("scheduled", true);

        Observable<TravelsResponse> observable = apiService.getScheduledTravelsList(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        CallbackObserver<TravelsResponse> observer = new CallbackObserver<TravelsResponse>() {
            @Override
            public void onNext(TravelsResponse travelsResponse) {

                ArrayList<TravelsResponse.TravelDetail> travels = travelsResponse.data.getTravels();
                // The list is read into a local before reset is called on the data holder; keep
                // this order.
                travelsResponse.data.reset();
                // Emptiness is checked before filtering, so a page whose items are all unscheduled
                // does not mark the end, yet adds nothing.
                if (travels.size() == 0)
                    adapter.showEndOfList();
                for (TravelsResponse.TravelDetail travel : travels) {
                    if (travel.getSchedule().isScheduled()) {
                        adapter.addItem(travel);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // A plain string comparison is used, so "1" matches but "01" does not.
                    if (page.equals("1"))
                        fragment.showNoNetwork();
                } catch (Exception e2) {

                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
        requestManager.add("scheduled_travel_list_req", observer);

    }
}
