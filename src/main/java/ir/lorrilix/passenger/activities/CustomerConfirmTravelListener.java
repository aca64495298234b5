/*
 * Handles the server reply to the customer's travel confirmation. onSuccess first posts a
 * dismiss_loading event carrying the activity's loadingView, then reads the boolean at
 * result.result in the first parameter: true posts try_btn_operations and false posts
 * server_error_dialog. A JSON parsing error goes to CrashReporter, and onFailure does nothing.
 */
package ir.lorrilix.passenger.activities;

import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.lorrilix.passenger.utils.socket.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class CustomerConfirmTravelListener implements ResponseCallback {
    final MainActivity activity;

    CustomerConfirmTravelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        EventBus.getDefault().post(new UiEvent("dismiss_loading", activity.loadingView));

        // A null first parameter posts nothing more, but the loading view has already been
        // dismissed.
        if ((JSONObject) params[0] != null) {
            try {
                boolean result = ((JSONObject) params[0]).getJSONObject("result").getBoolean("result");
                if (result)
                    EventBus.getDefault().post(new UiEvent("try_btn_operations"));
                else
                    EventBus.getDefault().post(new UiEvent("server_error_dialog"));
            } catch (JSONException e) {
                // The crash is tagged with MainActivity's name and the emit name, not with this
                // listener's class.
                CrashReporter.reportCrash(MainActivity.class.getSimpleName(), "customerConfirmTravelEmit", e);
            }

        }
    }

    @Override
    public void onFailure() {

    }
}
