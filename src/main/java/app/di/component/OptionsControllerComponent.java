package app.di.component;

import android.content.res.Resources;

import com.squareup.picasso.t;

import app.api.ApiService;
import app.di.module.ViewModule;
import app.di.module.ViewModuleFactory;
import app.di.module.RequestViewFactory;
import app.preferences.AppPreferences;
import app.repo.DataListView;
import app.repo.RequestView;
import f.a.c_2;
import ir.lorrilix.passenger.Controllers.OptionsController;
import ir.lorrilix.passenger.Controllers.OptionsController_MembersInjector;
import ir.lorrilix.passenger.application.AppComponent;

/**
 * Injects an OptionsController. requestViewProvider is assembled once in initialize from the
 * ViewModule and four AppComponent-backed providers.
 */
public final class OptionsControllerComponent implements OptionsInjector {
  private i.a.a<ApiService> apiServiceProvider;

  private i.a.a<t> picassoProvider;

  private i.a.a<AppPreferences> accessibilityProvider;

  private i.a.a<Resources> resourcesProvider;

  private i.a.a<DataListView> dataListProvider;

  private i.a.a<RequestView> requestViewProvider;

  private final AppComponent appComponent;

  private OptionsControllerComponent(ViewModule viewModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(viewModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ViewModule viewModuleParam, final AppComponent appComponentParam) {
    // These four providers must be assigned before RequestViewFactory.create below, which receives
    // the current field values. Moving that call up would pass null.
    this.apiServiceProvider = new ConfigProvider(appComponentParam);
    this.picassoProvider = new PicassoProvider(appComponentParam);
    this.accessibilityProvider = new AccessibilityProvider(appComponentParam);
    this.resourcesProvider = new ResourcesProvider(appComponentParam);
    // dataListProvider must also exist before requestViewProvider is built from it.
    this.dataListProvider = f.a.a.a(ViewModuleFactory.create(viewModuleParam));
    this.requestViewProvider = f.a.a.a(RequestViewFactory.create(viewModuleParam, apiServiceProvider, picassoProvider, accessibilityProvider, resourcesProvider, dataListProvider));
  }

  private OptionsController injectMembers(OptionsController optionsController) {
    // picasso and Resources come straight from appComponent here, not through picassoProvider or
    // resourcesProvider.
    t picasso = appComponent.secondaryPicasso();
    c_2.a(picasso, "Cannot return null from a non-@Nullable component method");
    OptionsController_MembersInjector.injectPicasso(optionsController, picasso);
    Resources resources = appComponent.resources();
    c_2.a(resources, "Cannot return null from a non-@Nullable component method");
    OptionsController_MembersInjector.injectResources(optionsController, resources);
    // The helper is taken from requestViewProvider at inject time.
    OptionsController_MembersInjector.injectHelper(optionsController, requestViewProvider.get());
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
      c_2.a(module);
      this.module = module;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      c_2.a(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    public OptionsInjector build() {
      // Both module and appComponent should be set. An unset one stays null and is passed on to
      // the constructor.
      c_2.a(module, ViewModule.class);
      c_2.a(appComponent, AppComponent.class);
      return new OptionsControllerComponent(module, appComponent);
    }
  }

  /**
   * Calls appComponent.resources() on every get(), so the lookup happens when get() runs, not when
   * the provider is created.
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
   * get() returns appComponent.auxApiService() on each call. Only the AppComponent reference is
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
   * Supplies secondaryPicasso(), the same variant that injectMembers sets directly.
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
   * get() returns appComponent.apiService() anew on every call.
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
