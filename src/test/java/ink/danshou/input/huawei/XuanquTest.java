/*
 * Robolectric tests of the ad-publishing page of MainActivity. Each test starts a server over its
 * own folder, calls Gongju.zhuye, empties the static flyer list and launches the activity through
 * qidongZhuye. qidongZhuye keeps the controller so the teardown can destroy the activity before
 * the server goes. Helpers play the outside world's part: xuanze answers the picture selector,
 * quyu writes the region prefs while the activity is paused, riqi turns a day offset into a
 * calendar cell's tag, and tanchuang searches the dialogs ShadowDialog has recorded.
 */
package ink.danshou.input.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import ink.danshou.input.huawei.uploadimage.PictureSelectUtil;
import ink.danshou.stub.AdServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowDialog;

/** Publishing an ad in MainActivity: the image, the days and price, the flyer gallery. */
@RunWith(RobolectricTestRunner.class)
public class XuanquTest {
    @Rule
    public TemporaryFolder wenjianjia = new TemporaryFolder();
    /**
     * JUnit builds a new instance per test, so these fields bind to the application Robolectric
     * set up for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file the app uses, so tests can read what it saved and write what it reads.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    /** Today, taken once before the activity starts (the app, too, reads the date once). */
    private final Calendar jintian = Calendar.getInstance();
    private AdServer fuwuqi;
    /**
     * Null until qidongZhuye runs; the teardown destroys the activity only when it is set.
     */
    private ActivityController<MainActivity> zhuye;

    @Before
    public void qidong() throws IOException {
        fuwuqi = Gongju.fuwuqi(wenjianjia.newFolder("fuwuqi").toPath());
        Gongju.zhuye();
        // A new process: the app's static list of flyers starts empty.
        MainActivity.dirAllStrArr.clear();
    }

    @After
    public void tingzhi() {
        if (zhuye != null) {
            zhuye.pause().stop().destroy();
        }
        Gongju.tingzhi(fuwuqi);
    }

    @Test
    public void xuantu() throws Exception {
        MainActivity main = qidongZhuye();
        TextView guanggaoming = main.findViewById(R.id.guanggaoming);

        // 50 001 bytes is one over the 50 000 that the next pick shows is accepted; both files
        // hold zeroes and only their size differs.
        File da = tupian("da.png", 50_001);
        xuanze(main, da);
        // The rejected pick leaves no trace: the tptd alert, an empty name, a hidden preview, no
        // file pref, and zaixuantu set to 1.
        assertTrue(tanchuang(main.getString(R.string.tptd)));
        assertEquals("", guanggaoming.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.yulan).getVisibility());
        assertFalse(prefs.contains("file"));
        assertEquals(1, prefs.getInt("zaixuantu", -1));

