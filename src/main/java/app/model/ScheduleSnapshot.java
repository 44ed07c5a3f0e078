/*
 * Gson models for a schedule snapshot: an updatedAt time, one ScheduleEvent and a list of
 * RepeatSchedule groups. A RepeatSchedule ties a parentSid and a RepeatRule to the ScheduleSlot
 * occurrences that follow it, and each slot may carry ParticipationInfo. Other nested types hold
 * smaller per-sid payloads: cancel and close flags grouped by parentSid, a character's schedules,
 * and room details. ScheduleEvent.copy and clone build a new event that still shares its nested
 * list and RepeatSchedule. The outer class does not implement Serializable, though every nested
 * class does.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public final class ScheduleSnapshot {

    @SerializedName("updatedAt")
    public Long updatedAt;

    @SerializedName("schedule")
    public ScheduleEvent schedule;

    @SerializedName("repetition")
    public List<RepeatSchedule> repetition;

    /**
     * Pairs a schedule id with a boxed canceled flag; CancelGroup collects these under a
     * parentSid.
     */
    public static final class CancelFlag implements Serializable {

        @SerializedName("sid")
        public String sid;

        @SerializedName("canceled")
        public Boolean canceled;

    }

    public static final class CancelGroup implements Serializable {

        @SerializedName("parentSid")
        public String parentSid;

        @SerializedName("schedules")
        public List<CancelFlag> schedules;

    }


    /**
     * One character's participation in an event. Every field is final, so changing an entry means
     * building a new one.
     */
    public static final class CharacterEntry implements Serializable {

        @SerializedName("cid")
        public final String cid;

        @SerializedName("join")
        public final Integer join;

        @SerializedName("comment")
        public final String comment;

        @SerializedName("role")
        public final String role;

        /**
         * The argument order (join, cid, comment, role) differs from the field order. Three of the
         * arguments are Strings, so a swap compiles silently.
         */
        public CharacterEntry(Integer join, String cid, String comment, String role) {
            this.cid = cid;
            this.join = join;
            this.comment = comment;
            this.role = role;
        }

    }

    /**
     * Links a schedule id to this character's ParticipationInfo; CharacterScheduleList wraps a
     * list of these.
     */
    public static final class CharacterSchedule implements Serializable {

        @SerializedName("sid")
        public String sid;

        @SerializedName("character")
        public ParticipationInfo character;

    }

    public static final class CharacterScheduleList implements Serializable {

        @SerializedName("schedules")
        public List<CharacterSchedule> schedules;

    }

    /**
     * Groups ScheduleClosure flags under a parentSid, the same shape as CancelGroup but holding
     * closed instead of canceled flags.
     */
    public static final class ClosureGroup implements Serializable {

        @SerializedName("parentSid")
        public String parentSid;

        @SerializedName("schedules")
        public List<ScheduleClosure> schedules;

    }

    /**
     * Mutable participation details that ScheduleSlot and CharacterSchedule use.
     */
    public static final class ParticipationInfo implements Serializable {

        /**
         * The constructor never sets sid, so it stays null unless assigned later or filled from
         * JSON.
         */
        @SerializedName("sid")
        public String sid = null;

        @SerializedName("join")
        public Integer join;

        @SerializedName("role")
        public String role;

        @SerializedName("comment")
        public String comment;

        /**
         * Takes role before join, unlike the field order.
         */
        public ParticipationInfo(String role, Integer join, String comment) {
            this.join = join;
            this.role = role;
            this.comment = comment;
        }

    }

    /**
     * How a schedule repeats: loop, cycle, weekday list, month and a timezone string. All are
     * boxed and nullable, and nothing here checks how they combine.
     */
    public static final class RepeatRule implements Serializable {

        @SerializedName("loop")
        public Integer loop;

        @SerializedName("cycle")
        public Integer cycle;

        @SerializedName("week")
        public List<Integer> week;

        @SerializedName("month")
        public Integer month;

        @SerializedName("timezone")
        public String timezone;

        public RepeatRule(Integer loop, Integer cycle, List<Integer> week, Integer month, String timezone) {
            this.loop = loop;
            this.cycle = cycle;
            this.week = week;
            this.month = month;
            this.timezone = timezone;
        }

        /**
         * A copy constructor that copies field by field. The week list is shared, not duplicated,
         * so changing it through one rule changes it for the other.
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
     * Ties the parent schedule id and its RepeatRule to the list of generated slots. The
     * constructor keeps both given objects by reference.
     */
    public static final class RepeatSchedule implements Serializable {

        @SerializedName("parentSid")
        public String parentSid;

        @SerializedName("schedules")
        public List<ScheduleSlot> schedules;

        @SerializedName("rule")
        public RepeatRule rule;

        public RepeatSchedule(String parentSid, List<ScheduleSlot> schedules, RepeatRule rule) {
            this.parentSid = parentSid;
            this.schedules = schedules;
            this.rule = rule;
        }

    }

    /**
     * Room details; each constructor fills a different subset, so some fields are always null
     * after construction.
     */
    public static final class RoomInfo implements Serializable {

        @SerializedName("rid")
        public String rid;

        @SerializedName("type")
        public String type;

        @SerializedName("name")
        public String name;

        @SerializedName("icon")
        public CidNumber icon;

        @SerializedName("background")
        public Integer background;

        /**
         * Sets only rid; type, name, icon and background stay null.
         */
        public RoomInfo(String rid) {
            this.rid = rid;
        }

        /**
         * Sets everything except rid, which stays null.
         */
        public RoomInfo(String type, String name, CidNumber icon, Integer background) {
            this.type = type;
            this.name = name;
            this.icon = icon;
            this.background = background;
        }

    }

    public static final class ScheduleClosure implements Serializable {

        @SerializedName("sid")
        public String sid;

        @SerializedName("closed")
        public Boolean closed;

    }

    /**
     * The full event. sid, parentSid, startTime, endTime, closed, canceled, repetition and
     * lastViewed can be reassigned, while the rest are final.
     */
    public static final class ScheduleEvent implements Serializable {

        @SerializedName("sid")
        public String sid;

        @SerializedName("parentSid")
        public String parentSid;

        @SerializedName("cid")
        public final String cid;

        @SerializedName("title")
        public final String title;

        @SerializedName("startTime")
        public Long startTime;

        @SerializedName("endTime")
        public Long endTime;

        @SerializedName("category")
        public final Integer category;

        @SerializedName("rid")
        public final String rid;

        @SerializedName("comment")
        public final String comment;

        @SerializedName("closed")
        public Boolean closed;

        @SerializedName("canceled")
        public Boolean canceled;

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

        @SerializedName("pushStatus")
        public final Boolean pushStatus;

        /**
         * Final reference, but the list it points to can still be changed, and copy shares it with
         * the copy.
         */
        @SerializedName("characters")
        public final List<CharacterEntry> characters;

        @SerializedName("repetition")
        public RepeatSchedule repetition;

        @SerializedName("lastViewed")
        public Long lastViewed;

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
         * Shallow copy: it builds a new event from the current field values, so scalar fields can
         * then be reassigned separately, but characters and repetition still point to the same
         * objects in both events.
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

        /**
         * Overrides Object.clone without calling super.clone, so it returns copy() and never
         * throws the declared exception, even though the class does not implement Cloneable.
         */
        @Override
        public final Object clone() throws CloneNotSupportedException {
            return this.copy();
        }

    }

    /**
     * One occurrence inside a RepeatSchedule. Its three constructors set different subsets and
     * leave the rest null.
     */
    public static final class ScheduleSlot implements Serializable {

        @SerializedName("sid")
        public String sid;

        @SerializedName("startTime")
        public Long startTime;

        @SerializedName("endTime")
        public Long endTime;

        @SerializedName("closed")
        public Boolean closed;

        @SerializedName("canceled")
        public Boolean canceled;

        @SerializedName("joinInfo")
        public ParticipationInfo joinInfo;

        /**
         * Times only: sid, closed, canceled and joinInfo all start null.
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
         * Leaves closed and canceled null.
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
