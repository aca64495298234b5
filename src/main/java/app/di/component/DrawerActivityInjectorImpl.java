/*
 * Injects a DrawerActivity with preferences from an AppComponent and with a WalletPresenter
 * assembled here. The activity used to build the presenter comes from the DrawerActivityModule
 * through a DoubleCheck provider, so it is produced once per injector. The presenter itself is
 * created by a new factory call on each inject, combining that activity with the component's API
 * service and preferences. The Builder requires both the module and the component before build().
 */
package app.di.component;

import app.presenter.WalletPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.activities.DrawerActivity;
import javax.inject.Provider;

public final class DrawerActivityInjectorImpl implements DrawerActivityInjector {
    /**
     * Memoized: the first get() asks the module-backed factory for an activity, and later calls
     * return that same object. It is the one handed to every WalletPresenter this injector builds,
     * which is not necessarily the instance passed to inject.
     */
    private Provider<DrawerActivity> activityProvider;
    private final ir.lorrilix.passenger.application.AppComponent appComponent;

    private DrawerActivityInjectorImpl(app.di.module.DrawerActivityModule builder, ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        initialize(builder, appComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final app.di.module.DrawerActivityModule builder, final ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.activityProvider = DoubleCheck.provider(app.di.module.DrawerActivityFactory.create(builder));
    }

    /**
     * Calls newWalletPresenter on every invocation with no caching in this class. The arguments
     * are the activity, then ApiService, then the auxApiService() value, each null-checked first.
     */
    private WalletPresenter provideDrawerPresenter() {
        return app.presenter.WalletPresenter_Factory.newWalletPresenter(activityProvider.get(),
                Preconditions.checkNotNull(this.appComponent.apiService(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(DrawerActivity drawerActivity) {
        injectDrawerActivity(drawerActivity);
    }

    private DrawerActivity injectDrawerActivity(DrawerActivity instance) {
        ir.lorrilix.passenger.activities.DrawerActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(
                this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
        // Preferences are injected before the presenter is built, so a null from apiService()
        // during presenter creation leaves the activity with preferences but no presenter.
        ir.lorrilix.passenger.activities.DrawerActivityInjector.injectWalletPresenter(instance, provideDrawerPresenter());
        return instance;
    }

    /**
     * {@link DrawerActivityInjector} builder builds {@link DrawerActivityInjector} objects based on
     * specific arguments({@link app.di.module.DrawerActivityModule}, {@link ir.lorrilix.passenger.application.AppComponent})
     */
    public static final class Builder {
        private app.di.module.DrawerActivityModule module;
        private ir.lorrilix.passenger.application.AppComponent appComponent;

        private Builder() {
        }

        public Builder setModule(app.di.module.DrawerActivityModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DrawerActivityInjector build() {
            // Both the module and the component must have been set, in either order, or
            // IllegalStateException is thrown.
            Preconditions.checkBuilderRequirement(module, app.di.module.DrawerActivityModule.class);
            Preconditions.checkBuilderRequirement(this.appComponent, ir.lorrilix.passenger.application.AppComponent.class);
            return new DrawerActivityInjectorImpl(this.module, this.appComponent);
        }
    }
}
