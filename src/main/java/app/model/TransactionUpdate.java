/*
 * Gson-mapped result holding a transaction id and its updatedAt time, both null if the JSON omits
 * them.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class TransactionUpdate implements Serializable {

    @SerializedName("updatedAt")
    public Long updatedAt;

    @SerializedName("transactionId")
    public String transactionId;

}
