/*
 * Draws the service options of a travel as centred text cells, each with a Picasso-loaded icon
 * above its label. setItems replaces the option list wholesale and refreshes; until it is called
 * the adapter reports zero rows. The cell views are built in code instead of inflated. Each holder
 * keeps the Picasso target of its current load so that a rebind can cancel it.
 */
package app.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ServiceOption2;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.TravelInfoFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class TravelInfoAdapter extends RecyclerView.Adapter<TravelInfoAdapter.TravelInfoViewHolder> {
    private Resources resources;
    private com.squareup.picasso.Picasso picasso;
    private ArrayList<ServiceOption2> items;
    private TravelInfoFragment fragment;

    public TravelInfoAdapter(TravelInfoFragment fragment, com.squareup.picasso.Picasso picasso, Resources resources) {
        this.fragment = fragment;
        this.picasso = picasso;
        this.resources = resources;
    }

    @Override
    public void onBindViewHolder(@NonNull final TravelInfoAdapter.TravelInfoViewHolder holder, int i) {
        // The label uses the option's data text and falls back to its title when the data text is
        // null or empty.
        final ServiceOption2 serviceOption = items.get(i);
        if (TextUtils.isEmpty(serviceOption.getDataText()))
            holder.titleView.setText(serviceOption.getTitle());
        else
            holder.titleView.setText(serviceOption.getDataText());
        // A new target is made on every bind and kept by the holder. The holder's earlier load is
        // cancelled and its old icon cleared, so only this option's icon reaches the row.
        if (holder.picassoTarget != null)
            picasso.cancelRequest(holder.picassoTarget);
        // Cleared first so a recycled cell shows no icon while the new one loads. If the load
        // fails it stays blank, because onBitmapFailed does nothing.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Picasso holds targets only weakly, so storing this one on the holder also keeps it alive
        // until the image arrives.
        com.squareup.picasso.Target picassoTarget = new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                // The bitmap goes in the top compound-drawable slot, placing the icon above the
                // text. The gap grows from the 5 dp set at creation to 10 dp once an icon is
                // present.
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(App.getInstance().getResources(), bitmap), null, null);
                holder.titleView.setCompoundDrawablePadding(UiHelper.dpToPx((float) 10.0));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        holder.picassoTarget = picassoTarget;
        // The icon URL is App.serverUrl, a slash, then the option's active icon path.
        picasso.load(App.serverUrl + "/" + serviceOption.getActiveIconPath()).into(picassoTarget);
    }

    @NonNull
    @Override
    public TravelInfoAdapter.TravelInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Colour, text size, padding and bold font are set once here, and onBindViewHolder never
        // resets them.
        BoldTextView servicesTextView = new BoldTextView(fragment.getDrawerActivity());
        servicesTextView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        servicesTextView.setGravity(Gravity.CENTER);
        servicesTextView.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.getDrawerActivity(), R.color.options_item));
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        servicesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_14));
        servicesTextView.setPadding(UiHelper.dpToPx(5), UiHelper.dpToPx(10), UiHelper.dpToPx(5), UiHelper.dpToPx(10));
        servicesTextView.setCompoundDrawablePadding(UiHelper.dpToPx(5));
        servicesTextView.applyFont(true);
        return new TravelInfoViewHolder(servicesTextView);
    }

    public void setItems(ArrayList<ServiceOption2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else return 0;
    }

    public class TravelInfoViewHolder extends RecyclerView.ViewHolder {
        private BoldTextView titleView;
        private com.squareup.picasso.Target picassoTarget;

        public TravelInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view is the BoldTextView itself, so this cast holds for views made by
            // onCreateViewHolder.
            titleView = (BoldTextView) itemView;
        }
    }

}
