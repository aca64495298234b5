/*
 * Lists saved FavoritePlace entries using the same row layout and binding as FavoriteAdapter. A
 * tap hides the keyboard and hands the place's name, both coordinates and id to
 * FavoriteLocationViewerActivity.onAddressSelected. The adapter starts no navigation; what happens
 * after the selection is left to the activity.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.FavoritePlace;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class FavoriteLocationAdapter extends RecyclerView.Adapter<FavoriteLocationAdapter.FavoriteLocationHolder> {
    private FavoriteLocationViewerActivity activity;
    private ArrayList<FavoritePlace> items;

    public FavoriteLocationAdapter(FavoriteLocationViewerActivity activity, ArrayList<FavoritePlace> items) {
        this.activity = activity;
        this.items = items;
    }

    public class FavoriteLocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BoldTextView nameText, addressText;

        public FavoriteLocationHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.favNameTextView);
            addressText = itemView.findViewById(R.id.favAddressTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without an activity, a tap does nothing.
            if (activity != null) {
                if (activity.getCurrentFocus() != null)
                    UiUtils.hideKeyboard(activity, activity.getCurrentFocus().getWindowToken());
                // Arguments are the place name, index 1 and then index 0 of the location list, and
                // the id; getAdapterPosition is read again for each value.
                activity.onAddressSelected(items.get(getAdapterPosition()).getPlaceName(), items.get(getAdapterPosition()).getLocation().get(1), items.get(getAdapterPosition()).getLocation().get(0), items.get(getAdapterPosition()).getId());
            }
        }
    }

    @Override
    public void onBindViewHolder(FavoriteLocationHolder holder, int position) {
        // nameText gets the user's label for the place and addressText gets its place name.
        holder.nameText.setText(items.get(position).getFavPlaceName());
        holder.addressText.setText(items.get(position).getPlaceName());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of throwing.
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public FavoriteLocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.search_fav_row, parent, false);
        return new FavoriteLocationHolder(view);
    }
}
