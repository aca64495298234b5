package app.client.core.mvp.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.base.ui.BackHandler;
import butterknife.Unbinder;

/**
 * Base of the fragments an activity shows in its container. The host is typed; views bound with
 * setUnbinder are released when the view is destroyed; back pops one screen.
 */
public abstract class BaseFragment<A extends Activity> extends Fragment implements BackHandler {

    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    public A getHostActivity() {
        return (A) getActivity();
    }

    public A getDrawerActivity() {
        return getHostActivity();
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void onBackPressed() {
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
