/*
 * Binds ChangeLangugeDialog's four view fields and routes clicks on the confirm and back buttons
 * to its onClick, then undoes all of that in unbind. Each lookup throws IllegalStateException when
 * its ID is missing under source, and a second unbind throws as well.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.qteam.easytaxi.passenger.R;

public class ChangeLangugeDialog_ViewBinding implements Unbinder {
  private ChangeLangugeDialog target;

  private View confirmButtonView;

  private View backButtonView;

  public ChangeLangugeDialog_ViewBinding(final ChangeLangugeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cl_confirm_btn, "field 'confirm_btn' and method 'onClick'");
    target.confirm_btn = Utils.castView(view, R.id.cl_confirm_btn, "field 'confirm_btn'", CustomDynamicButton.class);
    confirmButtonView = view;
    // The debouncing listener passes the tapped view on, so onClick can tell confirm and back
    // apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.language_list = Utils.findRequiredViewAsType(source, R.id.cl_language_list, "field 'language_list'", RecyclerView.class);
    target.action_bar = Utils.findRequiredViewAsType(source, R.id.am_actionbar_frame, "field 'action_bar'", FrameLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.am_container_frame, "field 'content'", FrameLayout.class);
    // The back button has no field on the dialog; it is looked up only for its click, and the view
    // kept here is what unbind uses to detach it.
    view = Utils.findRequiredView(source, R.id.ab_back_btn, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeLangugeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm_btn = null;
    target.language_list = null;
    target.action_bar = null;
    target.content = null;

    // Listeners go last, through the views kept in this binding, because the dialog holds no field
    // for the back button.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
