/*
 * Static setters that each write one supplied dependency straight into a package-visible field of
 * AboutUsFragment: the Picasso loader, the preferences, the API service and the presenter. Nothing
 * checks for null or call order, and a repeated call simply overwrites the field.
 */
package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.AboutUsPresenter;

public final class AboutUsFragmentInjector
{
	public static void setImageLoader(final AboutUsFragment fragment, final Picasso picasso) {
		fragment.picasso = picasso;
	}
	
	public static void setPreferences(final AboutUsFragment fragment, final AppPreferences settings) {
		fragment.preferences = settings;
	}
	
	public static void setApiService(final AboutUsFragment fragment, final ApiService apiService) {
		fragment.api = apiService;
	}
	
	public static void setAboutSettings(final AboutUsFragment fragment, final AboutUsPresenter presenter) {
		fragment.presenter = presenter;
	}
}
