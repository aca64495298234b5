/*
 * Declares one entry point that injects members into a SelectCityController.
 */
package app.di.component;

import ir.lorrilix.passenger.Controllers.SelectCityController;

public interface SelectCityControllerInjector {
  void inject(SelectCityController controller);
}
