/*
 * Validates and saves the user's profile edits, and loads the current profile, for an edit-info
 * fragment. updateUserInfo checks name, then family, then email, and stops at the first failure
 * with a field error on the view. It then posts the fields along with blank address, blood group
 * and emergency phone values. On success it hands the submitted values back to the view.
 * loadUserInfo fetches the profile through the app-open endpoint and passes its result object to
 * the callback. Both register their observers in the container returned by the App instance's
 * getNotifier, not one created per presenter.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.api.ApiService;
import app.api.ResponseCallback;
import app.model.ResultJsonResponse;
import app.model.ResultResponse;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.EditInfoFragment;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.qteam.easytaxi.passenger.R;

import java.util.regex.Pattern;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EditInfoPresenter {

    public ApiService api;
    AppPreferences session;
    public EditInfoFragment view;
    public DisposableContainer requestQueue = App.getInstance().getNotifier();

    /**
     * Package-private, so instances are created by code in app.presenter such as
     * EditInfoPresenter_Factory.
     */
    EditInfoPresenter(EditInfoFragment view, ApiService api, AppPreferences session) {
        this.view = view;
        this.api = api;
        this.session = session;
    }

    /**
     * All four arguments must be non-null, since equals is called on them. An empty email passes
     * validation: only a non-empty address that fails isValidEmail is rejected.
     */
    public void updateUserInfo(final String name, final String family, final String email, final String gender) {

        JsonObject params = new JsonObject();
        if (name.equals("")) {
            view.showFirstNameError(UiHelper.getCachedString(R.string.enterName));
            return;
        } else if (family.equals("")) {
            view.showLastNameError(UiHelper.getCachedString(R.string.enterFamily));
            return;
        } else if (!(email.equals("") || isValidEmail(email))) {
            view.showEmailError(UiHelper.getCachedString(R.string.invalidMail));
            return;
        }
        params.addProperty("customer_id", session.getId());
        params.addProperty("name", name);
        params.addProperty("family", family);
        // Fields this screen does not edit are sent as empty strings.
        params.addProperty("address", "");
        params.addProperty("email", email);
        params.addProperty("sex", gender);
        params.addProperty("blood_group", "");
        params.addProperty("emergency_phone_number", "");
        params.addProperty("token", session.getToken());

        DisposableContainer requestQueue1 = requestQueue;

        CallbackObserver<ResultResponse> responseController = new CallbackObserver<ResultResponse>() {
            @Override
            public void onNext(ResultResponse results) {

                if (results.isSuccess())
                    view.onProfileUpdated(name, family, email, gender);
                else {
                    view.showErrorMessage(view.getResources().getString(R.string.err_server));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showErrorMessage(UiHelper.getCachedString(R.string.err_server));
            }

            @Override
            public void onComplete() {

            }
        };
        api.updateInfo(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(responseController);
        requestQueue1.add("change_user_info", responseController);
    }

    public static boolean isValidEmail(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        } else {
            return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE).matcher(str).matches();
        }
    }

    public void loadUserInfo(final ResponseCallback callback) {
        JsonObject postParams = new JsonObject();

        postParams.addProperty("customer_id", session.getId());
        postParams.addProperty("token", session.getToken());
        DisposableContainer requestQueue1 = requestQueue;

        CallbackObserver<ResultJsonResponse> responseController = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onNext(ResultJsonResponse results) {
                // A null result object calls neither callback method.
                if (results.getResult() != null) {
                    callback.onSuccess(results.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(UiHelper.getCachedString(R.string.err_server));
            }

            @Override
            public void onComplete() {

            }
        };
        // The profile is read through the app-open endpoint, with the same customer id and token
        // body.
        api.appOpen(postParams).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(responseController);
        requestQueue1.add("get_user_info", responseController);
    }
}
