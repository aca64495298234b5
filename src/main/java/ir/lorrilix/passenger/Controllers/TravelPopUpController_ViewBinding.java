/*
 * Connects the fifteen view fields of TravelPopUpController to views inside an inflated layout,
 * and disconnects them again. The constructor looks up each id in the source view and writes the
 * result straight into the controller's package-visible fields. unbind, reached through the
 * Unbinder that ButterKnife.bind returns, sets those same fields back to null. After one unbind
 * the instance cannot be used again.
 */
package ir.lorrilix.passenger.Controllers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.qteam.easytaxi.passenger.R;

public class TravelPopUpController_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings have already been cleared.
     */
    private TravelPopUpController target;

    public TravelPopUpController_ViewBinding(TravelPopUpController target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing or the view has another type, so a layout lacking any of these ids fails at bind
        // time.
        target.bottom_travel_popup_car_code_txt = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_car_code_txt, "field 'bottom_travel_popup_car_code_txt'", TextView.class);
        target.bottom_travel_popup_car_base_txt = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_car_base_txt, "field 'bottom_travel_popup_car_base_txt'", TextView.class);
        target.bottom_travel_popup_car_base_bike = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_car_base_bike, "field 'bottom_travel_popup_car_base_bike'", TextView.class);
        target.bottom_travel_popup_cost_txt = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_cost_txt, "field 'bottom_travel_popup_cost_txt'", TextView.class);
        target.bottom_travel_popup_discount_code_btn = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_discount_code_btn, "field 'bottom_travel_popup_discount_code_btn'", TextView.class);
        target.choose_car_dialog_status_container = Utils.findRequiredViewAsType(source, R.id.choose_car_dialog_status_container, "field 'choose_car_dialog_status_container'", RelativeLayout.class);
        target.bottom_travel_popup_plak_lay = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_plak_lay, "field 'bottom_travel_popup_plak_lay'", RelativeLayout.class);
        // Uses plain findRequiredView because this field is typed as View and needs no cast.
        target.bottom_travel_popup_car_base_line_pelak = Utils.findRequiredView(source, R.id.bottom_travel_popup_car_base_line_pelak, "field 'bottom_travel_popup_car_base_line_pelak'");
        // The field name and the id differ: the car model field is bound to the driver_car_model
        // id.
        target.bottom_travel_popup_car_model_txt = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_driver_car_model, "field 'bottom_travel_popup_car_model_txt'", TextView.class);
        target.bottom_travel_popup_call_btn = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_call_btn, "field 'bottom_travel_popup_call_btn'", BoldTextView.class);
        target.bottom_travel_popup_driver_name = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_driver_name, "field 'bottom_travel_popup_driver_name'", TextView.class);
        target.bottom_travel_popup_pay_btn = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_pay_btn, "field 'bottom_travel_popup_pay_btn'", BoldTextView.class);
        target.bottom_travel_popup_driver_img = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_driver_img, "field 'bottom_travel_popup_driver_img'", ImageView.class);
        target.bottom_travel_popup_my_location_btn = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_my_location_btn, "field 'bottom_travel_popup_my_location_btn'", FrameLayout.class);
        // The options field is bound to the more_btn id.
        target.bottom_travel_popup_options_btn = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_more_btn, "field 'bottom_travel_popup_options_btn'", BoldTextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied and cleared before the fields are nulled, so a second unbind throws
        // rather than running again.
        TravelPopUpController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same fifteen fields the constructor sets; a field added there must also be
        // cleared here, or the controller keeps a reference to the destroyed view.
        target.bottom_travel_popup_car_code_txt = null;
        target.bottom_travel_popup_car_base_txt = null;
        target.bottom_travel_popup_car_base_bike = null;
        target.bottom_travel_popup_cost_txt = null;
        target.bottom_travel_popup_discount_code_btn = null;
        target.choose_car_dialog_status_container = null;
        target.bottom_travel_popup_plak_lay = null;
        target.bottom_travel_popup_car_base_line_pelak = null;
        target.bottom_travel_popup_car_model_txt = null;
        target.bottom_travel_popup_call_btn = null;
        target.bottom_travel_popup_driver_name = null;
        target.bottom_travel_popup_pay_btn = null;
        target.bottom_travel_popup_driver_img = null;
        target.bottom_travel_popup_my_location_btn = null;
        target.bottom_travel_popup_options_btn = null;
    }
}
