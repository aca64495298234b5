/*
 * Injects a TravelListFragment with ApiService, Picasso and AppPreferences taken straight from a
 * parent AppComponent, holding no providers or memoized state of its own. The Builder needs only
 * the parent; the module setter is accepted but has no effect. Each inject() repeats all three
 * lookups.
 */
package app.di.component;

import app.api.ApiService;
import app.di.module.TravelListFragmentModule;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.TravelListFragment;
import ir.lorrilix.passenger.fragments.TravelListFragmentInjector;
import dagger.internal.Preconditions;

public final class TravelListComponent implements TravelListInjector {
	private final AppComponent appComponent;
	public static TravelListComponent.Builder builder() {
		return new TravelListComponent.Builder();
	}
	/**
	 * Order is api, image loader, preferences; this uses picasso() rather than secondaryPicasso().
	 * A null from any lookup throws NullPointerException, leaving earlier setters applied.
	 */
	private TravelListFragment injectTravelListMembers(TravelListFragment instance) {
		ApiService proxyApiService = appComponent.apiService();
		Preconditions.checkNotNull(proxyApiService, "Cannot return null from a non-@Nullable component method");
		TravelListFragmentInjector.setApiService(instance, proxyApiService);
		com.squareup.picasso.Picasso proxyPicasso = appComponent.picasso();
		Preconditions.checkNotNull(proxyPicasso, "Cannot return null from a non-@Nullable component method");
		TravelListFragmentInjector.setImageLoader(instance, proxyPicasso);
		AppPreferences proxyAuxApiService = appComponent.auxApiService();
		Preconditions.checkNotNull(proxyAuxApiService, "Cannot return null from a non-@Nullable component method");
		TravelListFragmentInjector.setPreferences(instance, proxyAuxApiService);
		return instance;
	}

	/**
	 * Needs no initialize step because nothing is prepared ahead of inject().
	 */
	private TravelListComponent(AppComponent appComponentParam) {
		this.appComponent = appComponentParam;
	}

	@Override
	public void inject(TravelListFragment fragment) {
		injectTravelListMembers(fragment);
	}

	public static final class Builder {
		private AppComponent appComponent;
		private Builder() {
		}

		public TravelListComponent.Builder appComponent(AppComponent appComponentParam) {
			Preconditions.checkNotNull(appComponentParam);
			this.appComponent = appComponentParam;
			return this;
		}

		/**
		 * Only appComponent is required; build() throws IllegalStateException if it is missing.
		 */
		public TravelListInjector build() {
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new TravelListComponent(appComponent);
		}

		/**
		 * Rejects null, then discards the module without storing it; build() never reads one.
		 */
		@Deprecated
		public TravelListComponent.Builder travelListFragmentModule(TravelListFragmentModule travelListFragmentModuleParam) {
			Preconditions.checkNotNull(travelListFragmentModuleParam);
			return this;
		}

	}
}
