/*
 * Builds a bottom PopupWindow holding a title and two side-by-side ListViews over a PickerData.
 * The setters must run before build(), which reads them, and show() and dismiss() need build() to
 * have run. Tapping a first-level item records it, clears the second-level choice, refills the
 * shared seconds list and repaints both lists. The listener fires at once if that item has no
 * second level; otherwise it fires when a second-level item is tapped. Picks are written straight
 * into the PickerData passed in.
 */
package ink.danshou.pickerviewlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ink.danshou.pickerviewlibrary.entity.PickerData;
import ink.danshou.pickerviewlibrary.listener.OnPickerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level region picker shown as a popup at the bottom of the screen: provinces on the left,
 * the picked province's list on the right. The two ListViews carry the tags "first" and "second".
 */
public class TeaPickerView {

    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_PICKED = 0xFF1E88E5;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    private final Activity activity;
    private final PickerData data;
    /**
     * Divisor of the screen height: the default 2 gives half the screen. A value of 0 gives an
     * infinite quotient, which the int cast turns into Integer.MAX_VALUE.
     */
    private float screenH = 2;
    private boolean discolourHook;
    private int radius;
    private boolean contentLine;
    private PopupWindow popupWindow;
    /**
     * Backs the right list's adapter; it is refilled in place and never replaced, so the adapter
     * keeps showing it.
     */
    private final List<String> seconds = new ArrayList<>();
    private OnPickerClickListener listener;

    public TeaPickerView(Activity activity, PickerData data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * 弹窗高度 = 屏幕高度 / screenH
     */
    public TeaPickerView setScreenH(float screenH) {
        this.screenH = screenH;
        return this;
    }

    /**
     * 选中项变色
     */
    public TeaPickerView setDiscolourHook(boolean discolourHook) {
        this.discolourHook = discolourHook;
        return this;
    }

    /**
     * 弹窗圆角半径(px)
     */
    public TeaPickerView setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 列表项之间显示分隔线
     */
    public TeaPickerView setContentLine(boolean contentLine) {
        this.contentLine = contentLine;
        return this;
    }

    /**
     * 循环模式：列表不支持循环滚动，不起作用
     */
    public TeaPickerView setScrollBal(boolean scrollBal) {
        return this;
    }

    public void setOnPickerClickListener(OnPickerClickListener listener) {
        this.listener = listener;
    }

    /**
     * 建立选取器
     */
    public void build() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        content.setBackground(background);

        TextView title = new TextView(activity);
        // The title shows the initial select text and does not change as picks are made.
        title.setText(data.getInitSelectText());
        title.setTextColor(COLOR_TEXT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        int pad = dp(12);
        title.setPadding(pad, pad, pad, pad);
        content.addView(title);

        LinearLayout lists = new LinearLayout(activity);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        // Height 0 with weight 1 gives the lists whatever height the title leaves in the popup.
        content.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        ListView firstList = newList("first");
        ListView secondList = newList("second");
        lists.addView(firstList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lists.addView(secondList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // ArrayAdapter keeps the list it is given, so the left list shows getFirstDatas() directly
        // and the right list shows seconds.
        ArrayAdapter<String> firstAdapter = new ItemAdapter(data.getFirstDatas(), true);
        ArrayAdapter<String> secondAdapter = new ItemAdapter(seconds, false);
        firstList.setAdapter(firstAdapter);
        secondList.setAdapter(secondAdapter);

        firstList.setOnItemClickListener((parent, view, position, id) -> {
            String first = data.getFirstDatas().get(position);
            data.setFirstText(first);
            // Clearing the second text keeps an earlier province's second pick out of data.
            data.setSecondText("");
            seconds.clear();
            // A province missing from getSecondDatas() leaves the right list empty, and the check
            // below treats that as a complete pick.
            List<String> list = data.getSecondDatas().get(first);
            if (list != null) {
                seconds.addAll(list);
            }
            firstAdapter.notifyDataSetChanged();
            secondAdapter.notifyDataSetChanged();
            // Scrolls the refilled right list back to its top.
            secondList.setSelection(0);
            // With no second level, the first pick alone is final, so the listener is called now;
            // otherwise it waits for a second-level tap.
            if (seconds.isEmpty() && listener != null) {
                listener.OnPickerClick(data);
            }
        });
        secondList.setOnItemClickListener((parent, view, position, id) -> {
            data.setSecondText(seconds.get(position));
            secondAdapter.notifyDataSetChanged();
            if (listener != null) {
                listener.OnPickerClick(data);
            }
        });

        // For example, a 2400px screen with the default screenH of 2 gives a 1200px popup.
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels / screenH);
        // Focusable, and with a background set and outside touches enabled, a tap outside the
        // popup dismisses it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        // Pins the popup to the bottom of the anchor's window; before build() the field is null
        // and this throws NullPointerException.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private ListView newList(String tag) {
        ListView listView = new ListView(activity);
        listView.setTag(tag);
        // A 1px grey divider when enabled; a null divider removes ListView's default one.
        if (contentLine) {
            listView.setDivider(new ColorDrawable(COLOR_LINE));
            listView.setDividerHeight(1);
        } else {
            listView.setDivider(null);
        }
        return listView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * Rows are plain TextViews; with the discolour hook the picked row is drawn in the accent colour.
     */
    private class ItemAdapter extends ArrayAdapter<String> {

        private final boolean first;

        ItemAdapter(List<String> items, boolean first) {
            // Resource id 0 is never used for inflating, because getView creates its own TextView.
            super(activity, 0, items);
            this.first = first;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only new rows get their size, gravity and padding
            // set.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(activity);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setGravity(Gravity.CENTER);
                int pad = dp(10);
                tv.setPadding(pad, pad, pad, pad);
            }
            String item = getItem(position);
            tv.setText(item);
            String picked = first ? data.getFirstText() : data.getSecondText();
            // Recomputed on every bind, so notifyDataSetChanged after a pick moves the highlight;
            // with the hook off, every row uses the plain colour.
            tv.setTextColor(discolourHook && item.equals(picked) ? COLOR_PICKED : COLOR_TEXT);
            return tv;
        }
    }
}
