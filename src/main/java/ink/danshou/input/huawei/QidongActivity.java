/*
 * Splash screen that starts MainActivity after 500 ms and closes itself, tinting its layout and
 * system bars from the light sensor in the meantime. Two static helpers start MainActivity at a
 * chosen page or open location settings from any Context.
 */
package ink.danshou.input.huawei;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class QidongActivity extends AppCompatActivity {
    private ConstraintLayout constraintLayout;
    private Window window;
    private SensorManager sensorManager;
    /**
     * The same listener instance is registered in onCreate and unregistered in onDestroy.
     */
    private final MySensorListener guangxianjianting = new MySensorListener();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qidongactivity);
        constraintLayout = findViewById(R.id.constraintLayout);
        window = getWindow();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorManager.registerListener(guangxianjianting, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        // After 500 ms MainActivity starts, and finish removes the splash so Back does not return
        // to it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(QidongActivity.this, MainActivity.class));
                finish();
            }
        }, 500);/*秒数后执行Runnable中的方法*/
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(guangxianjianting);//停止监听光线
    }

    //启动时进入指定主页

    public static void qidongzhuye(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a Context that is not an Activity, such as a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page index travels as the "qidongye" extra.
        intent.putExtra("qidongye", index);
        context.startActivity(intent);
    }

    //打开定位设置
    public static void dakaiGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The flag is set here for the same reason, since any Context may be passed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //光线传感器
    public class MySensorListener implements SensorEventListener {
        private boolean hei = true;
        private boolean bai = true;

        @Override
        public void onSensorChanged(SensorEvent event) {
            //获取光线强度
            float value = event.values[0];
            // Readings up to 4 switch to dark and readings above 5 switch to light, while values
            // in between keep the current colors. The hei and bai flags apply each switch once per
            // crossing.
            if (value <= 4) {

                if (hei) {
                    constraintLayout.setBackgroundResource(R.color.an);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.setStatusBarColor(QidongActivity.this.getColor(R.color.an));
                        window.setNavigationBarColor(QidongActivity.this.getColor(R.color.an));
                    }
                    hei = false;
                    bai = true;
                    System.out.println("___光线强度:" + value);
                }
            }
            else if (value > 5) {

                if (bai) {
                    constraintLayout.setBackgroundResource(R.color.liang);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.setStatusBarColor(QidongActivity.this.getColor(R.color.liang));
                        window.setNavigationBarColor(QidongActivity.this.getColor(R.color.liang));
                    }
                    bai = false;
                    hei = true;
                    System.out.println("___光线强度:" + value);
                }
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

    }
}
