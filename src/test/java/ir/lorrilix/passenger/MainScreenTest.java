package ir.lorrilix.passenger;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import app.preferences.AppPreferences;
import backend.BackendServer;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.qteam.easytaxi.passenger.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The main screen's start, from the launcher with a stored session, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.port());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Runs the main thread, its clock included (map camera, delayed hides), until the condition holds. */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnTheMapInTheCustomersCityWithTheBackendsServiceTypes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> customer = server.store.byPhone("989121234567");
        customer.put("token", "main-screen-token");
        AppPreferences preferences = new AppPreferences(app);
        preferences.setOldRemoved(true);
        preferences.setId((String) customer.get("_id"));
        preferences.setToken("main-screen-token");
        preferences.setCityId("city-tehran");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        Activity launcher = Phone.launch().get();
        Activity screen = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
        settle(() -> !screen.findViewById(R.id.app_start_loading_layout).isShown()
                && !text(screen, R.id.taxiCountTextView).isEmpty() && "تهران".equals(preferences.getCityName()));
        assertFalse(screen.findViewById(R.id.app_start_loading_layout).isShown());
        assertEquals("Near Enghelab Square", text(screen, R.id.mf_source_address));
        assertFalse(text(screen, R.id.taxiCountTextView).isEmpty());
        assertEquals("تهران", preferences.getCityName());

        screen.findViewById(R.id.chooseLocationButton).performClick();
        settle(() -> text(screen, R.id.chooseLocationButton).equals(screen.getString(R.string.selectDestination)));
        screen.findViewById(R.id.chooseLocationButton).performClick();
        settle(() -> Phone.texts(screen.findViewById(R.id.car_type_dialog_list)).size() == 3);
        assertEquals(Arrays.asList("پیک موتوری", "ویژه", "سواری"),
                Phone.texts(screen.findViewById(R.id.car_type_dialog_list)).stream().map(String::trim).collect(Collectors.toList()));
    }
}
