/*
 * Gson-mapped answer summary: a response time plus a list of ScheduleDetail entries. Each entry
 * carries schedule metadata, the caller's ParticipantRef and an AnswerCounts tally, and
 * totalResponses sums that tally. The outer class does not implement Serializable, though every
 * nested class does.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public final class ScheduleAnswerSummary {

    @SerializedName("responseTime")
    public Long responseTime;

    @SerializedName("schedules")
    public List<ScheduleDetail> schedules;

    /**
     * Counts of answers by kind, all boxed so that a count absent from the JSON stays null.
     */
    public static final class AnswerCounts implements Serializable {

        @SerializedName("unanswered")
        public Integer unanswered;

        @SerializedName("yes")
        public Integer yes;

        @SerializedName("no")
        public Integer no;

        @SerializedName("declined")
        public Integer declined;

        // Missing counts are treated as zero.
        public final int totalResponses() {
            // For example, unanswered 2, yes null, no 3, declined 1 gives 2 + 0 + 3 + 1 = 6.
            int u = this.unanswered != null ? this.unanswered : 0;
            int y = this.yes != null ? this.yes : 0;
            int n = this.no != null ? this.no : 0;
            int d = this.declined != null ? this.declined : 0;
            return u + y + n + d;
        }

    }

    /**
     * Role and join code of one character; both stay null if the JSON omits them.
     */
    public static final class ParticipantRef implements Serializable {

        @SerializedName("role")
        public String role;

        @SerializedName("join")
        public Integer join;

    }

    /**
     * Most fields are final and set only by the constructor. Only pushStatus, comment, rid,
     * repetition and lastViewed can be reassigned after construction.
     */
    public static final class ScheduleDetail implements Serializable {

        @SerializedName("sid")
        public final String sid;

        /**
         * Not a constructor argument, so objects built in code start with pushStatus null.
         */
        @SerializedName("pushStatus")
        public Boolean pushStatus;

        @SerializedName("cid")
        public final String cid;

        @SerializedName("title")
        public final String title;

        @SerializedName("startTime")
        public final Long startTime;

        @SerializedName("endTime")
        public final Long endTime;

        @SerializedName("category")
        public final Integer category;

        @SerializedName("comment")
        public String comment;

        @SerializedName("rid")
        public String rid;

        @SerializedName("closed")
        public final Boolean closed;

        @SerializedName("canceled")
        public final Boolean canceled;

        @SerializedName("updatedAt")
        public final Long updatedAt;

        @SerializedName("modifiedAt")
        public final Long modifiedAt;

        @SerializedName("deletedAt")
        public final Long deletedAt;

        @SerializedName("censoredAt")
        public final Long censoredAt;

        @SerializedName("titleCensoredAt")
        public final Long titleCensoredAt;

        @SerializedName("commentCensoredAt")
        public final Long commentCensoredAt;

        @SerializedName("scheduleDeletedAt")
        public final Long scheduleDeletedAt;

        @SerializedName("character")
        public final ParticipantRef character;

        /**
         * May be null, so call totalResponses only after checking it.
         */
        @SerializedName("joinStatus")
        public final AnswerCounts joinStatus;

        @SerializedName("repetition")
        public Boolean repetition;

        @SerializedName("lastViewed")
        public Long lastViewed;

        /**
         * Takes every field except pushStatus, in declaration order apart from that gap, and
         * stores each one as given.
         */
        public ScheduleDetail(
                String sid,
                String cid,
                String title,
                Long startTime,
                Long endTime,
                Integer category,
                String comment,
                String rid,
                Boolean closed,
                Boolean canceled,
                Long updatedAt,
                Long modifiedAt,
                Long deletedAt,
                Long censoredAt,
                Long titleCensoredAt,
                Long commentCensoredAt,
                Long scheduleDeletedAt,
                ParticipantRef character,
                AnswerCounts joinStatus,
                Boolean repetition,
                Long lastViewed
        ) {
            this.sid = sid;
            this.cid = cid;
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
            this.category = category;
            this.comment = comment;
            this.rid = rid;
            this.closed = closed;
            this.canceled = canceled;
            this.updatedAt = updatedAt;
            this.modifiedAt = modifiedAt;
            this.deletedAt = deletedAt;
            this.censoredAt = censoredAt;
            this.titleCensoredAt = titleCensoredAt;
            this.commentCensoredAt = commentCensoredAt;
            this.scheduleDeletedAt = scheduleDeletedAt;
            this.character = character;
            this.joinStatus = joinStatus;
            this.repetition = repetition;
            this.lastViewed = lastViewed;
        }

    }

}
