package ir.lorrilix.passenger.utils;

import io.reactivex.Observer;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subclasses supply the a(...) callbacks. This class only keeps the upstream handle so it can be
 * disposed through Disposable.
 */
public abstract class CallbackObserver<T> implements Observer<T>,Disposable {

  final AtomicReference<io.reactivex.disposables.Disposable> upstream = new AtomicReference<io.reactivex.disposables.Disposable>();

  /**
   * Called once the upstream subscription has been set on this observer.
   */
  protected void onStart() {
  }

  @Override
  public final void onSubscribe(io.reactivex.disposables.Disposable d) {
    if (DisposableHelper.setOnce(this.upstream, d)) {
      // Runs only when that call on upstream returns true.
      onStart();
    }
  }

  /**
   * Returns true if this {@code Disposable} was disposed.
   *
   * @return true if this {@code Disposable} was disposed
   */
  @Override
  public final boolean isDisposed() {
    return upstream.get() == DisposableHelper.DISPOSED;
  }

  /**
   * Dispose the connection to the upstream source (if any).
   */
  @Override
  public final void dispose() {
    DisposableHelper.dispose(upstream);
  }
}
