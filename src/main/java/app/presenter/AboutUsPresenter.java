/*
 * Loads the about-us content for a fragment. When the app's network monitor reports a connection,
 * it posts the session's customer id and token, runs the call on an IO thread and hands the image
 * URL, text and two links to the view on the main thread. A failed call, an unsuccessful response
 * or no connection at all ends in the view's no-connection screen. The observer is kept in a
 * presenter-owned container under a fixed key so it can be disposed with the presenter.
 */
package app.presenter;

import com.google.gson.JsonObject;

import app.api.ApiService;
import app.model.ApiResponse2;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.AboutUsFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.DisposableContainer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AboutUsPresenter {
    ApiService api;
    AppPreferences session;
    public AboutUsFragment view;
    /**
     * Created per presenter. loadAboutUs registers its observer here under "about_us_req".
     */
    public DisposableContainer requestQueue = new DisposableContainer();

    public AboutUsPresenter(AboutUsFragment view, ApiService api, AppPreferences session) {
        this.view = view;
        this.api = api;
        this.session = session;
    }

    /**
     * Attached means only that the view reference is non-null. Nothing in this class clears it.
     */
    public boolean isViewAttached() {
        if (this.view == null) {
            return false;
        }
        return true;
    }

    public void loadAboutUs() {
        if (App.getInstance().getNetworkMonitor().isConnected()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("customer_id", this.session.getId());
            jsonObject.addProperty("token", this.session.getToken());
            DisposableContainer disposableContainer = this.requestQueue;
            CallbackObserver<ApiResponse2> aboutUs = new CallbackObserver<ApiResponse2>() {
                public void onComplete() {
                }

                // The loading indicator is turned off before the success check, so it is hidden on
                // both branches. On success the data object is expected to hold image_url, text,
                // primary_link and secondary_link, each read as a string.
                public void onNext(ApiResponse2 apiResponse2) {
                    AboutUsPresenter.this.view.setLoading(false);
                    if (apiResponse2.isSuccess()) {
                        JsonObject data = apiResponse2.getData();
                        if (AboutUsPresenter.this.isViewAttached()) {
                            AboutUsPresenter.this.view.showAboutInfo(data.get("image_url").getAsString(), data.get("text").getAsString(), data.get("primary_link").getAsString(), data.get("secondary_link").getAsString());
                            return;
                        }
                        return;
                    }
                    if (AboutUsPresenter.this.isViewAttached()) {
                        AboutUsPresenter.this.view.showNoConnection();
                    }
                }

                public void onError(Throwable th) {
                    AboutUsPresenter.this.view.setLoading(false);
                    if (AboutUsPresenter.this.isViewAttached()) {
                        AboutUsPresenter.this.view.showNoConnection();
                    }
                }
            };
            // subscribeOn puts the request on the IO scheduler wherever it appears in the chain.
            // observeOn moves the callbacks to the main thread so they can touch the view.
            this.api.getAboutUs(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(aboutUs);
            disposableContainer.add("about_us_req", aboutUs);
            return;
        }
        if (isViewAttached()) {
            this.view.showNoConnection();
        }
    }
}
