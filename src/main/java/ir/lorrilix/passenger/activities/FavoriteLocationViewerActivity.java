/*
 * Lets the user pick a point on a map, resolves an address for it, and hands the result back to
 * the calling activity. onCreate reads the "type" extra into pickerType, builds the Google API
 * client, injects presenter and preferences, and installs a Google or OSM map controller as
 * mapView through a Conductor router. When the map stops, onTravelEnd stores the center in
 * selectedLat/selectedLng and asks the presenter for an address, which showCenterAddress writes
 * into the popup along with placeId. A search overlay inflated into favorite_layout sends typed
 * text to presenter.searchPlaces and lists the results through showItems, while onAddressSelected
 * moves the map and fills the popup. Tapping the center marker either names and saves a favorite
 * (pickerType 0) or finishes with result code 5 or 6 carrying the chosen point.
 */
package ir.lorrilix.passenger.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FavoriteLocationAdapter;
import app.api.ApiService;
import app.api.ResponseCallback;
import app.di.component.FavoriteLocationInjectorImpl;
import app.di.module.FavoriteLocationViewerActivityModule;
import h.a.a.c.marker.LatLngPoint;
import app.model.FavoritePlace;
import app.presenter.FavoritePlacePresenter;
import app.preferences.AppPreferences;
import app.repo.TravelMapView;
import app.repo.TravelStateView;
import app.repo.ViewRegistry;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import ir.lorrilix.passenger.Map.mapController.google.GoogleMapController;
import ir.lorrilix.passenger.Map.mapController.osm.OsmMapController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomAutoCompleteTextView;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.lorrilix.passenger.utils.LocationAdapter;
import ir.lorrilix.passenger.utils.ProgressDialogController;
import ir.qteam.easytaxi.passenger.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

// lets the user pick a location on the map and either save it as a favorite place
// or return it as a second destination
public class FavoriteLocationViewerActivity extends PermissionActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ViewRegistry.MessageListener, TravelStateView {

    /**
     * The BindView fields stay null until ButterKnife.bind runs in onCreate after setContentView,
     * so no listener or view access may happen before that point.
     */
    @BindView(R.id.actionbar_back_icon)
    ImageView actionbar_back_icon;
    @BindView(R.id.source_destination_chooser_marker_img)
    ImageView source_destination_chooser_marker_img;
    @BindView(R.id.map_controller_host)
    FrameLayout map_controller_host;
    @BindView(R.id.address_popup)
    FrameLayout address_popup;
    @BindView(R.id.favorite_address_popup_my_location_btn)
    FrameLayout favorite_address_popup_my_location_btn;
    @BindView(R.id.favorite_search_btn)
    AppCompatImageView favorite_search_btn;
    @BindView(R.id.favorite_layout)
    FrameLayout favorite_layout;
    @BindView(R.id.address_popup_txt)
    BoldTextView address_popup_txt;
    /**
     * These three are filled by the inject call in onCreate; presenter is null-checked in
     * onTravelEnd and the search editor action but used directly in the TextWatcher and
     * saveFavorite.
     */
    ApiService api;
    FavoritePlacePresenter presenter;
    AppPreferences preferences;
    LocationAdapter locationAdapter;
    /**
     * Router attached to map_controller_host whose root is the single map controller tagged
     * "favorite_map_controller".
     */
    public Router mapController;
    /**
     * Same object as the root controller, seen through TravelMapView; it is null until
     * initMapController assigns it, which is why isMapEnabled and getSelectedLocation test it
     * first.
     */
    TravelMapView mapView;
    public boolean locationDialogShown;
    public boolean isLoadingState;
    private TextView abTitle;
    private RadialProgressView loadingView;
    private AppCompatImageView searchImage;
    private AppCompatImageView searchBackBtn;
    private CustomAutoCompleteTextView searchAutocomplete;
    private ListView searchListView;
    /**
     * Starts empty and is overwritten by showCenterAddress and onAddressSelected; saveFavorite
     * sends it both to addFavoritePlace and as the "_id" result extra.
     */
    public String placeId = "";
    /**
     * Point that saveFavorite stores; written by onTravelEnd when the map stops and by
     * onAddressSelected when a search row is chosen.
     */
    public double selectedLat = 0.0;
    public double selectedLng = 0.0;
    GoogleApiClient googleApiClient;
    /**
     * Most recent fix seen by onLocationChanged; both stay 0.0 until the first update arrives.
     */
    private double lastLat = 0.0;
    private double lastLng = 0.0;
    /**
     * 0 until onLocationChanged has centered an enabled map once, then 1 so that later fixes leave
     * the map where the user put it.
     */
    private int centeredOnLocation;
    /**
     * Read from the "type" extra: 0 saves a favorite, 1 finishes with result code 5, 2 with result
     * code 6, and any other nonzero value finishes without calling setResult.
     */
    int pickerType = 0;
    /**
     * Parsed from the "fave_list" extra only when pickerType is nonzero; in favorite mode it stays
     * null, so the search overlay never shows the favorites list there.
     */
    ArrayList<FavoritePlace> favoritePlaces = null;
    ProgressDialogController progressDialog = new ProgressDialogController();
    private RelativeLayout favAddressParent;
    private RecyclerView favRecyclerView;
    private FavoriteLocationAdapter favoriteAdapter;

