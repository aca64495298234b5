/*
 * Contract for injecting dependencies into a FavoriteListFragment through one inject call.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.FavoriteListFragment;

public interface PrimaryFragmentInjector {
    void inject(FavoriteListFragment favoriteListFragment);
}
