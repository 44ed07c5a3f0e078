/*
 * Turns calendar fields and epoch millis into day and month boundaries in the device time zone,
 * checks whether a month boundary falls within one day or one week in a given zone, and picks a
 * localized "updated" message by how long ago a time lies. Each method builds its own Calendar, so
 * no state is shared between calls. Month arguments go straight into Calendar.set and are read
 * there as zero-based values.
 */
package com.quanefen.sight.common.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil {

  /**
   * The values 1 to 7 match Calendar.SUNDAY through Calendar.SATURDAY.
   */
  public static final Integer[] DAYS_OF_WEEK = {1, 2, 3, 4, 5, 6, 7};

  /** The same weekdays (Calendar.SUNDAY..SATURDAY), under the name the weekday toggle reads. */
  public static final Integer[] WEEK_DAYS = DAYS_OF_WEEK;

  /**
   * Calendar.set leaves the current time of day in place, so the four lines after it clear it to
   * local midnight. Calendar is lenient by default, so day 32 of month 0 rolls over to the first
   * day of month 1.
   */
  public static long getDayStartMillis(int year, int month, int day) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, month, day);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    return calendar.getTimeInMillis();
  }

  /**
   * Keeps the local date of millis and drops the time of day, giving that day's local midnight.
   */
  public static long getStartOfDay(long millis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    return calendar.getTimeInMillis();
  }


  public static long getMonthStartMillis(int year, int month) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, month, 1);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    return calendar.getTimeInMillis();
  }


  /**
   * Only a month value of exactly 12 wraps to month 1 of the next year. Any other value is
   * increased by one, so year 2020 and month 3 give Calendar.set(2020, 4, 1). Because Calendar is
   * lenient, values above 11 roll into the following year.
   */
  public static long getNextMonthStartMillis(int year, int month) {
    int nextYear = month == 12 ? year + 1 : year;
    int nextMonth = month == 12 ? 1 : month + 1;

    Calendar calendar = Calendar.getInstance();
    calendar.set(nextYear, nextMonth, 1);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    return calendar.getTimeInMillis();
  }


  /**
   * The current year and day-of-year are read first, and then the same Calendar is reused for the
   * item time. The tests run in order: an earlier year, then the same day-of-year, then a gap of
   * at least seven days, and anything left counts as this week.
   */
  public static String formatUpdateTime(Context context, long millis) {
    Calendar currentTime = Calendar.getInstance();
    int currentYear = currentTime.get(Calendar.YEAR);
    int currentDayOfYear = currentTime.get(Calendar.DAY_OF_YEAR);

    currentTime.setTimeInMillis(millis);

    int itemYear = currentTime.get(Calendar.YEAR);
    int itemDayOfYear = currentTime.get(Calendar.DAY_OF_YEAR);



    // An earlier year wins before any day comparison, so an item from the last day of the previous
    // year is never shown as "today".
    if (itemYear < currentYear) {
      return ResourceUtil.getTextWithDates(context, "format_message_update_before_this_year", null, Collections.singletonList(millis));
    }


    // Only the day-of-year is compared here, so the same day-of-year in a later year also counts
    // as today.
    if (itemDayOfYear == currentDayOfYear) {
      return ResourceUtil.getTextWithDates(context, "format_message_update_today", null, Collections.singletonList(millis));
    }


    // Example: today is day 100. An item on day 92 gives 8 and the "before this week" text, while
    // day 97 gives 3 and falls through. A future day makes the difference negative and also falls
    // through.
    if ((currentDayOfYear - itemDayOfYear) >= 7) {
      return ResourceUtil.getTextWithDates(context, "format_message_update_before_this_week", null, Collections.singletonList(millis));
    }

    return ResourceUtil.getTextWithDates(context, "format_message_update_this_week", null, Collections.singletonList(millis));
  }

  // Whether the month changes one day later, keeping hour and minute and ignoring seconds and millis
  public static boolean isMonthChangingTomorrow(long timeMillis, TimeZone serverTimeZone) {
    Calendar now = Calendar.getInstance();
    now.setTimeZone(serverTimeZone);
    now.setTimeInMillis(timeMillis);

    int monthNow = now.get(Calendar.MONTH);
    int hour = now.get(Calendar.HOUR_OF_DAY);
    int minute = now.get(Calendar.MINUTE);

    now.add(Calendar.DAY_OF_YEAR, 1);
    now.set(Calendar.HOUR_OF_DAY, hour);
    now.set(Calendar.MINUTE, minute);
    now.set(Calendar.SECOND, 0);
    now.set(Calendar.MILLISECOND, 0);

    int monthAfterDay = now.get(Calendar.MONTH);
    return monthNow != monthAfterDay;
  }

  // Whether the month changes one week later, keeping hour and minute and ignoring seconds and millis
  public static boolean isMonthChangingWithinWeek(long timeMillis, TimeZone serverTimeZone) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeZone(serverTimeZone);
    calendar.setTimeInMillis(timeMillis);

    int monthNow = calendar.get(Calendar.MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);

    calendar.add(Calendar.DAY_OF_YEAR, 7);
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    // only check hour and minute, not check second and mills
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    int monthAfterWeek = calendar.get(Calendar.MONTH);
    return monthNow != monthAfterWeek;
  }

  /**
   * Builds today's date in the device zone at the given hour, then shifts it by the difference
   * between the device's and the target zone's offsets. Returns null when parsing throws.
   */
  public static Calendar getTodayAtHourInZone(int hour, String timeZoneId) {
    try {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
      Date now = new Date();
      String inputTime = dateFormat.format(now);
      // The hour is padded to two digits, so hour 9 yields a string ending in " 09:00:00" after
      // the device's local date.
      String fullTimeString = inputTime + " " +
              String.format("%02d", hour) + ":00:00";

      SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
      // Parsing uses the device default zone, so parsedDate is the device-local wall time at that
      // hour.
      Date parsedDate = timeFormat.parse(fullTimeString);

      TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
      TimeZone targetTimeZone = TimeZone.getTimeZone(timeZoneId);

      Calendar calendar = Calendar.getInstance();
      calendar.setTime(parsedDate);

      long time = calendar.getTimeInMillis();
      // The UTC offset is always zero, so the shift below depends on the device offset minus the
      // target zone offset.
      long offsetUTC = utcTimeZone.getOffset(time);
      long offsetZone = targetTimeZone.getOffset(time);

      // Moves the device-local wall time to the same wall time in the target zone. Example: hour
      // 9 with a +09:00 zone on a UTC device gives 00:00 UTC.
      long targetTime = time + (calendar.getTimeZone().getOffset(time) - offsetUTC) - offsetZone;
      Calendar targetCalendar = Calendar.getInstance();
      targetCalendar.setTimeInMillis(targetTime);

      return targetCalendar;
    } catch (ParseException e) {
      // The exception text is built and thrown away, and control falls through to the null return.
      e.toString();
    }

    return null;
  }

}
