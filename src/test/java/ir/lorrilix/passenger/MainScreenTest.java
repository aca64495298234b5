/*
 * Drives the passenger app's main screen under Robolectric against one BackendServer started for
 * the whole class, opened through Phone with the seeded customer's session already stored. The
 * test waits until the start's loading layout is hidden, the pickup address and taxi count are
 * filled in and the stored city name is set, then checks each of those values. It then taps the
 * choose-location button twice, once to confirm the pickup and once the destination, and expects
 * the car-type list to show three labels in a fixed order.
 */
package ir.lorrilix.passenger;

import android.app.Activity;
import android.widget.TextView;

import app.preferences.AppPreferences;
import backend.BackendServer;
import ir.qteam.easytaxi.passenger.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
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

    @After
    public void stopImageLoading() {
        Phone.stopImageLoading();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnTheMapInTheCustomersCityWithTheBackendsServiceTypes() throws Exception {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        Activity screen = Phone.mainScreen(server).get();
        // All four conditions are awaited together because they arrive at different times. settle
        // returns false on timeout instead of failing, so the assertions below report which value
        // is missing.
        Phone.settle(() -> !screen.findViewById(R.id.app_start_loading_layout).isShown()
                && !text(screen, R.id.taxiCountTextView).isEmpty() && "تهران".equals(preferences.getCityName())
                && "Near Enghelab Square".equals(text(screen, R.id.mf_source_address)));
        assertFalse(screen.findViewById(R.id.app_start_loading_layout).isShown());
        assertEquals("Near Enghelab Square", text(screen, R.id.mf_source_address));
        assertFalse(text(screen, R.id.taxiCountTextView).isEmpty());
        assertEquals("تهران", preferences.getCityName());

        screen.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> text(screen, R.id.chooseLocationButton).equals(screen.getString(R.string.selectDestination)));
        screen.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> Phone.texts(screen.findViewById(R.id.car_type_dialog_list)).size() == 3);
        // Labels are trimmed before comparing because only the words matter here, not any
        // surrounding spaces.
        assertEquals(Arrays.asList("پیک موتوری", "ویژه", "سواری"),
                Phone.texts(screen.findViewById(R.id.car_type_dialog_list)).stream().map(String::trim).collect(Collectors.toList()));
    }
}
