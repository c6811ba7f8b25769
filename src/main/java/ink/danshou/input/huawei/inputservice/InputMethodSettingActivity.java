/*
 * Shows the settings screen and switches its background and the status and navigation bar colors
 * between the dark color resource an and the light color resource liang, following the ambient
 * light sensor. onCreate inflates the layout, keeps the scroll view and window in fields for the
 * listener to use, and registers the listener at the normal rate. onDestroy unregisters that same
 * listener instance. The listener keeps two flags so that each switch is applied once per change
 * between dark and light, not on every reading.
 */
package ink.danshou.input.huawei.inputservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ScrollView;

import ink.danshou.input.huawei.R;

public class InputMethodSettingActivity extends Activity {
	//页面创建的代码，总体设置层
	@SuppressLint({"MissingInflatedId", "NewApi"})
	@Override                                                           //启动时候运行
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);//界面
		shezhibuju = findViewById(R.id.shezhibuju); //--设置布局界面
		window = getWindow();//-状态导航栏窗口
		// 获取传感器管理对象
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		sensorManager.registerListener(guangxianjianting, sensor, SensorManager.SENSOR_DELAY_NORMAL);//常规刷新频率-以上就是光线强度传感器
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(guangxianjianting);//页面销毁时停止监听光线
	}
	private ScrollView shezhibuju;
	private Window window;
	private SensorManager sensorManager;
	/**
	 * One final instance is shared by registerListener and unregisterListener, so the unregister
	 * call matches the registered listener.
	 */
	private final MySensorListener guangxianjianting = new MySensorListener();
	// 判断黑天
	public class MySensorListener implements SensorEventListener {
		/**
		 * hei stays true until the dark colors are applied and is set true again when the light
		 * colors are applied, and bai mirrors it. Because both start true, the first reading in
		 * either range applies its colors.
		 */
		private boolean hei = true;
		private boolean bai = true;

		public void onSensorChanged(SensorEvent event) {
			// 获得天光线幅度
			float guangxianfudu = event.values[0];
			/* 自定义阈值1 幅度值强度小于4为黑夜 大于5为白天*/
            if (guangxianfudu <= 4) {
                if(hei) {
                	shezhibuju.setBackgroundResource(R.color.an);
					// Context.getColor(int) exists only from API 23, so the bar colors are set
					// only on those versions, while the layout background changes on every
					// version.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						window.setStatusBarColor(InputMethodSettingActivity.this.getColor(R.color.an));
						window.setNavigationBarColor(InputMethodSettingActivity.this.getColor(R.color.an));
					}
					hei = false;
					bai = true;
					System.out.println("___光线强度:" + guangxianfudu);
                } }
            /* 自定义阈值2 幅度值强度小于4为黑夜 大于5为白天*/
            else if (guangxianfudu > 5){
            	if (bai) {
            		shezhibuju.setBackgroundResource(R.color.liang);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						window.setStatusBarColor(InputMethodSettingActivity.this.getColor(R.color.liang));
						window.setNavigationBarColor(InputMethodSettingActivity.this.getColor(R.color.liang));
					}
					bai = false;
					hei = true;
					System.out.println("___光线强度:" + guangxianfudu);
				}
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

	}


}
