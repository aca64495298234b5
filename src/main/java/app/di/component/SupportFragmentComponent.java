/*
 * Injects a SupportFragment with AppPreferences and a SupportPresenter. The SupportFragment the
 * presenter is built around comes from a SupportFragmentModule through a DoubleCheck-memoized
 * provider, while ApiService and AppPreferences come from the parent AppComponent. Unlike the
 * presenter, which is rebuilt on every inject(), that fragment is created once per component
 * instance.
 */
package app.di.component;

import app.api.ApiService;
import app.di.module.SupportFragmentFactory;
import app.di.module.SupportFragmentModule;
import app.preferences.AppPreferences;
import app.presenter.SupportPresenter;
import app.presenter.SupportPresenterFactory;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.SupportFragment;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class SupportFragmentComponent implements SupportFragmentInjector {
	/**
	 * Memoized, so createPresenter() always receives the same SupportFragment from the module,
	 * which need not be the instance passed to inject().
	 */
	private Provider<SupportFragment> fragmentProvider;
	private final AppComponent appComponent;
	public static SupportFragmentComponent.Builder builder() {
		return new SupportFragmentComponent.Builder();
	}
	/**
	 * Builds a new SupportPresenter on each call from the memoized fragment, apiService() and
	 * auxApiService(); a null from either parent lookup throws NullPointerException.
	 */
	private SupportPresenter createPresenter() {
		SupportFragment fragment = fragmentProvider.get();
		ApiService proxyApiService = appComponent.apiService();
		Preconditions.checkNotNull(proxyApiService, "Cannot return null from a non-@Nullable component method");
		AppPreferences proxyAuxApiService = appComponent.auxApiService();
		Preconditions.checkNotNull(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
		return SupportPresenterFactory.newInstance(fragment, proxyApiService, proxyAuxApiService);
	}

	/**
	 * Sets user data before the presenter, so a failure inside createPresenter() leaves the
	 * fragment with only its preferences set.
	 */
	private SupportFragment injectSupportFragmentMembers(SupportFragment instance) {
		AppPreferences proxyAuxApiService = appComponent.auxApiService();
		Preconditions.checkNotNull(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
		ir.lorrilix.passenger.fragments.SupportFragmentInjector.setUserData(instance, proxyAuxApiService);
		ir.lorrilix.passenger.fragments.SupportFragmentInjector.setPresenter(instance, createPresenter());
		return instance;
	}

	private SupportFragmentComponent(SupportFragmentModule supportFragmentModuleParam, AppComponent appComponentParam) {
		this.appComponent = appComponentParam;
		initialize(supportFragmentModuleParam, appComponentParam);
	}

	/**
	 * Only the fragment provider is prepared up front; parent services are looked up when inject()
	 * runs.
	 */
	private void initialize(SupportFragmentModule supportFragmentModuleParam, AppComponent appComponentParam) {
		this.fragmentProvider = DoubleCheck.provider(SupportFragmentFactory.create(supportFragmentModuleParam));
	}

	@Override
	public void inject(SupportFragment supportFragment) {
		injectSupportFragmentMembers(supportFragment);
	}

	public static final class Builder {
		private SupportFragmentModule supportFragmentModule;
		private AppComponent appComponent;
		private Builder() {
		}

		public SupportFragmentComponent.Builder appComponent(AppComponent appComponentParam) {
			Preconditions.checkNotNull(appComponentParam);
			this.appComponent = appComponentParam;
			return this;
		}

		/**
		 * Throws IllegalStateException if supportFragmentModule(...) or appComponent(...) was
		 * never called.
		 */
		public SupportFragmentInjector build() {
			Preconditions.checkBuilderRequirement(supportFragmentModule, SupportFragmentModule.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new SupportFragmentComponent(supportFragmentModule, appComponent);
		}

		public SupportFragmentComponent.Builder supportFragmentModule(SupportFragmentModule supportFragmentModuleParam) {
			Preconditions.checkNotNull(supportFragmentModuleParam);
			this.supportFragmentModule = supportFragmentModuleParam;
			return this;
		}

	}
}
