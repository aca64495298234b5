/*
 * Declares a single no-argument, no-result callback for running an action.
 */
package ir.lorrilix.passenger.utils.Components;

public interface ActionCallback {
    void onAction();
}
