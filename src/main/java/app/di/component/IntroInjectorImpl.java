/*
 * Injects an Intro activity with an API service, an IntroPresenter and a session value. The
 * service and the session come from an AppComponent. The presenter is built anew on every inject,
 * from an Intro instance memoized per injector through the IntroModule. The Builder needs both the
 * module and the component before build() will succeed.
 */
package app.di.component;

import app.presenter.IntroPresenter;
import app.presenter.IntroPresenterFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.activities.Intro;
import javax.inject.Provider;

public final class IntroInjectorImpl implements IntroInjector {
    /**
     * Memoized through DoubleCheck, so every IntroPresenter from this injector receives the same
     * Intro object. That object comes from the module and may differ from the one passed to
     * inject.
     */
    private Provider<Intro> introProvider;
    private final ir.lorrilix.passenger.application.AppComponent appComponent;

    private IntroInjectorImpl(app.di.module.IntroModule builder, ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        initialize(builder, appComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final app.di.module.IntroModule builder, final ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.introProvider = DoubleCheck.provider(app.di.module.IntroFactory.create(builder));
    }

    /**
     * Creates a new presenter on each call from the memoized Intro, the ApiService and the
     * auxApiService() value; a null from the component throws NullPointerException.
     */
    private IntroPresenter provideIntroPresenter() {
        return IntroPresenterFactory.create(introProvider.get(),
                Preconditions.checkNotNull(this.appComponent.apiService(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(Intro intro) {
        injectIntro(intro);
    }

    private Intro injectIntro(Intro instance) {
        // The steps run in order: API service, then presenter, then session. A failure part-way
        // leaves the earlier fields set and the later ones unset.
        ir.lorrilix.passenger.activities.IntroInjector.injectApiService(instance, Preconditions.checkNotNull(
                this.appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
        ir.lorrilix.passenger.activities.IntroInjector.injectIntroPresenter(instance, provideIntroPresenter());
        // The session value is the same auxApiService() result the presenter receives, fetched
        // again here.
        ir.lorrilix.passenger.activities.IntroInjector.injectSession(instance, Preconditions.checkNotNull(
                this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * {@link IntroInjector} builder builds {@link IntroInjector} objects based on
     * specific arguments({@link app.di.module.IntroModule}, {@link ir.lorrilix.passenger.application.AppComponent})
     */
    public static final class Builder {
        private app.di.module.IntroModule module;
        private ir.lorrilix.passenger.application.AppComponent appComponent;

        private Builder() {
        }

        public Builder setModule(app.di.module.IntroModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public IntroInjector build() {
            // Throws IllegalStateException unless both setModule and setAppComponent were called.
            Preconditions.checkBuilderRequirement(module, app.di.module.IntroModule.class);
            Preconditions.checkBuilderRequirement(this.appComponent, ir.lorrilix.passenger.application.AppComponent.class);
            return new IntroInjectorImpl(this.module, this.appComponent);
        }
    }
}
