/*
 * Drives phone verification for a view. verifyCode sends a phone number and entered code, and on a
 * true result passes the customer's profile fields, token, id, notification id, wallet value and
 * support phone to the view. resendCode asks the server for a new code. Both methods first check
 * the app's network monitor and show the no-connection view when offline. Otherwise they run the
 * request on IO, deliver on the main thread and register the observer in the base presenter's
 * request queue. Each view call is guarded by isViewAttached.
 */
package app.presenter;

import com.google.gson.JsonObject;

import app.model.ResultJsonResponse;
import app.mvp.base.BasePresenter;
import app.mvp.presenter.MainPresenter;
import app.mvp.view.VerificationView;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.qteam.easytaxi.passenger.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PhoneVerificationPresenter<V extends VerificationView> extends BasePresenter<V> implements MainPresenter<V> {

    public PhoneVerificationPresenter(V v, AppPreferences session) {
        super(v, session);
    }

    @Override
    public void verifyCode(final String phoneNumber, final String verifyCode) {
        if (App.getInstance().getNetworkMonitor().isConnected()) {
            JsonObject postParams = new JsonObject();
            // The phone number is sent exactly as passed in. resendCode, by contrast, adds a "98"
            // prefix itself.
            postParams.addProperty("phone_number", phoneNumber);
            postParams.addProperty("verification_code", verifyCode);

            DisposableContainer requestQueue1 = getRequestQueue();

            CallbackObserver<ResultJsonResponse> responseController = new CallbackObserver<ResultJsonResponse>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(ResultJsonResponse results) {

                            if (results != null) {
                                if (results.getResult().get("result").getAsBoolean()) {
                                    // On a true result, customer_data must hold every field read
                                    // below: the strings, plus current_notify_id and wallet read
                                    // as ints.
                                    JsonObject data = results.getResult().getAsJsonObject("customer_data");
                                    String supportPhone = "";
                                    // A JSON-null support_phone leaves an empty string. Otherwise
                                    // the passenger_support string inside it is used.
                                    if (!results.getResult().get("support_phone").isJsonNull()) {
                                        supportPhone = results.getResult().getAsJsonObject("support_phone").get("passenger_support").getAsString();
                                    }
                                    // Storing travel_id is best-effort: any exception while
                                    // reading or saving it is swallowed, so verification still
                                    // reaches the view. The session value saved here is what
                                    // CommentPresenter later reads as travel_id.
                                    try {
                                        if (results.getResult().has("travel_id") && results.getResult().get("travel_id") != null && results.getResult().get("travel_id").getAsString() != null) {
                                            if (PhoneVerificationPresenter.this.getSession() != null) {
                                                PhoneVerificationPresenter.this.getSession().setTravelId(results.getResult().get("travel_id").getAsString());
                                            }
                                        }
                                    } catch (Exception unused) {
                                    }
                                    if (PhoneVerificationPresenter.this.isViewAttached()) {
                                        PhoneVerificationPresenter.this.getMvpView().onVerificationSuccess(PhoneVerificationPresenter.this.getSession(),
                                                data.get("invite_code").getAsString(), data.get("name").getAsString(), data.get("family").getAsString(), data.get("address").getAsString(),
                                                data.get("email").getAsString(), data.get("avatar").getAsString(), data.get("token").getAsString(), data.get("_id").getAsString(),
                                                data.get("current_notify_id").getAsInt(), data.get("wallet").getAsInt(), supportPhone);
                                    }
                                } else if (PhoneVerificationPresenter.this.isViewAttached()) {
                                    // A false result shows the invalid-code message. A null
                                    // response or a transport error shows the registration error
                                    // instead.
                                    PhoneVerificationPresenter.this.getMvpView().showError(UiHelper.getCachedString(R.string.invalidVerificationCode));
                                }
                            }
                            else {
                                if (PhoneVerificationPresenter.this.isViewAttached())
                                    PhoneVerificationPresenter.this.getMvpView().showError(UiHelper.getCachedString(R.string.registerErr));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PhoneVerificationPresenter.this.isViewAttached())
                                PhoneVerificationPresenter.this.getMvpView().showError(UiHelper.getCachedString(R.string.registerErr));

                        }
                    };
            getApi()
                    .verifyCode(postParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doFinally(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    }).subscribe(responseController);
            requestQueue1.add("verificationCodeChecker", responseController);
        } else {
            if (isViewAttached())
                getMvpView().showNoConnection();
        }
    }

    @Override
    public void resendCode(final String phone) {
        if (App.getInstance().getNetworkMonitor().isConnected()) {
            JsonObject postParams = new JsonObject();
            // Both numbers get "98" prepended to the given value, so a phone of "123" is sent as
            // "98123".
            postParams.addProperty("phone_number", "98" + phone);
            // The invite number stored in the session is sent as caller_number only when it is
            // non-blank after trimming. Otherwise caller_number is sent as an empty string, so the
            // key is always present.
            if (getSession().getInviteNumberEnteredForCode() != null && !getSession().getInviteNumberEnteredForCode().trim().equalsIgnoreCase(""))
                postParams.addProperty("caller_number", "98" + getSession().getInviteNumberEnteredForCode());
            else {
                postParams.addProperty("caller_number", "");
            }
            DisposableContainer requestQueue1 = getRequestQueue();

            CallbackObserver<ResultJsonResponse> responseController = new CallbackObserver<ResultJsonResponse>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(ResultJsonResponse results) {
                            // Any exception while reading the result flag is swallowed, and no
                            // view method is called in that case.
                            try {
                                if (!results.getResult().get("result").getAsBoolean()) {
                                    if (isViewAttached())
                                        getMvpView().showError(UiHelper.getCachedString(R.string.err_server));
                                } else {

                                    if (isViewAttached())
                                        getMvpView().onCodeResent();
                                }
                            } catch (Exception e) {

                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                if (isViewAttached())
                                    getMvpView().showError(UiHelper.getCachedString(R.string.err_server));
                            } catch (Exception e1) {

                            }
                        }
                    };
            getApi()
                    .resendCode(postParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(responseController);
            requestQueue1.add("resend_code_req", responseController);
        } else {
            if (isViewAttached())
                getMvpView().showNoConnection();
        }
    }
}
