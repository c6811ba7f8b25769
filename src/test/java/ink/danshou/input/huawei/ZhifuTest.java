/*
 * Robolectric tests drive MainActivity's pay button through its guards, then into billing, and
 * check the purchase history screen it opens. Before each test, qidong starts the stub ad server
 * on a fresh temporary folder and writes a version file so no update dialog appears, then builds
 * MainActivity. The helpers stand in for what other screens would return: a sign-in result, a
 * picked picture, and regions written to preferences while the activity is paused. Each call to
 * zhifu clicks the button and reads the latest toast, so a test can watch one guard give way to
 * the next as each condition is met.
 */
package ink.danshou.input.huawei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import ink.danshou.input.huawei.zhifu.PurchaseHistoryActivity;
import ink.danshou.stub.AdServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying (the guards, then the billing stand-in) and the purchase history. */
@RunWith(RobolectricTestRunner.class)
public class ZhifuTest {
    /**
     * Gives each test a fresh root that holds both the files the ad server serves and the pictures
     * the picker hands back.
     */
    @Rule
    public TemporaryFolder linshi = new TemporaryFolder();
    /**
     * Started for each test in qidong and stopped in jieshu.
     */
    private AdServer fuwuqi;
    private Path mulu;
    private ActivityController<MainActivity> kongzhi;
    private MainActivity zhu;

    @Before
    public void qidong() throws Exception {
        mulu = linshi.getRoot().toPath();
        // The next line writes into the guanggao subfolder of this root, so that folder must
        // already exist when Gongju.fuwuqi returns.
        fuwuqi = Gongju.fuwuqi(mulu);
        // Same version as the app: no update dialog comes in between.
        Files.writeString(mulu.resolve("guanggao/version.xml"), "<update><version>2</version><url>-</url></update>");
        Gongju.zhuye();
        // setup() runs the activity through create, start, resume and visible, so its views can
        // take clicks straight away.
        kongzhi = Robolectric.buildActivity(MainActivity.class).setup();
        zhu = kongzhi.get();
    }

    @After
    public void jieshu() {
        Gongju.tingzhi(fuwuqi);
    }

    @Test
    public void zhifuZouXiangJifeiWeiFuKuanBuFafang() throws Exception {
        shijian(10);
        denglu();
        tupian(2000);
        quyu("1.00");
        assertEquals(zhu.getString(R.string.gmsb), zhifu());
    }

