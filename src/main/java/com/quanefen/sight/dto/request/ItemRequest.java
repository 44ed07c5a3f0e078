/*
 * Request bodies that Gson turns into nested JSON: a merge names a source and target item, a gil
 * move names a destination and an amount, and an item move names a destination and a list of item
 * ids. Constructors take flat strings and numbers and build the nested objects themselves.
 */
package com.quanefen.sight.dto.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemRequest {

    public static class MageItemDetail {

        @SerializedName("itemId")
        private String itemId;

        public MageItemDetail(String itemId) {
            this.itemId = itemId;
        }
    }

    public static class ItemMerge {

        @SerializedName("cid")
        private String cid;
        @SerializedName("from")
        private MageItemDetail from;
        @SerializedName("to")
        private MageItemDetail to;

        /**
         * For example ItemMerge("c1", "a", "b") serializes as
         * {"cid":"c1","from":{"itemId":"a"},"to":{"itemId":"b"}}.
         */
        public ItemMerge(String cid, String fromItemId, String toItemId) {
            this.cid = cid;
            this.from = new MageItemDetail(fromItemId);
            this.to = new MageItemDetail(toItemId);
        }
    }

    public static class MoveGilDestination {

        @SerializedName("cid")
        private String cid;
        @SerializedName("type")
        private String type;

        /**
         * Private, so outside ItemRequest this destination can only be built through a MoveGil.
         */
        private MoveGilDestination(String cid, String type){
            this.cid = cid;
            this.type = type;
        }
    }

    public static class MoveGil {

        @SerializedName("to")
        private final MoveGilDestination to;
        @SerializedName("gil")
        private final Integer gil;

        /**
         * Serializes as {"to":{"cid":...,"type":...},"gil":...}; gil is boxed and may be null.
         */
        public MoveGil(String cid, String type, Integer gil){
            this.to = new MoveGilDestination(cid, type);
            this.gil = gil;
        }
    }

    public static class MoveItemDestination {

        @SerializedName("cid")
        private String cid;
        @SerializedName("storage")
        private String storage;
        @SerializedName("type")
        private String type;

        /**
         * Private like MoveGilDestination, so it is only created inside a MoveItem.
         */
        private MoveItemDestination(String cid, String storage, String type){
            this.cid = cid;
            this.storage = storage;
            this.type = type;
        }
    }

    public static class MoveItem {

        @SerializedName("to")
        private final MoveItemDestination to;
        @SerializedName("itemIdList")
        private final List<String> itemIdList;

        /**
         * The item id list is stored by reference, not copied.
         */
        public MoveItem(String cid, String storage, String type, List<String> itemIdList){
            this.to = new MoveItemDestination(cid, storage, type);
            this.itemIdList = itemIdList;
        }
    }
}
