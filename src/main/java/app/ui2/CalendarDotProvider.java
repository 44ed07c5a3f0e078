/*
 * Tracks a set of calendar days and, when asked to decorate a day, appends a dot entry to the
 * builder's list, colored from the named theme color looked up through the stored context.
 */
package app.ui2;

import android.content.Context;

import com.quanefen.sight.common.util.ResourceUtil;

import java.util.HashSet;

import calendar.CalendarDay;
import calendar.ItemSource;
import calendar.ListBuilder;
import calendar.ListBuilder.ListEntry;
import spans.DotColorIcon;

public final class CalendarDotProvider implements ItemSource {

    public final Context context;
    /**
     * Public and mutable; contains answers only from this set, so it depends on CalendarDay
     * equality, and duplicate days collapse into one.
     */
    public HashSet<CalendarDay> items = new HashSet<>();

    public CalendarDotProvider(Context context) {
        this.context = context;
    }

    @Override
    public final boolean contains(CalendarDay obj) {
        return this.items.contains(obj);
    }

    @Override
    public final void addCalendarDot(ListBuilder listBuilder) {
        final DotColorIcon icon = new DotColorIcon(ResourceUtil.Colors.getColor(this.context, "ScheduleCalendarIconDotColor"));
        // With no entry list on the builder, nothing is added and the decorated flag keeps its old
        // value.
        if (listBuilder.entries != null) {
            listBuilder.entries.add(new ListEntry(icon));
            listBuilder.decorated = true;
        }
    }
}
