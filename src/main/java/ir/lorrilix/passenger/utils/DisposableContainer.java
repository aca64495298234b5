/*
 * Holds disposables under string keys, so a caller can cancel them by name or all at once. A lock
 * guards the map, but dispose calls on entries run outside it. Once the container is disposed, it
 * refuses new entries by disposing them at once. clear disposes every entry but leaves the
 * container usable, because the next add makes a new map.
 */
package ir.lorrilix.passenger.utils;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DisposableContainer implements Disposable {

  HashMap<String, Disposable> disposables;
  /**
   * Volatile so the unlocked early checks see a dispose made on another thread.
   */
  volatile boolean disposed;


  /**
   * Any entry already under the key is disposed before the new one is stored, so each key holds at
   * most one live item. If the container is disposed, d is disposed and false is returned.
   */
  public boolean add(String key, Disposable d) {
    ObjectHelper.requireNonNull(d, "d is null");

    Disposable old = null;
    synchronized (this) {
      if (disposables != null) {
        old = disposables.get(key);
      }
    }
    if (old != null && !old.isDisposed()) {
      old.dispose();
    }
    if (!disposed) {
      synchronized (this) {
        // Checked again under the lock, because dispose may run between the unlocked read and the
        // put.
        if (!disposed) {
          HashMap<String, Disposable> set = disposables;
          if (set == null) {
            set = new HashMap<>();
            disposables = set;
          }
          set.put(key, d);
          return true;
        }
      }
    }

    d.dispose();
    return false;
  }


  @Override
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    if (disposed) {
      return;
    }
    HashMap<String, Disposable> set;
    synchronized (this) {
      if (disposed) {
        return;
      }
      disposed = true;
      set = disposables;
      disposables = null;
    }

    disposeAll(set);
  }


  /**
   * Disposes and drops the entry. Returns false if the key is absent or the container is disposed.
   */
  public boolean remove(String key) {
    ObjectHelper.requireNonNull(key, "Disposable item is null");
    Disposable d = null;
    synchronized (this) {
      if (!disposed && disposables != null) {
        d = disposables.remove(key);
      }
    }
    if (d != null) {
      d.dispose();
      return true;
    }
    return false;
  }

  public boolean contains(String key) {
    ObjectHelper.requireNonNull(key, "Disposable item is null");
    if (disposed) {
      return false;
    }

    synchronized (this) {
      if (disposed) {
        return false;
      }

      HashMap<String, Disposable> set = disposables;
      if (set != null && set.containsKey(key)) {
        return true;
      }
    }

    return false;
  }

  public void clear() {
    if (disposed) {
      return;
    }

    HashMap<String, Disposable> set;
    synchronized (this) {
      if (disposed) {
        return;
      }
      set = disposables;
      disposables = null;
    }

    disposeAll(set);
  }

  /**
   * Walks a copy of the keys and keeps disposing after a failure. Fatal errors are rethrown at
   * once, a single failure is rethrown through wrapOrThrow, and two or more are thrown together as
   * one CompositeException.
   */
  void disposeAll(HashMap<String, Disposable> set) {
    if (set == null) {
      return;
    }
    List<Throwable> errors = null;
    for (Object key : set.keySet()
        .toArray()) {
      if (set.get(key) instanceof Disposable) {
        try {
          set.get(key)
              .dispose();
        } catch (Throwable ex) {
          io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
          if (errors == null) {
            errors = new ArrayList<>();
          }
          errors.add(ex);
        }
      }
    }
    if (errors != null) {
      if (errors.size() == 1) {
        throw ExceptionHelper.wrapOrThrow(errors.get(0));
      }
      throw new io.reactivex.exceptions.CompositeException(errors);
    }
  }
}
