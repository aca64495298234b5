/*
 * Static setters that assign TransactionListFragment's dependencies field by field. The
 * preferences object goes into the field named presenter, the API service into apiService, and the
 * TransactionListPresenter into the field named items.
 */
package ir.lorrilix.passenger.fragments;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.TransactionListPresenter;

public final class TransactionListFragmentInjector
{
	public static void setPreferences(final TransactionListFragment fragment, final AppPreferences userData) {
		fragment.presenter = userData;
	}
	
	public static void setApiService(final TransactionListFragment fragment, final ApiService dataManager) {
		fragment.apiService = dataManager;
	}
	
	public static void setTransactionData(final TransactionListFragment fragment, final TransactionListPresenter presenter) {
		fragment.items = presenter;
	}
}
