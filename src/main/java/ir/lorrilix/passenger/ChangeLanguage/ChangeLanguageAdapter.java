/*
 * Single-choice language list backed by a list of LanguageItem. Every row is a BoldTextView built
 * in code, with no layout file, and it serves as the holder's whole view. A tap stores the row's
 * position in selectedIndex and redraws the old and new rows; binding gives the highlight only to
 * the row at selectedIndex. Callers read the choice through getSelectedLanguage.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

/**
 * Single-choice list of languages. The row at selectedIndex is highlighted; a tap moves the
 * selection and then calls the optional listener.
 */
public class ChangeLanguageAdapter extends RecyclerView.Adapter<ChangeLanguageAdapter.LanguageHolder> {

    /**
     * When true, rows are 40 dp high; otherwise they are UiHelper.defaultSize dp high.
     */
    private final boolean compact;
    private final View.OnClickListener listener;
    private final ArrayList<LanguageItem> items;
    /**
     * The selected position. Any value outside 0..size-1 means nothing is selected.
     */
    private int selectedIndex;

    public ChangeLanguageAdapter(boolean compact, View.OnClickListener listener, ArrayList<LanguageItem> items, int selectedIndex) {
        this.compact = compact;
        this.listener = listener;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Locale code of the selected row, or null when nothing is selected.
     */
    public String getSelectedLanguage() {
        // With two items, an index of 2 or -1 returns null instead of throwing.
        if (selectedIndex < 0 || selectedIndex >= items.size())
            return null;
        return items.get(selectedIndex).getLocale();
    }

    public class LanguageHolder extends RecyclerView.ViewHolder {
        private final BoldTextView nameText;

        LanguageHolder(BoldTextView itemView) {
            super(itemView);
            nameText = itemView;
            itemView.setOnClickListener(v -> {
                // The tap reads the row's current adapter position, not a stored bind position,
                // because rows are recycled.
                int previous = selectedIndex;
                selectedIndex = getAdapterPosition();
                // Both rows are refreshed so the old row loses the highlight and the new one gains
                // it. If the same row is tapped again, it is simply rebound.
                notifyItemChanged(previous);
                notifyItemChanged(selectedIndex);
                // The listener is optional; ChangeLanguageFragment passes null and reads the
                // selection only when confirming.
                if (listener != null)
                    listener.onClick(v);
            });
        }
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BoldTextView row = new BoldTextView(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        row.setPadding(UiHelper.dpToPx(16), 0, UiHelper.dpToPx(16), 0);
        // The row fills the list's width; its height follows compact.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UiHelper.dpToPx(compact ? 40 : UiHelper.defaultSize)));
        return new LanguageHolder(row);
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        // Both branches set a background because rows are recycled.
        if (position == selectedIndex) {
            holder.nameText.setBackgroundResource(R.drawable.cancel_dialog_row_bg_enable);
        } else {
            holder.nameText.setBackgroundColor(holder.nameText.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }
}
