/*
 * Lets the passenger adjust a trip before submitting it, with a fare quote after each change: a
 * second destination, extra service options shown in a list, and delivery details. The constructor
 * reads trip data from a TripState, injects dependencies and builds the option adapter.
 * inflateView binds the views, and registerEventBus then fills them and wires the clicks. Each
 * change edits travelOptions and calls requestTravelCost with a code. The presenter's answer
 * arrives in addItem, which keeps the change on success and passes a failure to addTitle to undo
 * it. secondDestination, secondDestLat and secondDestLng hold the last second destination a
 * response accepted, so a failed request can restore it.
 */
package ir.lorrilix.passenger.Controllers;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.squareup.picasso.Picasso;

import app.adapters.ServiceOptionAdapter;
import app.di.component.OptionsControllerComponent;
import app.di.module.ViewModule;
import app.model.AddressInfo;
import app.model.ResultJsonResponse;
import app.model.ServiceCategory;
import app.model.ServiceOption3;
import app.model.TravelRequest;
import app.model.TripState;
import app.repo.DataListView;
import app.repo.RequestView;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.ReceiverDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.lorrilix.passenger.utils.SpaceItemDecoration;
import ir.lorrilix.passenger.utils.UiEvent;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.qteam.easytaxi.passenger.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OptionsController extends BaseFragment implements ServiceOptionAdapter.OptionChangeListener, DataListView<ResultJsonResponse> {

    @Inject
    public Resources resources;
    @Inject
    public RequestView travelCostPresenter;
    @Inject
    public Picasso imageLoader;
    @BindView(R.id.co_second_destination_btn)
    BoldTextView second_destination_txt;
    @BindView(R.id.co_delivery_detail_btn)
    BoldTextView delivery_detail_btn;
    @BindView(R.id.co_options_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.co_travel_cost_txt)
    BoldTextView travel_cost_txt;
    @BindView(R.id.co_travel_cost_toman)
    BoldTextView co_travel_cost_toman;
    @BindView(R.id.co_submit_btn)
    CustomButton submit_btn;
    @BindView(R.id.co_travel_cost_loading)
    ProgressBar travel_cost_loading;
    @BindView(R.id.co_back_btn)
    AppCompatImageView co_back_btn;
    /**
     * Subtracted from travelCost for the displayed fare, and sent with every cost request and with
     * the submit event. After construction, only notifyRangeChanged replaces it.
     */
    private int discount;
    private List<ServiceCategory> options;
    /**
     * Selected extra options. addAddress and removeAddress pass this list to
     * travelOptions.setOptions after each edit, so both stay in step.
     */
    private List<ServiceOption3> extraOptions = new ArrayList<>();
    private String originId, destinationId, travelType;
    /**
     * Fare before discount. It starts as the TripState rate and is replaced by notifyRangeChanged
     * or by the travel_cost of a successful response in addItem.
     */
    private int travelCost;
    private TravelRequest travelOptions;
    private ServiceOptionAdapter optionsAdapter;
    /**
     * Name of the accepted second destination, empty when there is none. The click handler uses
     * emptiness to choose between picking a place and clearing it.
     */
    private String secondDestination = "";
    private ReceiverDialog optionsDialog;
    private AddressInfo dialogData;
    private Unbinder unbinder;
    /**
     * Coordinates that match secondDestination. They are copied from travelOptions only when a
     * code 5 response succeeds, and zeroed when a code 6 response succeeds.
     */
    private double secondDestLat, secondDestLng;
    /**
     * Null until inflateView runs. The view setup methods check it before touching bound views.
     */
    private View rootView;

    public OptionsController() {
    }

    public OptionsController(MainActivity mainActivity, TripState tripState) {

        this.mainActivity = mainActivity;

        // copyOptions also disables each source category before building the list the adapter
        // shows.
        options = this.copyOptions(tripState.getCandidates());

        travelCost = tripState.getRate();
        dialogData = tripState.getAddressInfo();
        discount = tripState.getCount();
        travelType = tripState.getCode();
        destinationId = tripState.getMessage();
        originId = tripState.getNote();
        travelOptions = tripState.getRequest();
        // When the request has no options, extraOptions keeps its empty list. Otherwise the
        // options are turned into a string and parsed back into ServiceOption3 items.
        if (travelOptions.getOptions() != null)
            extraOptions = GsonHelper.parseVehicleList(travelOptions.getOptions().toString());
        secondDestination = travelOptions.getSecondPlaceName();
        secondDestLat = travelOptions.getSecondDestinationLat();
        secondDestLng = travelOptions.getSecondDestinationLan();
        // Injection must happen before the adapter is built below, because the adapter receives
        // the injected imageLoader and resources. getMainActivity relies on mainActivity, which is
        // set above.
        OptionsControllerComponent.Builder builder = OptionsControllerComponent.builder();
        builder.module(new ViewModule(this));
        builder.appComponent(App.getApp(getMainActivity()).appComponent);
        builder.build().inject(this);

        optionsAdapter = new ServiceOptionAdapter(imageLoader, resources, this, options);
    }

    private String getTravelCostText() {
        // The displayed fare is the difference as plain digits. For example, travelCost 12000 and
        // discount 2000 give "10000".
        return "" + (travelCost - discount);
    }

    private void updateTravelCostView() {
        if (rootView != null) {
            travel_cost_txt.setText(getTravelCostText());
            co_travel_cost_toman.setVisibility(View.VISIBLE);
            // A second destination carried over from the TripState is shown in the selected style.
            // Otherwise the button is left as inflated.
            if (!TextUtils.isEmpty(secondDestination)) {
                second_destination_txt.setText(secondDestination);
                styleSecondDestination();
            }
            if (cache.isPayk()) {
                delivery_detail_btn.setVisibility(View.VISIBLE);
            }
            // Below Lollipop, the indeterminate drawable is tinted with secondaryColor through a
            // DrawableCompat wrapper. Newer versions get a colorAccent color filter instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable wrapDrawable = DrawableCompat.wrap(travel_cost_loading.getIndeterminateDrawable());
                DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getMainActivity(), R.color.secondaryColor));
                travel_cost_loading.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
            } else
                travel_cost_loading.getIndeterminateDrawable().setColorFilter(
                        ContextCompat.getColor(getMainActivity(), R.color
                                .colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    private void setupRecyclerView() {
        if (rootView != null) {
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(getMainActivity(), 0, 5, 0, 5));
            mRecyclerView.setAdapter(optionsAdapter);
            // Options already chosen in the trip request are pushed into the adapter once it is
            // attached.
            if (extraOptions != null) {
                optionsAdapter.applyUpdates(extraOptions);
            }
        }
    }

    private void styleSecondDestination() {
        second_destination_txt.setBackground(ContextCompat.getDrawable(getMainActivity(), R.drawable.bg_option_on));
        // The cast requires bg_option_on to inflate as a GradientDrawable; any other drawable type
        // throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) second_destination_txt.getBackground();
        // Draws a 1dp stroke in secondaryColor, with the fill taken from UiUtils.getShadowColor of
        // the same color.
        drawable.setStroke(UiHelper.dpToPx(1.0f), getMainActivity().getResources().getColor(R.color.secondaryColor));
        drawable.setColor(UiUtils.getShadowColor(getMainActivity().getResources().getColor(R.color
                .secondaryColor)));
        second_destination_txt.setBackground(drawable);
    }

    @Override
    protected void registerEventBus(View view) {
        // Runs the view setup after the base registration. inflateView must already have bound the
        // views, because setupClickListeners does not check rootView.
        super.registerEventBus(view);
        updateTravelCostView();
        setupRecyclerView();
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is given onRefresh before it is dropped. Once the field is null, later
        // requestTravelCost calls send nothing.
        if (travelCostPresenter != null) {
            travelCostPresenter.onRefresh();
        }
        travelCostPresenter = null;
        // unbinder comes from inflateView. The binding's unbind throws IllegalStateException if it
        // is called a second time.
        unbinder.unbind();
    }

    public void setupClickListeners() {

        second_destination_txt.setOnClickListener(view -> {
            // With no second destination, the favorite location picker starts for a result with
            // request code 5 and type 1. With one, the request's second destination is cleared
            // first, and a code 6 quote then either confirms or reverts the clearing.
            if (TextUtils.isEmpty(secondDestination)) {
                final Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent
                        .FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("type", 1);
                intent.setClass(getMainActivity(), FavoriteLocationViewerActivity.class);
                getMainActivity().startActivityForResult(intent, 5);
            } else {
                travelOptions.setSecondPlaceName("");
                travelOptions.setSecondDestinationLat(0.0);
                travelOptions.setSecondDestinationLan(0.0);
                requestTravelCost(6);
            }
        });

        delivery_detail_btn.setOnClickListener(view -> showOptionsDialog());

        submit_btn.setOnClickListener(view -> {
            // Submits only when a network is available. The event carries the current
            // travelOptions, discount and travelType.
            if (UiUtils.isNetworkAvailable(getMainActivity())) {
                EventBus.getDefault().post(new UiEvent("submit_travel_options", travelOptions,
                        discount, travelType));
            } else
                UiUtils.showLongToast(UiHelper.getCachedString(R.string.err_server));
        });

        co_back_btn.setOnClickListener(view -> mainActivity.onBackPressed());

    }

    public void showOptionsDialog() {
        // The dialog is created once with dialogData and reused. Later clicks only show it again
        // if it is hidden.
        if (optionsDialog == null) {
            optionsDialog = new ReceiverDialog(getMainActivity(), dialogData);
            optionsDialog.show();
        } else if (!optionsDialog.isShowing())
            optionsDialog.show();
    }

    @Override
    public void onUiEvents(UiEvent event) {
        super.onUiEvents(event);
        switch (event.tag) {
            case "second_destination_detail":
                // The chosen place is written to travelOptions before quoting, so the request
                // includes it. Code 5 with the address lets addItem store it or addTitle clear it.
                travelOptions.setSecondDestinationLat(event.latitude);
                travelOptions.setSecondDestinationLan(event.longitude);
                travelOptions.setSecondPlaceName(event.address);
                requestTravelCost(5, event.address);
                break;
        }
    }

    private List<ServiceCategory> copyOptions(List<ServiceCategory> list) {
        List<ServiceCategory> l = new ArrayList<>();
        if (list != null)
            for (ServiceCategory category : list) {
                // setEnabled(false) is applied to the caller's own category object before the new
                // ServiceCategory is built from it. A null list gives an empty result.
                category.setEnabled(false);
                l.add(new ServiceCategory(category));
            }
        return l;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.controller_opotions_layout,
                container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    protected void onDetach(View view) {
        super.onDetach(view);
    }

    @Override
    protected void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        if (changeType == ControllerChangeType.PUSH_ENTER) {

        }
    }

    private void addAddress(ServiceOption3 address) {
        // Removing first keeps the option from appearing twice; an option already present moves to
        // the end of the list.
        removeAddress(address);
        extraOptions.add(address);
        travelOptions.setOptions(extraOptions);
    }

    private void removeAddress(ServiceOption3 address) {
        extraOptions.remove(address);
        travelOptions.setOptions(extraOptions);
    }

    @Override
    public void onOptionOn(ServiceOption3 address) {
        // Drops the option from the request, then quotes with code 8. A failed quote re-adds it
        // through addTitle.
        removeAddress(address);
        requestTravelCost(8, address);
    }

    @Override
    public void onOptionOff(ServiceOption3 address) {
        // Leaves the option present once, at the end of extraOptions, then quotes with code 7. A
        // failed quote removes it again.
        removeAddress(address);
        addAddress(address);
        requestTravelCost(7, address);
    }

    // code: 5 second destination set, 6 second destination cleared, 7 option added, 8 option removed
    private void requestTravelCost(int code, Object... objects) {
        // The fare text switches to the calculating message and the spinner shows until
        // notifyRangeChanged or a failed response restores the fare display.
        travel_cost_txt.setText(UiHelper.getCachedString(R.string.calculatCost));
        co_travel_cost_toman.setVisibility(View.GONE);
        travel_cost_loading.setVisibility(View.VISIBLE);
        // The request carries the ids, travel type and discount taken in the constructor, the
        // edited travelOptions, and the code with its objects.
        if (travelCostPresenter != null) {
            travelCostPresenter.sendRequest(destinationId, originId, travelType, discount,
                    travelOptions, code, objects);
        }
    }

    @Override
    public void notifyRangeChanged(int travelCost, int discount) {
        this.travelCost = travelCost;
        this.discount = discount;
        // The request's count stores the fare before discount. For example, 15000 with discount
        // 3000 shows "12000" but stores 15000.
        travelOptions.setCount(this.travelCost);
        travel_cost_txt.setText(getTravelCostText());
        co_travel_cost_toman.setVisibility(View.VISIBLE);
        travel_cost_loading.setVisibility(View.GONE);
    }

    private void updateAdapterSelection(boolean backZero, ServiceOption3 option) {
        if (optionsAdapter != null)
            optionsAdapter.setOptionState(backZero, option);
    }

    @Override
    public void addItem(ResultJsonResponse response, int code, Object... objects) {
        // Success is read from the boolean "result" field. travel_cost then replaces travelCost,
        // and the code decides which change to keep.
        if (response.getResult().get("result").getAsBoolean()) {
            travelCost = response.getResult().get("travel_cost").getAsInt();
            switch (code) {
                case 5:
                    // For code 5, objects[0] must be the address string passed from onUiEvents.
                    // The coordinates were already written to travelOptions there, so they are
                    // saved from it.
                    secondDestination = (String) objects[0];
                    secondDestLat = travelOptions.getSecondDestinationLat();
                    secondDestLng = travelOptions.getSecondDestinationLan();
                    second_destination_txt.setText(UiHelper.getCachedString(R.string.secondDestination1) +
                            secondDestination);
                    styleSecondDestination();
                    break;
                case 6:
                    // On code 6 success, the button goes back to the chooser text and off
                    // background, and the saved destination is forgotten.
                    second_destination_txt.setText(getResources().getString(R.string.multiple_destination_chooser_txt));
                    second_destination_txt.setBackground(ContextCompat.getDrawable(getMainActivity(), R.drawable.bg_option_off));
                    secondDestination = "";
                    secondDestLat = 0;
                    secondDestLng = 0;
                    break;
                case 7:
                    // Codes 7 and 8 expect the ServiceOption3 as objects[0]; an added option
                    // passes true and a removed one passes false.
                    updateAdapterSelection(true, (ServiceOption3) objects[0]);
                    break;
                case 8:
                    updateAdapterSelection(false, (ServiceOption3) objects[0]);
                    break;
            }
        } else {
            // A false result first undoes the change. It then restores the fare display from the
            // current travelCost and discount and hides the spinner.
            addTitle(UiHelper.getCachedString(R.string.err_server), code, objects);

            travelOptions.setCount(travelCost);
            travel_cost_txt.setText(getTravelCostText());
            co_travel_cost_toman.setVisibility(View.VISIBLE);
            travel_cost_loading.setVisibility(View.GONE);
        }

    }

    /**
     * Undoes the change tied to each code. 6 restores the saved second destination, 5 clears the
     * new one, 7 removes the added option, and 8 re-adds the removed one. For codes 7 and 8,
     * objects[0] must be a ServiceOption3.
     */
    @Override
    public void addTitle(String message, int code, Object... objects) {
        UiUtils.showLongToast(message);
        switch (code) {
            case 6:
                // The saved fields change only on a successful response, so this puts back the
                // last accepted second destination.
                second_destination_txt.setText(secondDestination);
                styleSecondDestination();
                travelOptions.setSecondPlaceName(secondDestination);
                travelOptions.setSecondDestinationLat(secondDestLat);
                travelOptions.setSecondDestinationLan(secondDestLng);
                break;
            case 5:
                second_destination_txt.setText(getResources().getString(R.string.multiple_destination_chooser_txt));
                second_destination_txt.setBackground(ContextCompat.getDrawable(getMainActivity(), R
                        .drawable.bg_option_off));
                travelOptions.setSecondPlaceName("");
                travelOptions.setSecondDestinationLat(0);
                travelOptions.setSecondDestinationLan(0);
                break;
            case 7:
                updateAdapterSelection(false, (ServiceOption3) objects[0]);
                removeAddress((ServiceOption3) objects[0]);
                break;
            case 8:
                updateAdapterSelection(true, (ServiceOption3) objects[0]);
                addAddress((ServiceOption3) objects[0]);
                break;
        }
    }

}
