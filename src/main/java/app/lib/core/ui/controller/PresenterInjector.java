/*
 * Static helper that gives a BaseController its presenter through setPresenter, with matching
 * types.
 */
package app.lib.core.ui.controller;

import app.mvp.controller.BaseController;

public final class PresenterInjector {

    public static <P> void injectPresenter(BaseController<?, P> controller, P presenter) {
        controller.setPresenter(presenter);
    }
}