    /**
     * Any status other than SUCCESS, such as missing, outdated or disabled services, counts as
     * unavailable.
     */
    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Uses substring matching, so popup text that merely contains the out-of-area or searching
     * string counts as invalid; a null popup view counts as valid.
     */
    private boolean isAddressInvalid() {
        return address_popup_txt != null && (address_popup_txt.getText().toString().contains(UiHelper.getCachedString(R.string.outOfArea)) || address_popup_txt.getText().toString().contains(UiHelper.getCachedString(R.string.searchingAddress)));
    }

    /**
     * Must run after ButterKnife.bind, since every listener here is set on a bound view.
     */
    private void setupListeners() {
        favorite_address_popup_my_location_btn.setOnClickListener(v -> {
            // With location off the tap opens the settings dialog; with location on but the map
            // disabled or the client not yet connected, the tap does nothing.
            if (!isLocationEnabled()) {
                showError();
            } else if (isMapEnabled() && googleApiClient != null && googleApiClient.isConnected()) {
                // Permission is requested only when both fine and coarse are denied, so either
                // grant alone is enough to read the last location.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions();
                } else {
                    // getLastLocation returns null when the client has no cached fix; then the tap
                    // has no effect. This path zooms to 14 where showLoading uses 15.
                    Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    if (lastLocation != null) {
                        double latitude = lastLocation.getLatitude();
                        double longitude = lastLocation.getLongitude();
                        if (isMapEnabled()) {
                            if (isMapEnabled())
                                mapView.addPointAt(new LatLngPoint(latitude, longitude), 14);
                        }
                    }
                }
            }
        });

        actionbar_back_icon.setOnClickListener(v -> onBackPressed());

