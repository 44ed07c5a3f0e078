package app.model;

import ca.b_2;
import java.io.Serializable;

/**
 * updatedAt is boxed and may be null; transactionId is a plain String.
 */
public final class TransactionUpdate implements Serializable {

    @b_2("updatedAt")
    public Long updatedAt;

    @b_2("transactionId")
    public String transactionId;

}
