/*
 * Loads a typeface from an asset path and writes it, by reflection, into Typeface's static SERIF,
 * MONOSPACE and DEFAULT fields, so later reads of those fields get the asset font. Any failure,
 * such as a missing asset or field, is silently ignored.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontReplacer {

    /**
     * The asset is loaded separately for each of the three fields.
     */
    public void replaceAllFonts(Context context, String path) {
        replaceFont(context, "SERIF", path);
        replaceFont(context, "MONOSPACE", path);
        replaceFont(context, "DEFAULT", path);
    }

    public void replaceFont(Context context, String staticTypefaceFieldName, String assetPath) {
        try {

            final Typeface replaceAbleTypeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            final Field staticTypefaceField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticTypefaceField.setAccessible(true);
            staticTypefaceField.set(null, replaceAbleTypeface);
        } catch (Exception e) {
        }
    }

}
