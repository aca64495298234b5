/*
 * Contract for a view that renders a JsonArray of items or an error message.
 */
package app.repo;

import com.google.gson.JsonArray;

public interface JsonListView {

  void showItems(JsonArray data);

  void showError(String message);
}
