package ir.lorrilix.passenger.fragments;

import app.api.ApiService;
import app.preferences.AppPreferences;

/**
 * Two static setters that assign the preferences to VerificationCodeFragment.userData and the API
 * service to its dataManager field, with no checks.
 */
public final class VerificationCodeFragmentInjector
{
	public static void setDataManager(final VerificationCodeFragment fragment, final AppPreferences userData) {
		fragment.userData = userData;
	}
	
	public static void setApiService(final VerificationCodeFragment fragment, final ApiService dataManager) {
		fragment.dataManager = dataManager;
	}
}
