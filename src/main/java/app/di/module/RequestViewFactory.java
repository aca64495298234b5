/*
 * Supplies a RequestView by handing ViewModule.createRequestView five dependencies, each read from
 * its provider at the moment get is called. ViewModule builds a new TravelCostPresenter on every
 * call, so repeated get calls yield separate presenters. No provider is touched before the first
 * get.
 */
package app.di.module;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.api.ApiService;
import app.preferences.AppPreferences;
import app.repo.DataListView;
import app.repo.RequestView;

@SuppressWarnings("all")
public final class RequestViewFactory implements Factory<RequestView> {
  private final ViewModule module;

  private final Provider<ApiService> dataProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<AppPreferences> apiProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<DataListView> viewProvider;

  public RequestViewFactory(
      ViewModule module,
      Provider<ApiService> dataProvider,
      Provider<Picasso> picassoProvider,
      Provider<AppPreferences> apiProvider,
      Provider<Resources> resourcesProvider,
      Provider<DataListView> viewProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.picassoProvider = picassoProvider;
    this.apiProvider = apiProvider;
    this.resourcesProvider = resourcesProvider;
    this.viewProvider = viewProvider;
  }

  public static RequestViewFactory create(
      ViewModule module,
      Provider<ApiService> dataProvider,
      Provider<Picasso> picassoProvider,
      Provider<AppPreferences> apiProvider,
      Provider<Resources> resourcesProvider,
      Provider<DataListView> viewProvider) {
    return new RequestViewFactory(module, dataProvider, picassoProvider, apiProvider, resourcesProvider, viewProvider);
  }

  @SuppressWarnings("all")
  public static RequestView provideRequestView(
      ViewModule instance,
      ApiService data,
      Picasso picasso,
      AppPreferences api,
      Resources resources,
      DataListView view) {
    // The view given here comes from viewProvider, not from the DataListView the module was built
    // with; a null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createRequestView(data, picasso, api, resources, view), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RequestView get() {
    // Java evaluates arguments left to right, so the dependencies are obtained in this order:
    // ApiService, Picasso, AppPreferences, Resources, DataListView.
    return provideRequestView(module, dataProvider.get(), picassoProvider.get(), apiProvider.get(), resourcesProvider.get(), viewProvider.get());
  }
}
