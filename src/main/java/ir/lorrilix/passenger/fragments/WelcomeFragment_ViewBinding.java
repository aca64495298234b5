/*
 * Binds the three view fields of WelcomeFragment to required views found by id under the given
 * root, throwing on a missing or mistyped view. unbind clears the target reference first and then
 * nulls the three fields, so calling it a second time throws IllegalStateException.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.qteam.easytaxi.passenger.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, which is how a repeated call is detected.
   */
  private WelcomeFragment target;

  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    target.registerButton = Utils.findRequiredViewAsType(source, R.id.registerButton, "field 'registerButton'", CustomButton.class);
    target.changeLangugeBtn = Utils.findRequiredViewAsType(source, R.id.change_languge_btn, "field 'changeLangugeBtn'", BoldTextView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.appNameTextView, "field 'appNameTextView'", BoldTextView.class);
  }

  @Override
  public void unbind() {
    WelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerButton = null;
    target.changeLangugeBtn = null;
    target.appNameTextView = null;
  }
}