    /**
     * Each step meets one guard and checks the message of the next, in the order the activity
     * tests them.
     */
    @Test
    public void zhifuGuanqiaShunxu() throws Exception {
        zhu.findViewById(R.id.xuanquriqi).performClick(); // opens the calendar
        shadowOf(Looper.getMainLooper()).idle();
        ri(1); // tomorrow off: no days
        ri(0); // today: refused, counted as a wrong pick
        // The refused pick of today is reported in a dialog titled rqcl, not in a toast.
        assertEquals(zhu.getString(R.string.rqcl), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Hour 21 is refused, while 20 lets the click go on to the sign-in guard.
        shijian(21);
        assertEquals(zhu.getString(R.string.zfsj), zhifu());
        shijian(20);
        assertEquals(zhu.getString(R.string.xdl), zhifu());
        denglu();
        assertEquals(zhu.getString(R.string.xztp), zhifu());
        tupian(60000); // too big: warned, yet kept
        assertEquals(zhu.getString(R.string.tptd), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(zhu.getString(R.string.dq), zhifu());
        // A 0.00 price passes the region guard, and the next guard asks for days because tomorrow
        // was toggled off.
        quyu("0.00");
        assertEquals(zhu.getString(R.string.rq), zhifu());
        // With one day chosen, a dialog titled jdsc asks for confirmation, and its message joins
        // qsc, the day as yyyy.MM.dd and xqrq.
        ri(1);
        zhifu();
        AlertDialog tanchuang = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(zhu.getString(R.string.jdsc), shadowOf(tanchuang).getTitle());
        assertEquals(zhu.getString(R.string.qsc) + riqi(1) + zhu.getString(R.string.xqrq), shadowOf(tanchuang).getMessage());
        ri(0); // today off again
        // With a day chosen, the 0.00 price is now refused with je.
        assertEquals(zhu.getString(R.string.je), zhifu());
        quyu("1.00");
        // Tomorrow plus days +2 to +32 make 32 chosen days, which gives yczd.
        for (int i = 2; i <= 32; i++) {
            ri(i);
        }
        assertEquals(zhu.getString(R.string.yczd), zhifu());
        // Turning day +32 off leaves 31 days, which passes, and the guard reached next is the
        // warning about the oversized picture that was kept.
        ri(32);
        assertEquals(zhu.getString(R.string.tptd), zhifu());
    }

    @Test
    public void goumailishiXianJinduHouLiebiao() {
        ActivityController<PurchaseHistoryActivity> lishi = lishi().create();
        assertEquals(View.VISIBLE, lishi.get().findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, lishi.get().findViewById(R.id.bill_listview).getVisibility());
        lishi.start().resume().visible();
        ListView liebiao = lishi.get().findViewById(R.id.bill_listview);
        assertEquals(View.GONE, lishi.get().findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, liebiao.getVisibility());
        assertEquals(0, liebiao.getAdapter().getCount());
    }

    /** Light, for the history screen: its colours follow the light until it is destroyed. */
    @Test
    public void goumailishiGuangxian() {
        // Prepared before the screen is set up, so the screen finds a light sensor to listen to.
        Gongju.guangxianchuanganqi();
        ActivityController<PurchaseHistoryActivity> lishi = lishi().setup();
        View buju = lishi.get().findViewById(R.id.buju);
        // At 4 lux the layout is dark; after destroy, 6 lux leaves it dark, so the screen no
        // longer hears the sensor.
        Gongju.guangxian(4);
        assertEquals(lishi.get().getColor(R.color.an), QidongTest.yanse(buju));
        lishi.pause().stop().destroy();
        Gongju.guangxian(6);
        assertEquals(lishi.get().getColor(R.color.an), QidongTest.yanse(buju));
    }

    private ActivityController<PurchaseHistoryActivity> lishi() {
        zhu.findViewById(R.id.goumailishi).performClick();
        // The click only records the intent; the screen is built from that same intent, so it gets
        // whatever extras MainActivity put on it.
        Intent yitu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseHistoryActivity.class.getName(), yitu.getComponent().getClassName());
        return Robolectric.buildActivity(PurchaseHistoryActivity.class, yitu);
    }

    /** Clicks zhifu; the latest toast. */
    private String zhifu() {
        zhu.findViewById(R.id.zhifu).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The hour in MainActivity's own calendar, which the 21:00 guard reads. */
    private void shijian(int xiaoshi) throws ReflectiveOperationException {
        ((Calendar) Gongju.ziduan(zhu, "calendar")).set(Calendar.HOUR_OF_DAY, xiaoshi);
    }

    /** Sign-in: denglu starts the sign-in screen; its result carries the account. */
    private void denglu() {
        zhu.findViewById(R.id.denglu).performClick();
        // Answers the pending request as RESULT_OK with a display name and an open id, as the
        // sign-in screen would.
        Intent qingqiu = shadowOf(zhu).getNextStartedActivityForResult().intent;
        shadowOf(zhu).receiveResult(qingqiu, Activity.RESULT_OK, new Intent()
                .putExtra(HuaweiIdAuthManager.EXTRA_DISPLAY_NAME, "张三")
                .putExtra(HuaweiIdAuthManager.EXTRA_OPEN_ID, "openid-1"));
    }

    /** xuantu opens the picture picker; it answers with a file of the given size. */
    private void tupian(int daxiao) throws Exception {
        // The name carries the size, so tests that pick two sizes get separate files, since
        // TemporaryFolder.newFile throws on an existing name.
        File tu = linshi.newFile("tu" + daxiao + ".png");
        Files.write(tu.toPath(), new byte[daxiao]);
        Gongju.xuantu(zhu);
        Intent qingqiu = shadowOf(zhu).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(tu.getPath());
        // The picker's result format is built with PictureSelector.putIntentResult and a one-item
        // list.
        shadowOf(zhu).receiveResult(qingqiu, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** Regions as the map screen leaves them (its onPause), then back to MainActivity. */
    private void quyu(String danjia) {
        // The values go in while the activity is paused, and resume is where MainActivity reads
        // them, as after returning from the map screen.
        kongzhi.pause();
        peizhi().edit().putString("jiluxuanququyu", "~上海市~").putInt("yuanxinggeshu", 0)
                .putInt("xingzhengquyugeshu", 1).putString("danjia", danjia).putBoolean("quyushuju", true).commit();
        kongzhi.resume();
    }

    /** Toggles the day today + pianyi in the calendar view. */
    private void ri(int pianyi) {
        // Each day view in the calendar is tagged with the same yyyy.MM.dd text that riqi builds.
        zhu.findViewById(R.id.calendarView).findViewWithTag(riqi(pianyi)).performClick();
    }

    private static String riqi(int pianyi) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries the offset over month and year ends.
        c.add(Calendar.DAY_OF_MONTH, pianyi);
        // Locale.US keeps the digits ASCII, to match the tags.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(c.getTime());
    }

    private static SharedPreferences peizhi() {
        // The same preferences file, named MainActivity, that the activity reads for its regions.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0);
    }
}
