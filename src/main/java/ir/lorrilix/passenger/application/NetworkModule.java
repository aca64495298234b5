/*
 * Plain factory methods for the networking objects, called through the Factory classes: a disk
 * cache, AppPreferences, a logging interceptor and two OkHttpClient variants. The main client
 * builds a trust manager from the one certificate in res/raw and an SSLContext from it, so TLS
 * chains are accepted only if that certificate validates them. It also applies OkHttp's standard
 * hostname check. The other client keeps platform defaults. Both share connect 20 s, read 30 s and
 * write 60 s timeouts, HeaderInterceptor and the given cache.
 */
package ir.lorrilix.passenger.application;
import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import android.content.Context;

import ir.qteam.easytaxi.passenger.R;

import app.preferences.AppPreferences;

import ir.lorrilix.passenger.utils.HeaderInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NetworkModule {

    //cache
    public Cache provideCache(File cacheDir) {
        // The limit is 10,000,000 bytes, about 9.5 MiB.
        return new Cache(cacheDir, 10000000L);
    }

    /**
     * Reads R.raw.ssl_certificate as one X.509 certificate and stores it under alias "ca" in an
     * empty KeyStore of the default type. It then returns the first trust manager of a factory
     * initialised with that store. The stream is closed in finally even when parsing fails; every
     * exception propagates to the caller.
     */
    public  X509TrustManager provideTrustManager(Context context)
            throws CertificateException, IOException, KeyStoreException,
            NoSuchAlgorithmException, KeyManagementException{

        // Loading CAs from the bundled certificate
        CertificateFactory cf = null;
        cf = CertificateFactory.getInstance("X.509");

        InputStream caInput = context.getResources().openRawResource(R.raw.ssl_certificate);
        Certificate ca;
        try {
            ca = cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }

        // Creating a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with a null stream creates an empty keystore, which is required before
        // setCertificateEntry can add to it.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Creating a TrustManager that trusts the CAs in our KeyStore.
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        return  (X509TrustManager) tmf.getTrustManagers()[0];
    }

    //SessionManager
    public AppPreferences provideSessionManager(Context context) {
        return new AppPreferences(context);
    }

    //LoggingInterceptor
    public HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {

                    }
                });
        // BODY level captures request and response lines, headers and bodies; each line goes to
        // the Logger above, whose log method has an empty body.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    //CacheDir
    public File provideCacheDir(Context context) {
        // The cache lives in the "okhttp_cache" subfolder of the app's cache directory.
        return new File(context.getCacheDir(), "okhttp_cache");
    }


    public SSLSocketFactory provideSocketFactory(X509TrustManager trustManager)
            throws NoSuchAlgorithmException, KeyManagementException {

        SSLContext sslContext = SSLContext.getInstance("SSL");
        // Null key managers mean no client certificate is offered; a null random source uses the
        // default SecureRandom.
        sslContext.init(null, new TrustManager[]{trustManager}, null);

        return sslContext.getSocketFactory();
    }
    //OkHttpClient with the bundled certificate and logging interceptor
    public OkHttpClient provideOkHttpClient(final Context context, Cache cache, HttpLoggingInterceptor loggingInterceptor) {

        // If loading the certificate throws, the exception is printed and both values are still
        // null when handed to the builder.
        X509TrustManager trustManager = null;
        SSLSocketFactory sslSocketFactory = null;

        try {
            trustManager = provideTrustManager(context);
            sslSocketFactory = provideSocketFactory(trustManager);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        // Delegates to OkHostnameVerifier, so hostnames are checked the same way OkHttp checks
        // them by default.
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        });
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        // As a network interceptor, HeaderInterceptor runs only for requests that reach the
        // network, not for responses served from cache. The logging interceptor is an application
        // interceptor and sees each call once.
        builder.addNetworkInterceptor(new HeaderInterceptor());
        builder.addInterceptor(loggingInterceptor);
        builder.cache(cache);

        return builder.build();
    }


    /**
     * Same timeouts, header interceptor and cache as the client above, but with the platform's
     * default trust and no logging interceptor.
     */
    public OkHttpClient provideOkHttpClientNoLog(final Context context, Cache cache) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.addNetworkInterceptor(new HeaderInterceptor());

        builder.cache(cache);

        return builder.build();
    }
}
