/*
 * Plays whole rides on the main screen, with the test calling server.driver to make each driver
 * event happen, and reading both the screen and the BackendServer's store. One server serves the
 * whole class, so its store carries across tests. @Before resets the customer's wallet to 200000.
 * @After destroys the screen, marks an unrated finished ride as commented, disconnects the app's
 * socket and replaces the static event bus. Helpers build on each other: requested opens the
 * screen and asks for a ride from ENGHELAB to AZADI, and driverOnTheWay adds an accepted driver.
 * Each test then asserts on toasts, dialogs and the store's travel fields.
 */
package ir.lorrilix.passenger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.preferences.AppPreferences;
import backend.BackendServer;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import ir.lorrilix.passenger.Map.mapController.osm.MainMapController;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.qteam.easytaxi.passenger.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A ride from its request to its end, from the launcher with a stored session, the backend stand-in playing the driver. */
@RunWith(RobolectricTestRunner.class)
public class RideLifecycleTest {

    /**
     * Each pair is latitude then longitude, the order requestRide and moveMap read them in.
     * ENGHELAB is the pickup, and its latitude is the target the tracking test measures distance
     * to.
     */
    private static final double[] ENGHELAB = {35.7010, 51.3910}, AZADI = {35.6997, 51.3380};

    private static BackendServer server;
    /**
     * Set by each test that opens a screen, so closeMainScreen can destroy it and topUp can pause
     * and resume it.
     */
    private static ActivityController<MainActivity> main;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.port());
    }

    /** Each test's customer starts with the seeded credit, whatever an earlier ride or top-up left. */
    @Before
    public void seededCredit() {
        // Stored as an int because wallet() casts the value to Integer. Fare and top-up sums are
        // counted from whatever this seeds.
        server.store.byPhone("989121234567").put("wallet", 200000);
    }

    /** Statics outlive a test: its ride, its app's socket and its screens on the event bus would reach the next one. */
    @After
    public void closeMainScreen() throws Exception {
        // Null if the test failed before mainScreen returned. The calls follow the Activity
        // lifecycle order: pause, stop, destroy.
        if (main != null) main.pause().stop().destroy();
        main = null;
        // The same call the last test uses to have support cancel the ride. Here it closes
        // whatever ride this test left searching or under way.
        server.driver.supportCancel(null);
        // Holding the store's lock keeps the state check and the write together, as lastSent also
        // locks the store while reading.
        synchronized (server.store) { // an unrated ride would come back as the next start's comment screen
            if (travel() != null && "finished".equals(travel().get("state"))) travel().put("state", "finish_commented");
        }
        // Closes the connection so the next test's screen opens its own.
        App.getInstance().getSocket().disconnect();
        Phone.freshEventBus();
        Phone.stopImageLoading();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity screen, int string) {
        // Phone.texts skips hidden views, so only visible text counts, and the whole text of a
        // view must match.
        return Phone.texts(screen.getWindow().getDecorView()).contains(screen.getString(string));
    }

    /** True if the screen shows the text, its Persian digits read as 0-9. */
    private static boolean shows(Activity screen, String text) {
        // The expected text must be written with Latin digits. For example, a view showing ۱۲
        // matches "12".
        return Phone.texts(screen.getWindow().getDecorView()).stream().anyMatch(shown -> latin(shown).equals(text));
    }

    private static String latin(String text) {
        StringBuilder out = new StringBuilder();
        // Character.isDigit also accepts Persian digits, and getNumericValue maps each one to its
        // value. So ۴ becomes '4', while letters, spaces and commas pass unchanged.
        for (char c : text.toCharArray()) out.append(Character.isDigit(c) ? (char) ('0' + Character.getNumericValue(c)) : c);
        return out.toString();
    }

    private static String toast() {
        // Only toasts with a custom view holding toast_text can be read this way. Since this is
        // the latest toast, an assertion can match a toast left by an earlier step.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static Dialog dialog() {
        // Read anew on each call, so after a tap opens a second dialog this returns the new one,
        // as at the shortfall check where the payment dialog follows the question.
        return ShadowDialog.getLatestDialog();
    }

    /** The latest travel the backend holds. */
    private static Map<String, Object> travel() {
        // Called anew for each assertion, so it reflects the store at that moment rather than a
        // copy.
        return server.store.travel(null);
    }

    private static int wallet() {
        return (Integer) server.store.byPhone("989121234567").get("wallet");
    }

    /** True once the screen is back to choosing the pickup, with no ride stored. */
    private static boolean choosing(MainActivity screen) {
        // Both parts must hold: the button asks for the pickup again, and a fresh AppPreferences
        // reads no stored travel id.
        return text(screen, R.id.chooseLocationButton).equals(screen.getString(R.string.selectOrigin))
                && new AppPreferences(RuntimeEnvironment.getApplication()).getTravelId() == null;
    }

    /** The main screen after sign-in with a ride from Enghelab to Azadi requested with the popup's button. */
    private static MainActivity requested() throws Exception {
        main = Phone.mainScreen(server);
        MainActivity screen = main.get();
        // requestRide returns false if the searching text never appears. assertTrue turns that
        // into a failure here instead of a later, unclear one.
        assertTrue(Phone.requestRide(screen, ENGHELAB, AZADI));
        return screen;
    }

    /** A requested ride the nearest free taxi has taken, its driver's name shown. */
    private static MainActivity driverOnTheWay() throws Exception {
        MainActivity screen = requested();
        server.driver.accept(null);
        // driver() is called on each poll, so the name is the one the backend stored on accepting.
        assertTrue(Phone.settle(() -> shows(screen, driver())));
        return screen;
    }

    private static String driver() {
        return (String) travel().get("driver_name");
    }

    /** The taxi marker on the map stand-in (the markers of the route are named ORIGIN and DESTINATION). */
    private static LatLng taxiMarker(MainActivity screen) {
        // The first entry of the map registry's backstack is cast to MainMapController. Its symbol
        // annotations are read by index with valueAt.
        MainMapController map = (MainMapController) screen.mapRegistry.getBackstack().get(0).controller();
        for (int i = 0; i < map.getSymbolManager().getAnnotations().size(); i++) {
            Symbol marker = map.getSymbolManager().getAnnotations().valueAt(i);
            // The taxi is the marker whose icon is "normal". If none exists yet the method returns
            // null, which the tracking test waits past.
            if (marker.getIconImage().equals("normal")) return marker.getLatLng();
        }
        return null;
    }

    /** A new fix of the device's location, as the phone reports it. */
    private static void locate(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Stamped with the current wall clock and elapsed-realtime clock, so each report is newer
        // than the one before.
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void aRequestedRideIsSearchedForAndNoTaxiFoundLeadsBackToChoosing() throws Exception {
        MainActivity screen = requested();
        // A fresh request is searching on the backend, and its id is already stored on the phone.
        assertEquals("searching", travel().get("state"));
        assertEquals(travel().get("_id"), new AppPreferences(RuntimeEnvironment.getApplication()).getTravelId());
        server.driver.notFound(null);
        assertTrue(Phone.settle(() -> shows(screen, R.string.dontFindService)));
        screen.findViewById(R.id.taxi_find_lay_cancel_btn_lay).performClick();
        assertTrue(Phone.settle(() -> choosing(screen)));
        // Once back on choosing, the not-found text is no longer visible.
        assertFalse(shows(screen, R.string.dontFindService));
    }

    @Test
    public void theDriverIsShownTrackedOnTheMapAndFollowedToTheEnd() throws Exception {
        MainActivity screen = driverOnTheWay();
        assertTrue(shows(screen, travel().get("model") + " " + travel().get("car_color")));
        assertTrue(shows(screen, (String) travel().get("car_code_base")));
        // The plate is shown with Persian digits and spaces. For example, "۱۲ ۳۴" becomes "1234"
        // before it is compared with car_code.
        assertTrue(Phone.texts(screen.getWindow().getDecorView()).stream().anyMatch(t -> latin(t).replace(" ", "").equals(travel().get("car_code"))));
        assertTrue(shows(screen, R.string.serviceOnyourWay));
        // Each fix of the phone's location asks where the taxi is; the backend brings it nearer the pickup.
        locate(35.7001, 51.3999);
        assertTrue(Phone.settle(() -> taxiMarker(screen) != null));
        LatLng first = taxiMarker(screen);
        // Advances the main looper's clock by 8 s, past the 7 s between reports, so the second
        // location below is acted on.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // fixes come 7 s apart
        locate(35.7002, 51.3998);
        assertTrue(Phone.settle(() -> taxiMarker(screen).getLatitude() != first.getLatitude()));
        // The taxi must now be closer in latitude to the pickup's 35.7010 than at its first
        // position.
        assertTrue(Math.abs(taxiMarker(screen).getLatitude() - ENGHELAB[0]) < Math.abs(first.getLatitude() - ENGHELAB[0]));

        server.driver.arrive(null);
        assertTrue(Phone.settle(() -> shows(screen, R.string.yourServicesAchive)));
        // Read before the start so the charge can be measured. The ride pays from the wallet here,
        // and the wallet drops by the cost as soon as the ride starts.
        int credit = wallet();
        server.driver.start(null);
        assertTrue(Phone.settle(() -> shows(screen, R.string.goodTravel) && shows(screen, R.string.reciept_pay_btn_txt)));
        assertEquals(credit - (Integer) travel().get("cost"), wallet());
        screen.findViewById(R.id.bottom_travel_popup_pay_btn).performClick();
        assertEquals(screen.getString(R.string.travelCostPaid), toast());
        server.driver.finish(null);
        // findViewById returns null until the comment layout is in the window, so non-null means
        // the rating screen is showing.
        assertTrue(Phone.settle(() -> screen.findViewById(R.id.comment_layout_send_comment_btn) != null));
        assertTrue(shows(screen, driver()));
        assertTrue(shows(screen, travel().get("model") + " " + travel().get("car_color")));
    }

    /** The text the ride popup's share button hands to the chooser. */
    private static String shared(MainActivity screen) {
        screen.findViewById(R.id.share_travel_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so each call of shared taps the
        // button again. The test's settle can repeat it until the link is set.
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** What the app sent in its last call to the endpoint. */
    private static Map<?, ?> lastSent(String endpoint) {
        synchronized (server.store) {
            Map<?, ?> last = null;
            for (Map<String, Object> call : server.store.calls)
                if (call.get("endpoint").equals(endpoint)) last = (Map<?, ?>) call.get("request");
            return last;
        }
    }

    @Test
    public void duringTheRideItsLinkIsSharedAndADiscountIsCheckedForItsOwnPlaces() throws Exception {
        MainActivity screen = driverOnTheWay();
        assertTrue(Phone.settle(() -> travel().get("share_link").equals(shared(screen))));
        screen.findViewById(R.id.bottom_travel_popup_discount_code_btn).performClick();
        ((TextView) dialog().findViewById(R.id.discountEditText)).setText("NOPE");
        dialog().findViewById(R.id.checkDiscountCode).performClick();
        // Only the request is checked. It must carry the ride's own pickup and destination place
        // ids, whatever the answer to "NOPE" is.
        assertTrue(Phone.settle(() -> lastSent("v_2/discountverification") != null));
        assertEquals(travel().get("source_place_id"), lastSent("v_2/discountverification").get("source_place_id"));
        assertEquals(travel().get("destination_place_id"), lastSent("v_2/discountverification").get("destination_place_id"));
    }

    /** Yes on the cancel question, until the dialog of reasons has the backend's reasons. */
    private static Dialog cancelAndGiveReasons(MainActivity screen) throws Exception {
        assertEquals(screen.getString(R.string.cancel_travel_dialog_msg), text(dialog(), R.id.qtd_message_txt));
        dialog().findViewById(R.id.qtd_ok).performClick();
        // The reasons dialog replaces the question, so dialog() is read again on each poll until
        // its list holds the three reasons.
        assertTrue(Phone.settle(() -> dialog().findViewById(R.id.cancel_dialog_list) != null
                && ((RecyclerView) dialog().findViewById(R.id.cancel_dialog_list)).getChildCount() == 3));
        // The ride is already cancelled on the backend before a reason is given.
        assertEquals("customer_canceled", travel().get("state"));
        return dialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aRideIsCancelledWithAReasonWhileSearchingAndWithADriver() throws Exception {
        MainActivity screen = requested();
        screen.findViewById(R.id.taxi_find_lay_cancel_image).performClick();
        Dialog reasons = cancelAndGiveReasons(screen);
        assertEquals(List.of("راننده دیر کرد", "برنامه ام تغییر کرد", "آدرس اشتباه بود"),
                Phone.texts(reasons.findViewById(R.id.cancel_dialog_list)));
        reasons.findViewById(R.id.cancel_dialog_accept).performClick();
        // Accepting with no reason picked or typed shows this toast and sends nothing, so no
        // reason id is stored.
        assertEquals(screen.getString(R.string.selectItem), toast());
        assertNull(travel().get("cancel_reason_id"));
        ((RecyclerView) reasons.findViewById(R.id.cancel_dialog_list)).getChildAt(1).performClick();
        // Runs the main looper so the tap on the second reason is handled before the text is
        // typed.
        Phone.idle();
        ((TextView) reasons.findViewById(R.id.cancel_dialog_input)).setText("Too slow");
        reasons.findViewById(R.id.cancel_dialog_accept).performClick();
        assertTrue(Phone.settle(() -> choosing(screen) && !reasons.isShowing()));
        assertEquals("reason-2", travel().get("cancel_reason_id"));
        // The stored reason id matches the second row, and cancel_text is a JSON array of the
        // picked label followed by the typed text.
        assertEquals("[\"برنامه ام تغییر کرد\",\"Too slow\"]", travel().get("cancel_text"));

        // Again, and cancelled from the action bar once a driver has taken it, with a typed reason only.
        assertTrue(Phone.requestRide(screen, ENGHELAB, AZADI));
        server.driver.accept(null);
        assertTrue(Phone.settle(() -> shows(screen, driver())));
        screen.findViewById(R.id.ab_cancel_btn).performClick();
        Dialog typed = cancelAndGiveReasons(screen);
        ((TextView) typed.findViewById(R.id.cancel_dialog_input)).setText("Wrong car");
        typed.findViewById(R.id.cancel_dialog_accept).performClick();
        assertTrue(Phone.settle(() -> choosing(screen) && "[\"Wrong car\"]".equals(travel().get("cancel_text"))));
        assertEquals(screen.getString(R.string.sendingSuccessfully), toast());
        // With only typed text, the reason id is stored as an empty string.
        assertEquals("", travel().get("cancel_reason_id"));
    }

    @Test
    public void thePaymentTypeIsChangedDuringTheRideAndTheWalletPaysAtTheEnd() throws Exception {
        MainActivity screen = driverOnTheWay();
        // The ride pays from the wallet at first, and the pay button's question offers to switch
        // to cash.
        assertTrue(shows(screen, R.string.payCredit1));
        screen.findViewById(R.id.bottom_travel_popup_pay_btn).performClick();
        assertEquals(screen.getString(R.string.payByCash), text(dialog(), R.id.qtd_message_txt));
        dialog().findViewById(R.id.qtd_ok).performClick();
        assertTrue(Phone.settle(() -> shows(screen, R.string.payCash1)));
        assertEquals("cash", travel().get("payment_type"));
        int credit = wallet();
        server.driver.start(null);
        assertTrue(Phone.settle(() -> shows(screen, R.string.goodTravel)));
        // With cash chosen, starting the ride leaves the wallet unchanged.
        assertEquals(credit, wallet());

        screen.findViewById(R.id.bottom_travel_popup_pay_btn).performClick();
        assertEquals(screen.getString(R.string.payByCredit), text(dialog(), R.id.qtd_message_txt));
        dialog().findViewById(R.id.qtd_ok).performClick();
        assertTrue(Phone.settle(() -> shows(screen, R.string.payCredit1)));
        assertEquals("wallet", travel().get("payment_type"));
        server.driver.finish(null);
        assertTrue(Phone.settle(() -> screen.findViewById(R.id.comment_layout_send_comment_btn) != null));
        // Switched back to the wallet after the start, the cost is charged at the finish instead.
        // With the seeded 200000 and a cost c, the wallet ends at 200000 minus c.
        assertEquals(credit - (Integer) travel().get("cost"), wallet());
        @SuppressWarnings("unchecked")
        Map<String, Object> paid = ((List<Map<String, Object>>) server.store.byPhone("989121234567").get("transactions")).get(0);
        assertEquals(String.valueOf(travel().get("cost")), paid.get("amount"));
        assertEquals("decrease", paid.get("turnover_type"));
    }

    /** The credit the drawer's first item shows, its Persian digits read (its title is not shown while the drawer is closed). */
    private static int drawerCredit(MainActivity screen) {
        ListView drawer = screen.findViewById(R.id.list_item_drawer);
        int credit = 0;
        for (char c : ((TextView) Phone.find(drawer.getAdapter().getView(0, null, drawer), TextView.class)).getText().toString().toCharArray())
            if (Character.isDigit(c)) credit = credit * 10 + Character.getNumericValue(c);
        return credit;
    }

    /** The drawer's credit item tapped, an amount chosen, paid on the payment page, and the user back in the app. */
    private static void topUp(MainActivity screen, int preset, String typed) throws Exception {
        screen.findViewById(R.id.drawer_icon).performClick();
        ListView drawer = screen.findViewById(R.id.list_item_drawer);
        assertTrue(Phone.settle(() -> drawer.getChildCount() > 0));
        drawer.getChildAt(0).performClick();
        Dialog pay = dialog();
        // A preset button's id, or 0 to type the amount into the input instead.
        if (preset != 0) pay.findViewById(preset).performClick();
        else ((TextView) pay.findViewById(R.id.pd_cost_input)).setText(typed);
        pay.findViewById(R.id.pd_ok_btn).performClick();
        Intent[] page = new Intent[1];
        assertTrue(Phone.settle(() -> (page[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(page[0].getAction())));
        // The page URI's last path segment names the payment in the store, and pay returns false
        // if it is unknown.
        assertTrue(server.store.pay(page[0].getData().getLastPathSegment())); // the user pays on the gateway's page
        // Pausing and resuming makes the screen act on the return from the payment page.
        main.pause().resume();
    }

    @Test
    public void creditIsIncreasedWithAPresetAndATypedAmountThroughThePaymentPage() throws Exception {
        main = Phone.mainScreen(server);
        MainActivity screen = main.get();
        int credit = wallet();
        screen.findViewById(R.id.drawer_icon).performClick();
        ListView drawer = screen.findViewById(R.id.list_item_drawer);
        assertTrue(Phone.settle(() -> drawer.getChildCount() > 0));
        drawer.getChildAt(0).performClick();
        // OK with no amount chosen or typed is refused with a toast.
        dialog().findViewById(R.id.pd_ok_btn).performClick();
        assertEquals(screen.getString(R.string.war_enter_credit), toast());
        // Closed so that topUp's dialog() finds the dialog it opens itself.
        dialog().dismiss();

        topUp(screen, R.id.c20000TextView, null);
        assertTrue(Phone.settle(() -> wallet() == credit + 20000 && drawerCredit(screen) == credit + 20000));
        assertEquals(screen.getString(R.string.successIncreaseCredit), toast());
        topUp(screen, 0, "15000");
        // The 20000 preset and the typed 15000 add up to 35000 over the starting credit, both in
        // the store and in the drawer.
        assertTrue(Phone.settle(() -> wallet() == credit + 35000 && drawerCredit(screen) == credit + 35000));
    }

    @Test
    public void theDriverIsRatedAfterTheRideAndTheRideIsCleared() throws Exception {
        MainActivity screen = driverOnTheWay();
        server.driver.start(null);
        server.driver.finish(null);
        assertTrue(Phone.settle(() -> screen.findViewById(R.id.comment_layout_send_comment_btn) != null));
        screen.findViewById(R.id.comment_layout_send_comment_btn).performClick();
        // Sending without stars is refused with a toast, and the ride stays finished.
        assertEquals(screen.getString(R.string.give_star_toast_txt), toast());
        assertEquals("finished", travel().get("state"));
        ((RatingBar) screen.findViewById(R.id.comment_layout_ratingbar_btn)).setRating(4);
        RecyclerView comments = screen.findViewById(R.id.comment_layout_list);
        // Setting 4 stars loads the comment choices for that rating, here a single row.
        assertTrue(Phone.settle(() -> comments.getChildCount() == 1));
        assertEquals(List.of("رانندگی خوب"), Phone.texts(comments));
        comments.getChildAt(0).performClick();
        ((TextView) screen.findViewById(R.id.comment_layout_input)).setText("Nice ride");
        screen.findViewById(R.id.comment_layout_send_comment_btn).performClick();
        assertTrue(Phone.settle(() -> choosing(screen) && screen.findViewById(R.id.comment_layout_send_comment_btn) == null));
        assertEquals("finish_commented", travel().get("state"));
        assertEquals(4, travel().get("travel_rate"));
        assertEquals("Nice ride", travel().get("rate_text"));
        // The picked row's id is stored as a JSON array, and rating and text are stored beside it.
        assertEquals("[\"comment-4\"]", travel().get("rate_text_ids"));
        assertEquals(screen.getString(R.string.comment_sending_success_toast_txt), toast());
    }

    @Test
    public void theTaxiDroppingOrCancellingTheRideOrSupportCancellingItIsShown() throws Exception {
        MainActivity screen = driverOnTheWay();
        String first = driver();
        server.driver.putOff(null);
        assertTrue(Phone.settle(() -> shows(screen, R.string.searchingService) && !shows(screen, first)));
        // The driver putting off the ride returns it to searching, and the phone stores the state
        // as put_off_searching.
        assertEquals("put_off_searching", new AppPreferences(RuntimeEnvironment.getApplication()).getTravelState());
        server.driver.accept(null);
        String second = driver();
        assertTrue(Phone.settle(() -> shows(screen, second)));
        server.driver.cancel(null);
        // A driver's cancel after a second accept sends the screen back to choosing and hides that
        // driver.
        assertTrue(Phone.settle(() -> choosing(screen) && !shows(screen, second)));

        assertTrue(Phone.requestRide(screen, ENGHELAB, AZADI));
        server.driver.accept(null);
        String third = driver();
        assertTrue(Phone.settle(() -> shows(screen, third)));
        server.driver.offline(null);
        // A driver going offline ends the ride the same way.
        assertTrue(Phone.settle(() -> choosing(screen) && !shows(screen, third)));

        assertTrue(Phone.requestRide(screen, ENGHELAB, AZADI));
        server.driver.supportCancel(null);
        // Support cancelling a ride still searching also returns the screen to choosing.
        assertTrue(Phone.settle(() -> choosing(screen) && !shows(screen, R.string.searchingService)));
    }

    @Test
    public void anSosDuringTheRideReachesTheBackend() throws Exception {
        MainActivity screen = driverOnTheWay();
        server.driver.start(null);
        assertTrue(Phone.settle(() -> shows(screen, R.string.goodTravel)));
        // During the ride the drawer icon opens the SOS question instead of the drawer, and its
        // qtd_cancel_txt button is the one that sends the request.
        screen.findViewById(R.id.drawer_icon).performClick();
        assertEquals(screen.getString(R.string.sos_dialog_title), text(dialog(), R.id.qtd_title));
        dialog().findViewById(R.id.qtd_cancel_txt).performClick();
        assertTrue(Phone.settle(() -> !server.store.sosRequests.isEmpty()));
        // The latest SOS request is checked to carry this ride's id.
        assertEquals(travel().get("_id"), server.store.sosRequests.get(server.store.sosRequests.size() - 1).get("travel_id"));
        assertTrue(Phone.settle(() -> screen.getString(R.string.sendingRequestSuccessfully).equals(toast())));
    }

    @Test
    public void retryAfterNoTaxiWasFoundSearchesAgain() throws Exception {
        MainActivity screen = requested();
        server.driver.notFound(null);
        assertTrue(Phone.settle(() -> shows(screen, R.string.dontFindService)));
        screen.findViewById(R.id.taxi_find_lay_try_btn_lay).performClick();
        assertTrue(Phone.settle(() -> shows(screen, R.string.searchingService)));
        // Retrying sets the same ride back to searching, and a driver can then accept it.
        assertEquals("searching", travel().get("state"));
        server.driver.accept(null);
        assertTrue(Phone.settle(() -> shows(screen, driver())));
    }

    @Test
    public void aWalletShortOfTheFareOffersToTopUpTheShortfall() throws Exception {
        MainActivity screen = driverOnTheWay();
        int fare = (Integer) travel().get("cost");
        server.store.byPhone("989121234567").put("wallet", fare - 4000);
        // The wallet is set to the fare minus 4000. For a fare of 30000 that leaves 26000, a
        // shortfall of 4000.
        main.pause().resume(); // the app reads the wallet again when it comes back
        assertTrue(Phone.settle(() -> new AppPreferences(RuntimeEnvironment.getApplication()).getWallet() == fare - 4000));
        screen.findViewById(R.id.bottom_travel_popup_pay_btn).performClick();
        // The question names the shortfall, and OK opens the payment dialog with that shortfall
        // already in its input.
        assertTrue(latin(text(dialog(), R.id.qtd_message_txt)).contains("4000"));
        dialog().findViewById(R.id.qtd_ok).performClick();
        assertEquals("4000", latin(text(dialog(), R.id.pd_cost_input)));
    }
}
