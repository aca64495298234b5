package ir.lorrilix.passenger.utils;

import g.b.g_2;
import g.b.k.b;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subclasses supply the a(...) callbacks. This class only keeps the upstream handle so it can be
 * disposed through Disposable.
 */
public abstract class CallbackObserver<T> implements g_2<T>,Disposable {

  final AtomicReference<b> upstream = new AtomicReference<b>();

  /**
   * Called once the upstream subscription has been set on this observer.
   */
  protected void onStart() {
  }

  @Override
  public final void a(b d) {
    if (g.b.n.a.b.a(this.upstream, d)) {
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
    return upstream.get() == g.b.n.a.b.DISPOSED;
  }

  /**
   * Dispose the connection to the upstream source (if any).
   */
  @Override
  public final void dispose() {
    g.b.n.a.b.a(upstream);
  }
}
