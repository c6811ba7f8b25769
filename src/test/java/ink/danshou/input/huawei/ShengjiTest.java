/*
 * Robolectric tests of the daily price table and the update path driven by MainActivity. Before
 * each test a server is started over a temporary folder whose guanggao subfolder holds the files
 * it serves: danjiaxishu.txt, version.xml and app-release.apk. Tests read or rewrite these before
 * launching the activity. The update test follows the chain from the version check to the alert,
 * the service intent, the service run by hand and the installer intent; the error test drives the
 * service against one-shot socket servers. Gongju.dengdai bounds each wait for work the app
 * finishes later.
 */
package ink.danshou.input.huawei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioGroup;

import ink.danshou.input.huawei.util.DownloadSignatureService;
import ink.danshou.stub.AdServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily price table and the update. */
@RunWith(RobolectricTestRunner.class)
public class ShengjiTest {
    @Rule
    public TemporaryFolder linshi = new TemporaryFolder();
    private AdServer fuwuqi;
    private Path guanggao;
    private Application app;

    @Before
    public void qidong() throws Exception {
        fuwuqi = Gongju.fuwuqi(linshi.getRoot().toPath());
        guanggao = linshi.getRoot().toPath().resolve("guanggao");
        Gongju.zhuye();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void jieshu() {
        Gongju.tingzhi(fuwuqi);
    }

    @Test
    public void danjiabiaoMeihangFenJianHeZhi() throws Exception {
        // Each line is a key followed by a five-character value, so the check splits at length
        // minus five: a line "一千0.500" gives key "一千" and value "0.500".
        List<String> hang = Files.readAllLines(guanggao.resolve("danjiaxishu.txt"), StandardCharsets.UTF_8);
        Robolectric.buildActivity(MainActivity.class).setup();
        // One apply() a line, each a synced file write under Robolectric: the whole table takes
        // about half a minute, more than Gongju.dengdai waits, so the first 50 lines (to 其他系数) are checked.
        Gongju.dengdai(() -> hang.subList(0, 50).stream().allMatch(h ->
                h.substring(h.length() - 5).equals(peizhi().getString(h.substring(0, h.length() - 5), null))));
        assertEquals("1.000", peizhi().getString("其他系数", null));
        assertEquals("0.500", peizhi().getString("一千", null));
        // The app also keeps the raw table under today's date in yyyy.MM.dd form, and it is
        // compared byte for byte with the served file.
        File wenben = new File(app.getFilesDir(), new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date()) + ".txt");
        assertArrayEquals(Files.readAllBytes(guanggao.resolve("danjiaxishu.txt")), Files.readAllBytes(wenben.toPath()));
    }

