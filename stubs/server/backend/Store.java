// Backend stand-in, in-memory state: customers, codes, cities, services, taxis, travels, wallet and
// support, with the REST endpoints under /customer and the socket events the app emits.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String SUPPORT_PHONE = "02100000000";
    static final int APP_VERSION = 15, INVITE_BONUS = 10000;
    static final String[] EVENTS = {"customer-connected", "customer_socket_id", "customer_opened_reconnect",
            "customer_closed_reconnect", "customer_app_open", "customer_confirm_travel", "customer_cancel_travel",
            "track_taxi", "customer_change_payment_type", "sos_request", "update_travel_options"};
    static final Set<String> BUSY = set("searching", "put_off_searching", "taxi_confirmed", "travel_started");
    static final Set<String> RESTORE = set("searching", "put_off_searching", "taxi_confirmed", "travel_started",
            "taxi_not_found", "finished");
    static final Set<String> UNASSIGNED = set("saved", "searching", "taxi_not_found", "put_off_searching");
    static final Set<String> RESERVED = set("customer_reserved", "taxi_picked_travel", "taxi_notified");
    static final String[] TAXI_KEYS = {"model", "car_color", "car_code", "car_code_base", "driver_name",
            "driver_phone_number", "driver_avatar", "car_plate_type"};
    static final com.ibm.icu.util.ULocale PERSIAN = new com.ibm.icu.util.ULocale("en@calendar=persian");
    private static final Set<String> OPEN = set("customerregister", "codeverification", "resendcode",
            "getandroidappoptions", "report/bug");
    // R: {"result":{"result":..}}, B: {"result":bool}, D: {"data":{"result":..}}, L: lists without a flag
    private static final Map<String, Character> KIND = new HashMap<>();

    static {
        char kind = 'R';
        for (String name : ("R appopen getaroundtaxis comments resendcode addfavplace getaroundalltaxis"
                + " v_2/calculatetravelcost v_2/savetravel codeverification removefavplace getlocationplacename"
                + " customerregister report/bug getalltravelinfo cancel/scheduled/travel searchplace invite-code-messages"
                + " B city-info cancellation-reasons onesignal-token citieslist v_2/the/servicetype secureCall about-us"
                + " ratetravel servicetypes set/city paymentrequest paymentverification sendmessage gettemplatemessages"
                + " updateinfo wallet gettravelinfo v_2/discountverification getandroidappoptions D edit/scheduled/travel"
                + " L getfavplaces transactions cancellation-reasons-list v_2/push/list travelslist scheduled/travelslist")
                .split(" ")) {
            if (name.length() == 1) kind = name.charAt(0);
            else KIND.put(name, kind);
        }
    }

    String base = "https://localhost:8443";
    final Map<String, Map<String, Object>> customers = new LinkedHashMap<>(), travels = new LinkedHashMap<>(),
            taxis = new LinkedHashMap<>(), payments = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final List<Map<String, Object>> cities = new ArrayList<>(), places = new ArrayList<>(),
            services = new ArrayList<>(), discounts = new ArrayList<>(), news = new ArrayList<>(),
            reasons = new ArrayList<>(), comments = new ArrayList<>(), templates = new ArrayList<>(), bugReports = new ArrayList<>();
    public final List<Map<String, Object>> supportMessages = new ArrayList<>(), sosRequests = new ArrayList<>();
    /** Set by tests: an app older than requiredVersion must install the new one, served at /app.apk (null: not found). */
    public int requiredVersion;
    public byte[] apk;
    /** Each REST call the app made, in order: "endpoint", the "request" body and the "answer" given. */
    public final List<Map<String, Object>> calls = new ArrayList<>();
    /** The accept-language header of the app's last REST request. */
    public volatile String language;
    private final Random random = new Random();
    private int seq;

    Store() {
        cities.add(obj("_id", "city-tehran", "mname", lt("Tehran", "تهران"), "centroid", list(51.3890, 35.6892), "radius_km", 40));
        cities.add(obj("_id", "city-mashhad", "mname", lt("Mashhad", "مشهد"), "centroid", list(59.6168, 36.2605), "radius_km", 30));
        place("azadi", "Azadi Square", "city-tehran", 35.6997, 51.3380);
        place("enghelab", "Enghelab Square", "city-tehran", 35.7010, 51.3910);
        place("valiasr", "Valiasr Square", "city-tehran", 35.7126, 51.4070);
        place("tajrish", "Tajrish Square", "city-tehran", 35.8040, 51.4340);
        place("milad", "Milad Tower", "city-tehran", 35.7448, 51.3753);
        place("mehrabad", "Mehrabad Airport", "city-tehran", 35.6892, 51.3134);
        place("shrine", "Imam Reza Shrine", "city-mashhad", 36.2880, 59.6157);
        place("railway", "Mashhad Railway Station", "city-mashhad", 36.3082, 59.6069);
        Map<String, Object> twoWay = option("two_way", "boolean", lt("Two way", "رفت و برگشت"),
                item("two_way_on", lt("Yes", "بله"), 20000, 0));
        Map<String, Object> stop = option("stop", "list", lt("Stop time", "توقف"),
                item("stop_5", lt("5 minutes", "۵ دقیقه"), 5000, 5), item("stop_15", lt("15 minutes", "۱۵ دقیقه"), 12000, 15),
                item("stop_30", lt("30 minutes", "۳۰ دقیقه"), 20000, 30));
        Map<String, Object> cooler = option("air_conditioner", "boolean", lt("Air conditioner", "کولر"),
                item("air_conditioner_on", lt("Yes", "بله"), 5000, 0));
        services.add(service("normal", lt("Sedan", "سواری"), 15000, 4000, true, "#1565c0", twoWay, stop, cooler));
        services.add(service("vip", lt("VIP", "ویژه"), 30000, 7000, true, "#212121", twoWay, stop, cooler));
        services.add(service("delivery", lt("Delivery", "پیک موتوری"), 10000, 2500, false, "#e65100", twoWay));
        services.get(1).putAll(obj("type", "normal", "city_ids", list("city-tehran"))); // VIP: a sedan class, served in Tehran only
        taxi("taxi-1", "normal", 35.7000, 51.3400, "Ali Rezaei", "989121110001", "Peugeot 405", "white", "12ب345", "22", "normal", 5);
        taxi("taxi-2", "normal", 35.7130, 51.4050, "Reza Karimi", "989121110002", "Samand", "silver", "45ج678", "33", "normal", 4);
        taxi("taxi-3", "vip", 35.7440, 51.3760, "Maryam Ahmadi", "989121110003", "Toyota Camry", "black", "78د901", "44", "normal", 5);
        taxi("taxi-4", "delivery", 35.7015, 51.3900, "Mehdi Moradi", "989121110004", "Honda 125", "red", "12345", "55", "delivery", 4);
        taxi("taxi-5", "normal", 36.2870, 59.6150, "Hassan Jafari", "989151110005", "Pride", "white", "98س765", "36", "normal", 5);
        discounts.add(obj("code", "OFF10", "percent", 10, "max", 20000));
        discounts.add(obj("code", "WELCOME", "percent", 0, "max", 5000));
        for (String[] r : new String[][]{{"reason-1", "Driver is late", "راننده دیر کرد"},
                {"reason-2", "I changed my plans", "برنامه ام تغییر کرد"}, {"reason-3", "Wrong address", "آدرس اشتباه بود"}})
            reasons.add(obj("_id", r[0], "mtext", lt(r[1], r[2])));
        String[][] rates = {{"1", "Rude driver", "راننده بی ادب"}, {"2", "Dirty car", "خودروی کثیف"},
                {"3", "Long route", "مسیر طولانی"}, {"4", "Good driving", "رانندگی خوب"}, {"5", "Excellent service", "سرویس عالی"}};
        for (String[] r : rates)
            comments.add(obj("_id", "comment-" + r[0], "mtext", lt(r[1], r[2]), "star", Integer.parseInt(r[0]),
                    "date", now("yyyy/MM/dd"), "time", now("HH:mm")));
        templates.add(obj("_id", "message-1", "mtitle", lt("Lost item", "جا گذاشتن وسیله"),
                "mexplanation", lt("I left something in the car", "وسیله ای در خودرو جا گذاشتم")));
        templates.add(obj("_id", "message-2", "mtitle", lt("Payment problem", "مشکل پرداخت"),
                "mexplanation", lt("My payment was not recorded", "پرداخت من ثبت نشد")));
        news.add(obj("title", "Welcome", "text", "Book a ride in a few taps.", "full_date", now("yyyy/MM/dd HH:mm")));
        news.add(obj("title", "Invite friends", "text", "Both of you get " + INVITE_BONUS + " Toman credit.", "full_date", now("yyyy/MM/dd HH:mm")));
        Map<String, Object> known = newCustomer("989121234567");
        known.putAll(obj("name", "Sara", "family", "Ahmadi", "sex", "female", "email", "sara@example.com",
                "verified", true, "wallet", 200000, "city_id", "city-tehran"));
    }

    // --- REST ------------------------------------------------------------------------------------

    synchronized String rest(String name, Map<String, Object> b, boolean project) {
        Character kind = KIND.get(name);
        Object out;
        if (kind == null) out = obj("result", false, "message", "unknown endpoint");
        else {
            Map<String, Object> c = customer(b);
            out = !project || c == null && !OPEN.contains(name) ? fail(name, kind, project ? "invalid token" : "invalid project")
                    : endpoint(name, b, c, c == null ? null : owned(c, s(b, "travel_id")));
        }
        calls.add(obj("endpoint", name, "request", b, "answer", out));
        return GSON.toJson(out);
    }

    private Object endpoint(String name, Map<String, Object> b, Map<String, Object> c, Map<String, Object> t) {
        switch (name) {
            case "customerregister": return register(b);
            case "codeverification": return verify(s(b, "phone_number"), s(b, "verification_code"));
            case "resendcode": return r(byPhone(s(b, "phone_number")) != null && sendCode(s(b, "phone_number")));
            case "appopen": return r(true, "support_data", obj("passenger_support", SUPPORT_PHONE), "customer_data", profile(c));
            case "updateinfo":
                for (String k : new String[]{"name", "family", "address", "email", "sex", "blood_group", "emergency_phone_number"})
                    if (b.containsKey(k)) c.put(k, s(b, k));
                return b(true);
            case "onesignal-token": c.put("player_id", s(b, "player_id")); return b(true);
            case "getandroidappoptions": return appOptions(b);
            case "report/bug": bugReports.add(b); return r(true);
            case "city-info": { Map<String, Object> city = cityAt(num(b, "lat"), num(b, "lng")); return b(city != null, "data", city); }
            case "citieslist": return b(true, "data", obj("cities", cities));
            case "set/city": {
                Map<String, Object> city = byId(cities, s(b, "city_id"));
                if (city != null) c.put("city_id", city.get("_id"));
                return b(city != null);
            }
            case "getlocationplacename": {
                Map<String, Object> p = placeAt(num(b, "lat"), num(b, "lan"));
                return p == null ? r(false, "message", "out of area") : r(true, "place_name", p.get("name"), "place_id", p.get("id"));
            }
            case "searchplace": return r(true, "places", search(s(b, "text"), num(b, "lat"), num(b, "lan")));
            case "getaroundtaxis": return r(true, "taxis_list", around(num(b, "lat"), num(b, "lan"), s(b, "service_type_id")));
            case "getaroundalltaxis": return r(true, "taxis_list", around(num(b, "lat"), num(b, "lan"), null));
            case "getfavplaces": return r(c.get("favs"));
            case "addfavplace": return addFavourite(c, b);
            // by the favourite's id, or by its place's id, which is what the app holds for one it has just added
            case "removefavplace": return r(list(c, "favs").removeIf(f -> f.get("_id").equals(s(b, "place_id"))
                    || f.get("place_id") != null && f.get("place_id").equals(s(b, "place_id"))));
            case "servicetypes": {
                Map<String, Object> city = cityAt(num(b, "source_lat"), num(b, "source_lan"));
                if (city == null) return b(false, "message", "out of area");
                List<Object> inCity = list();
                for (Map<String, Object> svc : services) {
                    if (svc.containsKey("city_ids") && !((List<?>) svc.get("city_ids")).contains(city.get("_id"))) continue;
                    Map<String, Object> here = new LinkedHashMap<>(svc);
                    here.put("city_id", city.get("_id"));
                    inCity.add(here);
                }
                return b(true, "data", inCity);
            }
            case "v_2/the/servicetype": { Map<String, Object> svc = byId(services, s(b, "service_type_id")); return b(svc != null, "data", svc); }
            case "v_2/calculatetravelcost": return travelCost(b);
            case "v_2/discountverification": {
                int amount = discount(s(b, "discount_code"), (int) num(b, "travel_cost"));
                return amount > 0 ? b(true, "data", obj("discount_id", s(b, "discount_code").toUpperCase(), "discount_amount", amount))
                        : b(false, "error", obj("message", "invalid discount code"));
            }
            case "v_2/savetravel": return saveTravel(c, b);
            case "getalltravelinfo": return t == null ? r(false) : r(true, "travel_data", t, "taxi_data", taxiData(t), "wallet", c.get("wallet"));
            case "secureCall": {
                boolean ok = t != null && t.containsKey("taxi_id") && Boolean.TRUE.equals(t.get("secure_call"));
                if (ok) log("secure call: " + c.get("phone_number") + " <-> " + t.get("driver_phone_number"));
                return b(ok);
            }
            case "cancellation-reasons-list": return obj("data", reasons);
            case "cancellation-reasons": {
                boolean ok = t != null && "customer_canceled".equals(t.get("state"));
                if (ok) t.putAll(obj("cancel_reason_id", s(b, "reason_id"), "cancel_text", s(b, "text")));
                return b(ok);
            }
            case "gettravelinfo": return t == null || !t.containsKey("taxi_id") ? b(false) : b(true, "taxi_data", taxiData(t));
            case "comments": return r(true, "comments", comments);
            case "ratetravel": {
                boolean ok = t != null && "finished".equals(t.get("state"));
                if (ok) t.putAll(obj("state", "finish_commented", "travel_rate", Math.max(1, Math.min(5, (int) num(b, "rate"))),
                        "rate_text", s(b, "rate_text"), "rate_text_array", s(b, "rate_text_array"), "rate_text_ids", s(b, "rate_text_ids")));
                return b(ok);
            }
            case "travelslist":
                return travelList(c, b, t1 -> !RESERVED.contains(t1.get("state")) && !"saved".equals(t1.get("state")));
            case "scheduled/travelslist":
                for (Map<String, Object> x : travels.values()) if (RESERVED.contains(x.get("state"))) x.putAll(reservation());
                return travelList(c, b, t1 -> RESERVED.contains(t1.get("state")));
            case "cancel/scheduled/travel": {
                boolean ok = t != null && RESERVED.contains(t.get("state"));
                if (ok) end(t, "customer_canceled");
                return r(ok);
            }
            case "edit/scheduled/travel": {
                boolean ok = t != null && RESERVED.contains(t.get("state")) && validDate(s(b, "pick_up_date"));
                if (ok) schedule(t).put("pick_up_date", s(b, "pick_up_date"));
                return obj("data", obj("result", ok, "update_result", ok ? "Pick-up time changed" : "This travel can't be changed"));
            }
            case "transactions": return obj("transactions", page(list(c, "transactions"), b));
            case "wallet": return wallet(c);
            case "paymentrequest": {
                int amount = (int) num(b, "amount");
                if (amount < 100) return b(false, "message", "amount too small");
                String id = "pay-" + (++seq);
                payments.put(id, obj("_id", id, "customer_id", c.get("_id"), "amount", amount, "paid", false, "done", false));
                return b(true, "payment_result", base + "/payment/" + id, "transaction_id", id);
            }
            case "paymentverification": {
                Map<String, Object> p = payments.get(s(b, "transaction_id"));
                if (p == null || !c.get("_id").equals(p.get("customer_id")) || !bool(p, "paid") || bool(p, "done")) return b(false);
                p.put("done", true);
                credit(c, (Integer) p.get("amount"), "Wallet top-up");
                return wallet(c);
            }
            case "v_2/push/list": {
                List<Map<String, Object>> all = new ArrayList<>(list(c, "news"));
                all.addAll(news);
                return obj("data", page(all, b));
            }
            case "gettemplatemessages": return b(true, "messages", templates, "passenger_phone", SUPPORT_PHONE);
            case "sendmessage": {
                boolean ok = s(b, "explanation") != null && !s(b, "explanation").trim().isEmpty();
                if (ok) supportMessages.add(obj("customer_id", c.get("_id"), "message_id", s(b, "message_id"),
                        "explanation", s(b, "explanation"), "full_date", now("yyyy/MM/dd HH:mm")));
                return b(ok);
            }
            case "invite-code-messages": {
                Object code = c.get("invite_code");
                return r(true, "data", obj("invite_code", code,
                        "primary_invite_code_message", "Invite friends with your code " + code + ": you both get " + INVITE_BONUS + " Toman.",
                        "share_invite_code_message", "Register with my invite code " + code + " and get " + INVITE_BONUS + " Toman credit."));
            }
            case "about-us":
                return b(true, "data", obj("image_url", "images/logo.png", "text", "Local backend stand-in of the passenger app.",
                        "primary_link", base + "/terms", "secondary_link", base + "/terms"));
            default: return b(false);
        }
    }

    private static Object fail(String name, char kind, String message) {
        switch (kind) {
            case 'R': return r(false, "message", message, "data", obj("message", message), "error", obj("message", message));
            case 'D': return obj("data", obj("result", false, "update_result", message));
            case 'L':
                if (name.equals("getfavplaces")) return r(list());
                if (name.equals("transactions")) return obj("transactions", list());
                if (name.endsWith("travelslist")) return obj("result", obj("final_travels_list", list()), "data", obj("final_travels_list", list()));
                return obj("data", list());
            default: return b(false, "message", message);
        }
    }

    private Object register(Map<String, Object> b) {
        String phone = s(b, "phone_number");
        Map<String, Object> c = byPhone(phone), out = r(true, "terms_link", base + "/terms");
        String error = phone == null || !phone.matches("98\\d{10}") ? "Invalid phone number"
                : !b.containsKey("family") && (c == null || !bool(c, "verified")) ? "This phone number is not registered" : null;
        if (error != null) {
            inner(out).putAll(obj("result", false, "message", error));
            return out;
        }
        if (b.containsKey("family")) {
            if (c == null) c = newCustomer(phone);
            for (String k : new String[]{"name", "family", "sex", "email", "caller_number"})
                if (b.containsKey(k)) c.put(k, s(b, k));
        }
        sendCode(phone);
        return out;
    }

    private Object verify(String phone, String code) {
        Map<String, Object> c = byPhone(phone);
        if (c == null || code == null || !code.equals(codes.get(phone))) return r(false, "message", "invalid code");
        codes.remove(phone);
        if (!bool(c, "verified")) {
            c.put("verified", true);
            String caller = s(c, "caller_number");
            for (Map<String, Object> inviter : new ArrayList<>(customers.values()))
                if (inviter != c && caller != null && !caller.isEmpty() && (caller.equals(inviter.get("phone_number"))
                        || caller.equals(inviter.get("invite_code")) || caller.equals("98" + inviter.get("invite_code")))) {
                    credit(inviter, INVITE_BONUS, "Invite bonus");
                    credit(c, INVITE_BONUS, "Invite bonus");
                }
        }
        c.put("token", UUID.randomUUID().toString());
        Map<String, Object> out = r(true, "customer_data", profile(c), "support_phone", obj("passenger_support", SUPPORT_PHONE));
        Map<String, Object> t = active(c);
        if (t != null) inner(out).put("travel_id", t.get("_id"));
        return out;
    }

    private boolean sendCode(String phone) {
        String code;
        do code = String.valueOf(1000 + random.nextInt(9000)); while (code.equals(codes.get(phone)));
        codes.put(phone, code);
        log("SMS to " + phone + ": your verification code is " + code);
        return true;
    }

    private Object appOptions(Map<String, Object> b) {
        Map<String, Object> c = null;
        for (Map<String, Object> x : customers.values()) if (x.get("token") != null && x.get("token").equals(s(b, "token"))) c = x;
        Map<String, Object> t = c == null ? null : active(c);
        return b(true, "message", "", "data", obj("travel_id", t == null ? null : t.get("_id"), "client_map", clientMap(),
                "multicity", true, "colors", colors(), "checkupdate", checkUpdate((int) num(b, "current_version"))));
    }

    private Object addFavourite(Map<String, Object> c, Map<String, Object> b) {
        double lat = num(b, "fav_lat"), lan = num(b, "fav_lan");
        Map<String, Object> p = placeAt(lat, lan);
        String name = s(b, "fav_place_name");
        if (p == null || name == null || name.trim().isEmpty()) return r(false);
        list(c, "favs").add(obj("_id", "fav-" + (++seq), "place_name", p.get("name"), "fav_place_name", name,
                "city_id", cityAt(lat, lan).get("_id"), "loc", list(lan, lat), "place_id", s(b, "place_id")));
        return r(true);
    }

    private Object travelCost(Map<String, Object> b) {
        Map<String, Object> svc = byId(services, s(b, "service_type_id"));
        if (svc == null || cityAt(num(b, "source_lat"), num(b, "source_lan")) == null) return r(false);
        Map<String, Object> out = r(true, "travel_cost", price(svc, b, chosen(svc, b.get("options"))));
        if (bool(svc, "has_reservation")) inner(out).putAll(reservation());
        return out;
    }

    private Object saveTravel(Map<String, Object> c, Map<String, Object> b) {
        Map<String, Object> svc = byId(services, s(b, "service_type_id"));
        double sLat = num(b, "source_lat"), sLan = num(b, "source_lan"), dLat = num(b, "destination_lat"), dLan = num(b, "destination_lan");
        double secLat = num(b, "second_destination_lat"), secLan = num(b, "second_destination_lan");
        boolean scheduled = bool(b, "scheduled");
        String code = s(b, "discount_code") == null ? "" : s(b, "discount_code"), pickUp = scheduled ? s(b, "pick_up_date") : "";
        List<Map<String, Object>> chosen = svc == null ? null : chosen(svc, b.get("options"));
        int cost = svc == null ? 0 : price(svc, b, chosen), discount = code.isEmpty() ? 0 : discount(code, cost);
        String pay = "wallet".equals(s(b, "payment_type")) ? "wallet" : "cash";
        String error = svc == null ? "Unknown service type"
                : placeAt(sLat, sLan) == null || placeAt(dLat, dLan) == null || secLat != 0 && placeAt(secLat, secLan) == null
                ? "Out of service area"
                : !scheduled && travels.values().stream().anyMatch(x -> c.get("_id").equals(x.get("customer_id")) && BUSY.contains(x.get("state")))
                ? "You already have an active travel"
                : !code.isEmpty() && discount == 0 ? "Invalid discount code"
                : scheduled && !validDate(pickUp) ? "Invalid pick-up time"
                : pay.equals("wallet") && (Integer) c.get("wallet") < cost - discount ? "Not enough credit in your wallet" : null;
        if (error != null) return r(false, "data", obj("message", error));
        String id = "travel-" + (++seq);
        Map<String, Object> src = placeAt(sLat, sLan), dst = placeAt(dLat, dLan), sec = secLat == 0 ? null : placeAt(secLat, secLan);
        Map<String, Object> t = obj("_id", id, "travel_code", String.valueOf(1000 + seq), "customer_id", c.get("_id"),
                "state", scheduled ? "customer_reserved" : "saved", "cost", cost, "service_type", svc.get("service_title"),
                "service_type_id", svc.get("_id"), "service_info", obj("_id", svc.get("_id"), "name", lt(svc).get("fa"),
                        "type", svc.get("type"), "service_title", svc.get("service_title")),
                "share_link", base + "/share/" + id, "source_lat", sLat, "source_lan", sLan, "is_arrived", false,
                "schedule", obj("scheduled", scheduled, "pick_up_date", pickUp, "cancellation_date", ""),
                "source_place_id", src.get("id"), "destination_place_id", dst.get("id"),
                "source_place", src.get("name"), "destination_place", dst.get("name"), "discount_code", code,
                "destination_lat", dLat, "destination_lan", dLan, "payment_type", pay, "is_paid", false,
                "full_date", now("yyyy/MM/dd HH:mm"), "readable_date", now("yyyy/MM/dd"), "time", now("HH:mm"),
                "discount_amount", discount, "secure_call", true, "driver_rate", 0, "remaning_time", 0, "travel_rate", 0,
                "receiver", obj("full_name", str(b, "full_name"), "phone_number", str(b, "phone_number"),
                        "address", str(b, "address"), "info", str(b, "info"), "afterpay", bool(b, "afterpay")),
                "has_over_load", false);
        if (!scheduled) for (String k : TAXI_KEYS) t.put(k, ""); // a reservation has no car fields until a driver takes it
        setRoute(t, chosen, secLat, secLan, sec);
        if (scheduled) t.putAll(reservation());
        travels.put(id, t);
        return r(true, "travel_id", id);
    }

    private void setRoute(Map<String, Object> t, List<Map<String, Object>> chosen, double secLat, double secLan, Map<String, Object> sec) {
        Map<String, Object> stop = chosen.stream().filter(o -> "stop".equals(o.get("_id"))).findFirst().orElse(null);
        t.putAll(obj("options", chosen, "second_destination_lat", sec == null ? (Object) 0 : secLat,
                "second_destination_lan", sec == null ? (Object) 0 : secLan, "second_destination_place", sec == null ? "" : sec.get("name"),
                "is_two_way", chosen.stream().anyMatch(o -> "two_way".equals(o.get("_id"))),
                "air_conditioner_on", chosen.stream().anyMatch(o -> "air_conditioner".equals(o.get("_id"))),
                "stop_time", stop == null ? "" : lt(stop, "data_mtext").get("fa"), "stop_time_value", stop == null ? 0 : stop.get("minutes")));
    }

    private Object travelList(Map<String, Object> c, Map<String, Object> b, java.util.function.Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> mine = travels.values().stream().filter(t -> c.get("_id").equals(t.get("customer_id")))
                .filter(filter).collect(Collectors.toList());
        java.util.Collections.reverse(mine);
        Map<String, Object> l = obj("final_travels_list", page(mine, b), "customer_travels_count", obj("total", mine.size(),
                "canceled", mine.stream().filter(t -> String.valueOf(t.get("state")).endsWith("canceled")).count(),
                "finished", mine.stream().filter(t -> String.valueOf(t.get("state")).startsWith("finish")).count()));
        return obj("result", l, "data", l);
    }

    /** A customer's request as the app would send it, for tests that set up data: the reply's JSON. */
    public String request(String endpoint, Map<String, Object> body) {
        return rest(endpoint, body, true);
    }

    // --- socket events ---------------------------------------------------------------------------

    synchronized Object[] socket(String event, Map<String, Object> d, Consumer<String> join) {
        boolean project = event.equals("customer_socket_id") || BackendServer.PROJECT.equals(d.get(BackendServer.HEADER))
                || BackendServer.PROJECT.equals(d.get("project"));
        Map<String, Object> c = project ? customer(d) : null, t = null;
        if (c != null) {
            join.accept((String) c.get("_id"));
            t = owned(c, s(d, "travel_id"));
            if (t == null) t = active(c);
        }
        Object[] reply;
        switch (event) {
            case "customer_opened_reconnect":
                reply = one(project && BackendServer.SECRET.equals(d.get("secret")) ? config(t) : obj("result", false));
                break;
            case "customer_app_open": reply = one(project ? config(t) : obj("result", false)); break;
            case "customer_confirm_travel": {
                boolean ok = t != null && UNASSIGNED.contains(t.get("state"));
                if (ok) t.put("state", "searching");
                reply = one(obj("result", obj("result", ok)));
                break;
            }
            case "customer_cancel_travel": reply = cancel(t, bool(d, "searching_page")); break;
            case "track_taxi": reply = one(track(t)); break;
            case "customer_change_payment_type": {
                String type = s(d, "payment_type");
                boolean ok = t != null && BUSY.contains(t.get("state")) && !bool(t, "is_paid") && ("cash".equals(type)
                        || "wallet".equals(type) && (Integer) c.get("wallet") >= due(t));
                if (ok) t.put("payment_type", type);
                reply = one(obj("result", ok));
                break;
            }
            case "sos_request": {
                boolean ok = t != null && ("taxi_confirmed".equals(t.get("state")) || "travel_started".equals(t.get("state")));
                if (ok) {
                    sosRequests.add(obj("customer_id", c.get("_id"), "travel_id", t.get("_id"), "full_date", now("yyyy/MM/dd HH:mm")));
                    log("SOS from " + c.get("phone_number") + " in travel " + t.get("_id"));
                }
                reply = one(ok);
                break;
            }
            case "update_travel_options": reply = one(updateOptions(t, d)); break;
            default: return null;
        }
        return (Object[]) copy(reply);
    }

    private Object[] cancel(Map<String, Object> t, boolean searchingPage) {
        if (t == null || !UNASSIGNED.contains(t.get("state")) && !"taxi_confirmed".equals(t.get("state"))) return one(false);
        if (searchingPage && "taxi_confirmed".equals(t.get("state"))) return new Object[]{false, result(t)};
        end(t, "customer_canceled");
        return one(true);
    }

    private Map<String, Object> track(Map<String, Object> t) {
        if (t == null || !"taxi_confirmed".equals(t.get("state"))) return obj("result", false);
        Map<String, Object> taxi = taxis.get(t.get("taxi_id"));
        if (!bool(t, "is_arrived")) {
            taxi.put("lat", num(taxi, "lat") + (num(t, "source_lat") - num(taxi, "lat")) / 4);
            taxi.put("lan", num(taxi, "lan") + (num(t, "source_lan") - num(taxi, "lan")) / 4);
            t.put("remaning_time", minutes(taxi, t));
        }
        return obj("result", true, "taxi_location", obj("location_lat", String.valueOf(taxi.get("lat")), "location_lan", String.valueOf(taxi.get("lan"))));
    }

    private boolean updateOptions(Map<String, Object> t, Map<String, Object> d) {
        if (t == null || !BUSY.contains(t.get("state")) || bool(t, "is_paid")) return false;
        Map<String, Object> svc = byId(services, (String) t.get("service_type_id")), route = new HashMap<>(t);
        double secLat = num(d, "second_destination_lat"), secLan = num(d, "second_destination_lan");
        Map<String, Object> sec = secLat == 0 ? null : placeAt(secLat, secLan);
        String code = str(d, "discount_code");
        List<Map<String, Object>> chosen = chosen(svc, d.get("options"));
        route.putAll(obj("second_destination_lat", secLat, "second_destination_lan", secLan));
        int cost = price(svc, route, chosen), discount = code.isEmpty() ? 0 : discount(code, cost);
        if (secLat != 0 && sec == null || !code.isEmpty() && discount == 0) return false;
        setRoute(t, chosen, secLat, secLan, sec);
        t.putAll(obj("cost", cost, "discount_code", code, "discount_amount", discount));
        return true;
    }

    private Map<String, Object> config(Map<String, Object> t) {
        return obj("result", true, "client_map", clientMap(), "appoption", obj("colors", colors(), "reservation", true,
                "customer_notification_inbox", true, "customer_sos_request", true, "call_dispatcher", true,
                "customer_cancellation_reason", true, "has_over_load", false, "checkupdate", checkUpdate(APP_VERSION),
                "social_media", list(obj("logo", "images/social/telegram.png", "title", "Telegram", "address", "https://example.com/telegram",
                        "explanation", "", "priority", 1), obj("logo", "images/social/instagram.png", "title", "Instagram",
                        "address", "https://example.com/instagram", "explanation", "", "priority", 2))),
                "travel_data", t == null ? obj() : t, "taxi_data", t == null ? obj() : taxiData(t));
    }

    // --- travels, used by the driver side --------------------------------------------------------

    /** A travel by id, or the latest one for null. */
    public synchronized Map<String, Object> travel(String id) {
        if (id != null) return travels.get(id);
        List<Map<String, Object>> all = new ArrayList<>(travels.values());
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** A ride that the customer of this phone requested, saved and confirmed as the app does it; its id, or null if refused. */
    @SuppressWarnings("unchecked")
    public synchronized String requested(String phone, Map<String, Object> request) {
        Map<String, Object> out = inner((Map<String, Object>) saveTravel(byPhone(phone), new HashMap<>(request)));
        if (!bool(out, "result")) return null;
        travels.get(out.get("travel_id")).put("state", "searching");
        return (String) out.get("travel_id");
    }

    Map<String, Object> customerOf(Map<String, Object> t) {
        return customers.get(t.get("customer_id"));
    }

    Map<String, Object> taxiOf(Map<String, Object> t) {
        return taxis.get(t.get("taxi_id"));
    }

    Map<String, Object> result(Map<String, Object> t) {
        return obj("result", obj("travel_data", t, "taxi_data", taxiData(t), "wallet", customerOf(t).get("wallet")));
    }

    Map<String, Object> freeTaxi(Map<String, Object> t) {
        return taxis.values().stream().filter(x -> bool(x, "online") && !x.containsKey("travel_id")
                        && x.get("service_type_id").equals(t.get("service_type_id")) && km(x, t) < 30)
                .min(Comparator.comparingDouble(x -> km(x, t))).orElse(null);
    }

    void assign(Map<String, Object> t, Map<String, Object> taxi) {
        t.put("taxi_id", taxi.get("_id"));
        for (String k : TAXI_KEYS) t.put(k, taxi.get(k));
        t.putAll(obj("driver_rate", taxi.get("rate"), "remaning_time", minutes(taxi, t), "is_arrived", false));
    }

    void unassign(Map<String, Object> t) {
        Map<String, Object> taxi = taxiOf(t);
        if (taxi != null) taxi.remove("travel_id");
        t.remove("taxi_id");
        for (String k : TAXI_KEYS) t.put(k, "");
    }

    void end(Map<String, Object> t, String state) {
        t.put("state", state);
        Map<String, Object> taxi = taxiOf(t);
        if (taxi != null) taxi.remove("travel_id");
        if (state.endsWith("canceled")) schedule(t).put("cancellation_date", now("yyyy/MM/dd HH:mm"));
    }

    int due(Map<String, Object> t) {
        return (Integer) t.get("cost") - (Integer) t.get("discount_amount");
    }

    void credit(Map<String, Object> c, int amount, String description) {
        c.put("wallet", (Integer) c.get("wallet") + amount);
        list(c, "transactions").add(0, obj("_id", "tx-" + (++seq), "time", now("HH:mm"), "amount", String.valueOf(Math.abs(amount)),
                "readable_date", now("yyyy/MM/dd"), "full_date", now("yyyy/MM/dd HH:mm"), "description", description,
                "turnover_type", amount >= 0 ? "increase" : "decrease"));
    }

    void notify(Map<String, Object> c, String title, String text) {
        list(c, "news").add(0, obj("title", title, "text", text, "full_date", now("yyyy/MM/dd HH:mm")));
    }

    /** Message box control (tests): a message posted to the customer; every message removed. */
    public synchronized void postMessage(Map<String, Object> c, String title, String text) {
        notify(c, title, text);
    }

    public synchronized void clearMessages(Map<String, Object> c) {
        news.clear();
        list(c, "news").clear();
    }

    synchronized String lastCode(String phone) {
        String p = phone.replace("+", "");
        return codes.get(p.startsWith("0") ? "98" + p.substring(1) : p.startsWith("98") ? p : "98" + p);
    }

    /** The payment gateway's page: marks the payment paid so that paymentverification credits it. */
    public synchronized boolean pay(String transactionId) {
        Map<String, Object> p = payments.get(transactionId);
        if (p != null) p.put("paid", true);
        return p != null;
    }

    // --- lookups ---------------------------------------------------------------------------------

    private Map<String, Object> customer(Map<String, Object> b) {
        Map<String, Object> c = customers.get(s(b, "customer_id"));
        return c != null && c.get("token") != null && c.get("token").equals(s(b, "token")) ? c : null;
    }

    public synchronized Map<String, Object> byPhone(String phone) {
        return customers.values().stream().filter(c -> c.get("phone_number").equals(phone)).findFirst().orElse(null);
    }

    /**
     * What the app of the signed-in customer with this phone sends, a REST endpoint's name or a socket event with
     * its data, and the answer as JSON: for tests and tries that make rides, payments and favourites the app's way.
     */
    public synchronized String send(String phone, String name, Map<String, Object> data) {
        Map<String, Object> c = byPhone(phone), b = new LinkedHashMap<>(data);
        b.putAll(obj("customer_id", c.get("_id"), "token", c.get("token"), BackendServer.HEADER, BackendServer.PROJECT));
        return KIND.containsKey(name) ? rest(name, b, true) : GSON.toJson(socket(name, b, room -> { }));
    }

    private Map<String, Object> owned(Map<String, Object> c, String travelId) {
        Map<String, Object> t = travelId == null ? null : travels.get(travelId);
        return t != null && c.get("_id").equals(t.get("customer_id")) ? t : null;
    }

    private Map<String, Object> active(Map<String, Object> c) {
        Map<String, Object> last = null;
        for (Map<String, Object> t : travels.values())
            if (c.get("_id").equals(t.get("customer_id")) && RESTORE.contains(t.get("state"))) last = t;
        return last;
    }

    Map<String, Object> cityAt(double lat, double lan) {
        for (Map<String, Object> city : cities) {
            List<?> centroid = (List<?>) city.get("centroid");
            if (km(lat, lan, (Double) centroid.get(1), (Double) centroid.get(0)) <= num(city, "radius_km")) return city;
        }
        return null;
    }

    private Map<String, Object> placeAt(double lat, double lan) {
        Map<String, Object> city = cityAt(lat, lan);
        if (city == null) return null;
        Map<String, Object> p = places.stream().min(Comparator.comparingDouble(x -> km(lat, lan, plat(x), plan(x)))).get();
        double d = km(lat, lan, plat(p), plan(p));
        String point = String.format(java.util.Locale.ROOT, "%.5f,%.5f", lat, lan);
        return d < 0.3 ? obj("name", p.get("place_name"), "id", p.get("_id"))
                : obj("name", d < 3 ? "Near " + p.get("place_name") : lt(city).get("en") + " " + point, "id", point);
    }

    private List<Map<String, Object>> search(String text, double lat, double lan) {
        String q = text == null ? "" : text.trim().toLowerCase();
        return places.stream().filter(p -> ((String) p.get("place_name")).toLowerCase().contains(q))
                .sorted(Comparator.comparingDouble(p -> km(lat, lan, plat(p), plan(p)))).collect(Collectors.toList());
    }

    private List<Map<String, Object>> around(double lat, double lan, String serviceId) {
        return taxis.values().stream().filter(x -> bool(x, "online") && !x.containsKey("travel_id")
                        && km(lat, lan, num(x, "lat"), num(x, "lan")) <= 5 && (serviceId == null || serviceId.equals(x.get("service_type_id"))))
                .map(x -> obj("_id", x.get("_id"), "service_type", x.get("service_type"), "location_lat", x.get("lat"),
                        "location_lan", x.get("lan"), "marker_url", BackendServer.PROJECT + "/map_markers/" + x.get("service_type") + ".png"))
                .collect(Collectors.toList());
    }

    private List<Map<String, Object>> chosen(Map<String, Object> svc, Object sent) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!(sent instanceof List)) return out;
        for (Object o : (List<?>) sent) {
            Map<?, ?> m = o instanceof Map ? (Map<?, ?>) o : Map.of();
            Map<String, Object> cat = byId(list(svc, "options"), String.valueOf(m.get("_id")));
            if (cat == null) continue;
            Map<String, Object> it = byId(list(cat, "data"), String.valueOf(m.get("data_id")));
            if (it == null) it = list(cat, "data").get(0);
            out.add(obj("_id", cat.get("_id"), "active_icon_path", cat.get("active_icon_path"), "mtitle", cat.get("mtitle"),
                    "type", cat.get("type"), "value", it.get("value"), "data_mtext", it.get("mtext"), "data_id", it.get("_id"),
                    "minutes", it.get("minutes")));
        }
        return out;
    }

    private int price(Map<String, Object> svc, Map<String, Object> route, List<Map<String, Object>> chosen) {
        double sLat = num(route, "source_lat"), sLan = num(route, "source_lan"), dLat = num(route, "destination_lat"),
                dLan = num(route, "destination_lan"), secLat = num(route, "second_destination_lat"), secLan = num(route, "second_destination_lan");
        double distance = secLat == 0 ? km(sLat, sLan, dLat, dLan) : km(sLat, sLan, secLat, secLan) + km(secLat, secLan, dLat, dLan);
        double sum = num(svc, "base_fare") + num(svc, "per_km") * distance;
        for (Map<String, Object> o : chosen) sum += num(o, "value");
        return (int) Math.ceil(sum / 500) * 500;
    }

    private int discount(String code, int cost) {
        Map<String, Object> d = discounts.stream().filter(x -> x.get("code").equals(code == null ? null : code.trim().toUpperCase()))
                .findFirst().orElse(null);
        if (d == null || cost <= 0) return 0;
        int amount = (Integer) d.get("percent") > 0 ? cost * (Integer) d.get("percent") / 100 : cost;
        return Math.min(amount, (Integer) d.get("max"));
    }

    private Map<String, Object> taxiData(Map<String, Object> t) {
        Map<String, Object> out = obj();
        if (t.containsKey("taxi_id")) for (String k : TAXI_KEYS) out.put(k, t.get(k));
        return out;
    }

    private Object wallet(Map<String, Object> c) {
        return b(true, "wallet_data", obj("money", c.get("wallet")));
    }

    private Map<String, Object> profile(Map<String, Object> c) {
        Map<String, Object> out = obj();
        for (String k : new String[]{"_id", "token", "phone_number", "name", "family", "sex", "email", "address", "avatar",
                "invite_code", "current_notify_id", "wallet", "city_id"}) out.put(k, c.get(k) == null ? "" : c.get(k));
        return out;
    }

    private Map<String, Object> clientMap() {
        return obj("name", "mapbox", "url", base + "/map/style.json");
    }

    private static Map<String, Object> colors() {
        return obj("primary", "#1565c0", "primary_text_color", "#ffffff", "secondary", "#ffc107", "secondary_text_color", "#000000");
    }

    private Map<String, Object> checkUpdate(int version) {
        if (version < requiredVersion) return obj("result", "deprecated", "url", base + "/app.apk", "message", "", "package_name", "");
        return obj("result", version >= APP_VERSION ? "no_update" : "normal_update", "url", base + "/terms", "message", "", "package_name", "");
    }

    /** Reservation bounds in the Persian calendar of the app's date picker: 30 minutes to 7 days ahead. */
    private static Map<String, Object> reservation() {
        long t = System.currentTimeMillis();
        return obj("min_reservation_time_boundary", persian("HH:mm", t + 1_800_000), "min_reservation_date_boundary", persian("yyyy/MM/dd", t + 1_800_000),
                "max_reservation_date_boundary", persian("yyyy/MM/dd", t + 7 * 86_400_000L),
                "reservation_message", "Reserve from 30 minutes to 7 days ahead.");
    }

    /** A Persian "yyyy/MM/dd HH:mm" inside the reservation bounds (5 minutes' grace for the way through the app). */
    private static boolean validDate(String date) {
        try {
            com.ibm.icu.text.SimpleDateFormat f = new com.ibm.icu.text.SimpleDateFormat("yyyy/MM/dd HH:mm", PERSIAN);
            f.setLenient(false);
            long t = f.parse(date).getTime(), now = System.currentTimeMillis();
            return t >= now + 1_500_000 && persian("yyyy/MM/dd", t).compareTo(persian("yyyy/MM/dd", now + 7 * 86_400_000L)) <= 0;
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    static String persian(String pattern, long time) {
        return new com.ibm.icu.text.SimpleDateFormat(pattern, PERSIAN).format(new Date(time));
    }

    private int minutes(Map<String, Object> taxi, Map<String, Object> t) {
        return Math.max(1, (int) Math.round(km(taxi, t) * 2));
    }

    private Map<String, Object> newCustomer(String phone) {
        String id = "customer-" + (++seq);
        Map<String, Object> c = obj("_id", id, "phone_number", phone, "name", "", "family", "", "sex", "", "email", "",
                "address", "", "avatar", "images/avatars/" + id + ".png", "invite_code", "INV" + (1000 + seq),
                "current_notify_id", 1, "wallet", 0, "city_id", "", "verified", false,
                "favs", new ArrayList<>(), "transactions", new ArrayList<>(), "news", new ArrayList<>());
        customers.put(id, c);
        return c;
    }

    private void place(String id, String name, String city, double lat, double lan) {
        places.add(obj("_id", "place-" + id, "place_name", name, "city_id", city, "loc", list(lan, lat)));
    }

    private static Map<String, Object> option(String id, String type, Map<String, Object> title, Object... items) {
        return obj("_id", id, "active_icon_path", "images/options/" + id + ".png", "mtitle", title, "type", type, "data", list(items));
    }

    private static Map<String, Object> item(String id, Map<String, Object> text, int value, int minutes) {
        return obj("_id", id, "mtext", text, "value", value, "minutes", minutes);
    }

    private static Map<String, Object> service(String title, Map<String, Object> name, int baseFare, int perKm, boolean reservation,
                                               String color, Object... options) {
        return obj("_id", "service-" + title, "service_title", title, "mname", name, "type", title,
                "image_url", "images/services/" + title + ".png", "has_reservation", reservation, "ignored", false,
                "options", list(options), "city_id", "", "commission_rate", 10, "marker_url", BackendServer.PROJECT + "/map_markers/" + title + ".png",
                "explanation", name.get("en") + ": " + baseFare + " Toman + " + perKm + " Toman/km",
                "enable_color", color, "disable_color", "#9e9e9e", "base_fare", baseFare, "per_km", perKm);
    }

    private void taxi(String id, String title, double lat, double lan, String driver, String phone, String model, String color,
                      String code, String codeBase, String plate, int rate) {
        taxis.put(id, obj("_id", id, "service_type", title, "service_type_id", "service-" + title, "lat", lat, "lan", lan,
                "online", true, "rate", rate, "driver_name", driver, "driver_phone_number", phone, "driver_avatar", "images/drivers/" + id + ".png",
                "model", model, "car_color", color, "car_code", code, "car_code_base", codeBase, "car_plate_type", plate));
    }

    // --- small helpers ---------------------------------------------------------------------------

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    static Object[] one(Object o) {
        return new Object[]{o};
    }

    /** {"result": {"result": result, ...}} */
    static Map<String, Object> r(Object result, Object... kv) {
        Map<String, Object> inner = obj("result", result);
        inner.putAll(obj(kv));
        return obj("result", inner);
    }

    /** {"result": result, ...} */
    static Map<String, Object> b(Object result, Object... kv) {
        Map<String, Object> m = obj("result", result);
        m.putAll(obj(kv));
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> inner(Map<String, Object> m) {
        return (Map<String, Object>) m.get("result");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> schedule(Map<String, Object> t) {
        return (Map<String, Object>) t.get("schedule");
    }

    static Map<String, Object> lt(String en, String fa) {
        return obj("fa", fa, "en", en, "ar", en, "ku", en);
    }

    static Map<String, Object> lt(Map<String, Object> m) {
        return lt(m, "mname");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> lt(Map<String, Object> m, String key) {
        return (Map<String, Object>) m.get(key);
    }

    static Map<String, Object> byId(List<Map<String, Object>> items, String id) {
        return items.stream().filter(x -> x.get("_id").equals(id)).findFirst().orElse(null);
    }

    /** A request's text, with the Persian and Arabic digits the app's fields type read as 0-9. */
    static String s(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null) {
            return null;
        }
        StringBuilder text = new StringBuilder(String.valueOf(v));
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06f0' && c <= '\u06f9' || c >= '\u0660' && c <= '\u0669') {
                text.setCharAt(i, (char) ('0' + (c & 0xf)));
            }
        }
        return text.toString();
    }

    static String str(Map<String, Object> m, String key) {
        return s(m, key) == null ? "" : s(m, key);
    }

    static double num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(Map<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key)) || "true".equals(m.get(key));
    }

    static Set<String> set(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, Object> b) {
        int per = num(b, "per_page") > 0 ? (int) num(b, "per_page") : 10, from = (Math.max(1, (int) num(b, "page")) - 1) * per;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + per, all.size())));
    }

    static double km(double lat1, double lan1, double lat2, double lan2) {
        double dLat = Math.toRadians(lat2 - lat1), dLan = Math.toRadians(lan2 - lan1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLan / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Distance from a taxi to a travel's pick-up point. */
    static double km(Map<String, Object> taxi, Map<String, Object> t) {
        return km(num(taxi, "lat"), num(taxi, "lan"), num(t, "source_lat"), num(t, "source_lan"));
    }

    static double plat(Map<String, Object> place) {
        return (Double) ((List<?>) place.get("loc")).get(1);
    }

    static double plan(Map<String, Object> place) {
        return (Double) ((List<?>) place.get("loc")).get(0);
    }

    static String now(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** A deep copy, so that a payload encoded later on a network thread is not changed meanwhile. */
    @SuppressWarnings("unchecked")
    static Object copy(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<String, Object>) o).forEach((k, v) -> m.put(k, copy(v)));
            return m;
        }
        if (o instanceof List) return ((List<Object>) o).stream().map(Store::copy).collect(Collectors.toList());
        if (o instanceof Object[]) return Arrays.stream((Object[]) o).map(Store::copy).toArray();
        return o;
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }
}
