package ink.danshou.input.huawei.inputservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ink.danshou.input.huawei.Gongju;
import ink.danshou.input.huawei.MainActivity;
import ink.danshou.input.huawei.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JianpanTest {
    /** The keyboard itself, recording requestHideSelf calls (hiding has no visible effect under Robolectric). */
    public static class Jilu extends AndroidInputMethodService {
        int yincang;

        @Override
        public void requestHideSelf(int flags) {
            yincang++;
            super.requestHideSelf(flags);
        }
    }

    private Jilu ime;
    private View jianpan;
    private EditText bianji;
    private final List<String> bianjiShijian = new ArrayList<>();

    @Before
    public void qidong() throws Exception {
        Gongju.guangxianchuanganqi();
        ime = Robolectric.setupService(Jilu.class);
        jianpan = ime.onCreateInputView();
        ActivityController<Activity> huodong = Robolectric.buildActivity(Activity.class).setup();
        bianji = new EditText(huodong.get());
        huodong.get().setContentView(bianji);
        bianji.requestFocus();
        huodong.windowFocusChanged(true); // so that key events from the keyboard reach the editor
        bianji.setOnKeyListener((v, code, e) -> bianjiShijian.add("key " + code) && false);
        bianji.setOnEditorActionListener((v, action, e) -> action != EditorInfo.IME_NULL && bianjiShijian.add("action " + action));
        kaishiShuru();
        Gongju.dengdai(() -> Gongju.ziduan(ime, "sqLiteDatabase") != null);
    }

    /** Starts input on the editor, as the system does when it gets focus. */
    private void kaishiShuru() {
        EditorInfo info = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface()).startInput(bianji.onCreateInputConnection(info), info);
    }

    @Test
    public void huadongShuruLiangzici() {
        huadong(R.id.h45, 60, 0);
        huadong(R.id.h34, 60, 0);
        ListView houxuangci = jianpan.findViewById(R.id.houxuangci);
        assertEquals("你好", houxuangci.getAdapter().getItem(0));
        houxuangci.performItemClick(null, 0, 0);
        assertEquals("你好", bianji.getText().toString());
    }

    /** Typing English: letters typed and shown, candidates from two letters on, a pick completes the word. */
    @Test
    public void yingwenDanciHouxuan() {
        huadong(R.id.shurufazhuangtai, 0, 60);
        // a one-letter row, so that the two-letter rule has something to hold back
        db().execSQL("INSERT INTO shujuku VALUES ('h', 'hat.')");
        dian(R.id.h34);
        assertEquals("h", bianji.getText().toString());
        assertEquals("h", wenben(R.id.cizupingyin));
        assertEquals(List.of(), houxuan());
        dian(R.id.h26);
        assertEquals(List.of("hello", "help", "her"), houxuan());
        dian(R.id.h43);
        assertEquals("hel", wenben(R.id.cizupingyin));
        assertEquals(List.of("hello", "help"), houxuan());
        liebiao().performItemClick(null, 0, 0);
        assertEquals("hello ", bianji.getText().toString());
        assertEquals("", wenben(R.id.cizupingyin));
        dian(R.id.h63); // the next word starts after the space
        assertEquals("hello w", bianji.getText().toString());
    }

    /** Typing numbers and symbols (with their page tabs) and mode switches on the mode key. */
    @Test
    public void shuziFuhaoMoshi() {
        huadong(R.id.shurufazhuangtai, -60, 0);
        dian(R.id.h23);
        dian(R.id.h36);
        assertEquals("19", bianji.getText().toString());
        huadong(R.id.shurufazhuangtai, 60, 0);
        dian(R.id.h22);
        dian(R.id.h41); // tab: maths page, types nothing
        dian(R.id.h35);
        dian(R.id.h61); // tab: currency page
        dian(R.id.h22);
        assertEquals("19；π¥", bianji.getText().toString());
        dian(R.id.shurufazhuangtai); // a tap: back to Chinese
        huadong(R.id.h45, 60, 0);
        assertEquals("你", houxuan().get(0));
        huadong(R.id.shurufazhuangtai, 0, -60); // up: the settings page of the app
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("qidongye", 0));
    }

    /** Delete: a pinyin step, then the character before the cursor; long-press clears. */
    @Test
    public void shanchu() {
        bianji.setText("ab");
        bianji.setSelection(2);
        huadong(R.id.h45, 60, 0);
        huadong(R.id.h34, 60, 0);
        dianji(R.id.shanchu);
        assertEquals("³N", wenben(R.id.cizupingyin));
        assertEquals("你", houxuan().get(0));
        dianji(R.id.shanchu);
        assertEquals("", wenben(R.id.cizupingyin));
        assertEquals(View.INVISIBLE, jianpan.findViewById(R.id.pinyinbuju).getVisibility());
        assertEquals("ab", bianji.getText().toString());
        dianji(R.id.shanchu);
        assertEquals("a", bianji.getText().toString());
        huadong(R.id.h45, 60, 0);
        jianpan.findViewById(R.id.shanchu).performLongClick();
        assertEquals("", wenben(R.id.cizupingyin));
        assertEquals("a", bianji.getText().toString());
        jianpan.findViewById(R.id.shanchu).performLongClick();
        assertEquals("", bianji.getText().toString());
    }

    /** Space (two in Chinese, one otherwise; typing goes on after it), enter, send, hide. */
    @Test
    public void gongnengjian() {
        dianji(R.id.kongge);
        dian(R.id.h21);
        assertEquals("  ，", bianji.getText().toString());
        huadong(R.id.shurufazhuangtai, 0, 60);
        dianji(R.id.kongge);
        dian(R.id.h21);
        assertEquals("  ， ,", bianji.getText().toString());
        dianji(R.id.huanhang);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("  ， ,\n", bianji.getText().toString());
        dianji(R.id.fasong); // one action: the editor's search in a search box, else send
        assertEquals(List.of("key 66", "action " + EditorInfo.IME_ACTION_SEND), bianjiShijian);
        bianji.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        kaishiShuru();
        dianji(R.id.fasong);
        assertEquals(List.of("key 66", "action " + EditorInfo.IME_ACTION_SEND, "action " + EditorInfo.IME_ACTION_SEARCH), bianjiShijian);
        assertEquals(0, ime.yincang);
        dianji(R.id.yincang);
        assertEquals(1, ime.yincang);
    }

    /** Touches that the system cancels, or a second finger: nothing typed or thrown, the pressed key back to its size. */
    @Test
    public void quxiaoHeDierzhi() {
        buju();
        View anjian = jianpan.findViewById(R.id.h45);
        for (int id : new int[]{R.id.h45, R.id.dingbutiaojie, R.id.dibutiaojie, R.id.shurufazhuangtai}) {
            View v = jianpan.findViewById(id);
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            v.dispatchTouchEvent(dierzhi(t));
            if (id == R.id.h45) {
                assertTrue(anjian.getLayoutParams().height > 0); // held: enlarged
            }
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 100, 100, 0));
        }
        assertEquals(0, anjian.getLayoutParams().height);
        assertEquals(View.INVISIBLE, jianpan.findViewById(R.id.anniubeijingshe).getVisibility());
        assertEquals("", bianji.getText().toString());
        assertEquals("", wenben(R.id.cizupingyin));
        huadong(R.id.h45, 60, 0); // and the keyboard goes on working
        assertEquals("³N", wenben(R.id.cizupingyin));
    }

    /** A second finger going down beside the first, as the system reports it to the view. */
    private static MotionEvent dierzhi(long t) {
        MotionEvent.PointerProperties[] zhi = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] weizhi = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        zhi[1].id = 1;
        weizhi[0].x = weizhi[0].y = 100;
        weizhi[1].x = weizhi[1].y = 140;
        return MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, zhi, weizhi, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Left/right: the keyboard is mirrored, and stays so when it is next opened. */
    @Test
    public void zuoyou() {
        dianji(R.id.zuoyouanniu);
        assertEquals(-1f, jianpan.findViewById(R.id.jianpan).getScaleX(), 0);
        assertTrue(pref().getBoolean("jiangpanzaizuo", false));
        jianpan = ime.onCreateInputView();
        assertEquals(-1f, jianpan.findViewById(R.id.jianpan).getScaleX(), 0);
        dianji(R.id.zuoyouanniu);
        assertEquals(1f, jianpan.findViewById(R.id.jianpan).getScaleX(), 0);
        assertFalse(pref().getBoolean("jiangpanzaizuo", true));
    }

    /** Resize: long-press space shows the handles; dragging them sets heights that are kept. */
    @Test
    public void tiaojieDaxiao() {
        View ding = jianpan.findViewById(R.id.dingbutiaojie);
        View di = jianpan.findViewById(R.id.dibutiaojie);
        jianpan.findViewById(R.id.kongge).performLongClick();
        assertEquals(View.VISIBLE, ding.getVisibility());
        assertEquals(View.VISIBLE, di.getVisibility());
        buju();
        int jianpanGao = jianpan.findViewById(R.id.jianpan).getHeight();
        assertTrue(jianpanGao > 0);
        tuodong(ding, 1000, 900); // up 100: taller keyboard
        int zimuGao = jianpan.findViewById(R.id.zimubuju).getHeight();
        tuodong(di, 1000, 1050); // down 50: taller letter block
        assertEquals(jianpanGao + 100, jianpan.findViewById(R.id.jianpan).getLayoutParams().height);
        assertEquals(zimuGao + 50, jianpan.findViewById(R.id.zimubuju).getLayoutParams().height);
        assertEquals(jianpanGao + 100, pref().getInt("jianpanyuangaodu", 0));
        assertEquals(zimuGao + 50, pref().getInt("zimubujuyuangaodu", 0));
        View xin = ime.onCreateInputView();
        assertEquals(jianpanGao + 100, xin.findViewById(R.id.jianpan).getLayoutParams().height);
        assertEquals(zimuGao + 50, xin.findViewById(R.id.zimubuju).getLayoutParams().height);
        jianpan.findViewById(R.id.kongge).performLongClick();
        assertEquals(View.GONE, ding.getVisibility());
    }

    /** Rule: a picked candidate moves to the front of its dictionary row. */
    @Test
    public void xuanciYidaoZuiqian() {
        huadong(R.id.h34, 60, 0);
        assertEquals(List.of("好", "很", "海", "火"), houxuan());
        liebiao().performItemClick(null, 1, 1);
        assertEquals("很", bianji.getText().toString());
        assertEquals("很.好.海.火.", hang("³H"));
        huadong(R.id.h34, 60, 0);
        assertEquals("很", houxuan().get(0));
    }

    /** Rule: picking syllable by syllable reorders each syllable's row and updates or inserts the phrase. */
    @Test
    public void zhuziXuanci() {
        huadong(R.id.h45, 60, 0);
        huadong(R.id.h34, 60, 0);
        dianji(R.id.cizupingyin);
        assertEquals("³N", wenben(R.id.danzipinyin));
        liebiao().performItemClick(null, 1, 1); // 女
        assertEquals("³H", wenben(R.id.danzipinyin));
        liebiao().performItemClick(null, 1, 1); // 很
        assertEquals("女很", bianji.getText().toString());
        assertEquals("女.你.哪.拟.", hang("³N"));
        assertEquals("很.好.海.火.", hang("³H"));
        assertEquals("女很.你好.", hang("³N³H"));
        // a phrase with no row yet is inserted under its full key
        assertNull(hang("³W³H"));
        huadong(R.id.h63, 60, 0);
        huadong(R.id.h34, 60, 0);
        dianji(R.id.cizupingyin);
        liebiao().performItemClick(null, 0, 0); // 我
        liebiao().performItemClick(null, 0, 0); // 很
        assertEquals("女很我很", bianji.getText().toString());
        assertEquals("我很.", hang("³W³H"));
    }

    /** Rule: long-press on a candidate of two or more characters, then a tap on the pinyin, deletes it. */
    @Test
    public void changanShanchuHouxuan() {
        huadong(R.id.h34, 60, 0);
        changan(0); // a single character is never deleted
        assertEquals("³H", wenben(R.id.cizupingyin));
        dianji(R.id.shanchu);
        huadong(R.id.h55, 0, 60);
        huadong(R.id.h36, 0, 60);
        assertEquals(List.of("睡觉", "世界"), houxuan());
        changan(1);
        assertEquals("确认删除：世界", wenben(R.id.cizupingyin));
        dianji(R.id.cizupingyin);
        assertEquals("⁴S⁴J", wenben(R.id.cizupingyin));
        assertEquals("睡觉.", hang("⁴S⁴J"));
        assertEquals(List.of("睡觉"), houxuan());
        assertEquals("", bianji.getText().toString());
    }

    /** Light, for the keyboard: the letter block goes dark at ≤ 4 lux and light above 5, nothing between. */
    @Test
    public void guangxianJianpan() {
        View zimubuju = jianpan.findViewById(R.id.zimubuju);
        int an = ime.getColor(R.color.zimubeijing);
        int liang = ime.getColor(R.color.baise);
        float[] lux = {4, 4.5f, 5, 5.5f, 4.5f, 5, 4};
        int[] yanse = {an, an, an, liang, liang, liang, an};
        for (int i = 0; i < lux.length; i++) {
            Gongju.guangxian(lux[i]);
            assertEquals("lux " + lux[i], yanse[i], ((ColorDrawable) zimubuju.getBackground()).getColor());
        }
    }

    /** The keyboard settings screen opens with its layout and follows the light sensor. */
    @Test
    public void shezhiJiemian() {
        ActivityController<InputMethodSettingActivity> kongzhi = Robolectric.buildActivity(InputMethodSettingActivity.class).setup();
        Activity shezhi = kongzhi.get();
        View shezhibuju = shezhi.findViewById(R.id.shezhibuju);
        assertNotNull(shezhibuju);
        assertNotNull(shezhi.findViewById(R.id.guanyu));
        int an = shezhi.getColor(R.color.an);
        int liang = shezhi.getColor(R.color.liang);
        float[] lux = {4, 4.5f, 5, 5.5f, 4.5f, 4};
        int[] yanse = {an, an, an, liang, liang, an};
        for (int i = 0; i < lux.length; i++) {
            Gongju.guangxian(lux[i]);
            assertEquals("lux " + lux[i], yanse[i], ((ColorDrawable) shezhibuju.getBackground()).getColor());
        }
        kongzhi.pause().stop().destroy(); // closed: the light no longer reaches it
        Gongju.guangxian(6);
        assertEquals(an, ((ColorDrawable) shezhibuju.getBackground()).getColor());
    }

    private void huadong(int id, float dx, float dy) {
        View anjian = jianpan.findViewById(id);
        long t = SystemClock.uptimeMillis();
        anjian.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        anjian.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private void dian(int id) {
        huadong(id, 0, 0);
    }

    private void dianji(int id) {
        jianpan.findViewById(id).performClick();
    }

    private void changan(int weizhi) {
        ListView liebiao = liebiao();
        liebiao.getOnItemLongClickListener().onItemLongClick(liebiao, null, weizhi, weizhi);
    }

    /** Drags a handle from y0 to y1; lays the keyboard out between moves, as the screen does. */
    private void tuodong(View anjian, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        anjian.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y0, 0));
        for (int i = 0; i < 2; i++) {
            anjian.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, y1, 0));
            buju();
        }
        anjian.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, y1, 0));
    }

    private void buju() {
        jianpan.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        jianpan.layout(0, 0, jianpan.getMeasuredWidth(), jianpan.getMeasuredHeight());
    }

    private ListView liebiao() {
        return jianpan.findViewById(R.id.houxuangci);
    }

    private List<Object> houxuan() {
        Adapter adapter = liebiao().getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private String wenben(int id) {
        return ((TextView) jianpan.findViewById(id)).getText().toString();
    }

    private SQLiteDatabase db() {
        return (SQLiteDatabase) Gongju.ziduan(ime, "sqLiteDatabase");
    }

    private String hang(String id) {
        try (Cursor c = db().rawQuery("SELECT value FROM shujuku WHERE id = ?", new String[]{id})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private SharedPreferences pref() {
        return ime.getSharedPreferences("AndroidInputMethodService", 0);
    }
}
