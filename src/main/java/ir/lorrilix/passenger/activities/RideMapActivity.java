/*
 * Base map screen for a ride: it hosts one map controller, keeps the ride's origin, destination
 * and optional second destination as markers plus string coordinates in routeParams, and follows
 * the device position through the fused location API. onCreate builds the GoogleApiClient, onStart
 * and onStop connect and disconnect it, and onConnected and onResume start updates while onPause
 * stops them. initMapOrShowServiceError picks a Google or OSM controller from App.pushToken and
 * mounts it in mapRegistry; most map methods check mapController and do nothing while it is null.
 * Extra views sit in mapLayers as tagged controllers, and toasts and service errors go out as
 * EventBus events.
 */
package ir.lorrilix.passenger.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import app.shared.core.ui.map.MapController;
import h.a.a.c.marker.AnimatedMarker;
import h.a.a.c.marker.LatLngPoint;
import h.a.a.c.marker.MarkerOptions;
import app.model.ServiceOption;
import app.repo.TravelStateView;

import ir.lorrilix.passenger.Map.mapController.google.AnimatedGoogleMapController;
import ir.lorrilix.passenger.Map.mapController.osm.MainMapController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.Components.AppDialog;
import ir.lorrilix.passenger.utils.NotificationHelper;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.lorrilix.passenger.utils.TravelInfo;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static java.lang.Math.abs;
import static java.lang.Math.atan;
import static java.lang.Math.toDegrees;

public class RideMapActivity extends PermissionActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, TravelStateView {

    // 7000ms = 7s
    private static final long MILISECONDS = 7000;

    /**
     * Hosts the single map controller under the tag main_map_controller; it must be assigned
     * before initMapController runs, which reads it without a null check.
     */
    public Router mapRegistry;
    /**
     * Stack of extra controllers keyed by tag; hasLayer and removeLayer accept a null router, but
     * addMapLayer needs it to be set.
     */
    public Router mapLayers;
    public GoogleApiClient googleApiClient;
    /**
     * Read by isMapLoaded; nothing in this class sets it.
     */
    public boolean mapLoaded;

    /**
     * Set by the first back press and cleared by the second; there is no time limit between the
     * two presses.
     */
    private boolean backPressedOnce = false;
    public LocationRequest locationRequest;
    /**
     * Customer position copied into routeParams whenever an origin is set; 0.0 until assigned.
     */
    public double customerLat = 0.0;
    public double customerLan = 0.0;
    public NotificationHelper accountStore;

    /**
     * A value of 0.0 means there is no second destination: setSecondDestination and showRideRoute
     * both test it.
     */
    public double secondDestinationLat = 0.0;

    public double secondDestinationLan = 0.0;
    /**
     * Each marker field is null while its marker is off the map; the set methods add a marker only
     * when the field is null, so moving one means removing it first.
     */
    private MarkerOptions originMarker;
    private MarkerOptions destinationMarker;
    private MarkerOptions secondDestinationMarker;

    public String secondDestinationName = "";
    MapController mapController;

    private AppDialog rationaleDialog = null;
    /**
     * Markers handed to queueOverlay, later taken off the map and forgotten by
     * applyPendingOverlays.
     */
    private List<AnimatedMarker> pendingOverlays = new ArrayList<>();

