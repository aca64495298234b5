package app.adapters;

import app.api.ResponseCallback;

import ir.lorrilix.passenger.application.App;

/**
 * On success, removes the favorite at the position captured when removal was confirmed. On error
 * it only shows a toast.
 */
class FavoriteRemoveCallback implements ResponseCallback {
    final int position;
    final FavoritesAdapter.FavoriteViewHolder owner;

    FavoriteRemoveCallback(FavoritesAdapter.FavoriteViewHolder owner, int position) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object... data) {
        FavoritesAdapter.favorites.remove(position);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String err) {
        App.getInstance().showToast(err, owner.adapter.fragment.getContext());
    }
}
