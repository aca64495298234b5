package ir.lorrilix.passenger.fragments;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.TransactionListPresenter;

/**
 * Static setters that write the fragment's fields directly, bypassing any setter on the fragment.
 */
public final class TransactionListFragmentInjector
{
	public static void setUserData(final TransactionListFragment fragment, final AppPreferences userData) {
		fragment.userData = userData;
	}
	
	public static void setDataManager(final TransactionListFragment fragment, final ApiService dataManager) {
		fragment.dataManager = dataManager;
	}
	
	public static void setPresenter(final TransactionListFragment fragment, final TransactionListPresenter presenter) {
		fragment.presenter = presenter;
	}
}
