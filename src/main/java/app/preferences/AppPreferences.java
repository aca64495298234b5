/*
 * Persists user, city, travel, wallet, language, map and update settings as key-value pairs in one
 * private SharedPreferences file named "appData", with a typed getter and setter per key. Each
 * setter opens its own Editor and writes a single key, so related values such as travel id and
 * travel state are saved in separate steps, not atomically. Getters return a default when a key is
 * absent, mostly null, an empty string, zero or false. The methods near the end only forward to
 * earlier accessors under other names, so both names share one key. Keys are literal strings, and
 * renaming one orphans the value already stored.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import ir.lorrilix.passenger.application.App;

public class AppPreferences {

    /**
     * Opened in the constructor and reopened in clear2; every accessor reads or writes through
     * this one handle.
     */
    private SharedPreferences preferences;
    /**
     * Kept so clear2 can reopen the same file by name.
     */
    private Context context;

    public AppPreferences(Context context){
        this.context = context;
        // Any other instance opened with the name "appData" in this process gets the same
        // preferences object, so a value written through one AppPreferences is visible through
        // another.
        preferences = this.context.getSharedPreferences("appData",
                Context.MODE_PRIVATE);
    }

    public void setUserPic(String user_pic) {
        Editor editor = preferences.edit();
        editor.putString("user_pic", user_pic);
        // commit() writes to disk synchronously on the calling thread and returns whether it
        // succeeded; that result is ignored here and in every other commit-based setter.
        editor.commit();
    }

    /**
     * Returns null, not an empty string, when no travel is stored, so callers must null-check;
     * clearTravel returns it to this state.
     */
    public String getTravelId() {
        return preferences.getString("travel_id", null);
    }

    public String getUpdateSize() {
        return preferences.getString("update_size", "");
    }

    public int getUpdateCount() {
        return preferences.getInt("update_count", 0);
    }

    public String getUserPic() {
        return preferences.getString("user_pic", "");
    }

    public int getWallet() {
        return preferences.getInt("wallet", 0);
    }

    public boolean isAddNewFav() {
        return preferences.getBoolean("add_new_fav", false);
    }

    public boolean isChangeCity() {
        return preferences.getBoolean("change_city", false);
    }

    public boolean isMultiCity() {
        return preferences.getBoolean("multi_city", false);
    }

    public void setNotifyId(int notifyId) {
        Editor editor = preferences.edit();
        editor.putInt("notifyId", notifyId);
        editor.commit();
    }

    public void setRegisterState (int state) {
        Editor editor = preferences.edit();
        editor.putInt("RegisterState", state);
        editor.commit();
    }

    public void setPayk (boolean payk) {
        Editor editor = preferences.edit();
        editor.putBoolean("is_payk", payk);
        editor.commit();
    }

    public void setWallet(int wallet) {
        // Negative amounts are dropped and the previous balance kept: setWallet(-500) after
        // setWallet(1200) leaves getWallet() at 1200. Zero is stored, so the wallet can be
        // emptied.
        if (wallet >= 0) {
            Editor editor = preferences.edit();
            editor.putInt("wallet", wallet);
            editor.commit();
        }
    }

    public void setTruck (boolean truck) {
        Editor editor = preferences.edit();
        editor.putBoolean("is_truck", truck);
        editor.commit();
    }

    public void setMainActivityShowing (boolean isShowing) {
        Editor editor = preferences.edit();
        editor.putBoolean("MainActivityShowing", isShowing);
        editor.commit();
    }

    public void setMultiCity(boolean multiCity) {
        Editor editor = preferences.edit();
        editor.putBoolean("multi_city", multiCity);
        editor.commit();
    }

    public void setEmail(String email) {
        Editor editor = preferences.edit();
        editor.putString("email", email);
        editor.commit();
    }

    public void setFamily(String family) {
        Editor editor = preferences.edit();
        editor.putString("family", family);
        editor.commit();
    }

    public void setId(String id) {
        Editor editor = preferences.edit();
        editor.putString("id", id);
        editor.commit();
    }

    public void setInviteCode(String code) {
        Editor editor = preferences.edit();
        editor.putString("invite_code", code);
        editor.commit();
    }

    public boolean isPayk() {
        return preferences.getBoolean("is_payk", false);
    }

    public boolean isOldRemoved() {
        return preferences.getBoolean("is_old_removed", false);
    }

    public void setName(String name) {
        Editor editor = preferences.edit();
        editor.putString("name", name);
        editor.commit();
    }

    public boolean isMainActivityShowing() {
        return preferences.getBoolean("MainActivityShowing", false);
    }

    public void setPhoneNumberEnteredForCode(String phoneNumber) {
        Editor editor = preferences.edit();
        editor.putString("PhoneNumberEnteredForCode", phoneNumber);
        editor.commit();
    }

    public void setPrimaryInviteCodeMessage(String message) {
        Editor editor = preferences.edit();
        editor.putString("primary_invite_code_message", message);
        editor.commit();
    }

    public String getNotifyState() {
        return preferences.getString("notify_state", "");
    }

    public void setShareInviteCodeMessage(String message) {
        Editor editor = preferences.edit();
        editor.putString("share_invite_code_message", message);
        editor.commit();
    }

    public String getPrimaryInviteCodeMessage() {
        return preferences.getString("primary_invite_code_message", "");
    }

    public void setTermsLink(String url) {
        Editor editor = preferences.edit();
        editor.putString("terms_link", url);
        editor.commit();
    }

    public void setToken(String token) {
        Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public String getShareInviteCodeMessage() {
        return preferences.getString("share_invite_code_message", "");
    }

    public String getSupportPhoneNumber() {
        return preferences.getString("support_phone_number", null);
    }

    public String getTermsLink() {
        return preferences.getString("terms_link", "");
    }

    /**
     * Null when no token has been saved and again after clear2, unlike most string getters here,
     * which default to "".
     */
    public String getToken() {
        return preferences.getString("token", null);
    }

    /**
     * Derives the RTL flag before storing the code: "ar_IQ" stores rtl=true and language "ar_IQ",
     * while "en_US" stores rtl=false. A null language throws inside isRtlLanguage before either
     * value is written.
     */
    public void saveLanguage(String language) {
        setRtl(isRtlLanguage(language));
        setLanguage(language);
    }

    public void setMapStyle(String mapStyle) {
        Editor editor = preferences.edit();
        editor.putString("map_style", mapStyle);
        editor.commit();
    }

    public void setNotifyState(String state) {
        Editor editor = preferences.edit();
        editor.putString("notify_state", state);
        editor.commit();
    }

    public void setSex(String sex) {
        Editor editor = preferences.edit();
        editor.putString("sex", sex);
        editor.commit();
    }

    public void setSupportPhoneNumber(String phoneNumber) {
        Editor editor = this.preferences.edit();
        editor.putString("support_phone_number", phoneNumber);
        editor.commit();
    }

    public void setTravelId(String id) {
        Editor editor = preferences.edit();
        editor.putString("travel_id", id);
        editor.commit();
    }

    public void setTravelState(String state) {
        Editor editor = preferences.edit();
        editor.putString("travel_state", state);
        editor.commit();
    }

    public void setUpdateSize(String size) {
        Editor editor = preferences.edit();
        editor.putString("update_size", size);
        editor.commit();
    }

    public void setUpdatePackageName(String update_package_name) {
        Editor editor = preferences.edit();
        editor.putString("update_package_name", update_package_name);
        editor.commit();
    }

    public String getTravelState() {
        return preferences.getString("travel_state", null);
    }

    /**
     * Removes every key in "appData", not just user data, so all getters fall back to their
     * defaults afterwards: getLanguage() gives "fa_IR", isRtl() gives true and getToken() gives
     * null.
     */
    public void clear2() {
        // Reopens the file under the same name and mode before clearing it.
        preferences = context.getSharedPreferences("appData",
                Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    public String getCityId() {
        return preferences.getString("city_id", null);
    }

    public void setAddress(String address) {
        Editor editor = preferences.edit();
        editor.putString("address", address);
        editor.commit();
    }

    public void setOldRemoved(boolean is_old_removed) {
        Editor editor = preferences.edit();
        editor.putBoolean("is_old_removed", is_old_removed);
        editor.commit();
    }

    public String getCityName() {
        return preferences.getString("city_name", "");
    }

    public int getNotifyId() {
        return preferences.getInt("notifyId", 0);
    }

    public String getEmail() {
        return preferences.getString("email", null);
    }

    public String getFamily() {
        return preferences.getString("family", "");
    }

    public String getId() {
        return preferences.getString("id", null);
    }

    public String getInviteCode() {
        return preferences.getString("invite_code", "");
    }

    public String getInviteNumberEnteredForCode() {
        return preferences.getString("InviteNumberEnteredForCode", null);
    }

    /**
     * This default matches isRtl's default, so on first run language and direction agree without
     * anything being saved.
     */
    public String getLanguage() {
        return preferences.getString("language", "fa_IR");
    }

    public String getMapStyle() {
        // Java evaluates the default argument before the lookup, so App.ms() is called on every
        // read, even when a style is stored.
        return preferences.getString("map_style", App.ms());
    }

    public String getName() {
        return preferences.getString("name", "");
    }

    public String getPhoneNumberEnteredForCode() {
        return preferences.getString("PhoneNumberEnteredForCode", null);
    }

    public boolean isRtl() {
        // The default is computed from "fa_IR", which isRtlLanguage treats as RTL, so this is true
        // until setRtl or saveLanguage stores a value.
        return preferences.getBoolean("rtl", isRtlLanguage("fa_IR"));
    }

    public String getSex() {
        return preferences.getString("sex", "");
    }

    public void setChangeCity(boolean changeCity) {
        Editor editor = preferences.edit();
        editor.putBoolean("change_city", changeCity);
        editor.commit();
    }

    public void setCityLan(String lan) {
        Editor editor = preferences.edit();
        editor.putString("city_lan", lan);
        editor.commit();
    }

    public void setCityLat(String lat) {
        Editor editor = preferences.edit();
        editor.putString("city_lat", lat);
        editor.commit();
    }

    public void setCityName(String cityName) {
        Editor editor = preferences.edit();
        editor.putString("city_name", cityName);
        editor.commit();
    }

    public void setRtl(boolean isRtl) {
        Editor editor = preferences.edit();
        editor.putBoolean("rtl", isRtl);
        editor.commit();
    }

    public void setAddNewFav(boolean isAdd) {
        Editor editor = preferences.edit();
        editor.putBoolean("add_new_fav", isAdd);
        editor.commit();
    }

    public void setUpdateCount(int size) {
        Editor editor = preferences.edit();
        editor.putInt("update_count", size);
        editor.commit();
    }

    public void setCityId(String city_id) {
        Editor editor = preferences.edit();
        editor.putString("city_id", city_id);
        editor.commit();
    }

    public void setLanguage(String language) {
        Editor editor = preferences.edit();
        editor.putString("language", language);
        // apply() updates the in-memory map at once and writes to disk in the background, unlike
        // the commit() used by the other setters. A getLanguage() right after sees the new value,
        // but a process kill before the write can lose it.
        editor.apply();
    }

    /**
     * Case-insensitive match against exactly three codes: "FA_ir" counts as RTL, but "fa" or "ar"
     * without a region does not. A null argument throws NullPointerException.
     */
    public boolean isRtlLanguage(String language) {
        return language.equalsIgnoreCase("fa_IR") || language.equalsIgnoreCase("ar_IQ") || language.equalsIgnoreCase("ku_IQ");
    }

    public String getCityLan() {
        return preferences.getString("city_lan", null);
    }

    public String getCityLat() {
        return preferences.getString("city_lat", null);
    }

    public void setTrackingEnabled(boolean enabled) {
        Editor editor = preferences.edit();
        editor.putBoolean("tracking_enabled", enabled);
        editor.commit();
    }

    /**
     * From here on, methods only rename existing accessors and share their keys; this returns the
     * same "id" string as getId, null when unset.
     */
    public String getCustomerId() {
        return getId();
    }

    public String getPhoneNumber() {
        return getPhoneNumberEnteredForCode();
    }

    /**
     * Reads the same "wallet" int as getWallet, 0 when unset.
     */
    public int getCredit() {
        return getWallet();
    }

    /**
     * Writes "update_size", which getUpdateSize reads back with "" as its default.
     */
    public void setDownloadSize(String size) {
        setUpdateSize(size);
    }

    /** The selected city's position, where the map starts. */
    public String getLatitude() {
        return getCityLat();
    }

    /**
     * Longitude lives under the key "city_lan", written by setCityLan and setCityLongitude.
     */
    public String getLongitude() {
        return getCityLan();
    }

    /**
     * Passing null to putString removes the key, so afterwards getTravelId() and getTravelState()
     * return their null defaults. The two removals are separate commits, so a reader between them
     * can see an id with no state.
     */
    public void clearTravel() {
        setTravelId(null);
        setTravelState(null);
    }

    public String getFirstName() {
        return getName();
    }

    public void setFirstName(String name) {
        setName(name);
    }

    public String getLastName() {
        return getFamily();
    }

    public void setLastName(String family) {
        setFamily(family);
    }

    public String getGender() {
        return getSex();
    }

    public void setGender(String sex) {
        setSex(sex);
    }

    public void setCityLatitude(String lat) {
        setCityLat(lat);
    }

    public void setCityLongitude(String lan) {
        setCityLan(lan);
    }

    /**
     * setSupportPhone and setPassengerSupport both overwrite the same support number, so whichever
     * runs last wins.
     */
    public void setSupportPhone(String phoneNumber) {
        setSupportPhoneNumber(phoneNumber);
    }

    public void setPassengerSupport(String phoneNumber) {
        setSupportPhoneNumber(phoneNumber);
    }

    /**
     * Stored under "RegisterState", so login state and register state are one value.
     */
    public void setLoginState(int state) {
        setRegisterState(state);
    }

    public void setPhotoUrl(String url) {
        setUserPic(url);
    }

    /**
     * Goes through setWallet's check, so a negative balance is ignored.
     */
    public void setBalance(int balance) {
        setWallet(balance);
    }

    public void setUserId(String id) {
        setId(id);
    }

    public void setReferralCode(String code) {
        setInviteCode(code);
    }

    /**
     * Writes the "notifyId" int, the value getNotifyId returns.
     */
    public void setNotificationSound(int notifyId) {
        setNotifyId(notifyId);
    }
}
