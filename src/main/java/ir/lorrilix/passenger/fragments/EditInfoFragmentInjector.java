/*
 * Two static setters that assign the preferences to EditInfoFragment.userInfo and the presenter to
 * EditInfoFragment.presenter, with no null checks.
 */
package ir.lorrilix.passenger.fragments;

import app.preferences.AppPreferences;
import app.presenter.EditInfoPresenter;

public final class EditInfoFragmentInjector
{
	public static void setUserData(final EditInfoFragment fragment, final AppPreferences userInfo) {
		fragment.userInfo = userInfo;
	}
	
	public static void setEditSettings(final EditInfoFragment fragment, final EditInfoPresenter presenter) {
		fragment.presenter = presenter;
	}
}
