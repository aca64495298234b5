package app.di.component;

import android.content.res.Resources;

import com.squareup.picasso.t;

import app.api.ApiService;
import app.di.module.ApiModule;
import app.di.module.ApiPresenterFactory;
import app.di.module.ApiServiceFactory;
import app.preferences.AppPreferences;
import app.repo.JsonListView;
import app.repo.MapMarkerView;
import f.a.c_2;
import ir.lorrilix.passenger.Controllers.SearchController;
import ir.lorrilix.passenger.Controllers.SearchController_MembersInjector;
import ir.lorrilix.passenger.application.AppComponent;

/**
 * Injects a SearchController with a single helper, wired once in initialize from the ApiModule and
 * AppComponent-backed providers. appComponent itself is not kept as a field.
 */
public final class SearchComponent implements SearchControllerInjector {
  private i.a.a<ApiService> apiServiceProvider;

  private i.a.a<t> picassoProvider;

  private i.a.a<AppPreferences> accessibilityProvider;

  private i.a.a<Resources> resourcesProvider;

  private i.a.a<JsonListView> jsonListViewProvider;

  private i.a.a<MapMarkerView> mapMarkerViewProvider;

  private SearchComponent(ApiModule apiModuleParam, AppComponent appComponentParam) {
    initialize(apiModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApiModule apiModuleParam, final AppComponent appComponentParam) {
    // All five providers must be assigned before ApiPresenterFactory.create reads the fields.
    // Moving that call up would pass null providers.
    this.apiServiceProvider = new ConfigProvider(appComponentParam);
    this.picassoProvider = new PicassoProvider(appComponentParam);
    this.accessibilityProvider = new AccessibilityProvider(appComponentParam);
    this.resourcesProvider = new ResourcesProvider(appComponentParam);
    // jsonListViewProvider comes from the module alone and feeds mapMarkerViewProvider below.
    this.jsonListViewProvider = f.a.a.a(ApiServiceFactory.create(apiModuleParam));
    this.mapMarkerViewProvider = f.a.a.a(ApiPresenterFactory.create(apiModuleParam, apiServiceProvider, picassoProvider, accessibilityProvider, resourcesProvider, jsonListViewProvider));
  }

  private SearchController injectMembers(SearchController controller) {
    // The helper is the only member set, and it is taken from mapMarkerViewProvider at inject
    // time.
    SearchController_MembersInjector.injectHelper(controller, mapMarkerViewProvider.get());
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
      c_2.a(module);
      this.module = module;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      c_2.a(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    public SearchControllerInjector build() {
      // Both module and appComponent should be set. An unset one stays null and reaches initialize
      // as such.
      c_2.a(module, ApiModule.class);
      c_2.a(appComponent, AppComponent.class);
      return new SearchComponent(module, appComponent);
    }
  }

  /**
   * Calls appComponent.resources() on every get(), so the lookup happens when get() runs, not at
   * construction.
   */
  private static class ResourcesProvider implements i.a.a<Resources> {
    private final AppComponent appComponent;

    ResourcesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Resources get() {
      Resources resources = appComponent.resources();
      c_2.a(resources, "Cannot return null from a non-@Nullable component method");
      return resources;
    }
  }

  /**
   * Returns appComponent.auxApiService() on every get(). Only the AppComponent reference is
   * stored.
   */
  private static class AccessibilityProvider implements i.a.a<AppPreferences> {
    private final AppComponent appComponent;

    AccessibilityProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      AppPreferences appPreferences = appComponent.auxApiService();
      c_2.a(appPreferences, "Cannot return null from a non-@Nullable component method");
      return appPreferences;
    }
  }

  /**
   * Supplies secondaryPicasso(), the same variant most components here inject.
   */
  private static class PicassoProvider implements i.a.a<t> {
    private final AppComponent appComponent;

    PicassoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public t get() {
      t picasso = appComponent.secondaryPicasso();
      c_2.a(picasso, "Cannot return null from a non-@Nullable component method");
      return picasso;
    }
  }

  /**
   * Returns appComponent.apiService() anew on every get().
   */
  private static class ConfigProvider implements i.a.a<ApiService> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      ApiService apiService = appComponent.apiService();
      c_2.a(apiService, "Cannot return null from a non-@Nullable component method");
      return apiService;
    }
  }
}
