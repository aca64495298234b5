/*
 * Static setters that store a TravelDetailView in SelectCityController.presenter and Resources in
 * its resources field, assigning each argument as given.
 */
package ir.lorrilix.passenger.Controllers;

import android.content.res.Resources;

import app.repo.TravelDetailView;

public final class SelectCityControllerInjector {
    public static void injectHelper(SelectCityController target, TravelDetailView helper) {
        target.presenter = helper;

    }

    public static void injectResources(SelectCityController target, Resources resources) {
        target.resources = resources;
    }
}
