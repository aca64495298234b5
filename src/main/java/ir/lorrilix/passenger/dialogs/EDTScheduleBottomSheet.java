/*
 * A bottom sheet that offers two actions for a scheduled reservation, edit and delete, each shown
 * as a label with an icon in a ListView. onCreateView inflates the layout and keeps it in
 * rootView. onActivityCreated then binds the views to that root, runs the argument, footer and
 * header hooks, and builds the list. onDestroy releases the bindings. onAttach stores the host as
 * a MainActivity, and getMainActivity uses that reference to give it to the adapter.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.adapters.ScheduleOptionAdapter;
import app.model.ScheduleItem;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

public class EDTScheduleBottomSheet
		extends BottomSheetDialogFragment {
	@BindView(R.id.edt_scheduled_list_view) ListView edt_scheduled_list_view;
	private Unbinder unbinder;

	private MainActivity mActivity;
	private View rootView;
	private ScheduleOptionAdapter adapter;
	/**
	 * strings and icons are parallel arrays, so the same index pairs a label with its icon.
	 * setupList loops over strings.length, so icons must be at least that long. The labels are
	 * looked up when the fragment is constructed.
	 */
	private String[] strings = new String[]{
			UiHelper.getCachedString(R.string.editReserve),
			UiHelper.getCachedString(R.string.deleteReserve)
	};
	private int[] icons = new int[]{
			R.drawable.ic_edit, R.drawable.ic_delete
	};

    /**
     * Each setupList call appends to this list, and the adapter is built on top of it.
     */
    private ArrayList<ScheduleItem> scheduleItems = new ArrayList<>();

    private void checkArguments() {

        if (getArguments() != null) {

            Bundle arguments = getArguments();


        }
    }

	private void setupList() {
		for (int i = 0; i < strings.length; i++) {
			scheduleItems.add(new ScheduleItem(strings[i],icons[i]));
		}

		// The adapter receives this fragment as well as the activity.
		adapter = new ScheduleOptionAdapter(getMainActivity(),this, scheduleItems);
		edt_scheduled_list_view.setAdapter(adapter);
	}

    public MainActivity getMainActivity() {
        // Falls back to getContext() when onAttach has not stored an activity. The cast throws
        // ClassCastException if the host is not a MainActivity.
        return mActivity != null ? mActivity : (MainActivity) getContext();
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        mActivity = (MainActivity) activity;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// rootView is set in onCreateView, which runs before this method. Binding must happen
		// before setupList, because setupList uses edt_scheduled_list_view.
		unbinder = ButterKnife.bind(this, rootView);

		//check arguments
		checkArguments();

		//initialize footer
		initFooter();

		//initialize header
		initHeader();

		setupList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// unbind clears the bound list view field. A second unbind on the same binding throws
		// IllegalStateException.
		unbinder.unbind();

	}

	@Override
	public void onCancel(DialogInterface dialog) {

		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		super.onDismiss(dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery attaches the returned view itself.
		rootView = inflater.inflate(R.layout.bottom_sheet_edit_scheduled, container, false);

		return rootView;
	}

	private void initHeader() {

	}

	private void initFooter() {

	}
}
