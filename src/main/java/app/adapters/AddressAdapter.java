/*
 * Lists ServiceArea entries as single-choice rows. A tap clears every item's selected flag, marks
 * the tapped item and rebinds both the tapped row and the row highlighted before. The selection is
 * stored on the ServiceArea objects, while the adapter only tracks positions. Binding a selected
 * row records its position as previousIndex and caches the item as selectedItem, which
 * getSelectedItem returns. The caller's list is used directly and can be swapped with setItems.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ServiceArea;

import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {

    private ArrayList<ServiceArea> items;
    private Context context;
    private int layoutRes;
    /**
     * Set only while a selected row is being bound, so it holds the last position drawn as
     * selected; -1 until that happens.
     */
    private int previousIndex = -1;
    private int selectedIndex = -1;
    /**
     * Assigned only when a selected row is bound, so it stays null until one is drawn and is never
     * reset to null here.
     */
    private ServiceArea selectedItem;

    public AddressAdapter(Context context, int layoutRes, ArrayList<ServiceArea> items) {
        this.layoutRes = layoutRes;
        this.context = context;
        this.items = items;
    }

    private void clearSelection() {
        for (ServiceArea item : items) {
            item.setSelected(false);
        }
    }

    public ServiceArea getSelectedItem() {
        return selectedItem;
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;
        private TextView addressText;

        public AddressHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.search_row_container);
            addressText = itemView.findViewById(R.id.search_row_address);
            itemView.setOnClickListener((View v) -> {
                // Clearing every flag before setting one keeps at most one item selected, and only
                // the two affected rows are rebound.
                clearSelection();
                selectedIndex = getAdapterPosition();
                items.get(selectedIndex).setSelected(true);
                notifyItemChanged(selectedIndex);
                // previousIndex still names the row highlighted before this tap, because binding
                // updates it only after these notifications are processed.
                notifyItemChanged(previousIndex);
            });
        }
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        ServiceArea item = items.get(position);
        holder.addressText.setText(item.getName());

        // Each branch sets the background, because a recycled holder may still show the other
        // state.
        if (item.isSelected()) {
            previousIndex = position;
            holder.container.setBackgroundResource(R.drawable.cancel_dialog_row_bg_enable);
            selectedItem = item;

        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        if (items != null)
            return items.size();
        else
            return 0;
    }

    public void setItems(ArrayList<ServiceArea> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
