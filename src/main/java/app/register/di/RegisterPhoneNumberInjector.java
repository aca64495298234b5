/*
 * Static helper that gives an MvpFragment its presenter through setPresenter, with matching types.
 */
package app.register.di;

import app.client.core.mvp.fragment.MvpFragment;

public final class RegisterPhoneNumberInjector {

    public static <P> void injectPresenter(MvpFragment<?, P> fragment, P presenter) {
        fragment.setPresenter(presenter);
    }
}
