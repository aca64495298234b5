/*
 * Static setters that store a Picasso instance, Resources and a RequestView in OptionsController's
 * imageLoader, resources and travelCostPresenter fields, assigning each argument unchecked.
 */
package ir.lorrilix.passenger.Controllers;

import android.content.res.Resources;

import app.repo.RequestView;

public final class OptionsInjector {
    public static void injectPicasso(OptionsController target, com.squareup.picasso.Picasso picasso) {
        target.imageLoader = picasso;
    }

    public static void injectResources(OptionsController target, Resources resources) {
        target.resources = resources;
    }

    public static void injectHelper(OptionsController target, RequestView helper) {
        target.travelCostPresenter = helper;

    }
}
