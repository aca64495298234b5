/*
 * Wires a SelectCityDialog's dependencies from a parent AppComponent plus a ConfigModule. The
 * Builder collects both, build() rejects a missing one, and the private constructor runs
 * initialize(), which chains small per-dependency providers into one memoized presenter provider.
 * inject() then hands the dialog that presenter, the AppPreferences from auxApiService() and the
 * Resources, through SelectCityDialogInjector. Because the presenter and CityView providers are
 * wrapped in DoubleCheck, every dialog injected through the same component instance shares one
 * TravelDetailView, while a newly built component starts with fresh ones.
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
import ir.lorrilix.passenger.Controllers.SelectCityDialog;
import ir.lorrilix.passenger.Controllers.SelectCityDialogInjector;
import ir.lorrilix.passenger.application.AppComponent;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ControllerComponent implements ControllerInjector {
	/**
	 * apiProvider and picassoProvider are read only while initialize() builds presenterProvider;
	 * inject() never calls them directly.
	 */
	private Provider<ApiService> apiProvider;
	/**
	 * Parent source for ApiService, Picasso, AppPreferences and Resources; each lookup goes back
	 * to it, and nothing fetched from it is cached in this class.
	 */
	private final AppComponent appComponent;
	private Provider<AppPreferences> configProvider;
	private Provider<Resources> resourcesProvider;
	private Provider<CityView> repositoryProvider;
	private Provider<com.squareup.picasso.Picasso> picassoProvider;
	/**
	 * Memoized by DoubleCheck, so every get() after the first returns the same TravelDetailView
	 * for the lifetime of this component instance.
	 */
	private Provider<TravelDetailView> presenterProvider;
	/**
	 * Both configModule(...) and appComponent(...) must be called on the returned Builder before
	 * build(), or build() throws.
	 */
	public static ControllerComponent.Builder builder() {
		return new ControllerComponent.Builder();
	}
	/**
	 * Sets three members in order: presenter, preferences, then resources. Preferences and
	 * resources are fetched straight from appComponent on each call, not through configProvider
	 * and resourcesProvider. If either lookup returns null, checkNotNull throws
	 * NullPointerException after the earlier setters have already run, so the dialog is left
	 * partly injected.
	 */
	private SelectCityDialog injectControllerMembers(SelectCityDialog selectCityDialog) {
		SelectCityDialogInjector.injectPresenter(selectCityDialog, presenterProvider.get());
		AppPreferences proxyAuxApiService = appComponent.auxApiService();
		Preconditions.checkNotNull(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
		SelectCityDialogInjector.injectPreferences(selectCityDialog, proxyAuxApiService);
		Resources proxyResources = appComponent.resources();
		Preconditions.checkNotNull(proxyResources, "Cannot return null from a non-@Nullable component method");
		SelectCityDialogInjector.injectResources(selectCityDialog, proxyResources);
		return selectCityDialog;
	}

	/**
	 * Private, so instances come only from Builder.build(), which has already checked that neither
	 * argument is null.
	 */
	private ControllerComponent(ConfigModule configModuleParam, AppComponent appComponentParam) {
		this.appComponent = appComponentParam;
		initialize(configModuleParam, appComponentParam);
	}

	/**
	 * Order matters: ConfigPresenterFactory.create receives the current values of the provider
	 * fields, so each must be assigned first; moving the repositoryProvider line below it would
	 * pass null.
	 */
	private void initialize(ConfigModule configModuleParam, AppComponent appComponentParam) {
		this.apiProvider = new ApiProvider(appComponentParam);
		this.picassoProvider = new PicassoProvider(appComponentParam);
		this.configProvider = new ConfigProvider(appComponentParam);
		this.resourcesProvider = new ResourcesProvider(appComponentParam);
		// The CityView is created from the module on the first get() and reused after that.
		this.repositoryProvider = DoubleCheck.provider(ConfigFactory.create(configModuleParam));
		this.presenterProvider = DoubleCheck.provider(ConfigPresenterFactory.create(configModuleParam, apiProvider, picassoProvider, configProvider, resourcesProvider, repositoryProvider));
	}

	@Override
	public void inject(SelectCityDialog selectCityDialog) {
		injectControllerMembers(selectCityDialog);
	}

	public static final class Builder {
		private ConfigModule configModule;
		private AppComponent appComponent;
		private Builder() {
		}

		public ControllerComponent.Builder appComponent(AppComponent appComponentParam) {
			Preconditions.checkNotNull(appComponentParam);
			this.appComponent = appComponentParam;
			return this;
		}

		/**
		 * checkBuilderRequirement throws IllegalStateException naming the missing class when
		 * configModule or appComponent was never set; the return type exposes only inject().
		 */
		public ControllerInjector build() {
			Preconditions.checkBuilderRequirement(configModule, ConfigModule.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new ControllerComponent(configModule, appComponent);
		}

		public ControllerComponent.Builder configModule(ConfigModule configModuleParam) {
			Preconditions.checkNotNull(configModuleParam);
			this.configModule = configModuleParam;
			return this;
		}

	}
	/**
	 * Calls appComponent.apiService() again on every get() and null-checks the result; no caching
	 * happens here.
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
	 * Reads secondaryPicasso(), not picasso(), from the parent.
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
	 * Supplies the AppPreferences returned by auxApiService(); it is handed only to the presenter
	 * factory.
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
