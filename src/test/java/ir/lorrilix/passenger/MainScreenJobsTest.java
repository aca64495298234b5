/*
 * Robolectric tests that drive the passenger main screen through its own jobs against one
 * BackendServer shared by the whole class. Each test opens a MainActivity through the Phone
 * helpers with a stored session. It then acts as a user would by clicking views, drawing the
 * window and idling the looper, and checks the visible text as read by seen, the stored
 * preferences and the calls the server recorded. The server, its store and driver control, App's
 * static fields and the preferences are shared by all tests, so after each test the screen is
 * closed and any ride is ended. Tests that stop the server or take the network away put it back
 * before they end.
 */
package ir.lorrilix.passenger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.preferences.AppPreferences;
import backend.BackendServer;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.SocketCallbackEvent;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.qteam.easytaxi.passenger.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen's own jobs, from the launcher with a stored session, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * The customer number the server's store is keyed by: byPhone and requested look the customer
     * up with it.
     */
    private static final String PHONE = "989121234567";
    /**
     * Static so that a single server serves every test; it is started once before the first test
     * and stopped after the last.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.port());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private ActivityController<MainActivity> main;

    /**
     * The main screen is closed, so that it hears no later test's events, and a ride put in place
     * ends, so that the next start has none to restore.
     */
    @After
    public void closeMainScreenAndEndRide() {
        // An activity that is already destroyed is left alone, since pausing or destroying it
        // again through the controller would run its lifecycle out of order.
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        server.driver.supportCancel(null);
        Phone.stopImageLoading();
    }

    /**
     * The controller goes into main before anything else, so the screen is closed after the test
     * even when a later assertion fails.
     */
    private MainActivity mainScreen() throws Exception {
        main = Phone.mainScreen(server);
        return main.get();
    }

    /**
     * Built anew on each call rather than cached, over the application context.
     */
    private static AppPreferences preferences() {
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    /** What the user sees, with the Persian digits the app's text views show read as 0-9. */
    private static String seen(View root) {
        // Visible texts are joined with " | ", which is why the drawer header reads as the full
        // name, " | " and the phone number.
        StringBuilder text = new StringBuilder(String.join(" | ", Phone.texts(root)));
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) >= '\u06f0' && text.charAt(i) <= '\u06f9') {
                text.setCharAt(i, (char) ('0' + text.charAt(i) - '\u06f0'));
            }
        }
        return text.toString();
    }

    private static String seen(Activity screen) {
        // Only this activity's window: a dialog has its own window, which is why the dialog checks
        // read credit.getWindow().getDecorView().
        return seen(screen.getWindow().getDecorView());
    }

    private static String pickup(Activity screen) {
        // Throws if the view is absent, so the settle conditions that call it first check
        // findViewById for null and rely on && short-circuiting.
        return ((TextView) screen.findViewById(R.id.mf_source_address)).getText().toString();
    }

    /** Draws the window as the phone does each frame: the drawer's slide runs in its draw. */
    private static void draw(Activity screen) {
        View window = screen.getWindow().getDecorView();
        // createBitmap rejects a width or height of zero, so this only works once the window has
        // been laid out.
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** The drawer icon, until the drawer is open. */
    private static void openDrawer(MainActivity screen) throws Exception {
        // The drawer opens from Gravity.RIGHT, so isDrawerOpen is asked about that edge.
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        screen.findViewById(R.id.drawer_icon).performClick();
        // The condition draws the window on each try so that the slide animation advances. Its
        // result is asserted, so the test fails if the drawer never opens.
        assertTrue(Phone.settle(() -> {
            draw(screen);
            return drawer.isDrawerOpen(Gravity.RIGHT);
        }));
    }

    /** The drawer, then the row of the given title, scrolled to as a user scrolls the list. */
    private static void chooseInDrawer(MainActivity screen, String title) throws Exception {
        openDrawer(screen);
        ListView list = screen.findViewById(R.id.list_item_drawer);
        // A ListView has child views only for the rows on screen, so each position is selected in
        // turn to scroll it into view and the children are searched again after every step.
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            Phone.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                // A prefix match: the credit row is found by "123000" because its text begins with
                // the wallet amount. The first matching row is clicked.
                if (seen(list.getChildAt(i)).startsWith(title)) {
                    list.getChildAt(i).performClick();
                    Phone.idle();
                    return;
                }
            }
        }
        // The message carries what the list showed, so a renamed row is easy to spot.
        throw new AssertionError(title + " not in the drawer: " + seen(list));
    }

    /** The DrawerActivity that the main screen started, run until it shows the given text. */
    private static String drawerScreen(MainActivity screen, String expected) throws Exception {
        // getNextStartedActivity takes the oldest started intent off the shadow's queue, so each
        // call consumes one start, and the drawer rows must be chosen in the order they are
        // checked.
        Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        // The result of settle is not asserted here; the caller asserts on the returned text
        // instead.
        Phone.settle(() -> seen(opened).contains(expected));
        return seen(opened);
    }

    /** The stored session as after sign-in, then the launcher and the MainActivity it opens, not waited for. */
    private MainActivity startMainScreen() throws Exception {
        main = Phone.startMainScreen(server, 35.7, 51.4, "city-tehran");
        return main.get();
    }

    @Test
    public void withTheBackendDownTheNoConnectionViewShowsAndItsRetryLoadsTheMainScreen() throws Exception {
        App.pushToken = null; // as in a new process: the map provider comes with the app options
        // Stopped before the start so that the request for the app options fails and the
        // no-connection view comes up.
        server.stop();
        MainActivity screen;
        try {
            screen = startMainScreen();
            assertTrue(Phone.settle(() -> screen.findViewById(R.id.noConnectionTryBtn) != null));
            assertTrue(seen(screen), seen(screen).contains(screen.getString(R.string.err_internet_no_connection)));
            screen.findViewById(R.id.noConnectionTryBtn).performClick();
            Phone.idle();
            // A retry while the server is still down shows a toast with the same error text, read
            // from the toast_text view of the custom toast layout. The no-connection view stays.
            assertEquals(screen.getString(R.string.err_internet_no_connection),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
            assertNotNull(screen.findViewById(R.id.noConnectionTryBtn));
        } finally {
            // Restarted in finally so that the later tests have a server even when an assertion
            // above fails.
            server.start(BackendServer.port());
        }
        // Once the connection is back, the user taps retry if the view has not already gone.
        assertTrue(Phone.waitFor(() -> App.socketConnected));
        if (screen.findViewById(R.id.noConnectionTryBtn) != null) {
            screen.findViewById(R.id.noConnectionTryBtn).performClick();
        }
        // Loaded as a normal start: the map, and on it the pickup point the backend names.
        assertTrue(Phone.settle(() -> !screen.findViewById(R.id.app_start_loading_layout).isShown()
                && screen.findViewById(R.id.mf_source_address) != null && !pickup(screen).isEmpty()
                && !pickup(screen).equals(screen.getString(R.string.searching_source_txt))));
        // The view is removed, not merely hidden: findViewById no longer finds it.
        assertNull(screen.findViewById(R.id.noConnectionTryBtn));
    }

    @Test
    public void withThePhoneOfflineTheNoConnectionViewShowsAndTheStartGoesOnOnceItIsOnline() throws Exception {
        App.pushToken = null; // as in a new process: the map provider comes with the app options
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be put back. Setting it to null makes the app
        // see no connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity screen = startMainScreen();
        assertTrue(Phone.settle(() -> screen.findViewById(R.id.noConnectionTryBtn) != null));
        // The app options are asked for again every 4 s, so the start goes on with no tap.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        assertTrue(Phone.settle(() -> !screen.findViewById(R.id.app_start_loading_layout).isShown()
                && screen.findViewById(R.id.mf_source_address) != null && !pickup(screen).isEmpty()
                && !pickup(screen).equals(screen.getString(R.string.searching_source_txt))));
        assertNull(screen.findViewById(R.id.noConnectionTryBtn));
    }

    @Test
    public void atStartWithNoRideTheBarShowsNoCancel() throws Exception {
        MainActivity screen = mainScreen();
        // isShown is true only when the view and all of its ancestors are visible.
        assertFalse(screen.findViewById(R.id.ab_cancel_btn).isShown());
        assertTrue(screen.findViewById(R.id.drawer_icon).isShown());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDrawerShowsTheUserAndOpensEachScreenWithTheBackendsData() throws Exception {
        // The store's customer map is edited in place before the screen starts, so the drawer
        // screens load the added wallet, transaction and saved place.
        Map<String, Object> customer = server.store.byPhone(PHONE);
        customer.put("wallet", 123000);
        ((List<Map<String, Object>>) customer.get("transactions")).add(new LinkedHashMap<>(Map.of("_id", "tx-drawer",
                "time", "10:00", "amount", "7000", "readable_date", "2024/01/01", "full_date", "2024/01/01 10:00",
                "description", "Wallet top-up", "turnover_type", "increase")));
        ((List<Map<String, Object>>) customer.get("favs")).add(new LinkedHashMap<>(Map.of("_id", "fav-drawer",
                "place_name", "Azadi Square", "fav_place_name", "Grandma", "city_id", "city-tehran",
                "loc", List.of(51.3380, 35.6997), "place_id", "place-azadi")));
        // A ride is requested and then cancelled by support, so the Rides screen has an entry from
        // Enghelab Square to Valiasr Square but there is no live ride to restore at start.
        server.driver.supportCancel(requestRide());
        preferences().setFirstName("Sara");
        preferences().setLastName("Ahmadi");
        preferences().setPhoneNumberEnteredForCode("09121234567");
        MainActivity screen = mainScreen();

        openDrawer(screen);
        assertEquals("Sara Ahmadi | 09121234567", seen(screen.findViewById(R.id.drawer_header)));
        chooseInDrawer(screen, "123000");
        // The dialog opened by clicking the wallet row, which should show the same amount.
        Dialog credit = ShadowDialog.getLatestDialog();
        assertTrue(credit.isShowing());
        assertTrue(seen(credit.getWindow().getDecorView()), seen(credit.getWindow().getDecorView()).contains("123000"));
        credit.dismiss();

        chooseInDrawer(screen, "Transactions");
        assertTrue(drawerScreen(screen, "7000").contains("7000"));
        chooseInDrawer(screen, "Rides");
        assertTrue(drawerScreen(screen, "Valiasr Square").contains("Enghelab Square"));
        chooseInDrawer(screen, "Saved places");
        assertTrue(drawerScreen(screen, "Grandma").contains("Azadi Square"));
        chooseInDrawer(screen, "Messages");
        assertTrue(drawerScreen(screen, "Book a ride in a few taps.").contains("Book a ride in a few taps."));
        chooseInDrawer(screen, "Invite friends");
        assertTrue(drawerScreen(screen, "INV1001").contains("INV1001"));
        chooseInDrawer(screen, "Profile");
        assertTrue(drawerScreen(screen, "Sara").contains("Ahmadi"));
        chooseInDrawer(screen, "Support");
        assertTrue(drawerScreen(screen, "مشکل پرداخت").contains("جا گذاشتن وسیله"));
        chooseInDrawer(screen, "About us");
        assertTrue(drawerScreen(screen, "Local backend stand-in").contains("Local backend stand-in"));

        openDrawer(screen);
        // Clicking the drawer header, not a row, starts the profile editing screen.
        screen.findViewById(R.id.drawer_header).performClick();
        assertTrue(drawerScreen(screen, "Edit profile").contains("Sara"));
    }

    @Test
    public void exitAsksThenSignsOutToTheWelcomeScreen() throws Exception {
        MainActivity screen = mainScreen();
        chooseInDrawer(screen, "Log out");
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(seen(question.getWindow().getDecorView()).contains(screen.getString(R.string.agree_dialog_description)));
        // Cancel closes the question and changes nothing: the screen stays open and the stored
        // token is unchanged.
        question.findViewById(R.id.qtd_cancel).performClick();
        assertFalse(question.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("main-screen-token", preferences().getToken());

        chooseInDrawer(screen, "Log out");
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();
        Phone.idle();
        assertTrue(screen.isFinishing());
        assertNull(preferences().getToken());
        assertNull(preferences().getId());
        // After sign-out, the app's socket holds at most one listener for each ride event, so
        // registrations do not pile up across sign-ins.
        for (String event : new String[]{"taxi_confirmed", "taxi_arrived", "travel_started", "travel_finished"}) {
            assertTrue(App.getInstance().getSocket().listeners(event).size() <= 1);
        }
        List<Intent> intros = new ArrayList<>();
        // Every started intent is drained, and the Intro starts among them are counted. Exactly
        // one is expected, carrying from_login.
        for (Intent started; (started = Shadows.shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && Intro.class.getName().equals(started.getComponent().getClassName())) {
                intros.add(started);
            }
        }
        assertEquals(1, intros.size());
        Intent intent = intros.get(0);
        assertTrue(intent.getBooleanExtra("from_login", false));
        Activity intro = Robolectric.buildActivity(Intro.class, intent).setup().get();
        Phone.idle();
        assertNotNull(intro.findViewById(R.id.registerButton));
    }

    /** A ride the customer requested, from Enghelab Square to Valiasr Square; its id. */
    private static String requestRide() {
        // The keys source_lan and destination_lan are spelled as the store expects. Each pair
        // gives latitude, then longitude.
        return server.store.requested(PHONE, Map.of("service_type_id", "service-normal", "payment_type", "cash",
                "source_lat", 35.7010, "source_lan", 51.3910, "destination_lat", 35.7126, "destination_lan", 51.4070));
    }

    /** A ride requested by the customer and moved by the driver control, then the app started. */
    @SafeVarargs
    private MainActivity startWithRide(UnaryOperator<String>... driverMoves) throws Exception {
        String travel = requestRide();
        // Each move is handed the ride id and applied in the order given, for example accept and
        // then arrive. Their return values are ignored.
        for (UnaryOperator<String> move : driverMoves) {
            move.apply(travel);
        }
        // Storing the ride id is what makes the app restore it. Reconnecting the socket then makes
        // the server send the ride's state again.
        preferences().setTravelId(travel);
        // As at a start of the app with the ride stored: its socket connects and sends the reconnect state.
        App.getInstance().getSocket().disconnect().connect();
        MainActivity screen = mainScreen();
        // Not asserted: the callers check the popup's text themselves.
        Phone.settle(() -> screen.findViewById(R.id.bottom_travel_popup_driver_name) != null);
        return screen;
    }

    @Test
    public void aConfirmedRideIsRestoredAtStart() throws Exception {
        MainActivity screen = startWithRide(server.driver::accept);
        String seen = seen(screen);
        assertTrue(seen, seen.contains("Reza Karimi | Samand silver"));
        assertTrue(seen, seen.contains(screen.getString(R.string.serviceOnyourWay)));
        // No field of the popup may read "null", so every value the state carries must reach its
        // view.
        assertFalse(seen, seen.contains("null"));
        assertEquals("taxi_confirmed", preferences().getTravelState());
    }

    @Test
    public void anArrivedRideIsRestoredAtStart() throws Exception {
        MainActivity screen = startWithRide(server.driver::accept, server.driver::arrive);
        assertTrue(seen(screen), seen(screen).contains("Reza Karimi | Samand silver"));
        assertTrue(seen(screen), seen(screen).contains(screen.getString(R.string.yourServicesAchive)));
    }

    @Test
    public void aRestoredArrivedRideLosesItsPopupWhenSupportCancelsIt() throws Exception {
        MainActivity screen = startWithRide(server.driver::accept, server.driver::arrive);
        // On the ride screen the app asks the backend for the ride's state every 5 s. An answer that
        // comes back after support cancelled puts the ride's popup back, so the asks must not pile up.
        long polls = statePolls();
        int[] ticks = {0};
        Phone.settle(() -> ++ticks[0] > 150); // 30 s
        // Asks come every 5 s, so 30 s allows about 6; the bound of 7 leaves one for timing.
        assertTrue(statePolls() - polls + " asks", statePolls() - polls <= 7);
        // Support cancels while the next ask's answer, given before the cancel, is still on its way.
        long seen = statePolls();
        // While answersHeld is an uncompleted future, the server's answers wait on it. The next
        // line waits for a new ask, so that the answer to it is the one held back.
        server.answersHeld = new java.util.concurrent.CompletableFuture<>();
        Phone.settle(() -> statePolls() > seen);
        server.driver.supportCancel(null);
        Phone.settle(() -> preferences().getTravelId() == null && screen.findViewById(R.id.bottom_travel_popup_driver_name) == null);
        // The held answer is released only after the cancel has cleared the ride. The 20 ticks
        // that follow give it time to arrive and check that it does not bring the popup back.
        server.answersHeld.complete(null);
        ticks[0] = 0;
        Phone.settle(() -> ++ticks[0] > 20);
        assertNull(seen(screen), screen.findViewById(R.id.bottom_travel_popup_driver_name));
        assertNull(preferences().getTravelId());

        // A second ride reaches this screen; support cancels it just after the next ask's answer reached
        // the app: the answer's onNext and the cancel wait on the main thread in that order, and the ride
        // state the onNext hands on off the main thread queues its ride events behind the cancel.
        String second = requestRide();
        server.driver.accept(second);
        server.driver.arrive(second);
        Phone.settle(() -> screen.findViewById(R.id.bottom_travel_popup_driver_name) != null);
        long asked = statePolls();
        server.answersHeld = new java.util.concurrent.CompletableFuture<>();
        Phone.settle(() -> statePolls() > asked);
        // The watcher subscribes at priority -1. EventBus delivers to higher priorities first, so
        // it notes each event after the screen's subscribers (priority 0 by default) have handled
        // it.
        PostWatcher watcher = new PostWatcher();
        List<String> posted = watcher.posted;
        EventBus.getDefault().register(watcher);
        ShadowLooper main = Shadows.shadowOf(android.os.Looper.getMainLooper());
        server.answersHeld.complete(null);
        // Waits, for at most 200 × 10 ms, until the main looper has a task queued: the released
        // answer's onNext. Only then does support cancel, so both wait on the main thread in that
        // order.
        for (int i = 0; i < 200 && main.isIdle(); i++) Thread.sleep(10);
        server.driver.supportCancel(null);
        for (int i = 0; i < 200 && !posted.contains("support_canceled_operations"); i++) Thread.sleep(10);
        // Main-thread tasks are run one at a time until the ride state handed on by onNext is
        // posted. Its ride events then queue behind the cancel's.
        for (int i = 0; i < 100 && !posted.contains("state taxi_confirmed"); i++) main.runOneTask();
        for (int i = 0; i < 200 && !posted.contains("taxi_confirmed_operations"); i++) Thread.sleep(10);
        ticks[0] = 0;
        Phone.settle(() -> ++ticks[0] > 20);
        EventBus.getDefault().unregister(watcher);
        // indexOf gives -1 for a missing tag, so presence is checked first.
        // taxi_confirmed_operations must come before clear_choose_level, so that the cancel's
        // clearing happens last and leaves no popup.
        assertTrue(posted.toString(), posted.indexOf("taxi_confirmed_operations") >= 0
                && posted.indexOf("taxi_confirmed_operations") < posted.indexOf("clear_choose_level"));
        assertNull(seen(screen), screen.findViewById(R.id.bottom_travel_popup_driver_name));
        assertEquals(screen.getString(R.string.searching_source_actionbar_txt),
                ((TextView) screen.findViewById(R.id.ab_center_txt)).getText().toString());
        assertNull(preferences().getTravelId());
    }

    /** Notes the tags of the UiEvents and the states of the SocketCallbackEvents posted, after the screen's subscribers. */
    public static class PostWatcher {
        /**
         * Synchronized because events may be posted from threads other than the one that reads the
         * list.
         */
        final List<String> posted = java.util.Collections.synchronizedList(new ArrayList<>());

        @Subscribe(priority = -1)
        public void onUiEvent(UiEvent event) {
            posted.add(event.tag);
        }

        @Subscribe(priority = -1)
        public void onStateEvent(SocketCallbackEvent event) {
            posted.add("state " + event.state);
        }
    }

    private static long statePolls() {
        // Counted under the store's lock, as the list of calls is written while the server answers
        // the app.
        synchronized (server.store) {
            // Only calls to the endpoint getalltravelinfo count. Those are the ride-state asks the
            // ride screen repeats.
            return server.store.calls.stream().filter(call -> "getalltravelinfo".equals(call.get("endpoint"))).count();
        }
    }

    @Test
    public void aStartedRideIsRestoredAtStart() throws Exception {
        MainActivity screen = startWithRide(server.driver::accept, server.driver::start);
        assertTrue(seen(screen), seen(screen).contains("Reza Karimi | Samand silver"));
        assertTrue(seen(screen), seen(screen).contains(screen.getString(R.string.goodTravel)));
        // After a start, the stored travel state is travel_started, not the taxi_confirmed that an
        // accepted ride leaves.
        assertEquals("travel_started", preferences().getTravelState());
    }

    @Test
    public void backOnTheIntroSlidesGoesToThePreviousSlideThenLeaves() throws Exception {
        Activity intro = Phone.launch().get();
        ViewPager slides = intro.findViewById(R.id.view_pager);
        int first = slides.getCurrentItem();
        intro.findViewById(R.id.intro_next).performClick();
        Phone.idle();
        // Next moves to the slide at a lower index, so the slides run from the highest index down.
        assertEquals(first - 1, slides.getCurrentItem());
        intro.onBackPressed();
        Phone.idle();
        // Back on a later slide returns to the previous one, and the intro stays open.
        assertEquals(first, slides.getCurrentItem());
        assertFalse(intro.isFinishing());
        intro.onBackPressed();
        // Back on the first slide finishes the intro.
        assertTrue(intro.isFinishing());
    }
}
