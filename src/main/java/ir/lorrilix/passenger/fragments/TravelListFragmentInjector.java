package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.t;

import app.api.ApiService;
import app.preferences.AppPreferences;

/**
 * Static setters that write the fragment's fields directly; the fields must not be private.
 */
public final class TravelListFragmentInjector
{
	public static void setDataManager(final TravelListFragment fragment, final ApiService dataManager) {
		fragment.dataManager = dataManager;
	}
	
	public static void setImageLoader(final TravelListFragment fragment, final t picasso) {
		fragment.picasso = picasso;
	}
	
	public static void setUserData(final TravelListFragment fragment, final AppPreferences userData) {
		fragment.userData = userData;
	}
}
