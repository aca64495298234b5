/*
 * Static setters that assign TravelInfoFragment's dependencies field by field. The preferences go
 * into presenter, the TravelInfoPresenter into helper, the Picasso loader into picasso and the
 * TravelInfoAdapter into optionsAdapter. Each call overwrites the earlier value without checks.
 */
package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.Picasso;

import app.adapters.TravelInfoAdapter;
import app.preferences.AppPreferences;
import app.presenter.TravelInfoPresenter;

public final class TravelInfoFragmentInjector
{
	public static void setUserData(final TravelInfoFragment fragment, final AppPreferences userData) {
		fragment.presenter = userData;
	}
	
	public static void setTravelData(final TravelInfoFragment fragment, final TravelInfoPresenter presenter) {
		fragment.helper = presenter;
	}
	
	public static void setImageLoader(final TravelInfoFragment fragment, final Picasso picasso) {
		fragment.picasso = picasso;
	}
	
	public static void setTravelInfo(final TravelInfoFragment fragment, final TravelInfoAdapter optionsAdapter) {
		fragment.optionsAdapter = optionsAdapter;
	}
}
