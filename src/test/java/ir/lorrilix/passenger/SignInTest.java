/*
 * Drives onboarding and phone sign-in through the app's activities under Robolectric, against one
 * BackendServer started before the first test and stopped after the last. The helpers run in
 * order: login walks the slides to the phone form, submitPhone submits a number, typeCode enters
 * the code, and started fetches the next launched activity. Tests then check visible text, what
 * the server recorded and what AppPreferences kept. The static server is never reset here, so
 * later tests see whatever earlier ones left in it.
 */
package ir.lorrilix.passenger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.preferences.AppPreferences;
import backend.BackendServer;
import ir.lorrilix.passenger.activities.Intro;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Onboarding and sign-in, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String KNOWN = "09121234567";
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.port());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static AppPreferences preferences() {
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Gives null both when the view is not in the current layout and when it is there but hidden,
     * since isShown also needs every ancestor visible.
     */
    private static String shown(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view != null && view.isShown() ? view.getText().toString() : null;
    }

    /** Through the slides with next, then the welcome screen's button. */
    private static Activity login() throws Exception {
        Activity screen = Phone.launch().get();
        // Each next click moves on one slide, and the loop stops once the welcome screen's
        // registerButton is in the layout; the login form then appears in this same activity, so
        // it is returned for later lookups.
        while (screen.findViewById(R.id.registerButton) == null) {
            screen.findViewById(R.id.intro_next).performClick();
            Phone.idle();
        }
        screen.findViewById(R.id.registerButton).performClick();
        Phone.idle();
        return screen;
    }

    private static void submitPhone(Activity screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.phoneNumberEditText)).setText(phone);
        screen.findViewById(R.id.loginButton).performClick();
        // Submission is settled by one of three outcomes: code boxes for a known number, the
        // registration form for an unknown one, or a visible error.
        Phone.waitFor(() -> screen.findViewById(R.id.num1EditText) != null
                || screen.findViewById(R.id.firstNameEditText) != null
                || shown(screen, R.id.errorTextView) != null);
    }

    private static void typeCode(Activity screen, String code) {
        int[] fields = {R.id.num1EditText, R.id.num2EditText, R.id.num3EditText, R.id.num4EditText};
        // Each box gets one character, so code needs at least four; no submit click follows, so
        // the app acts on the typed digits alone.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
    }

    private static Intent started(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the one found is
        // kept in the array rather than read twice.
        Phone.waitFor(() -> (next[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void slidesLeadThroughWelcomeToLogin() throws Exception {
        Activity screen = login();
        assertTrue(screen.findViewById(R.id.phoneNumberEditText).isShown());
    }

    @Test
    public void codeFromTheBackendSignsInAndOpensTheMainScreen() throws Exception {
        Activity screen = login();
        submitPhone(screen, KNOWN);
        assertTrue(shown(screen, R.id.sendCodeToTextView).contains("۹۱۲۱۲۳۴۵۶۷"));
        typeCode(screen, server.lastCode(KNOWN));
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
        // The customer is stored under the number with its leading 0 replaced by 98, and its _id
        // is what the app saved as its own id.
        assertEquals(server.store.byPhone("989121234567").get("_id"), preferences().getId());
        assertNotNull(preferences().getToken());
    }

    @Test
    public void emptyOrMalformedNumberIsRefusedAndNothingSent() throws Exception {
        Activity screen = login();
        submitPhone(screen, "");
        assertEquals(screen.getString(R.string.enterPhonenumber), shown(screen, R.id.errorTextView));
        // This number has seven digits, against the eleven of KNOWN, and the last assertion
        // confirms the server recorded no code for it.
        submitPhone(screen, "0812345");
        assertEquals(screen.getString(R.string.invalidPhone), shown(screen, R.id.errorTextView));
        assertNull(server.lastCode("0812345"));
    }

    @Test
    public void wrongCodeIsRefusedAndResendMakesANewCode() throws Exception {
        Activity screen = login();
        submitPhone(screen, KNOWN);
        String first = server.lastCode(KNOWN);
        // Chooses a code that cannot match: 2222 if the real one is 1111, otherwise 1111.
        typeCode(screen, first.equals("1111") ? "2222" : "1111");
        Phone.waitFor(() -> shown(screen, R.id.codeWrongTextView) != null);
        assertEquals(screen.getString(R.string.invalidVerificationCode), shown(screen, R.id.codeWrongTextView));
        // Runs all main-looper tasks due in the next two minutes of simulated time before resend
        // is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        screen.findViewById(R.id.reSendCodeButton).performClick();
        Phone.waitFor(() -> !first.equals(server.lastCode(KNOWN)));
        assertNotEquals(first, server.lastCode(KNOWN));
    }

    @Test
    public void unknownNumberRegistersAfterTheFormIsValid() throws Exception {
        Activity screen = login();
        submitPhone(screen, "09350001122");
        // Submitting the empty form first must stop at the first-name error; the fields are then
        // fixed one problem at a time.
        screen.findViewById(R.id.registerButton).performClick();
        assertEquals(screen.getString(R.string.enterName), shown(screen, R.id.errorFirstnameTextView));
        ((EditText) screen.findViewById(R.id.firstNameEditText)).setText("Nima");
        ((EditText) screen.findViewById(R.id.lastNameEditText)).setText("Amini");
        ((EditText) screen.findViewById(R.id.emailEditText)).setText("nima@");
        screen.findViewById(R.id.registerButton).performClick();
        assertEquals(screen.getString(R.string.invalidMail), shown(screen, R.id.erroremailTextView));
        ((EditText) screen.findViewById(R.id.emailEditText)).setText("nima@mail.com");
        screen.findViewById(R.id.womanSexBtn).performClick();
        screen.findViewById(R.id.registerButton).performClick();
        // A valid registration leads straight on to code entry; the record is keyed by the 98
        // form, while lastCode takes the number as typed.
        Phone.waitFor(() -> screen.findViewById(R.id.num1EditText) != null);
        assertEquals("Nima", server.store.byPhone("989350001122").get("name"));
        assertEquals("female", server.store.byPhone("989350001122").get("sex"));
        assertNotNull(server.lastCode("09350001122"));
    }

    @Test
    public void storedSessionOpensTheMainScreenAtOnce() throws Exception {
        preferences().setOldRemoved(true);
        preferences().setId("customer-1");
        Activity screen = Phone.launch().get();
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void tokenFromAnOldVersionAsksToSignInAgain() throws Exception {
        // Only a token is stored, with oldRemoved not set by this test, and that brings up the
        // sign-in-again dialog.
        preferences().setToken("old-token");
        Activity screen = Phone.launch().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.enterYourAccount),
                ((TextView) prompt.findViewById(R.id.qtd_message_txt)).getText().toString());
        prompt.findViewById(R.id.qtd_ok).performClick();
        // Confirming must clear the token, set oldRemoved and show the phone form in the same
        // activity.
        Phone.idle();
        assertNull(preferences().getToken());
        assertTrue(preferences().isOldRemoved());
        assertTrue(screen.findViewById(R.id.phoneNumberEditText).isShown());
    }

    @Test
    public void afterSignOutTheWelcomeScreenShows() throws Exception {
        // With from_login the welcome screen shows at once, and the slide pager is not in the
        // layout at all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Intro.class).putExtra("from_login", true);
        Activity screen = Robolectric.buildActivity(Intro.class, intent).setup().get();
        Phone.idle();
        assertTrue(screen.findViewById(R.id.registerButton).isShown());
        assertNull(screen.findViewById(R.id.view_pager));
    }
}
