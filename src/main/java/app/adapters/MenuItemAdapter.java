/*
 * Renders a list of order items as menu rows and forwards a tapped row's subtitle to
 * MainActivity.handleDrawerAction. Each row stores its position as its view tag, so the shared
 * click listener can find the item again.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.model.OrderItem;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.utils.menu.MenuItemView;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter implements View.OnClickListener {
    private MainActivity activity;

    private ArrayList<OrderItem> items = new ArrayList<>();

    public MenuItemAdapter(MainActivity activity) {
        this.activity = activity;
    }

    public void setItems(ArrayList<OrderItem> items) {
        // The given list is kept by reference, not copied, and the rows are then redrawn.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call; convertView is never reused.
        MenuItemView menuItem = new MenuItemView(activity);
        OrderItem item = items.get(position);
        menuItem.setContent(item.getTitle(), item.getPrice());
        menuItem.setTag(position);
        // The note must be non-null. An empty note leaves the details unset.
        if (!item.getNote().equals("")) {
            menuItem.setDetails(item.getNote());
        }
        // A retry count of zero and a status of zero keep the view's defaults.
        if (item.getRetryCount() != 0) {
            menuItem.setbackground(item.getRetryCount());
        }

        if (item.getStatus() != 0) {
            menuItem.setItemTextColor(item.getStatus());
        }

        menuItem.setOnClickListener(this);
        return menuItem;
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed Integer set in getView, which maps the row back to its item.
        OrderItem item = (OrderItem) getItem((Integer) v.getTag());
        activity.handleDrawerAction(item.getSubtitle(), false);
    }
}
