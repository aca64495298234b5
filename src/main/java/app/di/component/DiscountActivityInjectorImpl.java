/*
 * Sets a DiscountActivity's preferences and API service directly from an AppComponent. No module
 * or presenter is involved, so the Builder needs only the component, and each inject call reads
 * both values from it again.
 */
package app.di.component;

import dagger.internal.Preconditions;
import ir.lorrilix.passenger.activities.DiscountActivity;

public final class DiscountActivityInjectorImpl implements DiscountActivityInjector {
    private final ir.lorrilix.passenger.application.AppComponent appComponent;

    private DiscountActivityInjectorImpl(ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
    }

    public static Builder builder() {
        return new Builder();
    }


    @Override
    public void inject(DiscountActivity discountActivity) {
        injectDiscountActivity(discountActivity);
    }

    private DiscountActivity injectDiscountActivity(DiscountActivity instance) {
        // Preferences are set before the API service. If apiService() returns null, the
        // NullPointerException is thrown after preferences were already injected.
        ir.lorrilix.passenger.activities.DiscountActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(
                this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
        ir.lorrilix.passenger.activities.DiscountActivityInjector.injectApiService(instance, Preconditions.checkNotNull(
                this.appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * {@link DiscountActivityInjector} builder builds {@link DiscountActivityInjector} objects based on
     * specific arguments({@link ir.lorrilix.passenger.application.AppComponent})
     */
    public static final class Builder {
        private ir.lorrilix.passenger.application.AppComponent appComponent;

        private Builder() {
        }

        /**
         * Accepts a module only to reject null. The module is not stored and build() does not
         * require it, so calling this has no other effect.
         */
        @Deprecated
        public Builder setModule(app.di.module.DiscountActivityModule module) {
            Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Throws IllegalStateException if setAppComponent was never called; that is the only
         * requirement checked.
         */
        public DiscountActivityInjector build() {
            Preconditions.checkBuilderRequirement(this.appComponent, ir.lorrilix.passenger.application.AppComponent.class);
            return new DiscountActivityInjectorImpl(this.appComponent);
        }
    }
}
