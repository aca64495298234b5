/*
 * Fetches one page of push messages for the customer and appends them to a message box adapter,
 * launching the request from the constructor. page and perPage are fixed at construction and sent
 * together with the stored credentials and an is_android flag. Each instance therefore loads
 * exactly one page; a later page needs a new presenter with a new page number. On failure, only
 * the first page reports a network problem to the fragment.
 */
package app.history;

import android.content.Context;

import com.google.gson.JsonObject;

import app.adapters.MessageBoxAdapter;
import app.api.ApiService;
import app.model.NewsResponse;

import ir.lorrilix.passenger.fragments.MessageBoxFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.DisposableContainer;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class NotificationListPresenter {

    DisposableContainer requestManager = new DisposableContainer();

    private MessageBoxAdapter adapter;
    ApiService apiService;
    private MessageBoxFragment fragment;
    private int perPage;
    private int page;

    public NotificationListPresenter(MessageBoxFragment fragment, MessageBoxAdapter adapter, int perPage, int page,Context con) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.perPage = perPage;
        this.page = page;
        // The fragment's dataManager field is the API client; the Context parameter is not kept.
        this.apiService = fragment.dataManager;
        loadNotifications();
    }

    private void loadNotifications() {
        JsonObject jsonObject = new JsonObject();
        // Concatenating with "" turns the ints into JSON strings, so page 2 is sent as "2" rather
        // than the number 2.
        jsonObject.addProperty("page", page +"");
        jsonObject.addProperty("per_page", perPage +"");
        jsonObject.addProperty("customer_id", fragment.preferences.getId());
        jsonObject.addProperty("token", fragment.preferences.getToken());
        jsonObject.addProperty("is_android", true);

        Observable<NewsResponse> observable = apiService.getPushList(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<NewsResponse> observer = new CallbackObserver<NewsResponse>() {
            @Override
            public void onNext(NewsResponse newsResponse) {

                ArrayList<NewsResponse.NewsItem> travels = newsResponse.getItems();
                // An empty page marks the end of the list; the adapter is still refreshed below.
                if (travels.size() == 0)
                    adapter.showEndOfList();
                for (NewsResponse.NewsItem travel : travels) {
                    adapter.addMessage(travel);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // Errors on later pages leave the list as it is, and any exception thrown by
                    // the fragment call is swallowed.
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
        requestManager.add("notifications_list_req", observer);
    }
}
