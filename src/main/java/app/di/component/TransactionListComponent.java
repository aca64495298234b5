/*
 * Supplies a TransactionListFragment with AppPreferences, ApiService and a
 * TransactionListPresenter. The Builder needs a TransactionListFragmentModule and a parent
 * AppComponent, and build() refuses to proceed without either. initialize() wraps the parent's api
 * and preferences lookups as providers and hands them to TransactionListPresenterFactory,
 * memoizing the presenter with DoubleCheck. inject() fetches preferences and api directly from the
 * parent on each call, then attaches the one shared presenter through setTransactionData.
 */
package app.di.component;

import app.api.ApiService;
import app.di.module.TransactionListFragmentModule;
import app.di.module.TransactionListPresenterFactory;
import app.preferences.AppPreferences;
import app.presenter.TransactionListPresenter;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.TransactionListFragment;
import ir.lorrilix.passenger.fragments.TransactionListFragmentInjector;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class TransactionListComponent implements TransactionListInjector {
	/**
	 * Feeds only the presenter factory; inject() looks up ApiService itself.
	 */
	private Provider<ApiService> apiProvider;
	private final AppComponent appComponent;
	private Provider<AppPreferences> configProvider;
	/**
	 * Memoized: the first get() creates the presenter, and every later fragment injected through
	 * this component reuses it.
	 */
	private Provider<TransactionListPresenter> presenterProvider;
	public static TransactionListComponent.Builder builder() {
		return new TransactionListComponent.Builder();
	}
	/**
	 * Setter order is preferences, api, presenter. A null from either lookup throws
	 * NullPointerException partway through, with earlier setters already applied.
	 */
	private TransactionListFragment injectTransactionListMembers(TransactionListFragment instance) {
		AppPreferences proxyAuxApiService = appComponent.auxApiService();
		Preconditions.checkNotNull(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
		TransactionListFragmentInjector.setPreferences(instance, proxyAuxApiService);
		ApiService proxyApiService = appComponent.apiService();
		Preconditions.checkNotNull(proxyApiService, "Cannot return null from a non-@Nullable component method");
		TransactionListFragmentInjector.setApiService(instance, proxyApiService);
		TransactionListFragmentInjector.setTransactionData(instance, presenterProvider.get());
		return instance;
	}

	private TransactionListComponent(TransactionListFragmentModule transactionListFragmentModuleParam, AppComponent appComponentParam) {
		this.appComponent = appComponentParam;
		initialize(transactionListFragmentModuleParam, appComponentParam);
	}

	/**
	 * apiProvider and configProvider must be set first because the factory captures their current
	 * values.
	 */
	private void initialize(TransactionListFragmentModule transactionListFragmentModuleParam, AppComponent appComponentParam) {
		this.apiProvider = new ApiProvider(appComponentParam);
		this.configProvider = new ConfigProvider(appComponentParam);
		this.presenterProvider = DoubleCheck.provider(TransactionListPresenterFactory.create(transactionListFragmentModuleParam, apiProvider, configProvider));
	}

	@Override
	public void inject(TransactionListFragment transactionListFragment) {
		injectTransactionListMembers(transactionListFragment);
	}

	public static final class Builder {
		private TransactionListFragmentModule transactionListFragmentModule;
		private AppComponent appComponent;
		private Builder() {
		}

		public TransactionListComponent.Builder appComponent(AppComponent appComponentParam) {
			Preconditions.checkNotNull(appComponentParam);
			this.appComponent = appComponentParam;
			return this;
		}

		/**
		 * Throws IllegalStateException naming whichever required input is missing.
		 */
		public TransactionListInjector build() {
			Preconditions.checkBuilderRequirement(transactionListFragmentModule, TransactionListFragmentModule.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new TransactionListComponent(transactionListFragmentModule, appComponent);
		}

		/**
		 * Null is rejected here rather than deferred to build().
		 */
		public TransactionListComponent.Builder transactionListFragmentModule(TransactionListFragmentModule transactionListFragmentModuleParam) {
			Preconditions.checkNotNull(transactionListFragmentModuleParam);
			this.transactionListFragmentModule = transactionListFragmentModuleParam;
			return this;
		}

	}
	/**
	 * Re-reads apiService() on every get(), so nothing is cached between calls.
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
	 * Returns the AppPreferences from auxApiService(), null-checked per call.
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
