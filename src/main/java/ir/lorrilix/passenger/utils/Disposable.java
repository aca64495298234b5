/*
 * Minimal dispose contract used by CallbackObserver and DisposableContainer entries.
 */
package ir.lorrilix.passenger.utils;

public interface Disposable {

  boolean isDisposed();

  void dispose();
}
