package app.config.locale;

/**
 * The languages the app offers. The arrays are index-aligned: the first key contained in the
 * stored language gives the index of its code and of the app's name in that language (LOCALES,
 * shown as the app's title).
 */
public final class Languages {
    public static final String[] LOCALE_KEYS = {"fa", "ar"};
    public static final String[] LOCALES = {"Taxi Passenger", "Taxi Passenger"};
    public static final String[] CODES = {"fa", "ar"};

    public static final String[] SUPPORTED_LANGUAGES = {"fa_IR", "ar_IQ"};
    public static final String[] languages = SUPPORTED_LANGUAGES;
}
