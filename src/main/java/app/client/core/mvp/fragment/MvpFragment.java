package app.client.core.mvp.fragment;

import android.app.Activity;

/** A BaseFragment that is the view of an injected presenter. */
public abstract class MvpFragment<A extends Activity, P> extends BaseFragment<A> {

    private P presenter;

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }
}
