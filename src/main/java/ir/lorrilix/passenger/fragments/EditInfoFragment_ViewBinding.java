/*
 * Binds EditInfoFragment's view fields by looking up each view by id in the inflated layout and
 * casting it to the field's type, then clears the same fields on unbind. ButterKnife.bind(this,
 * rootView) in the fragment creates this class, and the fragment stores the returned Unbinder and
 * calls it from onDestroyView. The constructor and unbind cover the same 19 fields, so a field
 * added to one must be added to the other.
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

public class EditInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; once it is null, the bindings count as
     * cleared.
     */
    private EditInfoFragment target;

    public EditInfoFragment_ViewBinding(EditInfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when an id is missing from the
        // layout or the view has another type. A layout change that drops one of these views
        // therefore fails at bind time rather than later. The quoted field names appear only in
        // those error messages.
        target.ab_main_title = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
        target.ab_main_confirm_btn = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.ab_main_confirm_btn, "field 'ab_main_confirm_btn'", BoldTextView.class);
        target.actionBarprogress = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.actionBarprogress, "field 'actionBarprogress'", RadialProgressView.class);
        // The field name differs from the id here: ab_main_back_btn is bound to ei_back_btn.
        target.ei_back_btn = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.ab_main_back_btn, "field 'ei_back_btn'", AppCompatImageView.class);

        target.firstNameInputLayout = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.firstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
        target.firstnameEdittext = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.firstnameEdittext, "field 'firstnameEdittext'", CustomeEditText.class);
        target.errorFirstnameTextView = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.errorFirstnameTextView, "field 'errorFirstnameTextView'", BoldTextView.class);

        target.lastNameInputLayout = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.lastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
        target.lastNameEdittext = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.lastNameEdittext, "field 'lastNameEdittext'", CustomeEditText.class);
        target.errorLastnameTextView = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.errorLastnameTextView, "field 'errorLastnameTextView'", BoldTextView.class);

        target.emailInputLayout = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
        target.emailEdittext = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.emailEdittext, "field 'emailEdittext'", CustomeEditText.class);
        target.erroremailTextView = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.erroremailTextView, "field 'erroremailTextView'", BoldTextView.class);

        target.cityEdittext = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.cityEdittext, "field 'cityEdittext'", BoldTextView.class);
        target.cityParent = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.cityParent, "field 'cityParent'", RelativeLayout.class);

        target.languageEdittext = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.chooseLanguageEditText, "field 'languageEdittext'", BoldTextView.class);
        target.languageBtn = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.chooseLangParent, "field 'languageBtn'", RelativeLayout.class);

        target.manTextView = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.manFrameLayout, "field 'manTextView'", FrameLayout.class);
        target.womanTextView = Utils.findRequiredViewAsType(source, ir.qteam.easytaxi.passenger.R.id.womanFrameLayout, "field 'womanTextView'", FrameLayout.class);

    }

    @Override
    public void unbind() {
        EditInfoFragment target = this.target;
        // A second unbind throws rather than silently succeeding; the fragment calls it once per
        // bind, from onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, then every field set in the constructor is
        // nulled, so the fragment keeps no views after its view is destroyed.
        this.target = null;

        target.ab_main_title = null;
        target.ab_main_confirm_btn = null;
        target.actionBarprogress = null;
        target.ei_back_btn = null;

        target.firstNameInputLayout = null;
        target.firstnameEdittext = null;
        target.errorFirstnameTextView = null;

        target.lastNameInputLayout = null;
        target.lastNameEdittext = null;
        target.errorLastnameTextView = null;

        target.emailInputLayout = null;
        target.emailEdittext = null;
        target.erroremailTextView = null;

        target.cityEdittext = null;
        target.cityParent = null;

        target.languageEdittext = null;
        target.languageBtn = null;

        target.manTextView = null;
        target.womanTextView = null;
    }
}
