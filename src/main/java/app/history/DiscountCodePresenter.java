/*
 * Sends a discount code, together with the trip's endpoints, cost and scheduling flag, to the
 * server for checking as soon as the presenter is constructed. The constructor stores the dialog,
 * code and activity, then calls checkDiscount. checkDiscount builds the JSON body, subscribes an
 * observer and registers it under one fixed key. When the server returns true, the dialog is
 * closed and the parsed discount amount is handed to finishWithDiscount. When it returns false, or
 * the request fails, the dialog is closed and a toast is shown instead.
 */
package app.history;

import com.google.gson.JsonObject;

import app.api.ApiService;
import app.model.Discount;
import app.model.JsonResponse;

import ir.lorrilix.passenger.activities.DiscountActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.qteam.easytaxi.passenger.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class DiscountCodePresenter {

    /**
     * The container comes from the application singleton rather than a new instance, so this
     * request is tracked together with requests from other screens.
     */
    DisposableContainer requestManager = App.getInstance().getNotifier();
    private DiscountActivity activity;
    ApiService apiService;
    private LoadingDialog progressDialog;
    private String discountCode;

    public DiscountCodePresenter(DiscountActivity discountActivity, LoadingDialog progressDialog, String code, String placeId, String sourceLatt, String sourceLong, String DestinationLatt, String DestinationLong, String travelCost, String destinationPlaceId, boolean isScheduled) {
        this.progressDialog = progressDialog;
        discountCode = code;
        // The activity's appComponent field serves as the API client; it must already be set,
        // because checkDiscount runs before the constructor returns.
        apiService = discountActivity.appComponent;
        activity = discountActivity;
        // Creating the object is what fires the network call, so the field assignments above must
        // come first.
        checkDiscount(placeId, sourceLatt, sourceLong, DestinationLatt, DestinationLong, destinationPlaceId, travelCost, isScheduled);
    }

    private void checkDiscount(String placeId, String sourceLatt, String sourceLong, String DestinationLatt, String DestinationLong, String destinationPlaceId, String travelCost, boolean isScheduled) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", App.getInstance().getPreferences().getId());
        jsonObject.addProperty("token", App.getInstance().getPreferences().getToken());
        jsonObject.addProperty("source_place_id", placeId);
        jsonObject.addProperty("destination_place_id", destinationPlaceId);
        jsonObject.addProperty("travel_cost", travelCost);
        jsonObject.addProperty("source_lat", sourceLatt);
        // Keys are sent exactly as spelled here; renaming any of them changes the request body the
        // server receives.
        jsonObject.addProperty("source_lan", sourceLong);
        jsonObject.addProperty("scheduled", isScheduled);
        jsonObject.addProperty("destination_lat", DestinationLatt);
        jsonObject.addProperty("destination_lan", DestinationLong);
        jsonObject.addProperty("discount_code", discountCode);
        // subscribeOn runs the request on the IO scheduler, and observeOn delivers callbacks on
        // the Android main thread, which the dialog and toast calls below need.
        Observable<JsonResponse> observable = apiService.verifyDiscount(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<JsonResponse> observer = new CallbackObserver<JsonResponse>() {
            @Override
            public void onNext(JsonResponse response) {
                if (response.getResult()) {
                    progressDialog.cancel();
                    // Only the data payload is converted back to a string and parsed into a
                    // Discount, and only its amount is passed on.
                    Discount discount = GsonHelper.parseItem(response.getData().toString());
                    activity.finishWithDiscount(true, discount.getDiscountAmount());
                } else {
                    progressDialog.cancel();
                    App.getInstance().showToast(UiHelper.getCachedString(R.string.invalidDiscountCode), activity);
                }
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.cancel();
                App.getInstance().showToast(UiHelper.getCachedString(R.string.err_server), activity);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
        // Registration happens after subscribe, so the request is already in flight when the
        // container records it.
        requestManager.add("check_discount_code", observer);
    }
}
