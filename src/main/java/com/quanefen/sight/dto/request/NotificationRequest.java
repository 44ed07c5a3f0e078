/*
 * Two Gson request bodies for notifications: one deletes badges by a list of ids, the other saves
 * a news notification setting for a language and a list of numeric categories.
 */
package com.quanefen.sight.dto.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationRequest {

    public static class DeleteNotificationBadge {

        @SerializedName("idList")
        private final List<String> idList;

        public DeleteNotificationBadge(List<String> idList) {
            this.idList = idList;
        }
    }

    public static class PostNewsNotificationSetting {

        @SerializedName("language")
        private final String language;
        /**
         * Sent as a JSON array of integers; an empty list yields [] rather than dropping the key.
         */
        @SerializedName("categories")
        private final List<Integer> categories;

        public PostNewsNotificationSetting(String language, List<Integer> categories) {
            this.language = language;
            this.categories = categories;
        }
    }
}
