/*
 * Keeps a TransactionListFragment and builds a TransactionListPresenter bound to it from a given
 * service and preferences.
 */
package app.di.module;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.TransactionListPresenter;
import ir.lorrilix.passenger.fragments.TransactionListFragment;

public class TransactionListFragmentModule {

    private final TransactionListFragment fragment;

    public TransactionListFragmentModule(TransactionListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Package-private; each call returns a new presenter that shares the one stored fragment.
     */
    TransactionListPresenter providePresenter(ApiService service, AppPreferences preferences) {
        return new TransactionListPresenter(fragment, service, preferences);
    }
}
