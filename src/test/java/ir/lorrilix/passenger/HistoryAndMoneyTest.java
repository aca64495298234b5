/*
 * Opens the drawer's travel history, transactions and favourite places from the main screen, and
 * also the discount screen, each test against a BackendServer of its own. The helpers send, ride,
 * finishedRide and topUp seed the store through the same requests the app sends, and the driver
 * side moves rides on. Screens are reached as a user would reach them: the drawer opened by its
 * icon, an item tapped, and the started intent built into an activity with Robolectric. Results
 * between screens are handed back with receiveResult. Texts read from views pass through latin, so
 * Persian digits compare as 0-9.
 */
package ir.lorrilix.passenger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.preferences.AppPreferences;

import backend.BackendServer;
import com.google.gson.Gson;
import ir.lorrilix.passenger.activities.DiscountActivity;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.qteam.easytaxi.passenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The drawer's history and money screens, from the main screen after sign-in, against the backend stand-in.
 * Each test has a backend of its own, so the travels, transactions and places it makes are the customer's only ones.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndMoneyTest {

    /**
     * The customer's phone number: the key for store lookups, and the sender of every request the
     * helpers make.
     */
    private static final String PHONE = "989121234567";
    private BackendServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.port());
        // The token is set on the store's record for this customer before any screen opens.
        server.store.byPhone(PHONE).put("token", "main-screen-token");
    }

    /** The app's end with the test: its main screen and socket would otherwise go on talking to the next backend. */
    @After
    public void stopBackend() {
        // Ended in lifecycle order. main is null when a test never opened the main screen.
        if (main != null) main.pause().stop().destroy();
        // getSocket() can be null when no screen set one up, hence the check before closing it.
        if (App.getInstance().getSocket() != null) App.getInstance().getSocket().close();
        // The server is stopped last, after everything that could still talk to it has been ended.
        Phone.stopImageLoading();
        server.stop();
    }

    /** The main screen as after sign-in (Phone.mainScreen), kept to be ended with the test. */
    private ActivityController<MainActivity> mainScreen() throws Exception {
        // Kept in the field so stopBackend can end the screen even when an assertion fails.
        main = Phone.mainScreen(server);
        return main;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Reads arguments as key, value pairs in order, kept in that order by LinkedHashMap. For
        // example, ("a", 1, "b", 2) gives {a=1, b=2}. An odd count fails on the last key.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** What the customer's app sends (a REST endpoint or a socket event), the answer read back. */
    private Object send(String name, Object... kv) {
        // The store answers with JSON text. Parsed to Object, it becomes maps, lists, strings and
        // doubles, so callers cast what they read.
        return new Gson().fromJson(server.store.send(PHONE, name, map(kv)), Object.class);
    }

    /** A ride requested and confirmed the app's way, from one place to another; the driver side moves it on. */
    @SuppressWarnings("unchecked")
    private String ride(String service, double[] from, double[] to, Object... more) {
        // Keys as the app names them, source_lan and destination_lan included. Cash is the default
        // payment, and it is replaced when the extra pairs name payment_type again, since putAll
        // overwrites equal keys.
        Map<String, Object> body = map("service_type_id", service, "source_lat", from[0], "source_lan", from[1],
                "destination_lat", to[0], "destination_lan", to[1], "payment_type", "cash");
        body.putAll(map(more));
        // The save answer wraps the new travel in a result object, which carries travel_id.
        Map<String, Object> saved = (Map<String, Object>) ((Map<String, Object>) new Gson().fromJson(
                server.store.send(PHONE, "v_2/savetravel", body), Map.class)).get("result");
        String id = (String) saved.get("travel_id");
        // The customer's confirmation follows the save, so the ride is requested as it would be
        // from the app.
        send("customer_confirm_travel", "travel_id", id);
        return id;
    }

    /** A ride the driver took, drove and finished, and the customer rated. */
    private String finishedRide(String service, double[] from, double[] to, Object... more) {
        String id = ride(service, from, to, more);
        // accept, start, finish, then the rating, in the order a ride moves on; id names the ride
        // to act on.
        server.driver.accept(id);
        server.driver.start(id);
        server.driver.finish(id);
        send("ratetravel", "travel_id", id, "rate", 5);
        return id;
    }

    /**
     * Latitude, longitude pairs; the tests expect the backend to name them, for example Azadi
     * Square and Tajrish Square.
     */
    private static final double[] AZADI = {35.6997, 51.3380}, ENGHELAB = {35.7010, 51.3910}, VALIASR = {35.7126, 51.4070},
            TAJRISH = {35.8040, 51.4340}, MILAD = {35.7448, 51.3753};

    /** The main screen's drawer opened by its icon: the items' texts, digits read as 0-9. */
    private static List<String> openDrawer(MainActivity main) throws Exception {
        // The drawer is opened through its icon, the way a user opens it.
        main.findViewById(R.id.drawer_icon).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer slides in as frames are drawn; Robolectric draws none, so its scroll is computed here.
        Phone.settle(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });
        // The texts of the drawer list, digits converted; item 0 is the wallet line that the
        // transactions test reads.
        return latin(Phone.texts(main.findViewById(R.id.list_item_drawer)));
    }

    /** The main screen, its drawer opened, and the drawer item with this title tapped: the screen it opens. */
    private static DrawerActivity fromDrawer(MainActivity main, int title) throws Exception {
        openDrawer(main);
        ViewGroup items = main.findViewById(R.id.list_item_drawer);
        for (int i = 0; i < items.getChildCount(); i++)
            if (Phone.texts(items.getChildAt(i)).contains(main.getString(title))) items.getChildAt(i).performClick();
        return Robolectric.buildActivity(DrawerActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A finger dragged down (dy > 0) or up over the view, from its middle. */
    private static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // Worked case: a view 1000 high with dy 300 puts the finger down at y 350 and lifts it at
        // 650, so the drag is centred on the middle.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f - dy / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The text with the Persian digits the app's text views show read as 0-9. */
    private static String latin(String text) {
        StringBuilder out = new StringBuilder(text);
        for (int i = 0; i < out.length(); i++)
            if (out.charAt(i) >= '\u06f0' && out.charAt(i) <= '\u06f9') out.setCharAt(i, (char) ('0' + out.charAt(i) - '\u06f0'));
        return out.toString();
    }

    /** The text of the view with this id if the user sees it, its digits read as 0-9. */
    private static String shown(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // null for a missing or hidden view, so a wait on it passes only once the text is actually
        // on screen.
        return view != null && view.isShown() ? latin(view.getText().toString()) : null;
    }

    private static List<String> latin(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String text : texts) out.add(latin(text));
        return out;
    }

    /** The colour of the travel list row's header, which tells its state. */
    private static int header(ListView list, int position) {
        // getChildAt counts visible children only, hence the offset by the first visible position;
        // a row scrolled out of view gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The header's background is a GradientDrawable; its colour is compared with the app's
        // colour resources.
        return ((GradientDrawable) row.findViewById(R.id.travelRowHeaderFrameLayout).getBackground()).getColor().getDefaultColor();
    }

    /** The travel codes the travel list shows, top to bottom. */
    private static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds each row anew, so every code is read, rows off
            // screen included.
            View row = list.getAdapter().getView(i, null, list);
            codes.add(latin(((TextView) row.findViewById(R.id.travel_ist_row_travel_code)).getText().toString()));
        }
        return codes;
    }

    @Test
    public void travelHistoryListsThePastTravelsNewestFirstWithCostAndStateAndRefreshes() throws Exception {
        List<String> made = new ArrayList<>(), ids = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Worked case: i = 0, 3, 6, 9 are finished normal rides from Azadi to Valiasr, and the
            // seven others are VIP rides from Milad to Tajrish, each cancelled.
            String id = i % 3 == 0 ? finishedRide("service-normal", AZADI, VALIASR) : ride("service-vip", MILAD, TAJRISH);
            if (i % 3 != 0) send("customer_cancel_travel", "travel_id", id);
            // Inserted at the front, so made and ids are newest first: ids[0] is the cancelled i =
            // 10, and ids[1] is the finished i = 9.
            made.add(0, (String) server.store.travel(id).get("travel_code"));
            ids.add(0, id);
        }
        DrawerActivity screen = fromDrawer(mainScreen().get(), R.string.travelsList);
        ListView list = screen.findViewById(R.id.tl_listView);
        // The first page holds ten of the eleven travels.
        Phone.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // ten a page, newest first; each row's header coloured by the travel's state
        assertEquals(made.subList(0, 10), codes(list));
        Map<String, Object> canceled = server.store.travel(ids.get(0)), finished = server.store.travel(ids.get(1));
        assertEquals(List.of(canceled.get("cost") + " ت", made.get(0), "Milad Tower", "Tajrish Square"),
                latin(Phone.texts(list.getChildAt(0))).subList(1, 5));
        assertEquals(screen.getColor(R.color.unsuccessColor), header(list, 0));
        assertEquals(List.of(finished.get("cost") + " ت", made.get(1), "Azadi Square", "Valiasr Square"),
                latin(Phone.texts(list.getChildAt(1))).subList(1, 5));
        assertEquals(screen.getColor(R.color.successColor), header(list, 1));

        // pulled up at the bottom: the next page
        list.setSelection(9);
        Phone.idle();
        pull(screen.findViewById(R.id.refresh_layout), -300);
        Phone.settle(() -> list.getAdapter().getCount() == 11);
        assertEquals(made, codes(list));

        // pulled down at the top: the first page again, with a travel made meanwhile
        String late = ride("service-normal", ENGHELAB, AZADI);
        send("customer_cancel_travel", "travel_id", late);
        list.setSelection(0);
        Phone.idle();
        pull(screen.findViewById(R.id.refresh_layout), 300);
        assertTrue(Phone.settle(() -> list.getAdapter().getCount() == 10
                && codes(list).get(0).equals(server.store.travel(late).get("travel_code"))));
        assertEquals(made.subList(0, 9), codes(list).subList(1, 10));
    }

    @Test
    public void travelDetailsShowTheDriverCarRouteCostDiscountPaymentOptionsAndReceiver() throws Exception {
        // A delivery ride paid from the wallet with code OFF10, a two_way option, and receiver
        // details that the detail dialog shows.
        finishedRide("service-delivery", ENGHELAB, VALIASR, "payment_type", "wallet", "discount_code", "OFF10",
                "options", List.of(map("_id", "two_way", "data_id", "two_way_on")), "full_name", "Nima Karimi",
                "phone_number", "09120000001", "address", "Valiasr St. 12", "info", "Fragile");
        DrawerActivity screen = fromDrawer(mainScreen().get(), R.string.travelsList);
        ListView list = screen.findViewById(R.id.tl_listView);
        Phone.settle(() -> list.getChildCount() == 1);
        // Tapping the only row opens its details within the same screen.
        list.getChildAt(0).performClick();
        Phone.settle(() -> screen.findViewById(R.id.travel_info_driver_name) != null);

        assertEquals("Mehdi Moradi", shown(screen, R.id.travel_info_driver_name));
        assertEquals("Honda 125 red", shown(screen, R.id.travel_info_driver_car_name));
        assertEquals("55 12345", shown(screen, R.id.travel_info_car_code_txt) + " " + shown(screen, R.id.travel_info_car_base_bike));
        assertEquals("Enghelab Square > Valiasr Square", shown(screen, R.id.travel_ist_row_source_value) + " > " + shown(screen, R.id.travel_ist_row_destination_value));
        assertEquals(screen.getString(R.string.SuccessfulTravel), shown(screen, R.id.tlr_travel_status));
        TextView fullCost = screen.findViewById(R.id.travel_info_discount_value_txt);
        // Worked case: the full cost of 35000 less 10% gives 31500 as the cost paid. The full cost
        // stays on view with a strike-through.
        assertEquals("31500 ت, 35000 ت", shown(screen, R.id.travel_info_cost_txt) + ", " + shown(screen, R.id.travel_info_discount_value_txt));
        assertTrue((fullCost.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(screen.getString(R.string.payCredit), shown(screen, R.id.travel_info_pay_type_txt));
        assertEquals("پیک موتوری", shown(screen, R.id.travel_info_service_type_txt));
        // The chosen option is shown by its value's text.
        assertEquals(List.of("بله"), Phone.texts(screen.findViewById(R.id.travel_info_popup_options_list)));
        screen.findViewById(R.id.travel_info_delivey_detail).performClick();
        Phone.idle();
        // The receiver dialog lists name, phone, address and note, then its accept button.
        assertEquals(List.of("Nima Karimi", "09120000001", "Valiasr St. 12", "Fragile", screen.getString(R.string.accept)),
                latin(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())));
        ShadowDialog.getLatestDialog().findViewById(R.id.rd_ok_btn).performClick();
        screen.findViewById(R.id.ab_main_back_btn).performClick();
        // Back closes the details inside the same activity; the list shows again.
        assertTrue(Phone.settle(() -> screen.findViewById(R.id.travel_info_driver_name) == null));
        assertTrue(list.isShown());
    }

    /** Credit added the way the payment dialog and the bank's page do it: a payment asked for, paid, verified. */
    @SuppressWarnings("unchecked")
    private void topUp(int amount) {
        // Asks for a payment, marks it paid in the store as the bank's page would, then verifies
        // it, as the app does on return.
        String id = (String) ((Map<String, Object>) send("paymentrequest", "amount", amount)).get("transaction_id");
        server.store.pay(id);
        send("paymentverification", "transaction_id", id);
    }

    @Test
    public void transactionsListTheRidesPaidAndTheCreditAddedPageByPageAndFollowATopUp() throws Exception {
        // Fifteen top-ups of 1000 to 15000, then a wallet ride: sixteen transactions, with 15000
        // the newest top-up and 1000 the oldest.
        for (int i = 1; i <= 15; i++) topUp(1000 * i);
        String ride = finishedRide("service-normal", AZADI, VALIASR, "payment_type", "wallet");
        mainScreen();
        DrawerActivity screen = fromDrawer(main.get(), R.string.turnover);
        RecyclerView list = screen.findViewById(R.id.transactiont_recycler);
        // The first page holds fifteen of the sixteen.
        Phone.settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        // fifteen a page, newest first: the ride paid from the wallet, then the credit added
        int due = (Integer) server.store.travel(ride).get("cost");
        assertEquals(List.of("Travel " + server.store.travel(ride).get("travel_code"), "- " + due + " ت"),
                latin(Phone.texts(list.getChildAt(0))).subList(0, 2));
        assertEquals(List.of("Wallet top-up", "+ 15000 ت"), latin(Phone.texts(list.getChildAt(1))).subList(0, 2));
        // pulled up at the bottom: the next page; the stored credit is the backend's
        list.scrollToPosition(14);
        Phone.idle();
        pull(screen.findViewById(R.id.ft_swipe_bottom_transaction), -400);
        Phone.settle(() -> list.getAdapter().getItemCount() == 16);
        list.scrollToPosition(15);
        Phone.idle();
        assertEquals(List.of("Wallet top-up", "+ 1000 ت"), latin(Phone.texts(list.getChildAt(list.getChildCount() - 1))).subList(0, 2));
        // The credit stored on the phone equals the wallet the store holds.
        assertEquals(server.store.byPhone(PHONE).get("wallet"), new AppPreferences(screen).getWallet());

        // credit added meanwhile: back on the main screen the drawer shows it, the list opened again holds it
        topUp(20000);
        screen.findViewById(R.id.ab_main_back_btn).performClick();
        // Pausing and resuming the main screen is how the test comes back to it; the wait below
        // passes once the stored wallet has caught up with the backend's.
        main.pause().resume();
        Phone.settle(() -> server.store.byPhone(PHONE).get("wallet").equals(new AppPreferences(screen).getWallet()));
        // The drawer's first item is the wallet with its currency mark.
        assertEquals(server.store.byPhone(PHONE).get("wallet") + " ت", openDrawer(main.get()).get(0));
        DrawerActivity again = fromDrawer(main.get(), R.string.turnover);
        RecyclerView updated = again.findViewById(R.id.transactiont_recycler);
        Phone.settle(() -> updated.getChildCount() > 0);
        assertEquals(List.of("Wallet top-up", "+ 20000 ت"), latin(Phone.texts(updated.getChildAt(0))).subList(0, 2));
    }

    @Test
    public void favouritesAreListedAddedOnTheMapRemovedAndOfferedBySearchAndTheAddressPopup() throws Exception {
        // One favourite, Work at Milad Tower, seeded through the same request the app sends.
        send("addfavplace", "fav_lat", MILAD[0], "fav_lan", MILAD[1], "fav_place_name", "Work", "place_id", "place-milad");
        mainScreen();
        DrawerActivity screen = fromDrawer(main.get(), R.string.favoriteAddress);
        RecyclerView list = screen.findViewById(R.id.favorite_list_recycler);
        Phone.settle(() -> list.getChildCount() == 1);
        // Each row shows the place's name, then its address.
        assertEquals(List.of("Work", "Milad Tower"), Phone.texts(list));

        screen.findViewById(R.id.favorite_list_add_btn).performClick();
        Intent add = Shadows.shadowOf(screen).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(FavoriteLocationViewerActivity.class, add).setup().get();
        // The picker first shows the place near Enghelab Square.
        Phone.settle(() -> "Near Enghelab Square".equals(shown(picker, R.id.favorite_address_popup_txt)));
        moveMap(picker, TAJRISH);
        assertTrue(Phone.settle(() -> "Tajrish Square".equals(shown(picker, R.id.favorite_address_popup_txt))));
        // Tapping the marker opens the naming dialog; adding with an empty name is refused with a
        // toast.
        picker.findViewById(R.id.source_destination_chooser_marker_img).performClick();
        Phone.idle();
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.fav_dialog_add_btn).performClick();
        assertEquals(picker.getString(R.string.enterAddressName), toast());
        ((TextView) name.findViewById(R.id.fav_dialog_input)).setText("Home");
        name.findViewById(R.id.fav_dialog_add_btn).performClick();
        assertTrue(Phone.settle(picker::isFinishing));
        // The picker's result is handed back by hand, since no real activity stack exists here.
        Shadows.shadowOf(screen).receiveResult(add, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        Phone.settle(() -> list.getChildCount() == 2);
        assertEquals(List.of("Work", "Milad Tower", "Home", "Tajrish Square"), Phone.texts(list));
        // The backend holds both favourites too, in the order they were added.
        assertEquals(List.of("Work", "Home"), favourites());

        list.getChildAt(0).findViewById(R.id.favorite_list_row_remove_btn_img).performClick();
        Phone.idle();
        // Removal asks for confirmation; OK sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();
        Phone.settle(() -> list.getChildCount() == 1);
        assertEquals(List.of("Home", "Tajrish Square"), Phone.texts(list));
        assertEquals(List.of("Home"), favourites());

        // back on the main screen: the address popup offers them as they come, the search screen as it then holds them
        screen.findViewById(R.id.ab_main_back_btn).performClick();
        main.pause().resume();
        MainActivity map = main.get();
        map.findViewById(R.id.chooseLocationButton).performClick();
        // The address popup lists favourites by name only, here just Home.
        assertTrue(Phone.settle(() -> Phone.texts(map.findViewById(R.id.favRecyclerView)).equals(List.of("Home"))));
        // Back closes the popup before the search button is tapped.
        map.onBackPressed();
        Phone.idle();
        map.findViewById(R.id.map_search_btn).performClick();
        // The search screen shows Home followed by its address; the removed Work appears nowhere
        // in the window.
        assertTrue(Phone.settle(() -> Collections.indexOfSubList(Phone.texts(map.getWindow().getDecorView()), List.of("Home", "Tajrish Square")) >= 0));
        assertFalse(Phone.texts(map.getWindow().getDecorView()).contains("Work"));
    }

    /**
     * The travel popup's discount button (TravelPopUpController) starts DiscountActivity during a ride, but nothing
     * builds that popup yet (the ride's screens are another issue's): the nearest point is the main screen with a route
     * and its cost, from which the same Intent is started, and whose request popup then shows the discount.
     */
    @Test
    public void discountCodesAreCheckedWithTheBackendAndTheDiscountShown() throws Exception {
        MainActivity map = mainScreen().get();
        map.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> shown(map, R.id.chooseLocationButton).equals(map.getString(R.string.selectDestination)));
        map.findViewById(R.id.chooseLocationButton).performClick();
        Phone.settle(() -> map.costResult > 0);
        // The same extras as the popup's discount button sends, read from the main screen's route
        // and cost.
        Intent in = new Intent(map, DiscountActivity.class);
        in.putExtra("source_place_id", map.cancelReason);
        in.putExtra("source_lat", map.routeParams.get("source_lat"));
        in.putExtra("source_lan", map.routeParams.get("source_lan"));
        in.putExtra("destination_place_id", map.destinationPlaceId);
        in.putExtra("travel_cost", map.costResult);
        // Request code 2 is the code the result is handed back under below.
        map.startActivityForResult(in, 2);
        DiscountActivity screen = Robolectric.buildActivity(DiscountActivity.class, Shadows.shadowOf(map).getNextStartedActivity()).setup().get();
        assertEquals(screen.getString(R.string.discountCode), shown(screen, R.id.ab_title));
        EditText code = screen.findViewById(R.id.discount_code_edittext);

        // A code made only of blanks must send nothing, so no loading dialog appears.
        code.setText("  ");
        screen.findViewById(R.id.discount_page_send_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        code.setText("SPRING");
        screen.findViewById(R.id.discount_page_send_btn).performClick();
        // An unknown code is refused with a toast, and the screen stays open.
        assertTrue(Phone.settle(() -> screen.getString(R.string.invalidDiscountCode).equals(toast())));
        assertFalse(screen.isFinishing());

        // Lower case is accepted for the code OFF10 that the backend holds.
        code.setText("off10");
        screen.findViewById(R.id.discount_page_send_btn).performClick();
        assertTrue(Phone.settle(screen::isFinishing));
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(2, Shadows.shadowOf(screen).getResultCode());
        // Worked case: the discount is a tenth of travel_cost, so a cost of 35000 gives 3500.
        assertEquals(in.getIntExtra("travel_cost", 0) / 10, result.getIntExtra("discount_value", 0));
        assertEquals("off10", result.getStringExtra("discount_code"));
        Shadows.shadowOf(map).receiveResult(in, 2, result);
        int discount = result.getIntExtra("discount_value", 0);
        // The popup's cost is the route cost less the discount, with commas removed before
        // comparing.
        assertEquals(map.costResult - discount + "", latin(shown(map, R.id.request_travel_popup_cost_txt)).replace(",", ""));
        // The discount line shows the full cost with its currency word.
        assertEquals(map.costResult + " تومان", latin(shown(map, R.id.request_travel_popup_discount_txt)).replace(",", ""));
    }

    @Test
    public void travelHistoryTellsANewCustomerThatThereAreNone() throws Exception {
        DrawerActivity screen = fromDrawer(mainScreen().get(), R.string.travelsList);
        // A new customer has no travels, so only the empty view shows.
        assertTrue(Phone.settle(() -> screen.findViewById(R.id.travels_empty).isShown()));
        // The empty text is the no_travel_found resource with the app's name filled in.
        assertEquals(String.format(screen.getString(R.string.no_travel_found), screen.getString(R.string.app_name)),
                shown(screen, R.id.travels_empty1));
    }

    @Test
    public void theFavouriteFormRefusesAPlaceOutsideTheAreaAndAPlaceJustAddedCanBeRemoved() throws Exception {
        DrawerActivity screen = fromDrawer(mainScreen().get(), R.string.favoriteAddress);
        // A new customer starts with an empty favourites list.
        Phone.settle(() -> screen.findViewById(R.id.favorite_list_empty_lay).isShown());
        screen.findViewById(R.id.favorite_list_add_btn).performClick();
        Intent add = Shadows.shadowOf(screen).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(FavoriteLocationViewerActivity.class, add).setup().get();
        Phone.settle(() -> "Near Enghelab Square".equals(shown(picker, R.id.favorite_address_popup_txt)));
        // This point lies outside the service area: the popup says so, and the marker tap only
        // shows a toast.
        moveMap(picker, new double[]{35.2, 52.5});
        assertTrue(Phone.settle(() -> picker.getString(R.string.outOfArea).equals(shown(picker, R.id.favorite_address_popup_txt))));
        picker.findViewById(R.id.source_destination_chooser_marker_img).performClick();
        assertEquals(picker.getString(R.string.notSelectOutOfArea), toast());
        // Either no dialog was shown at all, or the latest one is not the naming dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.fav_dialog_input) == null);

        // the place the list holds for one just added is the place's id, by which the backend finds it too
        moveMap(picker, AZADI);
        assertTrue(Phone.settle(() -> "Azadi Square".equals(shown(picker, R.id.favorite_address_popup_txt))));
        picker.findViewById(R.id.source_destination_chooser_marker_img).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.fav_dialog_input)).setText("Gym");
        name.findViewById(R.id.fav_dialog_add_btn).performClick();
        assertTrue(Phone.settle(picker::isFinishing));
        Shadows.shadowOf(screen).receiveResult(add, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        RecyclerView list = screen.findViewById(R.id.favorite_list_recycler);
        Phone.settle(() -> list.getChildCount() == 1);
        // Removed right after it was added, through the confirmation dialog.
        list.getChildAt(0).findViewById(R.id.favorite_list_row_remove_btn_img).performClick();
        Phone.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();
        assertTrue(Phone.settle(() -> list.getChildCount() == 0));
        // The backend's list is empty again.
        assertEquals(List.of(), favourites());
    }

    /** The names of the places the backend holds for the customer. */
    @SuppressWarnings("unchecked")
    private List<String> favourites() {
        List<String> names = new ArrayList<>();
        // The store's favs entry is a list of maps, each carrying fav_place_name; the cast is
        // unchecked.
        for (Map<String, Object> f : (List<Map<String, Object>>) server.store.byPhone(PHONE).get("favs")) names.add((String) f.get("fav_place_name"));
        return names;
    }

    /** The text of the last toast shown, if any. */
    private static String toast() {
        // Toasts use a custom layout, so the text comes from toast_text; null when no toast has
        // been shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The map stand-in of the screen dragged so that its centre is this place. */
    private static void moveMap(Activity screen, double[] place) {
        // The first MapView found in the screen's window.
        com.mapbox.mapboxsdk.maps.MapView map = find(screen.getWindow().getDecorView(), com.mapbox.mapboxsdk.maps.MapView.class);
        // The camera is moved from inside getMapAsync's callback, and idle runs afterwards before
        // the caller checks the popup.
        map.getMapAsync(m -> m.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(new com.mapbox.mapboxsdk.geometry.LatLng(place[0], place[1]))));
        Phone.idle();
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first and in child order: the view itself, then each child's subtree; the first
        // match wins, and null comes back when there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
