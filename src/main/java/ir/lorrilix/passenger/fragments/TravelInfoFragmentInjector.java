package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.t;

import app.adapters.TravelInfoAdapter;
import app.preferences.AppPreferences;
import app.presenter.TravelInfoPresenter;

/**
 * Static setters that write fields directly. Each value is stored as given, with no check.
 */
public final class TravelInfoFragmentInjector
{
	public static void setUserData(final TravelInfoFragment fragment, final AppPreferences userData) {
		fragment.userData = userData;
	}
	
	public static void setPresenter(final TravelInfoFragment fragment, final TravelInfoPresenter presenter) {
		fragment.presenter = presenter;
	}
	
	/**
	 * Stored in the field named picasso.
	 */
	public static void setImageLoader(final TravelInfoFragment fragment, final t picasso) {
		fragment.picasso = picasso;
	}
	
	public static void setAdapter(final TravelInfoFragment fragment, final TravelInfoAdapter optionsAdapter) {
		fragment.optionsAdapter = optionsAdapter;
	}
}
