/*
 * Gson request bodies for in-app purchase calls: starting a purchase for a product id, locking a
 * transaction with price and currency, finishing it with the purchase data and its signature, and
 * registering a birth year and month.
 */
package com.quanefen.sight.dto.request;

import com.google.gson.annotations.SerializedName;

public class PaymentRequest {

    public static class FinishPurchase {

        @SerializedName("transactionId")
        private final String transactionId;
        /**
         * purchaseData and dataSignature pass through as plain strings, unchanged by this class.
         */
        @SerializedName("purchaseData")
        private final String purchaseData;
        @SerializedName("dataSignature")
        private final String dataSignature;

        public FinishPurchase(String transactionId, String purchaseData, String dataSignature){
            this.transactionId = transactionId;
            this.purchaseData = purchaseData;
            this.dataSignature = dataSignature;
        }
    }

    public static class RegisterBirthDate {

        /**
         * Year and month go out as JSON strings, not numbers.
         */
        @SerializedName("year")
        private final String year;
        @SerializedName("month")
        private final String month;

        public RegisterBirthDate(String year, String month){
            this.year = year;
            this.month = month;
        }
    }

    public static class SetTransactionLock {

        /**
         * Unlike the other classes here these fields are not final, though nothing in this class
         * writes them after construction.
         */
        @SerializedName("productId")
        private String productId;
        /**
         * price is a Float while yen is an Integer, so they serialize as a decimal and a whole
         * number respectively.
         */
        @SerializedName("price")
        private Float price;
        @SerializedName("yen")
        private Integer yen;
        @SerializedName("currencyCode")
        private String currencyCode;

        public SetTransactionLock(String productId, Float price, Integer yen, String currencyCode){
            this.productId = productId;
            this.price = price;
            this.yen = yen;
            this.currencyCode = currencyCode;
        }
    }

    public static class StartPurchase {

        @SerializedName("productId")
        private final String productId;

        public StartPurchase(String productId){
            this.productId = productId;
        }
    }
}
