/*
 * Contract for a view that lists service areas, shows one area and sets a title.
 */
package app.repo;

import app.model.ServiceArea;

import java.util.ArrayList;

public interface CityView {

  void showCities(ArrayList<ServiceArea> cities);

  void showCity(ServiceArea city);

  void showTitle(String title);
}
