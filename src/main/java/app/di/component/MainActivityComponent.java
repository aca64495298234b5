/*
 * Fills a MainActivity's injected members with services taken from an AppComponent and with two
 * objects built for each injection. A Builder collects a MainActivityModule and an AppComponent,
 * and build() rejects either one if missing. Construction wraps the module's activity factory in a
 * DoubleCheck provider, so one module-supplied activity is cached and reused. Each inject call
 * fetches the API service, image loader and preferences from the AppComponent again and
 * null-checks each. It then hands them to MainActivityInjector before creating a fresh
 * MenuItemAdapter and TravelApi around that cached activity.
 */
package app.di.component;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import app.adapters.MenuItemAdapter;
import app.api.ApiService;
import app.di.module.MainActivityFactory;
import app.di.module.MainActivityModule;
import app.preferences.AppPreferences;
import app.presenter.MainPresenterFactory;
import app.presenter.TravelApi;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.activities.MainActivityInjector;
import ir.lorrilix.passenger.application.AppComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class MainActivityComponent implements MainInjector {
  /**
   * Cached provider of the module's activity. It is set once in initialize and read by
   * createPresenter and createHelper, so it must be assigned before inject runs.
   */
  private Provider<MainActivity> activityProvider;

  /**
   * Source of every app-wide service here; nothing is cached, and each lookup calls it again.
   */
  private final AppComponent appComponent;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a null module
   * or AppComponent.
   */
  private MainActivityComponent(MainActivityModule mainActivityModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(mainActivityModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new MenuItemAdapter on each call. It is built around the activity from the cached
   * provider, not the instance passed to inject.
   */
  private MenuItemAdapter createPresenter() {
    return new MenuItemAdapter(activityProvider.get());
  }

  /**
   * Assembles the TravelApi through MainPresenterFactory from the cached activity plus four
   * AppComponent values. A null from any of them throws NullPointerException before the factory is
   * reached.
   */
  private TravelApi createHelper() {
    MainActivity mainActivity = activityProvider.get();
    ApiService apiService = appComponent.apiService();
    // The message marks these component methods as non-@Nullable. The same checkNotNull call follows
    // every appComponent value in this file.
    Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable component method");
    AppPreferences appPreferences = appComponent.auxApiService();
    Preconditions.checkNotNull(appPreferences, "Cannot return null from a non-@Nullable component method");
    Picasso picasso = appComponent.secondaryPicasso();
    Preconditions.checkNotNull(picasso, "Cannot return null from a non-@Nullable component method");
    Resources resources = appComponent.resources();
    Preconditions.checkNotNull(resources, "Cannot return null from a non-@Nullable component method");
    return MainPresenterFactory.create(mainActivity, apiService, appPreferences, picasso, resources);
  }

  /**
   * Runs once from the constructor and must finish before any inject call, because both create
   * methods read activityProvider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final MainActivityModule mainActivityModuleParam, final AppComponent appComponentParam) {
    // DoubleCheck calls the module factory at most once and returns that same activity on every
    // later get().
    this.activityProvider = DoubleCheck.provider(MainActivityFactory.create(mainActivityModuleParam));
  }

  /**
   * Plain services are set first, then the adapter, then the TravelApi. A null service throws and
   * leaves the activity partly injected. Injecting the same activity twice replaces its adapter
   * and TravelApi with new objects.
   */
  private MainActivity injectMembers(MainActivity mainActivity) {
    ApiService apiService = appComponent.apiService();
    Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable component method");
    MainActivityInjector.injectApiService(mainActivity, apiService);
    Picasso picasso = appComponent.secondaryPicasso();
    Preconditions.checkNotNull(picasso, "Cannot return null from a non-@Nullable component method");
    MainActivityInjector.injectPicasso(mainActivity, picasso);
    AppPreferences appPreferences = appComponent.auxApiService();
    Preconditions.checkNotNull(appPreferences, "Cannot return null from a non-@Nullable component method");
    MainActivityInjector.injectAppPreferences(mainActivity, appPreferences);
    MainActivityInjector.injectMenuItemAdapter(mainActivity, createPresenter());
    MainActivityInjector.injectTravelApi(mainActivity, createHelper());
    return mainActivity;
  }

  /**
   * The activity is changed in place, so the value returned by injectMembers is ignored.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMembers(mainActivity);
  }

  /**
   * Each setter throws NullPointerException on null, and calling a setter twice keeps the last
   * value. build throws IllegalStateException for any value never set.
   */
  public static final class Builder {
    private MainActivityModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder module(MainActivityModule module) {
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    public MainInjector build() {
      Preconditions.checkBuilderRequirement(module, MainActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MainActivityComponent(module, appComponent);
    }
  }
}
