/*
 * Lets the user mark areas on an AMap map, either circles drawn with two taps or districts chosen
 * from a two-level picker, then turns each into a geofence, draws it and keeps a running price.
 * Taps and picker choices call addGeoFence on one of two GeoFenceClient instances. The result
 * comes back through onGeoFenceCreateFinished and is queued in fenceList under lock, and a Handler
 * message then starts a background draw run that adds the new shapes and refits the camera. Each
 * added area also extends an encoded selection string, a display string and counters, and adds to
 * danjia using coefficients read from SharedPreferences. onPause writes these values to the
 * "MainActivity" preferences file, and a light sensor listener switches view colours by ambient
 * light level.
 */
package ink.danshou.input.huawei;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import ink.danshou.input.huawei.inputservice.DingweiquanxianActivity;
import ink.danshou.pickerviewlibrary.TeaPickerView;
import ink.danshou.pickerviewlibrary.entity.PickerData;
import ink.danshou.pickerviewlibrary.entity.Sheng;
import ink.danshou.pickerviewlibrary.entity.Shi;
import ink.danshou.pickerviewlibrary.util.JsonArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Implements the map, location-source, geofence, geocode and view listener interfaces itself, so
 * every callback shares the fields below. The map, clients, views and preferences are only usable
 * once onCreate has run.
 */
