/*
 * Connects ScheduledTravelListFragment's six bound view fields to views found by id in the
 * inflated layout, and supplies the Unbinder that onDestroyView calls. Construction fills the
 * fields and unbind() empties them, so the fields are usable only between those two calls.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.SwipeRefreshLayoutBottom;
import ir.qteam.easytaxi.passenger.R;

/**
 * Holds the fragment only until unbind() clears it. The views are found in the constructor and nulled
 * again on unbind.
 */
public class ScheduledTravelListFragment_ViewBinding implements Unbinder {
    private ScheduledTravelListFragment target;

    /**
     * findRequiredViewAsType throws when the id is missing from source or the view has another
     * type, and the field name is used in the message.
     */
    public ScheduledTravelListFragment_ViewBinding(ScheduledTravelListFragment target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_lst_listView, "field 'listview'", RecyclerView.class);
        target.swipeRefreshLayoutBottom = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_lst_swipe_bottom, "field 'swipeRefreshLayoutBottom'", SwipeRefreshLayoutBottom.class);
        target.swipeRefreshLayouttop = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_lst_swipe_top, "field 'swipeRefreshLayouttop'", SwipeRefreshLayout.class);
        target.relative_network = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", LinearLayout.class);
        target.empty_list_message = Utils.findRequiredViewAsType(source, R.id.travels_empty, "field 'empty_list_message'", TextView.class);
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.tl_loding, "field 'progressDialog'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        ScheduledTravelListFragment target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the destroyed views be released while the fragment itself lives
        // on.
        target.listview = null;
        target.swipeRefreshLayoutBottom = null;
        target.swipeRefreshLayouttop = null;
        target.relative_network = null;
        target.empty_list_message = null;
        target.progressDialog = null;
    }
}
