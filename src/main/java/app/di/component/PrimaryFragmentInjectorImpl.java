/*
 * Injects a FavoriteListFragment with preferences, an API service, an image loader and a
 * FavoritePresenter. The first three are read from an AppComponent on each inject. The presenter
 * is built once per injector by the FragmentPresenterModule's factory, from two providers that
 * fetch the ApiService and AppPreferences lazily, and DoubleCheck keeps it for reuse. The Builder
 * requires both the module and the component before build().
 */
package app.di.component;

import app.preferences.AppPreferences;
import app.presenter.FavoritePresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import ir.lorrilix.passenger.fragments.FavoriteListFragment_MembersInjector;
import javax.inject.Provider;

public final class PrimaryFragmentInjectorImpl implements PrimaryFragmentInjector {
    /**
     * These providers reach the presenter factory unresolved. Each get() asks the component again
     * rather than holding a value.
     */
    private Provider<app.api.ApiService> firstProvider;
    private Provider<AppPreferences> secondProvider;
    /**
     * The first get() creates the FavoritePresenter, and every later call returns that instance,
     * so all fragments injected by one injector share it.
     */
    private Provider<FavoritePresenter> presenterProvider;
    private final ir.lorrilix.passenger.application.AppComponent appComponent;

    private PrimaryFragmentInjectorImpl(app.di.module.FragmentPresenterModule builder, ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        initialize(builder, appComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final app.di.module.FragmentPresenterModule builder, final ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.firstProvider = new FirstServiceProvider(appComponentParam);
        this.secondProvider = new SecondServiceProvider(appComponentParam);
        // Wiring happens once in the constructor. The DoubleCheck wrapper is what keeps the
        // presenter shared; removing it would give each inject a separately built presenter.
        this.presenterProvider = DoubleCheck.provider(app.di.module.FragmentPresenterFactory.create(builder, firstProvider, secondProvider));
    }

    @Override
    public void inject(FavoriteListFragment favoriteListFragment) {
        injectPrimaryFragment(favoriteListFragment);
    }

    private FavoriteListFragment injectPrimaryFragment(FavoriteListFragment instance) {
        // The order is preferences, API service, image loader, then presenter. A null at any step
        // throws NullPointerException and leaves the later fields unset.
        FavoriteListFragment_MembersInjector.injectPreferences(instance, Preconditions.checkNotNull(
                this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
        FavoriteListFragment_MembersInjector.injectApiService(instance, Preconditions.checkNotNull(
                this.appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
        // This fragment receives picasso() from the component, while the about-us screen's
        // injector uses secondaryPicasso().
        FavoriteListFragment_MembersInjector.injectImageLoader(instance, Preconditions.checkNotNull(
                this.appComponent.picasso(), "Cannot return null from a non-@Nullable component method"));
        // The presenter is obtained last, so it is created on the first inject that gets past the
        // three component checks.
        FavoriteListFragment_MembersInjector.injectFavoriteManager(instance, presenterProvider.get());
        return instance;
    }

    /**
     * {@link PrimaryFragmentInjector} builder builds {@link PrimaryFragmentInjector} objects based on
     * specific arguments({@link app.di.module.FragmentPresenterModule}, {@link ir.lorrilix.passenger.application.AppComponent})
     */
    public static final class Builder {
        private app.di.module.FragmentPresenterModule module;
        private ir.lorrilix.passenger.application.AppComponent appComponent;

        private Builder() {
        }

        public Builder setModule(app.di.module.FragmentPresenterModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public PrimaryFragmentInjector build() {
            // Throws IllegalStateException when either the module or the component was never set;
            // the module is checked first.
            Preconditions.checkBuilderRequirement(module, app.di.module.FragmentPresenterModule.class);
            Preconditions.checkBuilderRequirement(this.appComponent, ir.lorrilix.passenger.application.AppComponent.class);
            return new PrimaryFragmentInjectorImpl(this.module, this.appComponent);
        }
    }


    private static class SecondServiceProvider implements Provider<app.preferences.AppPreferences> {
        private final ir.lorrilix.passenger.application.AppComponent appComponent;

        SecondServiceProvider(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public app.preferences.AppPreferences get() {
            // Reads auxApiService() from the component each time, typed as AppPreferences, and
            // throws NullPointerException on null.
            return Preconditions.checkNotNull(appComponent.auxApiService(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class FirstServiceProvider implements Provider<app.api.ApiService> {
        private final ir.lorrilix.passenger.application.AppComponent appComponent;

        FirstServiceProvider(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public app.api.ApiService get() {
            // Reads apiService() from the component on every get() and throws NullPointerException
            // on null.
            return Preconditions.checkNotNull(appComponent.apiService(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
