/*
 * One-method interface taking a DrawerActivity; implementers decide what gets set on it.
 */
package app.di.component;

import ir.lorrilix.passenger.activities.DrawerActivity;

public interface DrawerActivityInjector {
    void inject(DrawerActivity activity);
}
