/*
 * Shows the intro slides in a ViewPager and leads to WelcomeFragment through the host Intro
 * activity. The pager opens on its last index, and the next button walks down toward index 0. Back
 * walks up, and on the last index it finishes the activity. pageChangeListener stores the selected
 * index in currentPage, which both buttons and onBackPressed read, and restyles the buttons. The
 * login button skips straight to WelcomeFragment from any slide.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.core.content.ContextCompat;

import app.adapters.IntroPagerAdapter;
import app.base.ui.BackHandler;
import app.client.core.mvp.fragment.BaseFragment;

import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.IntroIndicator;
import ir.lorrilix.passenger.utils.SlideFragment;

public class IntroFragment extends SlideFragment implements BackHandler {

    @BindView(ir.qteam.easytaxi.passenger.R.id.view_pager)
    ViewPager view_pager;
    @BindView(ir.qteam.easytaxi.passenger.R.id.introIndicator)
    IntroIndicator introIndicator;
    @BindView(ir.qteam.easytaxi.passenger.R.id.intro_next)
    BoldTextView intro_next;
    @BindView(ir.qteam.easytaxi.passenger.R.id.intro_login)
    BoldTextView intro_login;

    private Unbinder unbinder;
    private View rootView;
    public Intro intro;
    /**
     * Index of the selected slide as reported by onPageSelected; index 0 is the final slide before
     * WelcomeFragment.
     */
    private int currentPage;

    private IntroPagerAdapter adapter;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // On index 0 the next button shows the start text in black and login is hidden; on
            // every other index it shows the after text in the light text color and login is
            // shown.
            currentPage = position;
            if (position == 0) {
                intro_next.setText(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.start));
                intro_next.setTextColor(ContextCompat.getColor(getIntroActivity(), ir.qteam.easytaxi.passenger.R.color.black));
                intro_login.setVisibility(View.GONE);
            } else {
                intro_next.setText(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.after));
                intro_next.setTextColor(ContextCompat.getColor(getIntroActivity(), ir.qteam.easytaxi.passenger.R.color.textLightColor));
                intro_login.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ir.qteam.easytaxi.passenger.R.layout.fragment_intro, container, false);
        return rootView;
    }


    private void setupButtons() {
        intro_next.setOnClickListener(view -> {
            // Moves to the lower index: with 3 slides the order is 2, 1, 0, and a tap on 0 opens
            // WelcomeFragment.
            if (currentPage == 0) {
                showFragment(new WelcomeFragment());
            } else {
                view_pager.setCurrentItem(currentPage - 1);
            }
        });

        intro_login.setOnClickListener(view -> {
            showFragment(new WelcomeFragment());
        });
    }

    public Intro getIntroActivity() {
        return (Intro) (intro == null ? getContext() : intro);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        unbinder = ButterKnife.bind(this, rootView);

        adapter = new IntroPagerAdapter(getIntroActivity());
        view_pager.setAdapter(adapter);
        view_pager.addOnPageChangeListener(pageChangeListener);
        // The count is one past the last index; ViewPager clamps it, so the pager opens on its
        // last slide.
        view_pager.setCurrentItem(adapter.getCount());

        // The indicator is attached only on KitKat and later; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            introIndicator.setViewPager(view_pager);
        } else {
            introIndicator.setVisibility(View.GONE);
        }

        setupButtons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Back shows the previous slide (the pages run from the last index down to 0); on the first
     * slide it leaves.
     */
    @Override
    public void onBackPressed() {
        // With 3 slides, back from index 0 goes to 1 and then to 2; from 2 it finishes the Intro
        // activity.
        if (currentPage < adapter.getCount() - 1) {
            view_pager.setCurrentItem(currentPage + 1);
        } else {
            getIntroActivity().finish();
        }
    }

    private void showFragment(BaseFragment fragment) {
        // The fragment's simple class name is the tag, e.g. WelcomeFragment.
        getIntroActivity().replaceFragment(fragment, fragment.getClass().getSimpleName());
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires an Intro host; while this is null, getIntroActivity falls back to getContext().
        intro = (Intro) activity;
    }
}
