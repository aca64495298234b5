/*
 * Shows schedule choices in a bottom-sheet list, one text row per ScheduleItem, each styled in
 * code and showing its icon and title. Each row's position goes into its tag. The adapter handles
 * clicks itself, closing the sheet and handing an action to MainActivity.
 */
package app.adapters;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import app.model.ScheduleItem;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.dialogs.EDTScheduleBottomSheet;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class ScheduleOptionAdapter extends BaseAdapter implements View.OnClickListener  {
    private ArrayList<ScheduleItem> options;
    private MainActivity activity;
    private EDTScheduleBottomSheet bottomSheet;

    public ScheduleOptionAdapter(MainActivity activity, EDTScheduleBottomSheet bottomSheet, ArrayList<ScheduleItem> options) {
        this.activity = activity;
        // The list is kept by reference, so later changes to it appear once the list is redrawn.
        this.options = options;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is built per call and convertView is never reused, so every style setting
        // below runs for each row.
        BoldTextView boldTextView = new BoldTextView(activity);
        boldTextView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        boldTextView.setTextColor(Color.DKGRAY);
        boldTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        boldTextView.setLines(1);
        boldTextView.setMaxLines(1);
        boldTextView.setSingleLine(true);
        // Text and icon are aligned right and centered vertically.
        boldTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        boldTextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The icon goes in the third drawable slot; the other slots get 0.
        boldTextView.setDrawables(0, 0, options.get(position).getIcon(), 0);
        // Padding in dp: 0 left, 15 top, 20 right, 15 bottom.
        boldTextView.setPadding(UiHelper.dpToPx(0), UiHelper.dpToPx(15), UiHelper.dpToPx(20), UiHelper.dpToPx(15));
        boldTextView.setCompoundDrawablePadding(UiHelper.dpToPx(13));
        boldTextView.setText(options.get(position).getTitle());

        TypedValue outValue = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        // This replaces the white background set above with the theme's touch-feedback background.
        boldTextView.setBackgroundResource(outValue.resourceId);

        // onClick reads this tag back to choose the action.
        boldTextView.setTag(position);

        boldTextView.setOnClickListener(this);

        return boldTextView;
    }

    @Override
    public void onClick(View v) {
        // Only positions 0 and 1 react. Each calls bottomSheet.dismiss() and then passes action 0 or 4
        // to the activity. Any further rows ignore clicks.
        switch ((int) v.getTag()){
            case 0:
                bottomSheet.dismiss();
                activity.handleAction(0, new Object[0]);
                break;

            case 1:
                bottomSheet.dismiss();
                activity.handleAction(4, new Object[0]);
                break;
        }
    }

}
