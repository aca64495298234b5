/*
 * Shows the passenger's invite code with a copy button and a share button. onAttach injects the
 * presenter and stores, onActivityCreated binds the views, first shows the cached code from
 * promotionStore, then calls loadPromotion. When online, loadPromotion asks contentLoader for the
 * invite code. When offline, it shows the no-connection layout, which retries when tapped.
 * showPromotion saves a code and two messages to promotionStore and then displays them. The share
 * button sends whichever share message promotionStore holds.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import app.api.ApiService;
import app.di.component.SharePromotionComponent;
import app.di.module.SharePromotionFragmentModule;
import app.preferences.AppPreferences;
import app.presenter.SharePromotionPresenter;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.qteam.easytaxi.passenger.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SharePromotionFragment extends SlideFragment {

    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;
    private Unbinder unbinder;

    @BindView(R.id.shareButton)
    CustomButton shareButton;
    @BindView(R.id.ab_main_back_btn)
    AppCompatImageView share_back_btn;

    @BindView(R.id.copyImageView)
    AppCompatImageView copyImageView;
    @BindView(R.id.share_code)
    AppCompatTextView share_code;

    @BindView(R.id.primary_share_message)
    BoldTextView primary_share_message;

    /**
     * Set in onAttach and read through getDrawerActivity.
     */
    public DrawerActivity drawerActivity;

    /**
     * loadPromotion calls loadInviteCode on this only when the network is connected.
     */
    SharePromotionPresenter contentLoader;
    /**
     * Holds the invite code and both messages, so the last saved code can be shown before any new
     * load finishes.
     */
    AppPreferences promotionStore;
    ApiService dataStore;

    @BindView(R.id.content_loading)
    AVLoadingIndicatorView content_loading;

    @BindView(R.id.relative_network)
    LinearLayout no_connection_lay;

    @BindView(R.id.content_layout)
    LinearLayout content_layout;
    View rootView;

    private void setupClickListeners() {
        share_back_btn.setOnClickListener(view -> getDrawerActivity().onBackPressed());

        // Copies the code as it is currently displayed, under an empty clip label, then shows a
        // toast.
        copyImageView.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("",
                    share_code.getText().toString());
            clipboard.setPrimaryClip(clip);
            App.getInstance().showToast(UiHelper.getCachedString(R.string.copy), getDrawerActivity());
        });

        // The text sent is the share message last saved in promotionStore, not anything read from
        // the screen.
        shareButton.setOnClickListener(view -> {
            String text = promotionStore.getShareInviteCodeMessage();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, UiHelper.getCachedString(R.string.invitedCode));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(sharingIntent, UiHelper.getCachedString(R.string.share)));
        });
    }

    /**
     * setLoading(true) hides the banner first, so a retry tap clears it. The offline branch then
     * shows the banner again and hides the content.
     */
    public void loadPromotion() {
        setLoading(true);
        if (App.getInstance().getNetworkMonitor().isNetworkConnected())
            contentLoader.loadInviteCode();
        else {
            try {
                content_loading.smoothToHide();
                no_connection_lay.setVisibility(View.VISIBLE);
                content_layout.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Falls back to getContext() only while the field is unset, which is before onAttach(Activity) has run.
     */
    public DrawerActivity getDrawerActivity() {
        // Supplies the activity for the back button, the toast and the clipboard fallback.
        return drawerActivity == null ? (DrawerActivity) getContext() : drawerActivity;
    }

    /**
     * Gives the same screen state as the offline branch of loadPromotion.
     */
    public void showNoConnection() {
        try {
            content_loading.smoothToHide();
            no_connection_lay.setVisibility(View.VISIBLE);
            content_layout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        drawerActivity = (DrawerActivity) activity;
        SharePromotionComponent.Builder builder = SharePromotionComponent.builder();
        builder.sharePromotionFragmentModule(new SharePromotionFragmentModule(this)).appComponent(App.getApp(activity).appComponent).build()
                .inject(this);
    }

    /**
     * Views must be bound before any of them are touched. The cached code is set before
     * loadPromotion, so it stays visible while a fresh load runs.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        unbinder = ButterKnife.bind(this, rootView);
        content_loading.smoothToShow();
        share_code.setText(promotionStore.getInviteCode());
        // Tapping the no-connection layout runs the whole load again.
        no_connection_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPromotion();
            }
        });
        final PackageManager pm = getContext().getPackageManager();
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, UiHelper.getLanguageLocale());
        sendIntent.setType("text/plain");
        final List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
        Collections.sort(matches, new ResolveInfo.DisplayNameComparator(pm));
        loadPromotion();
        setupClickListeners();
        ab_main_title.setText(UiHelper.getCachedString(R.string.giftCredit));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        // Kept for binding in onActivityCreated. The layout is not attached to container here.
        rootView= inflater.inflate(R.layout.share_promotion_layout, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * true hides the banner and shows the spinner, and false only hides the spinner. Failures are
     * ignored.
     */
    public void setLoading(boolean b) {
        try {
            if (b) {
                no_connection_lay.setVisibility(View.GONE);
                content_loading.smoothToShow();
            } else content_loading.smoothToHide();
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the same three named messages as the scheduled travel list does on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().postMessage("get_Around_taxies");
        App.getInstance().postMessage("costreq");
        App.getInstance().postMessage("centermarkeraddress");
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    /**
     * Values are saved before the screen is updated, so a failure in the UI steps, which the catch
     * block ignores, still leaves the new code and messages stored.
     */
    public void showPromotion(String message, String shareMessage, String inviteCode) {
        promotionStore.setInviteCode(inviteCode);
        promotionStore.setPrimaryInviteCodeMessage(message);
        promotionStore.setShareInviteCodeMessage(shareMessage);
        try {
            content_loading.smoothToHide();
            share_code.setTypeface(Typeface.SANS_SERIF);
            share_code.setText(String.format(Locale.ENGLISH, promotionStore.getInviteCode()));
            no_connection_lay.setVisibility(View.GONE);
            content_layout.setVisibility(View.VISIBLE);
            primary_share_message.setText(promotionStore.getPrimaryInviteCodeMessage());
        } catch (Exception ignored) {
        }
    }
}
