package com.quanefen.sight.dto.request;

import json.JsonKey;

import java.util.List;

/**
 * Both bodies keep the caller's list itself rather than a copy, so changes made to it before
 * sending appear in the request.
 */
public class AddressBookRequest {

    public static class FavoriteList {

        @JsonKey("members")
        private final List<String> members;

        public FavoriteList(List<String> members){
            this.members = members;
        }
    }

    public static class BlockList {

        @JsonKey("members")
        private final List<String> members;

        public BlockList(List<String> members){
            this.members = members;
        }
    }
}
