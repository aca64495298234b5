/*
 * Loads the platform accelerate-decelerate interpolator on the first call and returns that same
 * instance on every later call, whatever context is passed.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class InterpolatorCache {
  private static Interpolator interpolator;

  public static Interpolator getInterpolator(Context context) {
    if (interpolator == null) {
      interpolator =
          AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate);
    }

    return interpolator;
  }
}
