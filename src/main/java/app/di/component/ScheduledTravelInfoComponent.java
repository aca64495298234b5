/*
 * Injects a ScheduledTravelInfoFragment with preferences, a ScheduledTravelPresenter, the
 * ApiService, an image loader and a TravelInfoAdapter2. initialize caches the module's fragment
 * factory with DoubleCheck. Both createNavigator and createPresenter build around that cached
 * fragment rather than the one passed to inject. The presenter and adapter are created anew on
 * every inject call, while AppComponent services are fetched and null-checked at each point of
 * use. The Builder requires the module and the AppComponent.
 */
package app.di.component;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import app.adapters.TravelInfoAdapter2;
import app.api.ApiService;
import app.di.module.ScheduledTravelInfoFactory;
import app.di.module.ScheduledTravelInfoModule;
import app.preferences.AppPreferences;
import app.presenter.ScheduledTravelPresenter;
import app.presenter.ScheduledTravelPresenterFactory;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ScheduledTravelInfoComponent implements ScheduledTravelInjector {
  /**
   * Cached provider of the module's fragment; it is read by both create methods and assigned in
   * initialize before any inject.
   */
  private Provider<ScheduledTravelInfoFragment> fragmentProvider;

  private final AppComponent appComponent;

  private ScheduledTravelInfoComponent(ScheduledTravelInfoModule scheduledTravelInfoModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(scheduledTravelInfoModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new TravelInfoAdapter2 on each call, built from the cached fragment,
   * secondaryPicasso() and resources(). A null service throws NullPointerException before
   * construction.
   */
  private TravelInfoAdapter2 createPresenter() {
    ScheduledTravelInfoFragment scheduledTravelInfoFragment = fragmentProvider.get();
    Picasso picasso = appComponent.secondaryPicasso();
    Preconditions.checkNotNull(picasso, "Cannot return null from a non-@Nullable component method");
    Resources resources = appComponent.resources();
    Preconditions.checkNotNull(resources, "Cannot return null from a non-@Nullable component method");
    return new TravelInfoAdapter2(scheduledTravelInfoFragment, picasso, resources);
  }

  /**
   * Returns a new ScheduledTravelPresenter on each call, made by ScheduledTravelPresenterFactory
   * from the cached fragment, the ApiService and preferences.
   */
  private ScheduledTravelPresenter createNavigator() {
    ScheduledTravelInfoFragment scheduledTravelInfoFragment = fragmentProvider.get();
    ApiService apiService = appComponent.apiService();
    Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable component method");
    AppPreferences appPreferences = appComponent.auxApiService();
    Preconditions.checkNotNull(appPreferences, "Cannot return null from a non-@Nullable component method");
    return ScheduledTravelPresenterFactory.create(scheduledTravelInfoFragment, apiService, appPreferences);
  }

  /**
   * DoubleCheck calls the module factory at most once, so both create methods see the same
   * fragment instance.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ScheduledTravelInfoModule scheduledTravelInfoModuleParam,
      final AppComponent appComponentParam) {
    this.fragmentProvider = DoubleCheck.provider(ScheduledTravelInfoFactory.create(scheduledTravelInfoModuleParam));
  }

  /**
   * Order is preferences, presenter, ApiService, image loader, then adapter. Counting the helper
   * calls, one inject calls auxApiService() twice, apiService() twice, secondaryPicasso() twice
   * and resources() once. A null at any step leaves the earlier members set.
   */
  private ScheduledTravelInfoFragment injectMembers(ScheduledTravelInfoFragment fragment) {
    AppPreferences appPreferences = appComponent.auxApiService();
    Preconditions.checkNotNull(appPreferences, "Cannot return null from a non-@Nullable component method");
    ScheduledTravelInfoFragment_MembersInjector.injectAppPreferences(fragment, appPreferences);
    ScheduledTravelInfoFragment_MembersInjector.injectRideManager(fragment, createNavigator());
    ApiService apiService = appComponent.apiService();
    Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable component method");
    ScheduledTravelInfoFragment_MembersInjector.injectApiService(fragment, apiService);
    Picasso picasso = appComponent.secondaryPicasso();
    Preconditions.checkNotNull(picasso, "Cannot return null from a non-@Nullable component method");
    ScheduledTravelInfoFragment_MembersInjector.injectImageLoader(fragment, picasso);
    ScheduledTravelInfoFragment_MembersInjector.injectTravelInfoAdapter(fragment, createPresenter());
    return fragment;
  }

  @Override
  public void inject(ScheduledTravelInfoFragment fragment) {
    injectMembers(fragment);
  }

  public static final class Builder {
    private ScheduledTravelInfoModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder module(ScheduledTravelInfoModule module) {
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
     * Throws IllegalStateException for whichever of the module or AppComponent is still unset.
     */
    public ScheduledTravelInjector build() {
      Preconditions.checkBuilderRequirement(module, ScheduledTravelInfoModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ScheduledTravelInfoComponent(module, appComponent);
    }
  }
}
