/*
 * Contract for injecting dependencies into a MessageBoxFragment through one inject call.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.MessageBoxFragment;

public interface MessageBoxInjector {
    void inject(MessageBoxFragment messageBoxFragment);
}
