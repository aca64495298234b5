/*
 * Wires a SelectCityController from a parent AppComponent and a ConfigModule, using the same
 * provider graph as the dialog component in this package. The Builder must receive both inputs
 * before build() constructs the component and initialize() chains the api, Picasso, preferences,
 * resources and CityView providers into a DoubleCheck-memoized TravelDetailView provider. inject()
 * sets that shared presenter through injectHelper and then sets Resources. AppPreferences reach
 * only the presenter, never the controller itself.
 */
package app.di.component;

import android.content.res.Resources;

import app.api.ApiService;
import app.di.module.ConfigFactory;
import app.di.module.ConfigModule;
import app.di.module.ConfigPresenterFactory;
import app.preferences.AppPreferences;
import app.repo.CityView;
import app.repo.TravelDetailView;
import ir.lorrilix.passenger.Controllers.SelectCityController;
import ir.lorrilix.passenger.application.AppComponent;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class SelectCityComponent implements SelectCityControllerInjector {
	private Provider<ApiService> apiProvider;
	/**
	 * Every non-provider lookup in inject goes through this parent on each call.
	 */
	private final AppComponent appComponent;
	private Provider<AppPreferences> configProvider;
	private Provider<Resources> resourcesProvider;
	private Provider<CityView> repositoryProvider;
	private Provider<com.squareup.picasso.Picasso> picassoProvider;
	/**
	 * Memoized, so all controllers injected through one SelectCityComponent receive the same
	 * TravelDetailView.
	 */
	private Provider<TravelDetailView> presenterProvider;
	/**
	 * Both configModule(...) and appComponent(...) are required; build() fails if either is
	 * missing.
	 */
	public static SelectCityComponent.Builder builder() {
		return new SelectCityComponent.Builder();
	}
	/**
	 * Two steps in order: the memoized presenter via injectHelper, then Resources fetched fresh
	 * from appComponent. A null from resources() throws NullPointerException after the presenter
	 * has already been set.
	 */
	private SelectCityController injectSelectCityMembers(SelectCityController instance) {
		ir.lorrilix.passenger.Controllers.SelectCityControllerInjector.injectHelper(instance, presenterProvider.get());
		Resources proxyResources = appComponent.resources();
		Preconditions.checkNotNull(proxyResources, "Cannot return null from a non-@Nullable component method");
		ir.lorrilix.passenger.Controllers.SelectCityControllerInjector.injectResources(instance, proxyResources);
		return instance;
	}

	/**
	 * Only reachable from Builder.build(), after both arguments have passed the builder's null
	 * checks.
	 */
	private SelectCityComponent(ConfigModule configModuleParam, AppComponent appComponentParam) {
		this.appComponent = appComponentParam;
		initialize(configModuleParam, appComponentParam);
	}

	/**
	 * Providers are assigned before the presenter factory call because that call captures the
	 * field values as they stand; an unassigned one would be passed as null.
	 */
	private void initialize(ConfigModule configModuleParam, AppComponent appComponentParam) {
		this.apiProvider = new ApiProvider(appComponentParam);
		this.picassoProvider = new PicassoProvider(appComponentParam);
		this.configProvider = new ConfigProvider(appComponentParam);
		this.resourcesProvider = new ResourcesProvider(appComponentParam);
		// The CityView is built from the module once and shared with the presenter.
		this.repositoryProvider = DoubleCheck.provider(ConfigFactory.create(configModuleParam));
		this.presenterProvider = DoubleCheck.provider(ConfigPresenterFactory.create(configModuleParam, apiProvider, picassoProvider, configProvider, resourcesProvider, repositoryProvider));
	}

	@Override
	public void inject(SelectCityController selectCityController) {
		injectSelectCityMembers(selectCityController);
	}

	public static final class Builder {
		private ConfigModule configModule;
		private AppComponent appComponent;
		private Builder() {
		}

		public SelectCityComponent.Builder appComponent(AppComponent appComponentParam) {
			Preconditions.checkNotNull(appComponentParam);
			this.appComponent = appComponentParam;
			return this;
		}

		/**
		 * Throws IllegalStateException if either required input was never supplied.
		 */
		public SelectCityControllerInjector build() {
			Preconditions.checkBuilderRequirement(configModule, ConfigModule.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new SelectCityComponent(configModule, appComponent);
		}

		public SelectCityComponent.Builder configModule(ConfigModule configModuleParam) {
			Preconditions.checkNotNull(configModuleParam);
			this.configModule = configModuleParam;
			return this;
		}

	}
	/**
	 * Fetches apiService() from the parent on every get(), rejecting null.
	 */
	private static class ApiProvider implements Provider<ApiService> {
		private final AppComponent appComponent;
		ApiProvider(AppComponent appComponentParam) {
			this.appComponent = appComponentParam;
		}

		@Override
		public ApiService get() {
			ApiService proxyApiService = appComponent.apiService();
			Preconditions.checkNotNull(proxyApiService, "Cannot return null from a non-@Nullable component method");
			return proxyApiService;
		}
	}
	/**
	 * Uses secondaryPicasso() from the parent, checked for null on each get().
	 */
	private static class PicassoProvider implements Provider<com.squareup.picasso.Picasso> {
		private final AppComponent appComponent;
		PicassoProvider(AppComponent appComponentParam) {
			this.appComponent = appComponentParam;
		}

		@Override
		public com.squareup.picasso.Picasso get() {
			com.squareup.picasso.Picasso proxySecondaryPicasso = appComponent.secondaryPicasso();
			Preconditions.checkNotNull(proxySecondaryPicasso, "Cannot return null from a non-@Nullable component method");
			return proxySecondaryPicasso;
		}
	}
	/**
	 * Returns auxApiService(), which is typed as AppPreferences, and throws if it is null.
	 */
	private static class ConfigProvider implements Provider<AppPreferences> {
		private final AppComponent appComponent;
		ConfigProvider(AppComponent appComponentParam) {
			this.appComponent = appComponentParam;
		}

		@Override
		public AppPreferences get() {
			AppPreferences proxyAuxApiService = appComponent.auxApiService();
			Preconditions.checkNotNull(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
			return proxyAuxApiService;
		}
	}
	private static class ResourcesProvider implements Provider<Resources> {
		private final AppComponent appComponent;
		ResourcesProvider(AppComponent appComponentParam) {
			this.appComponent = appComponentParam;
		}

		@Override
		public Resources get() {
			Resources proxyResources = appComponent.resources();
			Preconditions.checkNotNull(proxyResources, "Cannot return null from a non-@Nullable component method");
			return proxyResources;
		}
	}
}
