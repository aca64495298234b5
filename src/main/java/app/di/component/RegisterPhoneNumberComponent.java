/*
 * Injects a RegisterPhoneNumberFragment with a RegisterPresenter, AppPreferences and the
 * ApiService. initialize wraps the AppComponent's apiService() and auxApiService() in lazy
 * Provider adapters and passes them, with the module, to RegisterPresenterFactory. DoubleCheck
 * then caches that result, so all fragments injected through one component instance share a single
 * presenter. The preferences and API service handed directly to the fragment are looked up anew on
 * the AppComponent during each inject call. The Builder requires both the module and the
 * AppComponent.
 */
package app.di.component;

import app.api.ApiService;
import app.di.module.RegisterPhoneNumberModule;
import app.di.module.RegisterPresenterFactory;
import app.preferences.AppPreferences;
import app.register.di.RegisterPhoneNumberInjector;
import app.presenter.RegisterPresenter;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.RegisterPhoneNumberFragment;
import ir.lorrilix.passenger.fragments.RegisterPhoneNumberFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class RegisterPhoneNumberComponent implements RegisterPhoneInjector {
  /**
   * Lazy adapter over appComponent.apiService(), handed to the presenter factory.
   */
  private Provider<ApiService> apiServiceProvider;

  /**
   * Lazy adapter over appComponent.auxApiService(), handed to the presenter factory.
   */
  private Provider<AppPreferences> accessibilityProvider;

  /**
   * Cached presenter; it is created on the first get() and shared by later injections through this
   * component.
   */
  private Provider<RegisterPresenter> presenterProvider;

  private final AppComponent appComponent;

  /**
   * Private; only Builder.build calls it, after both arguments have been checked.
   */
  private RegisterPhoneNumberComponent(RegisterPhoneNumberModule registerPhoneNumberModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(registerPhoneNumberModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both adapters must be assigned before the presenter provider is built, because
   * RegisterPresenterFactory.create receives their current values.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final RegisterPhoneNumberModule registerPhoneNumberModuleParam,
      final AppComponent appComponentParam) {
    this.apiServiceProvider = new ConfigProvider(appComponentParam);
    this.accessibilityProvider = new AccessibilityProvider(appComponentParam);
    this.presenterProvider = DoubleCheck.provider(RegisterPresenterFactory.create(registerPhoneNumberModuleParam, apiServiceProvider, accessibilityProvider));
  }

  /**
   * The presenter goes in first through RegisterPhoneNumberInjector, and the other two go through
   * RegisterPhoneNumberFragment_MembersInjector. A null preferences or API service throws after
   * the presenter has already been set.
   */
  private RegisterPhoneNumberFragment injectMembers(RegisterPhoneNumberFragment fragment) {
    RegisterPhoneNumberInjector.injectPresenter(fragment, presenterProvider.get());
    AppPreferences appPreferences = appComponent.auxApiService();
    Preconditions.checkNotNull(appPreferences, "Cannot return null from a non-@Nullable component method");
    RegisterPhoneNumberFragment_MembersInjector.injectAppPreferences(fragment, appPreferences);
    ApiService apiService = appComponent.apiService();
    Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable component method");
    RegisterPhoneNumberFragment_MembersInjector.injectApiService(fragment, apiService);
    return fragment;
  }

  @Override
  public void inject(RegisterPhoneNumberFragment fragment) {
    injectMembers(fragment);
  }

  public static final class Builder {
    private RegisterPhoneNumberModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder module(RegisterPhoneNumberModule module) {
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
    public RegisterPhoneInjector build() {
      Preconditions.checkBuilderRequirement(module, RegisterPhoneNumberModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new RegisterPhoneNumberComponent(module, appComponent);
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
