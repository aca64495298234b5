/*
 * Hosts the screens reached from the side menu in one container, content_frame, and picks the
 * first one from the "replaced_fragment" intent extra. openMenuItem maps a menu id to a fragment,
 * and showFragment either replaces the container or adds the fragment to the back stack, using one
 * string as both tag and entry name. Back presses and back-stack changes are passed to the shown
 * fragments through LoadingCallback. A WalletPresenter loads the wallet on every resume and
 * verifies a pending payment. onRefresh clears everything and closes the activity, at once or on
 * the next resume.
 */
package ir.lorrilix.passenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.ui.BaseActivity;

import app.di.component.DrawerActivityInjectorImpl;
import app.di.module.DrawerActivityModule;
import app.preferences.AppPreferences;
import app.presenter.WalletPresenter;
import app.repo.LoadingCallback;
import app.repo.ViewRegistry;

import ir.lorrilix.passenger.ChangeLanguage.ChangeLanguageFragment;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.AboutUsFragment;
import ir.lorrilix.passenger.fragments.EditInfoFragment;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import ir.lorrilix.passenger.fragments.MessageBoxFragment;
import ir.lorrilix.passenger.fragments.ParentTravelListFragment;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.fragments.SharePromotionFragment;
import ir.lorrilix.passenger.fragments.SupportFragment;
import ir.lorrilix.passenger.fragments.TransactionListFragment;
import ir.lorrilix.passenger.fragments.TravelInfoFragment;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

public class DrawerActivity extends BaseActivity  implements ViewRegistry.RefreshListener {
    /**
     * Id of a payment still to be verified; an empty string means none, and onResume checks it
     * each time.
     */
    public String pendingRequest = "";
    String replacedFragment;

    /**
     * Back-stack names that onBackPressed reacts to; unlike the list below it has
     * scheduled_travel_info and lacks message_box.
     */
    String[] backHandledItems = {"support_item", "travel_list_item", "setting_item", "free_travel_item", "transaction_list", "edit_info", "travel_info","scheduled_travel_info","change_language"};
    /**
     * Ids that popReplaceableFragments may pop, and that make onCreate empty the back stack when
     * one of them is the starting screen.
     */
    String[] replaceableItems = {"support_item", "travel_list_item", "setting_item", "free_travel_item", "transaction_list", "edit_info", "travel_info", "message_box", "change_language"};

