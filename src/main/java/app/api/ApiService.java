/*
 * Declares the app's customer-side server endpoints as a Retrofit interface, from which Retrofit
 * builds an implementation that turns each method call into an HTTP POST. Every method sends its
 * argument as the request body and returns an RxJava Observable that emits the parsed response
 * model. Most methods take a loosely shaped Gson JsonObject, and three take typed request models.
 * Calling a method only builds the Observable: the request is made when it is subscribed, and
 * non-2xx responses or parsing failures arrive as an error on that stream.
 */
package app.api;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import app.model.ApiResponse;
import app.model.ApiResponse2;
import app.model.DataListResponse;
import app.model.DataResponse;
import app.model.JsonArrayResponse;
import app.model.JsonResponse;
import app.model.LocationRequest2;
import app.model.MessagesResponse;
import app.model.NewsResponse;
import app.model.PaymentResponse;
import app.model.ResultJsonResponse;
import app.model.ResultResponse;
import app.model.TaxiResponse;
import app.model.TransactionHistory;
import app.model.TravelOrder;
import app.model.TravelRequest;
import app.model.TravelsResponse;
import app.model.WalletResponse;

import ir.lorrilix.passenger.ChangeLanguage.ChangeLanguageResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Every path starts with a slash, so Retrofit resolves it against the root of the base URL's host
 * and drops any path the base URL carries. Copy paths exactly when adding or changing endpoints,
 * because trailing slashes and the v_2 segment vary from one endpoint to the next, and a path with
 * and without a trailing slash are different URLs.
 */
public interface ApiService {

    @POST("/customer/appopen/")
    Observable<ResultJsonResponse> appOpen(@Body JsonObject object);

    @POST("/customer/city-info")
    Observable<JsonResponse> getCityInfo(@Body JsonObject object);

    /**
     * Separate from getCancellationReasonsList further down: a different path and a different
     * response model, so the two are not interchangeable.
     */
    @POST("/customer/cancellation-reasons")
    Observable<ResultResponse> getCancellationReasons(@Body JsonObject object);

    @POST("/customer/onesignal-token/")
    Observable<ResultResponse> sendOneSignalToken(@Body JsonObject object);

    @POST("/customer/getaroundtaxis/")
    Observable<ResultJsonResponse> getAroundTaxis(@Body JsonObject object);

    @POST("/customer/transactions/")
    Observable<TransactionHistory> getTransactions(@Body JsonObject object);

    @POST("/customer/comments/")
    Observable<ResultJsonResponse> sendComments(@Body JsonObject object);

    @POST("/customer/resendcode/")
    Observable<ResultJsonResponse> resendCode(@Body JsonObject object);

    @POST("/customer/citieslist")
    Observable<JsonResponse> getCitiesList(@Body JsonObject object);

    /**
     * The singular "servicetype" under v_2 returns ApiResponse2, while getServiceTypes uses the
     * plural path and returns DataListResponse; mixing them up gives a parse error rather than a
     * compile error.
     */
    @POST("/customer/v_2/the/servicetype")
    Observable<ApiResponse2> getServiceType(@Body JsonObject object);

    @POST("/customer/secureCall")
    Observable<ResultResponse> getSecureCall(@Body JsonObject object);

    @POST("/customer/addfavplace/")
    Observable<ResultJsonResponse> addFavPlace(@Body JsonObject object);

    @POST("/customer/about-us/")
    Observable<ApiResponse2> getAboutUs(@Body JsonObject object);

    @POST("/customer/ratetravel/")
    Observable<ResultResponse> rateTravel(@Body JsonObject object);

    @POST("/customer/servicetypes")
    Observable<DataListResponse> getServiceTypes(@Body JsonObject object);

    /**
     * Unlike getAroundTaxis, this sends a typed LocationRequest2, so the JSON field names come
     * from that class's serialization, not from keys added by hand.
     */
    @POST("/customer/getaroundalltaxis/")
    Observable<ResultJsonResponse> getAllTaxis(@Body LocationRequest2 request);

