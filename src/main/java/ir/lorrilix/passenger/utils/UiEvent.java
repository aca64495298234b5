/*
 * Message object identified by a tag string and carrying one kind of payload. Each constructor
 * fills the tag and only the fields for its payload. A receiver must know from the tag which
 * fields hold data. The remaining fields keep their defaults: null, false, 0, or "" for address.
 */
package ir.lorrilix.passenger.utils;

import app.model.TravelData;
import app.model.TravelRequest;
import ir.lorrilix.passenger.utils.Components.AppDialog;

import org.json.JSONObject;

public class UiEvent {
  public String tag;
  public String stringValue;
  public String address = "";
  public String secondText;
  public String firstText;
  public String errorMessage;
  public JSONObject jsonData;
  public JSONObject firstJson;
  public JSONObject secondJson;
  public TravelData session;
  public boolean flag;
  public int typeCode;
  public TravelRequest location;
  /**
   * The coordinates stay 0 unless the address constructor sets them.
   */
  public double latitude = 0;
  public double longitude = 0;
  public int priority;
  public int extraInt;
  public int errorCode;
  /**
   * Carries only the tag.
   */
  public UiEvent(String tag) {
    this.tag = tag;
  }
  public UiEvent(String tag, String firstText,  JSONObject first,JSONObject second,boolean flag) {
    this.tag = tag;
    this.firstText = firstText;
    firstJson = first;
    secondJson = second;
    this.flag = flag;
  }
  public UiEvent(String tag,String address,double latitude,double longitude ) {
    this.tag = tag;
    this.address = address;
    this.latitude = latitude;
    this.longitude = longitude;
  }
  public UiEvent(String tag,TravelInfo data) {
    this.tag = tag;
    // The TravelInfo is stored in the field named listener.
    this.listener = data;
  }
  public TravelInfo listener;
  public UiEvent(String tag,TravelData session) {
    this.tag = tag;
    this.session = session;
  }


  public UiEvent(String tag,JSONObject data) {
    this.tag = tag;
    this.jsonData = data;
  }

  public AppDialog componentListener;
  public UiEvent(String tag, AppDialog listener) {
    this.tag = tag;
    this.componentListener = listener;
  }

  public UiEvent(String tag,TravelRequest data,int errorCode,String errorMessage) {
    this.tag = tag;
    this.location = data;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }
  public UiEvent(String tag,String data) {
    this.tag = tag;
    this.stringValue = data;
    // The same string goes to both stringValue and secondText.
    this.secondText = data;
  }
  public UiEvent(String tag,boolean flag,String data) {
    this.tag = tag;
    this.flag = flag;
    this.stringValue = data;
  }
  public UiEvent(String tag,int extra,String data) {
    this.tag = tag;
    this.stringValue = data;
    // The int goes to extraInt.
    this.extraInt = extra;
  }
  public UiEvent(String tag,int data) {
    this.tag = tag;
    // The int goes to typeCode, not to extraInt.
    this.typeCode = data;
  }

  public UiEvent(String tag,boolean data) {
    this.tag = tag;
    this.flag = data;
  }

}
