package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import app.model.ScheduleSnapshot;

/**
 * Type token for serialising a group's own RepeatSchedule into repeatInfo.
 */
class ScheduleDao$5 extends TypeToken<ScheduleSnapshot.RepeatSchedule> {
   public ScheduleDao$5() {}
}
