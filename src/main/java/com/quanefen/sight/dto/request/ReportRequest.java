/*
 * Gson bodies for reporting a schedule or a schedule comment. Both send language, a numeric
 * category, a free-text reason and originalText; the schedule report adds a numeric type, the
 * comment report a cid.
 */
package com.quanefen.sight.dto.request;

import com.google.gson.annotations.SerializedName;

public class ReportRequest {

    public static class ReportSchedule {

        @SerializedName("language")
        private final String language;
        /**
         * Boxed, so it may be null and is then omitted under Gson's default settings.
         */
        @SerializedName("type")
        private final Integer type;
        @SerializedName("category")
        private final Integer category;
        @SerializedName("reason")
        private final String reason;
        @SerializedName("originalText")
        private final String originalText;

        /**
         * type and category are both Integer and adjacent, so swapping the arguments compiles
         * without error.
         */
        public ReportSchedule(String language, Integer type, Integer category, String reason, String originalText) {
            this.language = language;
            this.type = type;
            this.category = category;
            this.reason = reason;
            this.originalText = originalText;
        }
    }

    public static class ReportScheduleComment {

        @SerializedName("language")
        private final String language;
        @SerializedName("cid")
        private final String cid;
        @SerializedName("category")
        private final Integer category;
        @SerializedName("reason")
        private final String reason;
        @SerializedName("originalText")
        private final String originalText;

        /**
         * language, cid, reason and originalText are all String, so the compiler cannot catch a
         * wrong argument order.
         */
        public ReportScheduleComment(String language, String cid, Integer category, String reason, String originalText) {
            this.language = language;
            this.cid = cid;
            this.category = category;
            this.reason = reason;
            this.originalText = originalText;
        }
    }
}
