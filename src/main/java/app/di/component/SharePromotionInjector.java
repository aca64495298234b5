/*
 * Declares how dependencies are injected into a SharePromotionFragment instance.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.SharePromotionFragment;

public interface SharePromotionInjector {
  void inject(SharePromotionFragment fragment);
}
