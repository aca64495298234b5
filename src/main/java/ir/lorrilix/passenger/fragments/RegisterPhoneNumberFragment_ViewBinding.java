/*
 * Connects each view field of RegisterPhoneNumberFragment to its view in the inflated layout and
 * clears them again on unbind. The constructor looks up every field by id under the given root and
 * requires it to exist with the named type, otherwise the lookup fails with a message naming the
 * field. unbind works once per binding: it forgets the fragment and sets every bound field back to
 * null so the fragment stops holding the views.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.qteam.easytaxi.passenger.R;

public class RegisterPhoneNumberFragment_ViewBinding implements Unbinder {
    private RegisterPhoneNumberFragment fragment;

    /**
     * source is the fragment's root view; lookups search only its hierarchy, so every id below
     * must be found under it.
     */
    public RegisterPhoneNumberFragment_ViewBinding(RegisterPhoneNumberFragment fragment, View source) {
        this.fragment = fragment;
        // Required view fields
        fragment.manSexBtn = Utils.findRequiredViewAsType(source, R.id.manSexBtn, "field 'manSexBtn'", FrameLayout.class);
        fragment.womanSexBtn = Utils.findRequiredViewAsType(source, R.id.womanSexBtn, "field 'womanSexBtn'", FrameLayout.class);
        fragment.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.firstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
        fragment.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.firstNameEditText, "field 'firstNameEditText'", CustomeEditText.class);
        fragment.errorFirstnameTextView = Utils.findRequiredViewAsType(source, R.id.errorFirstnameTextView, "field 'errorFirstnameTextView'", BoldTextView.class);
        fragment.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.lastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
        fragment.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.lastNameEditText, "field 'lastNameEditText'", CustomeEditText.class);
        fragment.errorLastnameTextView = Utils.findRequiredViewAsType(source, R.id.errorLastnameTextView, "field 'errorLastnameTextView'", BoldTextView.class);
        fragment.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
        fragment.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", CustomeEditText.class);
        fragment.erroremailTextView = Utils.findRequiredViewAsType(source, R.id.erroremailTextView, "field 'erroremailTextView'", BoldTextView.class);
        fragment.inviteCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.inviteCodeInputLayout, "field 'inviteCodeInputLayout'", TextInputLayout.class);
        fragment.inviteCodeEditText = Utils.findRequiredViewAsType(source, R.id.inviteCodeEditText, "field 'inviteCodeEditText'", CustomeEditText.class);
        fragment.errorInviteCodeTextView = Utils.findRequiredViewAsType(source, R.id.errorInviteCodeTextView, "field 'errorInviteCodeTextView'", BoldTextView.class);
        fragment.registerButton = Utils.findRequiredViewAsType(source, R.id.registerButton, "field 'registerButton'", FrameLayout.class);
        fragment.registerTextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.registerTextRelativeLayout, "field 'registerTextRelativeLayout'", RelativeLayout.class);
        // The field progressView is filled from the progressBar id, so renaming either side means
        // changing this line too.
        fragment.progressView = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressView'", RadialProgressView.class);
        fragment.phoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.phoneNumberTextView, "field 'phoneNumberTextView'", BoldTextView.class);
        fragment.temsLinkLayout = Utils.findRequiredViewAsType(source, R.id.temsLinkLayout, "field 'temsLinkLayout'", RelativeLayout.class);
        fragment.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        RegisterPhoneNumberFragment fragment = this.fragment;
        // A second unbind fails here instead of clearing an already cleared fragment.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

        // The reference is dropped before the fields so this binding no longer holds the fragment
        // and the next call hits the check above.
        this.fragment = null;

        // Required view fields
        fragment.manSexBtn = null;
        fragment.womanSexBtn = null;
        fragment.firstNameInputLayout = null;
        fragment.firstNameEditText = null;
        fragment.errorFirstnameTextView = null;
        fragment.lastNameInputLayout = null;
        fragment.lastNameEditText = null;
        fragment.errorLastnameTextView = null;
        fragment.emailInputLayout = null;
        fragment.emailEditText = null;
        fragment.erroremailTextView = null;
        fragment.inviteCodeInputLayout = null;
        fragment.inviteCodeEditText = null;
        fragment.errorInviteCodeTextView = null;
        fragment.registerButton = null;
        fragment.registerTextRelativeLayout = null;
        fragment.progressView = null;
        fragment.phoneNumberTextView = null;
        fragment.temsLinkLayout = null;
        fragment.backImageView = null;
    }
}
