/*
 * Common base for the app's Conductor controllers. Each one reads the shared preferences cache
 * when built, gets its view from the subclass's inflateView, and holds an EventBus registration
 * that lasts as long as that view: it is registered after inflation and removed when the view is
 * destroyed. getMainActivity returns the hosting MainActivity, which is stored when the activity
 * starts.
 */
package ir.lorrilix.passenger.Controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;

import app.preferences.AppPreferences;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.UiEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/* Base class for the app's controllers */
public abstract class BaseFragment extends Controller {

    /**
     * Read once in the constructor from the App singleton, so App must already be initialised
     * before any controller is constructed.
     */
    public AppPreferences cache;
    /**
     * Set in onActivityStarted; until then getMainActivity falls back to getActivity.
     */
    public MainActivity mainActivity;


    protected BaseFragment() {
        cache = App.getInstance().getPreferences();
        App.getInstance().getPicasso();
    }

    public MainActivity getMainActivity() {

        // Prefers the activity stored in onActivityStarted, else getActivity() cast to MainActivity.
        if (mainActivity == null) {
            return (MainActivity) getActivity();
        }
        else {
            return mainActivity;
        }

    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {

        // Inflate first: a subclass may override registerEventBus to fill the views that
        // inflateView has just bound.
        View view = inflateView(inflater, container);
        registerEventBus(view);


        return view;

    }


    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        // Unregistering here ties event delivery to the view's life, so events stop once the view
        // is gone.
        unregisterEventBus(view);
    }

    /**
     * The isRegistered check avoids the exception EventBus throws when the same subscriber
     * registers twice across repeated view creation.
     */
    protected void registerEventBus(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    protected void showMessage(String message) {
        App.getInstance().showToast(message, getActivity());
    }

    protected void unregisterEventBus(View view) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // The cast throws ClassCastException if the controller is hosted by any other activity.
        mainActivity = (MainActivity) activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiEvents(UiEvent event) {

    }
}
