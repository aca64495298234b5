/*
 * Injects a MessageBoxFragment with the API service, an image loader and preferences drawn
 * straight from an AppComponent. No providers are kept, so each inject call asks the AppComponent
 * again and null-checks every value before passing it to MessageBoxFragment_MembersInjector. The
 * Builder needs only the AppComponent to build.
 */
package app.di.component;

import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.di.module.MessageBoxModule;
import app.preferences.AppPreferences;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.MessageBoxFragment;
import ir.lorrilix.passenger.fragments.MessageBoxFragment_MembersInjector;

public final class MessageBoxComponent implements MessageBoxInjector {
  private final AppComponent appComponent;

  private MessageBoxComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The image loader here comes from appComponent.picasso(), not secondaryPicasso(). A null from
   * the second or third lookup throws after the earlier members are already set, leaving the
   * fragment partly injected.
   */
  private MessageBoxFragment injectMembers(MessageBoxFragment messageBoxFragment) {
    ApiService apiService = appComponent.apiService();
    Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable component method");
    MessageBoxFragment_MembersInjector.injectApiService(messageBoxFragment, apiService);
    Picasso picasso = appComponent.picasso();
    Preconditions.checkNotNull(picasso, "Cannot return null from a non-@Nullable component method");
    MessageBoxFragment_MembersInjector.injectImageLoader(messageBoxFragment, picasso);
    AppPreferences appPreferences = appComponent.auxApiService();
    Preconditions.checkNotNull(appPreferences, "Cannot return null from a non-@Nullable component method");
    MessageBoxFragment_MembersInjector.injectAppPreferences(messageBoxFragment, appPreferences);
    return messageBoxFragment;
  }

  @Override
  public void inject(MessageBoxFragment messageBoxFragment) {
    injectMembers(messageBoxFragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder messageBoxModule(MessageBoxModule messageBoxModule) {
      // Even though the module is discarded, a null argument still throws NullPointerException.
      Preconditions.checkNotNull(messageBoxModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    /**
     * Throws IllegalStateException when appComponent was never set.
     */
    public MessageBoxInjector build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MessageBoxComponent(appComponent);
    }
  }
}
