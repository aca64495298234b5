/*
 * Holds the DataListView given at construction for getView and builds a TravelCostPresenter as the
 * RequestView.
 */
package app.di.module;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import app.api.ApiService;
import app.preferences.AppPreferences;
import app.presenter.TravelCostPresenter;
import app.repo.DataListView;
import app.repo.RequestView;

public class ViewModule {

  private final DataListView view;

  public ViewModule(DataListView view){

    this.view = view;
  }

  public DataListView getView(){

    return view;
  }

  /**
   * The presenter receives the view parameter, which shadows the stored field, and a new presenter
   * is created on each call.
   */
  public RequestView createRequestView(ApiService data, Picasso picasso, AppPreferences api, Resources resources, DataListView view){

    return new TravelCostPresenter(data, picasso, api, resources, view);
  }

}
