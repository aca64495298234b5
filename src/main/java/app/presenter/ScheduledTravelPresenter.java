/*
 * Cancels or reschedules a passenger's scheduled trip from a ScheduledTravelInfoFragment, showing
 * a progress dialog while each request runs. cancelTravel and editTravel each send the travel id
 * with the session's customer id and token and turn the loading dialog on. Each runs its call on
 * the io scheduler and handles the reply on the main thread, where the dialog is turned off before
 * anything else. Subscriptions go into a DisposableContainer taken from the application's
 * notifier, under a fixed key per operation.
 */
package app.presenter;

import com.google.gson.JsonObject;

import app.api.ApiService;
import app.model.DataResponse;
import app.model.ResultJsonResponse;
import app.preferences.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.lorrilix.passenger.utils.ProgressDialogController;
import ir.qteam.easytaxi.passenger.R;
import ir.lorrilix.passenger.utils.Components.AppDialog;

public class ScheduledTravelPresenter {
    /**
     * Obtained from the application instance when the presenter is created rather than built here,
     * unlike the container in FavoritePlacePresenter.
     */
    DisposableContainer requestQueue = App.getInstance().getNotifier();
    ProgressDialogController progressDialog = new ProgressDialogController();

    public ApiService api;
    ScheduledTravelInfoFragment fragment;
    AppPreferences session;

    /**
     * Calls fragment.requireActivity, which throws if the fragment is not attached to an activity,
     * so the presenter has to be built after attachment; the AppDialog made here is not stored.
     */
    ScheduledTravelPresenter(ScheduledTravelInfoFragment fragment, ApiService api, AppPreferences session) {

        this.fragment = fragment;
        this.api = api;
        this.session = session;


        AppDialog notifier = new AppDialog(fragment.requireActivity(), 0);
        notifier.setDismissible(false);
    }

    public void cancelTravel(String travel_id) {

        JsonObject input = new JsonObject();
        input.addProperty("travel_id", travel_id);
        input.addProperty("customer_id", session.getId());
        input.addProperty("token", session.getToken());

        setLoading(true);

        DisposableContainer disposables = requestQueue;
        Observable<ResultJsonResponse> observable = api.cancelScheduledTravel(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> disposable = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResultJsonResponse value) {
                // The try block catches and drops any exception from reading the reply or from
                // requireActivity on a detached fragment.
                try {
                    // Loading is cleared first so the dialog closes on every reply, whether the
                    // flag is true or false; onError does the same for failed requests.
                    setLoading(false);
                    if (value.getResult().get("result").getAsBoolean()) {
                        if (fragment != null)
                            fragment.showEditSuccess();
                    } else {
                        if (fragment != null)
                            App.getInstance().showToast(fragment.getString(R.string.err_server), fragment.requireActivity());
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onError(Throwable e) {
                setLoading(false);
            }
        };
        observable.subscribe(disposable);
        disposables.add("cancel_scheduled_travel_request", disposable);

    }

    public void editTravel(String travel_id, String schedule_date) {
        JsonObject input = new JsonObject();
        input.addProperty("travel_id", travel_id);
        input.addProperty("customer_id", session.getId());
        input.addProperty("token", session.getToken());
        input.addProperty("travel_id", travel_id);
        input.addProperty("pick_up_date", schedule_date);

        setLoading(true);

        DisposableContainer disposables = requestQueue;
        Observable<DataResponse> observable = api.editScheduledTravel(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<DataResponse> disposable = new CallbackObserver<DataResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(DataResponse value) {
                try {
                    setLoading(false);
                    // This endpoint wraps its flag in a data object; on failure the toast shows
                    // the server's update_result text instead of a fixed message.
                    if (value.getData().get("result").getAsBoolean()) {
                        if (fragment != null)
                            fragment.showEditSuccess();
                    } else {
                        if (fragment != null)
                            App.getInstance().showToast(value.getData().get("update_result").getAsString(), fragment.requireActivity());
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onError(Throwable e) {
                setLoading(false);
            }
        };
        observable.subscribe(disposable);
        disposables.add("edit_scheduled_travel_request", disposable);
    }

    /**
     * Each true call asks the controller to create a dialog for the fragment's current activity
     * before showing it, while a false call only dismisses. Exceptions, for instance from
     * requireActivity after the fragment detaches, are caught and dropped.
     */
    public void setLoading(boolean loading) {
        try {
            if (loading) {
                if (fragment != null && progressDialog != null) {
                    progressDialog.create(fragment.requireActivity(), true);
                    progressDialog.show();
                }
            } else {
                if (fragment != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception ignored) {
        }

    }
}
