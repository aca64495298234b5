/*
 * Static setters that put the presenter, preferences and resources into SelectCityDialog's
 * package-visible fields. onCreate reads the presenter, bindViews reads the preferences and dpToPx
 * reads the resources, so all three must be set before the dialog is shown.
 */
package ir.lorrilix.passenger.Controllers;

import android.content.res.Resources;

import app.preferences.AppPreferences;
import app.repo.TravelDetailView;

public final class SelectCityDialogInjector {
  public static void injectPresenter(SelectCityDialog selectCityDialog, TravelDetailView presenter) {
    selectCityDialog.presenter = presenter;
  }

  public static void injectPreferences(SelectCityDialog selectCityDialog, AppPreferences preferences) {
    selectCityDialog.preferences = preferences;
  }

  public static void injectResources(SelectCityDialog selectCityDialog, Resources resources) {
    selectCityDialog.resources = resources;
  }
}
