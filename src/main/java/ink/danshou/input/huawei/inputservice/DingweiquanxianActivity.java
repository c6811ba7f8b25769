package ink.danshou.input.huawei.inputservice;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * 定位权限: asks at start for the location permission that the region map and the keyboard's
 * regional ads need.
 */
public class DingweiquanxianActivity extends Activity {
    private static final int DINGWEI_QINGQIUMA = 0x6401;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, DINGWEI_QINGQIUMA);
        }
    }
}
