/*
 * Returns today's date in the default time zone as {year, month 1-12, day}; Calendar.MONTH counts
 * from 0, hence the +1.
 */
package ink.danshou.calendar.utils;

import java.util.Calendar;

public class CalendarUtil {

    /**
     * 当前日期 {年, 月(1-12), 日}
     */
    public static int[] getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
