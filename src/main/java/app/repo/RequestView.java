/*
 * Refreshable contract for sending a travel request with city, service type, address, source,
 * discount and extra data.
 */
package app.repo;

import app.model.TravelRequest;

public interface RequestView extends Refreshable {

  void sendRequest(String cityId, String serviceType, String address, int source, TravelRequest request, int discount, Object... data);
}
