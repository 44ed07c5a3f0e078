/*
 * Orders schedule details alphabetically by title ignoring case, so "alpha" and "Alpha" compare as
 * equal.
 */
package com.quanefen.sight.db.dao.app;

import app.model.ScheduleAnswerSummary;

import java.util.Comparator;

public final class TitleComparator implements Comparator<ScheduleAnswerSummary.ScheduleDetail> {
    @Override
    public final int compare(ScheduleAnswerSummary.ScheduleDetail first, ScheduleAnswerSummary.ScheduleDetail second) {
        return first.title.compareToIgnoreCase(second.title);
    }
}
