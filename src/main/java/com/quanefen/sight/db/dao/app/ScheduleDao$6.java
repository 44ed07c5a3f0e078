package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import app.model.ScheduleSnapshot;

/**
 * Type token for serialising another group's RepeatSchedule into repeatInfo.
 */
class ScheduleDao$6 extends TypeToken<ScheduleSnapshot.RepeatSchedule> {
   public ScheduleDao$6() {}
}
