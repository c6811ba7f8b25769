package ink.danshou.input.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import ink.danshou.stub.AdServer;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Choosing regions on the map screen, its pricing rules, and its light sensor. */
@RunWith(RobolectricTestRunner.class)
public class DituTest {
    /**
     * A point the tests expect to reverse-geocode to 海淀区, whose coefficient the comments below
     * take as 1.500.
     */
    private static final LatLng HAIDIAN = new LatLng(39.99, 116.31);
    private static final LatLng HUANGYE = new LatLng(35.0, 100.0); // far from every district centre

    @Rule
    public TemporaryFolder wenjianjia = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file that the map screen and MainActivity write to; assertions read it
     * only after baocun has made the screen save.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    private AdServer fuwuqi;
    private ActivityController<MainActivity> zhuye;
    private ActivityController<XuanqudituActivity> ditu;

    @Before
    public void qidong() throws Exception {
        // The sample data is first copied into the rule's temporary folder, so what the server
        // writes during a test stays out of the sample.
        fuwuqi = Gongju.fuwuqi(wenjianjia.getRoot().toPath());
        Gongju.zhuye();
    }

    @After
    public void tingzhi() {
        // The default locale is JVM-wide, so the GERMANY set by xuanquQuyu is undone here whether
        // that test passed or failed.
        Locale.setDefault(Locale.US);
        Gongju.tingzhi(fuwuqi);
    }

