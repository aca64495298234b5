/*
 * Injects a FavoriteLocationViewerActivity with an API service, a FavoritePlacePresenter and
 * preferences. The service and preferences are read from an AppComponent. The presenter is created
 * on every inject from an activity memoized per injector through the
 * FavoriteLocationViewerActivityModule. The Builder must be given both the module and the
 * component.
 */
package app.di.component;

import app.presenter.FavoritePlacePresenter;
import app.presenter.FavoritePlacePresenterFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import javax.inject.Provider;

public final class FavoriteLocationInjectorImpl implements FavoriteLocationInjector {
    /**
     * DoubleCheck makes this return one activity object for the injector's lifetime, and every
     * presenter built here shares that object.
     */
    private Provider<FavoriteLocationViewerActivity> activityProvider;
    private final ir.lorrilix.passenger.application.AppComponent appComponent;

    private FavoriteLocationInjectorImpl(app.di.module.FavoriteLocationViewerActivityModule builder, ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        initialize(builder, appComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final app.di.module.FavoriteLocationViewerActivityModule builder, final ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.activityProvider = DoubleCheck.provider(app.di.module.FavoriteLocationViewerActivityFactory.create(builder));
    }

    /**
     * Each call builds a new presenter through FavoritePlacePresenterFactory.create with the
     * memoized activity, the ApiService and the auxApiService() value, in that order.
     */
    private FavoritePlacePresenter provideFavoriteLocationPresenter() {
        return FavoritePlacePresenterFactory.create(activityProvider.get(),
                Preconditions.checkNotNull(this.appComponent.apiService(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(FavoriteLocationViewerActivity favoriteLocationViewerActivity) {
        injectFavoriteLocationViewerActivity(favoriteLocationViewerActivity);
    }

    private FavoriteLocationViewerActivity injectFavoriteLocationViewerActivity(FavoriteLocationViewerActivity instance) {
        // The order is API service, then presenter, then preferences. apiService() is therefore
        // queried twice per inject, once here and once inside the presenter construction.
        ir.lorrilix.passenger.activities.FavoriteLocationViewerActivityInjector.injectApiService(instance, Preconditions.checkNotNull(
                this.appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
        ir.lorrilix.passenger.activities.FavoriteLocationViewerActivityInjector.injectPresenter(instance, provideFavoriteLocationPresenter());
        // Preferences are set last, so any exception from the earlier steps leaves this field
        // unset.
        ir.lorrilix.passenger.activities.FavoriteLocationViewerActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(
                this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * {@link FavoriteLocationInjector} builder builds {@link FavoriteLocationInjector} objects based on
     * specific arguments({@link app.di.module.FavoriteLocationViewerActivityModule}, {@link ir.lorrilix.passenger.application.AppComponent})
     */
    public static final class Builder {
        private app.di.module.FavoriteLocationViewerActivityModule module;
        private ir.lorrilix.passenger.application.AppComponent appComponent;

        private Builder() {
        }

        public Builder setModule(app.di.module.FavoriteLocationViewerActivityModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public FavoriteLocationInjector build() {
            // Module and component are both required; each missing one raises
            // IllegalStateException, with the module checked first.
            Preconditions.checkBuilderRequirement(module, app.di.module.FavoriteLocationViewerActivityModule.class);
            Preconditions.checkBuilderRequirement(this.appComponent, ir.lorrilix.passenger.application.AppComponent.class);
            return new FavoriteLocationInjectorImpl(this.module, this.appComponent);
        }
    }
}
