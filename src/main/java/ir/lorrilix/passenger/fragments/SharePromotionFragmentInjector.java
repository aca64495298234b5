package ir.lorrilix.passenger.fragments;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.SharePromotionPresenter;

/**
 * Static setters that write fields directly, which needs those fields non-private and in this
 * package.
 */
public final class SharePromotionFragmentInjector
{
	public static void setUserData(final SharePromotionFragment fragment, final AppPreferences userData) {
		fragment.userData = userData;
	}
	
	public static void setDataManager(final SharePromotionFragment fragment, final ApiService dataManager) {
		fragment.dataManager = dataManager;
	}
	
	public static void setPresenter(final SharePromotionFragment fragment, final SharePromotionPresenter presenter) {
		fragment.presenter = presenter;
	}
}
