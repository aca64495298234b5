/*
 * Full-screen dialog where the user picks a service-area city from a searchable list, then hands
 * it to EditInfoFragment. The constructor injects the presenter, preferences and resources.
 * onCreate binds the views, shows loading and asks the presenter through hideTravel. CityView
 * callbacks drive the rest: showCities fills or refreshes the list, showCity passes the chosen
 * area on and dismisses, and showTitle shows a message and ends loading. Typing filters the
 * current list, and the select button sends the adapter's selected item to presenter.showTravel.
 */
package ir.lorrilix.passenger.Controllers;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.AddressAdapter;
import app.di.component.ControllerComponent;
import app.di.module.ConfigModule;
import app.model.ServiceArea;
import app.preferences.AppPreferences;
import app.repo.CityView;
import app.repo.TravelDetailView;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.EditInfoFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class SelectCityDialog extends Dialog implements CityView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Full list from the last showCities. filteredCities holds the current search matches and is
     * cleared before each filter.
     */
    private ArrayList<ServiceArea> cities = new ArrayList<>();
    private ArrayList<ServiceArea> filteredCities = new ArrayList<>();

    SwipeRefreshLayout swipeRefresh;
    AppCompatImageView backButton;
    RecyclerView cityList;
    BoldTextView selectButton;
    AutoCompleteTextView searchInput;
    RadialProgressView loadingView;
    AppCompatImageView voiceSearchButton;

    TravelDetailView presenter;
    AppPreferences preferences;
    Resources resources;
    private DrawerActivity activity;
    private AddressAdapter cityAdapter;
    private EditInfoFragment editInfoFragment;

    /**
     * Builds a ControllerComponent with this dialog as the ConfigModule argument and the
     * application component, then injects the dialog.
     */
    public SelectCityDialog(@NonNull Context context, EditInfoFragment fragment, DrawerActivity activity) {
        super(context);
        this.activity = activity;
        this.editInfoFragment = fragment;
        ControllerComponent.Builder componentBuilder = ControllerComponent.builder();
        componentBuilder.configModule(new ConfigModule(this));
        componentBuilder.appComponent(App.getApp(activity).appComponent);
        componentBuilder.build().inject(this);
    }


    /**
     * The refresh spinner is shown and swiping is disabled, so a second pull cannot start while
     * loading. hideLoading reverses both.
     */
    private void showLoading() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setEnabled(false);
        }
    }

    private void hideLoading() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }
    }

    /**
     * Shows the message as a long toast and stops both loading indicators.
     */
    @Override
    public void showTitle(String title) {
        UiUtils.showLongToast(title);
        hideLoading();
        setLoadingVisible(false);
    }

    /**
     * setContentView must come before bindViews, and bindViews before showLoading and
     * bindClickListeners, which use the views it finds. Loading stays visible until a CityView
     * callback hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.controller_select_city);
        // The window fills the screen and has no background drawable.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(null);
        bindViews();
        showLoading();
        bindClickListeners();
        presenter.hideTravel();
    }

    /**
     * Besides registering the listener, this calls presenter.onRefresh once, hides the keyboard
     * and drops the presenter. After that, pulling to refresh does nothing.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        if (presenter != null)
            presenter.onRefresh();
        hideKeyboard();
        presenter = null;
    }

    /**
     * Converts dp using the injected resources' density and truncates the result: 5 dp at density
     * 1.5 is 7.5, which gives 7 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Runs only while no adapter exists, so the item decoration is added once.
     */
    private void setupRecyclerView(ArrayList<ServiceArea> cities) {
        cityList.setLayoutManager(new LinearLayoutManager(activity));
        cityList.setHasFixedSize(true);
        cityList.addItemDecoration(new CityItemDecoration());
        cityAdapter = new AddressAdapter(activity, R.layout.search_row, cities);
        cityList.setAdapter(cityAdapter);
    }

    private void bindClickListeners() {
        // Speech recognition is started on the activity with request code 100.
        voiceSearchButton.setOnClickListener(view -> UiHelper.startSpeechRecognition(activity, 100));
        backButton.setOnClickListener(view -> dismiss());
        // Needs both an adapter and a selected item. With an item, it goes to presenter.showTravel
        // and loading resumes. With no item, a toast asks for a city. Before the list has loaded,
        // the tap does nothing.
        selectButton.setOnClickListener(view -> {
            if (cityAdapter != null) {
                if (cityAdapter.getSelectedItem() != null) {
                    presenter.showTravel(cityAdapter.getSelectedItem());
                    showLoading();
                } else
                    UiUtils.showShortToast(UiHelper.getCachedString(R.string.selectCity));
            }
        });
    }

    private void bindViews() {
        swipeRefresh = findViewById(R.id.csc_swipe_refresh);
        backButton = findViewById(R.id.csc_back_btn);
        cityList = findViewById(R.id.csc_city_list);
        selectButton = findViewById(R.id.csc_select_btn);
        searchInput = findViewById(R.id.search_autocomplete);
        loadingView = findViewById(R.id.search_autocomplete_loading);
        voiceSearchButton = findViewById(R.id.search_autocomplete_voice_search);
        swipeRefresh.setOnRefreshListener(this);
        // Without a stored city the dialog cannot be left through the back button
        if (TextUtils.isEmpty(preferences.getCityId())) {
            backButton.setVisibility(View.GONE);
        }
        searchInput.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.textNormalColor));
        searchInput.setHintTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.textLightColor));
        searchInput.setDropDownBackgroundDrawable(null);
        // A threshold of 1 lets suggestions appear after a single character.
        searchInput.setThreshold(1);
        searchInput.setClickable(true);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing is ignored until the adapter exists. Non-empty text filters the list, and
                // empty text restores the full list.
                if (cityAdapter != null)
                    if (!TextUtils.isEmpty(charSequence.toString())) {
                        filterCities(charSequence.toString());
                    } else {
                        filteredCities.clear();
                        cityAdapter.setItems(cities);
                    }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * Case-sensitive substring match on city names, rebuilt on each keystroke: "ab" matches a name
     * containing "ab" but not one spelled only with "AB". The adapter is then switched to the
     * filtered list.
     */
    private void filterCities(String searchText) {
        if (filteredCities != null) {
            filteredCities.clear();
        }
        for (ServiceArea city : cities)
            if (city.getName().contains(searchText))
                filteredCities.add(city);
        cityAdapter.setItems(filteredCities);

    }

    /**
     * The keyboard is hidden only when the activity has a focused view to take the window token
     * from.
     */
    private void hideKeyboard() {
        if (activity.getCurrentFocus() != null) {
            UiUtils.hideKeyboard(activity, activity.getCurrentFocus().getWindowToken());
        }
    }

    /**
     * Stores the new list so later searches filter it, then either creates the adapter or hands
     * the list to it, and stops both loading indicators.
     */
    @Override
    public void showCities(ArrayList<ServiceArea> cities) {
        this.cities = cities;
        if (cityAdapter == null) {
            setupRecyclerView(cities);
        } else {
            cityAdapter.setItems(cities);
        }
        setLoadingVisible(false);
        hideLoading();
    }

    @Override
    public void showCity(ServiceArea city) {
        hideLoading();
        hideKeyboard();
        editInfoFragment.applyUserInfo(city);
        this.dismiss();
    }

    /**
     * Pulling to refresh repeats the initial hideTravel request until the presenter is dropped on
     * dismiss.
     */
    @Override
    public void onRefresh() {
        if (presenter != null)
            presenter.hideTravel();

    }

    /**
     * Shows or hides loadingView. A null view is skipped and exceptions are ignored.
     */
    private void setLoadingVisible(boolean loading) {
        try {
            if (loading) {
                if (loadingView != null)
                    loadingView.setVisibility(View.VISIBLE);
            } else {
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Inner class so it can use the dialog's dpToPx. Each row gets 5 dp above and below, so
     * neighbouring rows sit 10 dp apart.
     */
    public class CityItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.top = dpToPx(5);
            outRect.bottom = dpToPx(5);
        }
    }
}
