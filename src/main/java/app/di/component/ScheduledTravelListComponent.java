/*
 * Injects a ScheduledTravelListFragment with the API service, an image loader and preferences
 * taken directly from an AppComponent. The component keeps no providers, so every inject call
 * repeats the three lookups and null-checks each result. The Builder needs only the AppComponent;
 * its module setter checks for null and then drops the module.
 */
package app.di.component;

import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.di.module.ScheduledTravelListModule;
import app.preferences.AppPreferences;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;
import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment_MembersInjector;

public final class ScheduledTravelListComponent implements ScheduledTravelListInjector {
  private final AppComponent appComponent;

  private ScheduledTravelListComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The image loader comes from secondaryPicasso(). A null from the second or third lookup throws
   * NullPointerException after the earlier members are already injected.
   */
  private ScheduledTravelListFragment injectMembers(ScheduledTravelListFragment fragment) {
    ApiService apiService = appComponent.apiService();
    Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable component method");
    ScheduledTravelListFragment_MembersInjector.injectApiService(fragment, apiService);
    Picasso picasso = appComponent.secondaryPicasso();
    Preconditions.checkNotNull(picasso, "Cannot return null from a non-@Nullable component method");
    ScheduledTravelListFragment_MembersInjector.injectImageLoader(fragment, picasso);
    AppPreferences appPreferences = appComponent.auxApiService();
    Preconditions.checkNotNull(appPreferences, "Cannot return null from a non-@Nullable component method");
    ScheduledTravelListFragment_MembersInjector.injectAppPreferences(fragment, appPreferences);
    return fragment;
  }

  @Override
  public void inject(ScheduledTravelListFragment fragment) {
    injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder scheduledTravelListModule(ScheduledTravelListModule scheduledTravelListModule) {
      // A null module still throws NullPointerException, even though nothing is kept.
      Preconditions.checkNotNull(scheduledTravelListModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    /**
     * Throws IllegalStateException when appComponent was never set; no module is required.
     */
    public ScheduledTravelListInjector build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ScheduledTravelListComponent(appComponent);
    }
  }
}
