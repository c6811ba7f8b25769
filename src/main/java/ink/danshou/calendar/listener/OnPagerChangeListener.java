package ink.danshou.calendar.listener;

/**
 * 月份页面切换监听，date = {年, 月(1-12)}
 */
public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}
