/*
 * Lists products, each with an id, paid and free coin amounts and a sort order.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class ProductList implements Serializable {

    public static final class Product implements Serializable {

        /**
         * The implicit no-argument constructor sets these defaults, so a key missing from the JSON
         * keeps its empty string or 0.
         */
        @SerializedName("productId")
        public String productId = "";

        @SerializedName("coinPaid")
        public Integer coinPaid = 0;

        @SerializedName("coinFree")
        public Integer coinFree = 0;

        @SerializedName("sortOrder")
        public Integer sortOrder = 0;
    }

    @SerializedName("products")
    public List<Product> products;
}
