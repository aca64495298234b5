/*
 * Wires an OptionsController with an image loader, Resources and a RequestView helper. initialize
 * turns four AppComponent lookups into small lazy Provider adapters. It then builds two cached
 * providers from the ViewModule: a DataListView, and a RequestView made from the four adapters
 * plus that DataListView. Because the RequestView is wrapped in DoubleCheck, every controller
 * injected through one component instance gets the same RequestView. The image loader and
 * Resources, by contrast, are fetched fresh from the AppComponent on each inject.
 */
package app.di.component;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.di.module.ViewModule;
import app.di.module.ViewModuleFactory;
import app.di.module.RequestViewFactory;
import app.preferences.AppPreferences;
import app.repo.DataListView;
import app.repo.RequestView;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.Controllers.OptionsController;
import ir.lorrilix.passenger.application.AppComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class OptionsControllerComponent implements OptionsInjector {
  /**
   * Lazy adapter over appComponent.apiService(); the lookup happens on each get(), not when the
   * adapter is created.
   */
  private Provider<ApiService> apiServiceProvider;

  private Provider<Picasso> picassoProvider;

  /**
   * Lazy adapter over appComponent.auxApiService(), which yields AppPreferences.
   */
  private Provider<AppPreferences> accessibilityProvider;

  private Provider<Resources> resourcesProvider;

  /**
   * Cached, so the module's DataListView is created at most once per component and shared with the
   * RequestView.
   */
  private Provider<DataListView> dataListProvider;

  /**
   * Cached RequestView; the first get() creates it, and later calls return the same instance.
   */
  private Provider<RequestView> requestViewProvider;

  private final AppComponent appComponent;

  /**
   * Private; only Builder.build calls it, after both arguments have passed their checks.
   */
  private OptionsControllerComponent(ViewModule viewModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(viewModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the four adapters and dataListProvider must be assigned before
   * requestViewProvider. RequestViewFactory.create receives their current values, so building it
   * earlier would pass nulls.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ViewModule viewModuleParam, final AppComponent appComponentParam) {
    this.apiServiceProvider = new ConfigProvider(appComponentParam);
    this.picassoProvider = new PicassoProvider(appComponentParam);
    this.accessibilityProvider = new AccessibilityProvider(appComponentParam);
    this.resourcesProvider = new ResourcesProvider(appComponentParam);
    this.dataListProvider = DoubleCheck.provider(ViewModuleFactory.create(viewModuleParam));
    this.requestViewProvider = DoubleCheck.provider(RequestViewFactory.create(viewModuleParam, apiServiceProvider, picassoProvider, accessibilityProvider, resourcesProvider, dataListProvider));
  }

  /**
   * The image loader is taken from secondaryPicasso(), the same AppComponent method that
   * PicassoProvider uses for the RequestView. A null Picasso or Resources throws
   * NullPointerException before the helper is set.
   */
  private OptionsController injectMembers(OptionsController optionsController) {
    Picasso picasso = appComponent.secondaryPicasso();
    Preconditions.checkNotNull(picasso, "Cannot return null from a non-@Nullable component method");
    ir.lorrilix.passenger.Controllers.OptionsInjector.injectPicasso(optionsController, picasso);
    Resources resources = appComponent.resources();
    Preconditions.checkNotNull(resources, "Cannot return null from a non-@Nullable component method");
    ir.lorrilix.passenger.Controllers.OptionsInjector.injectResources(optionsController, resources);
    // The first inject creates the RequestView, and later injects through this component reuse it.
    ir.lorrilix.passenger.Controllers.OptionsInjector.injectHelper(optionsController, requestViewProvider.get());
    return optionsController;
  }

  @Override
  public void inject(OptionsController optionsController) {
    injectMembers(optionsController);
  }

  public static final class Builder {
    private ViewModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder module(ViewModule module) {
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    /**
     * Throws IllegalStateException naming whichever of the module or AppComponent is still unset.
     */
    public OptionsInjector build() {
      Preconditions.checkBuilderRequirement(module, ViewModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new OptionsControllerComponent(module, appComponent);
    }
  }

  /**
   * Each get() calls resources() again and throws NullPointerException on null, so nothing is
   * looked up until a consumer asks.
   */
  private static class ResourcesProvider implements Provider<Resources> {
    private final AppComponent appComponent;

    ResourcesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Resources get() {
      Resources resources = appComponent.resources();
      Preconditions.checkNotNull(resources, "Cannot return null from a non-@Nullable component method");
      return resources;
    }
  }

  /**
   * Same lazy pattern as ResourcesProvider, applied to auxApiService().
   */
  private static class AccessibilityProvider implements Provider<AppPreferences> {
    private final AppComponent appComponent;

    AccessibilityProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      AppPreferences appPreferences = appComponent.auxApiService();
      Preconditions.checkNotNull(appPreferences, "Cannot return null from a non-@Nullable component method");
      return appPreferences;
    }
  }

  /**
   * Same lazy pattern, applied to secondaryPicasso(), which matches what injectMembers gives the
   * controller directly.
   */
  private static class PicassoProvider implements Provider<Picasso> {
    private final AppComponent appComponent;

    PicassoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Picasso get() {
      Picasso picasso = appComponent.secondaryPicasso();
      Preconditions.checkNotNull(picasso, "Cannot return null from a non-@Nullable component method");
      return picasso;
    }
  }

  /**
   * Same lazy pattern, applied to apiService().
   */
  private static class ConfigProvider implements Provider<ApiService> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      ApiService apiService = appComponent.apiService();
      Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable component method");
      return apiService;
    }
  }
}
