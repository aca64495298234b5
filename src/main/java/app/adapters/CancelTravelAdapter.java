/*
 * Shows a multi-choice list of cancellation reasons built from SupportMessage records, where each
 * tap toggles a row in or out of the selection. The chosen record ids and their message texts are
 * kept in two parallel lists that change together. onBindViewHolder highlights every row whose
 * record id is in the id list, and callers read the choice through getSelectedReasons and
 * getSelectedTexts.
 */
package app.adapters;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SupportMessage;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class CancelTravelAdapter extends RecyclerView.Adapter<CancelTravelAdapter.CancelTravelViewHolder> {
    ArrayList<SupportMessage> reasons;
    /**
     * A tap adds or removes an id here and the matching text in selectedTexts within the same
     * branch, so the two lists stay in step.
     */
    ArrayList selectedReasons = new ArrayList();
    ArrayList selectedTexts = new ArrayList();
    private Resources resources;


    public CancelTravelAdapter(ArrayList<SupportMessage> reasons, int pendingPosition, Resources resources) {

        this.reasons = reasons;
        this.resources = resources;
    }


    @Override
    public void onBindViewHolder(@NonNull CancelTravelViewHolder holder, int position) {
        holder.reasonView.setText(reasons.get(position).getMessageText());
        // Selection is tested by record id with contains, so two records that share an id
        // highlight and toggle together.
        if (selectedReasons.contains(reasons.get(position).getRecordId())) {
            holder.rowLayout.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.bg_option_on, null));
            GradientDrawable drawable = (GradientDrawable) holder.rowLayout.getBackground();
            drawable.setStroke(UiHelper.dpToPx(1), resources.getColor(R.color.secondaryColor));
            drawable.setColor(UiUtils.getShadowColor(resources.getColor(R.color.secondaryColor)));
            holder.rowLayout.setBackground(drawable);
        } else {
            holder.rowLayout.setBackgroundResource(R.drawable.message_box_row_bg);
        }

    }

    /**
     * Returns the adapter's own list, not a copy, so later taps change what the caller holds.
     */
    public ArrayList getSelectedReasons() {
        return selectedReasons;
    }

    @NonNull
    @Override
    public CancelTravelAdapter.CancelTravelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cancel_travel_row, parent, false);

        return new CancelTravelViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null reasons list counts as empty instead of throwing.
        if (reasons != null)
            return reasons.size();
        else return 0;
    }

    public ArrayList getSelectedTexts() {
        return selectedTexts;
    }

    public class CancelTravelViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout rowLayout;
        BoldTextView reasonView;

        public CancelTravelViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonView = itemView.findViewById(R.id.cancel_row_reason);
            rowLayout = itemView.findViewById(R.id.cancel_travel_parent);
            itemView.setOnClickListener(view -> {
                // Example: the first tap on a row adds its id and text, and a second tap on the
                // same row finds the id and removes both. notifyDataSetChanged then rebinds every
                // row, so the highlight follows the lists.
                if (!selectedReasons.contains(reasons.get(getAdapterPosition()).getRecordId())) {
                    selectedReasons.add(reasons.get(getAdapterPosition()).getRecordId());
                    selectedTexts.add(reasons.get(getAdapterPosition()).getMessageText());
                } else {
                    selectedReasons.remove(reasons.get(getAdapterPosition()).getRecordId());
                    selectedTexts.remove(reasons.get(getAdapterPosition()).getMessageText());
                }
                notifyDataSetChanged();
            });
        }
    }
}
