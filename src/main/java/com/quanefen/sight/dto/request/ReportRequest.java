package com.quanefen.sight.dto.request;

import json.JsonKey;

public class ReportRequest {

    /**
     * type and category are boxed Integers with no range check. originalText is stored unchanged
     * alongside reason.
     */
    public static class ReportSchedule {

        @JsonKey("language")
        private final String language;
        @JsonKey("type")
        private final Integer type;
        @JsonKey("category")
        private final Integer category;
        @JsonKey("reason")
        private final String reason;
        @JsonKey("originalText")
        private final String originalText;

        public ReportSchedule(String language, Integer type, Integer category, String reason, String originalText) {
            this.language = language;
            this.type = type;
            this.category = category;
            this.reason = reason;
            this.originalText = originalText;
        }
    }

    /**
     * This has the same shape as ReportSchedule except that cid replaces type. language and cid
     * are both Strings, so their order matters.
     */
    public static class ReportScheduleComment {

        @JsonKey("language")
        private final String language;
        @JsonKey("cid")
        private final String cid;
        @JsonKey("category")
        private final Integer category;
        @JsonKey("reason")
        private final String reason;
        @JsonKey("originalText")
        private final String originalText;

        public ReportScheduleComment(String language, String cid, Integer category, String reason, String originalText) {
            this.language = language;
            this.cid = cid;
            this.category = category;
            this.reason = reason;
            this.originalText = originalText;
        }
    }
}
