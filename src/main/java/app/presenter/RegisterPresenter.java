/*
 * Checks the fields of a new-passenger registration form and submits them to the backend,
 * reporting to a RegisterPhoneNumberView through BasePresenter. validateRegistration tests first
 * name, last name and email in that order, shows only the first failure, and calls
 * sendRegistration when all three pass. sendRegistration checks network connectivity, then posts
 * the form to the same registerCustomer endpoint used at login, on the io scheduler with the reply
 * handled on the main thread. View calls are guarded by isViewAttached.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.ResultJsonResponse;
import app.mvp.base.BasePresenter;
import app.mvp.contract.RegisterContract;
import app.mvp.view.RegisterPhoneNumberView;
import app.preferences.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.qteam.easytaxi.passenger.R;

public class RegisterPresenter<V extends RegisterPhoneNumberView> extends BasePresenter<V> implements
        RegisterContract<V> {
    public RegisterPresenter(V view, AppPreferences preferences) {
        super(view, preferences);
    }

    public static boolean isValidEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            String emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
            Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(email);
            return matcher.matches();
        }
        return true;
    }

    @Override
    public void validateRegistration(String phoneNumber, String callerNumberStr, String name, String family, String sex, String email) {
        // Name and family are checked after trimming, so whitespace-only input counts as missing;
        // phone, caller number and sex are not validated here.
        if (name.trim().equals("")) {
            if (isViewAttached())
                getView().showFirstNameError(UiHelper.getCachedString(R.string.enterName));
        } else if (family.trim().equals("")) {
            if (isViewAttached())
                getView().showLastNameError(UiHelper.getCachedString(R.string.enterFamily));
        } else if (!isValidEmail(email)) {
            if (isViewAttached())
                getView().showEmailError(UiHelper.getCachedString(R.string.invalidMail));
        } else {

            if (callerNumberStr.equalsIgnoreCase(""))
                callerNumberStr = "";

            // Values are passed on untrimmed, so name and family reach the request exactly as
            // typed, including any surrounding spaces.
            sendRegistration(phoneNumber, callerNumberStr, name, family, sex, email);
        }
    }

    public void sendRegistration(String phoneNumber, String callerNumber, String name,
                                 String family, String sex, String email) {

        if (App.getInstance().getNetworkMonitor().isConnected()) {
            JsonObject jsonObject = new JsonObject();
            // the number is sent with the country code prefix
            jsonObject.addProperty("phone_number", "98" + phoneNumber);
            jsonObject.addProperty("caller_number", callerNumber);
            jsonObject.addProperty("name", name);
            jsonObject.addProperty("family", family);
            jsonObject.addProperty("sex", sex);
            jsonObject.addProperty("email", email);

            DisposableContainer disposables = getRequestQueue();
            Observable<ResultJsonResponse> observable = getApi().registerCustomer(jsonObject)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            CallbackObserver<ResultJsonResponse> disposable = new CallbackObserver<ResultJsonResponse>() {

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(ResultJsonResponse value) {
                    // Any exception thrown while reading the result field or updating the view is
                    // caught and dropped, so a malformed reply shows no message at all.
                    try {

                        if (value.getResult().get("result").getAsBoolean()) {
                            if (isViewAttached()) {
                                getView().onRegisterSuccess();
                            }
                        } else {

                            if (isViewAttached()) {
                                // A false flag and a failed request both show the same
                                // register-error text.
                                getView().showMessage(UiHelper.getCachedString(R.string.registerErr));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        if (isViewAttached()) {
                            getView().showMessage(UiHelper.getCachedString(R.string.registerErr));
                        }
                    } catch (Exception ignored) {
                    }
                }
            };
            observable.subscribe(disposable);
            disposables.add("register_req", disposable);
        } else {
            // Without a connection no request is made, and the view only gets the not-connected
            // text.
            if (isViewAttached()) {
                getView().showMessage(UiHelper.getCachedString(R.string.not_connected_toast_txt));
            }
        }
    }
}
