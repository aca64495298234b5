/*
 * Single-method contract for anything that can be told to refresh.
 */
package app.repo;

public interface Refreshable {

  void onRefresh();

}
