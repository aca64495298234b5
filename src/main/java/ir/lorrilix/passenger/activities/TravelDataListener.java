/*
 * Passes a ServiceArea result to the activity. onSuccess casts the first parameter and calls
 * updateLocation.
 */
package ir.lorrilix.passenger.activities;

import app.model.ServiceArea;
import app.api.ResponseCallback;

class TravelDataListener implements ResponseCallback {
    final MainActivity activity;

    TravelDataListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        // Any exception is caught and dropped, including a wrong type, missing parameter or
        // failure inside updateLocation.
        try {
            ServiceArea area = (ServiceArea) params[0];
            activity.updateLocation(area);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onError(String message) {

    }
}
