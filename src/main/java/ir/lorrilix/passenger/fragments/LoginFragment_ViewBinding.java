/*
 * Fills a LoginFragment's view fields from a root view and clears them again. The constructor
 * looks up each id with findRequiredViewAsType, which throws if a view is missing or has a
 * different type; the quoted field name is used in that error. unbind nulls the same fields and
 * can succeed only once.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ir.lorrilix.passenger.utils.BoldEditText;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.qteam.easytaxi.passenger.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; set to null by unbind to mark them as cleared.
   */
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.phoneNumberEditText, "field 'phoneNumberEditText'", BoldEditText.class);
    target.TextInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneNumberInputLayout, "field 'TextInputLayout'", TextInputLayout.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", FrameLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressView'", RadialProgressView.class);
    target.loginTextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.loginTextRelativeLayout, "field 'loginTextRelativeLayout'", RelativeLayout.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", AppCompatImageView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", BoldTextView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the cleared state is recorded first.
    this.target = null;

    target.phoneNumberEditText = null;
    target.TextInputLayout = null;
    target.loginButton = null;
    target.progressView = null;
    target.loginTextRelativeLayout = null;
    target.backImageView = null;
    target.errorTextView = null;
  }
}
