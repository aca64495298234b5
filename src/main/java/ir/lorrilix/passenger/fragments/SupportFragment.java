/*
 * Shows a support screen that loads a list of help topics and a support phone number through
 * SupportPresenter, then lets the user pick a topic, read its explanation and send a text about
 * it. onAttach builds the Dagger component, onCreateView inflates rootView, and onActivityCreated
 * binds views and then wires listeners, in that order, because binding needs rootView and the
 * listeners dereference bound views. Tapping a list row stores selectedItemId and swaps the topic
 * list for the send form. onLoadEnd swaps it back, or passes on to the activity's default back
 * handling when the list is already showing. isSending, changed only through setSendingState,
 * keeps a second send tap from starting another request.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import app.api.ResponseCallback;
import app.di.component.SupportFragmentComponent;
import app.di.module.SupportFragmentModule;
import app.model.ExplanationItem;
import app.preferences.AppPreferences;
import app.presenter.SupportPresenter;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.ProgressDialogController;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class SupportFragment extends SlideFragment {

    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;
    @BindView(R.id.sp_edt_description)
    EditText edt_description;
    @BindView(R.id.support_tell_btn)
    CustomButton support_tell_btn;
    @BindView(R.id.support_send_btn)
    FrameLayout support_send_btn;
    @BindView(R.id.sp_send_text_layout)
    ScrollView sp_send_text_layout;
    @BindView(R.id.sp_choose_item_layout)
    FrameLayout sp_choose_item_layout;
    @BindView(R.id.sp_txt_title)
    BoldTextView sp_txt_title;
    @BindView(R.id.sp_list_view)
    ListView sp_list_view;
    @BindView(R.id.sp_txt_explaination)
    TextView sp_txt_explaination;
    @BindView(R.id.ab_main_back_btn)
    AppCompatImageView sp_back_btn;
    @BindView(R.id.relative_network)
    LinearLayout relative_network;
    @BindView(R.id.support_list_loading)
    public AVLoadingIndicatorView support_list_loading;
    @BindView(R.id.progressBar)
    RadialProgressView progressView;

    @BindView(R.id.sendTextView)
    BoldTextView sendTextView;

    /**
     * Filled by each successful load and handed to the adapter, which keeps the same list instance
     * and reads titles, explanations and record ids from it by position.
     */
    ArrayList<ExplanationItem> items;
    /**
     * Set only in onSuccess from the second callback value; the dial button builds its tel: URI
     * from it.
     */
    String supportPhone;

    SupportAdapter adapter = null;
    private DrawerActivity drawerActivity;
    /**
     * True from the moment send is tapped until setSendingState(false) runs, through showError or
     * resetForm; while true, further send taps return at once.
     */
    private boolean isSending = false;
    private Unbinder unbinder;
    /**
     * Record id of the tapped topic, sent along with the feedback text; it keeps its initial value
     * until a row is tapped.
     */
    private String selectedItemId = "";
    SupportPresenter presenter;
    AppPreferences preferences;
    View rootView;


    private void loadSupportList() {
        // The callback expects objects[0] to be a list of ExplanationItem and objects[1] the phone
        // string; any other shape throws inside the try and is dropped, leaving the list view
        // without an adapter.
        presenter.loadSupportList(new ResponseCallback() {
            @Override
            public void onSuccess(Object... objects) {
                try {
                    ArrayList<ExplanationItem> explanationItems = (ArrayList<ExplanationItem>) objects[0];
                    supportPhone = (String) objects[1];
                    // Items are copied into a fresh list, so the adapter does not hold the list
                    // object the presenter passed in.
                    items = new ArrayList<>();
                    for (int i = 0; i < explanationItems.size(); i++) {
                        items.add(explanationItems.get(i));
                    }
                    adapter = new SupportAdapter(items);
                    // The null checks cover a callback that arrives after onDestroyView has
                    // unbound the views and set these fields to null.
                    if (sp_list_view != null) sp_list_view.setAdapter(adapter);
                    if (support_tell_btn != null) support_tell_btn.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
                try {
                    if (support_list_loading != null)
                        support_list_loading.smoothToHide();
                } catch (Exception e) {
                }
                App.getInstance().showToast(error, getDrawerActivity());
            }
        });
    }

    private void setupClickListeners() {
        sp_back_btn.setOnClickListener((v) -> getDrawerActivity().onBackPressed());

        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        support_tell_btn.setOnClickListener((v) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + supportPhone));
            startActivity(intent);
        });

        support_send_btn.setOnClickListener((v) -> {
            // State is set to sending before validation; both error branches go through showError,
            // which sets it back, so only the request path leaves the button locked. Example: a
            // description of "" shows err_text_is_empty and unlocks at once, while a single space
            // is not equal to "" and is sent.
            if (isSending) return;
            setSendingState(true);
            if (edt_description.getText().toString().equals("")) {
                showError(getResources().getString(R.string.err_text_is_empty));
            } else {
                if (App.getInstance().getNetworkMonitor().isConnected()) {
                    // The result comes back through a SupportFragmentListener built around this
                    // fragment; the send button stays locked until resetForm or showError runs.
                    presenter.sendFeedback(edt_description.getText().toString(), selectedItemId, new SupportFragmentListener(this));
                } else
                    showError(getResources().getString(R.string.err_internet_no_connection));
            }
        });
    }


    private void setupNetworkRetry() {
        // Loads at once when online; when offline nothing is requested until the network view is
        // tapped while connected.
        if (App.getInstance().getNetworkMonitor().isConnected()) {
            try {
                relative_network.setVisibility(View.GONE);
                if (support_list_loading != null)
                    support_list_loading.smoothToShow();
                loadSupportList();
            } catch (Exception e) {
            }
        }

        // Taps while still offline do nothing, leaving the network view in place for another try.
        relative_network.setOnClickListener((v) -> {
            if (App.getInstance().getNetworkMonitor().isConnected()) {
                relative_network.setVisibility(View.GONE);
                if (support_list_loading != null)
                    support_list_loading.smoothToShow();
                loadSupportList();
            }
        });
    }

    /**
     * The flag and the two views change together, so the button shows the spinner exactly while
     * taps are being ignored.
     */
    private void setSendingState(boolean sending) {
        isSending = sending;
        if (sending) {
            progressView.setVisibility(View.VISIBLE);
            sendTextView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.GONE);
            sendTextView.setVisibility(View.VISIBLE);
        }
    }

    public DrawerActivity getDrawerActivity() {
        // Falls back to getContext() once drawerActivity is null, for example after onDestroy has cleared it.
        return drawerActivity != null ? drawerActivity : (DrawerActivity) getContext();
    }


    /**
     * Row adapter over the topic list; as an inner class its rows can set selectedItemId and
     * switch the fragment's layouts directly.
     */
    class SupportAdapter extends ArrayAdapter<ExplanationItem> {
        ArrayList<ExplanationItem> items;

        SupportAdapter(ArrayList<ExplanationItem> items) {
            super(getDrawerActivity(), R.layout.support_list_row, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = createRowView(parent);
            // Binding runs on every call, recycled rows included, so a row's text and click
            // listener always match the position it now shows.
            bindRow(position, convertView);
            return convertView;
        }

        private View createRowView(ViewGroup parent) {
            return getDrawerActivity().getLayoutInflater().inflate(R.layout.support_list_row, parent, false);
        }

        /**
         * position is final because the click listener reads it later; each rebind replaces the
         * listener with one for the new position.
         */
        private void bindRow(final int position, View convertView) {
            BoldTextView support_row_txt = convertView.findViewById(R.id.support_row_txt);
            support_row_txt.setText(items.get(position).getTitleText());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dial button stays hidden while the send form is open; onLoadEnd shows it
                    // again when returning to the list.
                    support_tell_btn.setVisibility(View.GONE);
                    selectedItemId = items.get(position).getRecordId();
                    sp_txt_title.setText(items.get(position).getTitleText());
                    sp_txt_explaination.setText(items.get(position).getExplanationText());
                    sp_choose_item_layout.setVisibility(View.GONE);
                    sp_send_text_layout.setVisibility(View.VISIBLE);
                }
            });
        }


    }

    /**
     * Unlocks the send button and clears the description; the text field may already be unbound,
     * hence the null check and the catch.
     */
    public void resetForm() {
        setSendingState(false);
        try {
            if (edt_description != null) edt_description.setText("");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the views in rootView through SupportFragment_ViewBinding; the returned Unbinder
        // is released in onDestroyView.
        this.unbinder = ButterKnife.bind(this, rootView);
        setupClickListeners();
        setupNetworkRetry();
        ab_main_title.setText(UiHelper.getCachedString(R.string.support));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // In the fragment lifecycle onDestroyView has already run by now, so its presenter cleanup
        // still saw a non-null presenter.
        drawerActivity = null;
        presenter = null;
    }

    /**
     * Both error branches of the send click come here, so the button is unlocked before the toast
     * appears.
     */
    public void showError(String error) {
        setSendingState(false);
        App.getInstance().showToast(error, getDrawerActivity());
    }

    @Override
    public void onDestroyView() {
        try {
            // Clears the presenter's reference back to this fragment and removes the request
            // tagged "about_us_req" before the views go away; failures are ignored so teardown
            // continues.
            if (presenter != null && presenter.requestManager != null) {
                presenter.supportFragment = null;
                presenter.requestManager.remove("about_us_req");
            }
        } catch (Exception e) {
        }
        super.onDestroyView();
        // Unbinding nulls all fourteen bound view fields; later callbacks must null-check them.
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // A visible send form means a topic is open: restore the list, reset and show the dial
        // button, and stay on this screen.
        if (sp_send_text_layout.getVisibility() == View.VISIBLE) {
            support_tell_btn.setText(UiHelper.getCachedString(R.string.callSupport));
            sp_send_text_layout.setVisibility(View.GONE);
            sp_choose_item_layout.setVisibility(View.VISIBLE);
            support_tell_btn.setVisibility(View.VISIBLE);
        } else {
            try {
                // With the list already showing, the event becomes the activity's default back
                // handling; exceptions, for example from a missing activity, are ignored.
                getDrawerActivity().defaultBackPressed();
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a DrawerActivity.
        this.drawerActivity = (DrawerActivity) activity;
        // The component gets a module wrapping this fragment and the application-wide
        // appComponent, then injects; this runs before onCreateView and onActivityCreated in the
        // lifecycle.
        SupportFragmentComponent.Builder builder = SupportFragmentComponent.builder();
        builder.supportFragmentModule(new SupportFragmentModule(this));
        builder.appComponent(App.getApp(activity).appComponent);
        builder.build().inject(this);
    }


    public SupportFragment() {
        // The instance is discarded
        new ProgressDialogController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so that onActivityCreated can bind views against it.
        rootView = inflater.inflate(R.layout.support_layout, container, false);
        return rootView;
    }


}
