package app.di.component;

import app.api.ApiService;
import app.di.module.SupportFragmentFactory;
import app.di.module.SupportFragmentModule;
import app.preferences.AppPreferences;
import app.presenter.SupportPresenter;
import app.presenter.SupportPresenterFactory;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.SupportFragment;
import ir.lorrilix.passenger.fragments.SupportFragmentMembersInjector;

/**
 * Gives a SupportFragment its preferences and a SupportPresenter. The presenter is constructed
 * again on every injection.
 */
public final class SupportFragmentComponent implements SupportFragmentInjector {
	private i.a.a<SupportFragment> fragmentProvider;
	private final AppComponent appComponent;
	public static SupportFragmentComponent.Builder builder() {
		return new SupportFragmentComponent.Builder();
	}
	/**
	 * The presenter is bound to the fragment from the module's provider, not to the instance being
	 * injected. The two are the same object only if the module holds that instance.
	 */
	private SupportPresenter createPresenter() {
		SupportFragment fragment = fragmentProvider.get();
		ApiService proxyApiService = appComponent.apiService();
		f.a.c_2.a(proxyApiService, "Cannot return null from a non-@Nullable component method");
		AppPreferences proxyAuxApiService = appComponent.auxApiService();
		f.a.c_2.a(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
		return SupportPresenterFactory.newInstance(fragment, proxyApiService, proxyAuxApiService);
	}

	/**
	 * createPresenter() runs on every inject, and this class caches nothing, so each injection
	 * gets the result of a new newInstance call.
	 */
	private SupportFragment injectSupportFragmentMembers(SupportFragment instance) {
		AppPreferences proxyAuxApiService = appComponent.auxApiService();
		f.a.c_2.a(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
		SupportFragmentMembersInjector.setUserData(instance, proxyAuxApiService);
		SupportFragmentMembersInjector.setSettings(instance, createPresenter());
		return instance;
	}

	private SupportFragmentComponent(SupportFragmentModule supportFragmentModuleParam, AppComponent appComponentParam) {
		this.appComponent = appComponentParam;
		initialize(supportFragmentModuleParam, appComponentParam);
	}

	private void initialize(SupportFragmentModule supportFragmentModuleParam, AppComponent appComponentParam) {
		this.fragmentProvider = f.a.a.a(SupportFragmentFactory.create(supportFragmentModuleParam));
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
			f.a.c_2.a(appComponentParam);
			this.appComponent = appComponentParam;
			return this;
		}

		/**
		 * Both setters must run before build(), since neither field has a default.
		 */
		public SupportFragmentInjector build() {
			f.a.c_2.a(supportFragmentModule, SupportFragmentModule.class);
			f.a.c_2.a(appComponent, AppComponent.class);
			return new SupportFragmentComponent(supportFragmentModule, appComponent);
		}

		public SupportFragmentComponent.Builder supportFragmentModule(SupportFragmentModule supportFragmentModuleParam) {
			f.a.c_2.a(supportFragmentModuleParam);
			this.supportFragmentModule = supportFragmentModuleParam;
			return this;
		}

	}
}
