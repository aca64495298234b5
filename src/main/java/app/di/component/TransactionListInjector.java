/*
 * Contract for injecting a TransactionListFragment's dependencies in one call.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.TransactionListFragment;

public interface TransactionListInjector {
	void inject(TransactionListFragment fragment);
}
