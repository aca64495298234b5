package app.adapters;

import app.api.ResponseCallback;

import ir.lorrilix.passenger.application.App;

/**
 * On success, removes the favorite that was at the position captured when removal was confirmed. On error
 * it only shows a toast.
 */
class FavoriteRemoveCallback implements ResponseCallback {
    final int position;
    final FavoritesAdapter.FavoriteViewHolder owner;
    final Object favorite;

    FavoriteRemoveCallback(FavoritesAdapter.FavoriteViewHolder owner, int position) {
        this.position = position;
        this.owner = owner;
        this.favorite = FavoritesAdapter.favorites.get(position);
    }

    @Override
    public void onSuccess(Object... data) {
        FavoritesAdapter.favorites.remove(favorite);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String err) {
        App.getInstance().showToast(err, owner.adapter.fragment.getContext());
    }
}
