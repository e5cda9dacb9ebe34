package com.caltaro.comicshopper.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The calendar that ListLogic's Wednesday cut-offs are taken from: today in Pacific time, the
 * week running from Sunday to Saturday.
 */
public class CalendarUtil {
    private static final TimeZone PACIFIC = TimeZone.getTimeZone("America/Los_Angeles");
    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    /** Now in Pacific time, to the hour. */
    public Calendar getTodayThisHourCalendarPacificTimezone() {
        Calendar calendar = Calendar.getInstance(PACIFIC);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * The given day of this Pacific week, weekOffset weeks on (-1 is last week), at 00:00 GMT as the
     * lists' release dates are, so that a list released that day is not before it.
     */
    public Date getDate(int dayOfWeek, int weekOffset) {
        Calendar pacific = getTodayThisHourCalendarPacificTimezone();
        pacific.add(Calendar.DAY_OF_MONTH, dayOfWeek - pacific.get(Calendar.DAY_OF_WEEK) + 7 * weekOffset);
        Calendar day = Calendar.getInstance(GMT);
        day.clear();
        day.set(pacific.get(Calendar.YEAR), pacific.get(Calendar.MONTH), pacific.get(Calendar.DAY_OF_MONTH));
        return day.getTime();
    }
}
