/*
 * Declares how dependencies are injected into a SupportFragment instance.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.SupportFragment;

public interface SupportFragmentInjector {
  void inject(SupportFragment fragment);
}
