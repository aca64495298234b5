/*
 * Callback receiving the position of a selected item.
 */
package app.repo;

public interface PositionListener {
  void onPositionSelected(int position);
}
