package ink.danshou.pickerviewlibrary.listener;

import ink.danshou.pickerviewlibrary.entity.PickerData;

/**
 * 选中回调：picker 中的 getFirstText 为省份，getSecondText 为城市（省份无下级时为 ""）
 */
public interface OnPickerClickListener {
    void OnPickerClick(PickerData picker);
}
