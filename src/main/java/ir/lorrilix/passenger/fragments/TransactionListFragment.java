/*
 * Shows a paged list of transactions in a RecyclerView that loads more when pulled from the
 * bottom. onAttach builds the Dagger component, and onCreateView inflates rootView.
 * onActivityCreated binds views, resets pageIndex to 1, wires the back button and swipe layout,
 * and, when online, creates a TransactionListAdapter for page 1. A pull builds another adapter for
 * the current pageIndex, guarded by isLoading. The public callbacks update the screen:
 * onPageLoaded advances pageIndex and clears isLoading, onListLoaded and onLoadComplete hide the
 * spinner and turn the pull on or off, and onRequestFailed clears isLoading and shows the network
 * view on the first page.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import app.adapters.TransactionListAdapter;
import app.api.ApiService;
import app.di.component.TransactionListComponent;
import app.di.module.TransactionListFragmentModule;
import app.preferences.AppPreferences;
import app.presenter.TransactionListPresenter;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.lorrilix.passenger.utils.SwipeRefreshLayoutBottom;
import ir.qteam.easytaxi.passenger.R;

public class TransactionListFragment extends SlideFragment {

    DrawerActivity drawerActivity;

    @BindView(R.id.transactiont_recycler)
    RecyclerView transactiont_recycler;

    /**
     * Static, so one value is shared by every instance and outlives the fragment; setupRecycler
     * sets it back to 1 each time the view is built.
     */
    private static int pageIndex = 1;
    @BindView(R.id.ab_main_back_btn)
    AppCompatImageView transactions_back_btn;
    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;


    @BindView(R.id.transactions_empty)
    BoldTextView transactions_empty;

    private LinearLayoutManager layoutManager;

    @BindView(R.id.relative_network)
    LinearLayout relative_network;


    @BindView(R.id.home_rotateloading)
    AVLoadingIndicatorView circularProgressView;
    public AppPreferences presenter;
    public ApiService apiService;

    @BindView(R.id.ft_swipe_bottom_transaction)
    SwipeRefreshLayoutBottom swipeRefreshLayoutBottom;

    TransactionListPresenter items;

    private TransactionListAdapter adapter;
    /**
     * Set when a further page is requested and cleared in onPageLoaded or onRequestFailed, so a
     * pull is ignored while a request is outstanding.
     */
    private Boolean isLoading = false;


    private void setupRecycler() {
        // Without this reset a new screen would start from whatever page an earlier instance
        // reached.
        pageIndex = 1;
        transactiont_recycler.setHasFixedSize(true);
        // Empty listener swallows clicks on the container
        rootView.findViewById(R.id.favorite_layout_container).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
    }

    private void setupBackButton() {
        transactions_back_btn.setOnClickListener((v) -> getDrawerActivity().onBackPressed());
    }

    /**
     * Each call replaces both the layout manager and the adapter, so a retry from the network view
     * starts the list over.
     */
    private void setupAdapter() {
        layoutManager = new LinearLayoutManager(getDrawerActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        transactiont_recycler.setLayoutManager(layoutManager);
        // The first adapter gets page 1; pulls later pass the current pageIndex in the same
        // position.
        adapter = new TransactionListAdapter(this, 1);
        transactiont_recycler.setAdapter(adapter);
    }

    private void setupNetworkView() {
        boolean isNetworkAvailable = App.getInstance().getNetworkMonitor().isConnected();
        try {
            if (isNetworkAvailable) {
                relative_network.setVisibility(View.GONE);
                circularProgressView.smoothToShow();
                setupAdapter();
            } else {
                relative_network.setVisibility(View.VISIBLE);
                circularProgressView.smoothToHide();
            }
        } catch (Exception e) {
        }

        // The retry listener is set even when the first attempt went ahead; taps while offline
        // leave the network view as it is.
        relative_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().getNetworkMonitor().isConnected()) {
                    relative_network.setVisibility(View.GONE);
                    circularProgressView.smoothToShow();
                    setupAdapter();
                }
            }
        });
    }

    private void setupSwipeRefresh() {
        // The pull starts disabled, so no further page can be asked for before onListLoaded or
        // onRequestFailed enables it.
        swipeRefreshLayoutBottom.setEnabled(false);
        swipeRefreshLayoutBottom.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.holo_blue_dark, R.color.colorAccent, R.color.green);
        swipeRefreshLayoutBottom.setOnRefreshListener(new SwipeRefreshLayoutBottom.OnBottomRefreshListener() {
            @Override
            public void onRefresh() {
                if (App.getInstance().getNetworkMonitor().isConnected()) {
                    if (!isLoading) {
                        // The adapter built here receives the page number at the time of the pull,
                        // for example 2 after the first onPageLoaded, and is not set on the
                        // recycler.
                        new TransactionListAdapter(TransactionListFragment.this, pageIndex);
                        isLoading = true;
                    }
                } else {
                    // An offline pull only stops the indicator; isLoading and pageIndex stay
                    // unchanged.
                    swipeRefreshLayoutBottom.setRefreshing(false);
                }
            }
        });
    }

    public DrawerActivity getDrawerActivity() {
        return drawerActivity != null ? drawerActivity : (DrawerActivity) getContext();
    }

    public void onRequestFailed() {
        isLoading = false;
        try {
            // Runs only while getDrawerActivity() is non-null and isAdded() holds. Nulls from unbound
            // views are absorbed by the catch.
            if (getDrawerActivity() != null && isAdded()) {
                // Only a failure on the first page shows the network view; on later pages the rows
                // already listed stay. Example: a failure while pageIndex is 3 only stops the
                // spinner and the pull indicator.
                if (pageIndex == 1) {
                    relative_network.setVisibility(View.VISIBLE);
                }
                circularProgressView.smoothToHide();
                swipeRefreshLayoutBottom.setRefreshing(false);
                // The pull is enabled again so the same page can be retried, since pageIndex was
                // not advanced.
                swipeRefreshLayoutBottom.setEnabled(true);

            }
        } catch (Exception ignored) {
        }
    }

    public void onPageLoaded() {

        try {
            if (getDrawerActivity() != null && isAdded()) {
                // pageIndex is 1 only for the first page after setupRecycler, so the spacing
                // decoration is added once per recycler.
                if (pageIndex == 1) {
                    int padding = getResources().getDimensionPixelSize(R.dimen.padding_circlepagerindicator);
                    transactiont_recycler.addItemDecoration(new SpaceItemDecoration(padding));
                }
                // Advancing only here means a failed page is requested again with the same number.
                pageIndex++;
                isLoading = false;
            }
        } catch (Exception ignored) {
        }
    }

    public void onLoadComplete() {
        try {
            if (getDrawerActivity() != null && isAdded()) {
                circularProgressView.smoothToHide();
                // Disabling the pull here ends paging; onListLoaded does the opposite and keeps it
                // open.
                swipeRefreshLayoutBottom.setEnabled(false);
                swipeRefreshLayoutBottom.setRefreshing(false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only makes the empty label visible; nothing in this class hides it again.
     */
    public void showEmptyState() {
        transactions_empty.setVisibility(View.VISIBLE);
    }

    public void onListLoaded() {
        try {
            if (getDrawerActivity() != null && isAdded()) {
                circularProgressView.smoothToHide();
                swipeRefreshLayoutBottom.setEnabled(true);
                swipeRefreshLayoutBottom.setRefreshing(false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) unbinder.unbind();
    }

    private Unbinder unbinder;

    /**
     * Gives each item a 10dp offset on top, left and right, converted through dpToPx, and leaves
     * the bottom at zero.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public SpaceItemDecoration(int spaceInPixels) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = dpToPx(10);
            outRect.right = dpToPx(10);
            outRect.left = dpToPx(10);
        }
    }

    /**
     * Multiplies by the display density and truncates the fraction: 10dp is 20px at density 2.0
     * and 26px at 2.625, where 26.25 is cut down.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Posts the same three named messages through App on every resume; any exception is
            // ignored.
            App.getInstance().postMessage("get_Around_taxies");
            App.getInstance().postMessage("costreq");
            App.getInstance().postMessage("centermarkeraddress");
        } catch (Exception e) {
        }

    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // Pops the top back-stack entry at once when there is one; with an empty back stack
        // nothing happens.
        try {
            if (getDrawerActivity().getSupportFragmentManager().getBackStackEntryCount() != 0)
                getDrawerActivity().getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first, since every setup step below reads bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        setupRecycler();
        setupBackButton();
        setupSwipeRefresh();
        // Runs after setupSwipeRefresh, so the pull is already disabled when the first adapter is
        // created.
        setupNetworkView();
        ab_main_title.setText(UiHelper.getCachedString(R.string.turnover));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException when the host is not a DrawerActivity.
        this.drawerActivity = (DrawerActivity) activity;
        // The component gets a module wrapping this fragment and the app component, then injects;
        // this happens before onCreateView in the lifecycle.
        TransactionListComponent.Builder builder = TransactionListComponent.builder();
        builder.transactionListFragmentModule(new TransactionListFragmentModule(this));
        builder.appComponent(App.getApp(activity).appComponent);
        builder.build().inject(this);
    }

    public TransactionListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for binding in onActivityCreated and for the findViewById in setupRecycler.
        rootView = inflater.inflate(R.layout.transaction_list_layout, container, false);
        return rootView;
    }

    private View rootView;
}
