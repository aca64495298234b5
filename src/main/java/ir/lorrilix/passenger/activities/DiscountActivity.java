/*
 * Lets the rider type a discount code and send it together with the trip details this screen was
 * started with, then hands a result back to the caller. onCreate binds the views, runs dependency
 * injection, sets the title and hides the search icon. The send button shows a LoadingDialog and
 * builds a DiscountCodePresenter from the code and the intent extras. finishWithDiscount is the
 * way back: on success it returns result code 2 with the discount value and the entered code, and
 * closes the screen.
 */
package ir.lorrilix.passenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.ui.BaseActivity;

import app.api.ApiService;
import app.di.component.DiscountActivityInjectorImpl;
import app.di.module.DiscountActivityModule;
import app.history.DiscountCodePresenter;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

public class DiscountActivity extends BaseActivity {
    public ApiService appComponent;
    @BindView(R.id.discount_code_edittext)
    EditText discount_code_edittext;
    @BindView(R.id.discount_page_send_btn)
    FrameLayout discount_page_send_btn;

    @BindView(R.id.ab_title)
    BoldTextView ab_title;
    @BindView(R.id.ab_drawer_icon)
    ImageView ab_drawer_icon;
    @BindView(R.id.favorite_search_btn)
    AppCompatImageView favorite_search_btn;
    public AppPreferences walletManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_code_layout);
        // Binding comes after setContentView, so the annotated fields are filled before any
        // listener below uses them.
        ButterKnife.bind(this);
        DiscountActivityInjectorImpl.Builder builder = DiscountActivityInjectorImpl.builder();
        builder.setModule(new DiscountActivityModule(this));
        builder.setAppComponent(App.getApp(this).appComponent);
        builder.build().inject(this);
        ab_title.setText(UiHelper.getCachedString(R.string.discountCode));
        // The back arrow in the action bar runs the normal back action.
        ab_drawer_icon.setOnClickListener( view -> {
                onBackPressed();
        });
        favorite_search_btn.setVisibility(View.GONE);
        discount_page_send_btn.setOnClickListener( view -> {
                // Only a code that is still non-empty after trimming goes on; input such as "   "
                // is ignored with no message.
                if(discount_code_edittext.getText().toString()!=null && !discount_code_edittext.getText().toString().trim().equalsIgnoreCase("") && discount_code_edittext.getText().toString().trim().length()>0 ){
                    LoadingDialog customLoadingDialog = new LoadingDialog(this);
                    customLoadingDialog.show();
                    // travel_cost is read as an int with 0 as the default and turned into text, so
                    // a missing extra is sent as "0"; missing string extras arrive as null. The
                    // dialog shown just above is passed in with the request.
                    DiscountCodePresenter discountCodePresenter = new DiscountCodePresenter(this,customLoadingDialog,discount_code_edittext.getText().toString(),getIntent().getStringExtra("source_place_id"),
                            getIntent().getStringExtra("source_lat"),getIntent().getStringExtra("source_lan"),getIntent().getStringExtra("destination_lat"),getIntent().getStringExtra("destination_lan"),getIntent().getIntExtra("travel_cost",0)+"",
                            getIntent().getStringExtra("destination_place_id"),getIntent().getBooleanExtra("scheduled", false));


                }
        });
    }
    /**
     * The code is returned as typed, without trimming, next to discount; when status is false
     * nothing is set and the screen stays open.
     */
    public void finishWithDiscount(boolean status,int discount){
        if(status){
            Intent data = new Intent();
            data.putExtra("discount_value", discount);
            data.putExtra("discount_code", discount_code_edittext.getText().toString());

            setResult(2, data);
            finish();
        }

    }

}
