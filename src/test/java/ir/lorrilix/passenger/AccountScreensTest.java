/*
 * These Robolectric tests start on the main screen, open a drawer entry, drive its screen with
 * clicks and typed text, and check both the views and the records in the BackendServer's store. A
 * single server runs for the whole class. Changes a test makes to the customer's record therefore
 * carry into later tests unless that test changes them back. Every activity passed through keep is
 * destroyed after each test. Screens that load from the server are awaited with Phone.waitFor or
 * settle conditions rather than with fixed steps.
 */
package ir.lorrilix.passenger;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.LocaleList;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.preferences.AppPreferences;
import backend.BackendServer;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The drawer's account screens, reached from the main screen through the drawer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The store's customer record is found by this number. signIn types it in local form, as "0"
     * followed by the digits after the first two.
     */
    private static final String PHONE = "989121234567";
    /**
     * The field is static, so one server serves every test in the class.
     */
    private static BackendServer server;
    /**
     * JUnit makes a new instance for each test, so this captures the locale in force before the
     * current test, and teardown restores it.
     */
    private final Locale startLocale = Locale.getDefault();
    /**
     * These are the controllers registered through keep, all closed in teardown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        // The about-us test expects a link built from this same port.
        server = new BackendServer().start(BackendServer.port());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * What a test leaves on the main thread runs (ButterKnife's clicks are enabled again by a posted
     * task) and its screens are destroyed (a live main screen stays subscribed to the app-wide
     * EventBus); a language chosen in one test stays out of the next (the app caches strings
     * statically and sets the JVM's default locale).
     */
    @After
    public void closeScreensAndForgetTheLanguage() {
        Phone.idle();
        // Idling first lets posted tasks run against live screens before the screens are
        // destroyed.
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        UiHelper.resetCache();
        LocaleList.setDefault(new LocaleList(startLocale));
        Phone.stopImageLoading();
    }

    /** A screen the test started, kept to be destroyed when the test ends. */
    private <A extends Activity> A keep(ActivityController<A> screen) {
        screens.add(screen);
        // The activity is returned for the test to use, while the controller is kept so teardown
        // can close it.
        return screen.get();
    }

    private static Map<String, Object> customer() {
        // The store's record is used directly, so the app's saves show up here, and edits made
        // here, such as removing the email, reach the server.
        return server.store.byPhone(PHONE);
    }

    private static String text(Activity screen, int id) {
        // EditText is a TextView, so this reads input fields as well.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A view that isn't found counts as not shown. isShown also needs the view and all its
        // ancestors to be visible.
        return view != null && view.isShown();
    }

    /** Runs the main thread as settle does, drawing a frame of the window each turn (the drawer slides in on frames). */
    private static void frames(Activity screen, BooleanSupplier condition) throws Exception {
        View window = screen.getWindow().getDecorView();
        // The window must already be laid out, because createBitmap rejects a zero width or
        // height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Phone.settle(() -> {
            // A frame is drawn before each check, so animations driven by drawing, like the
            // drawer's slide, move forward.
            window.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /** The drawer icon, then the drawer's item with that title (scrolled to if below the fold): the screen it opens. */
    private DrawerActivity open(MainActivity main, int title) throws Exception {
        main.findViewById(R.id.drawer_icon).performClick();
        ListView items = main.findViewById(R.id.list_item_drawer);
        View[] item = new View[1];
        frames(main, () -> {
            // Only the rows the ListView has created are scanned, and only while it is shown. Rows
            // below the fold appear only after the jump to the end below.
            for (int i = 0; items.isShown() && i < items.getChildCount(); i++) {
                if (Phone.texts(items.getChildAt(i)).contains(main.getString(title))) item[0] = items.getChildAt(i);
            }
            // After each scan the list jumps to its last item, and a match found earlier stays in
            // item[0].
            items.setSelection(items.getCount() - 1);
            return item[0] != null;
        });
        item[0].performClick();
        // The click only records an intent to start DrawerActivity, so the test builds that
        // activity from the recorded intent.
        DrawerActivity screen = keep(Robolectric.buildActivity(DrawerActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup());
        Phone.idle();
        return screen;
    }

    /** Signs in from the launcher as a user does (slides, welcome, phone, the SMS code): the main screen it opens. */
    private MainActivity signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The city, the location permission and a position fix are set before launch, so the flow
        // after sign-in finds them in place.
        new AppPreferences(app).setCityId("city-tehran");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity intro = Phone.launch().get();
        // The intro slides are paged until the register button exists, so the loop count follows
        // the number of slides.
        while (intro.findViewById(R.id.registerButton) == null) {
            intro.findViewById(R.id.intro_next).performClick();
            Phone.idle();
        }
        intro.findViewById(R.id.registerButton).performClick();
        Phone.idle();
        ((EditText) intro.findViewById(R.id.phoneNumberEditText)).setText("0" + PHONE.substring(2));
        intro.findViewById(R.id.loginButton).performClick();
        // The code-entry fields appear only after the server has answered the login request.
        Phone.waitFor(() -> intro.findViewById(R.id.num1EditText) != null);
        // The code is read from the server. It is split one character per field, so it needs at
        // least four characters.
        String code = server.lastCode(PHONE);
        int[] fields = {R.id.num1EditText, R.id.num2EditText, R.id.num3EditText, R.id.num4EditText};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) intro.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
        Intent[] next = new Intent[1];
        // The assignment inside the condition captures the intent as soon as Intro starts the next
        // screen.
        Phone.waitFor(() -> (next[0] = Shadows.shadowOf(intro).getNextStartedActivity()) != null);
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class, next[0]).setup());
        // The main screen counts as ready once its start-up loading overlay is hidden.
        Phone.settle(() -> !main.findViewById(R.id.app_start_loading_layout).isShown());
        return main;
    }

    @Test
    public void profileShowsTheBackendsAndSavesChangesShownInTheDrawer() throws Exception {
        // Removing the email makes the profile start with an empty email field, which is checked
        // just below.
        customer().remove("email");
        MainActivity main = signIn();
        DrawerActivity screen = open(main, R.string.userInformation);
        assertEquals("Sara", text(screen, R.id.firstnameEdittext));
        assertEquals("Ahmadi", text(screen, R.id.lastNameEdittext));
        assertEquals("", text(screen, R.id.emailEdittext));

        ((EditText) screen.findViewById(R.id.firstnameEdittext)).setText("Mina");
        ((EditText) screen.findViewById(R.id.lastNameEdittext)).setText("Karimi");
        ((EditText) screen.findViewById(R.id.emailEdittext)).setText("mina@example.com");
        // This chooses the male option, which the store later shows as sex "male".
        screen.findViewById(R.id.manFrameLayout).performClick();
        screen.findViewById(R.id.cityParent).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        ViewGroup list = cities.findViewById(R.id.csc_city_list);
        // The city list loads from the server, which returns two cities.
        Phone.waitFor(() -> list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Phone.texts(list.getChildAt(i)).contains("مشهد")) list.getChildAt(i).performClick();
        }
        Phone.idle();
        cities.findViewById(R.id.csc_select_btn).performClick();
        Phone.waitFor(() -> "مشهد".equals(text(screen, R.id.cityEdittext)));
        // The city is saved as soon as it is chosen, before the confirm button is pressed.
        assertEquals("city-mashhad", customer().get("city_id"));

        screen.findViewById(R.id.ab_main_confirm_btn).performClick();
        // The other fields are checked only once the new name has reached the store.
        Phone.waitFor(() -> "Mina".equals(customer().get("name")));
        assertEquals("Karimi", customer().get("family"));
        assertEquals("mina@example.com", customer().get("email"));
        assertEquals("male", customer().get("sex"));

        screen.findViewById(R.id.ab_main_back_btn).performClick();
        assertTrue(screen.isFinishing());
        main.findViewById(R.id.drawer_icon).performClick();
        // Drawing frames lets the drawer open and its header show the saved name.
        frames(main, () -> text(main, R.id.am_drawer_name).contains("Mina"));
        assertEquals("Mina Karimi", text(main, R.id.am_drawer_name));
    }

    @Test
    public void emptyFirstNameOrMalformedEmailIsRefusedAndNothingSaved() throws Exception {
        // keep makes sure the main screen from Phone.mainScreen is closed at teardown.
        DrawerActivity screen = open(keep(Phone.mainScreen(server)), R.string.userInformation);
        // The stored name is remembered so the test can show that refused edits never reach the
        // store.
        Object name = customer().get("name");
        ((EditText) screen.findViewById(R.id.firstnameEdittext)).setText("");
        ((EditText) screen.findViewById(R.id.lastNameEdittext)).setText("Amini");
        screen.findViewById(R.id.ab_main_confirm_btn).performClick();
        assertTrue(shown(screen, R.id.errorFirstnameTextView));
        assertEquals(screen.getString(R.string.enterName), text(screen, R.id.errorFirstnameTextView));
        ((EditText) screen.findViewById(R.id.firstnameEdittext)).setText("Nima");
        ((EditText) screen.findViewById(R.id.emailEdittext)).setText("nima@mail");
        screen.findViewById(R.id.ab_main_confirm_btn).performClick();
        assertTrue(shown(screen, R.id.erroremailTextView));
        assertEquals(screen.getString(R.string.invalidMail), text(screen, R.id.erroremailTextView));
        // The confirm button still showing means the screen stayed in edit mode after the
        // refusals.
        assertTrue(shown(screen, R.id.ab_main_confirm_btn));
        assertEquals(name, customer().get("name"));
    }

    /** The profile's language row: the language screen it opens. */
    private DrawerActivity languageScreen() throws Exception {
        DrawerActivity screen = open(keep(Phone.mainScreen(server)), R.string.userInformation);
        screen.findViewById(R.id.chooseLangParent).performClick();
        Phone.idle();
        return screen;
    }

    @Test
    public void choosingALanguageStoresItAndRestartsTheAppInIt() throws Exception {
        DrawerActivity screen = languageScreen();
        ViewGroup list = screen.findViewById(R.id.cl_language_list);
        assertEquals(Arrays.asList("Persian", "Arabic"), Phone.texts(list));
        // The second row is Arabic, following the order asserted just above.
        list.getChildAt(1).performClick();
        screen.findViewById(R.id.cl_confirm_btn).performClick();
        assertEquals("ar_IQ", new AppPreferences(screen).getLanguage());
        Intent restart = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intro.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK means the restart replaces every screen of the old task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The restart is followed by hand. Intro is built from the restart intent, and the main
        // screen is built from the intent Intro starts next.
        Activity intro = Robolectric.buildActivity(Intro.class, restart).setup().get();
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(intro).getNextStartedActivity()).setup());
        Phone.settle(() -> !main.findViewById(R.id.app_start_loading_layout).isShown());
        // After the restart the app has sent the new language to the server.
        assertEquals("ar", server.store.language);
        DrawerActivity profile = open(main, R.string.userInformation);
        assertEquals("تعديل الملف الشخصي", text(profile, R.id.ab_main_title));
        assertEquals("العربية", text(profile, R.id.chooseLanguageEditText));
    }

    @Test
    public void choosingTheCurrentLanguageOrGoingBackClosesTheLanguageScreen() throws Exception {
        Activity intro = Phone.launch().get();
        while (intro.findViewById(R.id.registerButton) == null) {
            intro.findViewById(R.id.intro_next).performClick();
            Phone.idle();
        }
        // The loop runs twice and closes the language screen once by confirming with no change and
        // once with its back button.
        for (int close : new int[]{R.id.cl_confirm_btn, R.id.ab_back_btn}) {
            intro.findViewById(R.id.change_languge_btn).performClick();
            Phone.idle();
            intro.findViewById(close).performClick();
            Phone.idle();
            // The language screen is closed when its list is gone and the register button is
            // visible again.
            assertTrue(intro.findViewById(R.id.cl_language_list) == null && shown(intro, R.id.registerButton));
        }

        // The same closings are then checked from the profile, with system back added.
        DrawerActivity screen = languageScreen();
        screen.findViewById(R.id.cl_confirm_btn).performClick();
        Phone.idle();
        assertTrue(screen.findViewById(R.id.cl_language_list) == null && shown(screen, R.id.firstnameEdittext));
        screen.findViewById(R.id.chooseLangParent).performClick();
        Phone.idle();
        screen.findViewById(R.id.ab_back_btn).performClick();
        Phone.idle();
        assertTrue(screen.findViewById(R.id.cl_language_list) == null && shown(screen, R.id.firstnameEdittext));
        screen.findViewById(R.id.chooseLangParent).performClick();
        Phone.idle();
        screen.onBackPressed();
        Phone.idle();
        assertTrue(screen.findViewById(R.id.cl_language_list) == null && shown(screen, R.id.firstnameEdittext));
        // After all these closings the stored language is still the default.
        assertEquals("fa_IR", new AppPreferences(screen).getLanguage());
    }

    @Test
    public void giftCreditShowsTheInviteCodeToCopyAndShare() throws Exception {
        DrawerActivity screen = open(keep(Phone.mainScreen(server)), R.string.giftCredit);
        String code = (String) customer().get("invite_code");
        Phone.waitFor(() -> shown(screen, R.id.primary_share_message));
        assertEquals(code, text(screen, R.id.share_code));
        // The message shows the code in Persian digits, while share_code and the clipboard hold it
        // as stored.
        assertTrue(text(screen, R.id.primary_share_message).contains(UiHelper.toPersianDigits(code)));
        screen.findViewById(R.id.copyImageView).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.shareButton).performClick();
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        // Sharing goes through a chooser, and the real send intent travels inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void supportListsSubjectsSendsAMessageAndDials() throws Exception {
        DrawerActivity screen = open(keep(Phone.mainScreen(server)), R.string.support);
        ViewGroup subjects = screen.findViewById(R.id.sp_list_view);
        // The server supplies two support subjects.
        Phone.waitFor(() -> subjects.getChildCount() == 2);
        assertEquals(Arrays.asList("جا گذاشتن وسیله", "مشکل پرداخت"), Phone.texts(subjects));
        screen.findViewById(R.id.support_tell_btn).performClick();
        Intent dial = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02100000000", dial.getDataString());

        subjects.getChildAt(1).performClick();
        // Picking the second subject fills in its explanation text.
        assertEquals("پرداخت من ثبت نشد", text(screen, R.id.sp_txt_explaination));
        screen.findViewById(R.id.support_send_btn).performClick();
        // Pressing send with an empty description sends nothing to the server.
        assertEquals(0, server.store.supportMessages.size());
        ((EditText) screen.findViewById(R.id.sp_edt_description)).setText("Paid twice for ride 12");
        screen.findViewById(R.id.support_send_btn).performClick();
        Phone.waitFor(() -> server.store.supportMessages.size() == 1);
        assertEquals("Paid twice for ride 12", server.store.supportMessages.get(0).get("explanation"));
        // The message carries the id of the second subject.
        assertEquals("message-2", server.store.supportMessages.get(0).get("message_id"));
    }

    @Test
    public void aboutUsShowsTheBackendsTextAndOpensItsLinks() throws Exception {
        DrawerActivity screen = open(keep(Phone.mainScreen(server)), R.string.aboutUs);
        Phone.waitFor(() -> shown(screen, R.id.about_page_url));
        assertEquals("Local backend stand-in of the passenger app.", text(screen, R.id.about_txt));
        screen.findViewById(R.id.about_page_url).performClick();
        assertEquals("https://localhost:" + BackendServer.port() + "/terms", Shadows.shadowOf(screen).getNextStartedActivity().getDataString());
        ViewGroup social = screen.findViewById(R.id.about_social_media_list);
        assertEquals(2, social.getChildCount());
        social.getChildAt(1).performClick();
        Intent link = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/instagram", link.getDataString());
    }

    /** Pulls the list down past the refresh header, as a finger does. */
    private static void pullDown(View layout) {
        long now = SystemClock.uptimeMillis();
        // The finger goes from y 10 to y 400. The first move of 30 px is meant to pass touch slop
        // so the layout claims the drag, and the release offset is (400 - 10) / 2 = 195 px, which
        // must reach the refresh threshold.
        float[] ys = {10, 40, 200, 400};
        // Every event shares the same down time and x of 100, so together they form one gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // The UP comes at the last Y, so the offset at release equals the last move's offset.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    @Test
    public void messageBoxListsNewestFirstRefreshesAndShowsEmpty() throws Exception {
        // A message is posted before the screen opens, so the list starts with three entries and
        // the new one first.
        server.store.postMessage(customer(), "Ride receipt", "Your receipt is ready.");
        DrawerActivity screen = open(keep(Phone.mainScreen(server)), R.string.messages);
        ViewGroup list = screen.findViewById(R.id.tl_listView);
        Phone.waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("Ride receipt", "Welcome", "Invite friends"),
                Arrays.asList(Phone.texts(list.getChildAt(0)).get(0), Phone.texts(list.getChildAt(1)).get(0), Phone.texts(list.getChildAt(2)).get(0)));

        server.store.postMessage(customer(), "Discount", "A code for your next ride.");
        // The refresh reloads the list, and the message posted just before it must come to the
        // top.
        pullDown(screen.findViewById(R.id.refresh_layout));
        Phone.waitFor(() -> Phone.texts(list).indexOf("Discount") == 0);
        // The first two texts in the list are the new message's title and body.
        assertEquals(Arrays.asList("Discount", "A code for your next ride."), Phone.texts(list).subList(0, 2));

        // Clearing the store and refreshing must leave an empty list and show the empty view.
        server.store.clearMessages(customer());
        pullDown(screen.findViewById(R.id.refresh_layout));
        Phone.waitFor(() -> shown(screen, R.id.travels_empty));
        assertTrue(shown(screen, R.id.travels_empty));
        assertEquals(0, list.getChildCount());
    }
}
