package app.api;

import com.google.gson.JsonObject;

import g.b.e_2;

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

import m.z.a;
import m.z.l_2;
import m.z.p;

/**
 * Every endpoint sits under /customer, and each method takes its whole input as one annotated
 * argument. Most accept a loose JsonObject, so the field names sent are set by the callers, not by
 * this interface.
 */
public interface ApiService {

    /**
     * Trailing slashes differ between paths, for example "/customer/appopen/" against
     * "/customer/city-info". Keep each string exactly as written rather than normalising it.
     */
    @l_2("/customer/appopen/")
    e_2<ResultJsonResponse> appOpen(@a JsonObject object);

    @l_2("/customer/city-info")
    e_2<JsonResponse> getCityInfo(@a JsonObject object);

    /**
     * This is not the same endpoint as cancellation-reasons-list, which returns JsonArrayResponse
     * instead of ResultResponse.
     */
    @l_2("/customer/cancellation-reasons")
    e_2<ResultResponse> getCancellationReasons(@a JsonObject object);

    @l_2("/customer/onesignal-token/")
    e_2<ResultResponse> sendOneSignalToken(@a JsonObject object);

    @l_2("/customer/getaroundtaxis/")
    e_2<ResultJsonResponse> getAroundTaxis(@a JsonObject object);

    @l_2("/customer/transactions/")
    e_2<TransactionHistory> getTransactions(@a JsonObject object);

    @l_2("/customer/comments/")
    e_2<ResultJsonResponse> sendComments(@a JsonObject object);

    @l_2("/customer/resendcode/")
    e_2<ResultJsonResponse> resendCode(@a JsonObject object);

    @l_2("/customer/citieslist")
    e_2<JsonResponse> getCitiesList(@a JsonObject object);

    /**
     * This is distinct from the unversioned /customer/servicetypes below, which returns
     * DataListResponse instead of ApiResponse2, so the two are not interchangeable.
     */
    @l_2("/customer/v_2/the/servicetype")
    e_2<ApiResponse2> getServiceType(@a JsonObject object);

    @l_2("/customer/secureCall")
    e_2<ResultResponse> getSecureCall(@a JsonObject object);

    @l_2("/customer/addfavplace/")
    e_2<ResultJsonResponse> addFavPlace(@a JsonObject object);

    @l_2("/customer/about-us/")
    e_2<ApiResponse2> getAboutUs(@a JsonObject object);

    @l_2("/customer/ratetravel/")
    e_2<ResultResponse> rateTravel(@a JsonObject object);

    @l_2("/customer/servicetypes")
    e_2<DataListResponse> getServiceTypes(@a JsonObject object);

    /**
     * This method and the next two take typed model objects instead of JsonObject, so the fields
     * sent come from those classes.
     */
    @l_2("/customer/getaroundalltaxis/")
    e_2<ResultJsonResponse> getAllTaxis(@a LocationRequest2 request);

    @l_2("/customer/v_2/calculatetravelcost/")
    e_2<ResultJsonResponse> calculateTravelCost(@a TravelRequest request);

    @l_2("/customer/v_2/savetravel/")
    e_2<ResultJsonResponse> saveTravel(@a TravelOrder object);

    /**
     * This is the only path with a placeholder. The "{id}" in the path and the "id" on the
     * parameter share one name, so renaming either one alone breaks the pairing.
     */
    @l_2("/customer/{id}/language")
    e_2<ChangeLanguageResponse> changeLanguage(@p("id") String id, @a JsonObject object);

    @l_2("/customer/codeverification/")
    e_2<ResultJsonResponse> verifyCode(@a JsonObject object);

    @l_2("/customer/getfavplaces/")
    e_2<ResultJsonResponse> getFavPlaces(@a JsonObject object);

    @l_2("/customer/removefavplace/")
    e_2<ResultJsonResponse> removeFavPlace(@a JsonObject object);

    @l_2("/customer/getlocationplacename/")
    e_2<ResultJsonResponse> getLocationPlaceName(@a JsonObject object);

    @l_2("/customer/customerregister/")
    e_2<ResultJsonResponse> registerCustomer(@a JsonObject object);

    @l_2("/customer/report/bug")
    e_2<ResultJsonResponse> reportBug(@a JsonObject object);

    @l_2("/customer/set/city")
    e_2<JsonResponse> setCity(@a JsonObject object);

    @l_2("/customer/getalltravelinfo/")
    e_2<ResultJsonResponse> getAllTravelInfo(@a JsonObject object);

    @l_2("/customer/v_2/push/list")
    e_2<NewsResponse> getPushList(@a JsonObject object);

    @l_2("/customer/cancellation-reasons-list/")
    e_2<JsonArrayResponse> getCancellationReasonsList(@a JsonObject object);

    @l_2("/customer/paymentrequest")
    e_2<PaymentResponse> requestPayment(@a JsonObject object);

    @l_2("/customer/travelslist/")
    e_2<TravelsResponse> getTravelsList(@a JsonObject object);

    @l_2("/customer/cancel/scheduled/travel/")
    e_2<ResultJsonResponse> cancelScheduledTravel(@a JsonObject object);

    @l_2("/customer/searchplace/")
    e_2<ResultJsonResponse> searchPlace(@a JsonObject object);

    @l_2("/customer/scheduled/travelslist/")
    e_2<TravelsResponse> getScheduledTravelsList(@a JsonObject object);

    @l_2("/customer/paymentverification")
    e_2<WalletResponse> verifyPayment(@a JsonObject object);

    @l_2("/customer/edit/scheduled/travel/")
    e_2<DataResponse> editScheduledTravel(@a JsonObject object);

    @l_2("/customer/getandroidappoptions")
    e_2<ApiResponse> getAndroidAppOptions(@a JsonObject object);

    @l_2("/customer/invite-code-messages/")
    e_2<ResultJsonResponse> getInviteCodeMessages(@a JsonObject object);

    @l_2("/customer/sendmessage/")
    e_2<ResultResponse> sendMessage(@a JsonObject object);

    @l_2("/customer/gettemplatemessages/")
    e_2<MessagesResponse> getTemplateMessages(@a JsonObject object);

    @l_2("/customer/updateinfo/")
    e_2<ResultResponse> updateInfo(@a JsonObject object);

    @l_2("/customer/wallet")
    e_2<WalletResponse> getWallet(@a JsonObject object);

    @l_2("/customer/gettravelinfo/")
    e_2<TaxiResponse> getTravelInfo(@a JsonObject object);

    @l_2("/customer/v_2/discountverification/")
    e_2<JsonResponse> verifyDiscount(@a JsonObject object);

}
