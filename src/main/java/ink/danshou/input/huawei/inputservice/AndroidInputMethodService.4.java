package ink.danshou.input.huawei.inputservice;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import ink.danshou.input.huawei.R;

/**
 * Input method service whose key grid output depends on the mode string in shurufamuqianzhuangtai.
 * Every mode value that can be assigned at runtime must match a case label in chumozimu exactly,
 * or the next touch on a grid key throws.
 */
public class AndroidInputMethodService extends InputMethodService {

    /**
     * Must be true for any grid touch to reach a mode handler. When it is false the touch is still
     * consumed and nothing else runs.
     */
    private boolean buxianshi = true;
    /**
     * While true, grid touches are swallowed without output and fasong is left unchanged.
     */
    private boolean zaishanchu = false;
    /**
     * Starts as "中文", which uses the same letter layout as "英文". Legal values are exactly the case
     * labels in chumozimu, compared with String equality.
     */
    private String shurufamuqianzhuangtai = "中文";
    /**
     * Starts null and is read only by the 符号/标点符号 branch, which calls equals on it. It must
     * therefore be assigned before the mode becomes either of those values, or that touch throws
     * NullPointerException. Only the value "中文" selects the first punctuation layout; any other
     * non-null value selects the second.
     */
    private String shurufamuqianzhuangtaihuancun;
    private ImageButton fasong;
    /**
     * Must be set before the first touch is handled. Grid input is accepted only while this view
     * is GONE; VISIBLE and INVISIBLE both block it.
     */
    private TextView pinxiejiance;

