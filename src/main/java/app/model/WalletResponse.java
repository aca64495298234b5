/*
 * Gson target for a wallet reply: the "result" flag becomes success, and "wallet_data" stays a raw
 * JsonObject.
 */
package app.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletResponse {
    @Expose
    @SerializedName("result")
    public boolean success;
    @Expose
    @SerializedName("wallet_data")
    public JsonObject walletData;

}
