/*
 * Builds a JSON crash report from stored user preferences, device fields and the caught exception,
 * then sends it through the app data source's reportBug call. The observer ignores every result.
 * Any Exception thrown while building or sending the report is swallowed, so calling this from a
 * catch block cannot raise a second exception.
 */
package ir.lorrilix.passenger.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import app.model.ResultJsonResponse;
import ir.lorrilix.passenger.application.App;

public class CrashReporter {

    public static void reportCrash(String className, String methodName, Exception e) {
        try {
            String manufacturer = android.os.Build.MANUFACTURER;
            String model = android.os.Build.MODEL;
            String androidVersion = android.os.Build.VERSION.RELEASE;
            JsonObject jsonObject = new JsonObject();
            // An empty customer id or phone number is sent as "" rather than the stored value.
            jsonObject.addProperty("customer_id", TextUtils.isEmpty(App.getInstance().getPreferences().getCustomerId()) ? "" :
                    App.getInstance().getPreferences().getCustomerId());
            jsonObject.addProperty("token", App.getInstance().getPreferences().getToken());
            jsonObject.addProperty("user_type", "customer");
            jsonObject.addProperty("platform", "android");
            jsonObject.addProperty("type", "exception");
            jsonObject.addProperty("user_phone_number", TextUtils.isEmpty(App.getInstance().getPreferences().getPhoneNumber()) ?
                    "" : App.getInstance().getPreferences().getPhoneNumber());

            jsonObject.addProperty("class_error", className);
            jsonObject.addProperty("method_name", methodName);
            // A null exception is reported as the text "empty".
            jsonObject.addProperty("error", e != null ? e.toString() : "empty");
            jsonObject.addProperty("version_code", Integer.valueOf(15));
            jsonObject.addProperty("version_name", "2.0.5");
            jsonObject.addProperty("os_version", TextUtils.isEmpty(androidVersion) ? "" : "Android " + androidVersion);
            // Manufacturer and model are joined by a space; e.g. "Acme" and "X1" give "Acme X1",
            // and both empty give " ".
            jsonObject.addProperty("device_model", (TextUtils.isEmpty(manufacturer) ? "" : manufacturer) + " " +
                    (TextUtils.isEmpty(model) ? "" : model));

            // A new container is made on each call, so the "send_crashes" key never disposes the
            // request of an earlier report.
            DisposableContainer disposableContainer = new DisposableContainer();
            CallbackObserver<ResultJsonResponse> observer = new CallbackObserver<ResultJsonResponse>() {
                @Override
                public void onNext(ResultJsonResponse o) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
            // subscribeOn runs the request on the I/O scheduler wherever it sits in the chain,
            // while observeOn delivers results on the main thread.
            App.getInstance().getDataSource().reportBug(jsonObject)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(observer);
            disposableContainer.add("send_crashes", observer);


        } catch (Exception e1) {
        }
    }
}
