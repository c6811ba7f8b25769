package ink.danshou.input.huawei.inputservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.luck.picture.lib.entity.LocalMedia;

import ink.danshou.input.huawei.Gongju;
import ink.danshou.input.huawei.MainActivity;
import ink.danshou.input.huawei.R;
import ink.danshou.stub.AdServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The keyboard's ads: the daily download from the location listener, rotation, and the app's preview. */
@RunWith(RobolectricTestRunner.class)
public class GuanggaoTest {
    @Rule
    public TemporaryFolder linshi = new TemporaryFolder();

    private AdServer fuwuqi;
    private Path guanggaoMulu;
    private AndroidInputMethodService ime;
    private View jianpan;
    private File wenben;
    private File tupian;
    private String jintian;

    @Before
    public void qidong() throws Exception {
        fuwuqi = Gongju.fuwuqi(linshi.getRoot().toPath());
        guanggaoMulu = linshi.getRoot().toPath().resolve("guanggao");
        ime = Robolectric.setupService(AndroidInputMethodService.class);
        jianpan = ime.onCreateInputView();
        EditText bianji = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        EditorInfo info = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface()).startInput(bianji.onCreateInputConnection(info), info);
        Gongju.dengdai(() -> Gongju.ziduan(ime, "sqLiteDatabase") != null);
        wenben = ime.getFilesDir();
        tupian = ime.getCacheDir();
        jintian = (String) Gongju.ziduan(ime, "jintian");
        // today's price table is kept and not fetched again (MainActivity stores it, not tested here)
        Files.writeString(new File(wenben, jintian + ".txt").toPath(), "一千0.500\n");
    }

    @After
    public void tingzhi() {
        Gongju.tingzhi(fuwuqi);
    }

    /** Keyboard ads: a fix clears old files, fetches today's lists and images, then key presses show them in turn. */
    @Test
    public void dingweiXiazaiLunboGuanggao() throws Exception {
        File jiuWenben = new File(wenben, "2000.01.01中华人民共和国.txt");
        File jiuTupian = new File(tupian, "7.png");
        Files.writeString(jiuWenben.toPath(), "old.png\n");
        Files.write(jiuTupian.toPath(), new byte[]{1});

        dingwei(0, "北京市", "北京市", "东城区");

        assertFalse(jiuWenben.exists());
        assertFalse(jiuTupian.exists());
        assertTrue(new File(wenben, jintian + ".txt").exists());
        assertTrue(new File(wenben, jintian + "中华人民共和国.txt").exists());
        assertEquals(2, pref().getInt("xiazaitupianshu", 0));
        assertArrayEquals(Files.readAllBytes(guanggaoMulu.resolve("shili1.png")), Files.readAllBytes(new File(tupian, "1.png").toPath()));
        assertArrayEquals(Files.readAllBytes(guanggaoMulu.resolve("shili2.png")), Files.readAllBytes(new File(tupian, "2.png").toPath()));

        View guanggao = jianpan.findViewById(R.id.guanggao);
        assertEquals(R.mipmap.beijing, shadowOf(guanggao.getBackground()).getCreatedFromResId());
        for (int i = 0; i < 4; i++) {
            huadong(R.id.h45);
            assertEquals(R.mipmap.beijing, shadowOf(guanggao.getBackground()).getCreatedFromResId());
        }
        huadong(R.id.h45); // the fifth press shows the first image
        Drawable diyi = guanggao.getBackground();
        assertXiazaiTupian(diyi);
        assertEquals(1, pref().getInt("zhengzaixianshi", 0));
        for (int i = 0; i < 4; i++) {
            huadong(R.id.h45);
        }
        assertNotEquals(diyi, guanggao.getBackground());
        assertXiazaiTupian(guanggao.getBackground());
        assertEquals(2, pref().getInt("zhengzaixianshi", 0));
    }

    /** Keyboard ads, error path: no fix, so the region saved by an earlier fix is used and the hint says so. */
    @Test
    public void dingweiShibaiYongBaocunDiqu() throws Exception {
        pref().edit().putString("省", "广东省").putString("市", "").putString("区", "").commit();
        Files.writeString(guanggaoMulu.resolve("广东省.txt"), "shili2.png\n", StandardCharsets.UTF_8);

        dingwei(12, null, null, null);

        assertTrue(new File(wenben, "广东省.txt").exists());
        assertEquals(3, pref().getInt("xiazaitupianshu", 0));
        assertArrayEquals(Files.readAllBytes(guanggaoMulu.resolve("shili2.png")), Files.readAllBytes(new File(tupian, "3.png").toPath()));
        assertEquals(ime.getString(R.string.ts15), ((TextView) jianpan.findViewById(R.id.buzhoutishi)).getText().toString());
    }

    /** Keyboard ads' location: one client while today's list is missing, however many keys are pressed; none left after the service. */
    @Test
    public void yigeDingweiKehuduan() {
        AMapLocationClient kehuduan = (AMapLocationClient) Gongju.ziduan(ime, "locationClient");
        assertNotNull(kehuduan);
        huadong(R.id.h45);
        huadong(R.id.h34);
        assertSame(kehuduan, Gongju.ziduan(ime, "locationClient"));
        ime.onDestroy();
        assertNull(Gongju.ziduan(ime, "locationClient"));
    }

    /** Ad preview: the app's preview shows the chosen image in the keyboard and a new pick restores the default. */
    @Test
    public void yulanGuanggao() throws Exception {
        MainActivity zhuye = xuantu();
        View guanggao = jianpan.findViewById(R.id.guanggao);

        zhuye.findViewById(R.id.yulan).performClick();
        assertXiazaiTupian(guanggao.getBackground());

        zhuye.findViewById(R.id.xuantu).performClick();
        assertEquals(R.mipmap.beijing, shadowOf(guanggao.getBackground()).getCreatedFromResId());
    }

    /** Ad preview before the keyboard was ever shown in this process: no ad view to preview in, and the app goes on. */
    @Test
    public void yulanWeiXianshiJianpan() throws Exception {
        Field guanggao = AndroidInputMethodService.class.getDeclaredField("guanggao");
        guanggao.setAccessible(true);
        guanggao.set(null, null);
        MainActivity zhuye = xuantu();
        zhuye.findViewById(R.id.yulan).performClick();
        zhuye.findViewById(R.id.yulan).performClick(); // the next tap brings the keyboard up
        zhuye.findViewById(R.id.xuantu).performClick();
        assertEquals(View.VISIBLE, zhuye.findViewById(R.id.yulan).getVisibility());
    }

    /** MainActivity with the sample image picked through xuantu (its preview button shown). */
    private MainActivity xuantu() throws Exception {
        Gongju.zhuye();
        File tu = linshi.newFile("guanggao.png");
        Files.copy(guanggaoMulu.resolve("shili1.png"), tu.toPath(), StandardCopyOption.REPLACE_EXISTING);
        MainActivity zhuye = Robolectric.buildActivity(MainActivity.class).setup().get();
        Gongju.xuantu(zhuye);
        ShadowActivity.IntentForResult xuantu = shadowOf(zhuye).getNextStartedActivityForResult();
        LocalMedia media = new LocalMedia();
        media.setPath(tu.getPath());
        ArrayList<LocalMedia> jieguo = new ArrayList<>();
        jieguo.add(media);
        shadowOf(zhuye).receiveResult(xuantu.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", jieguo));
        assertEquals(View.VISIBLE, zhuye.findViewById(R.id.yulan).getVisibility());
        return zhuye;
    }

    /** The sample images are 300 px wide; the default background (beijing) is 360. */
    private static void assertXiazaiTupian(Drawable beijing) {
        Bitmap tu = ((BitmapDrawable) beijing).getBitmap();
        assertEquals(300, tu.getWidth());
        assertEquals(60, tu.getHeight());
    }

    /** Delivers a location result as the SDK would and waits for the download it starts. */
    private void dingwei(int cuowu, String sheng, String shi, String qu) throws Exception {
        AMapLocation weizhi = new AMapLocation("gps");
        weizhi.setErrorCode(cuowu);
        weizhi.setProvince(sheng);
        weizhi.setCity(shi);
        weizhi.setDistrict(qu);
        ((AMapLocationListener) Gongju.ziduan(ime, "locationListener")).onLocationChanged(weizhi);
        Gongju.dengdai(() -> new File(wenben, jintian + "中华人民共和国.txt").exists()
                && !pref().getBoolean("zaixiazai", true) && pref().getInt("xiazaitupianshu", 0) > 0);
    }

    private void huadong(int id) {
        View anjian = jianpan.findViewById(id);
        long t = SystemClock.uptimeMillis();
        anjian.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        anjian.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 100, 0));
    }

    private SharedPreferences pref() {
        return ime.getSharedPreferences("AndroidInputMethodService", 0);
    }

}
