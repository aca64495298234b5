/*
 * Gives a SearchController a single injected helper, a MapMarkerView. The AppComponent is not
 * stored; it is reached only through four lazy Provider adapters created in initialize. From the
 * ApiModule, a JsonListView is cached with DoubleCheck. A MapMarkerView is then built from the
 * adapters plus that JsonListView and cached as well. As a result, every controller injected
 * through one component instance receives the same MapMarkerView. The Builder requires both the
 * module and the AppComponent.
 */
package app.di.component;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.di.module.ApiModule;
import app.di.module.ApiPresenterFactory;
import app.di.module.ApiServiceFactory;
import app.preferences.AppPreferences;
import app.repo.JsonListView;
import app.repo.MapMarkerView;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.Controllers.SearchController;
import ir.lorrilix.passenger.application.AppComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class SearchComponent implements SearchControllerInjector {
  /**
   * Lazy adapter over apiService(), passed to ApiPresenterFactory.
   */
  private Provider<ApiService> apiServiceProvider;

  private Provider<Picasso> picassoProvider;

  /**
   * Lazy adapter over auxApiService(), which yields AppPreferences.
   */
  private Provider<AppPreferences> accessibilityProvider;

  private Provider<Resources> resourcesProvider;

  /**
   * Cached JsonListView from the module, created at most once and shared with the MapMarkerView.
   */
  private Provider<JsonListView> jsonListViewProvider;

  /**
   * Cached MapMarkerView; the first get() creates it, and later calls return that instance.
   */
  private Provider<MapMarkerView> mapMarkerViewProvider;

  /**
   * The AppComponent is not kept as a field; it survives only inside the adapter providers.
   */
  private SearchComponent(ApiModule apiModuleParam, AppComponent appComponentParam) {
    initialize(apiModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The adapters and jsonListViewProvider must be assigned before mapMarkerViewProvider, because
   * ApiPresenterFactory.create receives their current values.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApiModule apiModuleParam, final AppComponent appComponentParam) {
    this.apiServiceProvider = new ConfigProvider(appComponentParam);
    this.picassoProvider = new PicassoProvider(appComponentParam);
    this.accessibilityProvider = new AccessibilityProvider(appComponentParam);
    this.resourcesProvider = new ResourcesProvider(appComponentParam);
    this.jsonListViewProvider = DoubleCheck.provider(ApiServiceFactory.create(apiModuleParam));
    this.mapMarkerViewProvider = DoubleCheck.provider(ApiPresenterFactory.create(apiModuleParam, apiServiceProvider, picassoProvider, accessibilityProvider, resourcesProvider, jsonListViewProvider));
  }

  /**
   * The first call creates the MapMarkerView, and later calls through this component hand out the
   * same object.
   */
  private SearchController injectMembers(SearchController controller) {
    ir.lorrilix.passenger.Controllers.SearchControllerInjector.injectHelper(controller, mapMarkerViewProvider.get());
    return controller;
  }

  @Override
  public void inject(SearchController controller) {
    injectMembers(controller);
  }

  public static final class Builder {
    private ApiModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder module(ApiModule module) {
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
     * Throws IllegalStateException for whichever required value was never set.
     */
    public SearchControllerInjector build() {
      Preconditions.checkBuilderRequirement(module, ApiModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SearchComponent(module, appComponent);
    }
  }

  /**
   * Each get() calls resources() again and throws NullPointerException on null.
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
   * Each get() calls auxApiService() again and throws NullPointerException on null.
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
   * Each get() calls secondaryPicasso() again and throws NullPointerException on null.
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
   * Each get() calls apiService() again and throws NullPointerException on null.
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
