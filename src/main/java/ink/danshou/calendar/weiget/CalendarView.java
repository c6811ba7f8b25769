/*
 * A ViewPager that shows a fixed run of month grids and lets the user toggle any number of days.
 * init() builds every page up front, storing each view in pages and its {year, month} in
 * pageDates, then installs an adapter over that list. Each day cell carries its "yyyy.MM.dd" key
 * as its tag. On a tap, toggle flips that key in chosen, repaints the cell through paint and
 * notifies the multi-choose listener. setInitDate and setMultiDate only take effect when called
 * before init(), because pages read them when they are built.
 */
package ink.danshou.calendar.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ink.danshou.calendar.bean.DateBean;
import ink.danshou.calendar.listener.OnMultiChooseListener;
import ink.danshou.calendar.listener.OnPagerChangeListener;
import ink.danshou.calendar.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar with multi-choose: one pager page per month, from MONTHS_BEFORE months before
 * the init month to MONTHS_AFTER months after it. Tapping a day toggles it.
 */
public class CalendarView extends ViewPager {

    /**
     * The pager holds MONTHS_BEFORE + 1 + MONTHS_AFTER = 16 pages, with the init month at index
     * MONTHS_BEFORE (3).
     */
    private static final int MONTHS_BEFORE = 3;
    private static final int MONTHS_AFTER = 12;
    /**
     * Labels run Sunday first, matching the offset that buildMonth derives from DAY_OF_WEEK.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_WEEK = 0xFF888888;
    private static final int COLOR_TODAY_BG = 0xFFFFE0B2;
    private static final int COLOR_TODAY_TEXT = 0xFFBF360C;
    private static final int COLOR_CHOSEN_BG = 0xFF1E88E5;

    /**
     * The month to open on, as 1-12; the constructor sets it to the current month.
     */
    private int initYear;
    private int initMonth;
    /**
     * Keys in key()'s zero-padded form; a key added without padding is kept but never equals any
     * cell's tag.
     */
    private final Set<String> chosen = new HashSet<>();
    /**
     * Parallel lists: index i holds the view and the {year, month} of the same page.
     */
    private final List<View> pages = new ArrayList<>();
    private final List<int[]> pageDates = new ArrayList<>();
    /**
     * Set only in init(), so the highlight stays on the day init() ran even if the view outlives
     * it.
     */
    private String today;
    private OnMultiChooseListener multiChooseListener;
    private OnPagerChangeListener pagerChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] d = CalendarUtil.getCurrentDate();
        initYear = d[0];
        initMonth = d[1];
    }

    /**
     * 初始显示的月份，格式 "yyyy.M"
     */
    public CalendarView setInitDate(String date) {
        // Splits on a literal dot; input without a dot throws ArrayIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        String[] s = date.split("\\.");
        initYear = Integer.parseInt(s[0].trim());
        initMonth = Integer.parseInt(s[1].trim());
        return this;
    }

    /**
     * 初始选中的日期，格式 "yyyy.MM.dd"
     */
    public CalendarView setMultiDate(List<String> dates) {
        chosen.addAll(dates);
        return this;
    }

    public void setOnMultiChooseListener(OnMultiChooseListener listener) {
        multiChooseListener = listener;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    /**
     * 建立各月份页面并显示初始月份
     */
    public void init() {
        int[] c = CalendarUtil.getCurrentDate();
        today = key(c[0], c[1], c[2]);
        // Clearing first keeps a repeated init() from stacking pages onto the old ones.
        pages.clear();
        pageDates.clear();
        for (int i = -MONTHS_BEFORE; i <= MONTHS_AFTER; i++) {
            // GregorianCalendar is lenient, so an out-of-range month rolls the year: init month 1
            // with i = -3 gives month index -3, which normalises to October of the year before.
            Calendar month = new GregorianCalendar(initYear, initMonth - 1 + i, 1);
            int y = month.get(Calendar.YEAR);
            int m = month.get(Calendar.MONTH) + 1;
            pageDates.add(new int[]{y, m});
            pages.add(buildMonth(y, m));
        }
        // All pages stay attached, so every day cell can be found by its tag.
        setOffscreenPageLimit(pages.size());
        // The adapter hands out the prebuilt views themselves, so the page object is its view and
        // isViewFromObject compares by identity.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Passes a fresh array, so the listener cannot alter pageDates.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerChangeListener != null) {
                    int[] d = pageDates.get(position);
                    pagerChangeListener.onPagerChanged(new int[]{d[0], d[1]});
                }
            }
        });
        setCurrentItem(MONTHS_BEFORE, false);
    }

    /**
     * Height follows the month grid unless the layout fixes it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For wrap-content, every attached page is measured with unlimited height and the tallest
        // one becomes an exact height; a fixed height is left untouched.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A weekday header, then six rows of seven cells. Six rows fit any month: with an offset of at
     * most 6 and 31 days, the last day lands at index 36 at most.
     */
    private View buildMonth(int year, int month) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = newRow();
        for (String w : WEEK) {
            TextView tv = newCell();
            tv.setText(w);
            tv.setTextColor(COLOR_WEEK);
            header.addView(tv, cellParams());
        }
        page.addView(header);

        Calendar first = new GregorianCalendar(year, month - 1, 1);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so a month starting on a Wednesday (4)
        // gives 3 blank leading cells.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < 42; i++) {
            if (i % 7 == 0) {
                row = newRow();
                page.addView(row);
            }
            TextView tv = newCell();
            // With offset 3, cells 0-2 are blank and cell 3 is day 1; blank cells get no tag, no
            // click and no paint, so paint always sees a non-null key.
            int day = i - offset + 1;
            if (day >= 1 && day <= days) {
                String key = key(year, month, day);
                tv.setText(String.valueOf(day));
                tv.setTag(key); // 日期格子的 tag 为 "yyyy.MM.dd"
                tv.setClickable(true);
                tv.setOnClickListener(v -> toggle((TextView) v, year, month, day));
                paint(tv);
            }
            row.addView(tv, cellParams());
        }
        return page;
    }

    private void toggle(TextView tv, int year, int month, int day) {
        String key = (String) tv.getTag();
        // True when the key was absent, which means this tap selects the day; the same value is
        // sent as the listener's flag.
        boolean nowChosen = !chosen.contains(key);
        if (nowChosen) {
            chosen.add(key);
        } else {
            chosen.remove(key);
        }
        paint(tv);
        if (multiChooseListener != null) {
            multiChooseListener.onMultiChoose(tv, new DateBean(year, month, day), nowChosen);
        }
    }

    /**
     * Chosen wins over today: a chosen today keeps the chosen colours but stays bold. Every branch
     * sets all three properties, because the same TextView is repainted on each toggle.
     */
    private void paint(TextView tv) {
        String key = (String) tv.getTag();
        if (chosen.contains(key)) {
            tv.setBackgroundColor(COLOR_CHOSEN_BG);
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(null, key.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
        } else if (key.equals(today)) {
            tv.setBackgroundColor(COLOR_TODAY_BG);
            tv.setTextColor(COLOR_TODAY_TEXT);
            tv.setTypeface(null, Typeface.BOLD);
        } else {
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(COLOR_TEXT);
            tv.setTypeface(null, Typeface.NORMAL);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView newCell() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }

    private LinearLayout.LayoutParams cellParams() {
        // Cells are 40dp tall and split the row width equally by weight; the margin is h / 20, so
        // h = 120px at 3x density gives 6px.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, h, 1);
        int m = h / 20;
        lp.setMargins(m, m, m, m);
        return lp;
    }

    private static String key(int year, int month, int day) {
        // Locale.US keeps the digits ASCII, and month and day are padded to two places, so month
        // 3, day 5 yields ".03.05".
        return String.format(Locale.US, "%d.%02d.%02d", year, month, day);
    }
}
