/*
 * Shows a horizontal strip of ServiceOption cards, each with an image from the server and a name,
 * and tracks the chosen card in a SelectionState. Choices are passed to a ScreenView, which shows
 * or hides the matching option and receives the color position. A tap on a different card is
 * accepted only with network access. selectPosition moves the selection in code and rebinds the
 * old and new rows. applySelection either returns to the previous index or hides the current
 * option and rebinds every row. Card width comes from screen metrics filled in by ScreenView, and
 * each position is its own view type, so each holder knows its row.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.ServiceOption;
import app.repo.ScreenView;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class ServiceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ServiceOption> items;
    private MainActivity activity;
    ScreenView screenView;
    private final Picasso picasso;
    /**
     * Both indices start at 0, so the first item counts as selected before any tap.
     */
    public SelectionState selection = new SelectionState();

    public ServiceTypeAdapter(MainActivity activity, ArrayList<ServiceOption> items,
                              ScreenView screenView, float density, Picasso picasso) {
        this.activity = activity;
        this.items = items;
        this.screenView = screenView;
        this.picasso = picasso;
    }

    public class ServiceTypeHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;
        public BoldTextView labelText;

        public ServiceTypeHolder(View itemView, int position) {
            super(itemView);

            imageView = itemView.findViewById(R.id.car_types_bottomsheet_serivce_type_img);
            labelText = itemView.findViewById(R.id.car_types_bottomsheet_serivce_type_txt);
            itemView.setOnClickListener(v -> {
                // Taps on the card already selected are ignored; without network the selection
                // stays as it was and an error message is shown.
                if (position != selection.selectedIndex) {
                    if (UiUtils.isNetworkAvailable(activity)) {
                        // This path calls no notifyItemChanged; ScreenView is given the item and
                        // the position instead.
                        selection.previousIndex = selection.selectedIndex;
                        selection.selectedIndex = position;
                        screenView.showOption(items.get(position));
                        screenView.setColor(position);
                    } else {
                        activity.showMessage(UiHelper.getCachedString(R.string.err_server));
                    }
                }
            });
        }
    }

    public class PlaceholderHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;
        public BoldTextView labelText;

        protected PlaceholderHolder() {
            super(null);
        }
    }

    public void selectPosition(int position) {
        // The option at the old index is hidden before the new one is shown, so both indices must
        // be valid for items.
        screenView.hideOption(items.get(selection.selectedIndex));
        screenView.showOption(items.get(position));
        // The old index is saved before it is overwritten, so previousIndex becomes the old
        // selection and both rows are rebound.
        int prevSelection = selection.selectedIndex;
        selection.selectedIndex = position;
        selection.previousIndex = prevSelection;
        notifyItemChanged(prevSelection);
        notifyItemChanged(position);
    }
    public void applySelection(boolean isReset) {
        // Reset hides the current option and restores previousIndex without changing
        // previousIndex; for example, previous 0 and selected 2 become selected 0 and previous 0,
        // and only row 0 is notified.
        if (isReset){
            screenView.hideOption(items.get(selection.selectedIndex));
            selection.selectedIndex = selection.previousIndex;
            notifyItemChanged(selection.selectedIndex);
            notifyItemChanged(selection.selectedIndex);
        } else {
            // Keeps both indices, hides the current option and rebinds every row.
            screenView.hideOption(items.get(selection.selectedIndex));
            notifyDataSetChanged();
        }
    }

    public final ServiceTypeHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item, parent, false);

        DisplayMetrics metrics = new DisplayMetrics();
        // ScreenView fills the metrics, and only widthPixels is used below.
        screenView.setScreenMetrics(metrics);

        int width = metrics.widthPixels;
        // Up to three cards split the width evenly minus 3px, so 1080px and 3 items give 357 each;
        // with more cards each is width/2.5, so 1080px gives 432 and about two and a half cards
        // are visible.
        if (getItemCount() <= 3) {
            width = (int) Math.round((width / (double) getItemCount()));
            view.getLayoutParams().width = width - 3;
        } else {
            width = (int) Math.round((width / 2.5));
            view.getLayoutParams().width = width;
        }

        return new ServiceTypeHolder(view, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceTypeHolder) {
            ServiceTypeHolder serviceTypeHolder = (ServiceTypeHolder) holder;
            if (picasso != null) {
                RequestCreator request = picasso.load(App.serverUrl + "/" + items.get(position).getImageUrl());
                request.fit();
                request.centerCrop();
                request.config(Bitmap.Config.RGB_565);
                request.placeholder(R.drawable.default_service_type);
                request.into(serviceTypeHolder.imageView);
            }
            // The name is shown with one trailing space.
            serviceTypeHolder.labelText.setText(items.get(position).getName() + " ");
        } else {
            PlaceholderHolder serviceTypeHolder = (ServiceTypeAdapter.PlaceholderHolder) holder;
            if (picasso != null) {
                RequestCreator request = picasso.load(App.serverUrl + "/" + items.get(position).getImageUrl());
                request.fit();
                request.centerCrop();
                request.config(Bitmap.Config.RGB_565);
                request.placeholder(R.drawable.default_service_type);
                request.into(serviceTypeHolder.imageView);
            }
            serviceTypeHolder.labelText.setText(items.get(position).getName() + " ");
        }

    }

    public void setItems(ArrayList<ServiceOption> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items must be non-null; there is no null check here.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each row a distinct view type, so the holder's captured position is always the row
        // it shows.
        return position;
    }

    /**
     * A mutable pair of indices that is shared through the public selection field, so callers can
     * read or change it directly.
     */
    public class SelectionState {
        public int previousIndex = 0;
        public int selectedIndex = 0;
    }
}
