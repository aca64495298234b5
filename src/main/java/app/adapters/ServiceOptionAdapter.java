/*
 * Shows service options as icon-and-title tiles and turns them on or off through an
 * OptionChangeListener. A click is ignored while offline or while the busy flag shows an earlier
 * change is still pending. Boolean options go straight to the listener; list options first open a
 * chooser dialog. setOptionState reports the outcome: it clears busy, sets the option's enabled
 * state and title, and redraws that tile. applyUpdates can enable many options at once from a list
 * of updates.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.ServiceCategory;
import app.model.ServiceOption3;

import ir.lorrilix.passenger.Controllers.OptionsController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.StopTimeChooserDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.HashMap;
import java.util.List;

public class ServiceOptionAdapter extends RecyclerView.Adapter<ServiceOptionAdapter.OptionViewHolder> {

    private Picasso picasso;
    private Context context;
    /**
     * Maps each option key to the title it had at construction, so a failed change can restore
     * that title.
     */
    private HashMap<String, String> values = new HashMap<>();
    /**
     * Set by a tile click and cleared by setOptionState or when the list dialog is dismissed;
     * while it is set, tile clicks are ignored.
     */
    private boolean busy = false;
    private OptionChangeListener listener;
    private List<ServiceCategory> options;

    public ServiceOptionAdapter(Picasso picasso, Resources resources, OptionsController listener, List<ServiceCategory> options) {
        this.picasso = picasso;
        this.listener = listener;
        this.options = options;

        // Filled only once, so later title changes do not reach this map.
        for (ServiceCategory item : options)
            values.put(item.getKey(), item.getTitle()); //in case of list options values holds the initial value for state OFF
    }

    @Override
    public void onBindViewHolder(OptionViewHolder optionViewHolder, int i) {

        ServiceCategory option = options.get(i);

        optionViewHolder.titleText.setText(option.getTitle());

        // Icons load from the server base URL joined with the option's path, showing a default
        // drawable until the load finishes.
        RequestCreator request = picasso.load(App.serverUrl + "/" + option.getIconPath());
        request.placeholder(R.drawable.bg_options_default);
        request.into(optionViewHolder.iconImage);

        if (option.isEnabled()) {
            optionViewHolder.parentLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.bg_option_on));
            // The on-state drawable must be a GradientDrawable for this cast. Its stroke and fill
            // are then tinted from the secondary color.
            GradientDrawable shape = (GradientDrawable) optionViewHolder.parentLayout.getBackground();
            shape.setStroke(UiHelper.dpToPx(1), context.getResources().getColor(R.color.secondaryColor));
            shape.setColor(UiUtils.getShadowColor(context.getResources().getColor(R.color.secondaryColor)));
            optionViewHolder.parentLayout.setBackground(shape);
        } else {
            optionViewHolder.parentLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.bg_option_off));
        }
    }


    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context comes from the parent given here, and onBindViewHolder and click handling
        // rely on it.
        context = viewGroup.getContext();
        View optionView = LayoutInflater.from(context).
                inflate(R.layout.option_row, viewGroup, false);

        return new OptionViewHolder(optionView);
    }

    public void applyUpdates(List<ServiceOption3> updates) {
        // Each option whose key matches any update is enabled, and takes the update's value as its
        // title when that value is non-empty. Options with no match keep their state, so this
        // never disables one.
        for (int i = 0; i < options.size(); i++) {
            for (ServiceOption3 update : updates) {
                if (options.get(i).getKey().equals(update.getKey())) {
                    options.get(i).setEnabled(true);
                    if (!TextUtils.isEmpty(update.getValue()))
                        options.get(i).setTitle(update.getValue());
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setOptionState(boolean isSuccessful, ServiceOption3 cOption) {
        // The position stored in cOption at click time selects the option and is used as an index
        // without a bounds check.
        final int pos = cOption.getPosition();
        busy = false;

        // On success the option is enabled and takes the reported value as its title. On failure
        // it is disabled and gets its initial title back. For example, an option built with title
        // "A" and later set to "B" shows "A" again after a failure.
        if (isSuccessful) {
            options.get(pos).setEnabled(true);
            options.get(pos).setTitle(cOption.getValue());
        } else {
            options.get(pos).setEnabled(false);
            options.get(pos).setTitle(values.get(cOption.getKey()));
        }

        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        return (options != null) ? options.size() : 0;
    }

    public interface OptionChangeListener {
        void onOptionOn(ServiceOption3 id);

        void onOptionOff(ServiceOption3 id);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BoldTextView titleText;
        private AppCompatImageView iconImage;
        private FrameLayout parentLayout;

        public OptionViewHolder(View optionView) {
            super(optionView);

            titleText = optionView.findViewById(R.id.optionTitle);
            iconImage = optionView.findViewById(R.id.optionIcon);
            parentLayout = optionView.findViewById(R.id.optionParent);

            parentLayout.setOnClickListener(this);
        }

        private boolean checkConnection() {
            if (!UiUtils.isNetworkAvailable(context)) {
                UiUtils.showLongToast(UiHelper.getCachedString(R.string.err_server));
                return false;
            } else
                return true;
        }

        @Override
        public void onClick(View view) {

            // The connection check comes before busy is set, so an offline tap does not block
            // later taps.
            if (!checkConnection()) return;

            if (busy) return;
            busy = true;
            final int i = getAdapterPosition();

            final ServiceCategory option = options.get(i);

            // Types other than "boolean" and "list" do nothing here.
            if (option.getType().equals("boolean")) {
                toggleBoolean(option, i);
            } else if (option.getType().equals("list")) {
                showListOptions(option, i);
            }
        }

        private void toggleBoolean(final ServiceCategory option, int i) {
            // An enabled option goes to onOptionOn and a disabled one to onOptionOff, each with
            // the option's initial title as its value.
            if (option.isEnabled()) {
                listener.onOptionOn(new ServiceOption3(option.getKey(), values.get(option.getKey()), i));
            } else {
                listener.onOptionOff(new ServiceOption3(option.getKey(), values.get(option.getKey()), i));
            }
        }


        private void showListOptions(final ServiceCategory option, final int i) {
            if (option.isEnabled()) {
                listener.onOptionOn(new ServiceOption3(option.getKey(), values.get(option.getKey()), i));
            } else {
                // For a disabled list option, the chosen item's text and id are stored on the
                // option and passed to onOptionOff together with the row position.
                StopTimeChooserDialog stopTimeDialog = new StopTimeChooserDialog(context, option, index -> {
                    option.setOrder(i);
                    option.setDataMtext(option.getItems().get(index).getText());
                    option.setDataId(option.getItems().get(index).getId());
                    listener.onOptionOff(new ServiceOption3(option.getKey(), option.getItems().get(index).getId(), option.getItems().get(index).getText(), i));
                });

                // busy is cleared whenever the dialog closes, whether or not an item was chosen.
                stopTimeDialog.setOnDismissListener(dialogInterface -> busy = false);
                stopTimeDialog.show();
            }
        }
    }
}
