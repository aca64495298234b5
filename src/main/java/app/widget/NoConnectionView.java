/*
 * Shows a full-screen white notice for a lost connection, stacked vertically and centered: image,
 * title, description, a support-call button and a retry button. The constructor creates all five
 * views, and buildLayout adds them in that order and then sets their texts and image, so it must
 * run once before the view is shown. The support button opens the phone dialer with the support
 * number from preferences. The retry button has no action here; callers get it from
 * getNoConnectionTryBtn and attach their own.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.LayoutParamsFactory;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

public class NoConnectionView extends LinearLayout {

    private BoldTextView titleView;
    private BoldTextView descriptionView;
    private BoldTextView supportButton;
    private BoldTextView tryButton;
    private AppCompatImageView imageView;

    public NoConnectionView(Context context) {
        super(context);
        // Creates the views but does not add them, so the layout stays empty until buildLayout
        // runs.
        initViews();
    }

    private void initDescription() {
        if (descriptionView != null)return;
        descriptionView = new BoldTextView(getContext());
        descriptionView.setId(R.id.noConnectionDescription);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setTextColor(ContextCompat.getColor(getContext(), R.color.textLightColor));
    }


    private void initImage() {
        if (imageView != null)return;
        imageView = new AppCompatImageView(getContext());
        imageView.setId(R.id.noConnectionImage);
    }

    private void initSupportButton() {
        if (supportButton != null)return;
        supportButton = new BoldTextView(getContext());
        supportButton.setId(R.id.noConnectionSupportCallBtn);
        supportButton.setGravity(Gravity.CENTER);
        supportButton.setPadding(UiHelper.dpToPx(20), UiHelper.dpToPx(10), UiHelper.dpToPx(20), UiHelper.dpToPx(10));
        supportButton.setTextColor(ContextCompat.getColor(getContext(), R.color.secondaryTextColor));
        supportButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.current_operation_btn_bg));
        // ACTION_DIAL only fills in the number in the dialer, so no call starts without the user,
        // and no call permission is needed.
        supportButton.setOnClickListener(v-> {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // The number is read when the button is clicked, so a change in preferences applies
            // without rebuilding the view.
            callIntent.setData(Uri.parse("tel:" + App.getInstance().preferences.getSupportPhoneNumber()));
            getContext().startActivity(callIntent);
        });
    }

    private void initTitle() {
        if (titleView != null)return;
        titleView = new BoldTextView(getContext());
        titleView.setId(R.id.noConnectionTitle);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.textDarkColor));
        titleView.setTextSize(17f);
    }

    private void initTryButton() {
        if (tryButton != null)return;
        tryButton = new BoldTextView(getContext());
        tryButton.setId(R.id.noConnectionTryBtn);
        tryButton.setGravity(Gravity.CENTER);
        tryButton.setPadding(UiHelper.dpToPx(20), UiHelper.dpToPx(10), UiHelper.dpToPx(20), UiHelper.dpToPx(10));
        tryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textDarkColor));

        // Resolving selectableItemBackground from the theme gives the retry button the theme's
        // standard touch feedback, while the support button uses its own drawable.
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        tryButton.setBackgroundResource(outValue.resourceId);
    }

    private void initViews() {
        // setClickable(false) lets touches on empty parts of the notice pass through instead of
        // being consumed here.
        setClickable(false);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        initTitle();
        initDescription();
        initSupportButton();
        initTryButton();
        initImage();
    }

    public BoldTextView getNoConnectionTryBtn() {
        // initTryButton returns early once the button exists, so this returns the same instance
        // that buildLayout adds.
        initTryButton();
        return tryButton;
    }

    public View buildLayout() {
        // Divides the pixel dimension by density to get its dp figure, such as 96 px at density
        // 2.0 giving 48, since the other sizes here are passed as plain numbers too.
        int btnHeight = (int) (getResources().getDimension(R.dimen.current_operation_btn_height) / getResources().getDisplayMetrics().density);
        if (imageView != null){
            // A fixed 120 by 120 size for the image, centered horizontally at the top of the
            // stack.
            addView(imageView, LayoutParamsFactory.createLinearParams(120, 120, Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0));
        }

        if (titleView != null){
            addView(titleView, LayoutParamsFactory.createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 10, 0, 0));
        }
        if (descriptionView != null){
            addView(descriptionView, LayoutParamsFactory.createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 20, 0, 0));
        }
        if (supportButton != null){
            // The support button gets side margins of 20 and 30 above, separating the actions from
            // the text.
            addView(supportButton, LayoutParamsFactory.createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 20, 30, 20, 0));
        }
        if (tryButton != null){
            // Only the retry button takes the computed height, so it matches the current-operation
            // button size.
            addView(tryButton, LayoutParamsFactory.createLinearParams(LayoutParams.WRAP_CONTENT, btnHeight, Gravity.CENTER_HORIZONTAL, 0, 15, 0, 0));
        }

        // Texts and the image are set after the views are added, and each is guarded the same way
        // as its addView call.
        if (titleView != null)
            titleView.setText(R.string.err_internet_no_connection);
        if (descriptionView != null)
            descriptionView.setText(R.string.noConnectiontxt);
        if (supportButton != null)
            supportButton.setText(R.string.noConnectionSupportCallBtn);
        if (tryButton != null)
            tryButton.setText(R.string.try_aging);
        if (imageView != null)
            imageView.setImageResource(R.drawable.ic_not_connected);
        return this;
    }


}
