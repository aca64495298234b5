/*
 * Contract for a list view that inserts items and titles at positions and redraws a range.
 */
package app.repo;

public interface DataListView<T> {

  void addItem(T item, int position, Object... data);

  void addTitle(String title, int position, Object... data);

  void notifyRangeChanged(int start, int count);
}
