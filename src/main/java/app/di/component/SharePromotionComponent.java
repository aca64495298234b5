/*
 * Supplies a SharePromotionFragment with AppPreferences, ApiService and a SharePromotionPresenter,
 * taking the first two from a parent AppComponent and the presenter from a
 * SharePromotionFragmentModule. The Builder requires both the module and the parent before
 * build(). initialize() wraps the parent's api and preferences lookups in providers and feeds them
 * to SharePromotionPresenterFactory, memoizing the result with DoubleCheck. inject() fetches
 * preferences and api directly from the parent, then sets the single shared presenter.
 */
package app.di.component;

import app.api.ApiService;
import app.di.module.SharePromotionFragmentModule;
import app.di.module.SharePromotionPresenterFactory;
import app.preferences.AppPreferences;
import app.presenter.SharePromotionPresenter;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.SharePromotionFragment;
import ir.lorrilix.passenger.fragments.SharePromotionFragmentInjector;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class SharePromotionComponent implements SharePromotionInjector {
	/**
	 * apiProvider and configProvider are used only to build promotionPresenterProvider.
	 */
	private Provider<ApiService> apiProvider;
	private final AppComponent appComponent;
	private Provider<AppPreferences> configProvider;
	/**
	 * DoubleCheck-memoized: one SharePromotionPresenter per component instance, reused by every
	 * fragment injected through it.
	 */
	private Provider<SharePromotionPresenter> promotionPresenterProvider;
	public static SharePromotionComponent.Builder builder() {
		return new SharePromotionComponent.Builder();
	}
	/**
	 * Sets members in a fixed order: preferences, api, then the presenter through setSettings. A
	 * null from either parent lookup throws NullPointerException, and any setters that already ran
	 * stay applied.
	 */
	private SharePromotionFragment injectSharePromotionMembers(SharePromotionFragment instance) {
		AppPreferences proxyAuxApiService = appComponent.auxApiService();
		Preconditions.checkNotNull(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
		SharePromotionFragmentInjector.setPreferences(instance, proxyAuxApiService);
		ApiService proxyApiService = appComponent.apiService();
		Preconditions.checkNotNull(proxyApiService, "Cannot return null from a non-@Nullable component method");
		SharePromotionFragmentInjector.setApiService(instance, proxyApiService);
		SharePromotionFragmentInjector.setSettings(instance, promotionPresenterProvider.get());
		return instance;
	}

	private SharePromotionComponent(SharePromotionFragmentModule sharePromotionFragmentModuleParam, AppComponent appComponentParam) {
		this.appComponent = appComponentParam;
		initialize(sharePromotionFragmentModuleParam, appComponentParam);
	}

	/**
	 * Both providers must be assigned before the factory call, because it receives their current
	 * values.
	 */
	private void initialize(SharePromotionFragmentModule sharePromotionFragmentModuleParam, AppComponent appComponentParam) {
		this.apiProvider = new ApiProvider(appComponentParam);
		this.configProvider = new ConfigProvider(appComponentParam);
		this.promotionPresenterProvider = DoubleCheck.provider(SharePromotionPresenterFactory.create(sharePromotionFragmentModuleParam, apiProvider, configProvider));
	}

	@Override
	public void inject(SharePromotionFragment sharePromotionFragment) {
		injectSharePromotionMembers(sharePromotionFragment);
	}

	public static final class Builder {
		private SharePromotionFragmentModule sharePromotionFragmentModule;
		private AppComponent appComponent;
		private Builder() {
		}

		public SharePromotionComponent.Builder appComponent(AppComponent appComponentParam) {
			Preconditions.checkNotNull(appComponentParam);
			this.appComponent = appComponentParam;
			return this;
		}

		/**
		 * Throws IllegalStateException when sharePromotionFragmentModule(...) or appComponent(...)
		 * was not called first.
		 */
		public SharePromotionInjector build() {
			Preconditions.checkBuilderRequirement(sharePromotionFragmentModule, SharePromotionFragmentModule.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new SharePromotionComponent(sharePromotionFragmentModule, appComponent);
		}

		/**
		 * Rejects null immediately; calling it again replaces the stored module.
		 */
		public SharePromotionComponent.Builder sharePromotionFragmentModule(SharePromotionFragmentModule sharePromotionFragmentModuleParam) {
			Preconditions.checkNotNull(sharePromotionFragmentModuleParam);
			this.sharePromotionFragmentModule = sharePromotionFragmentModuleParam;
			return this;
		}

	}
	/**
	 * Calls apiService() on every get() with no caching, so repeated calls return whatever the
	 * parent returns.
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
	 * Reads auxApiService() for the AppPreferences, null-checked on each call.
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
}
