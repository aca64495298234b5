/*
 * Provides the DataListView held by ViewModule, so each get returns the reference the module was
 * constructed with.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.repo.DataListView;

@SuppressWarnings("all")
public final class ViewModuleFactory implements Factory<DataListView> {
  private final ViewModule module;

  public ViewModuleFactory(ViewModule module) {
    this.module = module;
  }

  public static ViewModuleFactory create(ViewModule module) {
    return new ViewModuleFactory(module);
  }

  @SuppressWarnings("all")
  public static DataListView provideView(ViewModule instance) {
    // A module built with a null view makes this throw NullPointerException with the message below
    // instead of returning null.
    return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DataListView get() {
    return provideView(module);
  }
}
