/*
 * Shows the user's messages as a paged list inside DrawerActivity, with pull-to-refresh and
 * load-more. The list data comes from MessageBoxAdapter, which receives this fragment and the list
 * view. The fragment keeps the load-more page counter and exposes public methods that end refresh
 * animations, show the network error or the empty-list view, and mark that no more data exists. It
 * registers itself as ViewRegistry's scheduled listener in onActivityCreated and removes itself in
 * onDestroyView; in between, onCancel resets the adapter's page. The network is checked before
 * each load, and a tap on the error panel retries once the device is online.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import app.adapters.MessageBoxAdapter;
import app.api.ApiService;
import app.di.component.MessageBoxComponent;
import app.di.module.MessageBoxModule;
import app.preferences.AppPreferences;
import app.repo.ViewRegistry;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.NetworkChecker;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.SmartRefreshLayout;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.api.RefreshController;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.footer.ColoredFooter;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.header.ColoredHeader;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.listener.OnLoadMoreCallback;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.listener.OnRefreshCallback;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.qteam.easytaxi.passenger.R;

/**
 * This class is used for showing Messages to the user
 */
public class MessageBoxFragment extends SlideFragment implements ViewRegistry.CancelListener {

    @BindView(R.id.message_root_view)
    FrameLayout message_root_view;

    @BindView(R.id.ab_main_back_btn)
    AppCompatImageView message_back_btn;

    @BindView(R.id.travels_empty)
    RelativeLayout empty_list_message;

    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;

    @BindView(R.id.tl_listView)
    ListView listview;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;

    @BindView(R.id.relative_network)
    LinearLayout relative_network;

    @BindView(R.id.tl_loding)
    AVLoadingIndicatorView progressDialog;

