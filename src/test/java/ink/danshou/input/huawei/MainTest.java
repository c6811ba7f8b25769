package ink.danshou.input.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import ink.danshou.input.huawei.tanchuang.PrivacyPolicyActivity;
import ink.danshou.input.huawei.tanchuang.TermsActivity;
import ink.danshou.stub.AdServer;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public TemporaryFolder mulu = new TemporaryFolder();
    private AdServer fuwuqi;
    /**
     * kongzhi drives MainActivity's lifecycle; zhuye is the activity it built.
     */
    private ActivityController<MainActivity> kongzhi;
    private MainActivity zhuye;
    private SharedPreferences peizhi;

    @Before
    public void qidong() throws Exception {
        fuwuqi = Gongju.fuwuqi(mulu.getRoot().toPath());
        Gongju.zhuye();
        // Added before the activity is built, so the activity finds the sensor when it registers
        // for light readings.
        Gongju.guangxianchuanganqi();
        peizhi = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Activity.MODE_PRIVATE);
        // setup runs create, start and resume, and makes the activity visible.
        kongzhi = Robolectric.buildActivity(MainActivity.class).setup();
        zhuye = kongzhi.get();
        // version.xml (version 3) answers with the update notice: wait for it, so that no dialog comes later.
        Gongju.dengdai(() -> biaoti().equals(zhuye.getString(R.string.gx)));
    }

    @After
    public void tingzhi() {
        Gongju.tingzhi(fuwuqi);
    }

    /** Main pages: tab bar and pager stay in step both ways; qidongzhuye opens MainActivity on the page asked for. */
    @Test
    public void daohangYuYemian() {
        ViewPager tianchong = zhuye.findViewById(R.id.tianchong);
        RadioGroup daohanglan = zhuye.findViewById(R.id.daohanglan);
        assertEquals(0, tianchong.getCurrentItem());
        // Tab to pager: clicking the third tab shows page 2.
        daohanglan.getChildAt(2).performClick();
        assertEquals(2, tianchong.getCurrentItem());
        // Pager to tab: turning the pager checks the matching radio button.
        tianchong.setCurrentItem(1);
        assertEquals(daohanglan.getChildAt(1).getId(), daohanglan.getCheckedRadioButtonId());

        QidongActivity.qidongzhuye(RuntimeEnvironment.getApplication(), 2);
        // qidongzhuye starts its activity through the application context, so the Intent is read
        // from the application's shadow and used to build a second MainActivity.
        Intent yitu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity xin = Robolectric.buildActivity(MainActivity.class, yitu).setup().get();
        assertEquals(2, ((ViewPager) xin.findViewById(R.id.tianchong)).getCurrentItem());
        RadioGroup xinDaohang = xin.findViewById(R.id.daohanglan);
        assertEquals(xinDaohang.getChildAt(2).getId(), xinDaohang.getCheckedRadioButtonId());
    }

    /** Sign-in: denglu signs in (1002): name shown, openId kept; the setting page's zhuxiao2 signs out. */
    @Test
    public void dengluTuichu() {
        Button denglu = zhuye.findViewById(R.id.denglu);
        denglu.performClick();
        // denglu starts the sign-in screen for a result; the activity matches the answer by
        // request code 1002.
        ShadowActivity.IntentForResult qingqiu = shadowOf(zhuye).getNextStartedActivityForResult();
        assertEquals(HuaweiIdAuthManager.ACTION_SIGN_IN, qingqiu.intent.getAction());
        assertEquals(1002, qingqiu.requestCode);
        // RESULT_OK with a display name and openId stands for a successful sign-in.
        shadowOf(zhuye).receiveResult(qingqiu.intent, Activity.RESULT_OK, zhanghu("小明", "oid7"));

        TextView zhanghao = zhuye.findViewById(R.id.zhanghao);
        assertEquals("小明", zhanghao.getText().toString());
        assertEquals(zhuye.getString(R.string.zx), denglu.getText().toString());
        // The setting page is laid out first, so its radio buttons are in the window.
        yemian(2);
        assertTrue(((RadioButton) zhuye.findViewById(R.id.denglu3)).isChecked());
        // The openId is stored with a trailing !, so oid7 becomes oid7!.
        assertEquals("oid7!", peizhi.getString("openId", null));

        zhuye.findViewById(R.id.zhuxiao2).performClick();
        assertEquals("", zhanghao.getText().toString());
        assertEquals(zhuye.getString(R.string.denglu), denglu.getText().toString());
        assertTrue(((RadioButton) zhuye.findViewById(R.id.zhuxiao3)).isChecked());
        // The cleared openId reaches the preferences only once the activity pauses.
        kongzhi.pause();
        assertEquals("", peizhi.getString("openId", null));
    }

    /** Sign-in: denglu2 signs in from the setting page; a result without an account falls back to the code sign-in (1003). */
    @Test
    public void dengluHuituiShouquanma() {
        yemian(2);
        zhuye.findViewById(R.id.denglu2).performClick();
        ShadowActivity.IntentForResult qingqiu = shadowOf(zhuye).getNextStartedActivityForResult();
        assertEquals(1002, qingqiu.requestCode);
        // A cancelled result with no data carries no account, which is what triggers the fallback.
        shadowOf(zhuye).receiveResult(qingqiu.intent, Activity.RESULT_CANCELED, null);

        ShadowActivity.IntentForResult shouquanma = shadowOf(zhuye).getNextStartedActivityForResult();
        assertEquals(1003, shouquanma.requestCode);
        assertEquals(HuaweiIdAuthManager.ACTION_SIGN_IN, shouquanma.intent.getAction());
        // No name is shown until the 1003 result arrives.
        assertEquals("", ((TextView) zhuye.findViewById(R.id.zhanghao)).getText().toString());
        shadowOf(zhuye).receiveResult(shouquanma.intent, Activity.RESULT_OK, zhanghu("小红", "oid8"));
        assertEquals("小红", ((TextView) zhuye.findViewById(R.id.zhanghao)).getText().toString());
        assertEquals("oid8!", peizhi.getString("openId", null));
    }

    /** About, privacy policy, terms: about shows its dialog; privacy policy and terms open their screens, whose text shows. */
    @Test
    public void guanyuXieyi() {
        yemian(2);
        zhuye.findViewById(R.id.guanyu).performClick();
        // The title of the latest AlertDialog identifies it as the about dialog.
        assertEquals(zhuye.getString(R.string.gywm), biaoti());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        zhuye.findViewById(R.id.yinsixieyi).performClick();
        // xieyiWenben checks which screen the click started, builds that screen from its Intent
        // and reads its text view.
        assertEquals(zhuye.getString(R.string.yinsizhengce_neirong), xieyiWenben(PrivacyPolicyActivity.class));
        zhuye.findViewById(R.id.fuwuxieyi).performClick();
        assertEquals(zhuye.getString(R.string.fuwuxieyi_neirong), xieyiWenben(TermsActivity.class));
    }

    /** Light: pager and tab bar dark ≤ 4 lux (veils tmheise50), unchanged at 4.5, light > 5. */
    @Test
    public void guangxianQiehuanYanse() {
        View tianchong = zhuye.findViewById(R.id.tianchong);
        View daohanglan = zhuye.findViewById(R.id.daohanglan);
        yemian(1);
        View meng = zhuye.findViewById(R.id.meng);
        View tumeng = zhuye.findViewById(R.id.tumeng);
        int an = zhuye.getColor(R.color.an);
        Gongju.guangxian(4);
        // 4 lux turns the page dark; 4.5 lux, between the two thresholds, leaves it dark.
        Gongju.guangxian(4.5f);
        assertEquals(an, QidongTest.yanse(tianchong));
        assertEquals(an, QidongTest.yanse(daohanglan));
        assertEquals(zhuye.getColor(R.color.tmheise50), QidongTest.yanse(meng));
        assertEquals(zhuye.getColor(R.color.tmheise50), QidongTest.yanse(tumeng));
        // Above 5 lux the colours turn light and the veil becomes tmbaise00.
        Gongju.guangxian(6);
        assertEquals(zhuye.getColor(R.color.liang), QidongTest.yanse(tianchong));
        assertEquals(zhuye.getColor(R.color.liang), QidongTest.yanse(daohanglan));
        assertEquals(zhuye.getColor(R.color.tmbaise00), QidongTest.yanse(meng));
    }

    /** Goes to a page through its tab and lays it out, so that its views are in the window. */
    private void yemian(int ye) {
        RadioGroup daohanglan = zhuye.findViewById(R.id.daohanglan);
        daohanglan.getChildAt(ye).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String xieyiWenben(Class<? extends Activity> lei) {
        // Takes the next activity the main screen started, so the clicks must be checked in the
        // order they were made.
        Intent yitu = shadowOf(zhuye).getNextStartedActivity();
        assertEquals(lei.getName(), yitu.getComponent().getClassName());
        Activity xieyi = Robolectric.buildActivity(lei, yitu).setup().get();
        return ((TextView) xieyi.findViewById(R.id.xieyineirong)).getText().toString();
    }

    private static Intent zhanghu(String ming, String openId) {
        return new Intent().putExtra(HuaweiIdAuthManager.EXTRA_DISPLAY_NAME, ming).putExtra(HuaweiIdAuthManager.EXTRA_OPEN_ID, openId);
    }

    private static String biaoti() {
        AlertDialog tanchuang = ShadowAlertDialog.getLatestAlertDialog();
        // Returns the empty string when no AlertDialog has been shown, which lets dengdai poll
        // before the notice arrives.
        return tanchuang == null ? "" : String.valueOf(shadowOf(tanchuang).getTitle());
    }
}
