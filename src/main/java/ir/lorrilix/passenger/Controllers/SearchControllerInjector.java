/*
 * Stores the given MapMarkerView in SearchController.searchPresenter, unchecked.
 */
package ir.lorrilix.passenger.Controllers;

import app.repo.MapMarkerView;

public final class SearchControllerInjector {

    public static void injectHelper(SearchController target, MapMarkerView helper) {
        target.searchPresenter = helper;

    }
}
