/*
 * Contract for injecting dependencies into a MainActivity through one inject call.
 */
package app.di.component;

import ir.lorrilix.passenger.activities.MainActivity;

public interface MainInjector {
    void inject(MainActivity mainActivity);
}
