/*
 * Dialog that records the simple class name of the Activity creating it; the context passed in
 * must be an Activity, or the cast fails.
 */
package ir.lorrilix.passenger.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

  public String activityName;

  public BaseDialog(Context context) {
    super(context);

    activityName = ((Activity) context).getClass().getSimpleName();
  }


  public String getActivityName() {
    return activityName;
  }
}
