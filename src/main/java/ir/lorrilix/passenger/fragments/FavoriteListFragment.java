/*
 * Shows the user's saved favorite places in a RecyclerView and lets them add one through
 * FavoriteLocationViewerActivity, whose result is passed to the adapter. onAttach stores the
 * DrawerActivity and fills the @Inject fields, onCreateView inflates rootView, and
 * onActivityCreated then runs four setup steps in a fixed order, because later steps use views
 * found by earlier ones. The adapter is created only while the network monitor reports a
 * connection: at start, on a tap of the network layout, or on pull-to-refresh. The public hooks
 * onDataLoaded, onLoadFinished, onRefreshDone and setEmptyViewHidden update the loading, refresh,
 * network and empty views.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import javax.inject.Inject;

import app.adapters.FavoritesAdapter;
import app.api.ApiService;
import app.di.component.PrimaryFragmentInjectorImpl;
import app.di.module.FragmentPresenterModule;
import app.preferences.AppPreferences;
import app.presenter.FavoritePresenter;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.qteam.easytaxi.passenger.R;

/**
 * Fragment listing saved favorite places. onActivityCreated needs rootView, which is set by the
 * a(LayoutInflater, ViewGroup, Bundle) override.
 */
public class FavoriteListFragment extends SlideFragment {
	@Inject
	public ApiService analytics;
	@Inject
	public AppPreferences presenter;
	@Inject
	public Picasso imageLoader;
	@Inject
	public FavoritePresenter favoriteManager;
	/**
	 * Read from the "from_search" argument in onActivityCreated; it stays false when the fragment
	 * has no arguments.
	 */
	public boolean fromSearch = false;
	private View rootView;
	/**
	 * Static, so every instance shares it; initViews sets it to 1, and onDataLoaded shows the
	 * network layout while it is 1.
	 */
	private static int layoutState = 1;
	/**
	 * Assigned in onAttach; getDrawerActivity falls back to the context while this is still null.
	 */
	public DrawerActivity drawerActivity;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private FavoritesAdapter adapter;
	private LinearLayout networkLayout;
	private FloatingActionButton addButton;
	private LinearLayout emptyLayout;
	BoldTextView titleText;
	private AppCompatImageView backButton;
	private SwipeRefreshLayout swipeRefresh;
	private AVLoadingIndicatorView loadingIndicator;

