package ink.danshou.input.huawei.inputservice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.inputmethodservice.InputMethodService;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import ink.danshou.input.huawei.R;
import java.io.File;

public class AndroidInputMethodService extends InputMethodService {

    private TextView cizupingyin, danzipinyin;
    private ListView houxuangci;
    private ConstraintLayout pinyinbuju;

    private boolean jiangpanzaizuo = false;
    private boolean zaixuanci = false;
    private String shurufamuqianzhuangtai = "中文";
    private int zhengzaixianshi;

    private SQLiteDatabase sqLiteDatabase;
    private String chadaodecizu;


    private float anxiahengzuobiao;
    private float zimubujuyuankuandu;
    private static ConstraintLayout zimubuju;
    private ImageView zuoyouanniu;
    private ConstraintLayout.LayoutParams jianpanbujuparams;
    private TextView pinxiejiance;
    private int dianjijiange, xiazaitupianshu;


    private ScrollView buzhoutishibeijing;
    private static TextView buzhoutishi;

    private static ImageView guanggao;

    private boolean shixiaoxie;


    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private File jintianFile;
    private final String jintian;
    private String wenbenDir;

    final AMapLocationListener locationListener;


    /**
     * 词组拼音隐藏时，显示拼音区域
     */
    private void panduanpingyingxianshi() {
        if (cizupingyin.getVisibility() == View.GONE) {
            // Integer math, e.g. a width of 600 gives a minimum of 500.
            cizupingyin.setMinWidth(zimubuju.getWidth() * 5 / 6);
            pinyinbuju.setVisibility(View.VISIBLE);
            cizupingyin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 该展示什么词组
     */
    private void chaxuncizu(String anjiandeneirong) {
        String cizu;
        if (zaixuanci) {
            danzipinyin.append(anjiandeneirong);
            cizu = String.valueOf(danzipinyin.getText());
        } else {
            cizupingyin.append(anjiandeneirong);
            cizu = String.valueOf(cizupingyin.getText());
            if (shurufamuqianzhuangtai.equals("英文")) {
                if (cizupingyin.getText().toString().length() < 2) {
                    cizu = "";
                }
            }
        }
        chadaodecizu = "";
        ArrayAdapter<String> aaaa;
        houxuangci.setVisibility(View.VISIBLE);
        houxuangci.setAdapter(null);
        // In English mode fewer than two typed letters are not looked up by their text, so single
        // letters get no candidates from their own key.
        Cursor cursor = sqLiteDatabase.query("shujuku", new String[]{"value"}, "id=?", new String[]{cizu}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Each matching row replaces the adapter, so only the last non-empty row is shown,
                // and chadaodecizu keeps that row's value.
                chadaodecizu = cursor.getString(0);
                if (chadaodecizu.length() == 0) {
                    // An empty value is removed from the table while the loop runs, keyed by the
                    // phrase pinyin text.
                    sqLiteDatabase.delete("shujuku", "id=?", new String[]{String.valueOf(cizupingyin.getText())});
                } else {
                    // A value holds candidates separated by dots, e.g. "a.b.c" gives three list
                    // entries.
                    String[] danzi = chadaodecizu.split("\\.");
                    // The row layout follows the side the keyboard is on.
                    if (jiangpanzaizuo) {
                        aaaa = new ArrayAdapter<String>(AndroidInputMethodService.this, R.layout.houxuangcitiaomu, R.id.tv_zuo, danzi);
                    } else {
                        aaaa = new ArrayAdapter<String>(AndroidInputMethodService.this, R.layout.houxuangcitiaomuyou, R.id.tv_you, danzi);
                    }

                    houxuangci.setAdapter(aaaa);
                }
            }

            pinxiejiance.setVisibility(View.GONE);
            pinxiejiance.setText("");

            if (shurufamuqianzhuangtai.equals("中文")) {
                if (danzipinyin.getVisibility() == View.VISIBLE) {
                    buzhoutishi.setText(R.string.ts13);
                } else {
                    buzhoutishi.setText(R.string.ts14);
                }
            }

        } else {
            /**先判断中文拼写错误*/
            if (shurufamuqianzhuangtai.equals("中文")) {
                if (zaixuanci) {
                    // The spelling hint appears only in the shixiaoxie state and only for three or
                    // more letters.
                    if (shixiaoxie && danzipinyin.length() > 2) {
                        pinxiejiance.setVisibility(View.VISIBLE);
                        pinxiejiance.setText(R.string.cuowu);
                    }
                } else {
                    if (shixiaoxie && cizupingyin.length() > 2) {
                        pinxiejiance.setVisibility(View.VISIBLE);
                        pinxiejiance.setText(R.string.cuowu);
                    }
                }
            }


            houxuangci.setVisibility(View.GONE);

        }
        // The cursor is closed whether or not anything matched.
        if (cursor != null) {
            cursor.close();
        }


        /**显示广告*/


        if (dianjijiange >= 4 && !preferences.getBoolean("zaixiazai", false)) {

            // Ads show only after at least four key presses since the last shown ad, because
            // xianshiguanggao resets dianjijiange to 0.
            xiazaitupianshu = preferences.getInt("xiazaitupianshu", 0);
            // The counter walks through the downloaded images. With 3 images it shows 1, 2 and 3,
            // then the next eligible press only resets it to 1. dianjijiange is not reset there,
            // so the press after that shows image 1 at once.
            if (zhengzaixianshi < xiazaitupianshu && xiazaitupianshu >= 1) {
                xianshiguanggao();
            } else if (zhengzaixianshi == xiazaitupianshu && !preferences.getBoolean("zaixiazai", false)) {
                xianshiguanggao();
            } else {
                zhengzaixianshi = 1;
            }
        }
        /**显示广告结束*/

        dianjijiange++;


        // This is checked on every key press. Location is started each time while today's file is
        // missing.
        jintianFile = new File(wenbenDir, jintian + "中华人民共和国.txt");
        if (!jintianFile.exists()) {
            initLocation();
            //启动定位
            startLocation();

        }


    }

    /**
     * 开始显示广告
     */
    private void xianshiguanggao() {
        Resources res = this.getResources();
        String zhengzaixianshidetupian;
        File lujing = new File(getApplicationContext().getCacheDir().getAbsolutePath());
        // If the cache directory is missing or no image was downloaded, neither counter changes,
        // so the attempt repeats on the next press.
        if (lujing.exists() && xiazaitupianshu >= 1) {

            int jieping = res.getConfiguration().orientation;
            if (jieping == Configuration.ORIENTATION_PORTRAIT) {
                // Builds a path such as cacheDir/2.png when zhengzaixianshi is 2.
                zhengzaixianshidetupian = getApplicationContext().getCacheDir().getAbsolutePath() + "/" + zhengzaixianshi + ".png";
            } else {
                zhengzaixianshidetupian = getApplicationContext().getCacheDir().getAbsolutePath() + "/" + zhengzaixianshi + ".png";
            }
            // The index is saved before it is incremented, so the preference holds the image now
            // on screen.
            editor.putInt("zhengzaixianshi", zhengzaixianshi);
            editor.commit();
            Drawable atb = Drawable.createFromPath(zhengzaixianshidetupian);
            guanggao.setBackground(atb);
            zhengzaixianshi++;
            dianjijiange = 0;

        }


    }

    /**
     * 预览显示指定路径的广告图片
     */
    public static void yulanguanggao(String dizhi) {
        // Static, so it needs the instance that set guanggao to have created its views.
        Drawable atb = Drawable.createFromPath(dizhi);
        guanggao.setBackground(atb);
    }

    /**
     * 恢复默认的广告背景
     */
    public static void huanyuanguanggao(int guanqi) {
        guanggao.setBackgroundResource(R.mipmap.beijing);
    }


    /**
     * 设置字母布局的宽度
     */
    private void tiaozhengkuandu(MotionEvent ev) {

        // New width is the original width minus the drag distance. Example: original 600, pressed
        // at x=500, now at x=450. On the left side this gives 550, on the right side 650.
        if (jiangpanzaizuo) {
            //当前按下坐标距左边的位移
            float distanceX = anxiahengzuobiao - ev.getRawX();
            //这个代表布局的宽度
            jianpanbujuparams.width = (int) (zimubujuyuankuandu - distanceX);
        } else {
            //当前松开坐标距右边的位移
            float distanceX = (ev.getRawX() - anxiahengzuobiao);
            //这个代表布局的宽度
            jianpanbujuparams.width = (int) (zimubujuyuankuandu - distanceX);
        }


        zimubuju.setLayoutParams(jianpanbujuparams);
        editor.putBoolean("xiugaizimubujuyuankuandu", true);
        // getWidth is the laid-out width, which may not yet reflect the width just set above.
        editor.putInt("zimubujuyuankuandu", zimubuju.getWidth());
        editor.commit();


    }


    /**
     * Creates a new client on every call.
     */
    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        // Because single-shot mode is off, updates keep arriving every 2 seconds until
        // stopLocation.
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置不是单次定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // This setter is static and applies to every client, not just this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言为默认语言
        return mOption;
    }

