/*
 * Supplies the application Context held by ContextModule and throws a NullPointerException if it
 * is null. It is the root provider that every context-dependent factory in DaggerAppComponent
 * draws from.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

public final class ContextFactory implements Factory<Context> {

    private final ContextModule module;

    public ContextFactory(ContextModule module) {
        this.module = module;
    }

    public static Context provideContext(ContextModule module) {
        return Preconditions.checkNotNull(module.getContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContextFactory create(ContextModule module){
        return new ContextFactory(module);
    }
    @Override
    public Context get() {
        return provideContext(module);
    }
}
