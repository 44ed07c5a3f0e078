package app.model;

import ca.b_2;
import java.io.Serializable;
import java.util.List;

/**
 * Unlike its nested types, this outer class does not implement Serializable.
 */
public final class ScheduleAnswerSummary {

    @b_2("responseTime")
    public Long responseTime;

    @b_2("schedules")
    public List<ScheduleDetail> schedules;

    public static final class AnswerCounts implements Serializable {

        @b_2("unanswered")
        public Integer unanswered;

        @b_2("yes")
        public Integer yes;

        @b_2("no")
        public Integer no;

        @b_2("declined")
        public Integer declined;

        // Missing counts are treated as zero.
        public final int totalResponses() {
            // Example: unanswered 2, yes 3, no null and declined 1 give 2 + 3 + 0 + 1 = 6.
            int u = this.unanswered != null ? this.unanswered : 0;
            int y = this.yes != null ? this.yes : 0;
            int n = this.no != null ? this.no : 0;
            int d = this.declined != null ? this.declined : 0;
            return u + y + n + d;
        }

    }

    public static final class ParticipantRef implements Serializable {

        @b_2("role")
        public String role;

        @b_2("join")
        public Integer join;

    }

    /**
     * Here repetition is only a Boolean flag, unlike the RepeatSchedule object in ScheduleEvent.
     */
    public static final class ScheduleDetail implements Serializable {

        @b_2("sid")
        public final String sid;

        /**
         * pushStatus is not a constructor parameter, so it stays null until assigned.
         */
        @b_2("pushStatus")
        public Boolean pushStatus;

        @b_2("cid")
        public final String cid;

        @b_2("title")
        public final String title;

        @b_2("startTime")
        public final Long startTime;

        @b_2("endTime")
        public final Long endTime;

        @b_2("category")
        public final Integer category;

        @b_2("comment")
        public String comment;

        @b_2("rid")
        public String rid;

        @b_2("closed")
        public final Boolean closed;

        @b_2("canceled")
        public final Boolean canceled;

        @b_2("updatedAt")
        public final Long updatedAt;

        @b_2("modifiedAt")
        public final Long modifiedAt;

        @b_2("deletedAt")
        public final Long deletedAt;

        @b_2("censoredAt")
        public final Long censoredAt;

        @b_2("titleCensoredAt")
        public final Long titleCensoredAt;

        @b_2("commentCensoredAt")
        public final Long commentCensoredAt;

        @b_2("scheduleDeletedAt")
        public final Long scheduleDeletedAt;

        @b_2("character")
        public final ParticipantRef character;

        @b_2("joinStatus")
        public final AnswerCounts joinStatus;

        @b_2("repetition")
        public Boolean repetition;

        @b_2("lastViewed")
        public Long lastViewed;

        /**
         * Several adjacent Long parameters, such as updatedAt, modifiedAt and deletedAt, can be
         * swapped without a compile error, so keep callers in exactly this order.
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
