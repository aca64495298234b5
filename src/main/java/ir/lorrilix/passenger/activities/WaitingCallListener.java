/*
 * Handles the reply to a request made with a phone number string. Success shows the cached
 * waitingForCall text as a toast. An error calls that number through the activity instead. Both
 * paths then post dismiss_wait_loading.
 */
package ir.lorrilix.passenger.activities;

import app.api.ResponseCallback;

import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.qteam.easytaxi.passenger.R;

import org.greenrobot.eventbus.EventBus;

class WaitingCallListener implements ResponseCallback {
    final MainActivity activity;
    /**
     * The number passed to callNumber on error, fixed at construction.
     */
    final String message;

    WaitingCallListener(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(Object... params) {
        activity.showToast(UiHelper.getCachedString(R.string.waitingForCall));
        EventBus.getDefault().post(new UiEvent("dismiss_wait_loading"));
    }

    @Override
    public void onError(String message) {
        // this.message is required because the onError parameter of the same name would shadow the
        // field and supply the error text instead.
        activity.callNumber(this.message);
        EventBus.getDefault().post(new UiEvent("dismiss_wait_loading"));
    }
}
