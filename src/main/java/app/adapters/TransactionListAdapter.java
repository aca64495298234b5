/*
 * Pages a wallet transaction history into a RecyclerView. Each transaction becomes a dated row
 * whose signed amount and colours depend on whether it raised or lowered the credit. Building the
 * adapter starts a TransactionHistoryLoader for the requested page, and addTransaction and
 * showEndOfList are the hooks that take in rows and the end of data. The transaction list is
 * static, so it outlives any one adapter and is shared by all of them; only a request for page 1
 * empties it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.history.TransactionHistoryLoader;
import app.model.TransactionHistory;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.TransactionListFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder> {
    /**
     * Because this list is static, rows from earlier pages remain when a new adapter is made for
     * page 2 or later.
     */
    private static ArrayList<TransactionHistory.Transaction> transactions = new ArrayList<>();
    private TransactionListFragment fragment;
    private TransactionHistory.Transaction currentTransaction;

    /**
     * This is passed to the loader together with the page number.
     */
    private int itemCountOfPage = 15;

    public TransactionListAdapter(final TransactionListFragment fragment, int pageNumber) {
        this.fragment = fragment;

        if (pageNumber == 1)
            transactions.clear();
        new TransactionHistoryLoader(fragment, this, itemCountOfPage, pageNumber);
    }


    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        // Kept in a field, so it holds whichever row was bound most recently, not a fixed
        // position.
        currentTransaction = transactions.get(position);
        holder.dateView.setText(currentTransaction.getFullDate());
        holder.descriptionView.setText(currentTransaction.getDescription());
        // A turnover type equal to "increase", ignoring case, gets a plus sign and the increase
        // colours; every other value is shown as a decrease. Example: amount 500 with type
        // "INCREASE" shows "+ 500" followed by the fixed suffix.
        if (currentTransaction.getTurnoverType().equalsIgnoreCase("increase")) {
            holder.amountView.setText("+ " + currentTransaction.getAmount() + " ت");
            holder.amountView.setTextColor(App.getAppContext().getResources().getColor(R.color.increaseCreditColor));
            holder.creditImageView.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.successColor));
        } else {
            holder.amountView.setText("- " + currentTransaction.getAmount() + " ت");
            holder.amountView.setTextColor(App.getAppContext().getResources().getColor(R.color.decreaseCreditColor));
            holder.creditImageView.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.unsuccessColor));
        }
    }

    public void showEndOfList() {
        // Nothing runs, not even onLoadComplete, while fragment.getContext() returns null.
        if (fragment.getContext() != null) {
            // An empty list at the end of data means no rows were ever loaded, so the empty state
            // is shown; otherwise an end-of-list toast appears. Both branches end the loading
            // state.
            if (transactions.isEmpty()) {
                fragment.showEmptyState();
                fragment.onLoadComplete();
            } else {
                // The fragment's context is cast to DrawerActivity, so the fragment must be hosted
                // by one.
                App.getInstance().showToast(UiHelper.getCachedString(R.string.endOfList), (DrawerActivity) fragment.getContext());
                fragment.onLoadComplete();
            }
        }
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_list_row, parent, false);
        return new TransactionViewHolder(view);
    }

    public void addTransaction(TransactionHistory.Transaction transaction) {
        // A row that arrives while fragment.getContext() is null is dropped, not queued.
        if (fragment.getContext() != null && fragment.getContext() != null) {
            // Each accepted row calls onListLoaded once, and the adapter does not notify itself
            // here.
            transactions.add(transaction);
            fragment.onListLoaded();
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        private final BoldTextView dateView;
        private final BoldTextView descriptionView;
        private final BoldTextView amountView;
        private final View creditImageView;

        TransactionViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.row_transaction_date);
            amountView = itemView.findViewById(R.id.row_transaction_wallet_description);
            descriptionView = itemView.findViewById(R.id.row_transaction_description);
            creditImageView = itemView.findViewById(R.id.row_transaction_credit_image);
        }
    }

}
