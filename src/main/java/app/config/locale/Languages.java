package app.config.locale;

/**
 * The languages the app offers. The arrays are index-aligned: the first key contained in the
 * stored language gives the index of its locale and code.
 */
public final class Languages {
    public static final String[] LOCALE_KEYS = {"fa", "ar"};
    public static final String[] LOCALES = {"fa_IR", "ar_IQ"};
    public static final String[] CODES = {"fa", "ar"};

    public static final String[] SUPPORTED_LANGUAGES = LOCALES;
    public static final String[] languages = LOCALES;
}
