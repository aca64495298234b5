/*
 * Adapts a ResponseCallback to SupportFragment. An error string is handed to showError. On success
 * a toast with a cached string resource is shown, and then resetForm clears the form.
 */
package ir.lorrilix.passenger.fragments;

import app.api.ResponseCallback;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

class SupportFragmentListener implements ResponseCallback
{
	final SupportFragment supportFragment;
	
	SupportFragmentListener(final SupportFragment fragment) {
		this.supportFragment = fragment;
	}
	
	@Override
	public void onError(final String s) {
		this.supportFragment.showError(s);
	}
	
	@Override
	public void onSuccess(final Object... array) {
		App.getInstance().showToast(UiHelper.getCachedString(R.string.sendMessageoSupport), this.supportFragment.getDrawerActivity());
		this.supportFragment.resetForm();
	}
}