    /**
     * @return bearing in degrees from the first point to the second, or -1 if it cannot be determined
     */
    public float calculateBearing(double lat1, double lng1, double lat2, double lng2) {
        final float result;
        final double diffLat = abs(lat1 - lat2);
        final double diffLng = abs(lng1 - lng2);

        // The four branches cover every other pair of real coordinates, so -1 is returned only for
        // identical points or when a comparison fails, as with a NaN input.
        if (diffLat == 0 && diffLng == 0) {
            result = -1;
        } else if (lat1 < lat2 && lng1 < lng2) {
            // Angles run clockwise from north, one quadrant per branch; from (0, 0) to (1, 1) this
            // branch gives atan(1 / 1) = 45.
            result = (float) (toDegrees(atan(diffLng / diffLat)));
        } else if (lat1 >= lat2 && lng1 < lng2) {
            // Equal latitudes land here too: from (0, 0) to (0, 1) diffLat is 0, the division
            // gives infinity and atan gives 90, so the result is 90 - 90 + 90 = 90, due east; from
            // (1, 0) to (0, 1) it is 90 - 45 + 90 = 135.
            result = (float) ((90 - toDegrees(atan(diffLng / diffLat))) + 90);
        } else if (lat1 >= lat2 && lng1 >= lng2) {
            // South-west quadrant, 180 to 270; due south has diffLng 0 and gives 0 + 180 = 180.
            result = (float) (toDegrees(atan(diffLng / diffLat)) + 180);
        } else if (lat1 < lat2 && lng1 >= lng2) {
            // Due north falls in this branch with diffLng 0, giving 90 - 0 + 270 = 360 rather than
            // 0.
            result = (float) ((90 - toDegrees(atan(diffLng / diffLat))) + 270);
        } else {
            result = -1;
        }

        return result;
    }

    public boolean checkConnection() {
        // Both the device network and App.socketConnected must be up; if either is missing, the
        // no-connection toast goes out through showToast and the answer is false.
        if (!UiUtils.isNetworkAvailable(this) || !App.socketConnected) {
            showToast(UiHelper.getCachedString(R.string.err_internet_no_connection));
            return false;
        } else return true;
    }

    public boolean isMapLoaded() {
        if (mapLoaded) return true;
        else {
            // Tells the user the map is still loading each time the check fails.
            UiUtils.showShortToast(UiHelper.getCachedString(R.string.waitingLoadMap));
            return false;
        }
    }


    public LatLngPoint getMapCenter() {
        // Requires initMapController to have set mapController.
        return mapController.getSelectedPoint();
    }

