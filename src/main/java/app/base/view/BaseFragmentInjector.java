/*
 * Static helper that gives an MvpFragment its presenter through setPresenter.
 */
package app.base.view;

import app.client.core.mvp.fragment.MvpFragment;

public final class BaseFragmentInjector {

    public static <P> void injectPresenter(MvpFragment<?, P> fragment, P presenter) {
        fragment.setPresenter(presenter);
    }
}
