package app.mvp.base;

import app.api.ApiService;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.DisposableContainer;

/**
 * Base of the MVP presenters: holds the view, the session and a queue of the requests in flight.
 * The ApiService is the application's.
 */
public class BasePresenter<V> {

    private V view;
    private final AppPreferences session;
    private final DisposableContainer requestQueue = new DisposableContainer();

    public BasePresenter(V view, AppPreferences session) {
        this.view = view;
        this.session = session;
    }

    public V getView() {
        return view;
    }

    public V getMvpView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public ApiService getApi() {
        return App.getInstance().getDataSource();
    }

    public AppPreferences getSession() {
        return session;
    }

    public AppPreferences getPreferences() {
        return session;
    }

    public DisposableContainer getRequestQueue() {
        return requestQueue;
    }

    public void cancelRequest(String key) {
        requestQueue.remove(key);
    }
}
