/*
 * Injects a TravelInfoFragment with AppPreferences, a TravelInfoPresenter, a Picasso image loader
 * and a TravelInfoAdapter. A TravelInfoFragmentModule supplies one memoized TravelInfoFragment,
 * which both the presenter and the adapter are constructed around; everything else comes from the
 * parent AppComponent on each call. Each inject() builds a fresh presenter and a fresh adapter,
 * while the module's fragment stays the same for the component's lifetime.
 */
package app.di.component;

import android.content.res.Resources;

import app.adapters.TravelInfoAdapter;
import app.api.ApiService;
import app.di.module.TravelInfoFragmentFactory;
import app.di.module.TravelInfoFragmentModule;
import app.preferences.AppPreferences;
import app.presenter.TravelInfoPresenter;
import app.presenter.TravelInfoPresenter_Factory;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.TravelInfoFragment;
import ir.lorrilix.passenger.fragments.TravelInfoFragmentInjector;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class TravelInfoComponent implements TravelInfoInjector {
	/**
	 * DoubleCheck-memoized, so createPresenter() and createViewHelper() both receive the same
	 * module-supplied fragment.
	 */
	private Provider<TravelInfoFragment> fragmentProvider;
	private final AppComponent appComponent;
	public static TravelInfoComponent.Builder builder() {
		return new TravelInfoComponent.Builder();
	}
	/**
	 * New presenter on each call, built from the memoized fragment, secondaryApiService() rather
	 * than apiService(), and auxApiService(); any null lookup throws NullPointerException.
	 */
	private TravelInfoPresenter createPresenter() {
		TravelInfoFragment fragment = fragmentProvider.get();
		ApiService proxySecondaryApiService = appComponent.secondaryApiService();
		Preconditions.checkNotNull(proxySecondaryApiService, "Cannot return null from a non-@Nullable component method");
		AppPreferences proxyAuxApiService = appComponent.auxApiService();
		Preconditions.checkNotNull(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
		return TravelInfoPresenter_Factory.newTravelInfoPresenter(fragment, proxySecondaryApiService, proxyAuxApiService);
	}
	/**
	 * New TravelInfoAdapter each call, using secondaryPicasso() and Resources from the parent
	 * alongside the memoized fragment.
	 */
	private TravelInfoAdapter createViewHelper() {
		TravelInfoFragment fragment = fragmentProvider.get();
		com.squareup.picasso.Picasso proxySecondaryPicasso = appComponent.secondaryPicasso();
		Preconditions.checkNotNull(proxySecondaryPicasso, "Cannot return null from a non-@Nullable component method");
		Resources proxyResources = appComponent.resources();
		Preconditions.checkNotNull(proxyResources, "Cannot return null from a non-@Nullable component method");
		return new TravelInfoAdapter(fragment, proxySecondaryPicasso, proxyResources);
	}

	/**
	 * Four setters run in order: user data, presenter, image loader, adapter. secondaryPicasso()
	 * is fetched here and again inside createViewHelper(), so the loader and the adapter each get
	 * their own lookup. A failure at any step leaves the earlier setters applied.
	 */
	private TravelInfoFragment injectTravelInfoMembers(TravelInfoFragment instance) {
		AppPreferences proxyAuxApiService = appComponent.auxApiService();
		Preconditions.checkNotNull(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
		TravelInfoFragmentInjector.setUserData(instance, proxyAuxApiService);
		TravelInfoFragmentInjector.setTravelData(instance, createPresenter());
		com.squareup.picasso.Picasso proxySecondaryPicasso = appComponent.secondaryPicasso();
		Preconditions.checkNotNull(proxySecondaryPicasso, "Cannot return null from a non-@Nullable component method");
		TravelInfoFragmentInjector.setImageLoader(instance, proxySecondaryPicasso);
		TravelInfoFragmentInjector.setTravelInfo(instance, createViewHelper());
		return instance;
	}

	private TravelInfoComponent(TravelInfoFragmentModule travelInfoFragmentModuleParam, AppComponent appComponentParam) {
		this.appComponent = appComponentParam;
		initialize(travelInfoFragmentModuleParam, appComponentParam);
	}

	/**
	 * Only the fragment provider is prepared here; no parent lookups happen until inject().
	 */
	private void initialize(TravelInfoFragmentModule travelInfoFragmentModuleParam, AppComponent appComponentParam) {
		this.fragmentProvider = DoubleCheck.provider(TravelInfoFragmentFactory.create(travelInfoFragmentModuleParam));
	}

	@Override
	public void inject(TravelInfoFragment travelInfoFragment) {
		injectTravelInfoMembers(travelInfoFragment);
	}

	public static final class Builder {
		private TravelInfoFragmentModule travelInfoFragmentModule;
		private AppComponent appComponent;
		private Builder() {
		}

		public TravelInfoComponent.Builder appComponent(AppComponent appComponentParam) {
			Preconditions.checkNotNull(appComponentParam);
			this.appComponent = appComponentParam;
			return this;
		}

		/**
		 * Throws IllegalStateException unless both travelInfoFragmentModule(...) and
		 * appComponent(...) were called.
		 */
		public TravelInfoInjector build() {
			Preconditions.checkBuilderRequirement(travelInfoFragmentModule, TravelInfoFragmentModule.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new TravelInfoComponent(travelInfoFragmentModule, appComponent);
		}

		public TravelInfoComponent.Builder travelInfoFragmentModule(TravelInfoFragmentModule travelInfoFragmentModuleParam) {
			Preconditions.checkNotNull(travelInfoFragmentModuleParam);
			this.travelInfoFragmentModule = travelInfoFragmentModuleParam;
			return this;
		}

	}
}
