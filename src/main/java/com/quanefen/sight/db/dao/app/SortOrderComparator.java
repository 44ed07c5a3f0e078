/*
 * Orders schedule details by endTime ascending, so the detail that ends earliest sorts first.
 */
package com.quanefen.sight.db.dao.app;

import app.model.ScheduleAnswerSummary;

import java.util.Comparator;

public final class SortOrderComparator implements Comparator<ScheduleAnswerSummary.ScheduleDetail> {
    @Override
    public final int compare(ScheduleAnswerSummary.ScheduleDetail first, ScheduleAnswerSummary.ScheduleDetail second) {
        return first.endTime.compareTo(second.endTime);
    }
}
