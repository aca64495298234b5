/*
 * Supplies Android Resources for dependency injection by pulling a Context from its provider and
 * passing it to ResourcesModule.getResources. Each get() repeats both steps and keeps no result.
 */
package ir.lorrilix.passenger.application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;
import android.content.res.Resources;

/**
 * {@link Factory} factory for {@link ResourcesModule#getResources(Context)}
 */
public final class ResourcesFactory implements Factory<Resources> {

    private final ResourcesModule module;
    private final Provider<Context> contextProvider;

    public ResourcesFactory(ResourcesModule module,
                                   Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ResourcesFactory create(ResourcesModule module,
                                                 Provider<Context> contextProvider) {
        return new ResourcesFactory(module, contextProvider);
    }

    /**
     * Static so the module call works without a factory; a null Resources from the module raises
     * NullPointerException with the message below.
     */
    public static Resources provideResources(ResourcesModule instance, Context context) {
        Resources resources = instance.getResources(context);
        Preconditions.checkNotNull(resources,
                        "Cannot return null from a non-@Nullable @Provides method");
        return resources;
    }

    @Override
    public Resources get() {
        // The Context comes fresh from the provider each time, so the Resources follow whichever
        // Context it yields.
        return provideResources(module, contextProvider.get());
    }
}
