/*
 * Binds IntroFragment's four view fields by id from the inflated layout and nulls them again on
 * unbind; ButterKnife.bind in the fragment's onActivityCreated creates it.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.IntroIndicator;
import ir.qteam.easytaxi.passenger.R;

public class IntroFragment_ViewBinding implements Unbinder {
    private IntroFragment target;

    public IntroFragment_ViewBinding(IntroFragment target, View view) {
        this.target = target;
        // Each lookup throws IllegalStateException if the id is missing or the view has another
        // type.
        target.view_pager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.introIndicator = Utils.findRequiredViewAsType(view, R.id.introIndicator, "field 'introIndicator'", IntroIndicator.class);
        target.intro_next = Utils.findRequiredViewAsType(view, R.id.intro_next, "field 'intro_next'", BoldTextView.class);
        target.intro_login = Utils.findRequiredViewAsType(view, R.id.intro_login, "field 'intro_login'", BoldTextView.class);
    }

    @Override
    public void unbind() {
        IntroFragment target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.view_pager = null;
        target.introIndicator = null;
        target.intro_next = null;
        target.intro_login = null;
    }
}
