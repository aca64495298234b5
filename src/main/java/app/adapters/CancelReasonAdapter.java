/*
 * Shows a single-choice list of cancellation reasons and keeps the chosen one in selectedReasons
 * for the dialog that owns the adapter. The reasons are requested from the activity's API client
 * as soon as the adapter is built, and addReason appends them and updates the dialog's buttons. A
 * tap only records pendingPosition and asks for a redraw. The selection itself, including the copy
 * into selectedReasons, happens when onBindViewHolder draws the tapped row.
 */
package app.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MessageItem;

import androidx.core.content.ContextCompat;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.dialogs.CancelTravelDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonAdapter extends RecyclerView.Adapter<CancelReasonAdapter.CancelReasonViewHolder> {
    /**
     * Between a tap and the bind that follows it, this list is empty. After the chosen row is
     * bound it holds exactly two entries: the identifier at index 0 and the text at index 1.
     */
    public ArrayList<String> selectedReasons = new ArrayList<>();
    private List<MessageItem> reasons = new ArrayList<>();
    private MainActivity activity;
    /**
     * selectedPosition is the row drawn as chosen, and pendingPosition is the row tapped last;
     * both stay -1 until the first tap.
     */
    private int selectedPosition = -1;
    private int pendingPosition = -1;
    private CancelTravelDialog dialog;

    public CancelReasonAdapter(MainActivity activity, CancelTravelDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        activity.apiClient.loadCancelReasons(this);
    }

    /**
     * Shows and enables the network layout and turns the accept button off, which is the opposite
     * of what addReason does to that button.
     */
    public void enableSubmitButton() {
        dialog.networkLayout.setVisibility(View.VISIBLE);
        dialog.networkLayout.setEnabled(true);
        dialog.acceptButton.setEnabled(false);
    }

    @Override
    public void onBindViewHolder(@NonNull CancelReasonViewHolder holder, int position) {
        // Example: with row 2 chosen, a tap on row 5 sets pendingPosition to 5 and redraws rows 5
        // and 2. Binding row 5 makes it selectedPosition and refills selectedReasons, while
        // binding row 2 falls to the else branch and loses its highlight.
        if (pendingPosition == position) {
            selectedPosition = pendingPosition;
            holder.parentLayout.setBackgroundResource(R.drawable.cancel_dialog_row_bg_enable);
            holder.radioButton.setChecked(true);
            selectedReasons.clear();
            selectedReasons.add(reasons.get(position).getIdentifier());
            selectedReasons.add(reasons.get(position).getText());
            holder.parentLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_option_on));
            // mutate gives this row's drawable its own state, so recolouring it does not change
            // other views that load the same resource.
            GradientDrawable drawable = (GradientDrawable) holder.parentLayout.getBackground().mutate();
            // A 0 dp stroke draws no border, and the fill is the colour UiUtils.getShadowColor
            // derives from secondaryColor.
            drawable.setStroke(UiHelper.dpToPx(0), activity.getResources().getColor(R.color.secondaryColor));
            drawable.setColor(UiUtils.getShadowColor(activity.getResources().getColor(R.color.secondaryColor)));
            holder.parentLayout.setBackground(drawable);

        } else {
            holder.parentLayout.setBackgroundResource(R.drawable.message_box_row_bg);
            holder.radioButton.setChecked(false);
        }

        holder.reasonView.setText(reasons.get(position).getText());
    }

    @NonNull
    @Override
    public CancelReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_travel_row, parent, false);
        return new CancelReasonViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    /**
     * Each call hides the network layout, enables the accept button and redraws the whole list, so
     * n reasons cause n full refreshes.
     */
    public void addReason(MessageItem item) {
        reasons.add(item);
        dialog.networkLayout.setVisibility(View.GONE);
        dialog.networkLayout.setEnabled(true);
        dialog.acceptButton.setEnabled(true);
        notifyDataSetChanged();
    }

    public class CancelReasonViewHolder extends RecyclerView.ViewHolder {
        private BoldTextView reasonView;
        private AppCompatRadioButton radioButton;
        private LinearLayout parentLayout;

        public CancelReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonView = itemView.findViewById(R.id.cancel_row_reason);
            radioButton = itemView.findViewById(R.id.cancel_row_radiobtn);
            parentLayout = itemView.findViewById(R.id.cancel_travel_parent);

            // Redraw both the newly chosen row and the previously chosen one.
            itemView.setOnClickListener(view -> {
                // Row taps and radio taps run the same steps, and selectedReasons is refilled only
                // when the pending row is bound.
                pendingPosition = getAdapterPosition();
                selectedReasons.clear();
                CancelReasonAdapter.this.notifyItemChanged(pendingPosition);
                CancelReasonAdapter.this.notifyItemChanged(selectedPosition);
            });

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pendingPosition = getAdapterPosition();
                    selectedReasons.clear();
                    CancelReasonAdapter.this.notifyItemChanged(pendingPosition);
                    CancelReasonAdapter.this.notifyItemChanged(selectedPosition);
                }
            });
        }
    }
}
