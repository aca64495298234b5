/*
 * Lists news messages in a ListView and pages them in through a NotificationListPresenter, which
 * each loadPage call creates. The items live in a static list that is also given to ArrayAdapter
 * as its backing list, so every instance shares it. The presenter fills the list through
 * addMessage and signals the end through showEndOfList. Rows reuse their views and keep a cached
 * holder in the view tag.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import app.history.NotificationListPresenter;
import app.model.NewsResponse;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.MessageBoxFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class MessageBoxAdapter extends ArrayAdapter<NewsResponse.NewsItem> {

    /**
     * Static and passed to super, so ArrayAdapter and this class read the same list. A new
     * instance starts with whatever an earlier one left, unless mode 1 clears it.
     */
    private static ArrayList<NewsResponse.NewsItem> messages = new ArrayList();
    public int page;
    private DrawerActivity activity;
    private MessageBoxFragment fragment;
    private int mode;
    // ****************** Constructor ************************

    public MessageBoxAdapter(DrawerActivity activity, Picasso imageLoader,
                             MessageBoxFragment fragment, ListView listView, int mode) {
        super(activity, R.layout.adapter_message_box, messages);

        this.activity = activity;
        this.fragment = fragment;
        // The activity and fragment are assigned first because loadPage hands both to the
        // presenter.
        loadPage(mode);
    }

    public void loadPage(int mode) {
        this.mode = mode;
        // Mode 1 starts from an empty list; other modes keep the loaded messages and append to
        // them.
        if (mode == 1)
            messages.clear();
        // The presenter gets the fragment, this adapter, the number 10, the mode and the activity.
        // It is not stored.
        new NotificationListPresenter(fragment, this, 10, mode, activity);
    }


    @Override
    public int getCount() {

        // Reads the static list directly, the same list ArrayAdapter holds.
        return messages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsResponse.NewsItem model = getItem(position);

        // Create a ViewHolder
        final MessageViewHolder mViewHolder;

        // A null convertView means a fresh row, so it is inflated and a holder is cached in its
        // tag. Otherwise the tag already holds the holder built earlier.
        if (convertView == null) {

            final LayoutInflater mInflater =
                    LayoutInflater.from(parent.getContext());
            // The parent ViewGroup is used for proper LayoutParams calculation

            convertView = mInflater.
                    inflate(R.layout.adapter_message_box, parent, false);

            // Cache the view holder for the specific row into the Tag for the convert view
            mViewHolder = new MessageViewHolder(convertView);
            convertView.setTag(mViewHolder);

        } else {
            // Get the ViewHolder back to get fast access to the views
            mViewHolder = (MessageViewHolder) convertView.getTag();
        }

        mViewHolder.bind(this, model, position);

        return convertView;
    }

    /**
     * Appends without notifyDataSetChanged, and calls fragment.finishLoading() after each single item.
     */
    public void addMessage(NewsResponse.NewsItem item) {
        messages.add(item);
        fragment.finishLoading();
    }

    public void showEndOfList() {
        // An empty list means nothing was loaded at all, so the empty view is shown. Otherwise the
        // user is told the end was reached and the load-more indicator is hidden.
        if (messages.isEmpty()) {
            fragment.setEmptyListVisible(true);
            fragment.finishRefresh();
        } else {
            App.getInstance().showToast("به انتهای لیست رسیده ایم.", activity);
            fragment.hideLoadMore();
        }
    }

    private class MessageViewHolder {

        private BoldTextView titleText;
        private BoldTextView textText;
        private BoldTextView dateText;


        // *************** Constructor ***************

        public MessageViewHolder(View convertView) {

            titleText = convertView.findViewById(R.id.notifi_lst_row_title);
            textText = convertView.findViewById(R.id.notifi_lst_row_text);
            dateText = convertView.findViewById(R.id.notifi_lst_row_date_time);

        }

        /**
         * Only the model is used; the adapter and position parameters are ignored.
         */
        public void bind(final ArrayAdapter<NewsResponse.NewsItem> adapter,
                         NewsResponse.NewsItem model, final int position) {

            titleText.setText(model.getTitle());
            textText.setText(model.getText());
            dateText.setText(model.getDate());
        }
    }
}
