/*
 * Robolectric tests of MorenActivity, the screen that sets up the keyboard and asks for privacy
 * consent. A custom InputMethodManager shadow records whether the input-method picker was asked
 * for; its flag is static, so it is reset before each test. The keyboard test flips the enabled
 * and default state through Gongju.shurufa and resumes the screen so it reads that state again.
 * The consent tests build the screen again to see what it kept from the previous start. The light
 * test checks the background colour until the screen is destroyed.
 */
package ink.danshou.input.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import ink.danshou.input.huawei.tanchuang.PrivacyPolicyActivity;
import ink.danshou.input.huawei.tanchuang.TermsActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The Config registers the shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MorenTest.Xuanzeqi.class)
public class MorenTest {
    /** Robolectric's InputMethodManager shadow doesn't record the input-method picker: this one does. */
    @Implements(InputMethodManager.class)
    public static class Xuanzeqi extends ShadowInputMethodManager {
        /**
         * Static because the test never holds the shadow instance; chushi clears it before each
         * test.
         */
        static boolean xianshi;

        @Implementation
        protected void showInputMethodPicker() {
            xianshi = true;
        }
    }

    @Before
    public void chushi() {
        Xuanzeqi.xianshi = false;
    }

    /** Keyboard setup: gouxuan opens the IME settings, qiehuan the picker; texts follow the state; default → MainActivity. */
    @Test
    public void shezhiJianpan() {
        // The keyboard is neither enabled nor the default, so both buttons show their request
        // texts.
        Gongju.shurufa(false, false);
        ActivityController<MorenActivity> kongzhi = Robolectric.buildActivity(MorenActivity.class).setup();
        MorenActivity moren = kongzhi.get();
        Button gouxuan = moren.findViewById(R.id.gouxuan);
        Button qiehuan = moren.findViewById(R.id.qiehuan);
        assertEquals(moren.getString(R.string.qgx), gouxuan.getText().toString());
        assertEquals(moren.getString(R.string.qxh), qiehuan.getText().toString());

        gouxuan.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(moren).getNextStartedActivity().getAction());
        Gongju.shurufa(true, false);
        // Pausing and resuming make the screen read the new state, as it would on returning from
        // the system settings.
        kongzhi.pause().resume();
        assertEquals(moren.getString(R.string.yjgx), gouxuan.getText().toString());
        assertEquals(moren.getString(R.string.qxh), qiehuan.getText().toString());

        qiehuan.performClick();
        assertTrue(Xuanzeqi.xianshi);
        Gongju.shurufa(true, true);
        // 3999 ms of looper time is not enough. The screen acts once 4000 ms have passed: it
        // updates qiehuan's text, starts MainActivity and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertNull(shadowOf(moren).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(moren.getString(R.string.yjqh), qiehuan.getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(moren).getNextStartedActivity().getComponent().getClassName());
        assertTrue(moren.isFinishing());
    }

    /** Privacy consent: first run shows the consent dialog with both links; Agree stores consent: next start only a toast. */
    @Test
    public void yinsiTongyi() {
        // A fresh start has no stored consent, so the dialog shows at once.
        MorenActivity moren = Robolectric.buildActivity(MorenActivity.class).setup().get();
        Dialog tanchuang = ShadowDialog.getLatestDialog();
        assertTrue(tanchuang.isShowing());
        TextView tishi = tanchuang.findViewById(R.id.tv_privacy_tips);
        // The link on the first key's text opens the terms, and the link on the second key's text
        // opens the privacy policy.
        assertEquals(TermsActivity.class.getName(), dianjiLianjie(moren, tishi, R.string.privacy_tips_key1));
        assertEquals(PrivacyPolicyActivity.class.getName(), dianjiLianjie(moren, tishi, R.string.privacy_tips_key2));

        tanchuang.findViewById(R.id.btn_enter).performClick();
        assertFalse(tanchuang.isShowing());
        assertEquals(moren.getString(R.string.confirmed), ShadowToast.getTextOfLatestToast());
        // The toast count before the second start, to show that this start adds exactly one toast.
        int tishishu = ShadowToast.shownToastCount();

        Robolectric.buildActivity(MorenActivity.class).setup();
        // The latest dialog is still the first one, so the second start showed no consent dialog.
        assertSame(tanchuang, ShadowDialog.getLatestDialog());
        assertEquals(tishishu + 1, ShadowToast.shownToastCount());
        assertEquals(moren.getString(R.string.confirmed), ShadowToast.getTextOfLatestToast());
    }

    /** Privacy consent: Exit stores refusal and closes (dialog again next start); consent holds for one version code only. */
    @Test
    public void yinsiJujueHeXinbanben() {
        MorenActivity moren = Robolectric.buildActivity(MorenActivity.class).setup().get();
        Dialog tanchuang = ShadowDialog.getLatestDialog();
        tanchuang.findViewById(R.id.btn_exit).performClick();
        assertFalse(tanchuang.isShowing());
        // Exit also finishes the screen.
        assertTrue(moren.isFinishing());

        Robolectric.buildActivity(MorenActivity.class).setup();
        Dialog zaici = ShadowDialog.getLatestDialog();
        // A new dialog object shows that the refusal was not remembered as consent.
        assertNotSame(tanchuang, zaici);
        assertTrue(zaici.isShowing());
        zaici.findViewById(R.id.btn_enter).performClick();

        // With the version code changed to 3, the consent given just before is no longer accepted
        // and the dialog shows again.
        shadowOf(moren.getPackageManager()).getInternalMutablePackageInfo(moren.getPackageName()).setLongVersionCode(3);
        Robolectric.buildActivity(MorenActivity.class).setup();
        assertNotSame(zaici, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Light: the setup screen's background follows the light, until the screen is destroyed. */
    @Test
    public void guangxianQiehuanYanse() {
        // Added before the screen is built, so the screen registers on the sensor.
        Gongju.guangxianchuanganqi();
        ActivityController<MorenActivity> kongzhi = Robolectric.buildActivity(MorenActivity.class).setup();
        Activity moren = kongzhi.get();
        View beijing = moren.findViewById(R.id.morenbuju);
        Gongju.guangxian(4);
        assertEquals(moren.getColor(R.color.an), QidongTest.yanse(beijing));
        Gongju.guangxian(4.5f);
        // 4.5 lux, between the thresholds, leaves the dark colour.
        assertEquals(moren.getColor(R.color.an), QidongTest.yanse(beijing));
        Gongju.guangxian(6);
        assertEquals(moren.getColor(R.color.liang), QidongTest.yanse(beijing));
        // After destroy, a dark reading leaves the light colour in place.
        kongzhi.pause().stop().destroy();
        Gongju.guangxian(4);
        assertEquals(moren.getColor(R.color.liang), QidongTest.yanse(beijing));
    }

    /** Clicks the link on the given key's text; returns the class of the activity it started. */
    private static String dianjiLianjie(Activity moren, TextView tishi, int guanjianci) {
        Spanned wenben = (Spanned) tishi.getText();
        // Finds the key text inside the tip, then takes the spans that cover its first character;
        // exactly one clickable span must be there.
        int kaishi = wenben.toString().indexOf(moren.getString(guanjianci));
        assertTrue(kaishi >= 0);
        ClickableSpan[] lianjie = wenben.getSpans(kaishi, kaishi + 1, ClickableSpan.class);
        assertEquals(1, lianjie.length);
        // Clicking the span starts the activity, whose class name is read from the next started
        // Intent.
        lianjie[0].onClick(tishi);
        return shadowOf(moren).getNextStartedActivity().getComponent().getClassName();
    }
}
