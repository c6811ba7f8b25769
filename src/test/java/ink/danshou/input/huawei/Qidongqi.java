package ink.danshou.input.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import ink.danshou.input.huawei.inputservice.AndroidInputMethodService;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start under Robolectric: mvn test -Dtest=Qidongqi [-Dzujian=<class>]. Starts the given
 * component (default: the manifest's launcher, through its MAIN/LAUNCHER intent) as Android would,
 * runs the main looper, follows each activity of this app that the app starts, and writes a PNG
 * of every screen it reaches into target/. Given the input method service, it creates it and
 * writes the keyboard's PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Qidongqi {
    @Test
    public void qidong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String zujian = System.getProperty("zujian", "");
        if (zujian.endsWith("AndroidInputMethodService")) {
            View jianpan = Robolectric.setupService(AndroidInputMethodService.class).onCreateInputView();
            jianpan.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            jianpan.layout(0, 0, jianpan.getMeasuredWidth(), jianpan.getMeasuredHeight());
            baocun(jianpan, null, "AndroidInputMethodService");
            return;
        }
        Intent intent = zujian.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setComponent(new ComponentName(app, zujian.startsWith(".") ? app.getPackageName() + zujian : zujian));
        for (int i = 1; intent != null && i <= 6; i++) {
            Class<? extends Activity> lei = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(lei, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            baocun(activity.getWindow().getDecorView(), ShadowDialog.getLatestDialog(), i + "-" + lei.getSimpleName());
            intent = null;
            for (Intent qidong; (qidong = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (qidong.getComponent() != null && app.getPackageName().equals(qidong.getComponent().getPackageName())) {
                    intent = qidong;
                }
            }
        }
    }

    /** Draws the screen, and a showing dialog centred over it, into target/&lt;name&gt;.png. */
    private static void baocun(View view, Dialog dialog, String ming) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View tanchuang = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - tanchuang.getWidth()) / 2f, (bitmap.getHeight() - tanchuang.getHeight()) / 2f);
            tanchuang.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/" + ming + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("___start: target/" + ming + ".png");
    }
}
