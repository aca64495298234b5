/*
 * Shows a paged list of travels with pull-to-refresh, load-more, a network-error panel and an
 * empty-list message. onAttach keeps the DrawerActivity and runs injection, onCreateView inflates
 * the layout, and onActivityCreated binds the views and sets up the network checker and refresh
 * layout. When the slide animation ends, checkNetworkAndLoad installs a TravelListAdapter that is
 * given this fragment. Refresh resets page to 1 with a fresh adapter, load-more asks the current
 * adapter for the next page, and onDestroyView unbinds the views and leaves ViewRegistry.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import app.adapters.TravelListAdapter;
import app.api.ApiService;
import app.di.component.TravelListComponent;
import app.di.module.TravelListFragmentModule;
import app.preferences.AppPreferences;
import app.repo.ViewRegistry;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.NetworkChecker;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.SmartRefreshLayout;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.api.RefreshController;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.listener.OnLoadMoreCallback;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.listener.OnRefreshCallback;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.qteam.easytaxi.passenger.R;

/**
 * Registers itself with ViewRegistry as the scheduled listener, which lets onCancel reach the
 * current adapter.
 */
public class TravelListFragment extends SlideFragment implements ViewRegistry.CancelListener {

    @Inject
    public Picasso picasso;
    @Inject
    public AppPreferences travelRepository;
    @BindView(R.id.tl_listView)
    ListView listview;
    @BindView(R.id.relative_network)
    LinearLayout relative_network;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.travels_empty)
    RelativeLayout empty_list_message;
    @BindView(R.id.tl_loding)
    AVLoadingIndicatorView progressDialog;
    @BindView(R.id.travels_empty1)
    BoldTextView no_travel_txt;
    /**
     * Set in onAttach; getDrawerActivity falls back to getActivity() while this is still null.
     */
    private DrawerActivity drawerActivity;
    @Inject
    public ApiService appSettings;
    private View listRootView;
    private NetworkChecker networkChecker;
    private Unbinder unbinder;
    /**
     * Number of the last page requested. Load-more increments it before asking, so after a reset
     * to 1 the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * True until the first stop call hides the loading indicator; a refresh sets it again so the
     * next stop call hides the indicator again.
     */
    private boolean firstLoad = true;

    /**
     * Ends both the refresh and the load-more state, calling each finish method once without an
     * argument and once with false. The empty catch swallows failures such as the
     * NullPointerException raised once onDestroyView has unbound and nulled the views.
     */
    public void stopLoading(){
        try {

            if(firstLoad) {

                progressDialog.smoothToHide();


                firstLoad = false;
            }

            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            refresh_layout.finishLoadMore(false);
            refresh_layout.finishRefresh(false);
        }catch (Exception e){

        }
    }

    /**
     * Returns the activity kept by onAttach, or else casts getActivity(). That cast throws if the
     * host is not a DrawerActivity, and getActivity() is null while the fragment is detached.
     */
    public DrawerActivity getDrawerActivity() {
        if (drawerActivity == null) {
            return (DrawerActivity) getActivity();
        } else
            return drawerActivity;
    }

    public void showNetworkError(){
        try {
            relative_network.setVisibility(View.VISIBLE);
            progressDialog.smoothToHide();
        }catch (Exception e){

        }
    }

    /**
     * Starts no refresh: it only ends load-more and marks that no more data remains.
     */
    public void autoRefresh(){
        try {

            refresh_layout.finishLoadMoreWithNoMoreData();
        }catch (Exception e){

        }
    }

    /**
     * Like stopLoading, but it then clears the no-more-data flag with setNoMoreData(false), so
     * load-more is offered again.
     */
    public void stopLoadingNoMore(){
        try {

            if(firstLoad) {

                progressDialog.smoothToHide();


                firstLoad = false;
            }

            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            refresh_layout.setNoMoreData(false);
        }catch (Exception e){

        }
    }

    private void initNetworkChecker() {
        networkChecker = new NetworkChecker(getDrawerActivity());
    }

    /**
     * Each call installs a new TravelListAdapter and drops the previous one together with the
     * pages it held; the adapter gets the activity, Picasso, this fragment, the ListView and the
     * value 1.
     */
    private void setListAdapter() {
        listview.setAdapter(new TravelListAdapter(getDrawerActivity(),picasso,this, listview, 1));

    }

    /**
     * When connected it hides the error panel, shows the indicator and installs the adapter;
     * otherwise it shows the panel. In both cases the panel gets a click listener that retries the
     * connected path, replacing any listener set by an earlier call.
     */
    private void checkNetworkAndLoad() {
        boolean result = networkChecker.isNetworkConnected();
        try {
            if (result) {
                relative_network.setVisibility(View.GONE);
                progressDialog.smoothToShow();
                setListAdapter();
            } else {
                relative_network.setVisibility(View.VISIBLE);
                progressDialog.smoothToHide();            }
        }catch (Exception e){}
        relative_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkChecker.isNetworkConnected()) {
                    relative_network.setVisibility(View.GONE);
                    progressDialog.smoothToShow();
                    setListAdapter();
                }
            }
        });
    }

    /**
     * Header and footer both use secondaryColor with a white accent. When offline, both callbacks
     * only end the refresh and load-more spinners so the gesture does not hang.
     */
    private void initRefreshLayout() {
        ir.lorrilix.passenger.utils.RefreshLayoutCustom.header.ColoredHeader header = new ir.lorrilix.passenger.utils.RefreshLayoutCustom.header.ColoredHeader(getDrawerActivity());
        header.setPrimaryColor(getDrawerActivity().getResources().getColor(R.color.secondaryColor));
        header.setAccentColor(getDrawerActivity().getResources().getColor(android.R.color.white));
        refresh_layout.setRefreshHeader(header);
        ir.lorrilix.passenger.utils.RefreshLayoutCustom.footer.ColoredFooter footer = new ir.lorrilix.passenger.utils.RefreshLayoutCustom.footer.ColoredFooter(getDrawerActivity());
        footer.setPrimaryColor(getDrawerActivity().getResources().getColor(R.color.secondaryColor));
        footer.setAccentColor(getDrawerActivity().getResources().getColor(android.R.color.white));
        refresh_layout.setRefreshFooter(footer);
        refresh_layout.setOnRefreshListener(new OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshController refreshLayout) {
                try {
                    // Set before the network check so the next stop call hides the loading
                    // indicator again.
                    firstLoad = true;
                    setEmptyMessageVisible(false);
                    if (networkChecker.isNetworkConnected()) {
                        // Resetting page together with the new adapter makes the next load-more
                        // ask for page 2.
                        page = 1;
                        relative_network.setVisibility(View.GONE);
                        listview.setAdapter(new TravelListAdapter(getDrawerActivity(),picasso,TravelListFragment.this, listview, 1));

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
                        // Nothing is requested until checkNetworkAndLoad or a refresh has
                        // installed an adapter.
                        if(listview.getAdapter() != null)
                            ((TravelListAdapter) listview.getAdapter()).loadPage(++page);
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
     * Runs when ViewRegistry reports a cancel; setting clickedPosition to -1 clears the click that
     * the adapter remembers.
     */
    @Override
    public void onCancel() {
        if (listview.getAdapter() != null)
            ((TravelListAdapter) listview.getAdapter()).clickedPosition = -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onActivityCreated never ran, hence the check; clearing the
        // ViewRegistry listener stops onCancel from reaching a fragment whose views are gone.
        if (unbinder != null) unbinder.unbind();
        ViewRegistry.getInstance().setScheduledListener(null);
    }

    @Override
    public void onAnimationEndCallback(boolean result) {

        if (result)
            checkNetworkAndLoad();
    }

    public void setEmptyMessageVisible(boolean result) {
        try {
            empty_list_message.setVisibility(result ? View.VISIBLE : View.GONE);
        }catch (Exception e){

        }
    }

    /**
     * Posts three message keys through App each time the fragment pauses; any failure is ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {

            App.getInstance().postMessage("get_Around_taxies");
            App.getInstance().postMessage("costreq");
            App.getInstance().postMessage("centermarkeraddress");
        }catch (Exception e){

        }
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs listRootView, so this must follow onCreateView, and every step below uses
        // the bound views.
        unbinder = ButterKnife.bind(this, listRootView);
        ViewRegistry.getInstance().setScheduledListener(this);
        // The cached no_travel_found string is formatted with the value of
        // UiHelper.getLanguageLocale() as its argument.
        no_travel_txt.setText(String.format(UiHelper.getCachedString(R.string.no_travel_found), UiHelper.getLanguageLocale()));
        initNetworkChecker();
        // Runs after initNetworkChecker because the refresh and load-more callbacks call
        // networkChecker.
        initRefreshLayout();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity is not a DrawerActivity.
        drawerActivity = (DrawerActivity) activity;
        // Injection fills picasso, travelRepository and appSettings. It has to finish before any of them
        // is used.
        TravelListComponent.Builder builder = TravelListComponent.builder();
        builder.travelListFragmentModule(new TravelListFragmentModule(this));
        builder.appComponent(App.getApp(activity).appComponent);
        app.di.component.TravelListInjector component = builder.build();
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the view is kept so onActivityCreated can bind
        // to it.
        listRootView = inflater.inflate(R.layout.travel_list_layout, container, false);

        return listRootView;
    }
}
