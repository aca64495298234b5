/*
 * Shows the passenger's scheduled travels as a paged vertical list. onAttach injects dependencies,
 * onCreateView inflates the layout and closes any open bottom sheets, and onActivityCreated binds
 * the views and registers for cancel callbacks before building the list. The list is built only
 * when a network check passes; otherwise a no-network banner is shown, and tapping it checks
 * again. A top pull rebuilds the list from page 1, and a bottom pull asks for the next page, with
 * pageNumber carrying the current page between pulls. Public methods such as finishLoading and
 * showNoNetwork set the spinner, banner and pull-to-refresh states.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import app.adapters.ScheduledTravelAdapter;
import app.api.ApiService;
import app.di.component.ScheduledTravelListComponent;
import app.di.module.ScheduledTravelListModule;
import app.preferences.AppPreferences;
import app.repo.ViewRegistry;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.NetworkChecker;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.lorrilix.passenger.utils.SwipeRefreshLayoutBottom;
import ir.qteam.easytaxi.passenger.R;

public class ScheduledTravelListFragment extends SlideFragment implements ViewRegistry.CancelListener {


    /**
     * Current page: starts at 1, is set back to 1 by a top refresh and is pre-incremented by each
     * bottom refresh, so the first bottom pull asks for "2".
     */
    private int pageNumber = 1;
    private NetworkChecker networkChecker;
    private LinearLayoutManager layoutManager;
    public ApiService presenter;
    private View rootView;

    @BindView(R.id.scheduled_travel_lst_listView)
    RecyclerView listview;
    @BindView(R.id.scheduled_travel_lst_swipe_bottom)
    SwipeRefreshLayoutBottom swipeRefreshLayoutBottom;
    @BindView(R.id.scheduled_travel_lst_swipe_top)
    SwipeRefreshLayout swipeRefreshLayouttop;
    @BindView(R.id.relative_network)
    LinearLayout relative_network;
    @BindView(R.id.travels_empty)
    TextView empty_list_message;
    @BindView(R.id.tl_loding)
    AVLoadingIndicatorView progressDialog;
    /**
     * Set in onAttach and read through getDrawerActivity.
     */
    private DrawerActivity drawerActivity;
    private Unbinder unbinder;
    public Picasso picasso;
    public AppPreferences promotionStore;
    /**
     * Must run before checkNetworkAndLoad and the refresh listeners, because both read the
     * networkChecker created here.
     */
    private void setupRecyclerView() {
        networkChecker = new NetworkChecker(getDrawerActivity());
        listview.setHasFixedSize(true);
        listview.addItemDecoration(new SpacingItemDecoration());
    }

    /**
     * Installs an adapter for page "1" and a fresh vertical layout manager, which the scroll
     * listener later reads. If anything throws, the list is left as it was.
     */
    private void loadAdapter() {
        try {
            listview.setAdapter(
                    new ScheduledTravelAdapter(getDrawerActivity(), this,
                            listview, "1"));
            layoutManager = new LinearLayoutManager(getDrawerActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            listview.setLayoutManager(layoutManager);
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks the network once now. The click listener set at the end lets the user retry later
     * from the banner.
     */
    private void checkNetworkAndLoad() {
        boolean is_connected = networkChecker.isNetworkConnected();
        try {
            if (is_connected) {
                relative_network.setVisibility(View.GONE);
                progressDialog.smoothToShow();
                loadAdapter();

            } else {
                relative_network.setVisibility(View.VISIBLE);
                progressDialog.smoothToHide();

            }

        } catch (Exception ignored) {

        }
        // A tap while still offline changes nothing, so the banner stays until a tap finds a
        // connection.
        relative_network.setOnClickListener(view -> {
            if (networkChecker.isNetworkConnected()) {
                relative_network.setVisibility(View.GONE);
                progressDialog.smoothToShow();
                loadAdapter();
            }
        });
    }

    /**
     * Sets vertical gaps only; left and right are always 0. The item where parent.e(view) is 0
     * gets no top gap and every other item gets 5dp. The item matching state.getItemCount() - 1 gets 15dp
     * below it and the rest get 4dp.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item except the one at adapter position 0 gets a 5dp gap above it.
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.top = dpToPx(5);

            outRect.right = dpToPx(0);
            outRect.left = dpToPx(0);

            // state.getItemCount() is the whole item count, so with 10 items only position 9 gets
            // the 15dp bottom gap.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1)
                outRect.bottom = dpToPx(15);
            else
                outRect.bottom = dpToPx(4);
        }
    }

    private void setupRefreshListeners() {
        // Both pulls start disabled. The scroll listener turns the top pull on and finishLoading
        // turns the bottom pull on.
        swipeRefreshLayouttop.setEnabled(false);
        swipeRefreshLayoutBottom.setEnabled(false);
        swipeRefreshLayouttop.setColorSchemeResources(
                R.color.holo_red_dark, R.color.app_blue, R.color.holo_yellow_dark,
                R.color.green);

        swipeRefreshLayoutBottom.setColorSchemeResources(
                R.color.holo_red_dark, R.color.app_blue, R.color.holo_yellow_dark,
                R.color.green);
        // The scroll test reads layoutManager, which is set only after loadAdapter or a top
        // refresh has run. Until then the catch block swallows the failure.
        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // With layoutManager.findFirstVisibleItemPosition() at 0 the product is 0, so the test reduces to the
                    // first child's getTop() being 0 or more. When no child is attached, the
                    // enabled state is left as it was.
                    if ((layoutManager.findFirstVisibleItemPosition()) != 0) {

                        // Away from the top of the list, the top pull stays off, so a downward
                        // drag scrolls the list instead of starting a refresh.
                        swipeRefreshLayouttop.setEnabled(false);

                    } else {
                        View s = listview.getChildAt(0);
                        if (s != null)
                            if ((layoutManager.findFirstVisibleItemPosition() * s.getHeight()) - s.getTop() <= 0)
                                swipeRefreshLayouttop.setEnabled(true);

                            else
                                swipeRefreshLayouttop.setEnabled(false);
                    }

                } catch (Exception ignored) {

                }
            }
        });
        // When online, a top pull starts over: page 1, a new adapter and a new layout manager.
        // When offline it only stops both spinners. The empty message is hidden in both cases.
        swipeRefreshLayouttop.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    setEmptyMessageVisible(false);
                    if (networkChecker.isNetworkConnected()) {
                        // Reset here so the next bottom pull asks for page 2 again.
                        pageNumber = 1;
                        relative_network.setVisibility(View.GONE);
                        listview.setAdapter(
                                new ScheduledTravelAdapter(getDrawerActivity(), ScheduledTravelListFragment.this,
                                        listview, "1"));
                        layoutManager = new LinearLayoutManager(getDrawerActivity());
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        listview.setLayoutManager(layoutManager);
                    } else {
                        swipeRefreshLayoutBottom.setRefreshing(false);
                        swipeRefreshLayouttop.setRefreshing(false);
                    }


                } catch (Exception ignored) {

                }
            }
        });

        // A bottom pull builds an adapter for the next page but does not install it on the list.
        swipeRefreshLayoutBottom.setOnRefreshListener(new SwipeRefreshLayoutBottom.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                if (networkChecker.isNetworkConnected()) {

                    // request the next page
                    new ScheduledTravelAdapter(getDrawerActivity(), ScheduledTravelListFragment.this,
                            listview, "" + (++pageNumber));
                    try {

                        // Both spinners stop as soon as the request is made, not when its results
                        // arrive.
                        swipeRefreshLayoutBottom.setRefreshing(false);
                        swipeRefreshLayouttop.setRefreshing(false);
                    } catch (Exception ignored) {

                    }

                } else {
                    try {
                        swipeRefreshLayoutBottom.setRefreshing(false);
                        swipeRefreshLayouttop.setRefreshing(false);
                    } catch (Exception ignored) {


                    }

                }
            }
        });
    }

    /**
     * Unlike finishLoading, this turns off both pulls, so no further page can be requested by
     * pulling.
     */
    public void hideLoading() {
        try {

            progressDialog.smoothToHide();
            swipeRefreshLayouttop.setEnabled(false);
            swipeRefreshLayoutBottom.setEnabled(false);
            swipeRefreshLayoutBottom.setRefreshing(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Supplies the context for the network checker, the adapters, the layout managers and
     * dismissBottomsheet.
     */
    public DrawerActivity getDrawerActivity() {
        // Falls back to getContext() only while the field is unset, which is before onAttach(Activity) has run.
        return drawerActivity == null ? (DrawerActivity) getContext() : drawerActivity;
    }

    /**
     * Shows the banner and stops the top spinner but leaves the top pull's enabled state
     * unchanged. Only the bottom pull is disabled.
     */
    public void showNoNetwork() {
        try {
            relative_network.setVisibility(View.VISIBLE);
            progressDialog.smoothToHide();
            swipeRefreshLayoutBottom.setEnabled(false);
            swipeRefreshLayouttop.setRefreshing(false);
        } catch (Exception ignored) {


        }
    }

    /**
     * Turns off only the bottom pull. The top pull and both spinners keep their state.
     */
    public void hideLoadingAndDisableBottomRefresh() {
        try {

            progressDialog.smoothToHide();
            swipeRefreshLayoutBottom.setEnabled(false);
        } catch (Exception ignored) {
        }

    }

    /**
     * Re-enables the bottom pull, so the next bottom pull can ask for another page.
     */
    public void finishLoading() {
        try {
            progressDialog.smoothToHide();
            swipeRefreshLayoutBottom.setEnabled(true);
            swipeRefreshLayoutBottom.setRefreshing(false);
            swipeRefreshLayouttop.setRefreshing(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * The result of applyDimension is truncated. On a screen with density 2.0, dpToPx(5) gives 10,
     * and on one with density 1.5, dpToPx(5) gives 7.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Sets clickLock back to 0 on the installed adapter. The cast assumes the list's adapter is a
     * ScheduledTravelAdapter.
     */
    @Override
    public void onCancel() {
        ((ScheduledTravelAdapter) listview.getAdapter()).clickLock = 0;
    }


    /**
     * The null check skips unbinding when onActivityCreated never bound the views. Passing null undoes the
     * listener registration made in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        ViewRegistry.getInstance().setScheduledListener(null);
    }

    /**
     * true shows the empty-list message and false removes it from the layout. Failures are
     * ignored, for example after unbinding has nulled the view.
     */
    public void setEmptyMessageVisible(boolean b) {
        try {
            empty_list_message.setVisibility(b ? View.VISIBLE : View.GONE);
        } catch (Exception ignored) {

        }
    }

    /**
     * Posts three named messages to the app instance on every resume. Any failure is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {


            App.getInstance().postMessage("get_Around_taxies");
            App.getInstance().postMessage("costreq");
            App.getInstance().postMessage("centermarkeraddress");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }


    /**
     * The order matters: views must be bound before setupRecyclerView uses listview, and
     * setupRecyclerView creates the networkChecker that checkNetworkAndLoad and the refresh
     * listeners need.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        unbinder = ButterKnife.bind(this, rootView);
        ViewRegistry.getInstance().setScheduledListener(this);
        setupRecyclerView();
        checkNetworkAndLoad();
        setupRefreshListeners();
    }

    /**
     * Keeps the activity so getDrawerActivity does not need getContext(). Then injects dependencies through
     * a component built with this fragment's module.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        drawerActivity = (DrawerActivity) activity;
        ScheduledTravelListComponent.Builder builder = ScheduledTravelListComponent.builder();
        builder.scheduledTravelListModule(new ScheduledTravelListModule(this)).appComponent(App.getApp(activity).appComponent).build()
                .inject(this);
    }


    /**
     * rootView is kept for binding in onActivityCreated. Passing false means the view is not attached to
     * container here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scheduled_travel_list, container, false);
        // Closes sheets as soon as this view is created, allowing state loss.
        dismissBottomsheet(true);
        return rootView;
    }

    /**
     * Closes any bottom sheet still open over the host. With allowStateLoss the close may run after
     * the host's state was saved.
     */
    public void dismissBottomsheet(boolean allowStateLoss) {
        // Walks every fragment in the host's support fragment manager and acts only on
        // BottomSheetDialogFragment instances.
        for (Fragment fragment : getDrawerActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomSheetDialogFragment) {
                if (allowStateLoss)
                    ((BottomSheetDialogFragment) fragment).dismissAllowingStateLoss();
                else
                    ((BottomSheetDialogFragment) fragment).dismiss();
            }
        }
    }


}
