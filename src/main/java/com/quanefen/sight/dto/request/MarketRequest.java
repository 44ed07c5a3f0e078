/*
 * Gson request bodies for market calls: changing a listing's price, buying an item, registering a
 * listing, and managing retainer sale and favorite-item notifications. Each class holds final
 * fields that map one-to-one to JSON keys through @SerializedName. Prices are strings in
 * ChangePrice and RegisterListing but an Integer in PurchaseItem, so the two shapes must not be
 * mixed up.
 */
package com.quanefen.sight.dto.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketRequest {

    public static class ChangePrice {

        @SerializedName("transactionId")
        private final String transactionId;
        /**
         * Sent as a JSON string, not a number, so the caller supplies the price already formatted
         * as text.
         */
        @SerializedName("sellPrice")
        private final String sellPrice;

        public ChangePrice(String transactionId, String sellPrice){
            this.transactionId = transactionId;
            this.sellPrice = sellPrice;
        }
    }

    public static class PurchaseItem {

        @SerializedName("transactionId")
        private final String transactionId;
        @SerializedName("catalogId")
        private final Integer catalogId;
        @SerializedName("itemId")
        private final String itemId;
        /**
         * An Integer here, unlike sellPrice in the other classes, so it is written as a JSON
         * number.
         */
        @SerializedName("price")
        private final Integer price;

        public PurchaseItem(String transactionId, Integer catalogId, String itemId, Integer price){
            this.transactionId = transactionId;
            this.catalogId = catalogId;
            this.itemId = itemId;
            this.price = price;
        }
    }
    
    public static class RegisterListing {

        @SerializedName("transactionId")
        private final String transactionId;
        @SerializedName("type")
        private final String type;
        @SerializedName("storage")
        private final String storage;
        @SerializedName("itemId")
        private final String itemId;
        /**
         * Boxed; Gson writes it as a number, or drops the key when it is null under default
         * settings.
         */
        @SerializedName("stack")
        private final Integer stack;
        @SerializedName("sellPrice")
        private final String sellPrice;

        public RegisterListing(String transactionId, String type, String storage, String itemId, Integer stack, String sellPrice){
            this.transactionId = transactionId;
            this.type = type;
            this.storage = storage;
            this.itemId = itemId;
            this.stack = stack;
            this.sellPrice = sellPrice;
        }
    }

    public static class MarketRetainersSalesNotification {

        /**
         * Public and final, but the list itself stays mutable by whoever holds the reference.
         */
        @SerializedName("retainers")
        public final List<String> retainers;

        public MarketRetainersSalesNotification(List<String> retainers) {
            this.retainers = retainers;
        }
    }

    public static class MarketFavoriteNotification {

        @SerializedName("marketItemCheckTimes")
        public final List<Integer> marketItemCheckTimes;

        public MarketFavoriteNotification(List<Integer> marketItemCheckTimes) {
            this.marketItemCheckTimes = marketItemCheckTimes;
        }
    }

    public static class MarketFavoriteDelete {

        @SerializedName("catalogId")
        public final Integer catalogId;

        public MarketFavoriteDelete(Integer catalogId) {
            this.catalogId = catalogId;
        }
    }

    public static class MarketFavoriteSave {

        @SerializedName("catalogId")
        public final Integer catalogId;
        @SerializedName("watchPrice")
        public final Integer watchPrice;
        /**
         * hq is a boxed Integer that can be omitted when null, while notification is a primitive
         * boolean and so is always written, false by default.
         */
        @SerializedName("hq")
        public final Integer hq;
        @SerializedName("notification")
        public final boolean notification;

        public MarketFavoriteSave(Integer catalogId, Integer watchPrice, Integer hq, boolean notification) {
            this.catalogId = catalogId;
            this.watchPrice = watchPrice;
            this.hq = hq;
            this.notification = notification;
        }
    }
}
