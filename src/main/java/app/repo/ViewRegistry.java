/*
 * Process-wide registry that routes events between screens. Each event kind has one listener slot,
 * and a setter replaces what the slot holds. The matching trigger method forwards the call to that
 * listener, or does nothing when the slot is empty. A screen must register before the events it
 * wants are sent.
 */
package app.repo;

import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;
import ir.lorrilix.passenger.fragments.TravelListFragment;

import org.json.JSONObject;

public class ViewRegistry {

  private static ViewRegistry instance;

  private MessageListener baseView;
  private CancelListener monitor;
  private CancelListener scheduledListener;
  private FinishListener travelView;
  private SelectionListener selectionListener;
  private MenuListener refreshListener;
  private RefreshListener callback;

  private ViewRegistry(){

  }

  /**
   * Created lazily on the first call and then kept in a static field, so every caller shares one
   * registry and its listeners.
   */
  public static ViewRegistry getInstance(){

    if (instance == null){
      instance = new ViewRegistry();
    }

    return instance;
  }

  public void setBaseView(MessageListener baseView){

    this.baseView = baseView;
  }

  public void sendMessage(String screen, JSONObject payload, JSONObject content, boolean priority){

    if (baseView != null){

      baseView.onMessage(screen, payload, content, priority);
    }
  }

  /**
   * A TravelListFragment is rejected outright, and only a ScheduledTravelListFragment replaces the
   * slot; any other value, null included, leaves the current listener in place.
   */
  public void setScheduledListener(CancelListener scheduledListener) {

    if (scheduledListener instanceof TravelListFragment){

      return;
    }

    if (scheduledListener instanceof ScheduledTravelListFragment){

      this.scheduledListener = scheduledListener;
    }
  }

  public void cancelTravel(){

    if (monitor != null){
      monitor.onCancel();
    }
  }

  public void cancelScheduled() {

    if (scheduledListener != null){

      scheduledListener.onCancel();
    }
  }

  public void setRefreshListener(MenuListener refreshListener){

    this.refreshListener = refreshListener;
  }

  /**
   * Forwards to onMenuClosed of the listener registered through setRefreshListener.
   */
  public void refreshTravel(){

    if (refreshListener != null){

      refreshListener.onMenuClosed();
    }
  }

  public void setSelectionListener(SelectionListener listener){

    selectionListener = listener;
  }

  public void selectItem(int position){

    if (selectionListener != null){

      selectionListener.onSelected(position);
    }
  }

  public void setTravelView(FinishListener travelView){

    this.travelView = travelView;
  }

  public void finishTravel(){

    if (travelView != null){

      travelView.onFinish();
    }
  }

  public void refreshMap(){

    if (callback != null){
      callback.onRefresh();
    }
  }

  public interface MessageListener {

    void onMessage(String screen, JSONObject payload, JSONObject content, boolean priority);
  }

  public interface MenuListener {

    void onMenuClosed();
  }

  public interface CancelListener {

    void onCancel();
  }

  public interface FinishListener {

    void onFinish();
  }

  public interface RefreshListener {

    void onRefresh();
  }

  public interface SelectionListener {

    void onSelected(int position);
  }
}
