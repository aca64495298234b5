/*
 * Handles the wallet for the drawer activity. loadWallet fetches the balance and pushes its money
 * value to the activity. submitPayment asks the server for a payment and hands the returned
 * payment link and transaction id to the payment dialog. verifyPayment confirms a transaction by
 * its reference and reports the new balance. Each request carries the session's customer id and
 * token, runs on IO with results on the main thread, and is kept in the presenter's own container
 * under a fixed key per operation.
 */
package app.presenter;

import com.google.gson.JsonObject;

import app.api.ApiService;
import app.model.PaymentResponse;
import app.model.WalletResponse;
import app.preferences.AppPreferences;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.DisposableContainer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WalletPresenter {

    DrawerActivity activity;
    public ApiService api;
    AppPreferences session;
    DisposableContainer requestQueue = new DisposableContainer();

    /**
     * Package-private, so instances come from WalletPresenter_Factory or other code in
     * app.presenter.
     */
    WalletPresenter(DrawerActivity activity, ApiService api, AppPreferences session) {
        this.activity = activity;
        this.api = api;
        this.session = session;
    }

    public void loadWallet() {
        JsonObject postParams = new JsonObject();
        postParams.addProperty("customer_id", this.session.getId());
        postParams.addProperty("token", this.session.getToken());

        DisposableContainer requestQueue1 = requestQueue;

        CallbackObserver<WalletResponse> responseController = new CallbackObserver<WalletResponse>() {
            @Override
            public void onNext(WalletResponse walletResponse) {
                // On success, walletData must hold an integer "money" member. An unsuccessful
                // response or a transport error leaves the activity's credit untouched.
                if (walletResponse.success) {
                    WalletPresenter.this.activity.updateCredit(walletResponse.walletData.get("money").getAsInt());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        api.getWallet(postParams).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(responseController);
        requestQueue1.add("wallet_request", responseController);
    }

    public void submitPayment(PaymentDialog paymentDialog, int amount) {
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getId());
        params.addProperty("token", session.getToken());
        params.addProperty("amount", amount);
        // The amount is sent both as "amount" and as the "description" field.
        params.addProperty("description", amount);

        DisposableContainer requestQueue1 = requestQueue;

        CallbackObserver<PaymentResponse> responseController = new CallbackObserver<PaymentResponse>() {
            @Override
            public void onNext(PaymentResponse result) {
                // Success opens the returned payment link together with its transaction id. An
                // unsuccessful response shows a bank error, while a transport failure shows a
                // server error, so the dialog can tell a refused request from an unreachable
                // server.
                if (result.success) {
                    paymentDialog.openPaymentLink(result.paymentResult, result.transactionId);
                } else {
                    paymentDialog.showBankError();
                }
            }

            @Override
            public void onError(Throwable e) {
                paymentDialog.showServerError();
            }

            @Override
            public void onComplete() {

            }
        };
        api.requestPayment(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(responseController);
        requestQueue1.add("first_payment_request", responseController);
    }

    public void verifyPayment(String reference) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", this.session.getId());
        jsonObject.addProperty("token", session.getToken());
        // The reference passed in goes out as transaction_id.
        jsonObject.addProperty("transaction_id", reference);

        DisposableContainer requestQueue1 = requestQueue;

        CallbackObserver<WalletResponse> responseController = new CallbackObserver<WalletResponse>() {
            @Override
            public void onNext(WalletResponse walletResponse) {
                // Success reports the new money balance through onIncreaseCreditSuccess. An
                // unsuccessful response calls hideProgress, while a transport error calls
                // hideLoading.
                if (walletResponse.success) {
                    WalletPresenter.this.activity.onIncreaseCreditSuccess(walletResponse.walletData.get("money").getAsInt());
                } else {
                    WalletPresenter.this.activity.hideProgress();
                }

            }

            @Override
            public void onError(Throwable e) {
                WalletPresenter.this.activity.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        };
        api.verifyPayment(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(responseController);
        requestQueue1.add("customer_paymentverification", responseController);
    }
}
