/*
 * Presenter for the Intro screen whose constructor fetches the application's notifier and builds a
 * non-dismissible AppDialog, keeping neither of them nor its arguments in fields.
 */
package app.presenter;

import app.api.ApiService;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.Components.AppDialog;

public class IntroPresenter {

     IntroPresenter(Intro context, ApiService api, AppPreferences session) {
        App.getInstance().getNotifier();

        AppDialog appDialog = new AppDialog(context, 0);
        appDialog.setDismissible(false);

    }

}
