/*
 * Contract SearchComponent implements to fill a SearchController's injected members.
 */
package app.di.component;

import ir.lorrilix.passenger.Controllers.SearchController;

public interface SearchControllerInjector {
  void inject(SearchController controller);
}
