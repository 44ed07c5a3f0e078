/*
 * Extends a notification timeframe with a start and end time, each stored three ways: as
 * calendars, as epoch milliseconds and as HHmm integers. The constructor derives the millisecond
 * and integer forms from the calendars once. formatTimes turns the milliseconds back into HH:mm
 * strings.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import app.chat.stamp.NotificationTimeframe;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public final class TimeWindow extends NotificationTimeframe {

    @SerializedName("startHm")
    public int startHm;

    @SerializedName("endHm")
    public int endHm;

    @SerializedName("startTimeMillis")
    public Long startTimeMillis;

    @SerializedName("endTimeMillis")
    public Long endTimeMillis;

    @SerializedName("timezone")
    public TimeZone timezone;

    @SerializedName("startCalendar")
    public Calendar startCalendar;

    @SerializedName("endCalendar")
    public Calendar endCalendar;

    public TimeWindow(
            NotificationTimeframe version,
            TimeZone timezone,
            Calendar startCalendar,
            Calendar endCalendar
    ) {
        super(version.id, version.name, version.type, version.value);
        this.timezone = timezone;
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
        Format formatter = new SimpleDateFormat("HHmm");
        if (startCalendar != null) {
            startTimeMillis = startCalendar.getTimeInMillis();
            // The SimpleDateFormat has no zone set, so it uses the JVM default zone rather than
            // the timezone field. A time of 09:05 formats as "0905" and parses to 905.
            startHm = Integer.valueOf(formatter.format(startCalendar.getTimeInMillis()));
        } else {
            // Without a start calendar, the start falls back to 0.
            startTimeMillis = 0L;
            startHm = 0;
        }
        // The end time is only taken when an end calendar is set.
        if (endCalendar != null) {
            endTimeMillis = endCalendar.getTimeInMillis();
            endHm = Integer.valueOf(formatter.format(endCalendar.getTimeInMillis()));
        } else {
            endTimeMillis = 0L;
            endHm = 0;
        }
    }

    /**
     * Returns the start time, then the end time. A time that fell back to 0 formats as the epoch
     * instant in the default zone, for example 00:00 when that zone is UTC.
     */
    public ArrayList formatTimes() {
        Format formatter = new SimpleDateFormat("HH:mm");
        ArrayList result = new ArrayList();
        result.add(formatter.format(startTimeMillis));
        result.add(formatter.format(endTimeMillis));
        return result;
    }
}
