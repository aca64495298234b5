/*
 * Keeps display measurements in static fields shared across the app: density, the default
 * display's metrics and its screen size in pixels. updateDisplayMetrics refreshes all three from a
 * context and an optional configuration. dpToPixels converts with whatever density was last
 * stored, which is 1 until the first update.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static float density = 1;
    public static Point screenSize = new Point();

    public static void updateDisplayMetrics(Context context, Configuration configuration) {
        try {

            density = context.getResources().getDisplayMetrics().density;

            // A null configuration falls back to the one currently held by the context's
            // resources.
            if (configuration == null) {
                configuration = context.getResources().getConfiguration();
            }
            if (configuration.keyboard != Configuration.KEYBOARD_NOKEYS) {
                int keyboard = configuration.hardKeyboardHidden;
            }

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(displayMetrics);
                    display.getSize(screenSize);
                }
            }

            // The configuration's dp size overrides the display size only when the two differ by
            // more than 3 px; e.g. 360 dp at density 3 gives 1080, so a reported width of 1081 is
            // kept but 1440 is replaced.
            if (configuration.screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED) {
                int newSize = (int) Math.ceil(configuration.screenWidthDp * density);
                if (Math.abs(screenSize.x - newSize) > 3) {
                    screenSize.x = newSize;
                }
            }
            if (configuration.screenHeightDp != Configuration.SCREEN_HEIGHT_DP_UNDEFINED) {
                int newSize = (int) Math.ceil(configuration.screenHeightDp * density);
                if (Math.abs(screenSize.y - newSize) > 3) {
                    screenSize.y = newSize;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds up; e.g. 1.5 dp at density 2.75 is 4.125, which gives 5.
     */
    public static int dpToPixels(float dp) {
        if (dp == 0) {
            return 0;
        }
        return (int) Math.ceil(density * dp);
    }

}
