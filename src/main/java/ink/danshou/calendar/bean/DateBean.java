package ink.danshou.calendar.bean;

/**
 * One day of the calendar, handed to the multi-choose listener.
 */
public class DateBean {

    private final int[] solar;

    public DateBean(int year, int month, int day) {
        solar = new int[]{year, month, day};
    }

    /**
     * 公历日期 {年, 月(1-12), 日}
     */
    public int[] getSolar() {
        return solar;
    }
}
