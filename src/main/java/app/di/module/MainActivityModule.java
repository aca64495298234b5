/*
 * Holds one MainActivity, fixed at construction, and returns it on request.
 */
package app.di.module;

import ir.lorrilix.passenger.activities.MainActivity;

public class MainActivityModule {

    private final MainActivity activity;

    public MainActivityModule(MainActivity activity) {
        this.activity = activity;
    }

    public MainActivity getActivity() {
        return activity;
    }

}