        favorite_search_btn.setOnClickListener(v -> {

            // Disabled so a second tap cannot inflate a second overlay on top of the first;
            // onBackPressed and onAddressSelected enable it again.
            favorite_search_btn.setEnabled(false);
            initSearchView();
        });
        source_destination_chooser_marker_img.setOnClickListener(v -> {
            progressDialog.create(this, true);
            // An exact, case-insensitive match on the searching text or "..." means no address has
            // arrived yet and shows the waiting toast; text that only contains the out-of-area
            // string falls through to isAddressInvalid.
            if (!address_popup_txt.getText().toString().equalsIgnoreCase(UiHelper.getCachedString(R.string.searchingAddress)) &&
                    !address_popup_txt.getText().toString().equalsIgnoreCase("...")) {
                if (isAddressInvalid()) {
                    App.getInstance().showToast(UiHelper.getCachedString(R.string.notSelectOutOfArea), this);
                } else {
                    // Favorite mode asks for a name before saving; the other modes return the
                    // point right away without a server call.
                    if (pickerType == 0) {
                        showFavNameDialog();
                    } else {
                        progressDialog.dismiss();
                        Intent data = new Intent();
                        // Coordinates are read from mapView each time, giving (0,0) with no map;
                        // the longitude key is spelled "second_destination_lan", and callers must
                        // read that same key.
                        data.putExtra("second_destination_lat", getSelectedLocation().latitude);
                        data.putExtra("second_destination_lan", getSelectedLocation().longitude);
                        data.putExtra("second_destination_place_name", address_popup_txt.getText().toString());
                        if (pickerType == 1) {
                            setResult(5, data);
                        } else if (pickerType == 2) {
                            setResult(6, data);
                        }
                        finish();
                    }
                }
            } else {
                App.getInstance().showToast(UiHelper.getCachedString(R.string.waitingForAddress), this);
            }
        });
    }

    /**
     * Builds a fresh overlay on each call and adds it to favorite_layout; the reference kept in
     * searchView is what onBackPressed checks and removeSearchView detaches.
     */
    private void initSearchView() {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        searchView = (FrameLayout) inflater.inflate(R.layout.controller_search_address, null);
        loadingView = searchView.findViewById(R.id.search_autocomplete_loading);
        searchImage = searchView.findViewById(R.id.searchImageView);
        BoldTextView _searchLayoutAbTxt = searchView.findViewById(R.id.search_layout_actionbar_txt);
        searchAutocomplete = searchView.findViewById(R.id.search_autocomplete);
        searchBackBtn = searchView.findViewById(R.id.search_autocomplete_back_btn);
        searchListView = searchView.findViewById(R.id.search_autocomplete_listview);
        favAddressParent = searchView.findViewById(R.id.favAddressParent);
        favRecyclerView = searchView.findViewById(R.id.favRecyclerView);
        // The favorites list appears only when at least one favorite exists and the inflated
        // layout contains both the parent and the recycler view.
        if (favoritePlaces != null && favoritePlaces.size() > 0 && favAddressParent != null &&
                favRecyclerView != null) {
            favAddressParent.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            favRecyclerView.setLayoutManager(layoutManager);
            favoriteAdapter = new FavoriteLocationAdapter(this, favoritePlaces);
            favRecyclerView.setAdapter(favoriteAdapter);
            favoriteAdapter.notifyDataSetChanged();
        }
        searchBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchAutocomplete.setClickable(true);
        searchAutocomplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search key on the keyboard triggers a query; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadingView.setVisibility(View.VISIBLE);
                    searchImage.setVisibility(View.GONE);
                    App.getInstance().postMessage("auto_complete_search");
                    if (presenter != null)
                        presenter.searchPlaces(searchAutocomplete.getText().toString(), preferences.getLatitude(), preferences.getLongitude());
                    handled = true;
                }
                return handled;
            }
        });
        searchAutocomplete.setTextColor(ContextCompat.getColor(this, R.color.textNormalColor));
        searchAutocomplete.setHintTextColor(ContextCompat.getColor(this, R.color.textLightColor));
        searchAutocomplete.setDropDownBackgroundDrawable(null);
        searchAutocomplete.setThreshold(1);
        // Starts empty; showItems later replaces it with a new adapter holding the server results.
        locationAdapter = new LocationAdapter(this, R.layout.search_row, new ArrayList<>());
        searchListView.setAdapter(locationAdapter);

        searchAutocomplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change that is not blank starts a search with the whole text and the
                // saved coordinates from preferences; blank or whitespace-only text clears the
                // list and restores the search icon instead.
                loadingView.setVisibility(View.VISIBLE);
                searchImage.setVisibility(View.GONE);
                App.getInstance().postMessage("auto_complete_search");
                if (!(s.toString().trim().equals(""))) {
                    presenter.searchPlaces(s.toString(), preferences.getLatitude(), preferences.getLongitude());
                } else {
                    searchListView.setAdapter(null);
                    loadingView.setVisibility(View.GONE);
                    searchImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after onTextChanged: an empty field with favorites shows the favorites
                // list, and anything else shows the results list. For example, "  " is not equal
                // to "", so the cleared results list is shown rather than the favorites.
                if (searchAutocomplete.getText().toString().equals("") && favoritePlaces != null
                        && favoritePlaces.size() > 0) {
                    favAddressParent.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                } else {
                    favAddressParent.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Focus goes to the field so that typing lands in it as soon as the overlay appears.
        searchAutocomplete.requestFocus();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        searchView.setLayoutParams(params);
        favorite_layout.addView(searchView);
    }

    /**
     * build the map controller for the configured map provider
     */
    private synchronized void initMapController() {
        // The tag lookup keeps this from adding a second root when a controller with that tag is
        // already on the router.
        if (mapController.getControllerWithTag("favorite_map_controller") == null) {
            // A Google map controller is used when App.pushToken equals "google" ignoring case;
            // otherwise an OSM controller with the saved map style is used. Both start at (0,0).
            if (App.pushToken.equalsIgnoreCase("google")) {
                GoogleMapController controller = new GoogleMapController(0.0, 0.0);
                mapView = controller;
                RouterTransaction transaction = RouterTransaction.with(controller);
                transaction.tag("favorite_map_controller");
                mapController.setRoot(transaction);
            } else {
                // preferences must already be injected here, which is why onCreate runs the
                // injector before this method.
                OsmMapController controller = new OsmMapController(0.0, 0.0, preferences.getMapStyle());
                mapView = controller;
                RouterTransaction transaction = RouterTransaction.with(controller);
                transaction.tag("favorite_map_controller");
                mapController.setRoot(transaction);
            }
        }
    }

    /**
     * Sends placeId, the selected point and the name to the presenter. On success it finishes with
     * RESULT_OK and all extras; on error it only dismisses the dialog and shows a toast, so the
     * user can try again.
     */
    private void saveFavorite(String _favName) {

        progressDialog.show();
        presenter.addFavoritePlace(placeId, selectedLat, selectedLng, _favName, new ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                progressDialog.dismiss();
                Intent data = new Intent();
                data.putExtra("_id", placeId);
                data.putExtra("location_lat", selectedLat);
                data.putExtra("location_lan", selectedLng);
                // This is the popup text exactly as shown, so after onAddressSelected it includes
                // the address label prefix.
                data.putExtra("place_name", address_popup_txt.getText().toString());
                data.putExtra("fav_place_name", _favName);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                App.getInstance().showToast(UiHelper.getCachedString(R.string.default_error_message), FavoriteLocationViewerActivity.this);
            }
        });
    }

    /**
     * On SDK 19 and later the LOCATION_MODE setting is read; earlier, a mode is derived from the
     * allowed providers string. Mode 0 is off, and a missing setting also leaves 0. For example,
     * "gps,network" maps to high accuracy (nonzero, enabled), while an empty string keeps 0
     * (disabled).
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        boolean enabled;

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                locationMode = Settings.Secure.getInt(App.getInstance().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            String locationProviders = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!TextUtils.isEmpty(locationProviders)) {
                if (locationProviders.contains(LocationManager.GPS_PROVIDER) && locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
                } else if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                    locationMode = Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
                } else if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationMode = Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
                } else {
                    locationMode = Settings.Secure.LOCATION_MODE_OFF;
                }
            }
        }

        if (locationMode == 0) {
            enabled = false;
        } else {
            enabled = true;
        }

        return enabled;
    }

    /**
     * Falls back to (0,0) while no map controller exists.
     */
    public LatLngPoint getSelectedLocation() {
        if (mapView != null) {
            return mapView.getSelectedPoint();
        }

        return new LatLngPoint(0.0, 0.0);
    }

    public boolean isMapEnabled() {
        if (mapView != null) {
            return mapView.isEnabled();
        }
        return false;
    }

    FrameLayout searchView;

    /**
     * Clearing the reference after removal makes the next back press reach super.onBackPressed.
     */
    public void removeSearchView() {
        favorite_layout.removeView(searchView);
        searchView = null;
    }

    /**
     * The name must be non-blank after trimming, but the untrimmed text is what gets saved; for
     * example, "  Home " is sent with its spaces. An empty name keeps the dialog open and shows a
     * toast.
     */
    public void showFavNameDialog() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_fav_place_name);
        dialog.setCancelable(true);
        CustomeEditText nameInput = dialog.findViewById(R.id.fav_dialog_input);
        TextView cancelBtn = dialog.findViewById(R.id.fav_dialog_cancel_btn);
        TextView addBtn = dialog.findViewById(R.id.fav_dialog_add_btn);
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        addBtn.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(nameInput.getText().toString().trim())){
                dialog.dismiss();
                saveFavorite(nameInput.getText().toString());
            }else{
                App.getInstance().showToast(UiHelper.getCachedString(R.string.enterAddressName), this);
            }
        });
        dialog.show();
    }

    /**
     * show the searching address text in the address popup
     */
    @Override
    public void hideLoading() {
        // Setting the searching text also makes marker taps show the waiting toast until
        // showCenterAddress replaces it.
        if (address_popup_txt != null)
            address_popup_txt.setText(UiHelper.getCachedString(R.string.searchingAddress));
    }

    @Override
    public void onTravelEnd() {
        // Fires when the map stops moving. It records the center point and asks for its address,
        // which comes back through showCenterAddress.
        selectedLat = getSelectedLocation().latitude;
        selectedLng = getSelectedLocation().longitude;
        // Without a presenter the center point is still recorded, but no address request goes out,
        // so the popup keeps its previous text.
        if (presenter != null)
            presenter.getCenterAddress(String.valueOf(selectedLat), String.valueOf(selectedLng));
    }

    @Override
    public void onTravelStart() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * ask the user to turn on location when it is off
     */
    @Override
    public void showError() {

        // The dialog is not cancelable, so it closes only through one of its two buttons.
        if (!isLocationEnabled()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            dialog.setContentView(R.layout.question_travel_dialog);
            dialog.setCancelable(false);

            TextView messageTxt = dialog.findViewById(R.id.qtd_message_txt);
            TextView title = dialog.findViewById(R.id.qtd_title);
            title.setText(UiHelper.getLanguageLocale());
            FrameLayout okLayout = dialog.findViewById(R.id.qtd_ok);
            FrameLayout cancelLayout = dialog.findViewById(R.id.qtd_cancel);

            BoldTextView okTxt = dialog.findViewById(R.id.qtd_ok_txt);
            BoldTextView cancelTxt = dialog.findViewById(R.id.qtd_cancel_txt);

            messageTxt.setText(UiHelper.getCachedString(R.string.gps_dialog_description));
            title.setText(UiHelper.getCachedString(R.string.gps_dialog_title));

            okTxt.setText(UiHelper.getCachedString(R.string.yes2));
            cancelTxt.setText(UiHelper.getCachedString(R.string.noNow));

            okLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the system location settings; no result is awaited, so the location
                    // state is checked again only on later calls.
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
            });

            cancelLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * called when recognizer results picked
     *
     * @param requestCode request code returned
     * @param resultCode  result code returned
     * @param data        returned intents
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 carries speech results, and only the first match is used; setting the
        // text fires the TextWatcher, which starts a search.
        if (requestCode == 100 && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchAutocomplete.setText(matches.get(0));
        }
    }

    /**
     * handle views on back press
     */
    @Override
    public void onBackPressed() {
        // While the overlay is open, back closes it instead of leaving the activity.
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            favorite_search_btn.setEnabled(true);
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // Clearing the text runs the TextWatcher first, and the overlay is then reset and
            // removed.
            searchAutocomplete.setText("");
            searchListView.setAdapter(null);
            loadingView.setVisibility(View.GONE);
            searchImage.setVisibility(View.VISIBLE);
            removeSearchView();
            address_popup.setEnabled(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * init classes, map controller and listeners
     *
     * @param savedInstanceState saved data on low memory
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish does not return from onCreate, so the remaining setup still runs; the second
        // availability check below keeps the map controller from being created in that case.
        if (!isPlayServicesAvailable()) {
            finish();
        }
        locationAdapter = new LocationAdapter(this, R.layout.search_row, new ArrayList<>());
        // The client is built here, connected in onStart and disconnected in onStop; location
        // reads elsewhere first check isConnected.
        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
        apiClientBuilder.addApi(LocationServices.API);
        apiClientBuilder.addConnectionCallbacks(this);
        apiClientBuilder.addOnConnectionFailedListener(this);
        googleApiClient = apiClientBuilder.build();
        // The content view must be set before ButterKnife.bind, or the bound fields would not be
        // found.
        setContentView(R.layout.favorite_locationviewer_layout);
        ButterKnife.bind(this);
        abTitle = findViewById(R.id.ab_title);
        pickerType = getIntent().getIntExtra("type", 0);
        double destinationLat = getIntent().getDoubleExtra("destination_lat", 0);
        double destinationLng = getIntent().getDoubleExtra("destination_lan", 0);
        if (pickerType != 0) {
            abTitle.setText(R.string.second_destination_actionbar_title);
            double sourceLat = getIntent().getDoubleExtra("source_lat", 0);
            double sourceLng = getIntent().getDoubleExtra("source_lan", 0);
            // The TypeToken keeps the generic list type for Gson; a missing extra yields a null
            // list.
            String favesJsonStr = getIntent().getStringExtra("fave_list");
            Type type = new TypeToken<ArrayList<FavoritePlace>>() {
            }.getType();
            favoritePlaces = new Gson().fromJson(favesJsonStr, type);
            source_destination_chooser_marker_img.setImageResource(R.drawable.pin_destination_second);
        } else {
            abTitle.setText(R.string.favorite_actionbar_title);
            source_destination_chooser_marker_img.setImageResource(R.drawable.pin_favorite);
        }
        // Injection has to come before initMapController and setupListeners, since both rely on
        // preferences or presenter.
        FavoriteLocationInjectorImpl.Builder builder = FavoriteLocationInjectorImpl.builder();
        builder.setModule(new FavoriteLocationViewerActivityModule(FavoriteLocationViewerActivity.this));
        builder.setAppComponent(App.getApp(FavoriteLocationViewerActivity.this).appComponent);
        builder.build().inject(FavoriteLocationViewerActivity.this);
        // Passing savedInstanceState lets Conductor restore its controllers after recreation.
        mapController = Conductor.attachRouter(this, map_controller_host, savedInstanceState);
        mapController.setPopsLastView(true);
        if (isPlayServicesAvailable()) {
            initMapController();
        }
        setupListeners();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        LatLngPoint currentLocation = new LatLngPoint(lastLat, lastLng);
        lastLat = location.getLatitude();
        lastLng = location.getLongitude();
        // Centers once at zoom 14; if the map is not enabled yet, the flag stays 0 and the next
        // fix tries again.
        if (centeredOnLocation == 0) {
            if (isMapEnabled()) {
                mapView.addPointAt(currentLocation, 14);
                centeredOnLocation = 1;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * connect to google api client
     */
    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    public void onMessage(String name, JSONObject data, JSONObject p3, boolean isTransient) {

    }

    /**
     * disconnect from google api client
     */
    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    /**
     * Used for search failures: it stops the spinner, restores the icon and shows the message as a
     * toast.
     */
    public void showError(String message) {
        loadingView.setVisibility(View.GONE);
        searchImage.setVisibility(View.VISIBLE);
        App.getInstance().showToast(message, FavoriteLocationViewerActivity.this);
    }

    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * centers the map on the saved location when location is off, otherwise on the last known location
     */
    @Override
    public void showLoading() {
        // Resets the map, then positions it. With location off it uses the saved coordinates
        // parsed from strings, or a fixed fallback point when none are saved; otherwise it uses
        // the last fix at zoom 15. Permission handling matches the my-location button.
        if (isMapEnabled()) {
            mapView.reset();
        }
        if (isMapEnabled() && !isLocationEnabled()) {
            if (!TextUtils.isEmpty(preferences.getLatitude()))
                moveMapTo(new LatLngPoint(Double.parseDouble(preferences.getLatitude()), Double.parseDouble(preferences.getLongitude())));
            else
                moveMapTo(new LatLngPoint(38.251732, 48.297342));
        } else {
            if (isMapEnabled() && googleApiClient != null && googleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions();
                } else {
                    Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    if (lastLocation != null) {
                        double latitude = lastLocation.getLatitude();
                        double longitude = lastLocation.getLongitude();
                        if (isMapEnabled())
                            mapView.addPointAt(new LatLngPoint(latitude, longitude), 15);
                    }
                }
            }
        }
    }

    /**
     * on address selected from list setup address text and place id
     *
     * @param address selected address
     * @param lat     selected address latitude
     * @param lon     selected address longitude
     * @param type    selected address id
     */
    public void onAddressSelected(String address, double lat, double lon, String type) {
        // Closes the overlay the same way back does, then moves the map to the chosen row at zoom
        // 15 and records its id and point for saving.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        searchAutocomplete.setText("");
        searchListView.setAdapter(null);
        loadingView.setVisibility(View.GONE);
        searchImage.setVisibility(View.VISIBLE);
        removeSearchView();
        if (isMapEnabled()) {
            mapView.addPointAt(new LatLngPoint(lat, lon), 15);
        }
        placeId = type;
        selectedLat = lat;
        selectedLng = lon;
        SpannableString ss = new SpannableString(UiHelper.getCachedString(R.string.address) + address);
        ForegroundColorSpan addressColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.secondaryColor));
        // Only the label prefix is colored. For example, with a label of length 9, characters 0 to
        // 8 take secondaryColor and the address keeps the default color.
        ss.setSpan(addressColor, 0, String.valueOf(UiHelper.getCachedString(R.string.address)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        favorite_search_btn.setEnabled(true);
        address_popup_txt.setText(ss);
    }

    /**
     * move the map to a location
     *
     * @param location location point
     */
    public void moveMapTo(LatLngPoint location) {
        // Unlike addPointAt, no zoom level is passed here.
        if (isMapEnabled())
            mapView.addPoint(location);
    }

    /**
     * called when search results loaded from server
     *
     * @param suggestions list of addresses as locationItem
     */
    public void showItems(JsonArray suggestions) {
        // Element 1 of "loc" is passed to FavoritePlace before element 0. Each call builds a new
        // adapter, replacing the previous results rather than appending to them.
        ArrayList<ir.lorrilix.passenger.utils.FavoritePlace> locations = new ArrayList<>();
        // Only JsonParseException is caught, and in that case a null item is still added; a
        // missing "place_name", "loc" or "_id" key would throw out of this method instead.
        for (int i = 0; i < suggestions.size(); i++) {
            ir.lorrilix.passenger.utils.FavoritePlace locationItem = null;
            try {
                locationItem = new ir.lorrilix.passenger.utils.FavoritePlace(((JsonObject) suggestions.get(i)).get("place_name").getAsString(),
                        ((JsonObject) suggestions.get(i)).getAsJsonArray("loc").get(1).getAsDouble(),
                        ((JsonObject) suggestions.get(i)).getAsJsonArray("loc").get(0).getAsDouble(),
                        ((JsonObject) suggestions.get(i)).get("_id").getAsString(), "");
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            locations.add(locationItem);
        }
        locationAdapter = new LocationAdapter(this, R.layout.search_row, locations);
        searchListView.setAdapter(locationAdapter);
        locationAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        searchImage.setVisibility(View.VISIBLE);
    }

    /**
     * called when center address selected from list
     *
     * @param address center address on map
     * @param type    center address id on map
     */
    public void showCenterAddress(String address, String type) {
        // Replaces the searching text with the plain address, without the colored label, so marker
        // taps can proceed; the new placeId goes with the next save.
        placeId = type;
        address_popup_txt.setText(address);
    }
}
