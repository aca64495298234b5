/*
 * Gson-mapped wallet history: a list of transactions, each with an amount, a description, a
 * turnover type and date strings.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionHistory {

    @Expose
    @SerializedName("transactions")
    ArrayList<Transaction> transactions = new ArrayList<>();

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    public class Transaction {
        @Expose
        @SerializedName("_id")
        private String recordId;

        @Expose
        @SerializedName("time")
        private String time;

        /**
         * Kept as the string sent; no numeric parsing happens here.
         */
        @Expose
        @SerializedName("amount")
        private String amount;

        @Expose
        @SerializedName("readable_date")
        private String readableDate;

        @Expose
        @SerializedName("full_date")
        private String fullDate;

        @Expose
        @SerializedName("description")
        private String description;

        /**
         * Returned as sent; this class does not check it against any fixed set of values.
         */
        @Expose
        @SerializedName("turnover_type")
        private String turnoverType;


        public String getFullDate() {
            return fullDate;
        }

        public String getDescription() {
            return description;
        }

        public String getAmount() {
            return amount;
        }

        public String getTurnoverType() {
            return turnoverType;
        }
    }

}
