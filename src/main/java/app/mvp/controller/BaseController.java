/*
 * Conductor-style base that pairs a controller view with a presenter. The presenter is set from
 * outside, as PresenterInjector does. Each hook runs after the framework step it follows:
 * onViewCreated after the parent builds the view, and onStateChanged after super.onChangeStarted.
 * The ButterKnife binding is released when the view is destroyed, before the parent's teardown.
 * Errors appear as a toast through the App singleton, shown on the host activity.
 */
package app.mvp.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;

import butterknife.Unbinder;
import ir.lorrilix.passenger.Controllers.BaseFragment;
import ir.lorrilix.passenger.application.App;

/**
 * A controller that is the view of an injected presenter. Views bound with setUnbinder are released
 * when the view is destroyed; onViewCreated follows the view's creation and onStateChanged each
 * change start.
 */
public abstract class BaseController<A extends Activity, P> extends BaseFragment {

    /**
     * This stays null until setPresenter is called, so getPresenter returns null before injection.
     */
    private P presenter;
    private Unbinder unbinder;

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // The view comes from the parent's onCreateView. Subclasses extend onViewCreated instead
        // of overriding this method.
        View view = super.onCreateView(inflater, container);
        onViewCreated(view);
        return view;
    }

    protected void onViewCreated(@NonNull View view) {
    }

    @Override
    protected void onChangeStarted(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
        super.onChangeStarted(changeHandler, changeType);
        onStateChanged(changeHandler, changeType);
    }

    protected void onStateChanged(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        // Unbinding happens before super.onDestroyView, and the field is cleared so that a second
        // destroy does nothing and the next view can bind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView(view);
    }

    public void showError(String message) {
        App.getInstance().showToast(message, getActivity());
    }
}
