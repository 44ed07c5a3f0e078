/*
 * Two Gson request bodies of identical shape, each sending a list of strings under the JSON key
 * "members".
 */
package com.quanefen.sight.dto.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressBookRequest {

    public static class FavoriteList {

        @SerializedName("members")
        private final List<String> members;

        /**
         * Keeps the caller's list reference as is, so later changes to that list appear when it is
         * serialized.
         */
        public FavoriteList(List<String> members){
            this.members = members;
        }
    }

    public static class BlockList {

        @SerializedName("members")
        private final List<String> members;

        public BlockList(List<String> members){
            this.members = members;
        }
    }
}
