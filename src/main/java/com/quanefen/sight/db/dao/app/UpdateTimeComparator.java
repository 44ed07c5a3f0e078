/*
 * Orders schedule details by startTime ascending, so the detail that starts earliest sorts first.
 */
package com.quanefen.sight.db.dao.app;

import app.model.ScheduleAnswerSummary;

import java.util.Comparator;

public final class UpdateTimeComparator implements Comparator<ScheduleAnswerSummary.ScheduleDetail> {
    @Override
    public final int compare(ScheduleAnswerSummary.ScheduleDetail first, ScheduleAnswerSummary.ScheduleDetail second) {
        return first.startTime.compareTo(second.startTime);
    }
}
