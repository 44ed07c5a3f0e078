package app.model;

import ca.b_2;
import java.io.Serializable;
import java.util.List;

/**
 * history entries carry amount as a boxed Integer, which may be null.
 */
public final class TransactionLog implements Serializable {

    @b_2("updatedAt")
    public Long updatedAt;

    @b_2("history")
    public List<TransactionRecord> history;

    public static final class TransactionRecord implements Serializable {

        @b_2("createdAt")
        public Long createdAt;

        @b_2("typeName")
        public String typeName;

        @b_2("amount")
        public Integer amount;

    }

}
