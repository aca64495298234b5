package ir.lorrilix.passenger.ChangeLanguage;

/**
 * One row of the language list: a locale code such as "fa_IR" and the name shown for it.
 */
public class LanguageItem {
    private final String locale;
    private final String name;

    public LanguageItem(String locale, String name) {
        this.locale = locale;
        this.name = name;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }
}
