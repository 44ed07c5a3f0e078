package app.model;

import ca.b_2;
import java.io.Serializable;
import java.util.List;

/**
 * Unlike its nested types, this outer class does not implement Serializable.
 */
public final class ScheduleSnapshot {

    @b_2("updatedAt")
    public Long updatedAt;

    @b_2("schedule")
    public ScheduleEvent schedule;

    @b_2("repetition")
    public List<RepeatSchedule> repetition;

    public static final class CancelFlag implements Serializable {

        @b_2("sid")
        public String sid;

        @b_2("canceled")
        public Boolean canceled;

    }

    public static final class CancelGroup implements Serializable {

        @b_2("parentSid")
        public String parentSid;

        @b_2("schedules")
        public List<CancelFlag> schedules;

    }


    /**
     * All fields are final, so an entry cannot change once built.
     */
    public static final class CharacterEntry implements Serializable {

        @b_2("cid")
        public final String cid;

        @b_2("join")
        public final Integer join;

        @b_2("comment")
        public final String comment;

        @b_2("role")
        public final String role;

        /**
         * join comes before cid here, unlike the field order, so keep callers in this argument
         * order.
         */
        public CharacterEntry(Integer join, String cid, String comment, String role) {
            this.cid = cid;
            this.join = join;
            this.comment = comment;
            this.role = role;
        }

    }

    public static final class CharacterSchedule implements Serializable {

        @b_2("sid")
        public String sid;

        @b_2("character")
        public ParticipationInfo character;

    }

    public static final class CharacterScheduleList implements Serializable {

        @b_2("schedules")
        public List<CharacterSchedule> schedules;

    }

    public static final class ClosureGroup implements Serializable {

        @b_2("parentSid")
        public String parentSid;

        @b_2("schedules")
        public List<ScheduleClosure> schedules;

    }

    /**
     * sid starts null and no constructor sets it, so it must be assigned afterwards when needed.
     */
    public static final class ParticipationInfo implements Serializable {

        @b_2("sid")
        public String sid = null;

        @b_2("join")
        public Integer join;

        @b_2("role")
        public String role;

        @b_2("comment")
        public String comment;

        /**
         * The argument order is role, join, comment, which differs from the field order.
         */
        public ParticipationInfo(String role, Integer join, String comment) {
            this.join = join;
            this.role = role;
            this.comment = comment;
        }

    }

    public static final class RepeatRule implements Serializable {

        @b_2("loop")
        public Integer loop;

        @b_2("cycle")
        public Integer cycle;

        @b_2("week")
        public List<Integer> week;

        @b_2("month")
        public Integer month;

        @b_2("timezone")
        public String timezone;

        public RepeatRule(Integer loop, Integer cycle, List<Integer> week, Integer month, String timezone) {
            this.loop = loop;
            this.cycle = cycle;
            this.week = week;
            this.month = month;
            this.timezone = timezone;
        }

        /**
         * Copies field by field, but the week list is shared rather than duplicated, so editing it
         * changes both rules.
         */
        public RepeatRule(RepeatRule other) {
            this.loop = other.loop;
            this.cycle = other.cycle;
            this.week = other.week;
            this.month = other.month;
            this.timezone = other.timezone;
        }

    }

    /**
     * The constructor stores the schedules list as passed, so later changes by the caller show
     * here.
     */
    public static final class RepeatSchedule implements Serializable {

        @b_2("parentSid")
        public String parentSid;

        @b_2("schedules")
        public List<ScheduleSlot> schedules;

        @b_2("rule")
        public RepeatRule rule;

        public RepeatSchedule(String parentSid, List<ScheduleSlot> schedules, RepeatRule rule) {
            this.parentSid = parentSid;
            this.schedules = schedules;
            this.rule = rule;
        }

    }

    public static final class RoomInfo implements Serializable {

        @b_2("rid")
        public String rid;

        @b_2("type")
        public String type;

        @b_2("name")
        public String name;

        @b_2("icon")
        public CidNumber icon;

        @b_2("background")
        public Integer background;

        /**
         * Sets only rid; type, name, icon and background stay null.
         */
        public RoomInfo(String rid) {
            this.rid = rid;
        }

        /**
         * Leaves rid null; only the other constructor sets it.
         */
        public RoomInfo(String type, String name, CidNumber icon, Integer background) {
            this.type = type;
            this.name = name;
            this.icon = icon;
            this.background = background;
        }

    }

    public static final class ScheduleClosure implements Serializable {

        @b_2("sid")
        public String sid;

        @b_2("closed")
        public Boolean closed;

    }

