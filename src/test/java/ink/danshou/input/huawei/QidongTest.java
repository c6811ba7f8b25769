/*
 * Robolectric tests of the splash screen. The start test runs the launcher intent through
 * QidongActivity and steps the paused main looper's clock to find the exact moment MainActivity is
 * started. It then builds MainActivity twice from that intent to show that the redirect to
 * MorenActivity happens on the first launch only. The light test feeds readings through Gongju and
 * reads back the background and status-bar colours, both before and after the activity is
 * destroyed.
 */
package ink.danshou.input.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import ink.danshou.stub.AdServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QidongTest {
    @Rule
    public TemporaryFolder mulu = new TemporaryFolder();
    /**
     * Assigned only by the start test; the teardown passes it to Gongju.tingzhi after every test,
     * so that call also receives null.
     */
    private AdServer fuwuqi;

    @After
    public void tingzhi() {
        Gongju.tingzhi(fuwuqi);
    }

    /** Start: splash, MainActivity after 500 ms; the first MainActivity hands over to MorenActivity, the next one stays. */
    @Test
    public void qidongDaoZhuye() throws Exception {
        fuwuqi = Gongju.fuwuqi(mulu.getRoot().toPath());
        Application app = RuntimeEnvironment.getApplication();
        Intent qidong = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Taken before setup so the wait below subtracts whatever clock time setup used; the 500
        // ms are counted from here.
        long kaishi = SystemClock.uptimeMillis();
        Activity pingmu = Robolectric.buildActivity(QidongActivity.class, qidong).setup().get();
        assertTrue(pingmu.findViewById(R.id.qidongtubiao).isShown());

        // Idles up to one millisecond before the mark: with kaishi at 100 and the clock still at
        // 100, it idles 499 ms to 599, while the start due at 600 has not yet fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(kaishi + 499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(pingmu.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent zhuye = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), zhuye.getComponent().getClassName());
        assertTrue(pingmu.isFinishing());

        Activity diyici = Robolectric.buildActivity(MainActivity.class, zhuye).setup().get();
        assertEquals(List.of(MorenActivity.class.getName()), qidongle(app));
        assertTrue(diyici.isFinishing());

        Activity dierci = Robolectric.buildActivity(MainActivity.class, zhuye).setup().get();
        assertEquals(List.of(), qidongle(app));
        assertFalse(dierci.isFinishing());
    }

    /** Light: the splash follows the light: ≤ 4 lux dark, 4.5 unchanged, > 5 light; once destroyed, no more. */
    @Test
    public void guangxianQiehuanYanse() {
        Gongju.guangxianchuanganqi();
        ActivityController<QidongActivity> kongzhi = Robolectric.buildActivity(QidongActivity.class).setup();
        Activity pingmu = kongzhi.get();
        View beijing = pingmu.findViewById(R.id.constraintLayout);
        int an = pingmu.getColor(R.color.an);
        int liang = pingmu.getColor(R.color.liang);
        Gongju.guangxian(4);
        assertEquals(an, yanse(beijing));
        assertEquals(an, pingmu.getWindow().getStatusBarColor());
        // 4.5 lies between the dark bound of 4 and the light bound of 5, so the colour keeps its
        // last value.
        Gongju.guangxian(4.5f);
        assertEquals(an, yanse(beijing));
        Gongju.guangxian(6);
        assertEquals(liang, yanse(beijing));
        assertEquals(liang, pingmu.getWindow().getStatusBarColor());
        kongzhi.pause().stop().destroy();
        // Had the activity kept listening after destroy, this reading would turn it dark again.
        Gongju.guangxian(4);
        assertEquals(liang, yanse(beijing));
    }

    /** The app's own activities started since the last call (the system's permission screen left out). */
    private static List<String> qidongle(Application app) {
        List<String> lei = new ArrayList<>();
        // Drains every recorded start; intents without a component, such as the system permission
        // request, are skipped.
        for (Intent yitu; (yitu = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (yitu.getComponent() != null) {
                lei.add(yitu.getComponent().getClassName());
            }
        }
        return lei;
    }

    /**
     * Throws ClassCastException if the background is not a plain ColorDrawable.
     */
    static int yanse(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