    public int getMapPaddingTop() {
        // 20% of the screen height in pixels, truncated: a 1920-pixel-tall screen gives 384.
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.2);
    }

    public boolean isPlayServicesAvailable() {
        // Any other status counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }


    public void registerForUpdates(String name) {
        App.getInstance().showToast(name, this);
    }

    public boolean hasLayer(String name) {
        // False when mapLayers is not set yet or no controller carries that tag.
        return mapLayers != null && mapLayers.getControllerWithTag(name) != null;
    }

    public void addMapLayer(com.bluelinelabs.conductor.Controller layer, String name) {
        // A tag is used at most once, so a second add with the same name is ignored rather than
        // stacking a duplicate.
        if (hasLayer(name)) return;

        RouterTransaction mapLayer = RouterTransaction.with(layer);
        mapLayer.pushChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler());
        mapLayer.popChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler());
        mapLayer.tag(name);

        // The first layer becomes the router's root; later ones are pushed above it.
        if (mapLayers.hasRootController()) mapLayers.pushController(mapLayer);
        else mapLayers.setRoot(mapLayer);
    }
    public void removeLayer(String name) {
        // Looks the controller up by tag and pops it; a missing router or tag leaves the stack
        // alone.
        if (mapLayers != null && mapLayers.getControllerWithTag(name) != null)
            mapLayers.popController(mapLayers.getControllerWithTag(name));
    }

    public void fitMapBounds() {
        if (mapController != null) {
            // Padding of 160 at top and bottom, 0 at the sides, then clear is called on the
            // controller.
            mapController.setBounds(0, 160, 0, 160);
            mapController.clear();
        }
    }

    public boolean isCameraIdle() {
        // Answers from the controller's isEnabled, so it is false whenever no map exists;
        // setSourceLocation uses it to decide whether to animate.
        return mapController != null && mapController.isEnabled();
    }


    public void createLocationRequest() {

        // Both intervals are 7 seconds, so updates are neither requested nor accepted more often
        // than that; startLocationUpdates does nothing until this request exists.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(MILISECONDS);
        locationRequest.setFastestInterval(MILISECONDS);
        locationRequest.setPriority(102);

    }

    public void handleBackPress() {
        // The first press only warns through a toast; the second sends the whole task to the
        // background instead of finishing the activity and rearms the warning.
        if (backPressedOnce) {
            backPressedOnce = false;
            moveTaskToBack(true);
        } else {
            showToast(UiHelper.getCachedString(R.string.back_message_txt));
            backPressedOnce = true;
        }
    }

    public boolean isLocationEnabled() {
        // Starts as off, so a missing setting or an empty provider list both report location as
        // disabled.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;

        // From KitKat on, the single LOCATION_MODE setting is read; older systems only expose the
        // list of allowed providers, from which a mode is inferred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            if (!TextUtils.isEmpty(locationProviders)) {

                // Both providers are checked first: gps with network maps to high accuracy, gps
                // alone to sensors only, network alone to battery saving.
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

        return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
    }

    public void resetRide() {
        // Any exception is swallowed, so a failure in an early step silently skips the later ones.
        try {
            if (routeParams != null)
                routeParams.clear();

            clearMarkers();

            fitMapBounds();

            setMapEnabled(true);

        } catch (Exception ignored) {
        }

    }

    public void flushPendingOverlays() {
        applyPendingOverlays();
    }

    public void resetMap() {
        // Unlike resetRide, the entries in routeParams are kept and queued overlays are removed;
        // map visibility is not touched.
        clearMarkers();
        applyPendingOverlays();
        fitMapBounds();
    }


    public void applyPendingOverlays() {
        // Each queued marker is taken off the map and the queue is emptied; without a controller
        // the queue is left as is.
        if (mapController != null) {
            for (int i = 0; i < pendingOverlays.size(); i++)
                mapController.removeMarker(pendingOverlays.get(i).getMarker());
            pendingOverlays.clear();
        }
    }

    /**
     * Play Services are required even when the OSM provider is configured. Nothing is created
     * while App.pushToken is null.
     */
    public void initMapOrShowServiceError() {
        if (!isPlayServicesAvailable()) {
            // The error is only posted as an EventBus event; showing it is up to whoever
            // subscribes.
            EventBus.getDefault().post(new UiEvent("show_google_play_service_dialog"));
        } else {
            if (App.pushToken != null)
                initMapController();
        }
    }

    protected synchronized void initMapController() {
        // synchronized plus the tag lookup stop a second call from mounting another map; if the
        // tag is found, mapController is not touched, so it stays null on an instance that did not
        // create the map. A null mapRegistry ends in the swallowed exception and no map.
        try {
            if (mapRegistry.getControllerWithTag("main_map_controller") == null) {
                // Only the value google, in any case, selects the Google controller; any other
                // non-null value selects the OSM controller with the map style from preferences.
                // Both start centred on 0, 0.
                if (App.pushToken.equalsIgnoreCase("google")) {
                    AnimatedGoogleMapController googleController = new AnimatedGoogleMapController(0.0, 0.0);
                    mapController = googleController;
                    RouterTransaction controller = RouterTransaction.with(googleController);
                    controller.tag("main_map_controller");
                    mapRegistry.setRoot(controller);
                } else {
                    MainMapController osmController = new MainMapController(0.0, 0.0, App.getInstance().getPreferences().getMapStyle());
                    mapController = osmController;
                    RouterTransaction controller = RouterTransaction.with(osmController);
                    controller.tag("main_map_controller");
                    mapRegistry.setRoot(controller);
                }
            }
        } catch (Exception ignored) {
        }
    }


    public void startLocationUpdates() {
        // Needs a client and a request from createLocationRequest. Updates start when either fine
        // or coarse location is granted; with neither granted, the inherited requestPermissions
        // runs instead and may show the settings dialog or the system prompt.
        if (googleApiClient != null && locationRequest != null) {
            // App does not have permission for location
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                requestPermissions();
            else
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    public void stopLocationUpdates() {
        if (googleApiClient != null)
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Every connection, including the one started in onStart, begins updates, so they resume
        // after a stop and start cycle without relying on onResume.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
    }




    public boolean isDeliveryRide(ServiceOption option) {
        // Exact, case-sensitive match on the type; option and its type must be non-null.
        return option.getType().equals("delivery");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The client is only built here and connected in onStart, so it exists before onPause and
        // onResume dereference it.
        GoogleApiClient.Builder build = new GoogleApiClient.Builder(this);
        build.addApi(LocationServices.API);
        build.addConnectionCallbacks(this);
        build.addOnConnectionFailedListener(this);
        googleApiClient = build.build();
        // accountStore is what rememberAccount uses to post notifications.
        accountStore = new NotificationHelper(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        App.stopTracking();
        App.clearActive();
        App.clearResumed();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Updates are stopped only while connected; onStop disconnects afterwards.
        if (googleApiClient.isConnected())
            stopLocationUpdates();
        App.stopTracking();
        App.setActive();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connect started in onStart completes asynchronously, so on the first resume the
        // updates normally start from onConnected instead.
        if (googleApiClient.isConnected())
            startLocationUpdates();
    }

    @Override
    public void onTravelStart() {

    }

    @Override
    public void onTravelEnd() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null)
            googleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

    public void setMapEnabled(boolean mapEnabled) {
        if (mapController != null)
            mapController.setVisible(mapEnabled);
    }

    public void showToast(String message) {
        // Nothing is drawn here; the message travels as a show_toast UiEvent to whichever
        // subscriber displays it.
        EventBus.getDefault().post(new UiEvent("show_toast", message));
    }

    /**
     * Route data as strings under source_lat/lan, customer_lat/lan, destination_lat/lan and
     * second_destination_lat/lan; setDestination parses the source and destination pairs back to
     * doubles.
     */
    public HashMap<String, String> routeParams = new HashMap<>();


    public void removeOverlay(AnimatedMarker overlay) {
        if (mapController != null)
            mapController.removeOverlay(overlay);
    }

    private void setSourceLocation(double lat, double lan) {

        // A new origin wipes the old route: all markers, the second destination fields and every
        // routeParams entry, so the destination must be chosen again afterwards.
        clearMarkers();
        routeParams.clear();

        setOriginMarker(lat, lan);
        routeParams.put("source_lat", String.valueOf(lat));
        routeParams.put("source_lan", String.valueOf(lan));

        routeParams.put("customer_lat", String.valueOf(customerLat));
        routeParams.put("customer_lan", String.valueOf(customerLan));

        // The camera is animated at the current zoom, cast to int, only when the controller
        // reports enabled; the -50, -50 shift that follows runs either way.
        if (isCameraIdle())
            animateCameraTo(new LatLngPoint(lat, lan), (int) mapController.getZoom());
        moveMapBy(-50, -50);
    }

    private void setDestination(double lat, double lan) {

        // Precondition: setSourceLocation must have run first, because the route below parses
        // source_lat and source_lan, and Double.parseDouble throws on a missing, null value.
        routeParams.put("destination_lat", String.valueOf(lat));
        routeParams.put("destination_lan", String.valueOf(lan));

        if (mapController != null)
            mapController.refreshMap();
        // The old marker is removed first because setDestinationMarker only adds when the field is
        // null; this moves the pin to the new point.
        removeDestinationMarker();
        setDestinationMarker(lat, lan);

        // Draws origin to destination with margins 160 above and 200 below.
        drawRoute(160, 200, new LatLngPoint(Double.parseDouble(routeParams.get("source_lat")), Double.parseDouble(routeParams.get("source_lan"))), new LatLngPoint(Double.parseDouble(routeParams.get("destination_lat")), Double.parseDouble(routeParams.get("destination_lan"))));
        setMapEnabled(true);
    }

    private void setDestinationMarker(double lat, double lan) {
        if (destinationMarker == null)
            destinationMarker = addMarker(new MarkerOptions("DESTINATION", lat, lan), R.drawable.pin_destination);
    }

    private void setSecondDestination(double lat, double lan) {

        // Guarded by the field, not by the lat argument: while secondDestinationLat is 0.0 a call
        // does nothing, and this method does not update that field.
        if (secondDestinationLat != 0.0) {

            if (routeParams.containsKey("second_destination_lat"))
                routeParams.remove("second_destination_lat");

            if (routeParams.containsKey("second_destination_lan"))
                routeParams.remove("second_destination_lan");


            routeParams.put("second_destination_lat", String.valueOf(lat));
            routeParams.put("second_destination_lan", String.valueOf(lan));


            // The previous second-destination marker is removed so only one exists.
            if (secondDestinationMarker != null && mapController != null) {
                mapController.removeMarker(secondDestinationMarker.tag);
                secondDestinationMarker = null;
            }

            // addMarker returns null without a controller, leaving the field null.
            secondDestinationMarker = addMarker(new MarkerOptions("SECOND_DESTINATION", lat, lan), R.drawable.pin_destination_second);
        }
    }

    protected void clearSecondDestination() {
        if (secondDestinationMarker != null) {
            // A non-null marker can only come from addMarker with a controller present, and
            // mapController is never set back to null in this class.
            mapController.removeMarker(secondDestinationMarker.tag);
            secondDestinationMarker = null;
        }

        if (routeParams.containsKey("second_destination_lat"))
            routeParams.remove("second_destination_lat");
        if (routeParams.containsKey("second_destination_lan"))
            routeParams.remove("second_destination_lan");

        // Resetting the latitude to 0.0 is what marks the second destination as absent for
        // showRideRoute and setSecondDestination.
        secondDestinationLat = 0.0;
        secondDestinationLan = 0.0;
        secondDestinationName = "";
    }

    public void selectLocation(int customerChosenLocation, double lat, double lan) {

        // 0 sets the origin and 1 the destination; any other value is ignored.
        switch (customerChosenLocation) {
            case 0:
                setSourceLocation(lat, lan);
                break;
            case 1:
                setDestination(lat, lan);
                break;
        }
    }

    protected void removeOriginMarker() {
        if (originMarker != null && mapController != null) {
            mapController.removeMarker(originMarker.tag);
            originMarker = null;
        }
    }

    protected void removeDestinationMarker() {
        if (destinationMarker != null && mapController != null) {
            mapController.removeMarker(destinationMarker.tag);
            destinationMarker = null;
        }
    }

    /**
     * Also resets the second destination's coordinates and name, not only its marker.
     */
    protected void clearMarkers() {

        removeOriginMarker();

        removeDestinationMarker();

        clearSecondDestination();

    }

    private void setOriginMarker(double lat, double lan) {
        if (originMarker == null)
            originMarker = addMarker(new MarkerOptions("ORIGIN", lat, lan), R.drawable.pin_home);
    }


    public void moveMapBy(int moveX, int moveY) {
        if (mapController != null)
            mapController.moveCamera(moveX, moveY);
    }

    public void moveCameraTo(LatLngPoint latLng) {
        if (mapController != null)
            mapController.addPoint(latLng);
    }

    public void animateCameraTo(LatLngPoint locationPoint, int zoom) {
        if (mapController != null)
            mapController.addPointAt(locationPoint, zoom);
    }

    /**
     * Returns null without a map; the marker fields then stay null, so their set methods try again
     * on the next call.
     */
    public MarkerOptions addMarker(MarkerOptions markerOptions, int markerIcon) {
        if (mapController != null) {
            return mapController.addMarker(markerOptions, markerIcon);
        } else
            return null;
    }

    public MarkerOptions addMarker(MarkerOptions markerOptions, Bitmap markerIcon) {
        if (mapController != null) {
            return mapController.addMarker(markerOptions, markerIcon);
        } else
            return null;
    }


    public void showRideRoute(TravelInfo travelInfo) {
        // Padding of 160 top and bottom, matching fitMapBounds; markers are added only where none
        // exists yet.
        setMapPadding(0, 160, 0, 160);
        setOriginMarker(travelInfo.originLat, travelInfo.originLng);
        setDestinationMarker(travelInfo.destinationLat, travelInfo.destinationLng);
        setSecondDestination(secondDestinationLat, secondDestinationLan);
        // Three points are always passed, the third null when secondDestinationLat is 0.0, so
        // showPoints then receives a null entry; margins here are 110 above and 160 below.
        drawRoute(110, 160, new LatLngPoint(travelInfo.originLat, travelInfo.originLng), new LatLngPoint(travelInfo.destinationLat, travelInfo.destinationLng), ((secondDestinationLat != 0.0 ? new LatLngPoint(secondDestinationLat, secondDestinationLan) : null)));
        setMapEnabled(true);
    }

    public void updateSecondDestination(boolean isSecondDestinationEnable, double lat, double lan) {
        // Enabling goes through setSecondDestination, so it takes effect only once
        // secondDestinationLat is non-zero.
        if (isSecondDestinationEnable) {
            setSecondDestination(lat, lan);
        } else {
            clearSecondDestination();
        }
    }

    public void onDestinationCleared(int travelState) {
        // Only state 2 drops the destination marker and its routeParams keys; the map is made
        // visible in every case.
        if (travelState == 2) {
            setMapEnabled(true);
            removeDestinationMarker();
            routeParams.remove("destination_lat");
            routeParams.remove("destination_lan");
        }
        setMapEnabled(true);
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        if (mapController != null) mapController.setBounds(left, top, right, bottom);
    }

    public void queueOverlay(AnimatedMarker overlay) {
        // Overlays are queued only while a map exists; otherwise the call is dropped.
        if (mapController != null) pendingOverlays.add(overlay);
    }

    public void updateOverlayPosition(AnimatedMarker overlay, double latitude, double longitude, float bearing) {
        if (mapController != null)
            mapController.updateOverlayPosition(overlay, latitude, longitude, bearing);
    }

    public void drawRoute(int topMargin, int bottomMargin, LatLngPoint... points) {
        // The points are shown in the given order with the given top and bottom margins.
        if (mapController != null)
            mapController.showPoints(Arrays.asList(points), topMargin, bottomMargin);
    }

    public void rememberAccount(String title, String body) {
        // The key is the travel id and travel state joined by an underscore, compared ignoring
        // case: with id 42 and state 3 the key is 42_3, so a second call for that same pair posts
        // no notification, while a change of state does.
        if (!App.getInstance().getPreferences().getNotifyState().equalsIgnoreCase(App.getInstance().getPreferences().getTravelId() + "_" + App.getInstance().getPreferences().getTravelState())) {
            accountStore.showNotification(title, body);
            App.getInstance().getPreferences().setNotifyState(App.getInstance().getPreferences().getTravelId() + "_" + App.getInstance().getPreferences().getTravelState());
        }
    }

    @Override
    public void showPermissionRationale() {
        super.showPermissionRationale();
        // The dialog is built once and reused on later calls.
        if (rationaleDialog != null)
            rationaleDialog.show();
        else {
            // Cancellation is disabled, so the user must press OK, which dismisses the dialog and
            // calls PermissionActivity's requestPermissions to ask again.
            rationaleDialog = new AppDialog(this, UiHelper.getCachedString(R.string.permissionRequest), UiHelper.getCachedString(R.string.permissionRequest3), UiHelper.getCachedString(R.string.yes2), "");
            rationaleDialog.setCancelable(false);
            rationaleDialog.setOkListener((v -> {
                rationaleDialog.dismiss();
                super.requestPermissions();
            }));
            rationaleDialog.show();
        }
    }

}
