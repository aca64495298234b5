/*
 * Shows a place search screen. Text typed into the autocomplete box, or set from a speech result,
 * is sent to searchPresenter with the search position. Results come back through showItems, and
 * errors through showError. When the box is empty and searchMode is 0, a list of favorite places
 * replaces the results list. The constructor stores the mode, position and favorites and injects
 * the presenter. inflateView binds the views, and registerEventBus then sets up the box, the lists
 * and the buttons, while showLoading swaps the spinner and the search icon around each request.
 */
package ir.lorrilix.passenger.Controllers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;

import app.adapters.FavoriteAdapter;
import app.di.component.SearchComponent;
import app.di.module.ApiModule;
import app.model.FavoritePlace;
import app.repo.JsonListView;
import app.repo.MapMarkerView;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.lorrilix.passenger.utils.LocationAdapter;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class SearchController extends BaseFragment implements JsonListView {


    @Inject
    public MapMarkerView searchPresenter;
    @BindView(R.id.searchReorderListRL)
    RelativeLayout favAddressParent;

    @BindView(R.id.searchIfAddAddressIsEmptyRL)
    RecyclerView favRecyclerView;

    @BindView(R.id.search_autocomplete_listview)
    ListView search_autocomplete_listview;

    @BindView(R.id.search_autocomplete_box)
    AutoCompleteTextView search_autocomplete_box;

    @BindView(R.id.address_search_back_btn)
    AppCompatImageView search_autocomplete_back_btn;

    @BindView(R.id.search_layout_voice_btn)
    AppCompatImageView search_autocomplete_voice_search;

    @BindView(R.id.search_layout_loading)
    RadialProgressView search_autocomplete_loading;

    @BindView(R.id.search_image_view)
    AppCompatImageView searchImageView;

    @BindView(R.id.search_actionbar_txt)
    BoldTextView search_layout_actionbar_txt;

    /**
     * Shown only when searchMode is 0 and the list has entries; a null or empty list hides the
     * favorites.
     */
    ArrayList<FavoritePlace> favoriteAddresses = null;
    private LocationAdapter searchAdapter;
    private FavoriteAdapter favAdapter;
    /**
     * 0 picks the origin title and allows favorites; any other value picks the destination title.
     */
    private int searchMode;
    /**
     * Position sent with every query to searchPresenter.showMarker.
     */
    private double searchLat;
    private double searchLng;
    private View rootView;
    private Unbinder unbinder;

    public SearchController() {

    }

    public SearchController(MainActivity mainActivity, int searchMode, double
            latitude, double longitude, ArrayList<FavoritePlace> favoriteAddresses) {

        this.mainActivity = mainActivity;
        this.searchMode = searchMode;

        this.searchLat = latitude;
        this.searchLng = longitude;

        this.favoriteAddresses = favoriteAddresses;
        SearchComponent.Builder builder = SearchComponent.builder();
        builder.module(new ApiModule(this));
        builder.appComponent(App.getApp(getMainActivity()).appComponent);
        builder.build().inject(this);
    }

    @Override
    protected void unregisterEventBus(View view) {
        super.unregisterEventBus(view);
        // Hides the keyboard whenever the controller stops listening for events.
        hideKeyboard();
    }

    private void hideKeyboard() {
        // The keyboard is closed through the window token of the focused view, so nothing is done
        // when no view has focus.
        if (getMainActivity().getCurrentFocus() != null) {
            UiUtils.hideKeyboard(getMainActivity(), getMainActivity().getCurrentFocus().getWindowToken());
        }
    }

    private void setupSearchBox() {
        if (rootView != null) {
            search_layout_actionbar_txt.setText(UiHelper.getCachedString
                    ((searchMode == 0) ? R.string.serchOrigin : R.string.serchDestination));

            search_autocomplete_box.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.textNormalColor));
            search_autocomplete_box.setHintTextColor(ContextCompat.getColor(getMainActivity(), R.color
                    .textLightColor));
            search_autocomplete_box.setDropDownBackgroundDrawable(null);
            // A threshold of 1 lets the dropdown react from the first character.
            search_autocomplete_box.setThreshold(1);
            search_autocomplete_box.setClickable(true);

            search_autocomplete_box.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change to non-blank text starts a request. Blank text such as "  "
                    // clears the markers and the results list and stops the spinner.
                    showLoading(true);
                    if (!s.toString().trim().equals("")) {
                        searchPresenter.showMarker(s.toString(), searchLat, searchLng);
                    } else {
                        searchPresenter.clearMarkers();
                        search_autocomplete_listview.setAdapter(null);
                        showLoading(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike onTextChanged, this checks the untrimmed text, so "  " shows the
                    // empty results list rather than the favorites.
                    if (search_autocomplete_box.getText().toString().equals("")) {
                        if (favoriteAddresses != null && favoriteAddresses.size() > 0
                                && searchMode == 0) {
                            favAddressParent.setVisibility(View.VISIBLE);
                            search_autocomplete_listview.setVisibility(View.GONE);
                        } else {
                            favAddressParent.setVisibility(View.GONE);
                            search_autocomplete_listview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        favAddressParent.setVisibility(View.GONE);
                        search_autocomplete_listview.setVisibility(View.VISIBLE);

                    }
                }

            });

            search_autocomplete_box.setOnEditorActionListener((v, actionId, event) -> {
                // The keyboard search action sends the current text untrimmed and posts an
                // auto_complete_search message first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoading(true);
                    App.getInstance().postMessage("auto_complete_search");
                    searchPresenter.showMarker(search_autocomplete_box.getText().toString(),
                            searchLat, searchLng);
                    return true;
                }
                return false;
            });

        }
    }

    private void setupFavorites() {
        // The results adapter starts empty; showItems replaces it with a new one for each
        // response.
        searchAdapter = new LocationAdapter(getMainActivity(),
                R.layout.search_row, new ArrayList<>());
        search_autocomplete_listview.setAdapter(searchAdapter);

        if (favoriteAddresses != null
                && favoriteAddresses.size() > 0 && searchMode == 0) {

            // Favorites need both bound views. Their adapter is built over the same list passed to
            // the constructor.
            if (favAddressParent != null && favRecyclerView != null) {
                favAddressParent.setVisibility(View.VISIBLE);


                LinearLayoutManager llm = new LinearLayoutManager(getMainActivity(),
                        LinearLayoutManager.VERTICAL, false);

                favRecyclerView.setLayoutManager(llm);

                favAdapter = new FavoriteAdapter(getMainActivity(), favoriteAddresses);
                favRecyclerView.setAdapter(favAdapter);
                favAdapter.notifyDataSetChanged();
            }

        }

    }

    private void setupButtons() {

        // The speech helper gets request code 100. onUiEvents fills the box from a
        // google_speech_result event.
        search_autocomplete_voice_search.setOnClickListener(view -> UiHelper.startSpeechRecognition
                (getMainActivity(), 100));

        search_autocomplete_back_btn.setOnClickListener(view -> {
            hideKeyboard();
            mainActivity.onBackPressed();
        });

    }

    private void showLoading(boolean downLoading) {
        // The null checks and catch blocks let this run after the views are unbound without
        // throwing.
        try {

            if (downLoading) {

                if (search_autocomplete_loading != null)
                    search_autocomplete_loading.setVisibility(View.VISIBLE);
                if (searchImageView != null) searchImageView.setVisibility(View.GONE);
            } else {
                if (search_autocomplete_loading != null) {
                    try {
                        search_autocomplete_loading.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
                if (search_autocomplete_box != null) {
                    if (!search_autocomplete_box.getText().toString().equalsIgnoreCase(""))
                        searchImageView.setVisibility(View.VISIBLE);
                    else searchImageView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is given onRefresh and then dropped, so no further searches go out through
        // this controller.
        if (searchPresenter != null) {
            searchPresenter.onRefresh();
        }
        searchPresenter = null;
        // unbinder comes from inflateView, and unbinding a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    protected void registerEventBus(View view) {
        super.registerEventBus(view);
        setupSearchBox();
        setupFavorites();
        setupButtons();
    }

    @Override
    public void onUiEvents(UiEvent event) {
        super.onUiEvents(event);
        switch (event.tag) {
            case "google_speech_result":
                // Setting the text fires the TextWatcher, which starts a search for the recognized
                // phrase.
                search_autocomplete_box.setText(event.stringValue);
                break;
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.controller_search_address,
                container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        if (changeType == ControllerChangeType.PUSH_ENTER) {

        }
    }

    @Override
    public void showError(String error) {
        UiUtils.showLongToast(error);
        showLoading(false);
    }

    @Override
    public void showItems(JsonArray locationResponse) {
        // responses must have at least one entry for each element of locationResponse, because the
        // loop indexes it up to the array's size.
        ArrayList<FavoritePlace> responses = GsonHelper.parseRecordList(locationResponse.toString());
        ArrayList<ir.lorrilix.passenger.utils.FavoritePlace> arrayList = new ArrayList<>();
        for (int i = 0; i < locationResponse.size(); i++) {
            ir.lorrilix.passenger.utils.FavoritePlace place = null;
            FavoritePlace response = responses.get(i);
            // Only JsonParseException is caught. A location element that is not a Double still throws
            // ClassCastException.
            try {
                // The second location element is passed before the first.
                place = new ir.lorrilix.passenger.utils.FavoritePlace(response.getPlaceName(),
                        (Double) response.getLocation().get(1), (Double) response.getLocation().get(0),
                        response.getId(), response.getFavPlaceName());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            arrayList.add(place);
        }
        // Each response gets a fresh adapter, which replaces the previous results.
        searchAdapter = new LocationAdapter(getMainActivity(),
                R.layout.search_row, arrayList);
        search_autocomplete_listview.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        showLoading(false);
    }
}
