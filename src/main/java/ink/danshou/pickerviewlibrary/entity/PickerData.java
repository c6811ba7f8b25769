/*
 * Holds the state of a two-level picker: a list of first-level names, a map from each first-level
 * name to its second-level list, a prompt text, and the chosen first and second texts. Every field
 * starts empty rather than null. Each setter stores the reference it is given, so later changes to
 * that list or map show through the getters.
 */
package ink.danshou.pickerviewlibrary.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择器数据：省份列表、各省对应的列表、提示文字，以及当前选中的省份(first)与城市(second)
 */
public class PickerData {

    private List<String> firstDatas = new ArrayList<>();
    private Map<String, List<String>> secondDatas = new HashMap<>();
    private String initSelectText = "";
    private String firstText = "";
    private String secondText = "";

    public List<String> getFirstDatas() { return firstDatas; }
    public void setFirstDatas(List<String> firstDatas) { this.firstDatas = firstDatas; }

    public Map<String, List<String>> getSecondDatas() { return secondDatas; }
    public void setSecondDatas(Map<String, List<String>> secondDatas) { this.secondDatas = secondDatas; }

    public String getInitSelectText() { return initSelectText; }
    public void setInitSelectText(String initSelectText) { this.initSelectText = initSelectText; }

    public String getFirstText() { return firstText; }
    public void setFirstText(String firstText) { this.firstText = firstText; }

    public String getSecondText() { return secondText; }
    public void setSecondText(String secondText) { this.secondText = secondText; }
}
