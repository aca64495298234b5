package ir.lorrilix.passenger.application;

import android.content.Context;

import j.x;

public class PicassoModule {

    public com.squareup.picasso.s providePicassoDownloader(x okHttpClient) {
        return new com.squareup.picasso.s(okHttpClient);
    }

    public com.squareup.picasso.t providePicassoCached(Context context, com.squareup.picasso.s downloader) {
        com.squareup.picasso.t.b builder = new com.squareup.picasso.t.b(context);
        builder.a(downloader);

        return builder.a();
    }

    public com.squareup.picasso.t providePicasso(Context context, com.squareup.picasso.s downloader) {
        com.squareup.picasso.t.b builder = new com.squareup.picasso.t.b(context);
        builder.a(downloader);

        return builder.a();
    }

    public com.squareup.picasso.s provideDownloader(x okHttpClient) {
        return new com.squareup.picasso.s(okHttpClient);
    }
}
