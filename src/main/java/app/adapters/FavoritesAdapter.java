/*
 * Shows saved favorite places in a RecyclerView and lets the user delete one or pick one. All
 * instances share one static list, which the constructor clears before it creates a
 * FavoriteListPresenter with this fragment and adapter. The list grows through addFavorite and
 * addNewFavorite. Deletion goes through a confirmation dialog and then fragment.favoriteManager,
 * with a FavoriteRemoveCallback that later removes the entry and refreshes this adapter. When the
 * fragment was opened from search, tapping a row hands the place back as the activity result and
 * finishes the activity.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.history.FavoriteListPresenter;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.FavoritePlace;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder> {

    /**
     * Static, so every adapter instance shares it, and so does FavoriteRemoveCallback, which reads
     * and removes entries here directly.
     */
    static ArrayList<FavoritePlace> favorites = new ArrayList<>();
    FavoriteListFragment fragment;
    private FavoritePlace selected;

    public FavoritesAdapter(FavoriteListFragment fragment) {
        this.fragment = fragment;

        Picasso imageLoader = fragment.imageLoader;

        // Clearing before the presenter is created keeps entries left by an earlier adapter
        // instance out of this one.
        favorites.clear();

        // The presenter is created only for what its constructor does; no reference to it is kept.
        new FavoriteListPresenter(this.fragment, this);
    }

    /**
     * Does nothing if the fragment or its context is null. An empty list goes to
     * onLoadFinished; a non-empty one shows a toast.
     */
    public void showEmptyNotice() {
        if (fragment == null || fragment.getContext() == null) return;
        if (favorites.isEmpty())
            fragment.onLoadFinished();
        else
            App.getInstance().showToast(fragment.getString(R.string.favorite_not_found_toast_txt), (DrawerActivity) fragment.getContext());
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder favHolder, int index) {
        // Overwritten on every bind, so it holds whichever row was bound last rather than a user's
        // choice.
        selected = favorites.get(index);

        favHolder.addressText.setText(selected.address);
        favHolder.placeNameText.setText(selected.placeName);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.favorite_list_row, parent, false);

        return new FavoriteViewHolder(itemView);
    }

    /**
     * The place is appended in both branches. onRefreshDone is called only when the fragment and
     * its context exist.
     */
    public void addFavorite(FavoritePlace place) {
        // No notifyDataSetChanged is issued on either branch, unlike addNewFavorite.
        if (fragment == null || fragment.getContext() == null) {
            favorites.add(place);
        } else {
            favorites.add(place);

            fragment.onRefreshDone();
        }
    }

    public void addNewFavorite(String placeId, double placeLan, double placeLat,
                               String placeAddress, String favPlaceName) {
        FavoritePlace place = new FavoritePlace(placeAddress, placeLan, placeLat,
                placeId, favPlaceName);

        // This path notifies the adapter itself and hides the fragment's empty view, since the
        // list now has at least one entry.
        favorites.add(place);

        notifyDataSetChanged();

        if (fragment != null) {
            fragment.setEmptyViewHidden(true);
        }
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The callback uses this handle to the outer instance to call notifyDataSetChanged and to
         * reach the fragment's context.
         */
        final FavoritesAdapter adapter = FavoritesAdapter.this;
        private final BoldTextView placeNameText;
        private final BoldTextView addressText;
        private AppCompatImageView removeButton;

        FavoriteViewHolder(View itemView) {
            super(itemView);

            addressText = itemView.findViewById(R.id.favorite_list_row_address_txt);
            placeNameText = itemView.findViewById(R.id.favorite_list_row_place_name);
            removeButton = itemView.findViewById(R.id.favorite_list_row_remove_btn_img);

            // One listener serves both the whole row and the remove button; onClick tells them
            // apart by view id.
            itemView.setOnClickListener(this);
            removeButton.setOnClickListener(this);
        }

        private void showRemoveDialog(int index) {
            Dialog removeDialog = new Dialog(fragment.getActivity());
            removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            removeDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            removeDialog.setContentView(R.layout.question_travel_dialog);
            removeDialog.setCancelable(true);

            TextView msgTxt = removeDialog.findViewById(R.id.qtd_message_txt);
            TextView question = removeDialog.findViewById(R.id.qtd_title);

            question.setText(UiHelper.getLanguageLocale());
            FrameLayout yesBtn = removeDialog.findViewById(R.id.qtd_ok);
            FrameLayout noBtn = removeDialog.findViewById(R.id.qtd_cancel);

            msgTxt.setText(R.string.agree_dialog_description);
            question.setText(R.string.remove_favorite_item_dialog_title);

            yesBtn.setOnClickListener(v -> {
                // The index was read when the dialog opened. The callback captures the
                // FavoritePlace at that index now and later removes it by object, so the right
                // entry goes even if positions shift before the server answers.
                if (App.getInstance().getNetworkMonitor().isNetworkConnected())
                    fragment.favoriteManager.removeFavorite(favorites.get(index).placeId, new FavoriteRemoveCallback(FavoriteViewHolder.this, index));
                else
                    App.getInstance().showToast(fragment.getString(R.string.not_connected_toast_txt), fragment.getContext());

                // The dialog closes whether removal was started or the offline toast was shown.
                removeDialog.dismiss();
            });

            noBtn.setOnClickListener(v -> removeDialog.dismiss());

            removeDialog.show();
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.favorite_list_row_remove_btn_img) {
                // The position is read at click time because a recycled holder's bind-time
                // position can be stale.
                showRemoveDialog(getAdapterPosition());
            } else {
                // Row taps do nothing unless the list was opened from search.
                if (fragment != null && fragment.fromSearch) {
                    Intent intent = new Intent();
                    intent.putExtra("address", favorites.get(getAdapterPosition()).address);
                    intent.putExtra("place_lat", favorites.get(getAdapterPosition()).latitude);
                    intent.putExtra("place_lan", favorites.get(getAdapterPosition()).longitude);
                    intent.putExtra("place_id", favorites.get(getAdapterPosition()).placeId);
                    intent.putExtra("fav_place_name", favorites.get(getAdapterPosition()).placeName);


                    // Result code 4 with these extras carries the chosen place back to the caller
                    // of the drawer activity, and finish returns to it.
                    fragment.drawerActivity.setResult(4, intent);

                    fragment.drawerActivity.finish();
                }
            }
        }
    }
}