public class XuanqudituActivity extends DingweiquanxianActivity implements View.OnClickListener, GeoFenceListener, AMap.OnMapClickListener, LocationSource, AMapLocationListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Centre of the circle being drawn. It is set on the first tap of each pair and on every third
     * tap, and the clear button drops it in circle mode.
     */
    private LatLng latLng1;//第一个点击点
    /**
     * The tap that fixes the radius. It is stored, but the radius itself is the distance computed
     * in onMapClick.
     */
    private LatLng latLng2;//第二个点击点
    /**
     * Red marker at the current centre, kept so that an oversized circle can remove it.
     */
    private Marker marker;//第一个位置标注
    private Marker centerMarker;//地图中心自定义 Marker标记
    /**
     * Tap counter for circle mode: 1 means a centre is set and 2 means a circle was just
     * completed. A further tap sets it back to 1 rather than 3, so it stays between 0 and 2. The
     * clear button and a rejected circle reset it to 0.
     */
    private int dianjicishu = 0;
    /**
     * Both fence clients create their pending intent with this same action.
     */
    private final static String GEOFENCE_BROADCAST_ACTION = "com.example.geofence.multiple";
    private final List<Marker> markerList = new ArrayList<>();
    private AMap mAMap;
    /**
     * Collects every centre, radius tap and polygon vertex so drawFence can fit the camera to all
     * shapes. The clear button replaces it with a fresh builder.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    private final BitmapDescriptor ICON_YELLOW = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
    private final BitmapDescriptor ICON_RED = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
    //创建围栏的类的实例
    private GeoFenceClient yuanxingweilangouzaoqi = null;//圆形围栏
    /**
     * Only district fences from the picker go to this client, and only circle fences go to
     * yuanxingweilangouzaoqi, so the clear button can remove one kind without the other.
     */
    private GeoFenceClient duobianxingweilangouzaoqi = null;//多边形围栏
    private MapView mMapView;
    /**
     * Keyed by fence id, it lets each draw run skip fences that are already drawn. Nothing in this
     * class removes entries.
     */
    private final HashMap<String, GeoFence> fenceMap = new HashMap<>();//用来存储生成的围栏
    private RadioGroup weilanleixingxuanzezu;
    private LinearLayout qingkongweilan;//清空围栏button
    private TextView caozhuotishi;//提示文字
    private LinearLayout wancheng;//完成button
    private LinearLayout xuanququyu;//选择区域button
    private TeaPickerView pickerView;//选择器的实例
    /**
     * Encoded list of every area added, saved under "jiluxuanququyu". A circle appends
     * &>lat><lng<;radius;& and a district appends ~name~.
     */
    private StringBuilder jiluxuanququyu = null;//记录选区的tags
    /**
     * Text shown in caozhuotishi. It starts with R.string.yjtj and gains each area name followed
     * by a full stop.
     */
    private StringBuilder jiluyixuanquyu = null;//记录已经选取的tags
    /**
     * Raised once per accepted circle, reset to 0 by the clear button in either mode, and saved in
     * onPause. xingzhengquyugeshu below does the same for districts.
     */
    private int yuanxinggeshu = 0;//圆形围栏的个数
    private int xingzhengquyugeshu = 0;//行政区域围栏的个数
    /**
     * Numbers circles for their custom ids. Unlike yuanxinggeshu, it is reset only when clearing
     * in circle mode.
     */
    private int yuanxingbianhao = 0;//记录圆形围栏的编号
    /**
     * Running price. Each circle adds its tier price times a district coefficient, and each
     * district adds its coefficient alone. The clear button resets it to 0.
     */
    private double danjia = 0;//费用单价
    /**
     * District name from the latest completed reverse-geocode lookup, or empty after a failed one.
     * It prefixes circle ids and is the preference key for the circle's coefficient.
     */
    private String suozaiqu = "";//标注下的所在区域
    /**
     * Opened on the "MainActivity" file. It supplies the price strings read in onMapClick and
     * addDistrictFence and receives the selection in onPause.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private ProgressBar jindutiao;//加载进度条
    private Window window;//窗口
    private TextView mapmeng;//地图蒙
    private SensorManager sensorManager;
    /**
     * Registered in onCreate and unregistered only in onDestroy, so it keeps recolouring views
     * while the activity is paused.
     */
    private final MySensorListener guangxianjianting = new MySensorListener();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuanquditu);
        xuanququyu = findViewById(R.id.xuanququyu);
        ButterKnife.bind(this);
        yuanxingweilangouzaoqi = new GeoFenceClient(getApplicationContext());
        duobianxingweilangouzaoqi = new GeoFenceClient(getApplicationContext());
        weilanleixingxuanzezu = findViewById(R.id.weilanleixingxuanzezu);
        qingkongweilan = findViewById(R.id.qingkongweilan);
        caozhuotishi = findViewById(R.id.caozhuotishi);
        mMapView = findViewById(R.id.xuanquditumap);
        // The MapView must get onCreate with the saved state before getMap is used in init, which
        // is why init comes after this call.
        mMapView.onCreate(savedInstanceState);
        wancheng = findViewById(R.id.wancheng);
        jindutiao = findViewById(R.id.jindutiao);
        mapmeng = findViewById(R.id.mapmeng);
        // init needs the views found above and the two fence clients created just before them.
        init();
        window = getWindow();//窗口等于当前活动的窗口
        // 创建 sensor manager
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //获得 sensor 类型
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Readings go to MySensorListener, which recolours the bars through window, so window has
        // to be set before this registration, as it is just above.
        sensorManager.registerListener(guangxianjianting, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        preferences = getSharedPreferences("MainActivity", MODE_PRIVATE);
        editor = preferences.edit();
        // The selection strings start fresh on each creation. Values saved to preferences earlier
        // are not read back here.
        jiluxuanququyu = new StringBuilder();//记录选取的区域
        jiluyixuanquyu = new StringBuilder();
        jiluyixuanquyu.append(getString(R.string.yjtj));
        // Built last, after the selection strings exist, because its click handler calls
        // addDistrictFence, which appends to them.
        initPickerView();
    }


    /**
     * First-level picker entries, filled once from Sheng in initPickerView.
     */
    List<String> shengDatas = new ArrayList<>();
    /**
     * Second-level entries from Shi, handed to the picker as its second column data.
     */
    Map<String, List<String>> shiDatas = new HashMap<>();

    /**
     * 配置选择器
     */
    private void initPickerView() {
        // The picker data comes from the picker library's own entities. The two log lines below
        // only dump it as JSON.
        Sheng sheng = new Sheng();
        shengDatas.addAll(sheng.getRepData().getProvince());
        Shi shi = new Shi();
        shiDatas.putAll(shi.getRepData().getSecond());
        Log.i("json", JsonArrayUtil.toJson(shengDatas));
        Log.i("json", JsonArrayUtil.toJson(shiDatas));
        PickerData data = new PickerData();
        data.setFirstDatas(shengDatas);
        data.setSecondDatas(shiDatas);
        data.setInitSelectText(getString(R.string.qxz));
        pickerView = new TeaPickerView(this, data);

        pickerView.setScreenH(1.5F)                                                                     //设置加载动画高度（二选一）
                .setDiscolourHook(true)                                                                 //启用加载动画（二选一）
                .setRadius(25)                                                                            //设置圆角半径
                .setContentLine(true)                                                                 //设置内容线全显示
                .setScrollBal(true)                                                                     //选择器循环模式
                .build();                                                                                 //建立选取器
        // A non-empty second-level text wins over the first-level one, so a full pick adds the
        // lower-level area, not its parent. If both texts are empty nothing is added, but the
        // picker still closes. A null text passes this test and is then rejected with a toast by
        // the empty check in addDistrictFence.
        pickerView.setOnPickerClickListener(selected -> {
            if (!Objects.equals(selected.getSecondText(), "")) {
                addDistrictFence(selected.getSecondText());
            } else if (!Objects.equals(selected.getFirstText(), "")) {
                addDistrictFence(selected.getFirstText());
            }
            pickerView.dismiss();
        });
    }

    /**
     * 初始化AMap对象
     */
    void init() {


        // The null check limits the map setup to the first call. The listeners and pending intents
        // below are set on every call.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            //禁止地图旋转
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            //缩放大小
            mAMap.moveCamera(CameraUpdateFactory.zoomBy(4));
            setUpMap();
        }
        caozhuotishi.setText(getString(R.string.dyc) + "\n" + getString(R.string.tcdq) + "\n" + getString(R.string.tsqt));
        weilanleixingxuanzezu.setOnCheckedChangeListener(this);
        qingkongweilan.setOnClickListener(this);
        xuanququyu.setOnClickListener(this);
        wancheng.setOnClickListener(this);
        // Both clients get the same broadcast action and this activity as listener, so every
        // creation result, circle or district, arrives in onGeoFenceCreateFinished.
        yuanxingweilangouzaoqi.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        duobianxingweilangouzaoqi.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        yuanxingweilangouzaoqi.setGeoFenceListener(this);
        duobianxingweilangouzaoqi.setGeoFenceListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded to it, here and in onPause,
        // onSaveInstanceState and onDestroy.
        mMapView.onResume();
        System.out.println("___XuanqudituActivity准备");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Selection state is written on every pause, including when the finish button opens
        // MainActivity.
        editor.putString("jiluxuanququyu", jiluxuanququyu.toString());//记录选取的区域
        editor.putInt("yuanxinggeshu", yuanxinggeshu);//记录圆形围栏的个数
        editor.putInt("xingzhengquyugeshu", xingzhengquyugeshu);//记录行政区域的个数
        // The price is stored as text with two decimals, for example 3.456 becomes "3.46". The
        // format always uses a point, so MainActivity can parse it whatever the device's locale.
        editor.putString("danjia", String.format(Locale.US, "%.2f", danjia));
        // Set to true on every pause, whether or not any area was added.
        editor.putBoolean("quyushuju", true);//空值表示没有选择区域
        // commit writes synchronously, and Android pauses this activity before the started
        // activity is created, so the values are on disk before it starts.
        editor.commit();
        mMapView.onPause();
        // deactivate drops the location client on every pause, so a later activate builds a new
        // one.
        deactivate();
        System.out.println("___XuanqudituActivity暂停");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Fences from both clients are removed and the location client is destroyed.
        // mlocationClient is normally already null here because onPause called deactivate.
        sensorManager.unregisterListener(guangxianjianting);//停止监听光线
        if (yuanxingweilangouzaoqi != null) {
            yuanxingweilangouzaoqi.removeGeoFence();//清空围栏
        }
        if (duobianxingweilangouzaoqi != null) {
            duobianxingweilangouzaoqi.removeGeoFence();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        System.out.println("___XuanqudituActivity销毁");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qingkongweilan:
                // Clearing depends on the selected mode: only that mode's client loses its fences,
                // while mAMap.clear() removes every drawn overlay and marker of both kinds.
                switch (weilanleixingxuanzezu.getCheckedRadioButtonId()) {
                    case R.id.xingzhengquyuweilan:
                        xingzhengquyubianhao = 0;
                        duobianxingweilangouzaoqi.removeGeoFence();//清空围栏
                        mAMap.clear();
                        // A fresh builder means the next camera fit ignores the cleared shapes.
                        boundsBuilder = new LatLngBounds.Builder();
                        break;

                    case R.id.yuanxingweilan:
                        yuanxingbianhao = 0;
                        // Dropping the tap count and both points makes the next tap start a new
                        // centre.
                        dianjicishu = 0;
                        yuanxingweilangouzaoqi.removeGeoFence();//清空围栏
                        mAMap.clear();
                        boundsBuilder = new LatLngBounds.Builder();
                        latLng1 = null;
                        latLng2 = null;
                        break;

                }
                // These resets run in either mode. The selection strings, both counters and the
                // price go back to their starting state, and both buttons hide.
                jiluxuanququyu = new StringBuilder();//记录选取的区域
                jiluyixuanquyu = new StringBuilder();
                jiluyixuanquyu.append(getString(R.string.yjtj));
                caozhuotishi.setText("");
                yuanxinggeshu = 0;//记录圆形围栏的个数
                xingzhengquyugeshu = 0;//记录行政区域的个数
                danjia = 0;//费用单价
                qingkongweilan.setVisibility(View.GONE);
                wancheng.setVisibility(View.GONE);
                break;


            case R.id.wancheng:
                // Only starts MainActivity. The selection reaches it through the preferences
                // written in onPause, not through the intent.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                break;

            case R.id.xuanququyu:
                // Shows the picker anchored on the button. The choice comes back through the click
                // listener set in initPickerView.
                pickerView.show(xuanququyu);
                break;

        }
    }

    /**
     * 根据围栏的形状类型进行不同的绘制操作
     *
     * @param fence
     */
    private void drawFence(GeoFence fence) {
        // Round and POI fences have a centre and radius, while district and polygon fences have
        // point lists. Any other type draws nothing but still refits the camera.
        switch (fence.getType()) {
            case GeoFence.TYPE_ROUND: // 圆形
            case GeoFence.TYPE_AMAPPOI: // POI
                drawCircle(fence);
                break;
            case GeoFence.TYPE_DISTRICT: // 行政区域
            case GeoFence.TYPE_POLYGON: // 自定义(多边形)
                drawPolygon(fence);
                break;
        }
        //调整地图视野
        LatLngBounds bounds = boundsBuilder.build();
        // 150 is the pixel padding around the bounds. The bounds cover every shape drawn since the
        // last clear, not only this fence.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        //移除地图中的标识marker
        removeMarkers();
    }

    /**
     * 绘制出创建的圆形 围栏
     *
     * @param fence
     */
    private void drawCircle(GeoFence fence) {
        // The circle uses the fence's own centre and radius, so it matches the fence the client
        // created, and its centre joins the camera bounds.
        LatLng center = new LatLng(fence.getCenter().getLatitude(), fence.getCenter().getLongitude());
        // 添加圆形
        mAMap.addCircle(new CircleOptions().center(center)
                .radius(fence.getRadius())
                .strokeColor(Constant.STROKE_COLOR)
                .fillColor(Constant.FILL_COLOR)
                .strokeWidth(5));
        boundsBuilder.include(center);
    }

    /**
     * 绘制出创建的多边形 围栏
     *
     * @param fence
     */
    private void drawPolygon(GeoFence fence) {
        // A null or empty point list returns before anything is drawn. Otherwise each inner list
        // becomes its own polygon, so a fence with several parts is drawn as several shapes.
        List<List<DPoint>> allPointList = fence.getPointList();
        if (null == allPointList || allPointList.isEmpty()) {
            return;
        }
        for (List<DPoint> subPointList : allPointList) {
            List<LatLng> latLngList = new ArrayList<>();
            PolygonOptions polygonOption = new PolygonOptions();
            for (DPoint point : subPointList) {
                latLngList.add(new LatLng(point.getLatitude(), point.getLongitude()));
                // Every vertex widens the camera bounds.
                boundsBuilder.include(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            polygonOption.addAll(latLngList);
            polygonOption.strokeColor(Constant.STROKE_COLOR).strokeWidth(5).fillColor(Constant.FILL_COLOR);
            mAMap.addPolygon(polygonOption);
        }
    }

    /**
     * Every successfully created fence. onGeoFenceCreateFinished fills it and draw runs read it,
     * both under lock. It is never cleared, so each run walks every fence created so far.
     */
    List<GeoFence> fenceList = new ArrayList<>();
    /**
     * Numbers district fences for their custom ids. It is reset only when clearing in district
     * mode.
     */
    private int xingzhengquyubianhao = 0;//记录行政区域围栏的编号

    /**
     * 绘制围栏到地图
     */
    void drawFence2Map() {
        // Each call starts a new thread. The lock keeps two runs from walking fenceList at once,
        // and fenceMap makes a later run skip what an earlier one drew.
        new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        if (null == fenceList || fenceList.isEmpty()) {
                            return;
                        }
                        for (GeoFence fence : fenceList) {
                            // A fence already in fenceMap was drawn by an earlier run, so only new
                            // fences are drawn and recorded.
                            if (fenceMap.containsKey(fence.getFenceId())) {
                                continue;
                            }
                            drawFence(fence);
                            fenceMap.put(fence.getFenceId(), fence);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }.start();
    }

    /**
     * Guards fenceList between the geofence callback and the draw threads. Draw runs also read and
     * write fenceMap only while holding it.
     */
    final Object lock = new Object();

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId) {
        // Success carries the custom id in obj with what 0, and failure carries the error code in
        // arg1 with what 1. handleMessage relies on these two codes.
        Message msg = Message.obtain();
        if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
            // Only successful results reach fenceList, so failed requests are never drawn. The lock
            // keeps this from changing the list while a draw run walks it.
            synchronized (lock) {
                fenceList.addAll(list);
            }
            msg.obj = customId;
            msg.what = 0;
        } else {
            msg.arg1 = errorCode;
            msg.what = 1;
        }

        // handler is created during activity construction, so it runs on the main thread. Passing
        // the result through it puts the toast, progress bar and draw trigger there.
        handler.sendMessage(msg);
    }

    /**
     * 接受围栏创建结果
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both branches end the same way: the progress bar hides, a toast shows the outcome
            // and the mode radio buttons are enabled.
            StringBuilder sb;
            switch (msg.what) {
                case 0:
                    sb = new StringBuilder();
                    sb.append(getString(R.string.tjcg));
                    String customId = (String) msg.obj;
                    // A successful toast reads the R.string.tjcg text followed by the custom id,
                    // such as a district keyword plus its number.
                    if (!TextUtils.isEmpty(customId)) {
                        sb.append(customId);
                    }
                    //在地图上画出围栏图形
                    drawFence2Map();
                    break;
                case 1:
                    sb = new StringBuilder();
                    int errorCode = msg.arg1;
                    sb.append(getString(R.string.tjsb)).append(errorCode);
                    break;
                default:
                    // onGeoFenceCreateFinished posts only 0 and 1, so any other code throws.
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
            jindutiao.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
            setRadioGroupAble(true);
        }
    };

    @Override
    public void onMapClick(LatLng latLng) {
        // Only circle mode reacts to taps. District mode ignores them, and any other checked id,
        // including none, throws.
        switch (weilanleixingxuanzezu.getCheckedRadioButtonId()) {
            case R.id.yuanxingweilan:
                dianjicishu = dianjicishu + 1;
                // First tap: store the centre and start the asynchronous reverse-geocode. suozaiqu
                // changes only when that lookup returns, so the second tap uses whatever district
                // the latest completed lookup stored.
                if (dianjicishu == 1) {
                    latLng1 = latLng;//记录点击的位置点1
                    suozaiqu(latLng1);//获取点击的位置的区域名字

                    marker = mAMap.addMarker(new MarkerOptions().icon(ICON_RED).position(latLng1).snippet(getString(R.string.yx)));
                } else if (dianjicishu == 2) {
                    latLng2 = latLng;//记录点击的位置点2
                    //在地图添加第二个Marker
                    Marker marker2 = mAMap.addMarker(new MarkerOptions().icon(ICON_YELLOW).position(latLng2).snippet(getString(R.string.bd)));
                    // The distance in metres between the two taps is used directly as the radius.
                    float distance = AMapUtils.calculateLineDistance(latLng1, latLng2);//两点之间的距离
                    double yuandanjia = 0;
                    // Area in square kilometres from a radius in metres, with 3.14 for pi. Taps
                    // 10,000 m apart give 3.14 × 10000² / 1,000,000 = 314, which falls in the
                    // first tier and reads the "一千" price.
                    double yuanmianji = 3.14 * distance * distance / 1000000;//圆面积
                    // Tiers are checked in order, each lower bound equal to the previous upper
                    // bound. They step by 5,000 up to 100,000, then by 100,000 up to 1,000,000, by
                    // 1,000,000 up to 10,000,000, and by 10,000,000 up to 100,000,000. Taps 20,000
                    // m apart give 1,256, which reads "五千".
                    if (yuanmianji < 1000) {
                        yuandanjia = Double.parseDouble(preferences.getString("一千", ""));
                    } else if (yuanmianji >= 1000 && yuanmianji < 5000) {
                        yuandanjia = Double.parseDouble(preferences.getString("五千", ""));
                    } else if (yuanmianji >= 5000 && yuanmianji < 10000) {
                        yuandanjia = Double.parseDouble(preferences.getString("一万", ""));
                    } else if (yuanmianji >= 10000 && yuanmianji < 15000) {
                        yuandanjia = Double.parseDouble(preferences.getString("一万五", ""));
                    } else if (yuanmianji >= 15000 && yuanmianji < 20000) {
                        yuandanjia = Double.parseDouble(preferences.getString("二万", ""));
                    } else if (yuanmianji >= 20000 && yuanmianji < 25000) {
                        yuandanjia = Double.parseDouble(preferences.getString("二万五", ""));
                    } else if (yuanmianji >= 25000 && yuanmianji < 30000) {
                        yuandanjia = Double.parseDouble(preferences.getString("三万", ""));
                    } else if (yuanmianji >= 30000 && yuanmianji < 35000) {
                        yuandanjia = Double.parseDouble(preferences.getString("三万五", ""));
                    } else if (yuanmianji >= 35000 && yuanmianji < 40000) {
                        yuandanjia = Double.parseDouble(preferences.getString("四万", ""));
                    } else if (yuanmianji >= 40000 && yuanmianji < 45000) {
                        yuandanjia = Double.parseDouble(preferences.getString("四万五", ""));
                    } else if (yuanmianji >= 45000 && yuanmianji < 50000) {
                        yuandanjia = Double.parseDouble(preferences.getString("五万", ""));
                    } else if (yuanmianji >= 50000 && yuanmianji < 55000) {
                        yuandanjia = Double.parseDouble(preferences.getString("五万五", ""));
                    } else if (yuanmianji >= 55000 && yuanmianji < 60000) {
                        yuandanjia = Double.parseDouble(preferences.getString("六万", ""));
                    } else if (yuanmianji >= 60000 && yuanmianji < 65000) {
                        yuandanjia = Double.parseDouble(preferences.getString("六万五", ""));
                    } else if (yuanmianji >= 65000 && yuanmianji < 70000) {
                        yuandanjia = Double.parseDouble(preferences.getString("七万", ""));
                    } else if (yuanmianji >= 70000 && yuanmianji < 75000) {
                        yuandanjia = Double.parseDouble(preferences.getString("七万五", ""));
                    } else if (yuanmianji >= 75000 && yuanmianji < 80000) {
                        yuandanjia = Double.parseDouble(preferences.getString("八万", ""));
                    } else if (yuanmianji >= 80000 && yuanmianji < 85000) {
                        yuandanjia = Double.parseDouble(preferences.getString("八万五", ""));
                    } else if (yuanmianji >= 85000 && yuanmianji < 90000) {
                        yuandanjia = Double.parseDouble(preferences.getString("九万", ""));
                    } else if (yuanmianji >= 90000 && yuanmianji < 95000) {
                        yuandanjia = Double.parseDouble(preferences.getString("九万五", ""));
                    } else if (yuanmianji >= 95000 && yuanmianji < 100000) {
                        yuandanjia = Double.parseDouble(preferences.getString("十万", ""));
                    } else if (yuanmianji >= 100000 && yuanmianji < 200000) {
                        yuandanjia = Double.parseDouble(preferences.getString("二十万", ""));
                    } else if (yuanmianji >= 200000 && yuanmianji < 300000) {
                        yuandanjia = Double.parseDouble(preferences.getString("三十万", ""));
                    } else if (yuanmianji >= 300000 && yuanmianji < 400000) {
                        yuandanjia = Double.parseDouble(preferences.getString("四十万", ""));
                    } else if (yuanmianji >= 400000 && yuanmianji < 500000) {
                        yuandanjia = Double.parseDouble(preferences.getString("五十万", ""));
                    } else if (yuanmianji >= 500000 && yuanmianji < 600000) {
                        yuandanjia = Double.parseDouble(preferences.getString("六十万", ""));
                    } else if (yuanmianji >= 600000 && yuanmianji < 700000) {
                        yuandanjia = Double.parseDouble(preferences.getString("七十万", ""));
                    } else if (yuanmianji >= 700000 && yuanmianji < 800000) {
                        yuandanjia = Double.parseDouble(preferences.getString("八十万", ""));
                    } else if (yuanmianji >= 800000 && yuanmianji < 900000) {
                        yuandanjia = Double.parseDouble(preferences.getString("九十万", ""));
                    } else if (yuanmianji >= 900000 && yuanmianji < 1000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("一百万", ""));
                    } else if (yuanmianji >= 1000000 && yuanmianji < 2000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("二百万", ""));
                    } else if (yuanmianji >= 2000000 && yuanmianji < 3000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("三百万", ""));
                    } else if (yuanmianji >= 3000000 && yuanmianji < 4000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("四百万", ""));
                    } else if (yuanmianji >= 4000000 && yuanmianji < 5000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("五百万", ""));
                    } else if (yuanmianji >= 5000000 && yuanmianji < 6000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("六百万", ""));
                    } else if (yuanmianji >= 6000000 && yuanmianji < 7000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("七百万", ""));
                    } else if (yuanmianji >= 7000000 && yuanmianji < 8000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("八百万", ""));
                    } else if (yuanmianji >= 8000000 && yuanmianji < 9000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("九百万", ""));
                    } else if (yuanmianji >= 9000000 && yuanmianji < 10000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("一千万", ""));
                    } else if (yuanmianji >= 10000000 && yuanmianji < 20000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("二千万", ""));
                    } else if (yuanmianji >= 20000000 && yuanmianji < 30000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("三千万", ""));
                    } else if (yuanmianji >= 30000000 && yuanmianji < 40000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("四千万", ""));
                    } else if (yuanmianji >= 40000000 && yuanmianji < 50000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("五千万", ""));
                    } else if (yuanmianji >= 50000000 && yuanmianji < 60000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("六千万", ""));
                    } else if (yuanmianji >= 60000000 && yuanmianji < 70000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("七千万", ""));
                    } else if (yuanmianji >= 70000000 && yuanmianji < 80000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("八千万", ""));
                    } else if (yuanmianji >= 80000000 && yuanmianji < 90000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("九千万", ""));
                    } else if (yuanmianji >= 90000000 && yuanmianji < 100000000) {
                        yuandanjia = Double.parseDouble(preferences.getString("一亿", ""));

                    } else {
                        // Areas of 100,000,000 or more read the "大于一亿" price here before the check
                        // below rejects them.
                        yuandanjia = Double.parseDouble(preferences.getString("大于一亿", ""));
                    }
                    // An oversized circle shows a warning, drops both markers and resets the tap
                    // count so the next tap starts a new centre. No fence is added and no totals
                    // change.
                    if (yuanmianji >= 100000000) {
                        Toast.makeText(getApplicationContext(), getString(R.string.ytdl), Toast.LENGTH_LONG).show();
                        dianjicishu = 0;
                        marker.remove();
                        marker2.remove();
                        return;
                    }
                    // A number is taken only for accepted circles, so ids run 1, 2, 3 until a
                    // clear in circle mode. With district X, the third circle gets the id X3.
                    yuanxingbianhao++;
                    DPoint dPoint = new DPoint(latLng1.latitude,latLng1.longitude);
                    String customId = suozaiqu + yuanxingbianhao;
                    // The fence is centred on the first tap, with the tap distance as radius. Its
                    // creation result arrives later in onGeoFenceCreateFinished.
                    yuanxingweilangouzaoqi.addGeoFence(dPoint, distance, customId);
                    jiluyixuanquyu.append(suozaiqu).append(".");
                    caozhuotishi.setText("" + jiluyixuanquyu);
                    yuanxinggeshu++;//记录圆形围栏的个数
                    qingkongweilan.setVisibility(View.VISIBLE);
                    wancheng.setVisibility(View.VISIBLE);
                    // The camera bounds cover the second click point, the circle's edge.
                    boundsBuilder.include(latLng);
                    // A centre of 39.9, 116.4 with a radius of 5000.0 appends
                    // &>39.9><116.4<;5000.0;&.
                    jiluxuanququyu.append("&").append(">").append(latLng1.latitude).append(">").append("<").append(latLng1.longitude).append("<").append(";").append(distance).append(";").append("&");//记录选取的区域
                    double danjiaxishu;
                    // An empty district name, either the starting value or the result of a failed
                    // lookup, prices with the "其他系数" coefficient. Otherwise the district name
                    // itself is the preference key.
                    if (Objects.equals(suozaiqu, "")) {
                        danjiaxishu = Double.parseDouble(preferences.getString("其他系数", ""));
                    } else {
                        danjiaxishu = Double.parseDouble(preferences.getString(suozaiqu, ""));//获取单价系数
                    }
                    // A circle adds its tier price times the coefficient: a tier price of 2.0 with
                    // a coefficient of 1.5 adds 3.0 to danjia.
                    danjia = danjia + yuandanjia * danjiaxishu;//费用单价系数计算
                    System.out.println("___圆面积:" + yuanmianji + "__yuandanjia:" + yuandanjia + "__danjiaxishu:" + danjiaxishu + "__单价:" + String.format("%.2f", danjia));
                } else {//第三次点击地图中心
                    // A third tap at once starts the next circle and counts as its first tap, so
                    // circles can be drawn back to back without clearing.
                    dianjicishu = 1;

                    latLng1 = latLng;
                    suozaiqu(latLng1);
                    marker = mAMap.addMarker((new MarkerOptions()).icon(ICON_RED).position(latLng1).snippet(getString(R.string.yx)));
                }
                // Runs after every tap except a rejected oversized circle, so the clear button
                // shows once any centre is placed.
                qingkongweilan.setVisibility(View.VISIBLE);
                break;
            case R.id.xingzhengquyuweilan://行政区域由选择器添加，点击地图不做处理
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + weilanleixingxuanzezu.getCheckedRadioButtonId());
        }

    }

    /**
     * 添加行政区域围栏到地图
     *
     * @param keyword 关键字 如：石家庄
     */
    private void addDistrictFence(String keyword) {
        // The custom id is the keyword plus a running number: the third district pick of "石家庄"
        // gets "石家庄3".
        xingzhengquyubianhao++;
        String customId = keyword + xingzhengquyubianhao;
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getApplicationContext(),getString(R.string.tjcw),Toast.LENGTH_SHORT).show();
            return;
        }
        // A district fence is created from the keyword alone, and the client looks the area up.
        // The result comes through onGeoFenceCreateFinished, which leads to hiding the progress
        // bar shown below.
        duobianxingweilangouzaoqi.addGeoFence(keyword, customId);
        // Picking "石家庄" appends ~石家庄~ to the saved selection string.
        jiluxuanququyu.append("~").append(keyword).append("~");//记录选取的区域
        jiluyixuanquyu.append(keyword).append(".");
        // The progress bar stays up until handleMessage gets the result, success or failure.
        jindutiao.setVisibility(View.VISIBLE);
        xingzhengquyugeshu++;//记录行政区域的个数
        wancheng.setVisibility(View.VISIBLE);
        qingkongweilan.setVisibility(View.VISIBLE);

        caozhuotishi.setText("" + jiluyixuanquyu);
        // District pricing has no area tier: the coefficient stored under the keyword is added as
        // it is, so a coefficient of 1.2 raises danjia by 1.2.
        double danjiaxishu = Double.parseDouble(preferences.getString(keyword, ""));//获取单价系数
        danjia = danjia + danjiaxishu;//费用单价系数计算
        System.out.println("___danjiaxishu:" + danjiaxishu + "__单价:" + String.format("%.2f", danjia));

    }

    //定位
    private AMapLocationClient mlocationClient;
    /**
     * Set by activate and cleared by deactivate. Location results reach the map only while it is
     * set.
     */
    private OnLocationChangedListener mListener;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Results that arrive after deactivate has cleared the listener are dropped.
        if (mListener != null && aMapLocation != null) {
            // Error code 0 is a valid fix and is handed to the map's location layer. Any other
            // code shows a dialog that cannot be cancelled: its neutral button calls
            // QidongActivity.dakaiGPS and its negative button only closes it.
            if (aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);

            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.dwsbts).setCancelable(false)
                        .setMessage(R.string.sfdk)
                        .setNeutralButton(R.string.dkgps, (dialog12, which) -> {
                            QidongActivity.dakaiGPS(getBaseContext());
                        })
                        .setNegativeButton(R.string.qx, (dialog1, which) -> {
                        }).show();
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this because setUpMap enables the location layer. A client is built only
        // when none exists, so a repeated activation reuses the running one.
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One-shot mode: the client reports a single fix per start, so each activation gives
            // one location.
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The listener is cleared first, so a late result is ignored. The client is then stopped,
        // destroyed and dropped, so activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;

    }

    /**
     * Required by CompoundButton.OnCheckedChangeListener. This class registers it nowhere, so it
     * does nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Markers are cleared on every mode switch, and the picker button shows only in district
        // mode.
        removeMarkers();
        switch (i) {
            case R.id.xingzhengquyuweilan:
                xuanququyu.setVisibility(View.VISIBLE);
                break;
            case R.id.yuanxingweilan:
                xuanququyu.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 清理地图上的marker标识
     */
    private void removeMarkers() {
        // Removes the centre marker and every marker in markerList, leaving the list empty.
        // drawFence calls this after each drawn fence, and a mode switch calls it too.
        if (centerMarker != null) {
            centerMarker.remove();
            centerMarker = null;
        }
        if (markerList.size() > 0) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // This activity handles taps and also acts as the location source, so the activate and
        // deactivate methods above control positioning.
        mAMap.setOnMapClickListener(this);
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        // A fully transparent stroke and fill with zero width hide the accuracy circle, leaving
        // just the gps_point icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0);  //设置边框的宽度
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMapType(-1);

    }

    /**
     * 设置radioGroup中radioButton的可用性
     */
    private void setRadioGroupAble(boolean clickable) {
        // Enables or disables each direct child of the radio group. handleMessage calls this with
        // true after each fence result.
        for (int i = 0; i < weilanleixingxuanzezu.getChildCount(); i++) {
            weilanleixingxuanzezu.getChildAt(i).setEnabled(clickable);
        }
    }

    //光线感应
    public class MySensorListener implements SensorEventListener {
        /**
         * hei is true while the low-light colours may still be applied, and bai while the bright
         * ones may. Each branch clears its own flag and sets the other, so a colour set is applied
         * once per switch, not on every reading.
         */
        private boolean hei = true;
        private boolean bai = true;

        //精度发生变化时
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        //数值发生变化时。
        @Override
        public void onSensorChanged(SensorEvent event) {
            //光线强度
            float lightValue = event.values[0];

            // Readings of 4 or less switch to R.color.an and readings above 5 switch to
            // R.color.liang. Values in between keep the current colours, so a reading hovering
            // near one threshold does not toggle back and forth.
            if (lightValue <= 4) { //光线暗
                if (hei) {
                    weilanleixingxuanzezu.setBackgroundResource(R.color.an);
                    mapmeng.setBackgroundResource(R.color.tmheise50);
                    // Context.getColor(int) needs API 23, so on older devices only the views
                    // change and the bar colours stay as they are.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        window.setStatusBarColor(XuanqudituActivity.this.getColor(R.color.an));//设置状态栏颜色
                        window.setNavigationBarColor(XuanqudituActivity.this.getColor(R.color.an));//设置导航栏颜色
                    }
                    hei = false;
                    bai = true;
                    System.out.println("___光线强度:" + lightValue);

                }

            } else if (lightValue > 5) { //光线亮
                if (bai) {
                    weilanleixingxuanzezu.setBackgroundResource(R.color.liang);
                    mapmeng.setBackgroundResource(R.color.tmbaise00);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        window.setStatusBarColor(XuanqudituActivity.this.getColor(R.color.liang));//设置状态栏颜色
                        window.setNavigationBarColor(XuanqudituActivity.this.getColor(R.color.liang));//设置导航栏颜色
                    }
                    bai = false;
                    hei = true;
                    System.out.println("___光线强度:" + lightValue);
                }

            }
        }
    }



    /**
     * Starts an asynchronous reverse-geocode of the tapped point, with a new GeocodeSearch each
     * time. Nothing is returned here: the district arrives in onRegeocodeSearched and is stored in
     * the field of the same name.
     */
    private void suozaiqu(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500f, GeocodeSearch.AMAP);
        GeocodeSearch geocodeSearch = new GeocodeSearch(getApplicationContext());
        geocodeSearch.setOnGeocodeSearchListener(this);
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A failed lookup (any code but 1000, e.g. no network) gives no district, so the next
        // circle is priced with "其他系数".
        if (i != 1000) {
            suozaiqu = "";
            return;
        }
        // On success the address's district becomes suozaiqu. The circle completed by the next tap
        // uses it as its id prefix and coefficient key.
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        suozaiqu = regeocodeAddress.getDistrict();
        System.out.println("___" + regeocodeAddress.getDistrict());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
