/*
 * Keeps only the application context of whatever context it is given, so a passed-in Activity is
 * not retained.
 */
package ir.lorrilix.passenger.application;

import android.content.Context;

public class ContextModule {

    private final Context context;

    public ContextModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext(){
        return context;
    }
}