    /**
     * Attaches the grid touch handler to one key. Only buttons whose id is one of the 30 ids
     * h21–h26, h31–h36, h41–h46, h51–h56 or h61–h66 may be passed in. In every mode, any other id
     * reaches a default branch that throws from inside the listener.
     */
    private void chumozimu(ImageButton button) {
        // The handler does not filter on the event action. Down, move, up and cancel all run the
        // same mode lookup, and each passes the raw event on to xuanquzimu.
        button.setOnTouchListener((view, event) -> {

            // All three conditions are read on every event, so changing any of them mid-gesture
            // affects the remaining events of that gesture.
            if (buxianshi && pinxiejiance.getVisibility() == View.GONE && !zaishanchu) {
                // The outer switch picks a 30-key table for the current mode. Each inner switch
                // then picks the six strings for the touched key.
                switch (shurufamuqianzhuangtai) {
                    case "中文", "英文"  -> {
                        // Letters run in id order. h22–h26 give a–e, h32–h36 give f–j, h42–h46
                        // give k–o and h52–h56 give p–t. For example, h45 is the fourth key of the
                        // third block, so (2 × 5) + 3 = 13, which is n. The last string is always
                        // the uppercase letter.
                        switch (view.getId()) {
                            // Rows h21, h31, h41 and h51 hold punctuation here, not letters. Their
                            // last string is the full-width form.
                            case R.id.h21 ->
                                xuanquzimu(button, event, ",", "", "", "", "", "，");
                            case R.id.h31 ->
                                xuanquzimu(button, event, ".", "", "", "", "", "。");
                            case R.id.h41 ->
                                xuanquzimu(button, event, "?", "", "", "", "", "？");
                            case R.id.h51 ->
                                xuanquzimu(button, event, ":", "", "", "", "", "：");
                            // v sits on h61, ahead of u on h62, so h63–h66 give w–z rather than
                            // v–y.
                            case R.id.h61 ->
                                xuanquzimu(button, event, "v", "", "", "", "", "V");
                            case R.id.h22 ->
                                xuanquzimu(button, event, "a", "¹A", "²A", "³A", "⁴A", "A");
                            case R.id.h32 ->
                                xuanquzimu(button, event, "f", "¹F", "²F", "³F", "⁴F", "F");
                            case R.id.h42 ->
                                xuanquzimu(button, event, "k", "¹K", "²K", "³K", "⁴K", "K");
                            case R.id.h52 ->
                                xuanquzimu(button, event, "p", "¹P", "²P", "³P", "⁴P", "P");
                            // u, i (h35) and v are the only letters with all four middle strings
                            // empty. Every other letter gets the ¹–⁴ prefixed uppercase forms.
                            case R.id.h62 ->
                                xuanquzimu(button, event, "u", "", "", "", "", "U");
                            case R.id.h23 ->
                                xuanquzimu(button, event, "b", "¹B", "²B", "³B", "⁴B", "B");
                            case R.id.h33 ->
                                xuanquzimu(button, event, "g", "¹G", "²G", "³G", "⁴G", "G");
                            case R.id.h43 ->
                                xuanquzimu(button, event, "l", "¹L", "²L", "³L", "⁴L", "L");
                            case R.id.h53 ->
                                xuanquzimu(button, event, "q", "¹Q", "²Q", "³Q", "⁴Q", "Q");
                            case R.id.h63 ->
                                xuanquzimu(button, event, "w", "¹W", "²W", "³W", "⁴W", "W");
                            case R.id.h24 ->
                                xuanquzimu(button, event, "c", "¹C", "²C", "³C", "⁴C", "C");
                            case R.id.h34 ->
                                xuanquzimu(button, event, "h", "¹H", "²H", "³H", "⁴H", "H");
                            case R.id.h44 ->
                                xuanquzimu(button, event, "m", "¹M", "²M", "³M", "⁴M", "M");
                            case R.id.h54 ->
                                xuanquzimu(button, event, "r", "¹R", "²R", "³R", "⁴R", "R");
                            case R.id.h64 ->
                                xuanquzimu(button, event, "x", "¹X", "²X", "³X", "⁴X", "X");
                            case R.id.h25 ->
                                xuanquzimu(button, event, "d", "¹D", "²D", "³D", "⁴D", "D");
                            case R.id.h35 ->
                                xuanquzimu(button, event, "i", "", "", "", "", "I");
                            case R.id.h45 ->
                                xuanquzimu(button, event, "n", "¹N", "²N", "³N", "⁴N", "N");
                            case R.id.h55 ->
                                xuanquzimu(button, event, "s", "¹S", "²S", "³S", "⁴S", "S");
                            case R.id.h65 ->
                                xuanquzimu(button, event, "y", "¹Y", "²Y", "³Y", "⁴Y", "Y");
                            case R.id.h26 ->
                                xuanquzimu(button, event, "e", "¹E", "²E", "³E", "⁴E", "E");
                            case R.id.h36 ->
                                xuanquzimu(button, event, "j", "¹J", "²J", "³J", "⁴J", "J");
                            case R.id.h46 ->
                                xuanquzimu(button, event, "o", "¹O", "²O", "³O", "⁴O", "O");
                            case R.id.h56 ->
                                xuanquzimu(button, event, "t", "¹T", "²T", "³T", "⁴T", "T");
                            case R.id.h66 ->
                                xuanquzimu(button, event, "z", "¹Z", "²Z", "³Z", "⁴Z", "Z");
                            // Reached only for an id outside the 30-key grid. The exception
                            // escapes the touch listener.
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());

                        }
                    }
                    // Digits 0–4 are on h22–h26 and 5–9 on h32–h36. The last string of each digit
                    // is the matching Chinese numeral character.
                    case "数字" -> {
                        switch (view.getId()) {
                            case R.id.h21 -> xuanquzimu(button, event, ",", "", "", "", "", "，");
                            case R.id.h22 -> xuanquzimu(button, event, "0", "", "", "", "", "零");
                            case R.id.h23 -> xuanquzimu(button, event, "1", "", "", "", "", "壹");
                            case R.id.h24 -> xuanquzimu(button, event, "2", "", "", "", "", "贰");
                            case R.id.h25 -> xuanquzimu(button, event, "3", "", "", "", "", "叁");
                            case R.id.h26 -> xuanquzimu(button, event, "4", "", "", "", "", "肆");
                            case R.id.h31 -> xuanquzimu(button, event, ".", "", "", "", "", "。");
                            case R.id.h32 -> xuanquzimu(button, event, "5", "", "", "", "", "伍");
                            case R.id.h33 -> xuanquzimu(button, event, "6", "", "", "", "", "陆");
                            case R.id.h34 -> xuanquzimu(button, event, "7", "", "", "", "", "柒");
                            case R.id.h35 -> xuanquzimu(button, event, "8", "", "", "", "", "捌");
                            case R.id.h36 -> xuanquzimu(button, event, "9", "", "", "", "", "玖");
                            case R.id.h41 -> xuanquzimu(button, event, "?", "", "", "", "", "？");
                            case R.id.h42 -> xuanquzimu(button, event, "+", "", "", "", "", "加");
                            case R.id.h43 -> xuanquzimu(button, event, "-", "", "", "", "", "减");
                            case R.id.h44 -> xuanquzimu(button, event, "×", "", "", "", "", "乘以");
                            case R.id.h45 -> xuanquzimu(button, event, "÷", "", "", "", "", "除以");
                            case R.id.h46 -> xuanquzimu(button, event, "＝", "", "", "", "", "等于");
                            case R.id.h51 -> xuanquzimu(button, event, ":", "", "", "", "", "：");
                            // The first string and the last string trade roles here: the unit
                            // character comes first and its zeros come last. Each zero count is
                            // the unit's power of ten. For example, 拾 → "0" (10), 万 → "0000"
                            // (10⁴), and 亿 → "00000000" (10⁸).
                            case R.id.h52 -> xuanquzimu(button, event, "拾", "", "", "", "", "0");
                            case R.id.h53 -> xuanquzimu(button, event, "佰", "", "", "", "", "00");
                            case R.id.h54 -> xuanquzimu(button, event, "仟", "", "", "", "", "000");
                            case R.id.h55 -> xuanquzimu(button, event, "万", "", "", "", "", "0000");
                            case R.id.h56 -> xuanquzimu(button, event, "亿", "", "", "", "", "00000000");
                            // Unlike every other number key except h66, h61 has an empty last
                            // string. Code that consumes the last string must accept "" here.
                            case R.id.h61 -> xuanquzimu(button, event, "-", "", "", "", "", "");
                            case R.id.h62 -> xuanquzimu(button, event, "{", "", "", "", "", "[");
                            case R.id.h63 -> xuanquzimu(button, event, "}", "", "", "", "", "]");
                            case R.id.h64 -> xuanquzimu(button, event, "(", "", "", "", "", "（");
                            case R.id.h65 -> xuanquzimu(button, event, ")", "", "", "", "", "）");
                            // This is the only non-letter key with non-empty middle strings. The
                            // root sign carries superscripts ² to ⁵, one higher than the letters'
                            // ¹ to ⁴.
                            case R.id.h66 -> xuanquzimu(button, event, "√", "²√", "³√", "⁴√", "⁵√", "");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                        }
                    }
                    // All symbol pages share one pattern. h21, h31, h41, h51 and h61 pass an empty
                    // first string and a page name as the last string. These names are
                    // character-for-character equal to the case labels 标点符号, 特殊符号, 数学符号, 序列符号 and
                    // 货币符号. Renaming a case label without updating every page leaves those keys
                    // pointing at a mode that throws.
                    case "数学符号" -> {
                        switch (view.getId()) {
                            // On symbol keys the first and last strings are identical, so either
                            // one yields the same character.
                            case R.id.h52 -> xuanquzimu(button, event, "°", "", "", "", "", "°");
                            case R.id.h42 -> xuanquzimu(button, event, "∽", "", "", "", "", "∽");
                            case R.id.h22 -> xuanquzimu(button, event, "＞", "", "", "", "", "＞");
                            case R.id.h32 -> xuanquzimu(button, event, "≠", "", "", "", "", "≠");
                            case R.id.h62 -> xuanquzimu(button, event, "℉", "", "", "", "", "℉");
                            case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                            case R.id.h43 -> xuanquzimu(button, event, "∩", "", "", "", "", "∩");
                            case R.id.h53 -> xuanquzimu(button, event, "²", "", "", "", "", "²");
                            case R.id.h63 -> xuanquzimu(button, event, "℃", "", "", "", "", "℃");
                            case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                            case R.id.h23 -> xuanquzimu(button, event, "＜", "", "", "", "", "＜");
                            case R.id.h33 -> xuanquzimu(button, event, "％", "", "", "", "", "％");
                            case R.id.h55 -> xuanquzimu(button, event, "㎧", "", "", "", "", "㎧");
                            case R.id.h65 -> xuanquzimu(button, event, "^", "", "", "", "", "^");
                            case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                            case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                            case R.id.h54 -> xuanquzimu(button, event, "³", "", "", "", "", "³");
                            case R.id.h64 -> xuanquzimu(button, event, "∑", "", "", "", "", "∑");
                            case R.id.h44 -> xuanquzimu(button, event, "∈", "", "", "", "", "∈");
                            case R.id.h34 -> xuanquzimu(button, event, "‰", "", "", "", "", "‰");
                            case R.id.h24 -> xuanquzimu(button, event, "≥", "", "", "", "", "≥");
                            case R.id.h45 -> xuanquzimu(button, event, "∞", "", "", "", "", "∞");
                            case R.id.h56 -> xuanquzimu(button, event, "㎨", "", "", "", "", "㎨");
                            case R.id.h66 -> xuanquzimu(button, event, "∧", "", "", "", "", "∧");
                            case R.id.h46 -> xuanquzimu(button, event, "∝", "", "", "", "", "∝");
                            case R.id.h25 -> xuanquzimu(button, event, "≤", "", "", "", "", "≤");
                            case R.id.h35 -> xuanquzimu(button, event, "π", "", "", "", "", "π");
                            case R.id.h26 -> xuanquzimu(button, event, "≈", "", "", "", "", "≈");
                            case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                            case R.id.h36 -> xuanquzimu(button, event, "‖", "", "", "", "", "‖");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                        }
                    }
                    case "序列符号" -> {
                        switch (view.getId()) {
                            case R.id.h52 -> xuanquzimu(button, event, "⒍", "", "", "", "", "⒍");
                            case R.id.h42 -> xuanquzimu(button, event, "⒈", "", "", "", "", "⒈");
                            case R.id.h22 -> xuanquzimu(button, event, "㈠", "", "", "", "", "㈠");
                            case R.id.h32 -> xuanquzimu(button, event, "㈥", "", "", "", "", "㈥");
                            case R.id.h62 -> xuanquzimu(button, event, "①", "", "", "", "", "①");
                            case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                            case R.id.h43 -> xuanquzimu(button, event, "⒉", "", "", "", "", "⒉");
                            case R.id.h53 -> xuanquzimu(button, event, "⒎", "", "", "", "", "⒎");
                            case R.id.h63 -> xuanquzimu(button, event, "②", "", "", "", "", "②");
                            case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                            case R.id.h23 -> xuanquzimu(button, event, "㈡", "", "", "", "", "㈡");
                            case R.id.h33 -> xuanquzimu(button, event, "㈦", "", "", "", "", "㈦");
                            case R.id.h55 -> xuanquzimu(button, event, "⒐", "", "", "", "", "⒐");
                            case R.id.h65 -> xuanquzimu(button, event, "④", "", "", "", "", "④");
                            case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                            case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                            case R.id.h54 -> xuanquzimu(button, event, "⒏", "", "", "", "", "⒏");
                            case R.id.h64 -> xuanquzimu(button, event, "③", "", "", "", "", "③");
                            case R.id.h44 -> xuanquzimu(button, event, "⒊", "", "", "", "", "⒊");
                            case R.id.h34 -> xuanquzimu(button, event, "㈧", "", "", "", "", "㈧");
                            case R.id.h24 -> xuanquzimu(button, event, "㈢", "", "", "", "", "㈢");
                            case R.id.h45 -> xuanquzimu(button, event, "⒋", "", "", "", "", "⒋");
                            case R.id.h56 -> xuanquzimu(button, event, "⒑", "", "", "", "", "⒑");
                            case R.id.h66 -> xuanquzimu(button, event, "⑤", "", "", "", "", "⑤");
                            case R.id.h46 -> xuanquzimu(button, event, "⒌", "", "", "", "", "⒌");
                            case R.id.h25 -> xuanquzimu(button, event, "㈣", "", "", "", "", "㈣");
                            case R.id.h35 -> xuanquzimu(button, event, "㈨", "", "", "", "", "㈨");
                            case R.id.h26 -> xuanquzimu(button, event, "㈤", "", "", "", "", "㈤");
                            case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                            case R.id.h36 -> xuanquzimu(button, event, "㈩", "", "", "", "", "㈩");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                        }
                    }
                    case "特殊符号" -> {
                        switch (view.getId()) {
                            case R.id.h52 -> xuanquzimu(button, event, "☺", "", "", "", "", "☺");
                            case R.id.h42 -> xuanquzimu(button, event, "☐", "", "", "", "", "☐");
                            case R.id.h22 -> xuanquzimu(button, event, "✘", "", "", "", "", "✘");
                            case R.id.h32 -> xuanquzimu(button, event, "☒", "", "", "", "", "☒");
                            case R.id.h62 -> xuanquzimu(button, event, "❤", "", "", "", "", "❤");
                            case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                            case R.id.h43 -> xuanquzimu(button, event, "■", "", "", "", "", "■");
                            case R.id.h53 -> xuanquzimu(button, event, "☼", "", "", "", "", "☼");
                            case R.id.h63 -> xuanquzimu(button, event, "#", "", "", "", "", "#");
                            case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                            case R.id.h23 -> xuanquzimu(button, event, "✔", "", "", "", "", "✔");
                            case R.id.h33 -> xuanquzimu(button, event, "☑", "", "", "", "", "☑");
                            case R.id.h55 -> xuanquzimu(button, event, "★", "", "", "", "", "★");
                            case R.id.h65 -> xuanquzimu(button, event, "♂", "", "", "", "", "♂");
                            case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                            case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                            case R.id.h54 -> xuanquzimu(button, event, "*", "", "", "", "", "*");
                            case R.id.h64 -> xuanquzimu(button, event, "&", "", "", "", "", "&");
                            case R.id.h44 -> xuanquzimu(button, event, "↙", "", "", "", "", "↙");
                            case R.id.h34 -> xuanquzimu(button, event, "←", "", "", "", "", "←");
                            case R.id.h24 -> xuanquzimu(button, event, "↖", "", "", "", "", "↖");
                            case R.id.h45 -> xuanquzimu(button, event, "↓", "", "", "", "", "↓");
                            case R.id.h56 -> xuanquzimu(button, event, "@", "", "", "", "", "@");
                            case R.id.h66 -> xuanquzimu(button, event, "♀", "", "", "", "", "♀");
                            case R.id.h46 -> xuanquzimu(button, event, "↘", "", "", "", "", "↘");
                            case R.id.h25 -> xuanquzimu(button, event, "↑", "", "", "", "", "↑");
                            case R.id.h35 -> xuanquzimu(button, event, "◆", "", "", "", "", "◆");
                            case R.id.h26 -> xuanquzimu(button, event, "↗", "", "", "", "", "↗");
                            case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                            case R.id.h36 -> xuanquzimu(button, event, "→", "", "", "", "", "→");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                        }
                    }
                    case "货币符号" -> {
                        switch (view.getId()) {
                            case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                            case R.id.h22 -> xuanquzimu(button, event, "¥", "", "", "", "", "¥");
                            case R.id.h23 -> xuanquzimu(button, event, "$", "", "", "", "", "$");
                            case R.id.h24 -> xuanquzimu(button, event, "zł", "", "", "", "", "zł");
                            case R.id.h25 -> xuanquzimu(button, event, "₮", "", "", "", "", "₮");
                            case R.id.h26 -> xuanquzimu(button, event, "฿", "", "", "", "", "฿");
                            case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                            case R.id.h32 -> xuanquzimu(button, event, "₴", "", "", "", "", "₴");
                            case R.id.h33 -> xuanquzimu(button, event, "₫", "", "", "", "", "₫");
                            case R.id.h34 -> xuanquzimu(button, event, "€", "", "", "", "", "€");
                            case R.id.h35 -> xuanquzimu(button, event, "₡", "", "", "", "", "₡");
                            case R.id.h36 -> xuanquzimu(button, event, "₩", "", "", "", "", "₩");
                            case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                            case R.id.h42 -> xuanquzimu(button, event, "₦", "", "", "", "", "₦");
                            case R.id.h43 -> xuanquzimu(button, event, "₭", "", "", "", "", "₭");
                            case R.id.h44 -> xuanquzimu(button, event, "₱", "", "", "", "", "₱");
                            case R.id.h45 -> xuanquzimu(button, event, "₲", "", "", "", "", "₲");
                            case R.id.h46 -> xuanquzimu(button, event, "£", "", "", "", "", "£");
                            case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                            // Some currency entries are several characters long, for example "руб"
                            // and "Дин.". The strings are passed as they are, not as single
                            // characters.
                            case R.id.h52 -> xuanquzimu(button, event, "руб", "", "", "", "", "руб");
                            case R.id.h53 -> xuanquzimu(button, event, "лв", "", "", "", "", "лв");
                            case R.id.h54 -> xuanquzimu(button, event, "〒", "", "", "", "", "〒");
                            case R.id.h55 -> xuanquzimu(button, event, "Дин.", "", "", "", "", "Дин.");
                            case R.id.h56 -> xuanquzimu(button, event, "ден", "", "", "", "", "ден");
                            case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                            case R.id.h62 -> xuanquzimu(button, event, "\ufdfc", "", "", "", "", "\ufdfc");
                            case R.id.h63 -> xuanquzimu(button, event, "\u060b", "", "", "", "", "\u060b");
                            case R.id.h64 -> xuanquzimu(button, event, "\u17db", "", "", "", "", "\u17db");
                            case R.id.h65 -> xuanquzimu(button, event, "₪", "", "", "", "", "₪");
                            case R.id.h66 -> xuanquzimu(button, event, "¤", "", "", "", "", "¤");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                        }
                    }

                    // "符号" and "标点符号" share one table, so both mode values produce identical
                    // output.
                    case "符号", "标点符号" -> {
                        // Full-width punctuation when the keyboard was switched here from Chinese
                        if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                            switch (view.getId()) {
                                case R.id.h52 -> xuanquzimu(button, event, "—", "", "", "", "", "—");
                                case R.id.h42 -> xuanquzimu(button, event, "、", "", "", "", "", "、");
                                case R.id.h22 -> xuanquzimu(button, event, ";", "", "", "", "", "；");
                                case R.id.h32 -> xuanquzimu(button, event, "!", "", "", "", "", "！");
                                case R.id.h62 -> xuanquzimu(button, event, "••••••", "", "", "", "", "••••••");
                                case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                                case R.id.h43 -> xuanquzimu(button, event, "【", "", "", "", "", "【");
                                case R.id.h53 -> xuanquzimu(button, event, "《", "", "", "", "", "《");
                                case R.id.h63 -> xuanquzimu(button, event, "~", "", "", "", "", "~");
                                case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                                // h23 and h24 share the first string "'", and h25 and h26 share
                                // "\"". Only the last string tells apart the opening and closing
                                // curly quotes.
                                case R.id.h23 -> xuanquzimu(button, event, "'", "", "", "", "", "‘");
                                case R.id.h33 -> xuanquzimu(button, event, "(", "", "", "", "", "（");
                                case R.id.h55 -> xuanquzimu(button, event, "〈", "", "", "", "", "〈");
                                case R.id.h65 -> xuanquzimu(button, event, "〔", "", "", "", "", "〔");
                                case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                                case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                                case R.id.h54 -> xuanquzimu(button, event, "》", "", "", "", "", "》");
                                case R.id.h64 -> xuanquzimu(button, event, "——", "", "", "", "", "——");
                                case R.id.h44 -> xuanquzimu(button, event, "】", "", "", "", "", "】");
                                case R.id.h34 -> xuanquzimu(button, event, ")", "", "", "", "", "）");
                                case R.id.h24 -> xuanquzimu(button, event, "'", "", "", "", "", "’");
                                case R.id.h45 -> xuanquzimu(button, event, "[", "", "", "", "", "[");
                                case R.id.h56 -> xuanquzimu(button, event, "〉", "", "", "", "", "〉");
                                case R.id.h66 -> xuanquzimu(button, event, "〕", "", "", "", "", "〕");
                                case R.id.h46 -> xuanquzimu(button, event, "]", "", "", "", "", "]");
                                case R.id.h25 -> xuanquzimu(button, event, "\"", "", "", "", "", "“");
                                case R.id.h35 -> xuanquzimu(button, event, "{", "", "", "", "", "{");
                                case R.id.h26 -> xuanquzimu(button, event, "\"", "", "", "", "", "”");
                                case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                                case R.id.h36 -> xuanquzimu(button, event, "}", "", "", "", "", "}");
                                default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                            }
                            // In an arrow-form case block, this break leaves the outer mode switch
                            // and jumps to the fasong update. Without it, the second layout below
                            // would also run for the same event, and xuanquzimu would be called
                            // twice.
                            break;
                        }switch (view.getId()) {
                                case R.id.h52 -> xuanquzimu(button, event, "_", "", "", "", "", "_");
                                case R.id.h42 -> xuanquzimu(button, event, "、", "", "", "", "", "、");
                                case R.id.h22 -> xuanquzimu(button, event, ";", "", "", "", "", "；");
                                case R.id.h32 -> xuanquzimu(button, event, "!", "", "", "", "", "！");
                                case R.id.h62 -> xuanquzimu(button, event, "...", "", "", "", "", "...");
                                case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                                case R.id.h43 -> xuanquzimu(button, event, "<", "", "", "", "", "<");
                                case R.id.h53 -> xuanquzimu(button, event, "-", "", "", "", "", "-");
                                case R.id.h63 -> xuanquzimu(button, event, "~", "", "", "", "", "~");
                                case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                                case R.id.h23 -> xuanquzimu(button, event, "'", "", "", "", "", "‘");
                                case R.id.h33 -> xuanquzimu(button, event, "(", "", "", "", "", "（");
                                case R.id.h55 -> xuanquzimu(button, event, "—", "", "", "", "", "—");
                                case R.id.h65 -> xuanquzimu(button, event, "/", "", "", "", "", "/");
                                case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                                case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                                case R.id.h54 -> xuanquzimu(button, event, "–", "", "", "", "", "–");
                                // h64 uses the plain apostrophe for both strings, while h23 and
                                // h24 map to curly quotes.
                                case R.id.h64 -> xuanquzimu(button, event, "'", "", "", "", "", "'");
                                case R.id.h44 -> xuanquzimu(button, event, ">", "", "", "", "", ">");
                                case R.id.h34 -> xuanquzimu(button, event, ")", "", "", "", "", "）");
                                case R.id.h24 -> xuanquzimu(button, event, "'", "", "", "", "", "’");
                                case R.id.h45 -> xuanquzimu(button, event, "[", "", "", "", "", "[");
                                case R.id.h56 -> xuanquzimu(button, event, "|", "", "", "", "", "|");
                                case R.id.h66 -> xuanquzimu(button, event, "\\", "", "", "", "", "\\");
                                case R.id.h46 -> xuanquzimu(button, event, "]", "", "", "", "", "]");
                                case R.id.h25 -> xuanquzimu(button, event, "\"", "", "", "", "", "“");
                                case R.id.h35 -> xuanquzimu(button, event, "{", "", "", "", "", "{");
                                case R.id.h26 -> xuanquzimu(button, event, "\"", "", "", "", "", "”");
                                case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                                case R.id.h36 -> xuanquzimu(button, event, "}", "", "", "", "", "}");
                                default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                            }
                        }
                    // This mode produces no key output, but the event is still consumed and fasong
                    // is still updated below.
                    case"设置" -> {
                    }
                    // Any mode string without a case here throws on the first grid touch. This
                    // includes null, which makes the switch itself throw NullPointerException.
                    default -> throw new IllegalStateException("Unexpected value: " + shurufamuqianzhuangtai);
                }
                // Runs after every handled event of every action, including for the 设置 mode. It
                // does not run when the guard is false or when a branch throws.
                fasong.setBackgroundResource(R.drawable.fasongbeijinghong);
            }
            // Returning true consumes every event, including those the guard rejected. The
            // button's own onTouchEvent, pressed state and click callbacks therefore never receive
            // them.
            return true;
        });
    }
}
