package ir.lorrilix.passenger.application;

import android.content.Context;

import ir.qteam.easytaxi.passenger.R;

import app.preferences.AppPreferences;

import ir.lorrilix.passenger.utils.HeaderInterceptor;

import j.x;

import java.io.File;
import java.io.IOException;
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
    public j.c_2 provideCache(File cacheDir) {
        return new j.c_2(cacheDir, 10000000L);
    }

    public  X509TrustManager provideTrustManager(Context context)
            throws CertificateException, IOException, KeyStoreException,
            NoSuchAlgorithmException, KeyManagementException{

        // Loading CAs from the bundled certificate
        CertificateFactory cf = null;
        cf = CertificateFactory.getInstance("X.509");

        Certificate ca = cf.generateCertificate(context.getResources().openRawResource(R.raw.ssl_certificate));

        // Creating a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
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
    public j.j0.a provideLoggingInterceptor() {
        j.j0.a loggingInterceptor =
                new j.j0.a(new j.j0.a.b() {
                    @Override
                    public void a(String message) {

                    }
                });
        loggingInterceptor.a(j.j0.a.a_2.BODY);
        return loggingInterceptor;
    }

    //CacheDir
    public File provideCacheDir(Context context) {
        return new File(context.getCacheDir(), "okhttp_cache");
    }


    public SSLSocketFactory provideSocketFactory(X509TrustManager trustManager)
            throws NoSuchAlgorithmException, KeyManagementException {

        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[]{trustManager}, null);

        return sslContext.getSocketFactory();
    }
    //OkHttpClient with the bundled certificate and logging interceptor
    public x provideOkHttpClient(final Context context, j.c_2 cache, j.j0.a loggingInterceptor) {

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
        x.b builder = new x.b();
        builder.b(30, TimeUnit.SECONDS);
        builder.a(sslSocketFactory, trustManager);
        builder.a(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
        builder.a(20, TimeUnit.SECONDS);
        builder.c(60, TimeUnit.SECONDS);
        builder.b(new HeaderInterceptor());
        builder.a(loggingInterceptor);
        builder.a(cache);

        return builder.a();
    }


    public x provideOkHttpClientNoLog(final Context context, j.c_2 cache) {

        x.b builder = new x.b();
        builder.b(30, TimeUnit.SECONDS);
        builder.a(20, TimeUnit.SECONDS);
        builder.c(60, TimeUnit.SECONDS);
        builder.b(new HeaderInterceptor());

        builder.a(cache);

        return builder.a();
    }
}
