/*
 * Shows a list of service areas that the user can narrow by typing and pick from. It drives an
 * injected presenter and gets results back through the CityView callbacks. Views exist only after
 * inflateView has inflated and bound the layout. The first push-enter change then asks the
 * presenter through hideTravel, and later attaches and swipe refreshes do the same through
 * onRefresh. showCities stores the full list and creates or refills the adapter, and typed text
 * swaps the adapter's items for matches from that list. The select button passes the adapter's
 * selected item to presenter.showTravel; showCity then saves that place through MainActivity and
 * goes back.
 */
package ir.lorrilix.passenger.Controllers;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;

import app.adapters.AddressAdapter;
import app.di.component.SelectCityComponent;
import app.di.module.ConfigModule;
import app.model.ServiceArea;
import app.repo.TravelDetailView;
import app.repo.CityView;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class SelectCityController extends BaseFragment implements CityView, SwipeRefreshLayout.OnRefreshListener {
  @Inject
  TravelDetailView presenter;
  @Inject
  Resources resources;
  @BindView(R.id.csc_back_btn)
  AppCompatImageView cscBackBtn;
  @BindView(R.id.csc_select_btn)
  BoldTextView cscSelectBtn;
  @BindView(R.id.csc_city_list)
  RecyclerView listView;
  @BindView(R.id.search_autocomplete)
  AutoCompleteTextView search_autocomplete_box;
  @BindView(R.id.search_autocomplete_loading)
  RadialProgressView search_autocomplete_loading;
  @BindView(R.id.search_autocomplete_voice_search)
  AppCompatImageView search_autocomplete_voice_search;
  @BindView(R.id.csc_swipe_refresh)
  SwipeRefreshLayout mSwipeRefreshLayout;
  /**
   * Null until inflateView runs. setupViews and onChangeEnded test it so that they skip work
   * before the views are bound.
   */
  private View rootView;
  private Unbinder unbinder;
  /**
   * The last full list from showCities. It is the source for filtering and is shown again when the
   * search text is cleared.
   */
  private ArrayList<ServiceArea> cities = new ArrayList<>();
  /**
   * The matches for the current text. The same list object is cleared and refilled on each filter.
   */
  private ArrayList<ServiceArea> filteredCities = new ArrayList<>();
  private AddressAdapter adapter;
  /**
   * Tells the first attach apart from later ones so the load is not started twice on entry.
   */
  private boolean attachedBefore = false;
  /**
   * Builds the dependency component from a ConfigModule wrapping this controller and the app-wide
   * component, then injects presenter and resources.
   */
  public SelectCityController(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
    SelectCityComponent.Builder builder = SelectCityComponent.builder();
    builder.configModule(new ConfigModule(this));
    builder.appComponent(App.getApp(mainActivity).appComponent);
    builder.build().inject(this);
  }

  private void setupList(ArrayList<ServiceArea> array) {
    // Runs only while adapter is null, from the first showCities, so the spacing decoration is
    // added once.
    listView.setLayoutManager(new LinearLayoutManager(getActivity()));
    listView.setHasFixedSize(true);
    listView.addItemDecoration(new SpacingDecoration());
    adapter = new AddressAdapter(getActivity(), R.layout.search_row, array);
    listView.setAdapter(adapter);
  }

  private void hideKeyboard() {
    // Does nothing when no view has focus, because there is no window token to hide the keyboard
    // from.
    if (getActivity().getCurrentFocus() != null)
      UiUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus().getWindowToken());
  }

  private void setupViews() {
    // The views exist only after inflateView has inflated and bound rootView.
    if (rootView != null) {
      mSwipeRefreshLayout.setOnRefreshListener(this);
      // With no city id in the cache, the back button is hidden, leaving selection as the only
      // action on this screen.
      if (TextUtils.isEmpty(cache.getCityId())) {
        cscBackBtn.setVisibility(View.GONE);
      }
      search_autocomplete_box.setTextColor(ContextCompat.getColor(getActivity(), R.color.textNormalColor));
      search_autocomplete_box.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.textLightColor));

      search_autocomplete_box.setDropDownBackgroundDrawable(null);
      search_autocomplete_box.setThreshold(1);
      search_autocomplete_box.setClickable(true);

      search_autocomplete_box.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Text typed before the first showCities has no effect, because there is no adapter or
          // list yet.
          if (adapter != null) {
            if (!TextUtils.isEmpty(s.toString())) {
              filterCities(s.toString());
            } else {
              // Clearing the box, for example deleting the last letter, empties the matches and
              // shows the full list again.
              filteredCities.clear();
              adapter.setItems(cities);
            }
          }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
      });
    }
  }

  private void setupListeners() {
    // Starts speech recognition with request code 100.
    search_autocomplete_voice_search.setOnClickListener(view -> UiHelper.startSpeechRecognition(getActivity(), 100));
    // Closes this screen by removing the layer named "select_city_controller".
    cscBackBtn.setOnClickListener(view -> mainActivity.removeLayer("select_city_controller"));
    cscSelectBtn.setOnClickListener(view -> {
      if (adapter != null) {
        // With nothing selected, only a message is shown. With a selection, the spinner stays on
        // until showCity or showTitle turns it off.
        if (adapter.getSelectedItem() != null) {
          presenter.showTravel(adapter.getSelectedItem());
          showRefreshing();
        } else {
          mainActivity.showMessage(UiHelper.getCachedString(R.string.selectCity));
        }
      }
    });
  }

  /**
   * Disabling the layout while it spins stops a pull gesture from calling onRefresh again during a
   * load. hideRefreshing turns the gesture back on. Both check for null because they can run while
   * the views are unbound.
   */
  private void showRefreshing() {
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(true);
      mSwipeRefreshLayout.setEnabled(false);
    }
  }

  private void hideRefreshing() {
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(false);
      mSwipeRefreshLayout.setEnabled(true);
    }
  }

  /**
   * No injection happens here, so presenter and resources stay null and mainActivity is not set.
   */
  public SelectCityController() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      // The presenter is told through onRefresh and then dropped. Callbacks such as onRefresh
      // check for null afterwards.
      presenter.onRefresh();
      presenter = null;
    }
    // Requires that inflateView has run, since unbinder is only set there. Unbinding twice throws.
    unbinder.unbind();
  }

  @Override
  protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
    // The view is not attached to the container here; the caller adds the returned view itself.
    rootView = layoutInflater.inflate(R.layout.controller_select_city, viewGroup, false);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  protected void onDestroyView(View view) {
    super.onDestroyView(view);
    hideKeyboard();
  }

  @Override
  protected void onAttach(View view) {
    super.onAttach(view);
    setupViews();
    // The spinner stays on until showCities or showTitle hides it.
    showRefreshing();
    // The first attach loads in onChangeEnded; later attaches load here.
    if (attachedBefore) {
      onRefresh();
    }
    attachedBefore = true;
    setupListeners();
  }
  @Override
  public void onRefresh() {
    if (presenter != null)
      presenter.hideTravel();
  }

  @Override
  public void showCities(ArrayList<ServiceArea> array) {
    // The full list replaces the old one and is shown unfiltered, even if text is still in the
    // search box. The filter applies again on the next text change.
    cities = array;
    if (adapter == null) {
      setupList(array);
    } else {
      adapter.setItems(array);
    }
    showLoading(false);
    hideRefreshing();
  }

  @Override
  public void showCity(ServiceArea place) {
    // The chosen place is saved through MainActivity with the flag true, and then a back press
    // closes this screen.
    hideRefreshing();
    hideKeyboard();
    mainActivity.saveAddress(place, true);
    mainActivity.onBackPressed();
  }

  @Override
  public void showTitle(String error) {
    // The string is shown to the user as a short toast. The spinner and the loading view are then
    // turned off so the screen can be used again.
    UiUtils.showShortToast(error);
    hideRefreshing();
    showLoading(false);
  }

  // Keeps only the cities whose name contains the typed text
  private void filterCities(String key) {
    if (filteredCities != null) {
      filteredCities.clear();
    }
    for (ServiceArea place : cities) {
      // The match is a case-sensitive substring test. For example, the key "hra" matches "Tehran",
      // but "teh" does not.
      if (place.getName().contains(key)) {
        filteredCities.add(place);
      }
    }
    adapter.setItems(filteredCities);
  }

  private void showLoading(boolean b) {
    // Both branches check for null, so calls before binding or after unbind are ignored.
    try {
      if (b) {
        if (search_autocomplete_loading != null) {
          search_autocomplete_loading.setVisibility(View.VISIBLE);
        }
      } else {
        if (search_autocomplete_loading != null) {
          search_autocomplete_loading.setVisibility(View.GONE);
        }
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  protected void onChangeEnded(ControllerChangeHandler controller, ControllerChangeType changeHandler) {
    super.onChangeEnded(controller, changeHandler);
    // The load starts only when this controller is pushed in and its views exist, not when another
    // controller is pushed over it.
    if (changeHandler == ControllerChangeType.PUSH_ENTER && rootView != null) {
      showRefreshing();
      presenter.hideTravel();
    }
  }

  /**
   * Converts density-independent pixels with the display's scale, and the cast drops the fraction.
   * For example, at density 2.0, 5 dp gives 10 px, and at 1.5 it gives 7 px.
   */
  public int dpToPx(int dp) {
    return (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
  }

  /**
   * Adds 5 dp above and below each row, so neighbouring rows end up 10 dp apart.
   */
  public class SpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.top = dpToPx(5);
      outRect.bottom = dpToPx(5);
    }
  }

}
