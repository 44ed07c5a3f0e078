package com.quanefen.sight.dto.request;

import json.JsonKey;

public class PaymentRequest {

    public static class FinishPurchase {

        @JsonKey("transactionId")
        private final String transactionId;
        @JsonKey("purchaseData")
        private final String purchaseData;
        @JsonKey("dataSignature")
        private final String dataSignature;

        /**
         * Three adjacent Strings, so swapping purchaseData and dataSignature would still compile.
         * All are stored unchanged.
         */
        public FinishPurchase(String transactionId, String purchaseData, String dataSignature){
            this.transactionId = transactionId;
            this.purchaseData = purchaseData;
            this.dataSignature = dataSignature;
        }
    }

    /**
     * Year and month are Strings, so no numeric range is enforced here.
     */
    public static class RegisterBirthDate {

        @JsonKey("year")
        private final String year;
        @JsonKey("month")
        private final String month;

        public RegisterBirthDate(String year, String month){
            this.year = year;
            this.month = month;
        }
    }

    /**
     * Unlike the other bodies in this class, these fields are not final. price (Float) and yen
     * (Integer) are passed separately, and nothing here relates one to the other.
     */
    public static class SetTransactionLock {

        @JsonKey("productId")
        private String productId;
        @JsonKey("price")
        private Float price;
        @JsonKey("yen")
        private Integer yen;
        @JsonKey("currencyCode")
        private String currencyCode;

        public SetTransactionLock(String productId, Float price, Integer yen, String currencyCode){
            this.productId = productId;
            this.price = price;
            this.yen = yen;
            this.currencyCode = currencyCode;
        }
    }

    public static class StartPurchase {

        @JsonKey("productId")
        private final String productId;

        public StartPurchase(String productId){
            this.productId = productId;
        }
    }
}
