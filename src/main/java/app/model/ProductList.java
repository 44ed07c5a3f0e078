package app.model;

import json.JsonKey;

import java.io.Serializable;
import java.util.List;

/**
 * List of products, each with paid and free coin amounts and a sort order.
 */
public final class ProductList implements Serializable {

    public static final class Product implements Serializable {

        /**
         * Fields start as an empty string and zeros rather than null.
         */
        @JsonKey("productId")
        public String productId = "";

        @JsonKey("coinPaid")
        public Integer coinPaid = 0;

        @JsonKey("coinFree")
        public Integer coinFree = 0;

        @JsonKey("sortOrder")
        public Integer sortOrder = 0;
    }

    @JsonKey("products")
    public List<Product> products;
}
