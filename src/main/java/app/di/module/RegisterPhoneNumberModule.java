/*
 * Holds the phone-number registration view and builds a RegisterPresenter around it.
 */
package app.di.module;

import app.mvp.view.RegisterPhoneNumberView;
import app.presenter.RegisterPresenter;
import ir.lorrilix.passenger.fragments.RegisterPhoneNumberFragment;
import app.api.ApiService;
import app.preferences.AppPreferences;

public class RegisterPhoneNumberModule {

  private final RegisterPhoneNumberView view;


  public RegisterPhoneNumberModule(RegisterPhoneNumberFragment view){

    this.view = view;
  }

  /**
   * Each call returns a new presenter given the stored view and the AppPreferences argument.
   */
  RegisterPresenter providePresenter(ApiService data, AppPreferences api){

    return new RegisterPresenter<>(this.view, api);
  }

}
