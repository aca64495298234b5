package app.config.locale;

/**
 * The languages the app offers. The arrays are index-aligned: the first key contained in the
 * stored language gives the index of the app's name in that language (LOCALES, shown as the app's
 * title) and of the ride request button's label in it (CODES, read through UiHelper.getLanguageCode,
 * whose only callers set that button's text).
 */
public final class Languages {
    public static final String[] LOCALE_KEYS = {"fa", "ar"};
    public static final String[] LOCALES = {"Taxi Passenger", "Taxi Passenger"};
    public static final String[] CODES = {"Request a ride", "Request a ride"};

    public static final String[] SUPPORTED_LANGUAGES = {"fa_IR", "ar_IQ"};
    public static final String[] languages = SUPPORTED_LANGUAGES;
}
