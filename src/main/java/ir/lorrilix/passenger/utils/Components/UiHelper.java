/*
 * Holds app-wide static UI state and helpers: screen density for dp conversion, a cache of string
 * resources, the selected language index, Persian digit conversion, locale switching,
 * speech-recognition launch and posting to App.mainHandler. The language index and string cache
 * fill lazily and persist until resetCache clears them, so resetCache must run after a language
 * change for lookups to reflect it. dpToPx(float) uses the density stored by setDensity, which is
 * 1 until that runs. Many helpers reach App.getInstance(), so the application instance must
 * already exist.
 */
package ir.lorrilix.passenger.utils.Components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.config.locale.Languages;
import ir.lorrilix.passenger.application.App;
import ir.qteam.easytaxi.passenger.R;

import java.util.HashMap;
import java.util.Locale;

public class UiHelper {
    public static int languageIndex = -1;
    public static int defaultSize = 52;
    public static float density = 1;
    private static HashMap<Integer, String> stringCache = new HashMap<>();
    private static String[] persianDigits = new String[]{"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};

    static {
        // Runs when the class loads, so App.getInstance() must be usable before UiHelper is first
        // touched. The returned value is discarded.
        isRtlLayout();
    }

    /**
     * Must run before dpToPx(float) returns device pixels. Only the density factor is stored, for
     * example 2.0 on an xhdpi screen.
     */
    public static void setDensity(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static void applyRtl(boolean applying) {
    }

    /**
     * On a miss the resource is read from the App and stored. A null result returns an empty
     * string and is not cached, so that lookup repeats each time.
     */
    public static String getCachedString(int id) {
        String val = stringCache.get(id);
        if (val == null) {
            val = App.getInstance().getString(id);
            if (val != null) {
                stringCache.put(id, App.getInstance().getString(id));
            } else {
                val = "";
            }
        }
        return val;
    }

    public static String getCurrentLanguageName() {
        String code = App.getInstance().getPreferences().getLanguage();
        // Only the first two characters count, so "en_US" and "en" match alike, and unknown codes
        // fall back to Persian. A stored code shorter than two characters makes substring throw
        // StringIndexOutOfBoundsException.
        switch (code.substring(0, 2)) {
            case "en":
                return getCachedString(R.string.english);
            case "ar":
                return getCachedString(R.string.arabic);
            case "fa":
                return getCachedString(R.string.persian);
            default:
                return getCachedString(R.string.persian);
        }
    }

    public static int getSelectableDrawable() {
        int currentSdk = Build.VERSION.SDK_INT;
        if (currentSdk >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ripple_selectable_rect;
        }
        return R.drawable.state_list_selectable_rect_black;
    }

    public static String getLanguageCode() {
        // The index from getLanguageIndex selects entries of Languages.CODES and Languages.LOCALES
        // by the same position.
        return Languages.CODES[getLanguageIndex()];
    }

    public static String getLanguageLocale() {
        return Languages.LOCALES[getLanguageIndex()];
    }

    public static boolean isRtlLayout() {
        return App.getInstance().getPreferences().isRtl();
    }

    public static String getLanguageName(String locale) {
        // Only whole locale strings match here. Anything other than fa_IR or ar_IQ, including any
        // English locale, yields Persian.
        switch (locale) {
            case "fa_IR":
                return getCachedString(R.string.persian);
            case "ar_IQ":
                return getCachedString(R.string.arabic);
            default:
                return getCachedString(R.string.persian);
        }
    }

    public static String toPersianDigits(String input) {
        String out = "";
        // Each ASCII digit is swapped for the Persian digit at the same index, so "A12" becomes
        // "A۱۲". All other characters pass through unchanged.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if ('0' <= c && c <= '9') {
                int number = Integer.parseInt(String.valueOf(c));
                out += persianDigits[number];
            } else {
                out += c;
            }
        }
        return out;
    }

    public static int dpToPx(float dp) {
        // Zero returns 0 directly. Any other value rounds up, so 0.1 dp at density 2 gives
        // ceil(0.2) = 1 pixel.
        if (dp == 0) {
            return 0;
        }
        return (int) Math.ceil(density * dp);
    }

    public static int dpToPx(int dp) {
        // This uses the App's current display metrics rather than the stored density, and it
        // truncates instead of rounding up. At density 1.5, 3 dp gives 4 here but 5 from the float
        // overload.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.getInstance().getResources().getDisplayMetrics());
    }

    public static int getLanguageIndex() {
        // A found index is cached. When nothing matches, 0 is returned but not cached, so the
        // search runs again on the next call.
        if (languageIndex != -1) {
            return languageIndex;
        }
        int index = 0;
        String[] localeIdentifiers = Languages.LOCALE_KEYS;
        for (int i = 0; i < localeIdentifiers.length; i++) {
            // Matching is by substring containment in list order, so the first key found inside
            // the stored language string wins.
            if (App.getInstance().getPreferences().getLanguage().contains(localeIdentifiers[i])) {
                index = i;
                languageIndex = i;
                break;
            }
        }

        return index;
    }

    public static void setAppLocale(Locale locale, Context context) {
        // Any exception is swallowed, so callers get no signal when the locale update fails.
        try {
            Resources resources = context.getApplicationContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration c = resources.getConfiguration();
            // From API 24 the locale list is set on the app configuration. Older versions instead
            // set the JVM default locale and also update the system Resources configuration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                c.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                c.setLocales(localeList);
                resources.updateConfiguration(c, resources.getDisplayMetrics());
            } else {
                Locale.setDefault(locale);
                c.locale = locale;
                resources.updateConfiguration(c, dm);
                Configuration configuration = Resources.getSystem().getConfiguration();
                configuration.locale = locale;
                Resources.getSystem().updateConfiguration(configuration, Resources.getSystem().getDisplayMetrics());
            }
        } catch (Exception ignore) {

        }
    }

    public static void startSpeechRecognition(Activity activity, int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognition language is fixed to fa_IR, whatever language the app has selected.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa_IR");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getCachedString(R.string.please_speak));

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException exception) {
            App.getInstance().showToast(getCachedString(R.string.war_speech_recognize_not_supported), activity);
        }
    }

    public static void postRunnable(Runnable runnable) {
        postRunnableDelayed(runnable, 0);
    }

    public static void postRunnableDelayed(Runnable runnable, long delay) {
        // A zero delay uses post instead of postDelayed. Both queue the runnable on
        // App.mainHandler, so it runs later even when called from that handler's thread.
        if (delay == 0) {
            App.mainHandler.post(runnable);
        } else {
            App.mainHandler.postDelayed(runnable, delay);
        }
    }

    public static void showMessage(final String message, final Context context) {
        UiHelper.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The check runs when the queued runnable executes, and a null context drops the
                // message silently.
                if (context != null) {
                    App.getInstance().showToast(message, context);
                }
            }
        });
    }

    /**
     * Clears the lazily filled language index and string cache, so the next lookups read the
     * current preferences and resources.
     */
    public static void resetCache() {
        languageIndex = -1;
        applyRtl(UiHelper.isRtlLayout());
        stringCache.clear();
    }
}
