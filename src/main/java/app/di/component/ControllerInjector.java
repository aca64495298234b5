/*
 * Declares how dependencies are injected into a SelectCityDialog instance.
 */
package app.di.component;

import ir.lorrilix.passenger.Controllers.SelectCityDialog;

public interface ControllerInjector {
  void inject(SelectCityDialog dialog);
}
