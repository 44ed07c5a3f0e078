package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import app.model.ScheduleAnswerSummary;

/**
 * Type token for serialising ParticipantRef into the character blob column.
 */
class ScheduleDao$8 extends TypeToken<ScheduleAnswerSummary.ParticipantRef> {
   public ScheduleDao$8() {}
}
