/*
 * Returns the Resources of whatever Context it is given, for ResourcesFactory.
 */
package ir.lorrilix.passenger.application;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesModule {
    public Resources getResources(Context context) {
        return context.getResources();
    }
}
