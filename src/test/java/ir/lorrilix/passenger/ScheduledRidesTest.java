/*
 * Robolectric tests that drive the passenger app's scheduled-ride flows against a local
 * BackendServer that is started once for the whole class. The flows are booking a ride for later,
 * editing or deleting it, paging and refreshing the list, showing a ride, changing its date and
 * cancelling it; one more test checks Persian calendar conversions. Each test builds the main
 * screen through Phone, clicks through views, sheets and dialogs, and waits with Phone.idle or
 * Phone.settle. It then checks the shown text, read with Persian digits turned to 0-9, and the
 * records held in server.store. Helpers reserve rides straight through server.store.request,
 * without the UI. scheduledTab keeps the drawer screen's controller in a static field so a test
 * can recreate it.
 */
package ir.lorrilix.passenger;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;

import backend.BackendServer;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.datepicker.DatePickerUtils;
import ir.lorrilix.passenger.datepicker.calendar.CalendarModel;
import ir.lorrilix.passenger.datepicker.calendar.CalendarUtils;
import ir.lorrilix.passenger.datepicker.date.DatePickerDialog;
import ir.lorrilix.passenger.datepicker.time.TimePickerDialog;
import ir.lorrilix.passenger.dialogs.EDTScheduleBottomSheet;
import ir.lorrilix.passenger.dialogs.ScheduledBottomSheet;
import ir.qteam.easytaxi.passenger.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Scheduled rides, from the launcher with a stored session, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledRidesTest {

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), added to the current time to pick a pick-up
     * day some days ahead.
     */
    private static final long DAY = 86_400_000L;
    /**
     * ICU formatter in the Persian calendar with an English locale, so digits come out as 0-9 in
     * the same "yyyy/MM/dd HH:mm" form as the stored pick_up_date; substring(0, 10) keeps the date
     * part, for example "1403/01/01 10:00" gives "1403/01/01".
     */
    private static final SimpleDateFormat PERSIAN = new SimpleDateFormat("yyyy/MM/dd HH:mm", new ULocale("en@calendar=persian"));
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test, on the port BackendServer.port() gives.
        server = new BackendServer().start(BackendServer.port());
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after the last test.
        server.stop();
    }

    /**
     * Set only by mainScreen(); it stays null in tests that never build the main screen, which
     * closeMainScreen checks.
     */
    private ActivityController<MainActivity> main;
    /**
     * Static so the static helper scheduledTab can set it; changesTheDateOfARide uses it to
     * recreate the drawer screen.
     */
    private static ActivityController<DrawerActivity> drawerScreen;

    private MainActivity mainScreen() throws Exception {
        // Kept in the field so closeMainScreen can take the screen through its lifecycle after the
        // test.
        main = Phone.mainScreen(server);
        return main.get();
    }

    /** The main screen is closed, so that it takes no more app-wide events (EventBus) after its test. */
    @After
    public void closeMainScreen() {
        // Pause, stop, destroy in lifecycle order.
        if (main != null) main.pause().stop().destroy();
        Phone.idle();
        Phone.stopImageLoading();
    }

    @Test
    public void booksARideForLaterAndRefusesNoDateOrATimeTooSoon() throws Exception {
        MainActivity screen = mainScreen();
        showRequestPopup(screen);
        View sheet = openScheduledSheet(screen);

        // Confirming before any date is picked must be refused with the enterDate toast.
        sheet.findViewById(R.id.scheduled_confirm_btn).performClick();
        assertEquals(screen.getString(R.string.enterDate), toast());
        // The picker opens on the first day the backend allows, in the Persian calendar.
        String firstDay = persian(System.currentTimeMillis() + 1_800_000).substring(0, 10);
        // A null date keeps the picker's own start value; pickDate reads the wheels back before
        // OK, so this compares the default day. The expected day is 1,800,000 ms (30 minutes) from
        // now, which falls on the next day when the test runs in the last half hour before
        // midnight.
        assertEquals(firstDay, pickDate(screen, sheet.findViewById(R.id.scheduled_popup_date_picker), null));
        // minReservationTime is read as "HH:mm".
        String[] soonest = screen.minReservationTime.split(":");
        // One minute before the soonest allowed time, in minutes since midnight; for "02:00", 2 ×
        // 60 + 0 − 1 = 119, picked below as 1:59.
        int tooSoon = Integer.parseInt(soonest[0]) * 60 + Integer.parseInt(soonest[1]) - 1;
        pickTime(screen, sheet.findViewById(R.id.scheduled_popup_time_picker), tooSoon / 60, tooSoon % 60);
        // A time that is too soon shows the screen's reservationMessage and leaves the time field
        // empty.
        assertEquals(screen.reservationMessage, toast());
        assertEquals("", text(sheet, R.id.scheduled_popup_time_picker));

        // Three days ahead, so 10:00 is far past the soonest allowed time.
        String day = persian(System.currentTimeMillis() + 3 * DAY).substring(0, 10);
        assertEquals(day, pickDate(screen, sheet.findViewById(R.id.scheduled_popup_date_picker), day));
        pickTime(screen, sheet.findViewById(R.id.scheduled_popup_time_picker), 10, 0);
        sheet.findViewById(R.id.scheduled_confirm_btn).performClick();
        // Waits until the request button shows the chosen day, proving the sheet handed the date
        // back to the main screen.
        Phone.settle(() -> ascii(screen.request_travel_popup_request_btn.getText().toString()).contains(day));
        screen.request_travel_popup_request_btn.performClick();
        // Waits for a dialog that has the message view before reading it.
        Phone.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.qtd_message_txt) != null);
        assertEquals(screen.getString(R.string.reserved_travel_dialog_msg), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.qtd_message_txt));
        Map<String, Object> travel = server.store.travel(null);
        // The stored ride must be reserved, not an immediate request, with the pick-up date
        // exactly as picked.
        assertEquals("customer_reserved", travel.get("state"));
        assertEquals(day + " 10:00", schedule(travel).get("pick_up_date"));
        // Parses the Persian date back to an instant and checks that it is today plus three days
        // in the system zone, so the Persian and Gregorian days agree.
        assertEquals(LocalDate.now().plusDays(3), LocalDate.ofInstant(PERSIAN.parse(day + " 10:00").toInstant(), ZoneId.systemDefault()));
    }

    @Test
    public void theScheduledButtonWithATimeChosenOffersToEditOrDeleteIt() throws Exception {
        MainActivity screen = mainScreen();
        showRequestPopup(screen);
        View sheet = openScheduledSheet(screen);
        String day = persian(System.currentTimeMillis() + 2 * DAY).substring(0, 10);
        pickDate(screen, sheet.findViewById(R.id.scheduled_popup_date_picker), day);
        pickTime(screen, sheet.findViewById(R.id.scheduled_popup_time_picker), 10, 30);
        sheet.findViewById(R.id.scheduled_confirm_btn).performClick();
        Phone.settle(() -> ascii(screen.request_travel_popup_request_btn.getText().toString()).contains(day));

        // Edit: the booking sheet opens again with the chosen date and time.
        chooseInEditSheet(screen, 0);
        // Choosing edit reopens ScheduledBottomSheet, which must show the date and time chosen
        // before.
        sheet = shown(screen, ScheduledBottomSheet.class).getView();
        assertEquals(day, ascii(text(sheet, R.id.scheduled_popup_date_picker)));
        assertEquals("10:30", ascii(text(sheet, R.id.scheduled_popup_time_picker)));
        // Confirming again without changes keeps the ride scheduled for the delete step that
        // follows.
        sheet.findViewById(R.id.scheduled_confirm_btn).performClick();
        Phone.idle();

        // Delete: the ride goes back to an immediate request.
        chooseInEditSheet(screen, 1);
        // Waits until the screen's addressChanged flag is false again after the delete.
        Phone.settle(() -> !screen.addressChanged);
        // After deleting, the button no longer shows the scheduled day.
        assertFalse(ascii(screen.request_travel_popup_request_btn.getText().toString()).contains(day));
    }

    @Test
    public void listsTheScheduledRidesWithPullToRefreshAndMoreAtTheBottom() throws Exception {
        MainActivity screen = mainScreen();
        String day = persian(System.currentTimeMillis() + DAY).substring(0, 10);
        // Twelve rides: i from 0 to 9 gives 10:00 to 19:00, and i = 10 and 11 give 10:00 and 11:00
        // again, so two times appear twice.
        for (int i = 0; i < 12; i++) reserve(day + " 1" + i % 10 + ":00");
        // Asks the backend for up to 100 rides to learn how many the list can reach in all.
        int total = ((List<?>) ((Map<?, ?>) new Gson().fromJson(server.store.request("scheduled/travelslist", customer("per_page", "100")), Map.class)
                .get("data")).get("final_travels_list")).size();
        DrawerActivity travels = scheduledTab(screen);
        RecyclerView list = travels.findViewById(R.id.scheduled_travel_lst_listView);
        // The first page holds 10 rows even though 12 or more rides exist.
        assertEquals(10, list.getAdapter().getItemCount());
        // The first text of a row is its pick-up date and time, shown with Persian digits.
        assertEquals(day + " 11:00", ascii(Phone.texts(list.getChildAt(0)).get(0)));

        // Scrolls to the last row of the first page so the bottom swipe layout can take the drag.
        list.scrollToPosition(9);
        Phone.idle();
        // An upward drag from y 400 to 100 on the bottom layout asks for the next page; with 10
        // per page, two pages give at most 20 rows.
        drag(travels.findViewById(R.id.scheduled_travel_lst_swipe_bottom), 400, 100);
        Phone.settle(() -> list.getAdapter().getItemCount() == Math.min(total, 20));
        assertEquals(Math.min(total, 20), list.getAdapter().getItemCount());

        // A ride at 09:45 is added after the list was loaded, so it can only appear through a
        // refresh.
        reserve(day + " 09:45");
        list.scrollToPosition(0);
        Phone.idle();
        SwipeRefreshLayout top = travels.findViewById(R.id.scheduled_travel_lst_swipe_top);
        // A downward drag from y 100 to 700 on the top layout starts the pull-to-refresh.
        drag(top, 100, 700);
        // Robolectric's view animations never call View.onAnimationEnd, which the spinner waits for.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The call goes to the layout's child at index 1.
        animationEnd.invoke(top.getChildAt(1));
        Phone.settle(() -> list.getChildCount() > 0 && ascii(Phone.texts(list.getChildAt(0)).get(0)).equals(day + " 09:45"));
        assertEquals(day + " 09:45", ascii(Phone.texts(list.getChildAt(0)).get(0)));
        // The refresh reloads from the first page, so the count falls back to 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void showsARideWithItsDestinationsOptionsAndDriver() throws Exception {
        MainActivity screen = mainScreen();
        String date = persian(System.currentTimeMillis() + 2 * DAY).substring(0, 10) + " 09:30";
        // Extra pairs add a second destination and two options to the reservation body.
        String id = reserve(date, "second_destination_lat", 35.8040, "second_destination_lan", 51.4340,
                "options", List.of(Map.of("_id", "two_way", "data_id", "two_way_on"), Map.of("_id", "stop", "data_id", "stop_15")));
        // The driver side accepts the ride, which gives it a driver, car and cost to show.
        assertEquals("taxi_picked_travel", server.driver.accept(id));
        DrawerActivity travels = scheduledTab(screen);
        View info = openFirst(travels).getView();
        List<String> shown = new ArrayList<>();
        // Persian digits are turned to 0-9 so the expected strings can be plain.
        for (String text : Phone.texts(info)) shown.add(ascii(text));
        Map<String, Object> travel = server.store.travel(id);
        // Expected lines: pick-up time, both destinations, cost, driver name and car; the map
        // fields come from the stored travel.
        for (String expected : new String[]{date, "From: Enghelab Square", "To: Valiasr Square", "Second destination: Tajrish Square",
                travel.get("cost") + " ت ", "Driver " + travel.get("driver_name"), "Car: " + travel.get("model") + " " + travel.get("car_color")})
            assertTrue(expected + " in " + shown, shown.contains(expected));
        // One row for each of the two options sent with the reservation.
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.scheduled_travel_info_options_list)).getAdapter().getItemCount());
        assertTrue(shown.contains("بله") && shown.contains("15 دقیقه"));

        info.findViewById(R.id.scheduled_travel_info_back_btn).performClick();
        Phone.idle();
        // The back button removes the info fragment, found by its tag.
        assertEquals(null, travels.getSupportFragmentManager().findFragmentByTag("scheduled_travel_info"));
    }

    @Test
    public void changesTheDateOfARide() throws Exception {
        MainActivity screen = mainScreen();
        String id = reserve(persian(System.currentTimeMillis() + 2 * DAY).substring(0, 10) + " 08:00");
        DrawerActivity travels = scheduledTab(screen);
        // The info screen's menu item opens the change-date dialog, taken below as the latest
        // dialog.
        menu(openFirst(travels), R.id.action_change_time);
        Dialog change = ShadowDialog.getLatestDialog();
        String day = persian(System.currentTimeMillis() + 4 * DAY).substring(0, 10);
        // The drawer screen hosts the pickers here, so it is passed as the host.
        pickDate(travels, change.findViewById(R.id.change_date_date_picker), day);
        pickTime(travels, change.findViewById(R.id.change_date_time_picker), 18, 15);
        change.findViewById(R.id.change_date_ok_txt).performClick();
        // Waits until the backend holds the new date, four days ahead at 18:15.
        Phone.settle(() -> (day + " 18:15").equals(schedule(server.store.travel(id)).get("pick_up_date")));
        assertEquals(day + " 18:15", schedule(server.store.travel(id)).get("pick_up_date"));
        // The edit's answer reaches the app after the backend stored the date; the main screen's first
        // wallet answer ("Wallet topped up") may be toasted in the same moment.
        assertTrue(Phone.settle(() -> editSucceeded(travels)));
        // Reopening the scheduled tab reloads the list, whose first row shows the new time.
        RecyclerView list = showScheduledTab(travels);
        assertEquals(day + " 18:15", ascii(Phone.texts(list.getChildAt(0)).get(0)));

        // The phone turned while the date picker is open: the screen rebuilds the picker, and OK closes it.
        menu(openFirst(travels), R.id.action_change_time);
        // Opens the date picker from the change dialog, then recreates the drawer screen as a turn
        // of the phone would.
        ShadowDialog.getLatestDialog().findViewById(R.id.change_date_date_picker).performClick();
        Phone.idle();
        DrawerActivity turned = drawerScreen.recreate().get();
        Phone.idle();
        // The picker must be back as a fragment of the new activity instance, with its dialog.
        AlertDialog picker = (AlertDialog) ((DialogFragment) shown(turned, DatePickerDialog.class)).getDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        // After OK no DatePickerDialog fragment remains.
        assertNull(shown(turned, DatePickerDialog.class));
    }

    @Test
    public void cancelsARide() throws Exception {
        MainActivity screen = mainScreen();
        String id = reserve(persian(System.currentTimeMillis() + 5 * DAY).substring(0, 10) + " 07:10");
        DrawerActivity travels = scheduledTab(screen);
        menu(openFirst(travels), R.id.action_cancel);
        // The confirmation dialog's OK sends the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();
        Phone.settle(() -> "customer_canceled".equals(server.store.travel(id).get("state")));
        assertEquals("customer_canceled", server.store.travel(id).get("state"));
        // The list is shown again once the cancel's answer reaches the app, after the backend stored it.
        assertTrue(Phone.settle(() -> editSucceeded(travels)));
        RecyclerView list = showScheduledTab(travels);
        // No row left in the list shows the cancelled ride's time.
        for (int i = 0; i < list.getChildCount(); i++)
            assertFalse(ascii(Phone.texts(list.getChildAt(i)).toString()).contains(" 07:10"));
    }

    @Test
    public void persianCalendarAroundNewYearsAndLeapYears() {
        // Gregorian and Persian pairs across the last and first day of the year, leap years with a
        // 30th day of the last month, and the change from 31-day to 30-day months after the sixth
        // month.
        String[][] days = {{"2024-03-19", "1402/12/29"}, {"2024-03-20", "1403/01/01"}, {"2024-09-21", "1403/06/31"},
                {"2024-09-22", "1403/07/01"}, {"2025-03-20", "1403/12/30"}, {"2025-03-21", "1404/01/01"},
                {"2021-03-20", "1399/12/30"}, {"2021-03-21", "1400/01/01"}, {"2017-03-20", "1395/12/30"}};
        for (String[] day : days) {
            LocalDate gregorian = LocalDate.parse(day[0]);
            // GregorianCalendar months are 0-based, hence the −1; CalendarModel's month is 0-based
            // too, hence the +1 below.
            CalendarModel persian = new CalendarModel(new GregorianCalendar(gregorian.getYear(), gregorian.getMonthValue() - 1, gregorian.getDayOfMonth()));
            // The Gregorian date is the failure message, naming the pair that broke.
            assertEquals(day[0], day[1], String.format("%d/%02d/%02d", persian.getYear(), persian.getMonth() + 1, persian.getDay()));
        }
        assertTrue(CalendarUtils.isLeapYear(1403) && CalendarUtils.isLeapYear(1399) && CalendarUtils.isLeapYear(1408));
        assertFalse(CalendarUtils.isLeapYear(1402) || CalendarUtils.isLeapYear(1404) || CalendarUtils.isLeapYear(1407));
        // getDaysInMonth takes a 0-based month: index 11, the last month, has 30 days in the leap
        // year 1403 and 29 in 1404, index 5 has 31 and index 6 has 30.
        assertEquals(30, DatePickerUtils.getDaysInMonth(11, 1403));
        assertEquals(29, DatePickerUtils.getDaysInMonth(11, 1404));
        assertEquals(31, DatePickerUtils.getDaysInMonth(5, 1404));
        assertEquals(30, DatePickerUtils.getDaysInMonth(6, 1404));
    }

    // --- helpers ---------------------------------------------------------------------------------

    private static String persian(long time) {
        // Formats an epoch time in milliseconds as a Persian date and time in 0-9 digits.
        return PERSIAN.format(new Date(time));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> schedule(Map<String, Object> travel) {
        // The travel's schedule sub-map, which holds pick_up_date.
        return (Map<String, Object>) travel.get("schedule");
    }

    private static Map<String, Object> customer(Object... more) {
        // Looks up the signed-in test customer in the store by phone number.
        Map<String, Object> c = server.store.byPhone("989121234567");
        // Copied into a HashMap because Map.of is immutable and the extra pairs are added below.
        Map<String, Object> body = new HashMap<>(Map.of("customer_id", c.get("_id"), "token", c.get("token")));
        // Extra arguments come as key, value pairs; keys must be Strings, and an odd count fails
        // on the last key.
        for (int i = 0; i < more.length; i += 2) body.put((String) more[i], more[i + 1]);
        return body;
    }

    /** A reservation as the app sends it, from Enghelab to Valiasr Square; the travel id. */
    private static String reserve(String pickUp, Object... more) {
        // The same shape of body the app sends: service, source, destination, scheduled flag,
        // pick-up date and cash payment.
        Map<String, Object> body = customer("service_type_id", "service-normal", "source_lat", 35.7010, "source_lan", 51.3910,
                "destination_lat", 35.7126, "destination_lan", 51.4070, "scheduled", true, "pick_up_date", pickUp, "payment_type", "cash");
        // Extra pairs are put last, so they can add fields or replace any default above.
        for (int i = 0; i < more.length; i += 2) body.put((String) more[i], more[i + 1]);
        // Sends the body to v_2/savetravel and parses the JSON reply with Gson; the outcome sits
        // under "result".
        Map<?, ?> reply = (Map<?, ?>) new Gson().fromJson(server.store.request("v_2/savetravel", body), Map.class).get("result");
        // Fails here if the backend refused the reservation, so a test never goes on with a null
        // id.
        assertEquals(true, reply.get("result"));
        return (String) reply.get("travel_id");
    }

    /** Pickup and destination confirmed where the map stands, until the request popup shows the cost. */
    private static void showRequestPopup(MainActivity screen) throws InterruptedException {
        // The first click confirms the pickup, and the button's text then changes to ask for the
        // destination.
        screen.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> text(screen.getWindow().getDecorView(), R.id.chooseLocationButton).equals(screen.getString(R.string.selectDestination)));
        // The second click confirms the destination.
        screen.findViewById(R.id.chooseLocationButton).performClick();
        // Waits for the scheduled button, a positive cost and a cost text other than the
        // "calculating" placeholder, so the popup is complete.
        Phone.settle(() -> screen.request_travel_popup_scheduled_btn.isShown() && screen.costResult > 0
                && !text(screen.getWindow().getDecorView(), R.id.request_travel_popup_cost_txt).equals(screen.getString(R.string.calculatCost)));
    }

    /** The scheduled button with a time chosen, then a row of the sheet it opens (0 edit, 1 delete). */
    private static void chooseInEditSheet(MainActivity screen, int row) throws InterruptedException {
        // The cost must be calculated again before the scheduled button is pressed.
        Phone.settle(() -> !text(screen.getWindow().getDecorView(), R.id.request_travel_popup_cost_txt).equals(screen.getString(R.string.calculatCost)));
        // With a time already chosen, the scheduled button opens the edit sheet instead of the
        // booking sheet.
        screen.request_travel_popup_scheduled_btn.performClick();
        Phone.idle();
        ListView rows = shown(screen, EDTScheduleBottomSheet.class).getView().findViewById(R.id.edt_scheduled_list_view);
        // Checks that the rows are edit then delete, so the row index picks the intended action.
        assertEquals(List.of(screen.getString(R.string.editReserve), screen.getString(R.string.deleteReserve)), allTexts(rows));
        rows.getChildAt(row).performClick();
        Phone.idle();
    }

    private static View openScheduledSheet(MainActivity screen) {
        // With no time chosen, the scheduled button opens ScheduledBottomSheet.
        screen.request_travel_popup_scheduled_btn.performClick();
        Phone.idle();
        return shown(screen, ScheduledBottomSheet.class).getView();
    }

    /** Opens the date picker from its field, sets it to the given Persian date (or keeps its own), presses OK. */
    private static String pickDate(FragmentActivity host, View field, String date) {
        // Clicking the field shows DatePickerDialog as a fragment of the host.
        field.performClick();
        Phone.idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) shown(host, DatePickerDialog.class)).getDialog();
        // Wheels in layout order: year, month, day.
        List<NumberPicker> wheels = pickers(dialog.getWindow().getDecorView());
        // A null date gives no parts, so every wheel keeps its own value; "1403/01/05" sets 1403,
        // 1 and 5.
        String[] ymd = date == null ? new String[0] : date.split("/");
        for (int i = 0; i < ymd.length; i++) wheels.get(i).setValue(Integer.parseInt(ymd[i]));
        // Read from the wheels before OK, so the result is what the picker will hand back, in the
        // same form as the persian() date part.
        String picked = String.format("%d/%02d/%02d", wheels.get(0).getValue(), wheels.get(1).getValue(), wheels.get(2).getValue());
        // OK hands the picked date to the field's owner.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        return picked;
    }

    private static void pickTime(FragmentActivity host, View field, int hour, int minute) {
        field.performClick();
        Phone.idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) shown(host, TimePickerDialog.class)).getDialog();
        List<NumberPicker> wheels = pickers(dialog.getWindow().getDecorView());
        // Wheel 0 is the hour and wheel 1 the minute.
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    /** Drawer, rides, then the scheduled tab, until its first page is shown. */
    private static DrawerActivity scheduledTab(MainActivity screen) throws Exception {
        // Opens the drawer, then clicks the row whose texts contain the rides-list title.
        screen.findViewById(R.id.drawer_icon).performClick();
        Phone.idle();
        ListView drawer = screen.findViewById(R.id.list_item_drawer);
        for (int i = 0; i < drawer.getChildCount(); i++)
            if (allTexts(drawer.getChildAt(i)).contains(screen.getString(R.string.travelsList))) drawer.getChildAt(i).performClick();
        Intent started;
        // Skips other started intents until one targets DrawerActivity.
        do started = Shadows.shadowOf(screen).getNextStartedActivity();
        while (started.getComponent() == null || !started.getComponent().getClassName().equals(DrawerActivity.class.getName()));
        // Robolectric does not launch started activities, so the drawer screen is built from that
        // intent and kept for recreate().
        drawerScreen = Robolectric.buildActivity(DrawerActivity.class, started).setup();
        DrawerActivity travels = drawerScreen.get();
        showScheduledTab(travels);
        return travels;
    }

    /** True once the app has toasted an edit's or a cancel's success, so their answer has been handled. */
    private static boolean editSucceeded(DrawerActivity travels) {
        // Searches all toasts shown so far, not only the latest, since another toast may follow
        // the success toast.
        return Shadows.shadowOf(travels.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> text(toast.getView(), R.id.toast_text).equals(travels.getString(R.string.editSuccessfully)));
    }

    private static RecyclerView showScheduledTab(DrawerActivity travels) throws Exception {
        Phone.idle();
        ((TabLayout) travels.findViewById(R.id.parent_fragment_tabLayout)).getTabAt(1).view.performClick();
        RecyclerView list = travels.findViewById(R.id.scheduled_travel_lst_listView);
        // Waits until at least one row is laid out.
        Phone.settle(() -> list.getChildCount() > 0);
        return list;
    }

    private static Fragment openFirst(DrawerActivity travels) {
        ((RecyclerView) travels.findViewById(R.id.scheduled_travel_lst_listView)).getChildAt(0).performClick();
        Phone.idle();
        // Null if no info fragment with this tag was added.
        return travels.getSupportFragmentManager().findFragmentByTag("scheduled_travel_info");
    }

    /** The info screen's more button, then an item of the menu it shows. */
    private static void menu(Fragment info, int item) throws Exception {
        info.getView().findViewById(R.id.scheduled_travel_info_more_btn).performClick();
        // The menu sits in the fragment's private popupMenu field, read by reflection after the
        // more button created it.
        Field popup = info.getClass().getDeclaredField("popupMenu");
        popup.setAccessible(true);
        ((PopupMenu) popup.get(info)).getMenu().performIdentifierAction(item, 0);
        Phone.idle();
    }

    private static void drag(View view, float fromY, float toY) {
        // All event times start at the current uptime.
        long t = android.os.SystemClock.uptimeMillis();
        // The drag runs down the horizontal middle of the view.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves spread evenly, 10 ms apart; from 400 to 100 they land at 370, 340 and so on
        // down to 100.
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        // The drag ends with the finger lifted at the target, 120 ms after it started.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        Phone.idle();
    }

    private static Fragment shown(FragmentActivity host, Class<?> type) {
        // The first fragment of the given type, or null when none is added.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    private static List<NumberPicker> pickers(View view) {
        List<NumberPicker> out = new ArrayList<>();
        // Depth-first, so the list follows the order of the layout.
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(pickers(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** Texts of a view that need not be on screen (the closed drawer's rows). */
    private static List<String> allTexts(View view) {
        List<String> out = new ArrayList<>();
        // A TextView, including a Button, is taken whole; its children, if any, are not searched.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private static String text(View root, int id) {
        // Throws if the view has no TextView with this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text with the Persian digits the app's views show read as 0-9. */
    private static String ascii(String text) {
        StringBuilder out = new StringBuilder(text);
        for (int i = 0; i < out.length(); i++)
            if (out.charAt(i) >= '\u06f0' && out.charAt(i) <= '\u06f9') out.setCharAt(i, (char) ('0' + out.charAt(i) - '\u06f0'));
        return out.toString();
    }

    /** The latest toast's text (the app's toasts have a custom view). */
    private static String toast() {
        // Idles first so a toast still queued on the main looper is shown before the latest one is
        // read.
        Phone.idle();
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_text);
    }
}
