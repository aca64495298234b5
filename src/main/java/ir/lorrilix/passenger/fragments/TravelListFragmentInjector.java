/*
 * Static setters that assign TravelListFragment's dependencies field by field. The API service
 * goes into appSettings, Picasso into picasso, and the preferences into travelRepository. None of
 * them validates its argument.
 */
package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.preferences.AppPreferences;

public final class TravelListFragmentInjector
{
	public static void setApiService(final TravelListFragment fragment, final ApiService dataManager) {
		fragment.appSettings = dataManager;
	}
	
	public static void setImageLoader(final TravelListFragment fragment, final Picasso picasso) {
		fragment.picasso = picasso;
	}
	
	public static void setPreferences(final TravelListFragment fragment, final AppPreferences userData) {
		fragment.travelRepository = userData;
	}
}
