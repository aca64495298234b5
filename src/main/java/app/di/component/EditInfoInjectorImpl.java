/*
 * Injects an EditInfoFragment with user data from an AppComponent and with an EditInfoPresenter
 * built on each call. The fragment passed to the presenter comes from the EditInfoFragmentModule
 * through a DoubleCheck provider, so it is created once per injector and reused for every
 * presenter. The Builder must receive both the module and the component before build().
 */
package app.di.component;

import app.presenter.EditInfoPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.fragments.EditInfoFragment;
import javax.inject.Provider;

public final class EditInfoInjectorImpl implements EditInfoInjector {
    /**
     * Memoized per injector. The fragment it yields, not the instance being injected, is what each
     * EditInfoPresenter built here receives.
     */
    private Provider<EditInfoFragment> fragmentProvider;
    private final ir.lorrilix.passenger.application.AppComponent appComponent;

    private EditInfoInjectorImpl(app.di.module.EditInfoFragmentModule builder, ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        initialize(builder, appComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final app.di.module.EditInfoFragmentModule builder, final ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.fragmentProvider = DoubleCheck.provider(app.di.module.EditInfoFragmentFactory.create(builder));
    }

    /**
     * A new factory call on every invocation. The arguments are the memoized fragment, the
     * ApiService, and the auxApiService() value, and a null from the component throws
     * NullPointerException.
     */
    private EditInfoPresenter provideEditInfoPresenter() {
        return app.presenter.EditInfoPresenter_Factory.newEditInfoPresenter(fragmentProvider.get(),
                Preconditions.checkNotNull(this.appComponent.apiService(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(EditInfoFragment editInfoFragment) {
        injectEditInfoFragment(editInfoFragment);
    }

    private EditInfoFragment injectEditInfoFragment(EditInfoFragment instance) {
        // User data is set from auxApiService() before the presenter is built. A failure in
        // presenter construction therefore leaves user data set and the presenter unset.
        ir.lorrilix.passenger.fragments.EditInfoFragmentInjector.setUserData(instance, Preconditions.checkNotNull(
                this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
        ir.lorrilix.passenger.fragments.EditInfoFragmentInjector.setEditSettings(instance, provideEditInfoPresenter());
        return instance;
    }

    /**
     * {@link EditInfoInjector} builder builds {@link EditInfoInjector} objects based on
     * specific arguments({@link app.di.module.EditInfoFragmentModule}, {@link ir.lorrilix.passenger.application.AppComponent})
     */
    public static final class Builder {
        private app.di.module.EditInfoFragmentModule module;
        private ir.lorrilix.passenger.application.AppComponent appComponent;

        private Builder() {
        }

        public Builder setModule(app.di.module.EditInfoFragmentModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public EditInfoInjector build() {
            // Throws IllegalStateException if either setter was skipped; the setters themselves
            // already reject null arguments.
            Preconditions.checkBuilderRequirement(module, app.di.module.EditInfoFragmentModule.class);
            Preconditions.checkBuilderRequirement(this.appComponent, ir.lorrilix.passenger.application.AppComponent.class);
            return new EditInfoInjectorImpl(this.module, this.appComponent);
        }
    }
}