    /**
     * Not assigned in this class; passed to every MessageBoxAdapter that is created.
     */
    Picasso picasso;
    public AppPreferences preferences;
    public ApiService dataManager;
    private View rootView;
    // default value of pageNumber
    private int pageNumber = 1;
    /**
     * True until finishRefresh or finishLoading first hides the centered progress indicator;
     * pull-to-refresh sets it back to true.
     */
    private boolean firstLoad = true;
    private Unbinder unbinder;
    /**
     * Stored in onAttach; getDrawer falls back to getContext when it is null.
     */
    private DrawerActivity drawerActivity ;
    private NetworkChecker networkChecker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_message_box, container, false);
        return rootView;
    }

    /**
     * networkChecker must be created before checkNetworkAndLoad uses it, and views must be bound
     * before any of these calls touch them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        ViewRegistry.getInstance().setScheduledListener(this);
        setupBackButton();
        initNetworkChecker();
        checkNetworkAndLoad();
        setupRefreshLayout();
        ab_main_title.setText(UiHelper.getCachedString(R.string.messages));
    }

    /**
     * this method initializes the network checker
     */
    private void initNetworkChecker() {
        // Takes the drawer activity as its context.
        networkChecker = new NetworkChecker(getDrawer());
    }


    /**
     * This method setup back button action
     */
    private void setupBackButton() {
        // The back button does the same as the system back key of the drawer activity.
        message_back_btn.setOnClickListener((view) -> {
            getDrawer().onBackPressed();
        });
    }

    /**
     * The cast requires the host to be a DrawerActivity, otherwise a ClassCastException is thrown
     * here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        drawerActivity = (DrawerActivity) activity;
        MessageBoxComponent.Builder builder = MessageBoxComponent.builder();
        builder.messageBoxModule(new MessageBoxModule(this));
        builder.appComponent(App.getApp(activity).appComponent);
        builder.build().inject(this);
    }


    /**
     * this method attaches a new message adapter to the list
     */
    private void loadAdapter() {
        //Sets the adapter that provides the data and the views to represent the data in this widget.
        listview.setAdapter(new MessageBoxAdapter(getDrawer(), picasso, this, listview, 1));
    }


    /**
     * this method checks network error and shows/hides network errors according to its result
     */
    private void checkNetworkAndLoad() {
        // Checked once, outside the try block; offline shows the error panel and hides the
        // indicator.
        boolean isNetworkConnected = networkChecker.isNetworkConnected();

        try {
            if (isNetworkConnected) {

                relative_network.setVisibility(View.GONE);

                progressDialog.smoothToShow();

                loadAdapter();
            } else {
                relative_network.setVisibility(View.VISIBLE);
                progressDialog.smoothToHide();
            }
        } catch (Exception e) {
        }

        // The retry listener is set whether or not the first check succeeded; a tap while still
        // offline does nothing.
        relative_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkChecker.isNetworkConnected()) {

                    relative_network.setVisibility(View.GONE);

                    progressDialog.smoothToShow();

                    loadAdapter();

                }
            }
        });
    }

    /**
     * this method setup the refresh layout
     */
    private void setupRefreshLayout() {

        //Setup parts of refresh layout
        ColoredHeader h = new ColoredHeader(getDrawer());
        h.setPrimaryColor(getDrawer().getResources().getColor(R.color.secondaryColor));
        h.setAccentColor(getDrawer().getResources().getColor(R.color.white));
        refresh_layout.setRefreshHeader(h);

        ColoredFooter f = new ColoredFooter(getDrawer());
        f.setPrimaryColor(getDrawer().getResources().getColor(R.color.secondaryColor));
        f.setAccentColor(getDrawer().getResources().getColor(R.color.white));
        refresh_layout.setRefreshFooter(f);
        // Online, a refresh resets pageNumber to 1 and replaces the adapter, so the list starts
        // over; offline, both animations end at once.
        refresh_layout.setOnRefreshListener(new OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshController refreshLayout) {
                try {
                    firstLoad = true;
                    setEmptyListVisible(false);
                    if (networkChecker.isNetworkConnected()) {
                        pageNumber = 1;
                        relative_network.setVisibility(View.GONE);
                        listview.setAdapter(new MessageBoxAdapter(getDrawer(), picasso, MessageBoxFragment.this, listview, 1));
                    } else {
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadingMore();
                    }
                } catch (Exception e) {
                }

            }
        });

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreCallback() {
            @Override
            public void onLoadMore(RefreshController refreshLayout) {
                try {
                    if (networkChecker.isNetworkConnected()) {
                        if (listview.getAdapter() != null) {
                            // Pre-increment both stores and sends the next page: with pageNumber
                            // at 1 it becomes 2 and page 2 is requested.
                            int pageNum = ++pageNumber;
                            ((MessageBoxAdapter) listview.getAdapter()).loadPage(pageNum);
                        }
                    } else {
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadingMore();
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Hides the first-load progress view and finishes the refresh and load-more animations
     */
    public void finishRefresh() {
        // Unlike finishLoading, this also passes false to both finish calls and leaves the
        // no-more-data state unchanged.
        try {
            if (firstLoad) {
                progressDialog.smoothToHide();
                firstLoad = false;
            }

            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            refresh_layout.finishLoadMore(false);
            refresh_layout.finishRefresh(false);
        } catch (Exception e) {
        }

    }

    /**
     * Returns null only if onAttach has not run and the fragment has no context; a context that is
     * not a DrawerActivity makes the cast throw.
     */
    public DrawerActivity getDrawer() {
        return (DrawerActivity) (drawerActivity == null ? getContext() : drawerActivity);
    }

    /**
     * this method shows network errors
     */
    public void showNetworkError() {
        // Shows the retry panel and stops the indicator; the panel's click handler from
        // checkNetworkAndLoad performs the retry.
        try {
            relative_network.setVisibility(View.VISIBLE);
            progressDialog.smoothToHide();
        } catch (Exception e) {

        }

    }

    /**
     * Ends load-more in the no-more-data state; finishLoading clears that state again through
     * setNoMoreData(false).
     */
    public void hideLoadMore() {
        try {
            refresh_layout.finishLoadMoreWithNoMoreData();
        } catch (Exception e) {

        }
    }

    /**
     * Hides the first-load indicator only once per load cycle, then ends both animations and
     * allows load-more again.
     */
    public void finishLoading() {
        try {
            if (firstLoad) {
                progressDialog.smoothToHide();
                firstLoad = false;
            }
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            refresh_layout.setNoMoreData(false);
        } catch (Exception e) {
        }
    }

    /**
     * Reached through the ViewRegistry listener; requires listview to hold a MessageBoxAdapter,
     * which is set only after a load has started while online.
     */
    @Override
    public void onCancel() {
        // Reset the adapter's page counter to zero
        ((MessageBoxAdapter) listview.getAdapter()).page = 0;
    }


    /**
     * After unbinding, the registry listener is cleared so onCancel is no longer delivered to this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ViewRegistry.getInstance().setScheduledListener(null);
    }

    /**
     * True shows the empty-list view and false removes it from layout; errors are ignored.
     */
    public void setEmptyListVisible(boolean b) {
        try {
            empty_list_message.setVisibility(b ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Posts these three messages through the App instance, in this order, on every resume; any
     * exception is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {

            App.getInstance().postMessage("get_Around_taxies");

            App.getInstance().postMessage("costreq");

            App.getInstance().postMessage("centermarkeraddress");


        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }
}