    @POST("/customer/v_2/calculatetravelcost/")
    Observable<ResultJsonResponse> calculateTravelCost(@Body TravelRequest request);

    @POST("/customer/v_2/savetravel/")
    Observable<ResultJsonResponse> saveTravel(@Body TravelOrder object);

    /**
     * Retrofit substitutes id into the path, so id "42" posts to /customer/42/language. The value
     * is URL-encoded, so "a/b" becomes "a%2Fb". A null id makes the call throw
     * IllegalArgumentException before any request is sent.
     */
    @POST("/customer/{id}/language")
    Observable<ChangeLanguageResponse> changeLanguage(@Path("id") String id, @Body JsonObject object);

    @POST("/customer/codeverification/")
    Observable<ResultJsonResponse> verifyCode(@Body JsonObject object);

    @POST("/customer/getfavplaces/")
    Observable<ResultJsonResponse> getFavPlaces(@Body JsonObject object);

    @POST("/customer/removefavplace/")
    Observable<ResultJsonResponse> removeFavPlace(@Body JsonObject object);

    @POST("/customer/getlocationplacename/")
    Observable<ResultJsonResponse> getLocationPlaceName(@Body JsonObject object);

    @POST("/customer/customerregister/")
    Observable<ResultJsonResponse> registerCustomer(@Body JsonObject object);

    @POST("/customer/report/bug")
    Observable<ResultJsonResponse> reportBug(@Body JsonObject object);

    @POST("/customer/set/city")
    Observable<JsonResponse> setCity(@Body JsonObject object);

    @POST("/customer/getalltravelinfo/")
    Observable<ResultJsonResponse> getAllTravelInfo(@Body JsonObject object);

    @POST("/customer/v_2/push/list")
    Observable<NewsResponse> getPushList(@Body JsonObject object);

    @POST("/customer/cancellation-reasons-list/")
    Observable<JsonArrayResponse> getCancellationReasonsList(@Body JsonObject object);

    @POST("/customer/paymentrequest")
    Observable<PaymentResponse> requestPayment(@Body JsonObject object);

    @POST("/customer/travelslist/")
    Observable<TravelsResponse> getTravelsList(@Body JsonObject object);

    @POST("/customer/cancel/scheduled/travel/")
    Observable<ResultJsonResponse> cancelScheduledTravel(@Body JsonObject object);

    @POST("/customer/searchplace/")
    Observable<ResultJsonResponse> searchPlace(@Body JsonObject object);

    @POST("/customer/scheduled/travelslist/")
    Observable<TravelsResponse> getScheduledTravelsList(@Body JsonObject object);

    @POST("/customer/paymentverification")
    Observable<WalletResponse> verifyPayment(@Body JsonObject object);

    @POST("/customer/edit/scheduled/travel/")
    Observable<DataResponse> editScheduledTravel(@Body JsonObject object);

    @POST("/customer/getandroidappoptions")
    Observable<ApiResponse> getAndroidAppOptions(@Body JsonObject object);

    @POST("/customer/invite-code-messages/")
    Observable<ResultJsonResponse> getInviteCodeMessages(@Body JsonObject object);

    @POST("/customer/sendmessage/")
    Observable<ResultResponse> sendMessage(@Body JsonObject object);

    @POST("/customer/gettemplatemessages/")
    Observable<MessagesResponse> getTemplateMessages(@Body JsonObject object);

    @POST("/customer/updateinfo/")
    Observable<ResultResponse> updateInfo(@Body JsonObject object);

    @POST("/customer/wallet")
    Observable<WalletResponse> getWallet(@Body JsonObject object);

    @POST("/customer/gettravelinfo/")
    Observable<TaxiResponse> getTravelInfo(@Body JsonObject object);

    @POST("/customer/v_2/discountverification/")
    Observable<JsonResponse> verifyDiscount(@Body JsonObject object);

}
