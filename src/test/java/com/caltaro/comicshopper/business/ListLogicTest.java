package com.caltaro.comicshopper.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.util.CalendarUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The Wednesday cut-offs, on a Pacific calendar fixed at a given hour. */
@RunWith(RobolectricTestRunner.class)
public class ListLogicTest {
    private ListLogic logic;

    @Before
    public void setUp() {
        logic = new ListLogic(AppHost.app());
    }

    /** Pacific time on the week of Wednesday 2026-12-16. */
    private void now(int dayOfMonth, int hour) {
        logic.setCalendarUtil(new CalendarUtil() {
            @Override
            public Calendar getTodayThisHourCalendarPacificTimezone() {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
                calendar.clear();
                calendar.set(2026, Calendar.DECEMBER, dayOfMonth, hour, 0);
                return calendar;
            }
        });
    }

    private static Date release(String day) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.parse(day);
    }

    @Test
    public void theWednesdaysAreThoseOfThePacificWeekAtMidnightGmt() throws Exception {
        now(14, 9); // Monday
        assertEquals(release("2026-12-16"), logic.getCalendarUtil().getDate(Calendar.WEDNESDAY, 0));
        assertEquals(release("2026-12-09"), logic.getCalendarUtil().getDate(Calendar.WEDNESDAY, -1));
        now(20, 9); // Sunday starts the next week
        assertEquals(release("2026-12-23"), logic.getCalendarUtil().getDate(Calendar.WEDNESDAY, 0));
    }

    @Test
    public void theCurrentListIsNewOnMondayEveningAndRetriedEveryFourHours() throws Exception {
        Date lastWeek = release("2026-12-09");
        long neverTried = 0;
        now(14, 17); // Monday before 18:00: last week's list is still current
        assertFalse(logic.isTimeToGetNewList(1, lastWeek, neverTried, lastWeek, null));
        now(14, 19); // Monday evening: this week's is due
        assertTrue(logic.isTimeToGetNewList(1, lastWeek, neverTried, lastWeek, null));
        assertFalse(logic.isTimeToGetNewList(1, lastWeek, System.currentTimeMillis(), lastWeek, null));
        now(17, 10); // Thursday, this week's list stored
        assertFalse(logic.isTimeToGetNewList(1, release("2026-12-16"), neverTried, lastWeek, null));
    }

    @Test
    public void theUpcomingListIsCheckedAgainstItsUpdateTime() throws Exception {
        Date current = release("2026-12-16");
        Date upcoming = release("2026-12-23");
        now(17, 19); // Thursday evening: updated before this Wednesday is due
        assertTrue(logic.isTimeToGetNewList(2, upcoming, 0, current, release("2026-12-15")));
        assertFalse(logic.isTimeToGetNewList(2, upcoming, 0, current, release("2026-12-16")));
        now(17, 10); // Thursday morning: last Wednesday is the cut-off
        assertFalse(logic.isTimeToGetNewList(2, upcoming, 0, current, release("2026-12-15")));
        // No update time, or the same date as the current list: always fetched.
        assertTrue(logic.isTimeToGetNewList(2, upcoming, 0, current, null));
        assertTrue(logic.isTimeToGetNewList(2, current, 0, current, release("2026-12-16")));
    }
}
