/*
 * Computes the price of a trip and, when a discount code is given, checks the code before
 * reporting the final figures to a DataListView listener. sendRequest posts the TravelRequest to
 * calculateTravelCost. On a reply it adds the response to the listener, then either reports the
 * cost with a zero discount or calls checkDiscountCode. checkDiscountCode sends the cost, both
 * endpoints and the code to verifyDiscount and reports the cost with the returned discount amount.
 * Both calls run on the io scheduler with replies on the main thread and are registered in the
 * inherited requestQueue.
 */
package app.presenter;

import android.content.res.Resources;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.model.Discount;
import app.model.JsonResponse;
import app.model.ResultJsonResponse;
import app.model.TravelRequest;
import app.preferences.AppPreferences;
import app.repo.DataListView;
import app.repo.RequestView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ir.lorrilix.passenger.utils.CallbackObserver;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.DisposableContainer;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

public class TravelCostPresenter extends PresenterDependencies implements RequestView {
    /**
     * Receives the response items, error titles and the cost and discount pair; onRefresh sets it
     * to null.
     */
    private DataListView<ResultJsonResponse> listener;

    public TravelCostPresenter(ApiService api, Picasso picasso, AppPreferences session, Resources resources, DataListView listener) {
        super(api, picasso, session, resources);
        this.listener = listener;
    }

    @Override
    public void onRefresh() {

        if (requestQueue != null) {
            requestQueue.dispose();
            requestQueue.clear();
        }
        listener = null;
    }

    @Override
    public void sendRequest(String sourcePlaceId, String destiPlaceId, String discountCode, int position, TravelRequest travelRequest, int id, Object... searchArgs) {
        DisposableContainer disposables = requestQueue;
        Observable<ResultJsonResponse> observable = api.calculateTravelCost(travelRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        CallbackObserver<ResultJsonResponse> disposable = new CallbackObserver<ResultJsonResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResultJsonResponse value) {

                // A null result object counts as a failure: the error title is added with the
                // caller's id and search arguments and the method returns, so no cost is reported.
                if (value.getResult() != null) {
                    listener.addItem(value, id, searchArgs);
                } else {
                    listener.addTitle(UiHelper.getCachedString(R.string.err_server), id, searchArgs);
                    return;
                }

                // discountCode must be non-null because it is trimmed. With a cost of 25000 and a
                // blank code the listener gets notifyRangeChanged(25000, 0); with a code, the cost
                // is sent on as the string 25000 and the listener is notified only after the code
                // is verified.
                if (discountCode.trim().equals("")) {
                    listener.notifyRangeChanged(value.getResult().get("travel_cost").getAsInt(), 0);
                } else {
                    checkDiscountCode(false,sourcePlaceId, destiPlaceId
                            , travelRequest.getSourceLat(),
                            travelRequest.getSourceLan(),
                            travelRequest.getDestinationLat(),
                            travelRequest.getDestinationLan(),
                            String.valueOf(value.getResult().get("travel_cost").getAsInt()),
                            discountCode);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.addTitle(UiHelper.getCachedString(R.string.err_server), id, searchArgs);
                // On a failed request the two values passed are the request's count and the
                // caller's position, not a cost and a discount.
                listener.notifyRangeChanged(travelRequest.getCount(), position);
            }
        };
        observable.subscribe(disposable);
        disposables.add("travelCostreq", disposable);
    }

    /**
     * The cost arrives as a decimal string, is sent to the server as that string, and is parsed
     * back with Integer.parseInt when the listener is notified.
     */
    public void checkDiscountCode(boolean b,String source_place_id,
                                  String dest_place_id,
                                  String source_lat,
                                  String source_lan,
                                  String dest_lat,
                                  String dest_lan,
                                  String travel_cost,
                                  String discount
    ) {
        JsonObject input = new JsonObject();
        input.addProperty("customer_id", session.getId());
        input.addProperty("token", session.getToken());
        input.addProperty("source_place_id", source_place_id);
        input.addProperty("destination_place_id", dest_place_id);
        input.addProperty("travel_cost", travel_cost);
        input.addProperty("source_lat", source_lat);
        input.addProperty("source_lan", source_lan);
        input.addProperty("destination_lat", dest_lat);
        input.addProperty("destination_lan", dest_lan);
        input.addProperty("discount_code", discount);

        DisposableContainer disposables = requestQueue;
        Observable<JsonResponse> observable = api.verifyDiscount(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        CallbackObserver<JsonResponse> disposable = new CallbackObserver<JsonResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(JsonResponse value) {

                if (value.getResult()) {
                    Discount discount = GsonHelper.parseItem(value.getData().toString());

                    // With travel_cost 25000 and a returned discount amount of 5000 the call is
                    // notifyRangeChanged(25000, 5000): the listener receives the original cost and
                    // the discount separately.
                    listener.notifyRangeChanged(Integer.parseInt(travel_cost), discount.getDiscountAmount());
                } else {
                    // A rejected code or a failed request only shows a toast; the listener is not
                    // notified on this path.
                    UiUtils.showShortToast(UiHelper.getCachedString(R.string.invalidDiscountCode));
                }
            }

            @Override
            public void onError(Throwable e) {
                UiUtils.showShortToast(UiHelper.getCachedString(R.string.err_server));
            }
        };
        observable.subscribe(disposable);
        disposables.add("check_discount_code", disposable);
    }

}
