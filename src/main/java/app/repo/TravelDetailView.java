/*
 * Refreshable view that shows the travel details for a service area or hides them.
 */
package app.repo;

import app.model.ServiceArea;

public interface TravelDetailView extends Refreshable {

  void showTravel(ServiceArea city);

  void hideTravel();
}
