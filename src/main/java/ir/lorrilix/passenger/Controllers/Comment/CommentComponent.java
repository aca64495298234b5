/*
 * Wires a CommentController to its presenter and an image loader drawn from an AppComponent. The
 * builder collects a CommentPresenterModule and an AppComponent, both required, and build passes
 * them to the private constructor. initialize chains CommentDependencyProvider, which reads
 * AppPreferences from the AppComponent, into the module's presenter factory, and wraps the result
 * in DoubleCheck. inject then sets the presenter and the image loader on the controller, so the
 * component must be built before any controller is injected.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import app.preferences.AppPreferences;
import app.lib.core.ui.controller.PresenterInjector;
import app.presenter.CommentPresenter;


import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import ir.lorrilix.passenger.application.AppComponent;

import javax.inject.Provider;

public final class CommentComponent implements CommentControllerComponent {

    /**
     * Assigned inside initialize and used only as the preferences source for the presenter
     * factory.
     */
    private Provider<AppPreferences> settingsProvider;
    /**
     * Memoized by DoubleCheck, so every controller injected through one component receives the
     * same presenter instance.
     */
    private Provider<CommentPresenter> presenterProvider;
    private final AppComponent appComponent;

    public static CommentComponentBuilder newBuilder() {
        return new CommentComponentBuilder();
    }

    /**
     * The presenter is set before the image loader; if appComponent.secondaryPicasso() returns
     * null, checkNotNull throws a NullPointerException and the controller is left with a presenter
     * but no image loader.
     */
    private CommentController injectController(CommentController controller) {
        PresenterInjector.injectPresenter(controller, presenterProvider.get());
        CommentControllerPicassoInjector.injectPicasso(controller, Preconditions.checkNotNull(appComponent.secondaryPicasso(), "Cannot return null from a non-@Nullable component method"));
        return controller;
    }

    private CommentComponent(CommentPresenterModule commentModule, AppComponent appComponent) {
        this.appComponent = appComponent;
        initialize(commentModule, appComponent);
    }

    private void initialize(CommentPresenterModule commentModule, AppComponent appComponent) {
        // settingsProvider is assigned inside the argument expression, so it exists before the
        // factory is created; DoubleCheck calls the factory on the first get and returns that
        // cached presenter afterwards.
        this.presenterProvider = DoubleCheck.provider(CommentPresenterModule_ProvidePresenterFactory.create(commentModule, settingsProvider = new CommentDependencyProvider(appComponent)));
    }

    @Override
    public void inject(CommentController controller) {
        injectController(controller);
    }

    /**
     * Fluent builder reachable only through newBuilder, since its constructor is private.
     */
    public static final class CommentComponentBuilder {
        private CommentPresenterModule commentModule;

        private AppComponent appComponent;

        /**
         * A null module is rejected at once with NullPointerException instead of waiting for
         * build.
         */
        public CommentComponentBuilder commentModule(CommentPresenterModule commentModule) {
            if (commentModule == null) {
                throw new NullPointerException();
            }
            this.commentModule = commentModule;
            return this;
        }

        /**
         * A null AppComponent is rejected at once, just as a null module is.
         */
        public CommentComponentBuilder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException();
            }
            this.appComponent = appComponent;
            return this;
        }

        /**
         * Throws if either setter was never called, so a component always holds both dependencies.
         */
        public CommentControllerComponent build() {
            Preconditions.checkBuilderRequirement(commentModule, CommentPresenterModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new CommentComponent(commentModule, appComponent);
        }

        private CommentComponentBuilder() {
        }
    }

    /**
     * Adapts the AppComponent to a Provider of AppPreferences without caching; each get queries
     * the component again.
     */
    private static class CommentDependencyProvider implements Provider<AppPreferences> {
        private final AppComponent appComponent;

        CommentDependencyProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppPreferences get() {
            // A null from auxApiService becomes a NullPointerException carrying this message,
            // raised when the presenter factory asks for preferences.
            return Preconditions.checkNotNull(appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
