/*
 * Gson request bodies for chat room calls: a report carrying language, numeric category and
 * free-text reason, a push status toggle, and a deletion request listing ids under ridList.
 */
package com.quanefen.sight.dto.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomRequest {

    public static class ReportFcChatMessage {

        @SerializedName("language")
        private final String language;
        @SerializedName("category")
        private final Integer category;
        @SerializedName("reason")
        private final String reason;

        public ReportFcChatMessage(String language, Integer category, String reason){
            this.language = language;
            this.category = category;
            this.reason = reason;
        }
    }

    public static class SetPushNotification {

        @SerializedName("pushStatus")
        private final Boolean pushStatus;

        public SetPushNotification(Boolean pushStatus){
            this.pushStatus = pushStatus;
        }
    }

    public static class DeleteNotificationKicked {

        @SerializedName("ridList")
        private final List<String> ridList;

        public DeleteNotificationKicked(List<String> ridList){
            this.ridList = ridList;
        }
    }
}