    @Test
    public void xinbanbenXiazaiHouAnzhuang() throws Exception {
        // The sample's APK url names the README's port; the stand-in here runs on a free one.
        Path version = guanggao.resolve("version.xml");
        Files.writeString(version, Files.readString(version).replace(":18280/", ":" + fuwuqi.port() + "/"));
        Robolectric.buildActivity(MainActivity.class).setup();
        Gongju.dengdai(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tanchuang = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.gx), shadowOf(tanchuang).getTitle());
        // The neutral button starts the download; idling the looper lets the posted work run so
        // the service start is recorded.
        tanchuang.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric only records the start; the test reads the intent and runs the service
        // itself with it.
        Intent fuwu = shadowOf(app).getNextStartedService();
        assertEquals(DownloadSignatureService.class.getName(), fuwu.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + fuwuqi.port() + "/guanggao/app-release.apk", fuwu.getStringExtra("signatureurl"));
        // an earlier download cut short by a killed process left its temp file: it doesn't block this one
        File linshi = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "download/APK/download.tmp");
        linshi.getParentFile().mkdirs();
        Files.write(linshi.toPath(), new byte[]{1});
        Robolectric.buildService(DownloadSignatureService.class, fuwu).create().startCommand(0, 1);
        // peek leaves the intent queued for the getNextStartedActivity call below.
        Gongju.dengdai(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent anzhuang = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, anzhuang.getAction());
        assertEquals("application/vnd.android.package-archive", anzhuang.getType());
        // The APK is handed to the installer as a content URI of the app's FileProvider authority,
        // not as a file path.
        assertEquals("content", anzhuang.getData().getScheme());
        assertEquals("ink.danshou.input.huawei.fileProvider", anzhuang.getData().getAuthority());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "download/APK/app-release.apk");
        // Equal bytes also show the leftover byte was not carried into the result.
        assertArrayEquals(Files.readAllBytes(guanggao.resolve("app-release.apk")), Files.readAllBytes(apk.toPath()));
        List<Notification> tongzhi = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, tongzhi.size());
        // A progress maximum of 100: the notification counts in percent.
        assertEquals(100, tongzhi.get(0).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    }

    /** Update, error paths: a restart with no intent does nothing; a download cut off or of no length installs nothing. */
    @Test
    public void xiazaiShibaiBuAnzhuang() throws Exception {
        // Built without an intent, as a restart after the process was killed delivers a null
        // intent to onStartCommand.
        DownloadSignatureService chongqi = Robolectric.buildService(DownloadSignatureService.class).create().get();
        // START_NOT_STICKY asks the system not to recreate the service again.
        assertEquals(Service.START_NOT_STICKY, chongqi.onStartCommand(null, 0, 1));
        xiazai(yiciXiangying("Content-Length: 4000\r\n")); // the connection drops after 1000 bytes
        xiazai(yiciXiangying(""));                         // no length given
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "download/APK/app-release.apk").exists());
    }

    /** Runs the update service on this url; waits for its failure toast, and no installer was started. */
    private void xiazai(String url) throws Exception {
        // Counted first so the wait is for a toast shown after this run starts.
        int tishishu = ShadowToast.shownToastCount();
        Intent yitu = new Intent(app, DownloadSignatureService.class).putExtra("signatureurl", url)
                .putExtra("Path", String.valueOf(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)));
        Robolectric.buildService(DownloadSignatureService.class, yitu).create().startCommand(0, 1);
        Gongju.dengdai(() -> ShadowToast.shownToastCount() > tishishu);
        assertEquals(app.getString(R.string.xzsb), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A server for one request: these headers and 1000 bytes of body, then the connection is reset. */
    private static String yiciXiangying(String tou) throws IOException {
        // Port 0 lets the system pick a free port; backlog 1 and the loopback address keep it to
        // one local client. The socket is already listening, so the returned url works before the
        // thread calls accept.
        ServerSocket fuwu = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Both sockets are closed when the block ends, so the server answers one request only.
            try (fuwu; Socket lianjie = fuwu.accept()) {
                BufferedReader qingqiu = new BufferedReader(new InputStreamReader(lianjie.getInputStream(), StandardCharsets.ISO_8859_1));
                while (!qingqiu.readLine().isEmpty()) {
                    // read the request up to its blank line
                }
                // ISO-8859-1 writes one byte per character; the header block ends with the blank
                // CRLF line.
                lianjie.getOutputStream().write(("HTTP/1.1 200 OK\r\n" + tou + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                lianjie.getOutputStream().write(new byte[1000]);
                lianjie.getOutputStream().flush();
                // The pause gives the client time to read the 1000 bytes before the reset.
                Thread.sleep(200);
                // Linger on with a timeout of zero makes close send a TCP reset instead of a
                // normal end of stream, so the client sees a broken download.
                lianjie.setSoLinger(true, 0);
            } catch (IOException | InterruptedException e) {
                throw new AssertionError(e);
            }
        }).start();
        return "http://127.0.0.1:" + fuwu.getLocalPort() + "/app-release.apk";
    }

    @Test
    public void tongbanbenZuixinWuFuwuqiLianbushang() throws Exception {
        // Version 2 with a url of "-": the test expects the app to treat this as the current
        // version, so only the zxb toast appears.
        Files.writeString(guanggao.resolve("version.xml"), "<update><version>2</version><url>-</url></update>");
        MainActivity zhu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until MainActivity's mHashMap, read by Gongju.ziduan, is set, so the version data
        // is in before the button is used.
        Gongju.dengdai(() -> Gongju.ziduan(zhu, "mHashMap") != null);
        ((RadioGroup) zhu.findViewById(R.id.daohanglan)).getChildAt(2).performClick(); // settings page
        zhu.findViewById(R.id.shengjiruanjian).performClick();
        assertEquals(app.getString(R.string.zxb), ShadowToast.getTextOfLatestToast());
        // Neither check (own server nor app market) put up a dialog or started anything.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the server gone the second check fails; its wfq toast comes later, hence the wait.
        fuwuqi.stop();
        zhu.findViewById(R.id.shengjiruanjian).performClick();
        Gongju.dengdai(() -> app.getString(R.string.wfq).equals(ShadowToast.getTextOfLatestToast()));
    }

    private SharedPreferences peizhi() {
        // The same preferences file the app writes, named after MainActivity.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }
}
