/*
 * Accepts a fragment, API client and preferences in its constructor, but keeps none of them and
 * does no work.
 */
package app.presenter;

import app.api.ApiService;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.fragments.TransactionListFragment;

public class TransactionListPresenter {

    public TransactionListPresenter(TransactionListFragment fragment, ApiService networkService, AppPreferences appPreferences){

    }
}
