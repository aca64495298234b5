package ir.lorrilix.passenger;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.preferences.AppPreferences;
import backend.BackendServer;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.qteam.easytaxi.passenger.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helper: starts the launcher Activity as Android does, and reads what the screen shows. */
public final class Phone {

    private Phone() {
    }

    /** The launcher Activity of the manifest, started with the launcher's Intent. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        idle();
        return controller;
    }

    /**
     * The main screen as after sign-in: the seeded customer's session stored (Tehran, a device location),
     * the launcher started, then the MainActivity it opens, run until the start's loading is gone.
     */
    public static ActivityController<MainActivity> mainScreen(BackendServer server) throws Exception {
        return mainScreen(server, 35.7, 51.4, "city-tehran");
    }

    /** Runs the main thread, its clock included (map camera, delayed hides), until the condition holds. */
    public static boolean settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (network answers arrive on other threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts the user sees on the given window, top to bottom. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Screens of earlier tests stay registered on the app's static EventBus (Robolectric keeps statics
     * between tests; a phone runs one app) and would handle this test's events too: a fresh default bus.
     */
    public static void freshEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Ends the app's image loading, as the end of its process would. Robolectric empties the queues of
     * background threads between tests, so a picture still loading can reach Picasso's Stats thread as
     * transformed after its decode was dropped; Stats then divides by that count of 0, and the app's
     * crash reporter ends the JVM on the uncaught exception.
     */
    public static void stopImageLoading() {
        App.getInstance().appComponent.picasso().shutdown();
        App.getInstance().appComponent.secondaryPicasso().shutdown();
    }

    /** Moves the map stand-in's camera to the point, as a user's drag of the map does, and runs the main thread. */
    public static void moveMap(Activity screen, double lat, double lng) {
        find(screen.getWindow().getDecorView(), com.mapbox.mapboxsdk.maps.MapView.class).getMapAsync(map ->
                map.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(new com.mapbox.mapboxsdk.geometry.LatLng(lat, lng))));
        idle();
    }

    /** The first view of the given type in the window, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** As mainScreen, with the device at the given point and the given city stored ("" for none). */
    public static ActivityController<MainActivity> mainScreen(BackendServer server, double lat, double lng, String cityId) throws Exception {
        ActivityController<MainActivity> main = startMainScreen(server, lat, lng, cityId);
        settle(() -> !main.get().findViewById(R.id.app_start_loading_layout).isShown());
        return main;
    }

    /** As mainScreen, not waited for. */
    public static ActivityController<MainActivity> startMainScreen(BackendServer server, double lat, double lng, String cityId) throws Exception {
        freshEventBus(); // ride events an earlier test's screen got can leave the static bus stuck (its poster's looper was reset)
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> customer = server.store.byPhone("989121234567");
        customer.put("token", "main-screen-token");
        AppPreferences preferences = new AppPreferences(app);
        preferences.setOldRemoved(true);
        preferences.setId((String) customer.get("_id"));
        preferences.setToken("main-screen-token");
        preferences.setCityId(cityId);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity launcher = launch().get();
        return Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /**
     * On the main screen after its start: pickup and destination confirmed on the map, the ride requested with
     * the popup's button, until the screen shows the search for a taxi (false if it never does).
     */
    public static boolean requestRide(MainActivity screen, double[] from, double[] to) throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // the first location fix has zoomed the map
        moveMap(screen, from[0], from[1]);
        settle(() -> !label(screen, R.id.mf_source_address).equals(screen.getString(R.string.searching_source_txt)));
        screen.findViewById(R.id.chooseLocationButton).performClick();
        settle(() -> label(screen, R.id.chooseLocationButton).equals(screen.getString(R.string.selectDestination)));
        moveMap(screen, to[0], to[1]);
        settle(() -> !label(screen, R.id.mf_destination_address).equals(screen.getString(R.string.searching_destination_txt)));
        screen.findViewById(R.id.chooseLocationButton).performClick();
        settle(() -> label(screen, R.id.request_travel_popup_cost_txt).matches("[0-9۰-۹,]+"));
        screen.findViewById(R.id.request_travel_popup_request_btn).performClick();
        return settle(() -> texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.searchingService)));
    }

    private static String label(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
