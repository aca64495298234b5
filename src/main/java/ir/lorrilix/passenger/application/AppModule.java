/*
 * Factory methods for image loading. Each call returns a new object. A downloader wraps the given
 * OkHttpClient, and Picasso is then built on the context with that downloader. So a downloader
 * must be created before the Picasso that uses it. The secondary and primary methods build in the
 * same way.
 */
package ir.lorrilix.passenger.application;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.OkHttp3Downloader;

import android.content.Context;

import okhttp3.OkHttpClient;

public class AppModule {

    public OkHttp3Downloader provideSecondaryDownloader(OkHttpClient okHttpClient) {
        return new OkHttp3Downloader(okHttpClient);
    }

    public Picasso provideSecondaryPicasso(Context context, OkHttp3Downloader downloader) {
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(downloader);

        return builder.build();
    }

    public Picasso providePicasso(Context context, OkHttp3Downloader downloader) {
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(downloader);

        return builder.build();
    }

    public OkHttp3Downloader provideDownloader(OkHttpClient okHttpClient) {
        return new OkHttp3Downloader(okHttpClient);
    }
}
