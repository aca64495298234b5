/*
 * Lists saved favourite places by name. A tap on a name sends that place's stored coordinates to
 * the main activity as the destination marker. The favourites list comes from the caller and is
 * read live, so getItemCount follows whatever it holds, and a null list counts as empty.
 */
package app.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FavoritePlace;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class FavoriteDestinationAdapter extends RecyclerView.Adapter<FavoriteDestinationAdapter.FavoriteDestinationViewHolder> {

    private MainActivity activity;
    private ArrayList<FavoritePlace> favorites;

    public FavoriteDestinationAdapter(MainActivity activity, ArrayList<FavoritePlace> favorites) {
        this.activity = activity;
        this.favorites = favorites;
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteDestinationViewHolder holder, int i) {
        holder.nameView.setText(favorites.get(i).getFavPlaceName());
    }

    @Override
    public int getItemCount() {
        if (favorites != null)
            return favorites.size();
        else
            return 0;
    }

    @NonNull
    @Override
    public FavoriteDestinationAdapter.FavoriteDestinationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View favoriteDestinationView = activity.getLayoutInflater().inflate(R.layout.destination_fav_row, viewGroup, false);
        return new FavoriteDestinationViewHolder(favoriteDestinationView);
    }

    public class FavoriteDestinationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BoldTextView nameView;

        public FavoriteDestinationViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.favNameTextView);
            // The name view's background must be a GradientDrawable, or this cast throws
            // ClassCastException.
            GradientDrawable drawable = (GradientDrawable) nameView.getBackground();
            int color = activity.getResources().getColor(R.color.secondaryColor);
            // An alpha of 33 out of 255 (about 13% opacity) keeps only a faint tint of
            // secondaryColor's red, green and blue.
            drawable.setColor(Color.argb(33, Color.red(color), Color.green(color), Color.blue(color)));
            nameView.setBackground(drawable);
            nameView.setOnClickListener(this);
        }

        // Coordinates are stored as [longitude, latitude].
        @Override
        public void onClick(View v) {
            // Index 1 is passed first and index 0 second. Both elements must be boxed Double
            // values for the casts to succeed, and nothing happens when activity is null.
            if (activity != null)
                activity.setDestinationMarker((Double) favorites.get(getAdapterPosition()).getLocation().get(1), (Double) favorites.get(getAdapterPosition()).getLocation().get(0));
        }
    }
}