    /**
     * The last fragment passed to showFragment, whether or not it was placed.
     */
    private Fragment currentFragment;
    private boolean isPaused;
    /**
     * Set by onRefresh while the activity is paused, so finishing waits for onResume.
     */
    private boolean finishOnResume = false;
    private LoadingDialog progressDialog;
    String currentFragmentTag = "";
    WalletPresenter presenter;
     AppPreferences walletManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_activity_layout);
        DrawerActivityInjectorImpl.Builder builder = DrawerActivityInjectorImpl.builder();
        builder.setModule(new DrawerActivityModule(this));
        builder.setAppComponent(App.getApp(this).appComponent);
        builder.build().inject(this);
        replacedFragment = getIntent().getStringExtra("replaced_fragment");
        if (!TextUtils.isEmpty(replacedFragment)) {

            for (int i = 0; i < replaceableItems.length; i++) {

                if (replacedFragment.equals(replaceableItems[i])) {

                    // clears the whole back stack
                    getSupportFragmentManager().popBackStack(null, 1);
                }
            }
        }
        progressDialog = new LoadingDialog(this);
        AppCompatImageView favorite_search_btn = findViewById(R.id.favorite_search_btn);
        ((App) App.getAppContext()).getSocket();
        openMenuItem(replacedFragment);

        // Runs after every push or pop, including those made by popReplaceableFragments and
        // onRefresh, and calls onLoadStart on whatever fragment then sits in content_frame; that
        // fragment must implement LoadingCallback or the cast throws.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getSupportFragmentManager();
                if (fm == null) {
                    return;
                }
                (( LoadingCallback ) fm.findFragmentById(R.id.content_frame)).onLoadStart();
            }
        });

    }

    public WalletPresenter getPresenter() {
        return presenter;
    }

    /**
     * is responsible for hiding loading dialog
     */
    public void hideProgress() {
        progressDialog.dismiss();
    }

    public void hideLoading() {
        progressDialog.dismiss();
    }


    /**
     * Pops matching screens from the top of the back stack, then removes every fragment the
     * manager still holds, each in its own transaction. The ids are tried once each in array
     * order: with [travel_list_item, edit_info] on the stack, edit_info matches at index 5 and is
     * popped, while travel_list_item, at index 1, has already been passed and stays.
     */
    public void popReplaceableFragments() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            for (int i = 0; i < replaceableItems.length && getSupportFragmentManager().getBackStackEntryCount() > 0; i++) {

                // getSupportFragmentManager() is read again on every pass, so after a match the remaining ids are compared
                // against whatever entry is then last.
                if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(replaceableItems[i])) {
                    Fragment fragment = getTopFragment();
                    if (fragment.getTag().equals("scheduled_travel_info")) {
                        getSupportFragmentManager().popBackStackImmediate();
                        ((ScheduledTravelInfoFragment) fragment).refreshScheduled();
                        ViewRegistry.getInstance().refreshTravel();
                    }
                    // popBackStackImmediate finishes the pop before it returns, which is what lets
                    // the next check see the new top entry.
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
        }

    }

    /**
     * Expects a non-empty back stack; the lookup by the top entry's name works because
     * showFragment uses the same string for the tag and the entry.
     */
    private Fragment getTopFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
    }

    /**
     * With addToHistory set, f is added under tag and recorded, unless f.getTag() equals
     * currentFragmentTag; this stops the same screen being stacked twice in a row. Without it, f
     * replaces content_frame and is not recorded. currentFragment is updated even when nothing is
     * shown.
     */
    public void showFragment(Fragment f, String tag, boolean addToHistory, Bundle bundle) {
        currentFragment = f;
        if (bundle != null) {
            f.setArguments(bundle);
        }
        if (addToHistory && !currentFragmentTag.equals(f.getTag())) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.add(R.id.content_frame, f, tag);
            t.addToBackStack(tag);
            t.commit();
            currentFragmentTag = f.getTag();
        } else if (!addToHistory) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.content_frame, f, tag);
            t.commit();
        }

    }



    /**
     * Only change_language always goes onto the back stack, transaction_list does so when the
     * "addtobackstack" extra is true, and the rest replace the container. An id with no case, such
     * as "setting_item", shows nothing.
     */
    public void openMenuItem(String itemId) {

        switch (itemId) {
            case "message_box":
                MessageBoxFragment p1 = new MessageBoxFragment();
                showFragment(p1, "message_box", false, null);
                break;
            case "travel_list_item":
                ParentTravelListFragment p2 = new ParentTravelListFragment();
                showFragment(p2, "travel_list_item", false, null);
                break;
            case "support_item":
                SupportFragment p4 = new SupportFragment();
                showFragment(p4, "support_item", false, null);
                break;
            case "aboutus_item":
                AboutUsFragment p5 = new AboutUsFragment();
                showFragment(p5, "aboutus_item", false, null);
                break;
            case "free_travel_item":
                SharePromotionFragment p6 = new SharePromotionFragment();
                showFragment(p6, "free_travel_item", false, null);
                break;
            case "transaction_list":
                TransactionListFragment p7 = new TransactionListFragment();
                showFragment(p7, "transaction_list", getIntent().getBooleanExtra("addtobackstack", false), null);
                break;
            case "edit_info":
                EditInfoFragment p8 = new EditInfoFragment();
                showFragment(p8, "edit_info", false, null);
                break;

            case "change_language":
                ChangeLanguageFragment p12 = new ChangeLanguageFragment();
                showFragment(p12, itemId, true, null);
                break;
            case "favorite_list":
                Bundle bundle = new Bundle();
                // from_search is copied from the starting intent into the fragment's arguments;
                // getBoolean gives false when the key is absent.
                bundle.putBoolean("from_search",getIntent().getExtras().getBoolean("from_search"));
                FavoriteListFragment favoriteListFragment = new FavoriteListFragment();
                showFragment(favoriteListFragment,"favorite_list" ,false , bundle);

        }
    }


    /**
     * Stores the new balance, clears pendingRequest so the next onResume does not verify the same
     * payment again, and asks the fragment in content_frame to load again through onLoadStart.
     */
    public void onIncreaseCreditSuccess(int credit) {
        App.getInstance().showToast(UiHelper.getCachedString(R.string.successIncreaseCredit),this);
        walletManager.setWallet(credit);
        progressDialog.dismiss();
        pendingRequest = "";
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        ( (LoadingCallback ) fm.findFragmentById(R.id.content_frame)).onLoadStart();


    }

    /**
     * Writes the balance through the app-wide preferences only; no dialog or fragment is touched.
     */
    public void updateCredit(int credit) {
        App.getInstance().getPreferences().setWallet(credit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit_info screen gets every result when it exists, whether or not it is on top;
        // favorite_list gets it only while it is currentFragment.
        Fragment fragment = (EditInfoFragment) getSupportFragmentManager().findFragmentByTag("edit_info");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (currentFragment.getTag().equalsIgnoreCase("favorite_list")){
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Reset so that the next showFragment with history is not taken for a repeat of the screen
        // being left.
        currentFragmentTag = "";
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // When the activity was opened on the support screen and nothing is stacked, back goes
            // to that fragment's onLoadEnd instead of closing the activity.
            if (replacedFragment.equalsIgnoreCase("support_item")) {
                (( LoadingCallback ) currentFragment).onLoadEnd();

            } else {

                super.onBackPressed();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Only the top entry is examined; a top entry not in backHandledItems, such as
            // message_box, makes back do nothing.
            for (int i = 0; i < backHandledItems.length; i++) {

                if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(backHandledItems[i])) {
                    Fragment fragment = getTopFragment();
                    // The two trip screens also tell ViewRegistry to refresh and then cancel the
                    // trip.
                    if (fragment.getTag().equals("travel_info")) {
                        ((TravelInfoFragment) fragment).onLoadEnd();
                        ViewRegistry.getInstance().refreshTravel();
                        ViewRegistry.getInstance().cancelTravel();
                    } else if (fragment.getTag().equals("scheduled_travel_info")) {
                        ((ScheduledTravelInfoFragment) fragment).onLoadEnd();
                        ViewRegistry.getInstance().refreshTravel();
                        ViewRegistry.getInstance().cancelTravel();
                    } else {
                        (( LoadingCallback ) fragment).onLoadEnd();
                    }
                    // The screen may have popped itself at once: the top entry is not read again.
                    break;

                }
            }
        } else {

            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0) {
                    int r = grantResults[ 0 ];
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the wallet is reloaded each time the activity comes back to the
        // front.
        presenter.loadWallet();
        if (!pendingRequest.equals("")) {
            progressDialog.show();
            // This dialog is dismissed by onIncreaseCreditSuccess, which also clears
            // pendingRequest.
            presenter.verifyPayment(pendingRequest);
        }
        isPaused = false;
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void defaultBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // popBackStack only queues each pop, so the count stays the same during this loop and one
        // pop is queued for every entry.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }



        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
        }
        finishOnResume = true;
        // While paused, finishing is left to onResume through finishOnResume.
        if (!isPaused) {
            finishOnResume = false;
            finish();
        }
    }
}
