package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import app.model.ScheduleSnapshot;

/**
 * Type token for serialising the patched RepeatSchedule when closure flags change.
 */
class ScheduleDao$9 extends TypeToken<ScheduleSnapshot.RepeatSchedule> {
   public ScheduleDao$9() {}
}
