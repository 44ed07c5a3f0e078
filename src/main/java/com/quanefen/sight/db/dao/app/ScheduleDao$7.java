package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import app.model.ScheduleAnswerSummary;

/**
 * Type token for serialising AnswerCounts into the joinStatus blob column.
 */
class ScheduleDao$7 extends TypeToken<ScheduleAnswerSummary.AnswerCounts> {
   public ScheduleDao$7() {}
}
