/*
 * Shows an about screen whose content comes from a presenter and whose social links come from the
 * cached profile. onAttach builds the injector with an AboutUsModule holding this fragment, which
 * fills picasso, preferences, api and presenter. onActivityCreated then binds the views, starts
 * the loading indicator and calls refresh. The screen moves between three states: the loading
 * indicator, the no-connection panel and content_layout. setLoading, showNoConnection and
 * showAboutInfo switch among them, and tapping the no-connection panel retries through refresh.
 * onDestroyView detaches the presenter from this view and unbinds, and onDestroy drops the
 * activity and presenter references.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.wang.avi.AVLoadingIndicatorView;

import app.adapters.BannerAdapter;
import app.api.ApiService;
import app.di.component.AboutUsInjectorImpl;
import app.di.module.AboutUsModule;
import app.model.SocialMediaItem;
import app.preferences.AppPreferences;
import app.presenter.AboutUsPresenter;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class AboutUsFragment extends SlideFragment {
    public DrawerActivity activity;
    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;
    @BindView(R.id.appNameTextView)
    BoldTextView appNameTextView;
    @BindView(R.id.ab_main_back_btn)
    AppCompatImageView about_back_btn;
    @BindView(R.id.about_txt)
    BoldTextView about_txt;
    @BindView(R.id.about_logo)
    AppCompatImageView about_logo;
    @BindView(R.id.about_page_url)
    BoldTextView about_page_url;
    @BindView(R.id.company_page_url)
    BoldTextView company_page_url;
    @BindView(R.id.content_layout)
    RelativeLayout content_layout;
    @BindView(R.id.relative_network)
    LinearLayout no_connection_lay;
    @BindView(R.id.content_loading)
    AVLoadingIndicatorView content_loading;
    @BindView(R.id.about_social_media_list)
    RecyclerView about_social_media_list;
    @BindView(R.id.socialNetworkParent)
    FrameLayout socialNetworkParent;
    @Inject
    Picasso picasso;

    @BindView(R.id.view2)
    View view2;
    /**
     * Link targets stored by showAboutInfo and read by onClick; both stay null until showAboutInfo
     * has run.
     */
    String aboutPageUrl;
    String companyPageUrl;
    @Inject
    AppPreferences preferences;
    @Inject
    ApiService api;
    View rootView;
    @Inject
    AboutUsPresenter presenter;
    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private BannerAdapter socialMediaAdapter;
    /**
     * Replaced wholesale in setupSocialMediaList by the profile's list, which the adapter then
     * displays.
     */
    private ArrayList<SocialMediaItem> socialNetworks = new ArrayList<>();

    private void setupBackButton() {
        // Closing is delegated to the host's onBackPressed, so the drawer activity decides what
        // leaving this screen does.
        about_back_btn.setOnClickListener(v -> {
            getDrawerActivity().onBackPressed();
        });
    }

    private void setupSocialMediaList() {
        socialNetworks = App.getProfile().getSocialNetworks();
        // An empty list hides the whole socialNetworkParent frame, and the layout manager,
        // decoration and adapter are then never created.
        if (socialNetworks.size() == 0) {
            socialNetworkParent.setVisibility(View.GONE);
        } else {
            socialNetworkParent.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(getDrawerActivity(), LinearLayoutManager.HORIZONTAL, false);
            about_social_media_list.setHasFixedSize(true);
            about_social_media_list.setLayoutManager(layoutManager);
            // Each setup adds one spacing decoration; setup runs once for each bound view, from
            // onActivityCreated.
            about_social_media_list.addItemDecoration(new SocialItemSpacing());
            socialMediaAdapter = new BannerAdapter(getDrawerActivity(), socialNetworks, picasso);
            about_social_media_list.setAdapter(socialMediaAdapter);
        }
    }

    public void refresh() {
        // setLoading(true) first hides the no-connection panel and shows the indicator, so a retry
        // from that panel always passes through the loading state.
        setLoading(true);
        // Offline, the presenter is not called and the indicator is hidden again at once, ending
        // with the no-connection panel visible and content hidden, the same end state as
        // showNoConnection.
        if (App.getInstance().getNetworkMonitor().isConnected())
            presenter.loadAboutUs();
        else
            try {
                content_loading.smoothToHide();
                no_connection_lay.setVisibility(View.VISIBLE);
                content_layout.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }

    }

    /**
     * Once onDestroy clears activity, this falls back to getContext(). The cast throws ClassCastException if the
     * host is not a DrawerActivity.
     */
    public DrawerActivity getDrawerActivity() {
        return (DrawerActivity) (activity == null ? getContext() : activity);
    }

    /**
     * Hides the indicator, shows the retry panel and hides content; once the views are unbound the
     * exception is swallowed and nothing visible happens.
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
        // The cast fails with ClassCastException when the host is not a DrawerActivity; injection
        // below must finish before onActivityCreated, which uses picasso and presenter.
        this.activity = (DrawerActivity) activity;
        AboutUsInjectorImpl.Builder builder = AboutUsInjectorImpl.builder();
        builder.setModule(new AboutUsModule(this));
        builder.setAppComponent(App.getApp(activity).appComponent);
        builder.build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated here; binding waits for onActivityCreated, so no @BindView
        // field is usable before then.
        rootView = inflater.inflate(R.layout.about_us_layout, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UiHelper.setDensity(getDrawerActivity());
        // Binding must precede every field access below; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        appNameTextView.setText(UiHelper.getLanguageLocale());
        content_loading.smoothToShow();
        no_connection_lay.setOnClickListener(v -> {
            refresh();
        });

        ab_main_title.setText(UiHelper.getCachedString(R.string.aboutUs));
        // refresh starts the load before the social list and back button are set up; neither setup
        // depends on the load result.
        refresh();
        setupSocialMediaList();
        setupBackButton();
    }

    /**
     * After this, getDrawerActivity depends on getContext(). onDestroyView also skips its presenter cleanup when
     * presenter is already null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        presenter = null;
    }

    @Override
    public void onDestroyView() {
        // Detach the presenter from this view and cancel its pending support-list request
        try {
            if (presenter != null && presenter.requestQueue != null) {
                presenter.view = null;
                presenter.requestQueue.remove("get_support_list");
            }
        } catch (Exception ignored) {
        }
        super.onDestroyView();
        // unbinder is null if onActivityCreated never ran. A second unbind would throw
        // IllegalStateException.
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * true hides the retry panel and shows the indicator; false only hides the indicator and does
     * not reveal content, which showAboutInfo does.
     */
    public void setLoading(boolean enable) {
        try {
            if (enable) {
                no_connection_lay.setVisibility(View.GONE);
                content_loading.smoothToShow();
            } else {
                content_loading.smoothToHide();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Posts three message keys to the App on every resume, including a return from a
            // browser opened by onClick.
            App.getInstance().postMessage("get_Around_taxies");
            App.getInstance().postMessage("costreq");
            App.getInstance().postMessage("centermarkeraddress");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @OnClick({R.id.about_page_url, R.id.company_page_url})
    public void onClick(View v) {

        // Both links share this handler and are told apart by view ID; ActivityNotFoundException
        // means no installed app handles the parsed URI, and a toast reports it instead.
        switch (v.getId()) {
            case R.id.about_page_url:
                try {
                    Intent intentbrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(aboutPageUrl));
                    activity.startActivity(intentbrowser);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    App.getInstance().showToast(getString(R.string.software_not_found_txt), getDrawerActivity());
                }

                break;
            case R.id.company_page_url:
                try {
                    Intent intentbrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(companyPageUrl));
                    activity.startActivity(intentbrowser);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    App.getInstance().showToast(getString(R.string.software_not_found_txt), getDrawerActivity());

                }
                break;
        }
    }

    public void showAboutInfo(String logoUrl,
                              String aboutTxt, String page_url, String company_page_url) {
        try {
            // The logo URL is serverUrl, a slash and logoUrl: with serverUrl S and logoUrl
            // "img/a.png", Picasso loads S + "/img/a.png".
            RequestCreator requestCreator = picasso.load(App.serverUrl + "/" + logoUrl);
            // fit defers the load until about_logo has been measured and resizes to that size;
            // centerCrop fills those bounds, RGB_565 stores 2 bytes per pixel instead of
            // ARGB_8888's 4, and grey_circle shows until the image arrives.
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.config(Bitmap.Config.RGB_565);
            requestCreator.placeholder(R.drawable.grey_circle);

            requestCreator.into(about_logo);

            about_txt.setText(aboutTxt);
            // An empty URL leaves its view untouched, so it keeps whatever visibility and text it
            // already had; view2 is shown only together with the company link.
            if (!page_url.equals("")) {
                about_page_url.setText(page_url);
                about_page_url.setVisibility(View.VISIBLE);
            }
            if (!company_page_url.equals("")) {
                this.company_page_url.setVisibility(View.VISIBLE);
                this.company_page_url.setText(company_page_url);
                view2.setVisibility(View.VISIBLE);

            }

            // Stored exactly as given, empty strings included, for onClick to parse.
            aboutPageUrl = page_url;
            companyPageUrl = company_page_url;

            // Content is revealed only after every step above succeeds; an exception anywhere,
            // such as from a null argument, jumps to the catch and leaves the screen in its
            // loading state.
            content_loading.smoothToHide();
            no_connection_lay.setVisibility(View.GONE);
            content_layout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

    }

    /**
     * Adds 10dp on the left and right of every item and nothing above or below, so neighbouring
     * items sit 20dp apart and the first and last sit 10dp from the list edges.
     */
    public class SocialItemSpacing extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.right = UiHelper.dpToPx(10f);
            outRect.bottom = 0;
            outRect.left = UiHelper.dpToPx(10f);
        }
    }
}
