/*
 * Adapts TravelPopUpController to BaseView. Its activity is the controller's main activity,
 * showMessage ignores its arguments and opens the system location settings screen, and hideMessage
 * only logs its arguments.
 */
package ir.lorrilix.passenger.Controllers;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import app.repo.BaseView;
import app.repo.ViewHelper;

class LocationSettingsHandler implements BaseView {
    final TravelPopUpController controller;

    LocationSettingsHandler(TravelPopUpController controller) {
        this.controller = controller;
    }

    @Override
    public Activity getActivity() {
        return controller.getMainActivity();
    }

    @Override
    public void showMessage(Object... objects) {
        // The settings screen opens from the controller's activity on every call, whatever objects
        // were passed.
        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        controller.getMainActivity().startActivity(viewIntent);
    }

    @Override
    public void hideMessage(Object... objects) {
        ViewHelper.log(this, objects);
    }
}
