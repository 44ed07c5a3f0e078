/*
 * Gson request bodies for schedule calls, built on ScheduleSnapshot types for slots, repeat rules,
 * shared rooms and participation. Create and edit share most fields; edit adds the target sid and
 * the independence and individual flags. Cancel and close both act on a list of sids, close also
 * carrying the closed flag, while a separate body wraps participation updates and another toggles
 * push status.
 */
package com.quanefen.sight.dto.request;

import com.google.gson.annotations.SerializedName;

import app.model.ScheduleSnapshot;

import java.util.List;

public class ScheduleRequest {

    public static class SetPushNotification {

        @SerializedName("pushStatus")
        private final Boolean pushStatus;

        /**
         * Same shape as ChatRoomRequest.SetPushNotification, but a distinct type for schedule
         * calls.
         */
        public SetPushNotification(Boolean pushStatus) {
            this.pushStatus = pushStatus;
        }
    }

    public static class UpdateSchedulesEntry {

        /**
         * Public, unlike the other fields in this file, so callers can read the list back after
         * building the request.
         */
        @SerializedName("schedules")
        public final List<ScheduleSnapshot.ParticipationInfo> schedules;

        public UpdateSchedulesEntry(List<ScheduleSnapshot.ParticipationInfo> schedules) {
            this.schedules = schedules;
        }
    }

    public static class CancelSchedules {

        /**
         * Each entry is a schedule id; an empty list serializes as [] rather than dropping the
         * key.
         */
        @SerializedName("sids")
        private final List<String> sids;

        public CancelSchedules(List<String> sids) {
            this.sids = sids;
        }
    }

    public static class CloseSchedules {

        @SerializedName("sids")
        private final List<String> sids;
        /**
         * Boxed; under Gson's default settings a null closed is left out of the JSON rather than
         * sent as false.
         */
        @SerializedName("closed")
        private final Boolean closed;

        public CloseSchedules(List<String> sids, Boolean closed) {
            this.sids = sids;
            this.closed = closed;
        }
    }

    public static class EditSchedules {

        @SerializedName("sid")
        private final String sid;
        @SerializedName("title")
        private final String title;
        @SerializedName("category")
        private final Integer category;
        @SerializedName("comment")
        private final String comment;
        @SerializedName("members")
        private final List<String> members;
        /**
         * independence and individual are adjacent Boolean parameters, so swapping them compiles
         * without error.
         */
        @SerializedName("independence")
        private final Boolean independence;
        @SerializedName("individual")
        private final Boolean individual;
        @SerializedName("schedules")
        private final List<ScheduleSnapshot.ScheduleSlot> schedules;
        /**
         * rule and shareRoom are single objects; a null one is left out entirely under Gson's
         * default settings rather than sent as an empty object.
         */
        @SerializedName("rule")
        private final ScheduleSnapshot.RepeatRule rule;
        @SerializedName("shareRoom")
        private final ScheduleSnapshot.RoomInfo shareRoom;

        /**
         * Ten arguments in field order; each value is stored as passed, with no null checks and no
         * copying of the lists.
         */
        public EditSchedules(String sid, String title, Integer category, String comment, List<String> members,
                             Boolean independence, Boolean individual, List<ScheduleSnapshot.ScheduleSlot> schedules,
                             ScheduleSnapshot.RepeatRule rule, ScheduleSnapshot.RoomInfo shareRoom) {
            this.sid = sid;
            this.title = title;
            this.category = category;
            this.comment = comment;
            this.members = members;
            this.independence = independence;
            this.individual = individual;
            this.schedules = schedules;
            this.rule = rule;
            this.shareRoom = shareRoom;
        }
    }

    public static class CreateSchedules {

        @SerializedName("title")
        private final String title;
        @SerializedName("category")
        private final Integer category;
        @SerializedName("comment")
        private final String comment;
        @SerializedName("members")
        private final List<String> members;
        @SerializedName("schedules")
        private final List<ScheduleSnapshot.ScheduleSlot> schedules;
        @SerializedName("rule")
        private final ScheduleSnapshot.RepeatRule rule;
        @SerializedName("shareRoom")
        private final ScheduleSnapshot.RoomInfo shareRoom;

        /**
         * Takes the same fields as EditSchedules minus sid, independence and individual, so a new
         * schedule carries none of those keys.
         */
        public CreateSchedules(String title, Integer category, String comment, List<String> members,
                               List<ScheduleSnapshot.ScheduleSlot> schedules,
                               ScheduleSnapshot.RepeatRule rule,
                               ScheduleSnapshot.RoomInfo shareRoom) {
            this.title = title;
            this.category = category;
            this.comment = comment;
            this.members = members;
            this.schedules = schedules;
            this.rule = rule;
            this.shareRoom = shareRoom;
        }
    }
}