        // Clears the recorded dialogs so the final check sees only what the second pick showed.
        ShadowDialog.reset();
        File xiao = tupian("xiao.png", 50_000);
        xuanze(main, xiao);
        assertEquals("xiao.png", guanggaoming.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.yulan).getVisibility());
        assertEquals(xiao.getPath(), prefs.getString("file", ""));
        assertEquals(0, prefs.getInt("zaixuantu", -1));
        assertFalse(tanchuang(main.getString(R.string.tptd)));
    }

    @Test
    public void riqiJiage() {
        MainActivity main = qidongZhuye();
        TextView tianshu = main.findViewById(R.id.tianshu);
        TextView jine = main.findViewById(R.id.jine);
        // One day is picked from the start and no price is set yet.
        assertEquals("共1天", tianshu.getText().toString());
        assertEquals("共0.0元", jine.getText().toString());
        // A price of 2.00 a day times one day gives 2.0.
        quyu("2.00");
        assertEquals("共2.0元", jine.getText().toString());

        ViewPager rili = zhankaiRili(main);
        // Tomorrow starts picked, so adding the days two and three ahead makes three days, 3 ×
        // 2.00 = 6.0; tapping tomorrow then unpicks it, leaving two days and 4.0.
        rili.findViewWithTag(riqi(2)).performClick();
        rili.findViewWithTag(riqi(3)).performClick();
        assertEquals("共3天", tianshu.getText().toString());
        assertEquals("共6.0元", jine.getText().toString());
        rili.findViewWithTag(riqi(1)).performClick();
        assertEquals("共2天", tianshu.getText().toString());
        assertEquals("共4.0元", jine.getText().toString());
    }

    @Test
    public void riqiGuize() {
        MainActivity main = qidongZhuye();
        TextView tianshu = main.findViewById(R.id.tianshu);
        ViewPager rili = zhankaiRili(main);

        // Today cannot be picked: the rqcl alert shows and the count stays at one.
        rili.findViewWithTag(riqi(0)).performClick();
        assertTrue(tanchuang(main.getString(R.string.rqcl)));
        assertEquals("共1天", tianshu.getText().toString());
        rili.findViewWithTag(riqi(0)).performClick(); // unpicked again: no more warnings on later picks

        // With tomorrow already picked, days 2 to 31 make 31 days, the most allowed; day 32 brings
        // the bnzxl alert.
        for (int i = 2; i <= 31; i++) {
            rili.findViewWithTag(riqi(i)).performClick();
        }
        assertEquals("共31天", tianshu.getText().toString());
        assertFalse(tanchuang(main.getString(R.string.bnzxl)));
        rili.findViewWithTag(riqi(32)).performClick();
        assertTrue(tanchuang(main.getString(R.string.bnzxl)));

        TextView yuefen = main.findViewById(R.id.yuefen);
        // Calendar.MONTH counts from 0, hence the +1.
        String benyue = String.valueOf(jintian.get(Calendar.MONTH) + 1);
        assertEquals(benyue, yuefen.getText().toString());
        rili.setCurrentItem(rili.getCurrentItem() + 1);
        // (MONTH + 1) % 12 + 1 wraps: in December, MONTH 11 gives 12 % 12 + 1 = 1.
        assertEquals(String.valueOf((jintian.get(Calendar.MONTH) + 1) % 12 + 1), yuefen.getText().toString());
        rili.setCurrentItem(rili.getCurrentItem() - 1);
        assertEquals(benyue, yuefen.getText().toString());
    }

    @Test
    public void xuanchuandan() throws Exception {
        // Two images of widths 30 and 20 go into the cache dir before launch; the width later
        // tells which one was shown.
        ImageIO.write(new BufferedImage(30, 10, BufferedImage.TYPE_INT_RGB), "png", new File(app.getCacheDir(), "1.png"));
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", new File(app.getCacheDir(), "2.png"));
        MainActivity main = qidongZhuye();
        HorizontalScrollView liebiao = main.findViewById(R.id.horizontalScrollView1);
        // The gallery fills later, so the test waits for its row.
        Gongju.dengdai(() -> liebiao.getChildCount() > 0);

        LinearLayout hang = (LinearLayout) liebiao.getChildAt(0);
        List<String> mingzi = new ArrayList<>();
        ImageView er = null;
        for (int i = 0; i < hang.getChildCount(); i++) {
            // Each item is a LinearLayout with its thumbnail at index 0 and its file name at index
            // 1.
            LinearLayout xiang = (LinearLayout) hang.getChildAt(i);
            String ming = ((TextView) xiang.getChildAt(1)).getText().toString();
            mingzi.add(ming);
            ImageView suolvetu = (ImageView) xiang.getChildAt(0);
            assertNotNull(suolvetu.getDrawable());
            if (ming.equals("2.png")) {
                er = suolvetu;
            }
        }
        // Sorted because the gallery's order is not checked.
        Collections.sort(mingzi);
        assertEquals(List.of("1.png", "2.png"), mingzi);

        er.performClick();
        BitmapDrawable beijing = (BitmapDrawable) ((ImageView) main.findViewById(R.id.imageView1)).getBackground();
        // Width 20 shows that the clicked thumbnail's image, 2.png, became the background.
        assertEquals(20, beijing.getBitmap().getWidth());
    }

    private MainActivity qidongZhuye() {
        zhuye = Robolectric.buildActivity(MainActivity.class).setup();
        return zhuye.get();
    }

    /** Regions chosen on the map screen: MainActivity paused, the prefs as its onPause writes them, back again. */
    private void quyu(String danjia) {
        // Pausing first makes the resume below run again, so the activity can pick up these prefs;
        // commit writes them synchronously before that.
        zhuye.pause();
        prefs.edit().putString("jiluxuanququyu", "~石家庄市~").putInt("xingzhengquyugeshu", 1)
                .putString("danjia", danjia).putBoolean("quyushuju", true).commit();
        zhuye.resume();
    }

    private ViewPager zhankaiRili(MainActivity main) {
        main.findViewById(R.id.xuanquriqi).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rilibuju).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.calendarView);
    }

    /** The tag of the day so many days after today. */
    private String riqi(int tian) {
        // Cloned so jintian stays fixed; add rolls over month and year ends.
        Calendar c = (Calendar) jintian.clone();
        c.add(Calendar.DAY_OF_MONTH, tian);
        // Locale.US keeps the digits ASCII, matching the tags looked up on the calendar cells.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(c.getTime());
    }

    private File tupian(String ming, int daxiao) throws IOException {
        File f = new File(wenjianjia.getRoot(), ming);
        Files.write(f.toPath(), new byte[daxiao]);
        return f;
    }

    /** xuantu opens the picture selector for its result; the selector answers with the file. */
    private void xuanze(MainActivity main, File f) throws InterruptedException {
        Gongju.xuantu(main);
        // The selector is only requested, not run; the request is checked for its code and target.
        ShadowActivity.IntentForResult qingqiu = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PictureSelectUtil.REQUESTCODE_AVATAR, qingqiu.requestCode);
        assertEquals(PictureSelectorActivity.class.getName(), qingqiu.intent.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(f.getPath());
        // The result is built by PictureSelector.putIntentResult and delivered to the activity as
        // if the selector had returned it.
        shadowOf(main).receiveResult(qingqiu.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
    }

    /** Whether an alert with this title or message has been shown. */
    private static boolean tanchuang(String wenzi) {
        // Looks at every dialog shown since the last reset; String.valueOf turns a missing title
        // or message into "null" before comparing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && (wenzi.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))
                    || wenzi.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))) {
                return true;
            }
        }
        return false;
    }
}
