/*
 * Hosts the travel lists in a non-swipeable tab pager. In scheduled mode, it shows
 * TravelListFragment and ScheduledTravelListFragment as two tabs with BottomMessageView tab views
 * whose status flips on page changes. Otherwise, it shows a single TravelListFragment page and
 * hides the tab bar. onAttach stores the activity, onCreateView inflates rootView, and
 * onActivityCreated finds the views, reads the mode, registers with ViewRegistry and builds the
 * tabs. onDestroy removes the registration.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapters.TabsPagerAdapter;
import app.repo.ViewRegistry;
import app.widget.BottomMessageView;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.NonSwipeableViewPager;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.qteam.easytaxi.passenger.R;

public class ParentTravelListFragment extends SlideFragment implements ViewRegistry.MenuListener{

    /**
     * Set in onCreateView and read in onActivityCreated.
     */
    private View rootView;
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    /**
     * Created only in scheduled mode. updateTabSelection dereferences both, so it needs that mode.
     */
    private BottomMessageView reservedTabAdapter,reserveHistoryTabAdapter;
    private TabsPagerAdapter tabAdapter;
    private DrawerActivity drawerActivity;
    /**
     * Resolved when the fragment is constructed: index 0 is the reserved label and index 1 is the
     * reserve-history label.
     */
    private String[] tabTitles = {UiHelper.getCachedString(R.string.reserved),UiHelper.getCachedString(R.string.reserveHistory)};
    /**
     * Read from the profile in onActivityCreated before setupTabs branches on it.
     */
    private boolean isScheduledMode;
    private AppCompatImageView backButton;


    public DrawerActivity getDrawerActivity() {
        // Falls back to the context cast to DrawerActivity, which throws if the context is some
        // other type. It returns null when both are null.
        return drawerActivity == null ? (DrawerActivity) getContext() : drawerActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabLayout = rootView.findViewById(R.id.parent_fragment_tabLayout);
        viewPager = rootView.findViewById(R.id.parent_fragment_viewPager);
        backButton = rootView.findViewById(R.id.parent_fragment_back_btn);
        // Must be set before setupTabs runs below.
        isScheduledMode = App.getProfile().isScheduledTravelEnabled();

        // Cleared in onDestroy, so the singleton stops referencing this fragment after that.
        ViewRegistry.getInstance().setRefreshListener(this);

        setupTabs();

        backButton.setOnClickListener(view -> {
            // Uses the activity's defaultBackPressed rather than onBackPressed.
            getDrawerActivity().defaultBackPressed();
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupTabs() {
        if (isScheduledMode) {
            // Setup tabs for ScheduledModeEnabled
            tabAdapter = new TabsPagerAdapter(getChildFragmentManager());
            // Page 0 is TravelListFragment, titled reserve history, and page 1 is
            // ScheduledTravelListFragment, titled reserved. Pages are kept in the child fragment
            // manager.
            tabAdapter.addFragment(new TravelListFragment(), UiHelper.getCachedString(R.string.reserveHistory), getFragmentManager());
            tabAdapter.addFragment(new ScheduledTravelListFragment(), UiHelper.getCachedString(R.string.reserved), getFragmentManager());
            viewPager.setAdapter(tabAdapter);
            // Creates the tabs from the adapter, so getTabAt(0) and getTabAt(1) are non-null only
            // after this call.
            tabLayout.setupWithViewPager(viewPager);

            // Initialize custom views for ScheduledModeEnabled
            BottomMessageView reservedMessageView = new BottomMessageView(getDrawerActivity());
            reservedMessageView.buildLayout(new Object[0]);
            reservedTabAdapter = reservedMessageView;

            BottomMessageView reservedHistoryMessageView = new BottomMessageView(getDrawerActivity());
            reservedHistoryMessageView.buildLayout(new Object[0]);
            reserveHistoryTabAdapter = reservedHistoryMessageView;

            // Tab 0 holds reservedTabAdapter. updateTabSelection(0) gives it tabTitles[1], the
            // reserve-history label, which matches page 0's title.
            tabLayout.getTabAt(0).setCustomView(reservedTabAdapter);
            tabLayout.getTabAt(1).setCustomView(reserveHistoryTabAdapter);
            updateTabSelection(0); // Check the first tab initially
            viewPager.setCurrentItem(0); // Set the initial tab to the first (index 0)
            // With two fixed tabs and fill gravity, each tab takes half the width.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            // Setup tabs for ScheduledModeDisabled
            tabAdapter = new TabsPagerAdapter(getChildFragmentManager());
            tabAdapter.addFragment(new TravelListFragment(), UiHelper.getCachedString(R.string.reserveHistory), getFragmentManager());
            viewPager.setAdapter(tabAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // Inflated with a null parent, so the layout's root parameters are ignored. The tab
            // bar is hidden on the next line anyway.
            tabLayout.getTabAt(0).setCustomView(getLayoutInflater().inflate(R.layout.tab_item_selected, null)); // Select the first tab with checked design
            // Hide the TabLayout
            tabLayout.setVisibility(View.GONE);
        }

        // Set up the ViewPager page change listener in both cases
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Both branches set white backgrounds; only the active flags differ. For example, position 1
     * marks reserveHistoryTabAdapter active with tabTitles[0], the reserved label, which matches
     * page 1's title.
     */
    private void updateTabSelection(int position) {
        // Update tab selection based on the position
        if (position == 0) {
            tabLayout.getTabAt(0).view.setBackgroundColor(getResources().getColor(R.color.white));
            tabLayout.getTabAt(1).view.setBackgroundColor(getResources().getColor(R.color.white));
            reservedTabAdapter.setStatus(true,tabTitles[1]); // Update ReservedTabAdapter
            reserveHistoryTabAdapter.setStatus(false, tabTitles[0]); // Update ReserveHistoryTabAdapter
        } else {
            tabLayout.getTabAt(0).view.setBackgroundColor(getResources().getColor(R.color.white));
            tabLayout.getTabAt(1).view.setBackgroundColor(getResources().getColor(R.color.white));
            reservedTabAdapter.setStatus(false, tabTitles[1]); // Update ReservedTabAdapter
            reserveHistoryTabAdapter.setStatus(true, tabTitles[0]); // Update ReserveHistoryTabAdapter
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ViewRegistry.getInstance().setRefreshListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from these posts is ignored, so onResume always completes.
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

    @Override
    public void onMenuClosed() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        rootView = inflater.inflate(R.layout.fragment_parent_travel_list, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a DrawerActivity.
        drawerActivity = (DrawerActivity) activity;
    }


}
