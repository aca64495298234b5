/*
 * Binds the thirteen annotated view fields of VerificationCodeFragment to views found by id under
 * a given root, and clears them again. The constructor looks up each id with
 * findRequiredViewAsType, which throws if the view is missing or has a different type, and the
 * string passed with each lookup names the field in that error. unbind may run once. It drops the
 * target reference first and then nulls every field, so a second call throws
 * IllegalStateException.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.qteam.easytaxi.passenger.R;

public class VerificationCodeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private VerificationCodeFragment target;

  public VerificationCodeFragment_ViewBinding(VerificationCodeFragment target, View source) {
    this.target = target;

    // Lookups run in field order against source, the inflated root. The fragment's listeners,
    // timer and progress toggling all expect these fields to be non-null.
    target.sendCodeToTextView = Utils.findRequiredViewAsType(source, R.id.sendCodeToTextView, "field 'sendCodeToTextView'", BoldTextView.class);
    target.verificationCodeLinearLayout = Utils.findRequiredViewAsType(source, R.id.verificationCodeLinearLayout, "field 'verificationCodeLinearLayout'", LinearLayout.class);
    target.num1EditText = Utils.findRequiredViewAsType(source, R.id.num1EditText, "field 'num1EditText'", CustomeEditText.class);
    target.num2EditText = Utils.findRequiredViewAsType(source, R.id.num2EditText, "field 'num2EditText'", CustomeEditText.class);
    target.num3EditText = Utils.findRequiredViewAsType(source, R.id.num3EditText, "field 'num3EditText'", CustomeEditText.class);
    target.num4EditText = Utils.findRequiredViewAsType(source, R.id.num4EditText, "field 'num4EditText'", CustomeEditText.class);
    target.codeWrongTextView = Utils.findRequiredViewAsType(source, R.id.codeWrongTextView, "field 'codeWrongTextView'", BoldTextView.class);
    target.counterTextView = Utils.findRequiredViewAsType(source, R.id.counterTextView, "field 'counterTextView'", BoldTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", RadialProgressView.class);
    target.reSendCodeButton = Utils.findRequiredViewAsType(source, R.id.reSendCodeButton, "field 'reSendCodeButton'", FrameLayout.class);
    target.resendTextView = Utils.findRequiredViewAsType(source, R.id.resendTextView, "field 'resendTextView'", BoldTextView.class);
    target.resendProgressBar = Utils.findRequiredViewAsType(source, R.id.resendProgressBar, "field 'resendProgressBar'", RadialProgressView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    VerificationCodeFragment target = this.target;
    // Clearing target before the fields means a second unbind fails at once instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, all thirteen view fields are null. The fragment's view access is wrapped
    // in try blocks or null checks.
    target.sendCodeToTextView = null;
    target.verificationCodeLinearLayout = null;
    target.num1EditText = null;
    target.num2EditText = null;
    target.num3EditText = null;
    target.num4EditText = null;
    target.codeWrongTextView = null;
    target.counterTextView = null;
    target.progressBar = null;
    target.reSendCodeButton = null;
    target.resendTextView = null;
    target.resendProgressBar = null;
    target.backImageView = null;
  }
}
