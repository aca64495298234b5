package app.base.fragment;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import app.base.ui.BackHandler;
import butterknife.Unbinder;

/**
 * A dialog fragment that can also stand in its host's container. Views bound with setUnbinder are
 * released when the view is destroyed; back pops one screen.
 */
public abstract class BaseDialogFragment<A extends Activity> extends DialogFragment implements BackHandler {

    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    public A getHostActivity() {
        return (A) getActivity();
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
