/*
 * Static setters that give SharePromotionFragment its dependencies by direct field assignment. The
 * preferences go into promotionStore, the API service into dataStore, and the presenter into
 * contentLoader. No argument is checked.
 */
package ir.lorrilix.passenger.fragments;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.SharePromotionPresenter;

public final class SharePromotionFragmentInjector
{
	public static void setPreferences(final SharePromotionFragment fragment, final AppPreferences userData) {
		fragment.promotionStore = userData;
	}
	
	public static void setApiService(final SharePromotionFragment fragment, final ApiService dataManager) {
		fragment.dataStore = dataManager;
	}
	
	public static void setSettings(final SharePromotionFragment fragment, final SharePromotionPresenter presenter) {
		fragment.contentLoader = presenter;
	}
}
