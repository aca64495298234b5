/*
 * Sets and clears TransactionListFragment's seven view fields for ButterKnife. The constructor
 * finds each id under the root view and stores the typed view in its field. unbind nulls the same
 * fields and the target, and a second unbind throws.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.SwipeRefreshLayoutBottom;
import ir.qteam.easytaxi.passenger.R;

public class TransactionListFragment_ViewBinding implements Unbinder
{
  private TransactionListFragment target;


  /**
   * Every lookup is required, so a missing id or a wrong view type throws with the quoted field
   * name. ab_main_back_btn fills transactions_back_btn and home_rotateloading fills
   * circularProgressView.
   */
  public TransactionListFragment_ViewBinding(TransactionListFragment target, View source)
  {
    this.target = target;
    target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
    target.transactions_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'transactions_back_btn'", AppCompatImageView.class);
    target.transactiont_recycler = Utils.findRequiredViewAsType(source, R.id.transactiont_recycler, "field 'transactiont_recycler'", RecyclerView.class);
    target.relative_network = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", LinearLayout.class);
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.home_rotateloading, "field 'circularProgressView'", AVLoadingIndicatorView.class);
    target.swipeRefreshLayoutBottom = Utils.findRequiredViewAsType(source, R.id.ft_swipe_bottom_transaction, "field 'swipeRefreshLayoutBottom'", SwipeRefreshLayoutBottom.class);
    target.transactions_empty = Utils.findRequiredViewAsType(source, R.id.transactions_empty, "field 'transactions_empty'", BoldTextView.class);
  }

  @Override
  public void unbind()
  {
    TransactionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used, which is what the check above relies on.
    this.target = null;
    target.ab_main_title = null;
    target.transactions_back_btn = null;
    target.transactiont_recycler = null;
    target.relative_network = null;
    target.circularProgressView = null;
    target.swipeRefreshLayoutBottom = null;
    target.transactions_empty = null;
  }
}
