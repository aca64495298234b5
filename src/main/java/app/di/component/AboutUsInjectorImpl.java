/*
 * Fills an AboutUsFragment with four collaborators: an image loader, preferences and an API
 * service read straight from an AppComponent, plus a presenter built from an AboutUsModule. The
 * Builder collects the module and the component, and build() passes both to the private
 * constructor. initialize() then wires the provider chain once for that injector. On each inject
 * call the fragment's setters run in a fixed order, with the presenter last. The presenter comes
 * through a DoubleCheck provider, so every fragment injected by the same injector instance
 * receives the same presenter object.
 */
package app.di.component;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.AboutUsPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.fragments.AboutUsFragment;
import javax.inject.Provider;

public final class AboutUsInjectorImpl implements AboutUsInjector {
    /**
     * Each get() on these two providers asks the component again; they are handed to the presenter
     * factory as providers rather than as resolved values.
     */
    private Provider<app.api.ApiService> firstProvider;
    private Provider<app.preferences.AppPreferences> secondProvider;
    /**
     * Memoized by DoubleCheck: the first get() builds the presenter, and later calls return that
     * same instance for the life of this injector.
     */
    private Provider<AboutUsPresenter> presenterProvider;
    private final ir.lorrilix.passenger.application.AppComponent appComponent;

    private AboutUsInjectorImpl(app.di.module.AboutUsModule builder, ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        initialize(builder, appComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final app.di.module.AboutUsModule builder, final ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.firstProvider = new FirstServiceProvider(appComponentParam);
        this.secondProvider = new SecondServiceProvider(appComponentParam);
        // The factory receives the module and the two providers themselves. Wrapping the result in
        // DoubleCheck is what makes the presenter a single shared instance per injector.
        this.presenterProvider = DoubleCheck.provider(app.di.module.AboutUsPresenterFactory.create(builder, firstProvider, secondProvider));
    }

    @Override
    public void inject(AboutUsFragment aboutUsFragment) {
        injectAboutUsFragment(aboutUsFragment);
    }

    private AboutUsFragment injectAboutUsFragment(AboutUsFragment instance) {
        // Each component value is null-checked before it is set. A null throws
        // NullPointerException with the given message; setters that already ran keep their values,
        // and the later ones never run.
        ir.lorrilix.passenger.fragments.AboutUsFragmentInjector.setImageLoader(instance, Preconditions.checkNotNull(
                this.appComponent.secondaryPicasso(), "Cannot return null from a non-@Nullable component method"));
        ir.lorrilix.passenger.fragments.AboutUsFragmentInjector.setPreferences(instance, Preconditions.checkNotNull(
                this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
        ir.lorrilix.passenger.fragments.AboutUsFragmentInjector.setApiService(instance, Preconditions.checkNotNull(
                this.appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
        // The first inject call on this injector creates the presenter and later calls reuse it,
        // so two fragments injected through one injector share one presenter.
        ir.lorrilix.passenger.fragments.AboutUsFragmentInjector.setAboutSettings(instance, presenterProvider.get());
        return instance;
    }

    /**
     * {@link AboutUsInjector} builder builds {@link AboutUsInjector} objects based on
     * specific arguments({@link app.di.module.AboutUsModule}, {@link ir.lorrilix.passenger.application.AppComponent})
     */
    public static final class Builder {
        /**
         * Stays null until setModule is called; build() rejects a null module with
         * IllegalStateException.
         */
        private app.di.module.AboutUsModule module;
        private ir.lorrilix.passenger.application.AppComponent appComponent;

        private Builder() {
        }

        public Builder setModule(app.di.module.AboutUsModule module) {
            // A null argument throws NullPointerException here, at the setter, rather than later
            // at build().
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public AboutUsInjector build() {
            // The module is checked before the component, but the setters may be called in any
            // order. Each build() returns a new injector with its own presenter cache.
            Preconditions.checkBuilderRequirement(module, app.di.module.AboutUsModule.class);
            Preconditions.checkBuilderRequirement(this.appComponent, ir.lorrilix.passenger.application.AppComponent.class);
            return new AboutUsInjectorImpl(this.module, this.appComponent);
        }
    }


    private static class SecondServiceProvider implements Provider<AppPreferences> {
        private final ir.lorrilix.passenger.application.AppComponent appComponent;

        SecondServiceProvider(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppPreferences get() {
            // Reads auxApiService(), which yields the AppPreferences value, from the component on
            // every call; this class caches nothing.
            return Preconditions.checkNotNull(appComponent.auxApiService(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class FirstServiceProvider implements Provider<ApiService> {
        private final ir.lorrilix.passenger.application.AppComponent appComponent;

        FirstServiceProvider(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiService get() {
            // Fetches apiService() afresh on each get(); a null result throws NullPointerException
            // instead of reaching the presenter.
            return Preconditions.checkNotNull(appComponent.apiService(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
