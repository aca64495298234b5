/*
 * Runs the passenger app under Robolectric against one BackendServer started for the whole class,
 * and checks what happens away from the screen. It covers the push token reaching the backend,
 * pushes turned into notifications by TravelNotificationService, and ride events raising
 * notifications with the alert sound while the main screen is stopped. It also covers the
 * required-update download handed to the installer, and the crop screen rotating and cropping a
 * picture. The server is shared, so customers, travels and settings in its store carry over from
 * one test to the next. The @After method and searching() clear app-side leftovers (socket, event
 * bus, image loading, an earlier ride) before the next test acts.
 */
package ir.lorrilix.passenger;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import app.preferences.AppPreferences;
import backend.BackendServer;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OneSignal;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.services.TravelNotificationService;
import ir.lorrilix.passenger.utils.CropImage;
import ir.lorrilix.passenger.utils.DownloadTask;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Push token and messages, ride notifications, the app update download and the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Shared by every test of the class: set once before the first test and stopped after the
     * last, so the store's records persist between tests.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // start returns the running server, which is kept for stopBackend and for every test to
        // seed and drive.
        server = new BackendServer().start(BackendServer.port());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Statics outlive a test: its app's socket would reach the next test's backend, its screens hear its events. */
    @After
    public void leave() throws Exception {
        // Disconnected before the event bus is replaced, so no socket event from this test's ride
        // lands on the next test's subscribers.
        App.getInstance().getSocket().disconnect();
        Phone.freshEventBus();
        Phone.stopImageLoading();
    }

    private static ShadowNotificationManager notifications() {
        // Robolectric's shadow of the system notification manager, looked up anew on each call;
        // tests read everything the app posted through it.
        return Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String title(Notification notification) {
        // String.valueOf turns a missing title into the text "null" instead of throwing, so a
        // failing assertion still prints a comparison.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** The sound the phone plays for it: from Android 8 on, its channel's. */
    private static Uri sound(Notification notification) {
        // The sound is read from the channel named by the notification, so a check on it follows
        // the channel's settings, not the notification's own.
        return ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(notification.getChannelId()).getSound();
    }

    private static String body(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** A push as the push SDK hands it to the service the manifest declares for its action. */
    private static void push(String title, String body, String largeIcon) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app's own services; title, body and largeIcon are
        // the extras the service reads.
        Intent intent = new Intent(NotificationExtenderService.ACTION).setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("body", body).putExtra("largeIcon", largeIcon);
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        // Checks the manifest first: the first service resolved for the push action must be
        // TravelNotificationService, or the test fails before the service is built.
        assertEquals(TravelNotificationService.class.getName(), services.get(0).serviceInfo.name);
        // create and then startCommand (flags 0, start id 1) run the service's lifecycle once for
        // this intent, as for one delivered push.
        Robolectric.buildService(TravelNotificationService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushTokenGoesToTheBackendAndAPushIsShown() throws Exception {
        // The store's live record for the customer, so the wait below sees player_id as soon as
        // the backend writes it.
        Map<String, Object> customer = server.store.byPhone("989121234567");
        Phone.mainScreen(server);
        OneSignal.subscriptionChanged("player-13");
        // Passes only once the app has sent the new player id and the backend has stored it under
        // player_id.
        assertTrue(Phone.waitFor(() -> "player-13".equals(customer.get("player_id"))));

        push("Discount", "20% off today", null);
        // The only push of this test, so it is the first notification in the list.
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("Discount", title(shown));
        assertEquals("20% off today", body(shown));
    }

    @Test
    public void pushFlaggedTrueReplacesTheOneShownUnderIdZero() {
        // Worked case: "true" and "TRUE" both count as the flag, case ignored, so Two replaces One
        // under id 0. "no" and null are not flagged, each taking an id of its own: three
        // notifications in all.
        push("One", "first", "true");
        push("Two", "second", "TRUE");
        push("Three", "third", "no");
        push("Four", "fourth", null);
        assertEquals(3, notifications().size());
        assertEquals("Two", title(notifications().getNotification(0)));
    }

    /** The main screen with a ride the backend is searching a taxi for, requested with the popup's button. */
    private static ActivityController<MainActivity> searching() throws Exception {
        // Passing null drops whatever ride the shared backend still holds from an earlier test.
        server.driver.supportCancel(null); // an earlier test's ride
        Phone.freshEventBus();
        // The bus is renewed before the screen opens, so only this screen subscribes to the ride's
        // events.
        ActivityController<MainActivity> main = Phone.mainScreen(server);
        AppPreferences session = new AppPreferences(RuntimeEnvironment.getApplication());
        // Origin and destination as latitude, longitude pairs; the result asserts that the request
        // was made.
        assertTrue(Phone.requestRide(main.get(), new double[]{35.7010, 51.3910}, new double[]{35.6997, 51.3380}));
        // Passes once the app has stored a travel id and the backend holds that travel in the
        // searching state.
        assertTrue(Phone.settle(() -> session.getTravelId() != null && "searching".equals(server.store.travel(session.getTravelId()).get("state"))));
        return main;
    }

    @Test
    public void rideEventsInTheBackgroundRaiseNotificationsWithTheAlertSound() throws Exception {
        ActivityController<MainActivity> main = searching();
        // Pausing and stopping the screen puts the app in the background before the driver side
        // acts.
        main.pause().stop();
        Application app = RuntimeEnvironment.getApplication();
        Uri alert = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.alert);
        // A driver takes the ride: the socket manager's own tracking notice comes at once, off the main thread.
        server.driver.accept(null);
        // Polls at most 100 times, 50 ms apart (about five seconds), since this notice is posted
        // from another thread rather than through the main looper.
        for (int i = 0; i < 100 && notifications().size() == 0; i++) Thread.sleep(50);
        assertEquals(app.getString(R.string.taxiTracking), title(notifications().getNotification(0)));
        assertEquals(alert, sound(notifications().getNotification(0)));
        // The driver drops it: the main screen, still listening in the background, tells of it.
        server.driver.putOff(null);
        // The cancel notice is read under the same id 0 as the tracking notice, so the wait passes
        // once it has taken that slot.
        assertTrue(Phone.settle(() -> app.getString(R.string.cancel1).equals(title(notifications().getNotification(0)))));
        Notification shown = notifications().getNotification(0);
        assertEquals(app.getString(R.string.driverCanceled), body(shown));
        assertEquals(alert, sound(shown));
    }

    @Test
    public void rideEventsWithTheAppInFrontRaiseNoNotification() throws Exception {
        ActivityController<MainActivity> main = searching();
        // The screen stays resumed here, so these same events should reach the app only as the
        // state change checked below.
        server.driver.accept(null);
        server.driver.putOff(null);
        AppPreferences session = new AppPreferences(RuntimeEnvironment.getApplication());
        assertTrue(Phone.settle(() -> "put_off_searching".equals(session.getTravelState())));
        // Zero shows that neither event posted a notification while the app was in front.
        assertEquals(0, notifications().size());
        // The screen is stopped at the end so it is no longer resumed after the test.
        main.pause().stop();
    }

    private static void trustBackend() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The keystore path can be set with the passenger.keystore system property; otherwise
        // target/server.p12 under the working directory is read.
        try (InputStream in = new FileInputStream(System.getProperty("passenger.keystore", "target/server.p12"))) {
            keys.load(in, "passenger".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        // The phone trusts the backend stand-in's certificate as it would trust a real update server's.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** The required-update dialog the main screen shows at start, its OK clicked. */
    private static MainActivity acceptRequiredUpdate() throws Exception {
        trustBackend();
        // A required version of 16 makes the main screen offer the update at start. It is set back
        // to 0 once the dialog is found, so screens opened later against the shared server are not
        // offered it again.
        server.store.requiredVersion = 16;
        // Granted up front, so the download can write to external storage without a permission
        // prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity screen = Phone.mainScreen(server).get();
        String update = screen.getString(R.string.update);
        Dialog[] offer = new Dialog[1];
        // Scans every dialog Robolectric recorded for one still showing whose title view holds the
        // update text. The one-element array lets the lambda hand back the dialog it found.
        assertTrue(Phone.settle(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView title = dialog.findViewById(R.id.qtd_title);
                if (dialog.isShowing() && title != null && update.contentEquals(title.getText())) offer[0] = dialog;
            }
            return offer[0] != null;
        }));
        server.store.requiredVersion = 0;
        // OK on the offer starts the download that the callers then watch.
        offer[0].findViewById(R.id.qtd_ok).performClick();
        return screen;
    }

    @Test
    public void requiredUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = new byte[50_000];
        // 50,000 bytes all set to 7, so comparing the installed file with it checks the whole
        // transfer, byte for byte.
        Arrays.fill(apk, (byte) 7);
        server.store.apk = apk;
        MainActivity screen = acceptRequiredUpdate();
        // The progress dialog is a static field of DownloadTask, already showing right after OK is
        // clicked.
        assertTrue(DownloadTask.progressDialog.isShowing());
        Intent[] install = new Intent[1];
        // Drains started activities until one with ACTION_VIEW appears; any others are skipped.
        assertTrue(Phone.settle(() -> {
            Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) install[0] = started;
            return install[0] != null;
        }));
        assertFalse(DownloadTask.progressDialog.isShowing());
        // The circle reads 100 only if the progress reached the full file.
        assertEquals(100, ((CircleProgress) DownloadTask.progressDialog.findViewById(R.id.circle_progress)).getProgress());
        assertFalse(((TextView) DownloadTask.progressDialog.findViewById(R.id.txtDownload)).getText().toString().isEmpty());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("app.apk", install[0].getData().getLastPathSegment());
        // The installer is granted the file through a content URI, which Android 7 and later require.
        assertEquals("content", install[0].getData().getScheme());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream given = screen.getContentResolver().openInputStream(install[0].getData())) {
            assertArrayEquals(apk, given.readAllBytes());
        }
        // The same bytes are also on disk, at rahtak/apk/app.apk under the external storage
        // directory.
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "rahtak/apk/app.apk").toPath()));
        // A literal text is compared here, not a string resource, so any change to the toast's
        // wording breaks this check.
        assertEquals("دانلود با موفقیت انجام شد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedUpdateDownloadShowsTheError() throws Exception {
        // With no APK in the store, the download cannot succeed.
        server.store.apk = null;
        MainActivity screen = acceptRequiredUpdate();
        assertTrue(Phone.settle(() -> !DownloadTask.progressDialog.isShowing()));
        // The error toast uses a custom layout, so its text is read from the toast_text view
        // inside it.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(screen.getString(R.string.error_message_with_try_txt), message.getText().toString());
        // Drains every started activity; none of them may be an installer intent.
        for (Intent started; (started = Shadows.shadowOf(screen).getNextStartedActivity()) != null; )
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
    }

    private static BitmapDrawable shown(CropImage screen) {
        // The crop view's drawable is cast to BitmapDrawable to read its bitmap's size.
        return (BitmapDrawable) ((ImageView) screen.findViewById(R.id.cropImageView)).getDrawable();
    }

    @Test
    public void cropScreenShowsRotatesAndCropsTheImage() throws Exception {
        BufferedImage picture = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A blank 300 by 200 PNG in the app's cache directory; the screen is given its path in the
        // crop extra.
        ImageIO.write(picture, "png", file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class).putExtra("crop", file.getPath());
        CropImage screen = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        assertEquals(300, shown(screen).getBitmap().getWidth());
        assertEquals(200, shown(screen).getBitmap().getHeight());
        // Worked case: rotating right swaps 300 by 200 to 200 by 300, and rotating left restores a
        // width of 300.
        screen.findViewById(R.id.crop_rotate_right).performClick();
        assertEquals(200, shown(screen).getBitmap().getWidth());
        screen.findViewById(R.id.crop_rotate_left).performClick();
        assertEquals(300, shown(screen).getBitmap().getWidth());
        screen.findViewById(R.id.crop_button).performClick();
        // Cropping finishes the screen with result code 2, and the result's crop extra is the path
        // of the new file.
        assertEquals(2, Shadows.shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        Bitmap cropped = BitmapFactory.decodeFile(Shadows.shadowOf(screen).getResultIntent().getStringExtra("crop"));
        // A 300 by 200 picture comes back as 200 by 200, a square as large as the shorter side.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    @Test
    public void cropScreenWithoutAnImageOpensEmpty() {
        // Built without an intent, so no crop extra is given.
        CropImage screen = Robolectric.buildActivity(CropImage.class).setup().get();
        assertNull(((ImageView) screen.findViewById(R.id.cropImageView)).getDrawable());
        screen.findViewById(R.id.crop_button).performClick();
        // The crop button leaves the screen open when there is no image.
        assertFalse(screen.isFinishing());
    }
}
