/*
 * Loads each asset font path once and shares the Typeface afterwards; locking on the static map
 * keeps concurrent first calls for one path from creating it twice.
 */
package ir.lorrilix.passenger.datepicker;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public class TypefaceCache {
    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    public static Typeface getTypeface(Context context, String fontUri) {
        synchronized (cache) {
            if (!cache.containsKey(fontUri)) {
                Typeface t = Typeface.createFromAsset(context.getAssets(), fontUri);
                cache.put(fontUri, t);
            }
            return cache.get(fontUri);
        }
    }
}
