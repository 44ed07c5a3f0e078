package com.quanefen.sight.dto.request;

import json.JsonKey;

public class FcChatRequest {

    /**
     * fcid is stored as given, and null is not rejected.
     */
    public static class Create {

        @JsonKey("fcid")
        private final String fcid;

        public Create(String fcid) {
            this.fcid = fcid;
        }
    }
}
