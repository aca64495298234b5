/*
 * Shows a row of small square image buttons, one per SocialMediaItem, with each logo loaded from
 * the app server through Picasso. Tapping one opens its address with an ACTION_VIEW intent.
 * getItemViewType returns the position, so onCreateViewHolder receives the row's own position as
 * viewType and passes it to the holder, whose click listener captures it. The click target is
 * fixed when the holder is created, and a holder is only recycled for rows of the same type, which
 * here means the same position.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.SocialMediaItem;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    private ArrayList<SocialMediaItem> banners;
    private DrawerActivity activity;
    private final Picasso picasso;

    public BannerAdapter(DrawerActivity activity, ArrayList<SocialMediaItem> banners, Picasso picasso) {
        this.activity = activity;
        this.banners = banners;
        this.picasso = picasso;
    }


    public class BannerHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;

        public BannerHolder(View itemView, int position) {
            super(itemView);
            imageView = (AppCompatImageView) itemView;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // position is the viewType passed at creation, and it equals the adapter
                        // position because getItemViewType returns the position unchanged.
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banners.get(position).getAddress()));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        App.getInstance().showToast(activity.getString(R.string.software_not_found_txt), activity);
                    }
                }
            });
        }
    }


    public final BannerHolder createHolder(ViewGroup parent, int viewType) {

        AppCompatImageView view = new AppCompatImageView(parent.getContext());
        // A 48dp square with 8dp padding on each side leaves a 32dp area for the image.
        view.setLayoutParams(new RecyclerView.LayoutParams(UiHelper.dpToPx(48.0F), UiHelper.dpToPx(48.0F)));
        view.setPadding(UiHelper.dpToPx(8.0F), UiHelper.dpToPx(8.0F), UiHelper.dpToPx(8.0F), UiHelper.dpToPx(8.0F));

        DisplayMetrics displayMetrics = new DisplayMetrics();

        return new BannerHolder(view, viewType);
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);


    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        // Without a Picasso instance, rows are left without images.
        if (picasso != null) {
            // The logo is a relative path that is joined to App.serverUrl with a slash.
            RequestCreator request = picasso.load(App.serverUrl + "/" + banners.get(position).getLogo());
            request.fit();
            request.centerCrop();
            // RGB_565 stores two bytes per pixel, half of ARGB_8888, and drops transparency.
            request.config(Bitmap.Config.RGB_565);
            request.placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, R.drawable.ic_http));
            request.into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every row a distinct view type, which the holder constructor depends on to know
        // its position.
        return position;
    }


}
