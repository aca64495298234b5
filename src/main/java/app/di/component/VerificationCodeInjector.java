/*
 * Contract for injecting a VerificationCodeFragment's dependencies in one call.
 */
package app.di.component;

import ir.lorrilix.passenger.fragments.VerificationCodeFragment;

public interface VerificationCodeInjector {
	void inject(VerificationCodeFragment verificationCodeFragment);
}
