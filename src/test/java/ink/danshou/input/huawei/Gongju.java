package ink.danshou.input.huawei;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import ink.danshou.stub.AdServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Shared test set-up: the server stand-in, this keyboard's state, light readings, waiting. */
public final class Gongju {
    public static final String JIANPAN = "ink.danshou.input.huawei/.inputservice.AndroidInputMethodService";

    /** Starts the server stand-in over a copy of its sample folder and points the app at it. */
    public static AdServer fuwuqi(Path folder) throws IOException {
        Path sample = Paths.get("stubs/server/sample");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = folder.resolve(sample.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        AdServer server = AdServer.start(0, folder);
        System.setProperty("danshou.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Stops the server that fuwuqi started, if any, and points the app back at its given addresses. */
    public static void tingzhi(AdServer server) {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("danshou.server");
    }

    /** This keyboard enabled in the system's list, and optionally the default one. */
    public static void shurufa(boolean qiyong, boolean moren) {
        Context context = RuntimeEnvironment.getApplication();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(qiyong ? Collections.singletonList(new InputMethodInfo(
                "ink.danshou.input.huawei", "ink.danshou.input.huawei.inputservice.AndroidInputMethodService", "单手拼音键盘",
                "ink.danshou.input.huawei.inputservice.InputMethodSettingActivity")) : Collections.emptyList());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, moren ? JIANPAN : null);
    }

    /**
     * MainActivity stays as after its first run: "qidong" stored false (else it hands over to
     * MorenActivity), location granted, this keyboard enabled and the default.
     */
    public static void zhuye() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putBoolean("qidong", false).commit();
        shurufa(true, true);
    }

    /** A private field's value, declared in the object's class or a superclass. */
    public static Object ziduan(Object duixiang, String ming) {
        for (Class<?> lei = duixiang.getClass(); lei != null; lei = lei.getSuperclass()) {
            try {
                Field field = lei.getDeclaredField(ming);
                field.setAccessible(true);
                return field.get(duixiang);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + ming);
    }

    /** Adds the light sensor, so that screens register their listeners on it. Call before they start. */
    public static void guangxianchuanganqi() {
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
    }

    /** Sends a light reading in lux to every registered listener. */
    public static void guangxian(float lux) {
        Sensor sensor = sensorManager().getDefaultSensor(Sensor.TYPE_LIGHT);
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{lux}).build());
    }

    /** Runs the main looper until the condition holds (background threads post to it), at most 10 s. */
    public static void dengdai(BooleanSupplier tiaojian) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (tiaojian.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Taps xuantu once the picture selector's 800 ms guard against a second tap has passed, as a user waits. */
    public static void xuantu(Activity activity) throws InterruptedException {
        Thread.sleep(850);
        activity.findViewById(R.id.xuantu).performClick();
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }
}
