package ink.danshou.calendar.listener;

import android.view.View;

import ink.danshou.calendar.bean.DateBean;

/**
 * 多选监听：flag 为 true 表示选中，false 表示取消选中
 */
public interface OnMultiChooseListener {
    void onMultiChoose(View view, DateBean date, boolean flag);
}
