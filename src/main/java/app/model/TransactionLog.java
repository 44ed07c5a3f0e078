/*
 * Gson-mapped log with an updatedAt time and a list of records, each holding a creation time, type
 * name and amount, all boxed and nullable.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public final class TransactionLog implements Serializable {

    @SerializedName("updatedAt")
    public Long updatedAt;

    @SerializedName("history")
    public List<TransactionRecord> history;

    /**
     * The amount is a boxed Integer, so a record without an amount gives null, not 0.
     */
    public static final class TransactionRecord implements Serializable {

        @SerializedName("createdAt")
        public Long createdAt;

        @SerializedName("typeName")
        public String typeName;

        @SerializedName("amount")
        public Integer amount;

    }

}
