/*
 * Displays a fragment's service options as centered text tiles, each with an icon from the server
 * drawn above its text. Items arrive through setItems, and the list is empty until then. Each
 * holder keeps its own Picasso Target, so a rebind can cancel the earlier load before it starts
 * the next.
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

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.model.ServiceOption2;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;
import java.util.List;

public class TravelInfoAdapter2 extends RecyclerView.Adapter<TravelInfoAdapter2.TravelInfoViewHolder> {

    private List<ServiceOption2> items;
    private ScheduledTravelInfoFragment fragment;
    private Resources resources;
    private Picasso picasso;

    public TravelInfoAdapter2(ScheduledTravelInfoFragment fragment, Picasso picasso, Resources resources) {
        this.fragment = fragment;
        this.resources = resources;
        this.picasso = picasso;
    }

    @Override
    public void onBindViewHolder(final TravelInfoViewHolder holder, int i) {
        final ServiceOption2 item = items.get(i);

       // The option's data text is shown when it is present; otherwise its title is shown.
       if (TextUtils.isEmpty(item.getDataText()))
           holder.textView.setText(item.getTitle());
       else
           holder.textView.setText(item.getDataText());
        // The holder's earlier load is cancelled and its old icon cleared, so a recycled row
        // shows only this item's icon.
        if (holder.target != null)
            picasso.cancelRequest(holder.target);
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


        // Picasso holds a Target only weakly, so this one is stored on the holder to keep it alive
        // until the load ends and to allow it to be cancelled.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap goes in the top slot above the text, and the drawable padding widens
                // from 5 to 10 dp.
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(App.getInstance().getResources(), bitmap), null, null);
                holder.textView.setCompoundDrawablePadding(UiHelper.dpToPx(10));
            }

            @Override
            public void onPrepareLoad(Drawable errorDrawable) {

            }

            // While loading or after a failure the row stays without an icon, as cleared above.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }
        };

        holder.target = target;
        picasso.load(App.serverUrl + "/" + item.getActiveIconPath()).into(target);
    }

    @Override
    public TravelInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // requireActivity throws if the fragment is not attached to an activity.
        BoldTextView textView = new BoldTextView(fragment.requireActivity());
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.requireActivity(), R.color.options_item));
        // getDimension already returns pixels, hence the PX unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_14));
        textView.setPadding(UiHelper.dpToPx(5), UiHelper.dpToPx(10), UiHelper.dpToPx(5), UiHelper.dpToPx(10));
        textView.setCompoundDrawablePadding(UiHelper.dpToPx(5));
        textView.applyFont(true);

        return new TravelInfoViewHolder(textView);
    }

    public void setItems(ArrayList<ServiceOption2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setItems is first called.
        return (items != null) ? items.size() : 0;
    }

    public class TravelInfoViewHolder extends RecyclerView.ViewHolder {
        private BoldTextView textView;
        private Target target;

        public TravelInfoViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a BoldTextView.
            this.textView = (BoldTextView) itemView;
        }
    }

}