    private void startLocation(){
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    // 停止定位
    private void stopLocation(){
        // Needs initLocation to have run first. locationClient is null before that and after
        // destroyLocation.
        locationClient.stopLocation();
    }

    // 销毁定位
    private void destroyLocation(){
        // The null check makes repeated calls harmless.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
    /**
     * 下载全国相关数据的线程
     */
    public class xiazaiquanguo extends Thread {
        private final String quanguo, wenbenpath, quanguoming, tupianpath;
        private final String sheng, shengming;
        private final String shi, shiming;
        private final String qu, quming;
        private int xingzhengquyuxiazaishu = 1;
        private int xingzhengquyuzongtushu = 0;

        public xiazaiquanguo(String tupianpath, String wenbenpath, String quanguo, String quanguoming, String sheng, String shengming,
                             String shi, String shiming, String qu, String quming) {
            this.quanguo = quanguo;
            this.wenbenpath = wenbenpath;
            this.quanguoming = quanguoming;
            this.tupianpath = tupianpath;

            this.sheng = sheng;
            this.shengming = shengming;
            this.shi = shi;
            this.shiming = shiming;
            this.qu = qu;
            this.quming = quming;
        }


    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public class MySensorListener implements SensorEventListener {
        private boolean heizhandou = true;
        private boolean baizhandou = true;

        public MySensorListener() {

        }

        public void onSensorChanged(SensorEvent event) {
            //values[0]:存放光线强度值
            float lightValue = event.values[0];
            // The dark and light thresholds differ, so readings above 4 and up to 5 keep the
            // current theme and it does not flicker.
            if (lightValue <= 4) {
                // The flags apply each theme once per transition. Both start true, so the first
                // reading always applies one.
                if (heizhandou) {
                    zimubuju.setBackgroundResource(R.color.zimubeijing);
                    buzhoutishibeijing.setBackgroundResource(R.color.zimubeijing);
                    zuoyouanniu.setBackgroundResource(R.color.tmheise50);
                    heizhandou = false;
                    baizhandou = true;
                }

            } else if (lightValue > 5) {

                if (baizhandou) {

                    zimubuju.setBackgroundResource(R.color.baise);
                    buzhoutishibeijing.setBackgroundResource(R.color.baise);
                    zuoyouanniu.setBackgroundResource(R.color.tmbaise00);
                    baizhandou = false;
                    heizhandou = true;
                }
            }

        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