	/**
	 * Needs rootView from onCreateView, and finds loadingIndicator and recyclerView, which
	 * setupSwipeRefresh and setupNetwork read afterwards.
	 */
	private void initViews() {
		layoutState = 1;

		loadingIndicator = rootView.findViewById(R.id.favorite_list_rotateloading);
		recyclerView = rootView.findViewById(R.id.favorite_list_recycler);
		emptyLayout = rootView.findViewById(R.id.favorite_list_empty_lay);
		// Tells RecyclerView that its own size does not depend on adapter contents, so item
		// changes do not re-measure the list itself.
		recyclerView.setHasFixedSize(true);
		// Each call adds another decoration, and initViews runs once per onActivityCreated.
		recyclerView.addItemDecoration(new ItemSpacingDecoration());
		// Consumes clicks so they do not reach the views underneath
		rootView.findViewById(R.id.favorite_layout_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		addButton = rootView.findViewById(R.id.favorite_list_add_btn);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent =new Intent();
				// SINGLE_TOP reuses the viewer activity when it is already on top, and
				// REORDER_TO_FRONT brings an existing instance forward instead of creating a new
				// one.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(getActivity(), FavoriteLocationViewerActivity.class);
				// Request code 1 is the value onActivityResult checks for before it adds the
				// returned place.
				drawerActivity.startActivityForResult(intent , 1);
			}
		});

	}

	/**
	 * Each call creates a new layout manager and adapter and sets them on recyclerView, replacing
	 * any earlier pair.
	 */
	private void setupRecycler() {
		layoutManager = new LinearLayoutManager(getDrawerActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new FavoritesAdapter(this);
		recyclerView.setAdapter(adapter);

	}

	/**
	 * Must run after initViews, because it uses loadingIndicator. It also finds networkLayout,
	 * which onDataLoaded and the refresh listener use later.
	 */
	private void setupNetwork() {
		networkLayout = rootView.findViewById(R.id.relative_network);
		if (App.getInstance().getNetworkMonitor().isConnected()) {
			networkLayout.setVisibility(View.GONE);
			loadingIndicator.smoothToShow();
			setupRecycler();
		} else {
			networkLayout.setVisibility(View.VISIBLE);
			loadingIndicator.smoothToHide();

		}
		// Works as a retry target: a tap while still offline does nothing, and a tap once online
		// hides the layout and builds the list.
		networkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (App.getInstance().getNetworkMonitor().isConnected()) {
					networkLayout.setVisibility(View.GONE);
					loadingIndicator.smoothToShow();
					setupRecycler();
				}
			}
		});

	}

	private void setupToolbar() {
		titleText = rootView.findViewById(R.id.ab_main_title);
		titleText.setText(UiHelper.getCachedString(R.string.favoriteAddress));
		backButton = rootView.findViewById(R.id.ab_main_back_btn);
		// Back is handled by the activity's onBackPressed, not by popping this fragment directly.
		backButton.setOnClickListener(view -> {
			getDrawerActivity().onBackPressed();
		});
	}

	private void setupSwipeRefresh() {
		swipeRefresh = rootView.findViewById(R.id.tl_swipe_top);
		// Starts disabled; only the scroll listener below turns it on, once the list is scrolled
		// to its top.
		swipeRefresh.setEnabled(false);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.holo_blue_dark,
				R.color.colorAccent, R.color.green);

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Pull-to-refresh is allowed only when findFirstVisibleItemPosition() is 0 and the first child's top is not
				// above the list. With findFirstVisibleItemPosition() at 0 the product is 0, so topMinusPadding is -getTop().
				// A top of 0 gives 0 and enables it; a top of -12 gives 12 and disables it.
				if (layoutManager.findFirstVisibleItemPosition() != 0)
					swipeRefresh.setEnabled(false);
				else {
					View firstChild = recyclerView.getChildAt(0);
					// With no laid-out children, the enabled state is left as it was.
					if (firstChild != null) {

						int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
						int topMinusPadding = firstChild.getHeight() * firstVisiblePosition - firstChild.getTop();
						if (topMinusPadding <= 0) {
							swipeRefresh.setEnabled(true);
						} else {
							swipeRefresh.setEnabled(false);
						}
					}
				}

			}
		});
		// When online, this swaps in a new adapter and layout manager and leaves the spinner
		// running until onDataLoaded or onRefreshDone clears it. When offline, the spinner stops
		// at once.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (App.getInstance().getNetworkMonitor().isConnected()) {
					networkLayout.setVisibility(View.GONE);
					adapter = new FavoritesAdapter(FavoriteListFragment.this);
					recyclerView.setAdapter(adapter);
					layoutManager = new LinearLayoutManager(getDrawerActivity());
					layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
					recyclerView.setLayoutManager(layoutManager);

				}else
					swipeRefresh.setRefreshing(false);

			}
		});

	}



	/**
	 * Falls back to getContext() cast to DrawerActivity while the field is still null. The cast throws if
	 * that is not a DrawerActivity.
	 */
	public DrawerActivity getDrawerActivity() {
		return drawerActivity == null ? (DrawerActivity) getContext() : drawerActivity;
	}

	/**
	 * Does nothing unless an activity is available and isAdded() is true.
	 */
	public void onDataLoaded() {
		if (getDrawerActivity() != null && isAdded()) {
			// Uses networkLayout, loadingIndicator and swipeRefresh, so it relies on the setup
			// steps in onActivityCreated having run.
			if (layoutState == 1)
				networkLayout.setVisibility(View.VISIBLE);
			loadingIndicator.smoothToHide();
			swipeRefresh.setRefreshing(false);
		}
	}





	/**
	 * Passing false makes the empty layout visible. Unlike onDataLoaded, there is no isAdded
	 * guard, so the views must already exist.
	 */
	public void onLoadFinished() {
		setEmptyViewHidden(false);
		loadingIndicator.smoothToHide();
	}

	/**
	 * Stops both progress indicators but leaves the network layout as it is.
	 */
	public void onRefreshDone() {
		if (getDrawerActivity() != null && isAdded()) {
			loadingIndicator.smoothToHide();
			swipeRefresh.setRefreshing(false);
		}
	}

	/**
	 * true sets the empty layout to GONE and false to VISIBLE.
	 */
	public void setEmptyViewHidden(boolean isHidden) {

		emptyLayout.setVisibility(isHidden ? View.GONE : View.VISIBLE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Posts these three message keys through App on every resume. Unlike
		// ParentTravelListFragment, exceptions are not caught here.
		App.getInstance().postMessage("get_Around_taxies");
		App.getInstance().postMessage("costreq");
		App.getInstance().postMessage("centermarkeraddress");

	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
		// Whenever the options menu is torn down, the top back-stack entry is popped immediately.
		// This needs a DrawerActivity from getDrawerActivity.
		getDrawerActivity().getSupportFragmentManager().popBackStackImmediate();
	}

	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales by display density and truncates. For example, 5 dp at density 2.0 gives 10 px,
		// and at density 1.5 gives 7.5, which becomes 7.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
		return px;
	}

	/**
	 * An inner class, so it can reach dpToPx and the fragment's resources. It adds 5 dp on every
	 * side, which leaves 10 dp between neighboring items.
	 */
	public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.top = dpToPx(5);
			outRect.right = dpToPx(5);
			outRect.bottom = dpToPx(5);
			outRect.left = dpToPx(5);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			fromSearch = bundle.getBoolean("from_search");
		}
		// Order matters: setupSwipeRefresh and setupNetwork read views that initViews finds, and
		// setupNetwork may call setupRecycler, which sets the layoutManager the scroll listener
		// uses.
		initViews();
		setupToolbar();
		setupSwipeRefresh();
		setupNetwork();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a DrawerActivity.
		drawerActivity = ((DrawerActivity) activity);

		// Builds a component from a module bound to this fragment and the app component, then
		// injects the four @Inject fields.
		PrimaryFragmentInjectorImpl.builder()
				.setModule(new FragmentPresenterModule(this))
				.setAppComponent(App.getApp(activity).appComponent)
				.build().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to container itself.
		rootView = inflater.inflate(R.layout.favorite_list_layout, container, false);

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			try {
				// A missing latitude or longitude extra defaults to 0.0. Any exception, such as
				// from a null data or adapter, is caught, and then no favorite is added.
				adapter.addNewFavorite(data.getStringExtra("_id"),data.getDoubleExtra("location_lat",0.0),data.getDoubleExtra("location_lan",0.0),data.getStringExtra("place_name"),data.getStringExtra("fav_place_name"));
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