    /** On a device whose decimal separator is a comma: prices are stored and read with a point. */
    @Test
    public void xuanquQuyu() throws Exception {
        // German formats decimals with a comma, which would give 0,75 if prices were formatted
        // with the default locale.
        Locale.setDefault(Locale.GERMANY);
        XuanqudituActivity x = dakaiDitu();
        // 200 km² falls in the 一千 band: 0.500 × 1.500 = 0.75 for this circle.
        yuan(HAIDIAN, 200);
        assertEquals("已经添加：海淀区.", ((TextView) x.findViewById(R.id.caozhuotishi)).getText().toString());

        x.findViewById(R.id.xingzhengquyuweilan).performClick();
        dian(new LatLng(39.9, 116.4)); // district mode: a tap on the map adds nothing
        assertEquals("已经添加：海淀区.", ((TextView) x.findViewById(R.id.caozhuotishi)).getText().toString());
        // Adds 北京市 at 5.000, so the total becomes 0.75 + 5.000 = 5.75.
        xuanSheng(x, "北京市", "北京市");

        x.findViewById(R.id.wancheng).performClick();
        Intent fanhui = shadowOf(x).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), fanhui.getComponent().getClassName());
        // singleTask: the running MainActivity comes back, the map screen goes.
        ditu.pause();
        // Robolectric drives no lifecycle by itself, so the order a device would use is played by
        // hand: map paused, main restarted and resumed, then map stopped and destroyed.
        zhuye.restart().resume();
        ditu.stop().destroy();
        MainActivity main = zhuye.get();
        assertEquals("共1个圆形区域1个行政区域", ((TextView) main.findViewById(R.id.diqu)).getText().toString());
        // 1 day × (一千 0.500 × 海淀区 1.500 + 北京市 5.000)
        assertEquals("共5.75元", ((TextView) main.findViewById(R.id.jine)).getText().toString());
    }

    @Test
    public void jijiaGuize() throws Exception {
        XuanqudituActivity x = dakaiDitu();
        // yuan makes the area reach its target, never fall short, so 999.9 km² is a value just
        // inside the 一千 band.
        float r1 = yuan(HAIDIAN, 999.9);  // 一千 0.500 × 1.500
        assertEquals("0.75", baocun().getString("danjia", ""));
        // Exactly 1000 km² moves up a band: 0.750 × 1.500 = 1.125, and adding 0.75 gives 1.875,
        // shown to two decimals as 1.88.
        float r2 = yuan(HAIDIAN, 1000.0); // 五千 0.750 × 1.500: 1.875 in all
        assertEquals("1.88", baocun().getString("danjia", ""));

        dian(HAIDIAN);
        // From a centre at latitude 39.99 this radius reaches about 60 degrees south, far over the
        // limit, so the screen shows its toast and keeps the total.
        dian(new LatLng(-20.0, 116.31));  // ≥ 100,000,000 km²
        assertEquals(x.getString(R.string.ytdl), ShadowToast.getTextOfLatestToast());
        assertEquals("1.88", baocun().getString("danjia", ""));

        x.onRegeocodeSearched(null, 1804); // AMap's answer when its server can't be reached: no district
        float r3 = yuan(HUANGYE, 500);     // 一千 0.500 × 其他系数 1.000
        x.findViewById(R.id.xingzhengquyuweilan).performClick();
        xuanSheng(x, "北京市", "海淀区");   // 1.500: 3.875 in all
        SharedPreferences p = baocun();
        // Circles are stored as &>lat><lng<;radius;& in the order drawn, followed by districts as
        // ~name~; the rejected circle is absent. Total: 1.875 + 0.5 + 1.5 = 3.875, shown as 3.88.
        assertEquals("&>39.99><116.31<;" + r1 + ";&&>39.99><116.31<;" + r2 + ";&&>35.0><100.0<;" + r3 + ";&~海淀区~",
                p.getString("jiluxuanququyu", ""));
        assertEquals(3, p.getInt("yuanxinggeshu", -1));
        assertEquals(1, p.getInt("xingzhengquyugeshu", -1));
        assertEquals("3.88", p.getString("danjia", ""));
        assertTrue(p.getBoolean("quyushuju", false));

        x.findViewById(R.id.qingkongweilan).performClick();
        p = baocun();
        // The null default makes this check fail if the key were removed instead of being set to
        // the empty string.
        assertEquals("", p.getString("jiluxuanququyu", null));
        assertEquals(0, p.getInt("yuanxinggeshu", -1));
        assertEquals(0, p.getInt("xingzhengquyugeshu", -1));
        assertEquals("0.00", p.getString("danjia", ""));
    }

    @Test
    public void guangxian() {
        // The sensor must exist before the screen starts, since the screen registers its listener
        // during setup.
        Gongju.guangxianchuanganqi();
        ditu = Robolectric.buildActivity(XuanqudituActivity.class).setup();
        XuanqudituActivity x = ditu.get();
        View zu = x.findViewById(R.id.weilanleixingxuanzezu);
        View meng = x.findViewById(R.id.mapmeng);
        Gongju.guangxian(4);
        assertEquals(x.getColor(R.color.an), yanse(zu));
        assertEquals(x.getColor(R.color.tmheise50), yanse(meng));
        // 5 lux leaves the screen dark; it turns light only above 5.
        Gongju.guangxian(5);
        assertEquals(x.getColor(R.color.an), yanse(zu));
        Gongju.guangxian(5.1f);
        assertEquals(x.getColor(R.color.liang), yanse(zu));
        assertEquals(x.getColor(R.color.tmbaise00), yanse(meng));
        // 4.5 lux keeps the light colour, so between 4 and 5 the screen keeps whichever colour it
        // had.
        Gongju.guangxian(4.5f);
        assertEquals(x.getColor(R.color.liang), yanse(zu));
        ditu.pause().stop().destroy(); // a destroyed screen no longer follows the light
        Gongju.guangxian(4);
        assertEquals(x.getColor(R.color.liang), yanse(zu));
    }

    /** MainActivity fetches the price table; its ditu button opens the map screen. */
    private XuanqudituActivity dakaiDitu() throws InterruptedException {
        zhuye = Robolectric.buildActivity(MainActivity.class).setup();
        // dengdai idles the main looper every 20 ms, for up to 10 s, until the 浙江省 entry is
        // stored.
        Gongju.dengdai(() -> prefs.contains("浙江省")); // the bands, districts and provinces are in
        zhuye.get().findViewById(R.id.ditu).performClick();
        Intent intent = shadowOf(zhuye.get()).getNextStartedActivity();
        assertEquals(XuanqudituActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity is paused before the map screen starts and stopped afterwards, the order
        // Android uses when one activity opens another.
        zhuye.pause();
        ditu = Robolectric.buildActivity(XuanqudituActivity.class, intent).setup();
        zhuye.stop();
        return ditu.get();
    }

    /** A tap on the map, as AMap reports it; the reverse geocoding answers on the main looper. */
    private void dian(LatLng dian) {
        ditu.get().onMapClick(dian);
        // Without idling, results posted to the main looper would not run before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two taps: the centre, then a point due south at the radius giving this area in km². Returns the radius. */
    private float yuan(LatLng zhongxin, double mianji) {
        // Bisection on the southward latitude offset in degrees, over [0, 10]. shang only takes
        // values whose area is at least mianji, and shang is the value used, so the circle is
        // never smaller than asked for. The area uses 3.14, not Math.PI.
        double xia = 0;
        double shang = 10;
        for (int i = 0; i < 60; i++) {
            double zhong = (xia + shang) / 2;
            float r = AMapUtils.calculateLineDistance(zhongxin, new LatLng(zhongxin.latitude - zhong, zhongxin.longitude));
            if (3.14 * r * r / 1000000 < mianji) {
                xia = zhong;
            } else {
                shang = zhong;
            }
        }
        LatLng bian = new LatLng(zhongxin.latitude - shang, zhongxin.longitude);
        dian(zhongxin);
        dian(bian);
        // The screen stores this distance as the radius; jijiaGuize expects it as r1, r2 and r3 in
        // jiluxuanququyu.
        return AMapUtils.calculateLineDistance(zhongxin, bian);
    }

    /** The region picker: a province, then a name in its list. */
    private void xuanSheng(XuanqudituActivity x, String sheng, String shi) {
        x.findViewById(R.id.xuanququyu).performClick();
        // The picker's popup is found through the application shadow, as the latest popup window
        // shown.
        PopupWindow tanchu = shadowOf(app).getLatestPopupWindow();
        assertNotNull(tanchu);
        ViewGroup neirong = (ViewGroup) tanchu.getContentView();
        // The lists are found by their tags: the province list first, then the list for that
        // province.
        dianXiang(neirong.findViewWithTag("first"), sheng);
        dianXiang(neirong.findViewWithTag("second"), shi);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dianXiang(ListView liebiao, String xiang) {
        // Linear search by item equality; a name that is not in the list fails the test instead of
        // silently clicking nothing.
        for (int i = 0; i < liebiao.getAdapter().getCount(); i++) {
            if (xiang.equals(liebiao.getAdapter().getItem(i))) {
                liebiao.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(xiang + " not in the list");
    }

    /** The map screen paused (it saves its selection) and resumed. */
    private SharedPreferences baocun() {
        // Pausing makes the screen save its selection; resuming lets the test keep tapping
        // afterwards.
        ditu.pause().resume();
        return prefs;
    }

    private static int yanse(View v) {
        // Works only for a plain colour background; any other drawable throws ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }
}
