/*
 * Shows a toast with the app's custom layout and the given text near the bottom of the screen,
 * either long or short.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ir.qteam.easytaxi.passenger.R;

public class ToastUtils {

    public static void showToast(Context context, String text, boolean isLong) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root element's layout params.
        View toastRoot = inflater.inflate(R.layout.toast_layout, null);
        ((TextView) toastRoot.findViewById(R.id.toast_text)).setText(text);

        Toast toast = new Toast(context);
        // Placed 20 px up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 20);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();

    }


}
