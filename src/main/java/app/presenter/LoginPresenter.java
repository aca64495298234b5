/*
 * Validates a phone number typed at login, normalizes it, stores it in preferences and asks the
 * backend to send a login code, reporting to a LoginView supplied through BasePresenter.
 * submitPhone checks the input and calls requestLogin. requestLogin first checks network
 * connectivity, then posts to registerCustomer on the io scheduler and handles the reply on the
 * main thread. Every view call is guarded by isViewAttached, so results that arrive after the view
 * detaches are dropped.
 */
package app.presenter;

import com.google.gson.JsonObject;

import app.model.ResultJsonResponse;
import app.mvp.base.BasePresenter;
import app.mvp.contract.LoginContract;
import app.mvp.view.LoginView;
import app.preferences.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.qteam.easytaxi.passenger.R;

public class LoginPresenter<V extends LoginView> extends BasePresenter<V> implements LoginContract<V> {

    public LoginPresenter(V view, AppPreferences preferences) {

        super(view, preferences);
    }

    /**
     * Strips a single leading zero from the trimmed number; for example 09123456789 becomes
     * 9123456789, while 9123456789 is returned trimmed and unchanged. It is only called after
     * submitPhone's checks, so the string here has at least 10 characters.
     */
    private String normalizePhone(String phoneNumber) {
        String firstDigit = phoneNumber.trim().substring(0, 1);
        if (!firstDigit.equals("0")) {
            return phoneNumber.trim();
        }
        return phoneNumber.trim().substring(1);
    }

    @Override
    public void submitPhone(String phoneNumber) {
        // The empty test is on the raw string, so input made only of spaces falls through to the
        // length and pattern checks and gets the invalid-phone message.
        if (phoneNumber.equals("")) {
            if (isViewAttached())
                getView().showError(UiHelper.getCachedString(R.string.enterPhonenumber));
        } else if (phoneNumber.trim().length() < 12 &&
                phoneNumber.trim().length() > 9 &&
                phoneNumber.matches("(\\+98|0)?9\\d{9}")) {
            // Reaching here means the trimmed length is 10 or 11 and the untrimmed text matches
            // the pattern, so surrounding spaces fail the match; a number written with the +98
            // prefix is 13 characters long and so is rejected by the length check.
            String phoneNum = normalizePhone(phoneNumber);
            getPreferences().setPhoneNumberEnteredForCode(phoneNum.trim());
            requestLogin(phoneNum);
        } else {
            if (isViewAttached())
                getView().showError(UiHelper.getCachedString(R.string.invalidPhone));
        }
    }

    public void requestLogin(String phoneNumber) {

        if (App.getInstance().getNetworkMonitor().isConnected()) {

            JsonObject jsonObject = new JsonObject();
            // the number is sent with the country code prefix
            jsonObject.addProperty("phone_number", "98" + phoneNumber);
            jsonObject.addProperty("caller_number", "");
            jsonObject.addProperty("name", "");
            jsonObject.addProperty("email", "");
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

                    // The terms link is saved from every reply before the result flag is checked,
                    // so it is stored even when the reply is a failure.
                    getPreferences().setTermsLink(value.getResult().get("terms_link").getAsString());

                    if (value.getResult().get("result").getAsBoolean()) {
                        if (isViewAttached()) {
                            getView().onCodeSent();
                        }
                    } else {
                        if (isViewAttached()) {
                            // A false flag routes the server's own message text to
                            // onPhoneNotRegistered rather than showing a generic error.
                            getView().onPhoneNotRegistered(value.getResult().get("message").getAsString());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (isViewAttached()) {
                        getView().showError(UiHelper.getCachedString(R.string.loginErr));
                    }
                }
            };
            observable.subscribe(disposable);
            disposables.add("login_req", disposable);
        } else {

            if (isViewAttached())
                getView().showError(UiHelper.getCachedString(R.string.not_connected_toast_txt));
        }
    }
}
