/*
 * Loads one page of the customer's transaction history into an adapter, starting from the
 * constructor. At request time, both the API client and the id/token source are read from the
 * fragment's apiService and presenter fields. On success, items are appended, the adapter is
 * refreshed and the fragment is told the page has loaded. On failure, only page 1 calls
 * onRequestFailed.
 */
package app.history;

import com.google.gson.JsonObject;

import app.adapters.TransactionListAdapter;
import app.model.TransactionHistory;

import ir.lorrilix.passenger.fragments.TransactionListFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.DisposableContainer;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class TransactionHistoryLoader {

    DisposableContainer requestManager = new DisposableContainer();

    private TransactionListAdapter adapter;
    private int perPage;
    private int page;
    private TransactionListFragment fragment;

    public TransactionHistoryLoader(TransactionListFragment fragment, TransactionListAdapter adapter, int perPage, int page) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.perPage = perPage;
        this.page = page;
        loadTransactions();
    }

    private void loadTransactions() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", fragment.presenter.getId());
        // page and per_page go out as JSON numbers, unlike the string values in
        // NotificationListPresenter.
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("per_page", perPage);
        jsonObject.addProperty("token", fragment.presenter.getToken());
        Observable<TransactionHistory> observable = fragment.apiService.getTransactions(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<TransactionHistory> observer = new CallbackObserver<TransactionHistory>() {
            @Override
            public void onNext(TransactionHistory transactionHistory) {
                // Any exception while filling the adapter is swallowed, and in that case
                // onPageLoaded is never reached.
                try {
                    ArrayList<TransactionHistory.Transaction> transactions = transactionHistory.getTransactions();
                    if (transactions.size() == 0)
                        adapter.showEndOfList();
                    for (TransactionHistory.Transaction transaction : transactions) {
                        adapter.addTransaction(transaction);
                    }
                    adapter.notifyDataSetChanged();
                    // This runs only after a refresh that succeeded.
                    fragment.onPageLoaded();
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // Failures on later pages are ignored, and exceptions from the fragment call
                    // are swallowed.
                    if (page == 1)
                        fragment.onRequestFailed();
                } catch (Exception e2) {

                }
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
        requestManager.add("transaction_list_req", observer);
    }
}
