/*
 * Drives the passenger main screen under Robolectric against a BackendServer started once for the
 * class, and checks both what the screens show and the requests the backend recorded in its store.
 * start() opens the signed-in main screen at a given position and city, and route() then confirms
 * a pickup and a destination on the map until the cost popup matches the backend's last computed
 * cost. The tests continue from there through search and favourites, a second destination, the
 * city list, service types and options, discount codes and the delivery form. The server and the
 * main controller are static and shared: @After tears the screen down, while calls recorded in the
 * store build up across tests, so lastCall always reads the newest matching call. Tests that save
 * a ride end by waiting until the driver side's supportCancel reports support_canceled for that
 * travel id.
 */
package ir.lorrilix.passenger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.preferences.AppPreferences;
import backend.BackendServer;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.qteam.easytaxi.passenger.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Choosing a ride on the main screen, from the launcher with a stored session, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RideRequestTest {

    private static final double[] TAJRISH = {35.7997, 51.4340}, AZADI = {35.6997, 51.3380}, VALIASR = {35.7126, 51.4070},
            MILAD = {35.7448, 51.3753};

    /**
     * Shared by every test, and its recorded calls are never cleared here, so a lookup can find a
     * call made by an earlier test unless the wait checks the value it expects.
     */
    private static BackendServer server;
    /**
     * Set by start() and nulled after each test, so the teardown only touches a screen the current
     * test actually built.
     */
    private static ActivityController<MainActivity> main;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test, so all screens in the class talk to the same server and
        // store.
        server = new BackendServer().start(BackendServer.port());
    }

    @After
    public void closeMainScreen() {
        // Walks the activity through pause, stop and destroy in lifecycle order; the null guard
        // covers tests that fail before start() is reached.
        if (main != null) main.pause().stop().destroy();
        main = null;
        // Called after every test with null, whether or not that test saved a ride.
        server.driver.supportCancel(null);
        Phone.stopImageLoading();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // current layout lacks it.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The amount a view shows, its Persian digits read as 0-9. */
    private static int amount(Activity screen, int id) {
        // Keeps only digit characters and maps each through getNumericValue, so separators are
        // dropped; for example "۱۲,۵۰۰" gives "12500" and then 12500.
        StringBuilder digits = new StringBuilder();
        for (char c : text(screen, id).toCharArray())
            if (Character.isDigit(c)) digits.append(Character.getNumericValue(c));
        // Text with no digits gives an empty string and a NumberFormatException, which is why
        // callers match the text against a digit pattern first; amounts past the int range also
        // throw.
        return Integer.parseInt(digits.toString());
    }

    /** The text with Persian digits (as the app's fields type them) read as 0-9. */
    private static String latin(String text) {
        StringBuilder out = new StringBuilder();
        // Non-digits pass through unchanged, so "No. ۵" becomes "No. 5".
        for (char c : text.toCharArray()) out.append(Character.isDigit(c) ? (char) ('0' + Character.getNumericValue(c)) : c);
        return out.toString();
    }

    /** The last call the backend answered on the endpoint. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> lastCall(String endpoint) {
        // Holds the store's lock while scanning, so the list is not read while another thread
        // holding that lock changes it.
        synchronized (server.store) {
            Map<String, Object> last = null;
            // Keeps overwriting the match, so the newest call on the endpoint wins; it returns
            // null when the endpoint was never called.
            for (Map<String, Object> call : server.store.calls)
                if (call.get("endpoint").equals(endpoint)) last = call;
            return last;
        }
    }

    @SuppressWarnings("unchecked")
    private static Object answered(Map<String, Object> call, String key) {
        Map<String, Object> answer = (Map<String, Object>) ((Map<String, Object>) call.get("answer")).get("result");
        return answer.get(key);
    }

    private static Object sent(Map<String, Object> call, String key) {
        // The request body as the backend recorded it, so keys and value types are whatever the
        // app sent.
        return ((Map<?, ?>) call.get("request")).get(key);
    }

    private static double sentNumber(Map<String, Object> call, String key) {
        // Goes through String.valueOf so a number sent either as a JSON number or as a string
        // parses the same; a missing key gives "null" and a NumberFormatException.
        return Double.parseDouble(String.valueOf(sent(call, key)));
    }

    /** The texts of the toasts shown so far. */
    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        // Reads each toast's text from its toast_text view, so the lookup expects every toast
        // shown to use that custom layout.
        for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            texts.add(((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        return texts;
    }

    private static String lastToast() {
        // Throws IndexOutOfBoundsException when no toast has been shown yet.
        return toasts().get(toasts().size() - 1);
    }

    /** True once the popup shows a cost and it is the one the backend last computed. */
    private static boolean costShown(Activity screen) {
        // Needs a recorded cost call first, otherwise there is nothing to compare against.
        Map<String, Object> call = lastCall("v_2/calculatetravelcost");
        // The pattern rules out empty or placeholder text before amount() parses it; equality with
        // the newest answer then rejects a cost that is still left from an earlier call, e.g. a
        // shown 85,000 against a new answer of 92000.
        return call != null && text(screen, R.id.request_travel_popup_cost_txt).matches("[0-9۰-۹,]+")
                && amount(screen, R.id.request_travel_popup_cost_txt) == ((Number) answered(call, "travel_cost")).intValue();
    }

    /**
     * The main screen after sign-in, once the first location fix (asked for 7 s after the start) has
     * zoomed the map to the device, so that later map moves are the user's own.
     */
    private static MainActivity start(double lat, double lng, String cityId) throws Exception {
        // Records the controller in the static field so @After can destroy it.
        main = Phone.mainScreen(server, lat, lng, cityId);
        // Advances the main looper by 8 s of clock time, one second past the delayed location
        // request, so its zoom has already happened before the test moves the map.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        MainActivity screen = main.get();
        // Waits until the loading layout is gone and, when a city was given, the taxi count has
        // text; an empty cityId skips the count because no city is chosen yet.
        Phone.settle(() -> !screen.findViewById(R.id.app_start_loading_layout).isShown()
                && (cityId.isEmpty() || !text(screen, R.id.taxiCountTextView).isEmpty()));
        return screen;
    }

    /** From the main screen: pickup and destination confirmed on the map, until the popup shows the backend's cost. */
    private static MainActivity route(double[] origin, double[] destination) throws Exception {
        // Every routed test starts from the same point in the Tehran city.
        MainActivity screen = start(35.7, 51.4, "city-tehran");
        Phone.moveMap(screen, origin[0], origin[1]);
        // Waits until the source address has left the searching placeholder, so the confirming
        // click acts on a resolved address.
        Phone.settle(() -> !text(screen, R.id.mf_source_address).equals(screen.getString(R.string.searching_source_txt)));
        // The first click confirms the pickup; the button's text turning into selectDestination
        // shows the screen has moved on to the destination step.
        screen.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> text(screen, R.id.chooseLocationButton).equals(screen.getString(R.string.selectDestination)));
        Phone.moveMap(screen, destination[0], destination[1]);
        Phone.settle(() -> !text(screen, R.id.mf_destination_address).equals(screen.getString(R.string.searching_destination_txt)));
        // The second click confirms the destination, which leads to the cost request that
        // costShown waits on.
        screen.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> costShown(screen));
        return screen;
    }

    @Test
    public void originAndDestinationConfirmedOnTheMapShowTheBackendsAddressesAndCost() throws Exception {
        MainActivity screen = start(35.7, 51.4, "city-tehran");
        Phone.moveMap(screen, TAJRISH[0], TAJRISH[1]);
        Phone.settle(() -> text(screen, R.id.mf_source_address).equals("Near Tajrish Square"));
        assertEquals("Near Tajrish Square", text(screen, R.id.mf_source_address));
        screen.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> text(screen, R.id.chooseLocationButton).equals(screen.getString(R.string.selectDestination)));
        Phone.moveMap(screen, AZADI[0], AZADI[1]);
        Phone.settle(() -> text(screen, R.id.mf_destination_address).equals("Azadi Square"));
        assertEquals("Azadi Square", text(screen, R.id.mf_destination_address));
        int toastsBefore = toasts().size();
        screen.findViewById(R.id.chooseLocationButton).performClick();
        // Also waits for the wallet call, so the confirmation's backend traffic has finished
        // before the assertions.
        Phone.settle(() -> costShown(screen) && lastCall("wallet") != null);
        assertTrue(costShown(screen));
        assertEquals(List.of(), toasts().subList(toastsBefore, toasts().size()));
        Map<String, Object> cost = lastCall("v_2/calculatetravelcost");
        assertEquals(TAJRISH[0], sentNumber(cost, "source_lat"), 1e-9);
        // The longitude is sent under the key destination_lan.
        assertEquals(AZADI[1], sentNumber(cost, "destination_lan"), 1e-9);
        // With no service picked, the cost is asked for the service-normal type.
        assertEquals("service-normal", sent(cost, "service_type_id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchedAddressMovesTheMapAndAFavouriteBecomesTheDestination() throws Exception {
        // Rewrites the signed-in user's favourites in the backend store before start(), so the
        // screen loads exactly the one favourite added here.
        List<Map<String, Object>> favourites = (List<Map<String, Object>>) server.store.byPhone("989121234567").get("favs");
        favourites.clear();
        // The loc list holds longitude first and latitude second.
        favourites.add(new HashMap<>(Map.of("_id", "fav-work", "place_name", "Valiasr Square", "fav_place_name", "Work",
                "city_id", "city-tehran", "loc", List.of(VALIASR[1], VALIASR[0]))));
        MainActivity screen = start(35.7, 51.4, "city-tehran");
        screen.findViewById(R.id.map_search_btn).performClick();
        // The search field only exists once the search button's view has been opened.
        Phone.settle(() -> screen.findViewById(R.id.search_autocomplete) != null);
        ((TextView) screen.findViewById(R.id.search_autocomplete)).setText("milad");
        ListView results = screen.findViewById(R.id.search_autocomplete_listview);
        Phone.settle(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        // Builds the first row's view from the adapter and clicks that view directly, which moves
        // the map to the place found.
        results.getAdapter().getView(0, null, results).performClick();
        Phone.settle(() -> text(screen, R.id.mf_source_address).equals("Milad Tower"));
        assertEquals("Milad Tower", text(screen, R.id.mf_source_address));
        // The map centre takes the search result's coordinates exactly, the same numbers as MILAD.
        assertEquals(35.7448, screen.getMapCenter().latitude, 1e-9);
        assertEquals(51.3753, screen.getMapCenter().longitude, 1e-9);

        // Confirming the source brings up the favourites list for choosing the destination.
        screen.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> Phone.texts(screen.findViewById(R.id.favRecyclerView)).contains("Work"));
        assertEquals(List.of("Work"), Phone.texts(screen.findViewById(R.id.favRecyclerView)));
        ((ViewGroup) screen.findViewById(R.id.favRecyclerView)).getChildAt(0).findViewById(R.id.favNameTextView).performClick();
        Phone.settle(() -> costShown(screen));
        Map<String, Object> cost = lastCall("v_2/calculatetravelcost");
        // The source stays at the searched place while the destination comes from the favourite.
        assertEquals(35.7448, sentNumber(cost, "source_lat"), 1e-9);
        assertEquals(VALIASR[0], sentNumber(cost, "destination_lat"), 1e-9);
        assertEquals(VALIASR[1], sentNumber(cost, "destination_lan"), 1e-9);
    }

    @Test
    public void aSecondDestinationGoesIntoTheRouteAndCanBeRemoved() throws Exception {
        MainActivity screen = route(TAJRISH, AZADI);
        // The two-point cost, kept so the later assertions can compare against it.
        int twoPoints = amount(screen, R.id.request_travel_popup_cost_txt);
        screen.findViewById(R.id.second_destination).performClick();
        // Robolectric records the started picker instead of launching it, so the test builds that
        // activity from the recorded intent itself.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FavoriteLocationViewerActivity.class.getName(), picker.intent.getComponent().getClassName());
        FavoriteLocationViewerActivity pick = Robolectric.buildActivity(FavoriteLocationViewerActivity.class, picker.intent).setup().get();
        // Waits until a MapView is in the picker's window before moving its map.
        Phone.settle(() -> Phone.find(pick.getWindow().getDecorView(), com.mapbox.mapboxsdk.maps.MapView.class) != null);
        Phone.moveMap(pick, VALIASR[0], VALIASR[1]);
        Phone.settle(() -> text(pick, R.id.favorite_address_popup_txt).contains("Valiasr Square"));
        // Tapping the marker sets a result and finishes the picker.
        pick.findViewById(R.id.source_destination_chooser_marker_img).performClick();
        assertTrue(pick.isFinishing());
        // Hands the picker's result code and intent back to the main screen as if the picker had
        // returned.
        Shadows.shadowOf(screen).receiveResult(picker.intent, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        // The button switching to deleteSecondDestination shows the point was accepted, and
        // costShown waits for the three-point cost.
        Phone.settle(() -> text(screen, R.id.second_destination).equals(screen.getString(R.string.deleteSecondDestination)) && costShown(screen));
        Map<String, Object> cost = lastCall("v_2/calculatetravelcost");
        assertEquals(VALIASR[0], sentNumber(cost, "second_destination_lat"), 1e-9);
        // The three-point cost must differ from the two-point one.
        assertTrue(amount(screen, R.id.request_travel_popup_cost_txt) != twoPoints);

        // The same button now removes the second destination.
        screen.findViewById(R.id.second_destination).performClick();
        Phone.settle(() -> text(screen, R.id.second_destination).equals(screen.getString(R.string.secondDestination)) && costShown(screen));
        // After removal the next cost request sends 0 as the second destination's latitude, and
        // the cost goes back to the two-point value.
        assertEquals(0.0, sentNumber(lastCall("v_2/calculatetravelcost"), "second_destination_lat"), 0);
        assertEquals(twoPoints, amount(screen, R.id.request_travel_popup_cost_txt));
    }

    @Test
    public void aCityChosenFromTheListBringsItsAreaAndServiceTypes() throws Exception {
        // Outside every city and none stored; multi-city as the backend's app options said on an earlier start.
        new AppPreferences(RuntimeEnvironment.getApplication()).setMultiCity(true);
        // A position outside both cities with no stored city id, which is the case that brings up
        // the city list.
        MainActivity screen = start(38.2517, 48.2973, "");
        // Waits for both city rows to be laid out before reading their texts.
        Phone.settle(() -> screen.findViewById(R.id.csc_city_list) != null && Phone.texts(screen.findViewById(R.id.csc_city_list)).size() == 2);
        assertEquals(List.of("تهران", "مشهد"), Phone.texts(screen.findViewById(R.id.csc_city_list)));
        RecyclerView list = screen.findViewById(R.id.csc_city_list);
        list.getChildAt(1).performClick();
        // Lets the selection settle before the select button reads it.
        Phone.idle();
        screen.findViewById(R.id.csc_select_btn).performClick();
        // The list closing and the source address naming the new city show the switch is done.
        Phone.settle(() -> screen.findViewById(R.id.csc_city_list) == null && text(screen, R.id.mf_source_address).startsWith("Mashhad"));
        assertEquals("city-mashhad", sent(lastCall("set/city"), "city_id"));
        // The map centre moves to the chosen city's latitude.
        assertEquals(36.2605, screen.getMapCenter().latitude, 1e-9);

        // Moving back to the starting point, which lies outside the chosen city's area, gives the
        // outOfArea address.
        Phone.moveMap(screen, 38.2517, 48.2973);
        Phone.settle(() -> text(screen, R.id.mf_source_address).equals(screen.getString(R.string.outOfArea)));
        // Confirming an out-of-area pickup is refused with a toast, and the button stays on
        // selectOrigin.
        screen.findViewById(R.id.chooseLocationButton).performClick();
        Phone.idle();
        assertTrue(toasts().toString(), toasts().contains(screen.getString(R.string.outOfArea)));
        assertEquals(screen.getString(R.string.selectOrigin), text(screen, R.id.chooseLocationButton));

        Phone.moveMap(screen, 36.2880, 59.6157);
        Phone.settle(() -> text(screen, R.id.mf_source_address).equals("Imam Reza Shrine"));
        screen.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> text(screen, R.id.chooseLocationButton).equals(screen.getString(R.string.selectDestination)));
        Phone.moveMap(screen, 36.3082, 59.6069);
        Phone.settle(() -> text(screen, R.id.mf_destination_address).equals("Mashhad Railway Station"));
        screen.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> costShown(screen));
        // The service types listed for the new city; their names are trimmed because the list's
        // texts carry surrounding whitespace.
        assertEquals(List.of("پیک موتوری", "سواری"), trimmed(Phone.texts(screen.findViewById(R.id.car_type_dialog_list))));
    }

    private static List<String> trimmed(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String t : texts) out.add(t.trim());
        return out;
    }

    /** Taps the car-type list's item that shows the name. */
    private static void chooseService(MainActivity screen, String name) {
        // Compares each row's first text, trimmed, with the name and clicks every row that
        // matches; with no match nothing is clicked and nothing is reported.
        ViewGroup types = screen.findViewById(R.id.car_type_dialog_list);
        for (int i = 0; i < types.getChildCount(); i++)
            if (Phone.texts(types.getChildAt(i)).get(0).trim().equals(name)) types.getChildAt(i).performClick();
    }

    /** Taps the options screen's row that shows the title. */
    private static void chooseOption(MainActivity screen, String title) {
        // Matches a row when any of its texts equals the title, and clicks every such row.
        ViewGroup rows = screen.findViewById(R.id.co_options_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (Phone.texts(rows.getChildAt(i)).contains(title)) rows.getChildAt(i).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serviceTypeAndOptionsGiveTheBackendsCostAndGoWithTheRequest() throws Exception {
        MainActivity screen = route(MILAD, AZADI);
        // A non-delivery service shows the plain request label on the button.
        assertEquals("Request a ride", text(screen, R.id.request_travel_popup_request_btn));
        // The cost of the default service, before any other type is chosen.
        int sedan = amount(screen, R.id.request_travel_popup_cost_txt);
        chooseService(screen, "ویژه");
        // Waits for both the vip request and its cost on screen, since a cost from the earlier
        // type would also pass costShown for a moment.
        Phone.settle(() -> costShown(screen) && "service-vip".equals(sent(lastCall("v_2/calculatetravelcost"), "service_type_id")));
        int vip = amount(screen, R.id.request_travel_popup_cost_txt);
        assertTrue(vip > sedan);

        screen.findViewById(R.id.request_travel_popup_more_btn).performClick();
        Phone.settle(() -> screen.findViewById(R.id.co_options_recycler_view) != null
                && ((RecyclerView) screen.findViewById(R.id.co_options_recycler_view)).getChildCount() > 0);
        // The options screen lists three options.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.co_options_recycler_view)).getAdapter().getItemCount());
        // The delivery details button stays hidden for a service that is not delivery.
        assertTrue(!screen.findViewById(R.id.co_delivery_detail_btn).isShown());
        // Offline, a tapped option is refused with a long toast.
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app counts as offline, so a tapped option is refused before
        // any request is sent.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        chooseOption(screen, "رفت و برگشت");
        // The refusal is the err_server toast.
        assertEquals(screen.getString(R.string.err_server), lastToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        chooseOption(screen, "رفت و برگشت");
        // Waits for a digits-only options cost that differs from the vip cost, which means the
        // option was priced.
        Phone.settle(() -> text(screen, R.id.co_travel_cost_txt).matches("[0-9۰-۹]+") && amount(screen, R.id.co_travel_cost_txt) != vip);
        // That new cost equals the backend's newest computed cost.
        assertEquals(((Number) answered(lastCall("v_2/calculatetravelcost"), "travel_cost")).intValue(), amount(screen, R.id.co_travel_cost_txt));
        chooseOption(screen, "توقف");
        // This option opens a dialog for the stop time; tapping its choose button confirms the
        // time.
        Dialog stop = ShadowDialog.getLatestDialog();
        stop.findViewById(R.id.stop_time_choose_btn).performClick();
        // Waits until both options went to the backend and the shown cost matches that request's
        // answer.
        Phone.settle(() -> ((List<?>) sent(lastCall("v_2/calculatetravelcost"), "options")).size() == 2
                && text(screen, R.id.co_travel_cost_txt).matches("[0-9۰-۹]+")
                && amount(screen, R.id.co_travel_cost_txt) == ((Number) answered(lastCall("v_2/calculatetravelcost"), "travel_cost")).intValue());
        int withOptions = amount(screen, R.id.co_travel_cost_txt);
        // Submitting closes the options screen and brings the same cost into the popup.
        screen.findViewById(R.id.co_submit_btn).performClick();
        Phone.settle(() -> screen.findViewById(R.id.co_options_recycler_view) == null && costShown(screen));
        assertEquals(withOptions, amount(screen, R.id.request_travel_popup_cost_txt));
        List<Map<String, Object>> options = (List<Map<String, Object>>) sent(lastCall("v_2/calculatetravelcost"), "options");
        // The options are sent in the order they were tapped, with the chosen stop time as
        // data_id.
        assertEquals("two_way", options.get(0).get("_id"));
        assertEquals("stop", options.get(1).get("_id"));
        assertEquals("stop_15", options.get(1).get("data_id"));
        assertEquals("service-vip", sent(lastCall("v_2/calculatetravelcost"), "service_type_id"));

        screen.findViewById(R.id.request_travel_popup_request_btn).performClick();
        // The saved ride carries the vip type chosen before the options.
        Phone.settle(() -> lastCall("v_2/savetravel") != null && "service-vip".equals(sent(lastCall("v_2/savetravel"), "service_type_id")));
        Map<String, Object> save = lastCall("v_2/savetravel");
        assertEquals(withOptions, ((Number) sent(save, "cost")).intValue());
        // Compared as strings, since the saved options and the ones sent for the cost are parsed
        // separately.
        assertEquals(options.toString(), String.valueOf(sent(save, "options")));
        String travel = (String) answered(save, "travel_id");
        // Repeats until the driver side reports support_canceled for this travel id.
        Phone.settle(() -> "support_canceled".equals(server.driver.supportCancel(travel)));
    }

    @Test
    public void discountCodeIsCheckedByTheBackend() throws Exception {
        MainActivity screen = route(TAJRISH, AZADI);
        int cost = amount(screen, R.id.request_travel_popup_cost_txt);
        Map<String, Object> before = lastCall("v_2/discountverification");
        screen.findViewById(R.id.request_travel_popup_discount_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.checkDiscountCode).performClick();
        // Real time for any background request to reach the backend, then an idle, before
        // asserting that none was made.
        Thread.sleep(1000);
        Phone.idle();
        // An empty code is refused in the app with the insertDiscountCode toast.
        assertEquals(screen.getString(R.string.insertDiscountCode), lastToast());
        assertSame(before, lastCall("v_2/discountverification"));

        ((TextView) dialog.findViewById(R.id.discountEditText)).setText("NOPE");
        dialog.findViewById(R.id.checkDiscountCode).performClick();
        // An unknown code is sent to the backend and its refusal is shown as invalidDiscountCode.
        Phone.settle(() -> lastCall("v_2/discountverification") != null && lastToast().equals(screen.getString(R.string.invalidDiscountCode)));
        assertEquals("NOPE", sent(lastCall("v_2/discountverification"), "discount_code"));
        assertEquals(screen.getString(R.string.invalidDiscountCode), lastToast());

        ((TextView) dialog.findViewById(R.id.discountEditText)).setText("OFF10");
        dialog.findViewById(R.id.checkDiscountCode).performClick();
        Phone.settle(() -> screen.findViewById(R.id.request_travel_popup_discount_txt).isShown());
        // The cost shown before the discount is sent as a string.
        assertEquals(String.valueOf(cost), sent(lastCall("v_2/discountverification"), "travel_cost"));
        // The discount amount sits under the answer's "data" map rather than "result".
        int discount = ((Number) ((Map<?, ?>) ((Map<?, ?>) lastCall("v_2/discountverification").get("answer")).get("data")).get("discount_amount")).intValue();
        // The popup shows the reduced cost, while the discount text keeps the full one; for
        // example 100000 with a 10000 discount shows 90000 and 100000.
        assertEquals(cost - discount, amount(screen, R.id.request_travel_popup_cost_txt));
        assertEquals(cost, amount(screen, R.id.request_travel_popup_discount_txt));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deliveryAsksForTheReceiverAndSendsTheDetails() throws Exception {
        // A pickup given inline rather than one of the named points.
        MainActivity screen = route(new double[]{35.7040, 51.3930}, AZADI);
        chooseService(screen, "پیک موتوری");
        Phone.settle(() -> costShown(screen) && "service-delivery".equals(sent(lastCall("v_2/calculatetravelcost"), "service_type_id")));
        // Delivery changes the request button to enterDetails, which opens a form instead of
        // saving the ride.
        assertEquals(screen.getString(R.string.enterDetails), text(screen, R.id.request_travel_popup_request_btn));
        screen.findViewById(R.id.request_travel_popup_request_btn).performClick();
        Phone.idle();
        Dialog form = ShadowDialog.getLatestDialog();
        // An empty form shows the first-name error; with a name filled in, the next attempt shows
        // the phone number error.
        form.findViewById(R.id.peyk_dialog_accept_details).performClick();
        assertTrue(form.findViewById(R.id.errorFirstnameTextView).isShown());
        ((TextView) form.findViewById(R.id.peyk_dialog_et_name)).setText("Reza");
        form.findViewById(R.id.peyk_dialog_accept_details).performClick();
        assertTrue(form.findViewById(R.id.errorPhonenumberTextView).isShown());
        ((TextView) form.findViewById(R.id.peyk_dialog_et_phonenumber)).setText("09121112233");
        ((TextView) form.findViewById(R.id.peyk_dialog_et_address)).setText("No. 5, Azadi St.");
        ((TextView) form.findViewById(R.id.peyk_dialog_et_desc)).setText("Fragile");
        // With all fields filled in, accepting the form saves the ride.
        form.findViewById(R.id.peyk_dialog_accept_details).performClick();
        Phone.settle(() -> lastCall("v_2/savetravel") != null);
        Map<String, Object> save = lastCall("v_2/savetravel");
        assertEquals("Reza", sent(save, "full_name"));
        // The phone number and address are compared through latin() because the app's fields type
        // Persian digits.
        assertEquals("09121112233", latin((String) sent(save, "phone_number")));
        assertEquals("No. 5, Azadi St.", latin((String) sent(save, "address")));
        assertEquals("Fragile", sent(save, "info"));
        assertEquals("service-delivery", sent(save, "service_type_id"));
        String travel = (String) answered(save, "travel_id");
        // The saved delivery ride is support-cancelled like the one in the options test.
        Phone.settle(() -> "support_canceled".equals(server.driver.supportCancel(travel)));
    }

    @Test
    public void aDiscountIsCheckedAgainForANewCostAndDroppedWithANewServiceType() throws Exception {
        MainActivity screen = route(TAJRISH, AZADI);
        screen.findViewById(R.id.request_travel_popup_discount_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.discountEditText)).setText("OFF10");
        dialog.findViewById(R.id.checkDiscountCode).performClick();
        // The discount is applied to the two-point cost before any option is added.
        Phone.settle(() -> screen.findViewById(R.id.request_travel_popup_discount_txt).isShown());

        screen.findViewById(R.id.request_travel_popup_more_btn).performClick();
        Phone.settle(() -> screen.findViewById(R.id.co_options_recycler_view) != null
                && ((ViewGroup) screen.findViewById(R.id.co_options_recycler_view)).getChildCount() > 0);
        // Pricing an option gives a new cost, and the app checks the stored code again against it.
        chooseOption(screen, "رفت و برگشت");
        // Waits until the discount check is the very last recorded call, so it came after the new
        // cost.
        Phone.settle(() -> text(screen, R.id.co_travel_cost_txt).matches("[0-9۰-۹]+")
                && lastCall("v_2/discountverification") != null && "v_2/discountverification".equals(lastEndpoint()));
        screen.findViewById(R.id.co_submit_btn).performClick();
        // After submitting, a further check must again be the last call before the popup is read.
        Phone.settle(() -> screen.findViewById(R.id.co_options_recycler_view) == null && "v_2/discountverification".equals(lastEndpoint())
                && screen.findViewById(R.id.request_travel_popup_discount_txt).isShown());
        Map<String, Object> check = lastCall("v_2/discountverification");
        int cost = ((Number) answered(lastCall("v_2/calculatetravelcost"), "travel_cost")).intValue();
        int discount = ((Number) ((Map<?, ?>) ((Map<?, ?>) check.get("answer")).get("data")).get("discount_amount")).intValue();
        // The newest check was sent the newest computed cost, and the popup shows that cost minus
        // the newest discount.
        assertEquals(String.valueOf(cost), sent(check, "travel_cost"));
        assertEquals(cost, amount(screen, R.id.request_travel_popup_discount_txt));
        assertEquals(cost - discount, amount(screen, R.id.request_travel_popup_cost_txt));

        chooseService(screen, "ویژه");
        Phone.settle(() -> costShown(screen) && "service-vip".equals(sent(lastCall("v_2/calculatetravelcost"), "service_type_id")));
        // Choosing another service type hides the discount text.
        assertTrue(!screen.findViewById(R.id.request_travel_popup_discount_txt).isShown());
        // The options are not carried over either: the new cost request has no options key at all.
        assertNull(sent(lastCall("v_2/calculatetravelcost"), "options"));
    }

    private static String lastEndpoint() {
        synchronized (server.store) {
            // Reads the newest recorded call under the store's lock; it throws
            // IndexOutOfBoundsException when nothing has been recorded yet.
            return (String) server.store.calls.get(server.store.calls.size() - 1).get("endpoint");
        }
    }
}
