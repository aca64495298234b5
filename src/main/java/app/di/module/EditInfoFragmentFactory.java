/*
 * Supplies the EditInfoFragment held by an EditInfoFragmentModule; every get() returns that same
 * stored instance instead of creating a fragment.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.fragments.EditInfoFragment;

public final class EditInfoFragmentFactory implements Factory<EditInfoFragment> {
  private final EditInfoFragmentModule module;

  public EditInfoFragmentFactory(EditInfoFragmentModule module) {
    this.module = module;
  }

  @Override
  public EditInfoFragment get() {
    return provideFragment(module);
  }

  public static EditInfoFragmentFactory create(EditInfoFragmentModule module) {
    return new EditInfoFragmentFactory(module);
  }

  public static EditInfoFragment provideFragment(EditInfoFragmentModule instance) {
    return Preconditions.checkNotNull(instance.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
