/*
 * Turns JSON text into the app's model objects with Gson, with one helper per target type that
 * returns either a single object or an ArrayList of them. Each static helper builds a fresh
 * default Gson on every call and shares no state with the others. parseJsonObject is the one
 * instance method; it registers a custom number adapter before mapping into ConfigResponse.
 */
package ir.lorrilix.passenger.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

import app.json.NumberTypeAdapter;
import app.model.ConfigResponse;
import app.model.Discount;
import app.model.FavoritePlace;
import app.model.MessageItem;
import app.model.ServiceArea;
import app.model.ServiceLocation;
import app.model.ServiceOption;
import app.model.ServiceOption3;
import app.model.SupportMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class GsonHelper {

    public static ArrayList<SupportMessage> parseItemList(final String jsonRecord) {
        // The anonymous TypeToken subclass keeps the element type ArrayList<SupportMessage>
        // despite erasure; without it Gson would return generic maps as the elements.
        Type collectionType = new TypeToken<ArrayList<SupportMessage>>() {
        }.getType();
        // A null input returns null; malformed JSON throws JsonSyntaxException, which none of
        // these helpers catch.
        return new Gson().fromJson(jsonRecord, collectionType);
    }

    public static Discount parseItem(final String jsonRecord) {
        Type itemType = new TypeToken<Discount>() {
        }.getType();
        return new Gson().fromJson(jsonRecord, itemType);
    }

    public static ArrayList<FavoritePlace> parseRecordList(final String jsonRecord) {
        Type collectionType = new TypeToken<ArrayList<FavoritePlace>>() {
        }.getType();
        return new Gson().fromJson(jsonRecord, collectionType);
    }

    public static ServiceArea parseRecord(final String jsonRecord) {
        Type itemType = new TypeToken<ServiceArea>() {
        }.getType();
        return new Gson().fromJson(jsonRecord, itemType);
    }

    public static ArrayList<ServiceArea> parseUnitList(final String jsonRecord) {
        Type collectionType = new TypeToken<ArrayList<ServiceArea>>() {
        }.getType();
        return new Gson().fromJson(jsonRecord, collectionType);
    }

    public static ArrayList<ServiceOption3> parseVehicleList(final String jsonRecord) {
        Type collectionType = new TypeToken<ArrayList<ServiceOption3>>() {
        }.getType();
        return new Gson().fromJson(jsonRecord, collectionType);
    }

    public static ServiceOption parseVehicle(final String jsonRecord) {
        Type itemType = new TypeToken<ServiceOption>() {
        }.getType();
        return new Gson().fromJson(jsonRecord, itemType);
    }

    public static ArrayList<ServiceLocation> parseDriverList(final String jsonRecord) {
        Type collectionType = new TypeToken<ArrayList<ServiceLocation>>() {
        }.getType();
        return new Gson().fromJson(jsonRecord, collectionType);
    }

    public <T> Object parseJsonObject(JSONObject jsonObject) {
        GsonBuilder builder = new GsonBuilder();
        // Sends both primitive int and Integer fields through NumberTypeAdapter instead of Gson's
        // built-in int handling.
        builder.registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new NumberTypeAdapter()));
        Gson gson = builder.create();
        JsonParser jsonParser = new JsonParser();
        // The org.json object is turned back into text and parsed into a Gson tree before mapping;
        // the result is typed Object, so callers must cast it to ConfigResponse.
        JsonElement jsonElement = jsonParser.parse(jsonObject.toString());
        return gson.fromJson(jsonElement, new TypeToken<ConfigResponse>() {
        }.getType());
    }

    public static ArrayList<MessageItem> parseTypeList(final String jsonRecord) {
        Type collectionType = new TypeToken<ArrayList<MessageItem>>() {
        }.getType();
        return new Gson().fromJson(jsonRecord, collectionType);
    }
}
