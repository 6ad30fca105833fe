/*
 * Checks CronParser.parse, which answers whether a date matches a four-part cron text. It does so
 * both one date at a time and by walking days forward to list the next matching dates. The tests
 * cover lists, ranges, "*", lower bounds written with "+", the weekday part with 7 as Sunday, and
 * the rejection of text that does not have four parts.
 */
package com.baidu.adt.hmi.taxihailingandroid.cron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The 4-part cron text ("day month year weekday") decides on which days a task runs. */
@RunWith(RobolectricTestRunner.class)
public class CronParserTest {

    /**
     * The month is 1-based here and shifted for Calendar, and clear() drops the current time
     * fields. Noon keeps each date well away from a day boundary while days are added; for
     * example, day(2024, 3, 13) is 13 March 2024 at 12:00.
     */
    private static Date day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth, 12, 0);
        return c.getTime();
    }

    /** The next run days of a cron text from a start day on, walking day by day. */
    private static List<String> nextRuns(String cron, Date from, int count) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<String> runs = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        // The 800-day cap ends the walk for a text that never matches, in which case fewer than
        // count dates come back.
        for (int i = 0; i < 800 && runs.size() < count; i++) {
            if (CronParser.parse(cron, c.getTime())) {
                runs.add(format.format(c.getTime()));
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return runs;
    }

    @Test
    public void cronTextGivesItsNextRunDays() {
        // 1st and 15th of every month
        assertEquals(List.of("2024-02-01", "2024-02-15", "2024-03-01"),
                nextRuns("1,15 * * *", day(2024, 1, 20), 3));
        // weekends (6 = Saturday, 7 = Sunday) of 2024, from Wednesday 13 March
        assertEquals(List.of("2024-03-16", "2024-03-17", "2024-03-23"),
                nextRuns("* * 2024 6-7", day(2024, 3, 13), 3));
        // from 15 June 2023 on
        assertEquals(List.of("2023-06-15", "2023-06-16"),
                nextRuns("15+ 6+ 2023+ *", day(2023, 6, 10), 2));
    }

    @Test
    public void laterMonthOrYearPassesALowerBound() {
        // 1 July passes although day 1 is below 15, because the month is past 6, and 1 January
        // 2024 passes on the later year. 14 June 2023 fails on the day, and 31 December 2022 fails
        // on the year.
        assertTrue(CronParser.parse("15+ 6+ 2023+ *", day(2023, 7, 1)));
        assertTrue(CronParser.parse("15+ 6+ 2023+ *", day(2024, 1, 1)));
        assertFalse(CronParser.parse("15+ 6+ 2023+ *", day(2023, 6, 14)));
        assertFalse(CronParser.parse("15+ 6+ 2023+ *", day(2022, 12, 31)));
    }

    @Test
    public void weekdayRuleAlsoChecksTheYear() {
        // 2024-03-18 is a Monday
        assertTrue(CronParser.parse("* * 2024 1", day(2024, 3, 18)));
        // Monday matches the weekday part, so only the year part rejects this date.
        assertFalse(CronParser.parse("* * 2025 1", day(2024, 3, 18)));
        assertFalse(CronParser.parse("* * 2024 2-5", day(2024, 3, 18)));
        // Sunday is 7
        assertTrue(CronParser.parse("* * * 7", day(2024, 3, 17)));
    }

    @Test
    public void cronTextWithoutFourPartsIsRejected() {
        // Three parts, five parts, a doubled space and empty text are all expected to be refused.
        for (String bad : new String[]{"1 2 3", "1 2 3 4 5", "1  2 3 4", ""}) {
            try {
                CronParser.parse(bad, day(2024, 1, 1));
                fail("accepted: '" + bad + "'");
            } catch (IllegalArgumentException expected) {
                // The message is compared exactly, including its full-width exclamation mark.
                assertEquals("wrong cron expression！", expected.getMessage());
            }
        }
    }
}
