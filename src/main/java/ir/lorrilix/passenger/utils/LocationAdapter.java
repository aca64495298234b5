/*
 * ListView adapter that shows each favourite place's address in a row. A click on a row marks the
 * hosting screen as loading and hands it the place's address, coordinates and title. The host must
 * be a MainActivity or a FavoriteLocationViewerActivity, because the click handler casts it to one
 * or the other.
 */
package ir.lorrilix.passenger.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class LocationAdapter extends ArrayAdapter<FavoritePlace> {

    /**
     * The same list given to the superclass, read directly by position.
     */
    ArrayList items = null;
    int layoutResource;
    Activity activity;

    public LocationAdapter(Activity act, int layout, ArrayList<FavoritePlace> data) {

        super(act, layout, data);
        layoutResource = layout;
        activity = act;
        items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            View row = convertView;
            // A recycled row is reused as it is. Only a fresh row is inflated, using the parent
            // for layout params without attaching to it.
            if (row == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(layoutResource, parent, false);
            }

            final FavoritePlace place = (FavoritePlace) items.get(position);
            ((TextView) convertView.findViewById(R.id.search_row_address)).setText(place.address);
            // A new listener is set on every bind, so a recycled row always selects the place it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any activity that is not a MainActivity is cast to
                    // FavoriteLocationViewerActivity, and that cast throws for any other host.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).isLoadingState = true;
                        ((MainActivity) activity).onAddressSelected(place.address, place.latitude, place.longitude, place.title);
                    } else {
                        ((FavoriteLocationViewerActivity) activity).isLoadingState = true;
                        ((FavoriteLocationViewerActivity) activity).onAddressSelected(place.address, place.latitude, place.longitude, place.title);
                    }
                }
            });
        } catch (NullPointerException ex) {
            // Binding errors are only printed, so the returned row may be left unfilled.
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
