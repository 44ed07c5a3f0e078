/*
 * Single-field Gson request body that sends the given fcid string under the JSON key "fcid".
 */
package com.quanefen.sight.dto.request;

import com.google.gson.annotations.SerializedName;

public class FcChatRequest {

    public static class Create {

        @SerializedName("fcid")
        private final String fcid;

        public Create(String fcid) {
            this.fcid = fcid;
        }
    }
}
