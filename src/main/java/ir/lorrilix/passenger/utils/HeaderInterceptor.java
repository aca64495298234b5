/*
 * OkHttp interceptor that rebuilds each request with extra headers before passing it on. Both
 * branches add a header whose name and value come from App.stringFromJNI, an accept-language
 * header and a fixed User-Agent. Only the accept or content-type header depends on the method.
 */
package ir.lorrilix.passenger.utils;

import ir.lorrilix.passenger.application.App;

import java.io.IOException;

public class HeaderInterceptor implements okhttp3.Interceptor {

    @Override
    public okhttp3.Response intercept(final okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();

        // Requests other than GET and DELETE ask for a JSON response; GET and DELETE instead get a
        // JSON content-type header.
        if (!(request.method().equals("GET") || request.method().equals("DELETE"))) {

            request.body();
            okhttp3.Request.Builder builder = request.newBuilder();
            builder.url(request.url().toString());
            builder.addHeader("accept", "application/json");
            builder.addHeader(App.getInstance().stringFromJNI()[0], App.getInstance().stringFromJNI()[1]);
            // Takes the first two characters of the stored language; e.g. "en_US" gives "en". A
            // shorter string makes substring throw.
            builder.addHeader("accept-language", App.getInstance().getPreferences().getLanguage().substring(0, 2));
            // header replaces any User-Agent already set, where addHeader would add a second one.
            builder.header("User-Agent", "ecabPassenger");
            return chain.proceed(builder.build());
        } else {
            okhttp3.Request.Builder ab = request.newBuilder();
            ab.url(request.url().toString());
            ab.header("content-type", "application/json; charset=utf-8");
            ab.addHeader(App.getInstance().stringFromJNI()[0], App.getInstance().stringFromJNI()[1]);
            ab.addHeader("accept-language", App.getInstance().getPreferences().getLanguage().substring(0, 2));
            ab.header("User-Agent", "ecabPassenger");
            return chain.proceed(ab.build());
        }
    }

}
