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

/**
 * Gives a SelectCityController its presenter and Resources. Shared services come from the
 * AppComponent; the city objects come from ConfigModule.
 */
public final class SelectCityComponent implements SelectCityControllerInjector {
	private i.a.a<ApiService> apiProvider;
	private final AppComponent appComponent;
	private i.a.a<AppPreferences> configProvider;
	private i.a.a<Resources> resourcesProvider;
	private i.a.a<CityView> repositoryProvider;
	private i.a.a<com.squareup.picasso.t> picassoProvider;
	private i.a.a<TravelDetailView> presenterProvider;
	public static SelectCityComponent.Builder builder() {
		return new SelectCityComponent.Builder();
	}
	/**
	 * The presenter comes through presenterProvider. Resources are fetched straight from
	 * appComponent on each injection, not through resourcesProvider.
	 */
	private SelectCityController injectSelectCityMembers(SelectCityController instance) {
		ir.lorrilix.passenger.Controllers.SelectCityControllerMembersInjector.injectHelper(instance, presenterProvider.get());
		Resources proxyResources = appComponent.resources();
		f.a.c_2.a(proxyResources, "Cannot return null from a non-@Nullable component method");
		ir.lorrilix.passenger.Controllers.SelectCityControllerMembersInjector.injectResources(instance, proxyResources);
		return instance;
	}

	/**
	 * The AppComponent is kept for use at injection time. The providers are built once here and
	 * reused by every inject call.
	 */
	private SelectCityComponent(ConfigModule configModuleParam, AppComponent appComponentParam) {
		this.appComponent = appComponentParam;
		initialize(configModuleParam, appComponentParam);
	}

	/**
	 * Order matters here. presenterProvider takes the five provider fields as they are when it is
	 * created, so each must be assigned above it or the factory gets null.
	 */
	private void initialize(ConfigModule configModuleParam, AppComponent appComponentParam) {
		this.apiProvider = new ApiProvider(appComponentParam);
		this.picassoProvider = new PicassoProvider(appComponentParam);
		this.configProvider = new ConfigProvider(appComponentParam);
		this.resourcesProvider = new ResourcesProvider(appComponentParam);
		this.repositoryProvider = f.a.a.a(ConfigFactory.create(configModuleParam));
		this.presenterProvider = f.a.a.a(ConfigPresenterFactory.create(configModuleParam, apiProvider, picassoProvider, configProvider, resourcesProvider, repositoryProvider));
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
			f.a.c_2.a(appComponentParam);
			this.appComponent = appComponentParam;
			return this;
		}

		/**
		 * Neither field has a default, so both setters must run before build(). Each field is
		 * checked here before the component is constructed.
		 */
		public SelectCityControllerInjector build() {
			f.a.c_2.a(configModule, ConfigModule.class);
			f.a.c_2.a(appComponent, AppComponent.class);
			return new SelectCityComponent(configModule, appComponent);
		}

		public SelectCityComponent.Builder configModule(ConfigModule configModuleParam) {
			f.a.c_2.a(configModuleParam);
			this.configModule = configModuleParam;
			return this;
		}

	}
	/**
	 * The delegating providers hold no value of their own. Each get() asks the AppComponent again,
	 * so consumers receive whatever it returns at that moment.
	 */
	private static class ApiProvider implements i.a.a<ApiService> {
		private final AppComponent appComponent;
		ApiProvider(AppComponent appComponentParam) {
			this.appComponent = appComponentParam;
		}

		@Override
		public ApiService get() {
			ApiService proxyApiService = appComponent.apiService();
			f.a.c_2.a(proxyApiService, "Cannot return null from a non-@Nullable component method");
			return proxyApiService;
		}
	}
	/**
	 * The presenter gets the secondaryPicasso() instance, not picasso().
	 */
	private static class PicassoProvider implements i.a.a<com.squareup.picasso.t> {
		private final AppComponent appComponent;
		PicassoProvider(AppComponent appComponentParam) {
			this.appComponent = appComponentParam;
		}

		@Override
		public com.squareup.picasso.t get() {
			com.squareup.picasso.t proxySecondaryPicasso = appComponent.secondaryPicasso();
			f.a.c_2.a(proxySecondaryPicasso, "Cannot return null from a non-@Nullable component method");
			return proxySecondaryPicasso;
		}
	}
	/**
	 * AppPreferences are obtained from auxApiService().
	 */
	private static class ConfigProvider implements i.a.a<AppPreferences> {
		private final AppComponent appComponent;
		ConfigProvider(AppComponent appComponentParam) {
			this.appComponent = appComponentParam;
		}

		@Override
		public AppPreferences get() {
			AppPreferences proxyAuxApiService = appComponent.auxApiService();
			f.a.c_2.a(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
			return proxyAuxApiService;
		}
	}
	private static class ResourcesProvider implements i.a.a<Resources> {
		private final AppComponent appComponent;
		ResourcesProvider(AppComponent appComponentParam) {
			this.appComponent = appComponentParam;
		}

		@Override
		public Resources get() {
			Resources proxyResources = appComponent.resources();
			f.a.c_2.a(proxyResources, "Cannot return null from a non-@Nullable component method");
			return proxyResources;
		}
	}
}
