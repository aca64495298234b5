/*
 * Holds one Intro activity, fixed at construction, and returns it on request.
 */
package app.di.module;

import ir.lorrilix.passenger.activities.Intro;

public class IntroModule {

    private final Intro activity;

    public IntroModule(Intro activity) {
        this.activity = activity;
    }

    public Intro getActivity() {
        return activity;
    }

}
