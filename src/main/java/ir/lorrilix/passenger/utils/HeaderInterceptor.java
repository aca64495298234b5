package ir.lorrilix.passenger.utils;

import ir.lorrilix.passenger.application.App;

import java.io.IOException;

public class HeaderInterceptor implements j.u {

    @Override
    public j.c0 intercept(final j.u.a chain) throws IOException {
        j.a0 request = chain.i();

        // GET and DELETE take the second branch, which sets content-type instead of accept.
        if (!(request.e().equals("GET") || request.e().equals("DELETE"))) {

            request.a();
            j.a0.a builder = request.f();
            builder.b(request.g().toString());
            builder.a("accept", "application/json");
            // The array from stringFromJNI needs at least two entries: the header name, then its
            // value.
            builder.a(App.getInstance().stringFromJNI()[0], App.getInstance().stringFromJNI()[1]);
            // Takes the first two characters of the language, e.g. "en-US" gives "en"; a shorter
            // value throws.
            builder.a("accept-language", App.getInstance().getPreferences().getLanguage().substring(0, 2));
            builder.b("User-Agent", "ecabPassenger");
            return chain.a(builder.a());
        } else {
            j.a0.a ab = request.f();
            ab.b(request.g().toString());
            ab.b("content-type", "application/json; charset=utf-8");
            ab.a(App.getInstance().stringFromJNI()[0], App.getInstance().stringFromJNI()[1]);
            ab.a("accept-language", App.getInstance().getPreferences().getLanguage().substring(0, 2));
            ab.b("User-Agent", "ecabPassenger");
            return chain.a(ab.a());
        }
    }

}
