/*
 * Lists saved FavoritePlace entries, showing each place's favourite name and address. Tapping a
 * row hides the soft keyboard, passes the place's coordinates to
 * MainActivity.setDestinationMarker, and then calls onBackPressed to leave the current screen.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.FavoritePlace;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteHolder> {
    private MainActivity activity;
    private ArrayList<FavoritePlace> items;

    public FavoriteAdapter(MainActivity activity, ArrayList<FavoritePlace> items) {
        this.activity = activity;
        this.items = items;
    }

    public class FavoriteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BoldTextView nameText, addressText;

        public FavoriteHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.favNameTextView);
            addressText = itemView.findViewById(R.id.favAddressTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With a null activity, taps do nothing.
            if (activity != null) {
                // getCurrentFocus is null when no view has focus, so the check avoids asking a
                // null view for its window token.
                if (activity.getCurrentFocus() != null)
                    UiUtils.hideKeyboard(activity, activity.getCurrentFocus().getWindowToken());
                // Index 1 of the location list is passed first and index 0 second, so the list
                // must hold at least two values or get(1) throws.
                activity.setDestinationMarker(items.get(getAdapterPosition()).getLocation().get(1), items.get(getAdapterPosition()).getLocation().get(0));
                // Runs only after the marker is set, so the previous screen already has the
                // destination when it returns.
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onBindViewHolder(FavoriteHolder holder, int position) {
        holder.nameText.setText(items.get(position).getFavPlaceName());
        holder.addressText.setText(items.get(position).getPlaceName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View view = activity.getLayoutInflater().inflate(R.layout.search_fav_row, parent, false);
        return new FavoriteHolder(view);
    }
}
