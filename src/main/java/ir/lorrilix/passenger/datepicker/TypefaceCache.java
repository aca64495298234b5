package ir.lorrilix.passenger.datepicker;

import android.content.Context;
import android.graphics.Typeface;

import d.e.g_2;

public class TypefaceCache {
    private static final g_2<String, Typeface> cache = new g_2<>();

    public static Typeface getTypeface(Context context, String fontUri) {
        // Locking the static map makes check-then-put one step, so concurrent callers create at
        // most one Typeface per key.
        synchronized (cache) {
            if (!cache.containsKey(fontUri)) {
                Typeface t = Typeface.createFromAsset(context.getAssets(),"IRANSansMobile_Bold.ttf");
                cache.put(fontUri, t);
            }
            return cache.get(fontUri);
        }
    }
}
