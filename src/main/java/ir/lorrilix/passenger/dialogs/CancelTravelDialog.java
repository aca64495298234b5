/*
 * A full-screen dialog with no title that collects a reason for cancelling a trip and passes it to
 * the hosting MainActivity. The reason can come from a list of choices, from a free-text field, or
 * from both. The constructor inflates the layout, finds the views and wires the listeners, then
 * attaches the list adapter. The accept listener reads that adapter only on a click, so it runs
 * after setupRecycler. A network row starts hidden; a tap on it asks apiClient to load the cancel
 * reasons again.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import app.adapters.CancelReasonAdapter;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.qteam.easytaxi.passenger.R;

public class CancelTravelDialog
        extends Dialog {
    private MainActivity mainActivity;

    public LinearLayout networkLayout;
    private RecyclerView recyclerView;
    public BoldTextView acceptButton;
    private CustomeEditText inputEditText;

    private CancelReasonAdapter adapter;
    private JsonArray reasonsArray;


    public CancelTravelDialog(MainActivity activity) {
        super(activity);
        mainActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_travel);
        // MATCH_PARENT in both directions plus a null window background makes the dialog fill the
        // window, so the layout draws its own background.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(null);

        initViews();
        setListeners();

		setupRecycler();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.cancel_dialog_list);

        acceptButton = findViewById(R.id.cancel_dialog_accept);
        inputEditText = findViewById(R.id.cancel_dialog_input);

        networkLayout = findViewById(R.id.relative_network);

        networkLayout.setVisibility(View.GONE);
    }

    private void setListeners() {
        acceptButton.setOnClickListener(view -> {
            // Submission is refused only when both the text is empty and nothing is selected;
            // either one alone is enough to continue.
            if (TextUtils.isEmpty(inputEditText.getText().toString()) && adapter.selectedReasons.size() == 0) {
                mainActivity.showMessage(UiHelper.getCachedString(R.string.selectItem));
            } else {
                String reason = "";
                reasonsArray = new JsonArray();
                // selectedReasons is read as a pair: index 0 is the reason text and index 1 is its
                // code. For example, a selection of ["Late", "3"] with empty input gives the
                // reason "Late" and the array ["3", ""].
                if (adapter.selectedReasons.size() != 0) {
                    reason = adapter.selectedReasons.get(0);
                    String code = adapter.selectedReasons.get(1);
                    reasonsArray.add(code);
                }
                String _input = inputEditText.getText().toString();
                // The free text is always appended, even when empty, so the array holds one or two
                // elements with the typed text last.
                reasonsArray.add(_input);
                mainActivity.submitTravelData(reason, reasonsArray);
            }
        });

		networkLayout.setOnClickListener(view -> {
			mainActivity.apiClient.loadCancelReasons(new CancelReasonAdapter(mainActivity, CancelTravelDialog.this));
			// A disabled view does not deliver clicks, so further taps do nothing until other code
			// enables the row again.
			networkLayout.setEnabled(false);
		});
    }
    /**
     * Each call replaces the adapter and adds one more SpacingItemDecoration; RecyclerView adds up
     * the offsets of all its decorations.
     */
    public void setupRecycler() {
        adapter = new CancelReasonAdapter(mainActivity, CancelTravelDialog.this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The top gap is 5dp converted to pixels, but the side gaps are a raw 5 pixels. At density 2.0
     * each item gets 10px above it and 5px on the left and right.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = toPixels(5);

            outRect.right = 5;
            outRect.bottom = 0;
            outRect.left = 5;
        }

        /**
         * applyDimension multiplies by the screen density and the cast truncates; for example, 5dp
         * at density 1.5 is 7.5, which becomes 7.
         */
        public int toPixels(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mainActivity.getResources().getDisplayMetrics());
        }
    }
}