    /**
     * sid, parentSid, the start and end times, closed, canceled, repetition and lastViewed can
     * change; every other field is final.
     */
    public static final class ScheduleEvent implements Serializable {

        @b_2("sid")
        public String sid;

        @b_2("parentSid")
        public String parentSid;

        @b_2("cid")
        public final String cid;

        @b_2("title")
        public final String title;

        @b_2("startTime")
        public Long startTime;

        @b_2("endTime")
        public Long endTime;

        @b_2("category")
        public final Integer category;

        @b_2("rid")
        public final String rid;

        @b_2("comment")
        public final String comment;

        @b_2("closed")
        public Boolean closed;

        @b_2("canceled")
        public Boolean canceled;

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

        @b_2("pushStatus")
        public final Boolean pushStatus;

        @b_2("characters")
        public final List<CharacterEntry> characters;

        @b_2("repetition")
        public RepeatSchedule repetition;

        @b_2("lastViewed")
        public Long lastViewed;

        /**
         * Many neighbouring parameters share a type (Long, String or Boolean), so a misordered
         * call still compiles. Keep callers aligned with this order.
         */
        public ScheduleEvent(
                String sid,
                String parentSid,
                String cid,
                String title,
                Long startTime,
                Long endTime,
                Integer category,
                String rid,
                String comment,
                Boolean closed,
                Boolean canceled,
                Long modifiedAt,
                Long deletedAt,
                Long censoredAt,
                Long titleCensoredAt,
                Long commentCensoredAt,
                Long scheduleDeletedAt,
                Boolean pushStatus,
                List<CharacterEntry> characters,
                RepeatSchedule repetition,
                Long lastViewed
        ) {
            this.sid = sid;
            this.parentSid = parentSid;
            this.cid = cid;
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
            this.category = category;
            this.rid = rid;
            this.comment = comment;
            this.closed = closed;
            this.canceled = canceled;
            this.modifiedAt = modifiedAt;
            this.deletedAt = deletedAt;
            this.censoredAt = censoredAt;
            this.titleCensoredAt = titleCensoredAt;
            this.commentCensoredAt = commentCensoredAt;
            this.scheduleDeletedAt = scheduleDeletedAt;
            this.pushStatus = pushStatus;
            this.characters = characters;
            this.repetition = repetition;
            this.lastViewed = lastViewed;
        }

        /**
         * This is a shallow copy. characters and repetition are shared with the original, so
         * changing them affects both objects.
         */
        public final ScheduleEvent copy() {
            return new ScheduleEvent(
                    this.sid,
                    this.parentSid,
                    this.cid,
                    this.title,
                    this.startTime,
                    this.endTime,
                    this.category,
                    this.rid,
                    this.comment,
                    this.closed,
                    this.canceled,
                    this.modifiedAt,
                    this.deletedAt,
                    this.censoredAt,
                    this.titleCensoredAt,
                    this.commentCensoredAt,
                    this.scheduleDeletedAt,
                    this.pushStatus,
                    this.characters,
                    this.repetition,
                    this.lastViewed
            );
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            // Never throws despite the declared exception, since super.clone is never called; the
            // copy comes from copy().
            return this.copy();
        }

    }

    public static final class ScheduleSlot implements Serializable {

        @b_2("sid")
        public String sid;

        @b_2("startTime")
        public Long startTime;

        @b_2("endTime")
        public Long endTime;

        @b_2("closed")
        public Boolean closed;

        @b_2("canceled")
        public Boolean canceled;

        @b_2("joinInfo")
        public ParticipationInfo joinInfo;

        /**
         * Only the times are set; sid, closed, canceled and joinInfo stay null.
         */
        public ScheduleSlot(Long startTime, Long endTime) {
            this.sid = null;
            this.startTime = startTime;
            this.endTime = endTime;
            this.closed = null;
            this.canceled = null;
            this.joinInfo = null;
        }

        /**
         * closed and canceled stay null; use the six-argument form to set them.
         */
        public ScheduleSlot(String sid, Long startTime, Long endTime, ParticipationInfo joinInfo) {
            this.sid = sid;
            this.startTime = startTime;
            this.endTime = endTime;
            this.closed = null;
            this.canceled = null;
            this.joinInfo = joinInfo;
        }

        public ScheduleSlot(String sid, Long startTime, Long endTime, Boolean closed, Boolean canceled, ParticipationInfo joinInfo) {
            this.sid = sid;
            this.startTime = startTime;
            this.endTime = endTime;
            this.closed = closed;
            this.canceled = canceled;
            this.joinInfo = joinInfo;
        }

    }

}
