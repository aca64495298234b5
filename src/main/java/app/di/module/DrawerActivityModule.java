/*
 * Holds one DrawerActivity, fixed at construction, and returns it on request.
 */
package app.di.module;

import ir.lorrilix.passenger.activities.DrawerActivity;

public class DrawerActivityModule {

    private final DrawerActivity activity;

    public DrawerActivityModule(DrawerActivity activity) {
        this.activity = activity;
    }

    public DrawerActivity getActivity() {
        return activity;
    }

}
