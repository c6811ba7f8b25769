/*
 * Main screen of an app for buying advertising placements and previewing their images. It uses a
 * three-page ViewPager kept in step with a RadioGroup. The user signs in with a HUAWEI ID, picks a
 * PNG image, selects days on a calendar and a region, and pays a dynamic price through HUAWEI
 * In-App Purchases; after a verified and delivered purchase the image is uploaded with the dates,
 * open ID and region packed into its file name. State that must survive restarts goes through the
 * static SharedPreferences and editor. The screen also checks for updates from the app market and
 * from a version XML file. It downloads a daily price file, and a light sensor switches the light
 * and dark colours.
 */
package ink.danshou.input.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import ink.danshou.calendar.utils.CalendarUtil;
import ink.danshou.calendar.weiget.CalendarView;
import ink.danshou.input.huawei.inputservice.AndroidInputMethodService;
import ink.danshou.input.huawei.inputservice.DingweiquanxianActivity;
import ink.danshou.input.huawei.tanchuang.PrivacyPolicyActivity;
import ink.danshou.input.huawei.tanchuang.TermsActivity;
import ink.danshou.input.huawei.uploadimage.ApiClient;
import ink.danshou.input.huawei.uploadimage.ApiService;
import ink.danshou.input.huawei.uploadimage.PictureSelectUtil;
import ink.danshou.input.huawei.util.DownloadSignatureService;
import ink.danshou.input.huawei.util.Fuwuqi;
import ink.danshou.input.huawei.util.UpdateUtil;
import ink.danshou.input.huawei.zhifu.CipherUtil;
import ink.danshou.input.huawei.zhifu.DeliveryUtils;
import ink.danshou.input.huawei.zhifu.ExceptionHandle;
import ink.danshou.input.huawei.zhifu.IapApiCallback;
import ink.danshou.input.huawei.zhifu.IapRequestHelper;
import ink.danshou.input.huawei.zhifu.ProductItem;
import ink.danshou.input.huawei.zhifu.PurchaseHistoryActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extends DingweiquanxianActivity and serves as the click listener for every button wired in
 * onCreate, dispatching on the view id in onClick.
 */
public class MainActivity extends DingweiquanxianActivity implements View.OnClickListener {
    private static final String BASE_URL = "http://203.0.113.10:18280";

    protected static final String TAG = "MainActivity";
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private final Calendar calendar = Calendar.getInstance();
    private final String jintian = simpleDateFormat.format(calendar.getTime());
    /**
     * Static, so it holds the year, month and day from when the class was first loaded, not from
     * each onCreate; rili and the calendar listener compare selections against it.
     */
    private static final int[] cDate = CalendarUtil.getCurrentDate(); // new int[3]={年, 月, 日}
    /**
     * Static list of PNG paths filled by DirAll and read by MyTask and its click listeners; DirAll
     * only appends, so onDestroy clears it to keep a later instance from showing duplicates.
     */
    public static ArrayList<String> dirAllStrArr = new ArrayList<>();
    private String openId = "";
    private Button denglu;
    private HuaweiIdAuthService mAuthManager;//华为登陆
    private HuaweiIdAuthParams mAuthParam;
    private RadioButton denglu3, zhuxiao3;
    private TextView zhanghao, tumeng, diqu;
    private LinearLayout yulan;
    private EditText bianjikuang;
    /**
     * Preview state machine: 0 means no image chosen, 1 image chosen, 2 background preview shown,
     * 3 keyboard toggled on over the preview; the yulan and xuantu cases in onClick move between
     * these values.
     */
    private int laqishurufa = 0;
    private ImageView imageView1;
    private TextView meng;
    private File file;
    private TextView jine;
    /**
     * Starts at 1 because rili preselects tomorrow; each calendar select adds one and each
     * deselect removes one.
     */
    private int zongtianshu = 1;
    private Double danjia = 0.0;
    /**
     * Number of currently selected days that are today or earlier; while it is above zero, payment
     * is refused.
     */
    private int xuangcuotianshu = 0;
    /**
     * Selected dates, each wrapped as "#yyyy.MM.dd#", so two days read "#d1##d2#"; a deselect
     * removes exactly one wrapped entry, and the whole string becomes the prefix of the uploaded
     * file name.
     */
    private StringBuilder jiluxuanquriqi = null;
    private Button xuanquriqi;
    private boolean riqikeshipanduan = true;
    private ViewPager tianchong;
    private RadioGroup daohanglan;
    private HorizontalScrollView horizontalScrollView1;
    /**
     * Counts of circle, polygon and administrative areas, read from preferences in onResume to
     * build the region text and written back in onPause.
     */
    private int yuanxinggeshu = 0, duobianxinggeshu = 0, xingzhengquyugeshu = 0;
    private String jiluxuanququyu = "";
    /**
     * Static so the static xiazaiwenben thread can write downloaded price entries through the same
     * editor that onCreate created.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private String mingtian;
    private ProductItem productItem;
    private Window window;
    private SensorManager sensorManager;
    private final MySensorListener guangxianjianting = new MySensorListener();
    private ProductItem item;
    private boolean isdenglu = true;
    private IapClient mClient;
    private static final String Version_URL = "https://updates.example/guanggao/version.xml";
    private static final int CONNECT_FAILED = 0;
    private static final int CONNECT_SUCCESS = 1;
    private HashMap<String, String> mHashMap;
    private int serviceCode;
    /**
     * Total price rounded to two decimals by zongjine(); payment is refused when it is 0 or less.
     */
    private double zongjine = 0;
    private File downloadPath;
    private String apkPath;
    /**
     * Byte count of the picked image as measured in onActivityResult; anything above 50000 is
     * rejected both at pick time and again at payment.
     */
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_PROGRESS);//进度条
        setContentView(R.layout.mainactivity);
        checkUpdate();//检查应用市场更新
        preferences = getSharedPreferences("MainActivity", Activity.MODE_PRIVATE);//持久化存储
        editor = preferences.edit();
        // On the first launch the flag is cleared and the user is sent to MorenActivity, and this
        // activity finishes; the rest of onCreate still runs before the finish takes effect.
        if (preferences.getBoolean("qidong", true)) {//第一次启动
            editor.putBoolean("qidong", false);
            editor.apply();
            Intent intent = new Intent();
            intent.setClass(this, MorenActivity.class);
            startActivity(intent);//跳转Intent
            MainActivity.this.finish();//销毁此activity
        }
        //第一次在地图申请区域或查询文件
        if (preferences.getBoolean("quyushuju", true)) {//第一次在地图申请区域或查询文件
            editor.putBoolean("quyushuju", false);
            editor.apply();
        }
        //初始化页面
        tianchong = findViewById(R.id.tianchong);
        daohanglan = findViewById(R.id.daohanglan);
        ArrayList<View> views = new ArrayList<>(3);
        //关联布局
        LayoutInflater inflater = LayoutInflater.from(this);
        View fabuguanggaoLayout = inflater.inflate(R.layout.fabuguanggao, null);
        View xuanchuandanLayout = inflater.inflate(R.layout.xuanchuandan, null);
        View shezhi = inflater.inflate(R.layout.setting, null);
        //addView
        views.add(fabuguanggaoLayout);
        views.add(xuanchuandanLayout);
        views.add(shezhi);
        // Page order here must match the child order of the RadioGroup, because both listeners
        // below map page index and child index one to one.
        tianchong.setAdapter(new MainAdapter(views));
        daohanglan.setOnCheckedChangeListener(onCheckedChangeListener);
        tianchong.addOnPageChangeListener(onPageChangeListener);
        //获得启动页面
        tianchong.setCurrentItem(getIntent().getIntExtra("qidongye", 0));//设置默认启动页面
        //宣传单页面公共部分
        horizontalScrollView1 = xuanchuandanLayout.findViewById(R.id.horizontalScrollView1); //用于显示滚动内容
        imageView1 = xuanchuandanLayout.findViewById(R.id.imageView1); //用于显示图片背景
        //加载宣传图列表
        new MyTask().execute();
        //宣传单
        zhanghao = fabuguanggaoLayout.findViewById(R.id.zhanghao);//刷新华为登录账号
        diqu = fabuguanggaoLayout.findViewById(R.id.diqu);//选择区域
        yulan = fabuguanggaoLayout.findViewById(R.id.yulan);//选定宣传图片正在预览
        bianjikuang = fabuguanggaoLayout.findViewById(R.id.bianjikuang);//拉起输入法来预览效果
        denglu = fabuguanggaoLayout.findViewById(R.id.denglu);//登入华为账号
        Button ditu = fabuguanggaoLayout.findViewById(R.id.ditu);//选择区域
        Button zhifu = fabuguanggaoLayout.findViewById(R.id.zhifu);//支付
        TextView tianshu = fabuguanggaoLayout.findViewById(R.id.tianshu);//已选定天数
        jine = fabuguanggaoLayout.findViewById(R.id.jine);//金额
        Button xuantu = fabuguanggaoLayout.findViewById(R.id.xuantu);//选择图片
        Button goumailishi = fabuguanggaoLayout.findViewById(R.id.goumailishi);//购买历史
        xuanquriqi = fabuguanggaoLayout.findViewById(R.id.xuanquriqi);//选取日期
        meng = fabuguanggaoLayout.findViewById(R.id.meng);//透明页面白天50+黑色
        tumeng = xuanchuandanLayout.findViewById(R.id.tumeng);//透明页面白天50+黑色
        //设置
        LinearLayout shengjiruanjian = shezhi.findViewById(R.id.shengjiruanjian);//检查更新
        LinearLayout guanyu = shezhi.findViewById(R.id.guanyu);//关于我们
        LinearLayout yinsixieyi = shezhi.findViewById(R.id.yinsixieyi);//隐私协议
        LinearLayout fuwuxieyi = shezhi.findViewById(R.id.fuwuxieyi);//服务协议
        LinearLayout denglu2 = shezhi.findViewById(R.id.denglu2);//登入华为账号
        LinearLayout zhuxiao2 = shezhi.findViewById(R.id.zhuxiao2);//退出登陆华为账号
        LinearLayout tongbu = shezhi.findViewById(R.id.tongbu);//同步
        denglu3 = shezhi.findViewById(R.id.denglu3);//登入华为账号
        zhuxiao3 = shezhi.findViewById(R.id.zhuxiao3);//退出登陆华为账号
        //处理华为购买需要
        mClient = Iap.getIapClient(this);//创建一个IapClient实例以调用各个接口，activity为应用当前页面的Activity实例
        //监听
        denglu.setOnClickListener(this);
        yulan.setOnClickListener(this);
        goumailishi.setOnClickListener(this);
        ditu.setOnClickListener(this);
        zhifu.setOnClickListener(this);
        tianshu.setOnClickListener(this);
        xuantu.setOnClickListener(this);
        xuanquriqi.setOnClickListener(this);
        guanyu.setOnClickListener(this);
        shengjiruanjian.setOnClickListener(this);
        yinsixieyi.setOnClickListener(this);
        fuwuxieyi.setOnClickListener(this);
        denglu2.setOnClickListener(this);
        zhuxiao2.setOnClickListener(this);
        tongbu.setOnClickListener(this);

        jiluxuanquriqi = new StringBuilder();
        // Must run after jiluxuanquriqi is created on the line above, because rili appends
        // tomorrow's date to it and its listener edits it.
        rili(jine, tianshu, fabuguanggaoLayout);

        //光线强度
        window = this.getWindow();
        //获取系统的传感器管理服务
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //获取设备的默认亮度传感器
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);//TYPE_LIGHT光传感器
        //SensorManager.SENSOR_DELAY_NORMAL:正常速率监听数据变化
        sensorManager.registerListener(guangxianjianting, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        //下载文本到文件目录中
        String wenbenDir = getApplicationContext().getFilesDir().getAbsolutePath();

        // The file is named after today's date, so the price file is fetched at most once per day
        // as long as the download succeeds; a failed write deletes the file so the next launch
        // retries.
        if (!new File(wenbenDir, jintian + ".txt").exists()) {
            new xiazaiwenben("https://updates.example/guanggao/danjiaxishu.txt", wenbenDir, jintian + ".txt").start();
        }
        downloadPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Fixed location of the downloaded APK; downloadApp checks it before deciding whether to
        // install or fetch again.
        apkPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/download/APK/app-release.apk";
        gengxin();
    }

    /**
     * 检查应用市场版本更新
     */
    public void checkUpdate(){
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new UpdateCallBack());//检查更新封装版本回调处理类
    }
    /**
     * 检查自己服务器版本更新
     */
    public void gengxin() {//手动检查更新
        Log.e(TAG, " Thread.start()");
        // The network read runs on its own thread, and the result goes back through handler so
        // that dialogs and toasts are shown on the main thread; mHashMap is written here and read
        // there.
        new Thread(() -> {
            try {
                URL url = new URL(Fuwuqi.dizhi(Version_URL));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                InputStream inputStream = conn.getInputStream();
                mHashMap = parseXml(inputStream);
                inputStream.close();
                conn.disconnect();
                Message msg = new Message();
                msg.what = CONNECT_SUCCESS;
                handler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = new Message();
                msg.what = CONNECT_FAILED;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Main-thread receiver for gengxin: on success it offers an update only when the server
     * version is strictly greater than the installed versionCode, and on failure it shows a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONNECT_SUCCESS:
                    if (mHashMap != null) {//从Version.xml中获取字符串写入到自己的服务器版本代码
                        // requireNonNull throws if the XML had no version element, and parseInt
                        // throws on non-numeric text; serviceCode is kept for downloadApp's
                        // comparison with the APK on disk.
                        serviceCode = Integer.parseInt(Objects.requireNonNull(mHashMap.get("version")));//传递自己服务器版本代码
                        int versionCode = getVersionCode(getApplicationContext());
                        if (serviceCode > versionCode) {//写入到自己的服务器版本代码>本地版本代码
                            String version = mHashMap.get("version");
                            Log.e(TAG, "hashMap___version:" + version + "___当前版本" + getVersionCode(getApplicationContext()));
                            showNoticeDialog();
                        }
                    }
                    break;
                case CONNECT_FAILED:
                    Toast.makeText(getApplicationContext(), getString(R.string.wfq), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // 解析Version.xml
    private HashMap<String, String> parseXml(InputStream inputStream)
            throws Exception {
        // Reads only the direct children of the root element and keeps the text of the first child
        // node of <version> and <url>; a later duplicate element overwrites an earlier one in the
        // map.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        DocumentBuilderFactory factory = DocumentBuilderFactory
                .newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(inputStream);
        Element root = document.getDocumentElement();
        NodeList childList = root.getChildNodes();
        String version = null;
        String url = null;
        for (int i = 0; i < childList.getLength(); i++) {
            Node childNode = childList.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element) childNode;
                if ("version".equals(childElement.getNodeName())) {
                    version = childElement.getFirstChild().getNodeValue();
                    hashMap.put("version", version);
                } else if ("url".equals(childElement.getNodeName())) {
                    url = childElement.getFirstChild().getNodeValue();
                    hashMap.put("url", url);
                }
            }
        }
        Log.e(TAG, "hashMap___version:" + hashMap.get("version"));
        return hashMap;
    }

    /**
     * Returns 0 if the package lookup fails, which makes any positive server version look newer.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Not cancelable, so the user must choose: the neutral button starts downloadApp and the
     * negative one just closes.
     */
    private void showNoticeDialog() {
        // 构造对话框
        new AlertDialog.Builder(this)
                .setTitle(R.string.gx)
                .setCancelable(false)
                .setMessage(R.string.jc)
                .setNeutralButton(R.string.gx1
                        , (dialog, which) -> downloadApp())
                .setNegativeButton(R.string.qx, (dialog, which) -> {

                })
                .show();
    }

    /**
     * Three outcomes: a matching package with the same version as serviceCode is installed; a
     * matching package with another version is deleted and downloaded again; a different package
     * name is deleted with nothing downloaded. With no file present, the download starts.
     */
    public void downloadApp() {
        //判断软件安装包路径是否存在
        if (isPathExist(apkPath)) {
            //判断安装包和当前软件包名是否一致
            String apkPackageName = UpdateUtil.getApkPackageNameFromPath(this, apkPath);
            //如果安装包名和当前包名相等
            if (Objects.requireNonNull(apkPackageName).equals(this.getPackageName())) {
                // 判断安装包的版本和服务器的版本关系
                if (serviceCode == UpdateUtil.getApkVersionCodeFromPath(this, apkPath)) {
                    Log.e(TAG, "___installApk");
                    UpdateUtil.installApk(this, apkPath);//安装
                    Toast.makeText(MainActivity.this, getString(R.string.wcxz), Toast.LENGTH_LONG).show();
                } else {//apk安装包本地版本与服务器版本不同
                    //启动下载安装包
                    new File(apkPath).delete();//删除
                    Log.e(TAG, "___2studyDownload");
                    studyDownload();
                }
            } else {//下载的不是当前应用
                new File(apkPath).delete();//删除
            }
        } else {
            //不存在安装包,进行下载
            Log.e(TAG, "___1studyDownload");
            studyDownload();
        }
    }

    //判断软件安装包路径是否存在
    public static boolean isPathExist(String path) {
        return new File(path).exists();
    }


    /**
     * Hands the URL from the version XML and the downloads directory to DownloadSignatureService
     * as extras; mHashMap must already hold the parsed XML.
     */
    private void studyDownload() {
        Bundle bundle = new Bundle();
        bundle.putString("signatureurl", mHashMap.get("url"));
        bundle.putString("Path", String.valueOf(downloadPath));
        startService(new Intent().setClass(getApplicationContext(), DownloadSignatureService.class).putExtras(bundle));
    }

    /**
     * 预付款华为购买
     *
     * @param P 商品价格
     */
    private void queryProducts(String P) {
        // The timestamp in the product name, e.g. "yyyy.MM.dd.HH.mm.ss" followed by the fee label,
        // gives each order a distinct name while the product ID stays fixed.
        SimpleDateFormat sim = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
        String gettime = sim.format(Calendar.getInstance().getTime());
        //设置商品参数
        item = new ProductItem();
        item.setProductId("CustomizedCProduct01");//商品ID
        item.setProductName(gettime + "广告费用");//商品名称
        item.setPrice(P);//商品价格
        item.setCurrency("CNY");//货币类型
        item.setCountry("CN");//添加国家
        item.setCurrencySymbol();//设置货币符号选取
        List<String> productIdList = new ArrayList<>();//商品集合
        productIdList.add("CProduct01");
        // The product info query acts only as a gate: both success with a non-null result and
        // failure (after ExceptionHandle has run) go on to showProducts, which hides the progress
        // overlay and starts the purchase.
        IapRequestHelper.obtainProductInfo(mClient, productIdList, IapClient.PriceType.IN_APP_CONSUMABLE, new IapApiCallback<ProductInfoResult>() {//访问华为服务器查询此商品
            @Override
            public void onSuccess(ProductInfoResult result) {
                if (result == null) {
                    return;
                }
                showProducts();
            }

            @Override
            public void onFail(Exception e) {
                ExceptionHandle.handle(MainActivity.this, e);
                showProducts();
            }
        });
    }

    private void showProducts() { //吊起华为购买
        findViewById(R.id.guodu).setVisibility(View.GONE);
        buyWithPrice(item);
    }

    /**
     * Stores the item so that the environment-check result (request codes 2001 or 4005) can call
     * this again with the same item.
     */
    private void buyWithPrice(ProductItem productItem) {
        this.productItem = productItem;
        IapRequestHelper.createPurchaseIntentWithPrice(mClient, productItem, new IapApiCallback<PurchaseIntentResult>() {//金额是动态的，使用此接口进行购买
            @Override
            public void onSuccess(PurchaseIntentResult purchaseIntentResult) {
                if (purchaseIntentResult == null) {
                    Toast.makeText(MainActivity.this, getString(R.string.gmsb), Toast.LENGTH_SHORT).show();
                    return;
                }
                Status status = purchaseIntentResult.getStatus();
                if (status == null || status.getResolution() == null) {
                    Toast.makeText(MainActivity.this, getString(R.string.gmsb), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The purchase page is launched with request code 4001 only when the payment data
                // verifies against the public key; otherwise a failure toast is shown and no
                // payment starts.
                boolean doCheck = CipherUtil.doCheck(purchaseIntentResult.getPaymentData(), purchaseIntentResult.getPaymentSignature(), CipherUtil.getPublicKey());//支付验签
                if (doCheck) {
                    IapRequestHelper.startResolutionForResult(MainActivity.this, status, 4001);
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.yzsb), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Exception exp) {
                Toast.makeText(MainActivity.this, getString(R.string.gm) + exp.getMessage(), Toast.LENGTH_SHORT).show();
                int errCode = ExceptionHandle.handle(MainActivity.this, exp);
                // ExceptionHandle returns 0 when it has already retried the request itself, so
                // nothing more happens here.
                if (errCode == 0) { // 重试则不处理，在ExceptionHandle内部会重试发送的请求
                    return;
                }
                switch (errCode) {
                    case OrderStatusCode.ORDER_PRODUCT_OWNED: // 有未发货的商品，重新支付
                        queryPurchases(null);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 查询未交付的购买实时
     */
    private void queryPurchases(String continuationToken) {
        // Fetches owned but not yet consumed consumable purchases, one page at a time, and
        // delivers each one.
        IapRequestHelper.obtainOwnedPurchases(mClient, IapClient.PriceType.IN_APP_CONSUMABLE, continuationToken, new IapApiCallback<OwnedPurchasesResult>() {//会根据用户的消费情况来返回
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null) {//中途断网查询不到购买信息
                    return;
                }
                if (result.getInAppPurchaseDataList() != null) {
                    List<String> purchaseDataList = result.getInAppPurchaseDataList();//购买数据
                    List<String> statuList = result.getInAppSignature();//签名
                    // Purchase data and signatures are paired by index, so the signature list is
                    // assumed to be at least as long as the data list.
                    for (int i = 0; i < purchaseDataList.size(); i++) {
                        String inAppPurchaseData = purchaseDataList.get(i);//获取支付订单
                        String inAppPurchaseDataSignature = statuList.get(i);//数字验签
                        deliverProduct(inAppPurchaseData, inAppPurchaseDataSignature);
                    }
                }
                // A non-empty continuation token means more pages remain, so the method calls
                // itself with the token until none is returned.
                if (!TextUtils.isEmpty(result.getContinuationToken())) {
                    queryPurchases(result.getContinuationToken());
                }
            }

            @Override
            public void onFail(Exception exception) {
                ExceptionHandle.handle(MainActivity.this, exception);
            }
        });
    }

    /**
     * 验签后发放商品并上传图片
     *
     * @param data
     * @param signature
     */
    private void deliverProduct(String data, String signature) {
        // Delivery order: verify the signature, require purchase state 0, then either consume an
        // already delivered token or deliver, upload and consume. Consuming only after delivery
        // keeps an undelivered purchase visible to queryPurchases.
        if (CipherUtil.doCheck(data, signature, CipherUtil.getPublicKey())) {//数字验签
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(data);
                int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                // Any state other than 0 returns without delivery or consumption.
                if (purchaseState != 0) {
                    return;
                }
                String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                String productId = inAppPurchaseDataBean.getProductId();
                // A token already recorded as delivered is only consumed, so a repeated query does
                // not upload the image twice.
                if (DeliveryUtils.isDelivered(MainActivity.this, purchaseToken)) {
                    //已经发放的商品,这里需要告诉服务端消耗掉
                    IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
                } else {//没有交付，进行交付
                    //执行发放商品的操作才是成功的
                    if (DeliveryUtils.deliverProduct(MainActivity.this, productId, purchaseToken)) {
                        Toast.makeText(this, getString(R.string.zfcg), Toast.LENGTH_SHORT).show();
                        String str_file = preferences.getString("file", "");
                        uploadImage(new File(str_file));//上传图片
                        //发放商品后消耗商品
                        IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
                    }
                }
            } catch (JSONException ignored) {

            }
        } else {
            Toast.makeText(this, R.string.yzsb, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传图片
     *
     * @param file
     */
    private void uploadImage(File file) {
        // Runs on a new thread; the image is read from the path saved in preferences when it was
        // picked, and the result arrives in UploadCallback.
        new Thread(() -> {
            ApiService apiService = provideApiClient().createService(ApiService.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            //获得图片名字
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sim = new SimpleDateFormat("HH.mm.ss");
            String gettime = sim.format(calendar.getTime());
            // The form-data file name concatenates dates, "!", the upload time, openId (which
            // already ends in "!"), region and original name, e.g. "#d1#" + "!" + "14.05.09" +
            // "id!" + region + "a.png".
            String shangchuanId = "!" + gettime + openId;//分隔符#和！（不改动账号的openId）
            MultipartBody.Part part = MultipartBody.Part.createFormData("imageFile", jiluxuanquriqi + shangchuanId + jiluxuanququyu + file.getName(), requestBody);
            apiService.upLoadImage(part).enqueue(new UploadCallback(this));
        }).start();
    }

    /**
     * Builds a new client on each call, with a 30-second read timeout and full body logging of
     * requests and responses.
     */
    public ApiClient<ApiService> provideApiClient() {
        ApiClient.Builder builder = new ApiClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
        builder.getOkBuilder()
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor);
        return builder.build(Fuwuqi.dizhi(BASE_URL));
    }

    /**
     * 图片上传完成清空数据
     */
    final void qingkongshuju() {
        // Called by UploadCallback after a successful upload; only the region string and its label
        // are reset, while the dates and the chosen image stay.
        jiluxuanququyu = "";
        diqu.setText(R.string.qxzdq);
    }

    private void rili(TextView jine, TextView tianshu, View view) {
        List<String> list = new ArrayList<>();
        //默认选中明天
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Moves the shared calendar field forward by one day, so later reads of that field (such
        // as the hour check at payment) see tomorrow's day.
        mingtian = simpleDateFormat.format(calendar.getTime());
        list.add(mingtian);
        TextView xianshiyuefen = view.findViewById(R.id.yuefen);
        CalendarView calendarView = view.findViewById(R.id.calendarView);
        // Opens on the current year and month and preselects only tomorrow.
        calendarView.setInitDate(cDate[0] + "." + cDate[1]).setMultiDate(list).init();
        xianshiyuefen.setText("" + cDate[1]);
        // The list holds just tomorrow, so this runs once: it shows 1 day, computes the price and
        // writes the first "#date#" entry.
        for (String s : list) {
            tianshu.setText(getString(R.string.gong) + zongtianshu + getString(R.string.tian));
            zongjine(jine);
            jiluxuanquriqi.append("#").append(s).append("#");
            System.out.println("___默认选中：" + s);
        }
        calendarView.setOnMultiChooseListener((view1, bean, xuanzhong) -> {
            // Only a warning: the selection still goes through and is counted, while payment
            // itself is refused later when more than 31 days are selected.
            if (zongtianshu > 30 && xuanzhong) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.bnzxl)
                        .setCancelable(false)
                        .setMessage(R.string.yczd)
                        .setNeutralButton(R.string.zdl
                                , (dialog, which) -> {

                                })
                        .show();
            }
            // Dates are compared as yyyymmdd integers, and adding 1 to today makes only later
            // dates valid. At a month end, day 31 plus 1 gives a value ending in 0132, still below
            // the next month's 0201, so tomorrow passes.
            if ((cDate[0] * 10000 + cDate[1] * 100 + cDate[2]) + 1 <= (bean.getSolar()[0] * 10000 + bean.getSolar()[1] * 100 + bean.getSolar()[2])) {
                // 月和日补足两位
                String month = bean.getSolar()[1] < 10 ? "0" + bean.getSolar()[1] : "" + bean.getSolar()[1];
                String day = bean.getSolar()[2] < 10 ? "0" + bean.getSolar()[2] : "" + bean.getSolar()[2];
                String dateTime = bean.getSolar()[0] + "." + month + "." + day;
                if (xuanzhong) {//选中：
                    zongtianshu++;
                    tianshu.setText(getString(R.string.gong) + zongtianshu + getString(R.string.t));
                    zongjine(jine);

                    System.out.println("___选中：" + dateTime);
                    jiluxuanquriqi.append("#").append(dateTime).append("#");
                } else {//取消选中：
                    System.out.println("___取消选中：" + dateTime);
                    zongtianshu--;
                    tianshu.setText(getString(R.string.gong) + zongtianshu + getString(R.string.t));
                    zongjine(jine);
                    // Deleting the whole "#date#" entry, not just the date, keeps the separators
                    // balanced for the dates that remain.
                    String entry = "#" + dateTime + "#";
                    int index = jiluxuanquriqi.indexOf(entry);
                    if (index >= 0) {
                        jiluxuanquriqi.delete(index, index + entry.length());
                    }
                }
                // Reminds the user on every valid change while invalid days are still selected.
                if (xuangcuotianshu > 0) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(R.string.jdsc)
                            .setCancelable(false)
                            .setMessage(getString(R.string.qsc) + mingtian + getString(R.string.zqrq))
                            .setNeutralButton(R.string.zdl
                                    , (dialog, which) -> {

                                    })
                            .show();
                }
            } else {
                if (xuanzhong) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(R.string.rqcl)
                            .setCancelable(false)
                            .setMessage(getString(R.string.bxs) + mingtian + getString(R.string.ks))
                            .setNeutralButton(R.string.zdl
                                    , (dialog, which) -> {

                                    })
                            .show();
                    // An invalid date counts as wrong when it is selected and stops counting when
                    // it is deselected; zongtianshu is not touched in this branch, so invalid days
                    // do not add to the price.
                    xuangcuotianshu++;
                } else {
                    xuangcuotianshu--;
                }
            }
            System.out.println("___" + jiluxuanquriqi.toString());
        });
        calendarView.setOnPagerChangeListener(date -> xianshiyuefen.setText("" + date[1]));//月份页面监听
    }

    private void zongjine(TextView jine) {
        // The price is rounded by formatting to two decimals with Locale.US, so the decimal point
        // is always "." and parseDouble can read it back. For example, 3 days at 0.333 gives
        // 0.999, which formats as "1.00" and parses to 1.0.
        zongjine = Double.parseDouble(String.format(Locale.US, "%.2f", zongtianshu * danjia));
        jine.setText(getString(R.string.gong) + zongjine + getString(R.string.yuan));
    }

    @Override
    public void onClick(View v) {
        // Login flag isdenglu is true while signed out: denglu signs in or out depending on it,
        // and zhuxiao2 only signs out when it is false.
        switch (v.getId()) {
            case R.id.zhuxiao2://退出华为账号
                if (!isdenglu) {
                    signOut();
                    isdenglu = true;
                }
                break;
            case R.id.denglu:
                if (isdenglu) {
                    signIn();//登录
                    isdenglu = false;
                } else {
                    signOut();//退出
                    isdenglu = true;
                }
                queryPurchases(null);//必须
                break;
            case R.id.denglu2://登录华为账号,跳转登陆
                signIn();
                isdenglu = false;
                break;
            case R.id.goumailishi:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), PurchaseHistoryActivity.class);
                startActivity(intent);//跳转基本用法
                break;
            case R.id.ditu:
                Intent intent1 = new Intent();
                intent1.setClass(getApplicationContext(), XuanqudituActivity.class);
                startActivity(intent1);//跳转基本用法
                break;
            case R.id.zhifu:
                // Checks run in order and the first failing one shows its message: hour 21 or
                // later, no openId, no image, no region, no dates, wrong dates, zero price, more
                // than 31 days, image too big. Only when all pass does the purchase start.
                if (calendar.get(Calendar.HOUR_OF_DAY) >= 21) {
                    Toast.makeText(getApplicationContext(), getString(R.string.zfsj), Toast.LENGTH_LONG).show();
                } else if (Objects.equals(openId, "")) {
                    Toast.makeText(this, getString(R.string.xdl), Toast.LENGTH_SHORT).show();
                } else if (file == null) {
                    Toast.makeText(this, getString(R.string.xztp), Toast.LENGTH_SHORT).show();
                } else if (Objects.equals(jiluxuanququyu, "")) {
                    Toast.makeText(this, getString(R.string.dq), Toast.LENGTH_SHORT).show();
                } else if (jiluxuanquriqi.toString().equals("")) {
                    Toast.makeText(this, getString(R.string.rq), Toast.LENGTH_SHORT).show();
                } else if (xuangcuotianshu > 0) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(R.string.jdsc)
                            .setCancelable(false)
                            .setMessage(getString(R.string.qsc) + mingtian + getString(R.string.xqrq))
                            .setNeutralButton(R.string.zdl
                                    , (dialog, which) -> {

                                    })
                            .show();
                } else if (zongjine <= 0) {
                    Toast.makeText(this, getString(R.string.je), Toast.LENGTH_SHORT).show();
                } else if (zongtianshu > 31) {
                    Toast.makeText(this, getString(R.string.yczd), Toast.LENGTH_SHORT).show();
                } else if (size > 50000) {
                    Toast.makeText(this, getString(R.string.tptd), Toast.LENGTH_SHORT).show();
                }else {
                    //吊起华为购买
                    findViewById(R.id.guodu).setVisibility(View.VISIBLE);
                    // Appending "0" to the double's text turns one decimal into two, e.g. 12.5
                    // becomes "12.50".
                    queryProducts(zongjine + "0");
                }
                break;
            case R.id.shengjiruanjian:
                // gengxin works asynchronously, so this check uses the map left by an earlier
                // fetch; when the versions are equal it shows the up-to-date toast, while a newer
                // version is reported through handler.
                gengxin();//手动检查升级
                if (mHashMap != null) {//从Version.xml中获取字符串写入到自己的服务器版本代码
                    serviceCode = Integer.parseInt(Objects.requireNonNull(mHashMap.get("version")));//传递自己服务器版本代码
                    int versionCode = getVersionCode(getApplicationContext());
                    if (serviceCode == versionCode) {//服务器版本代码=本地版本代码
                        Toast.makeText(getApplicationContext(), getString(R.string.zxb), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.guanyu:
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.gywm)
                        .setCancelable(false)
                        .setMessage(R.string.lxw)
                        .setNeutralButton(R.string.zdl
                                , (dialog, which) -> {

                                })
                        .show();
                break;
            case R.id.yinsixieyi:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.fuwuxieyi:
                startActivity(new Intent(this, TermsActivity.class));
                break;
            case R.id.yulan:
                // Each tap advances the state: 1 shows the image in the keyboard service and moves
                // to 2; 2 moves to 3 and toggles the keyboard; 3 moves back to 2 and toggles it
                // again.
                if (laqishurufa == 1) {//选择图后可以预览图片
                    AndroidInputMethodService.yulanguanggao(preferences.getString("file", ""));//预览图片
                    laqishurufa = 2;
                    return;
                }
                if (laqishurufa == 2) {//选择图后预览背景可以拉起输入法预览效果
                    laqishurufa = 3;
                    laqishurufa();//拉起键盘
                    return;
                }
                if (laqishurufa == 3) {//选择图后预览背景可以返回图片
                    laqishurufa = 2;
                    laqishurufa();//拉起键盘
                }
                break;
            case R.id.xuantu:
                // The flag is written with commit before the settings or picker may take the user
                // away, so onResume can resume the same steps; onActivityResult and onDestroy
                // reset it to 0.
                editor.putInt("zaixuantu", 1);
                editor.commit();
                if (!isOpenabled()) {//第一步开启
                    startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                    Toast.makeText(getApplicationContext(), getString(R.string.dk), Toast.LENGTH_LONG).show();
                } else if (isNotGouabled()) {//开启了，但是默认输入法不是本应用
                    Object inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        ((InputMethodManager) inputMethodManager).showInputMethodPicker();//拉起输入法选择器
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.xz1), Toast.LENGTH_LONG).show();
                } else {
                    if (laqishurufa == 2 || laqishurufa == 3) {
                        AndroidInputMethodService.huanyuanguanggao(1);//刷新宣传单
                    }
                    laqishurufa = 1;
                    PictureSelectUtil.showAlbum(this);//选择图片
                }
                break;
            case R.id.xuanquriqi://闭合日历
                if (riqikeshipanduan) {
                    xuanquriqi.setText(R.string.shouqi);
                    findViewById(R.id.rilibuju).setVisibility(View.VISIBLE);
                    riqikeshipanduan = false;
                } else {
                    xuanquriqi.setText(R.string.zhankai);
                    findViewById(R.id.rilibuju).setVisibility(View.GONE);
                    riqikeshipanduan = true;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected item is used, and it is kept only if it is 50000 bytes or
        // smaller; a larger file still stays in the file field, and the payment check blocks it
        // through size.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureSelectUtil.REQUESTCODE_AVATAR) {//选择图片回调
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            file = new File(images.get(0).getPath());
            try {
                FileInputStream fis = new FileInputStream(file);
                // available() on a freshly opened file stream is used as the file length; if
                // reading fails, size keeps its previous value.
                size = fis.available();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (size > 50000) {
                System.out.println("___size：" + size);
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.wxts)
                        .setCancelable(false)
                        .setMessage(R.string.tptd)
                        .setNeutralButton(R.string.zdl
                                , (dialog, which) -> {

                                })
                        .show();
            } else {
                //根据图名显示预览名
                TextView name = findViewById(R.id.guanggaoming);
                name.setText(file.getName());
                //清屏
                laqishurufa();//拉起键盘，清除黑色块
                yulan.setVisibility(View.VISIBLE);
                editor.putInt("zaixuantu", 0);
                editor.putString("file", file.toString());
                editor.apply();
            }
        }
        // Request code 1002 is the ID-token sign-in from signIn; if it fails, signInCode retries
        // with an authorization code under request code 1003.
        if (requestCode == 1002) {//华为登录请求码
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);//登录信息
            if (authHuaweiIdTask.isSuccessful()) {//成功
                AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                zhanghao.setText(huaweiAccount.getDisplayName());
                denglu.setText(R.string.zx);
                denglu3.setChecked(true);
                zhuxiao3.setChecked(false);
                // The trailing "!" acts as the field separator when openId is packed into the
                // upload file name.
                openId = huaweiAccount.getOpenId() + "!";
                editor.putString("openId", openId);
                editor.commit();
                System.out.println("___登录成功getDisplayName: " + huaweiAccount.getDisplayName());
            } else {//失败
                this.signInCode();
            }
        }
        if (requestCode == 1003) {//华为授权码登录请求码
            Task<AuthHuaweiId> authHuaweiIdTask1 = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask1.isSuccessful()) {
                //登录成功
                AuthHuaweiId huaweiAccount = authHuaweiIdTask1.getResult();
                zhanghao.setText(huaweiAccount.getDisplayName());
                denglu3.setChecked(true);
                zhuxiao3.setChecked(false);
                denglu.setText(R.string.zx);
                openId = huaweiAccount.getOpenId() + "!";
                editor.putString("openId", openId);
                editor.commit();
            } else {
                //登录失败
                int statusCode = ((ApiException) authHuaweiIdTask1.getException()).getStatusCode();
                System.out.println("___登录失败：" + statusCode);
            }
        }
        // Codes other than 4001 and 4002 stop here; 2001 and 4005 (environment checks) restart
        // buyWithPrice with the stored item only when the response code is 0.
        if (requestCode != 4002 && requestCode != 4001) {
            if (requestCode == 2001 || requestCode == 4005) {
                //错误码,如果返回值为0，说明支持.其他说明不支持
                int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
                if (returnCode == 0) {
                    buyWithPrice(productItem);
                }
            }
            return;
        }
        //购买结果4001、4002
        if (data == null) {
            return;
        }
        // Success leads to delivery, cancel shows a toast, and failed or already-owned results
        // query unconsumed purchases so any pending one is delivered.
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
        switch (purchaseResultInfo.getReturnCode()) {
            case OrderStatusCode.ORDER_STATE_SUCCESS:
                // 支付成功后，验签通过后进行发货。
                deliverProduct(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                break;
            case OrderStatusCode.ORDER_STATE_CANCEL:
                // 用户取消了支付流程
                Toast.makeText(MainActivity.this, getString(R.string.qxdd), Toast.LENGTH_SHORT).show();
                break;
            case OrderStatusCode.ORDER_STATE_FAILED:
            case OrderStatusCode.ORDER_PRODUCT_OWNED:
                //重新查询未消耗的订单
                queryPurchases(null);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a horizontal row of thumbnail columns, one for each PNG found under the cache
     * directory, and reports progress after each.
     */
    class MyTask extends AsyncTask<Void, Integer, LinearLayout> {//点击预览主体
        @Override
        protected void onPreExecute() {
            setProgressBarVisibility(true);
            super.onPreExecute();
        }

        @Override
        protected LinearLayout doInBackground(Void... voids) {
            //循环对象
            int i;
            //创建这个进度展示的方法,直接new 一个LinearLayout对象
            LinearLayout linearLayout_1 = new LinearLayout(MainActivity.this);
//            设置布局参数，填充布局
            LinearLayout.LayoutParams linearLayout_params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout_1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout_1.setLayoutParams(linearLayout_params1);
            //获取本应用缓存的地址
            File file = new File(getApplicationContext().getCacheDir().getAbsolutePath());
            //通过方法查找文件夹内局部图片
            try {
                // Exceptions from the scan are only printed, and the loop then shows whatever
                // paths were collected before the error.
                DirAll(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //在对应位置加载图片
            for (i = 0; i < dirAllStrArr.size(); i++) {
                //每次循环是利用全他变量options中inSampleSize的大小来处理,由其具体大小(预览大小)来处理
                String pat = dirAllStrArr.get(i);
                //创建该文件的对象来作为参数,目的传递文件参数大小来给inSampleSize;传入分配大小
                File file1 = new File(pat);
                //解码路径文件参数,以及对应变化的大小
                Bitmap b = BitmapFactory.decodeFile(pat, getHeapOpts(file1));
                //下面的第一个linearLayout_2对象是为了纵向布局，因为linearLayout_1对象是横向布局
                LinearLayout linearLayout_2 = new LinearLayout(MainActivity.this);
                LinearLayout.LayoutParams linearLayout_params2 = new LinearLayout.LayoutParams(
                        200, LinearLayout.LayoutParams.MATCH_PARENT);
                linearLayout_params2.gravity = Gravity.CENTER_HORIZONTAL;
                linearLayout_2.setOrientation(LinearLayout.VERTICAL);
                linearLayout_2.setLayoutParams(linearLayout_params2);
                // Each image gets the id i + 20000, so the click listener can subtract 20000 to
                // find its path in dirAllStrArr.
                ImageView pic = new ImageView(MainActivity.this);
                //给图片组件添加id,方便用来区分以及后面响应位置监听
                pic.setId(i + 20000);
                pic.setImageBitmap(b);
                pic.setAdjustViewBounds(true);//调整边界
                pic.setMaxHeight(150);
                pic.setMaxWidth(150);
                pic.setPadding(10, 10, 10, 10);
                /**
                 * 为图片添加点击事件，即响应我们的背景
                 */
                pic.setOnClickListener(new View.OnClickListener() {
                    // Sets the clicked file as the background of the preview image on the leaflet
                    // page.
                    @Override
                    public void onClick(View v) {
                        //根据自定义的Id值的设定，这里要作调整
                        String st = dirAllStrArr.get(v.getId() - 20000);
                        //利用drawable对象，创建出背景
                        final Drawable fromPath = Drawable.createFromPath(st);
                        //将创建的背景传给预览图片框组件
                        imageView1.setBackground(fromPath);
                    }
                });
                //把图片添加至子control
                linearLayout_2.addView(pic);
                //把子control添加至父control中
                TextView textView = new TextView(MainActivity.this);
                //获取文件名
                String name = file1.getName();
                textView.setText(name);
                textView.setTextSize(15);
                textView.setTextColor(getColor(R.color.wenjiemian));
                textView.setGravity(Gravity.CENTER);
                linearLayout_2.addView(textView);
                linearLayout_1.addView(linearLayout_2);
                //发布加载进度
                publishProgress(i);
            }
            return linearLayout_1;
        }

        /**
         * The window progress bar runs from 0 to 10000, so index i maps to i * 2500: index 2 is
         * half full and index 4 or higher is full.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
//更新进度条
            setProgress(values[0] * 2500);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(LinearLayout linearLayout) {
            // Adds the row built in the background to the scroll view on the main thread, and
            // hides the progress bar.
            setProgressBarVisibility(false);
//添加布局到主activity中
            horizontalScrollView1.addView(linearLayout);
            super.onPostExecute(linearLayout);
        }

    }

    /**
     * Toggles the soft keyboard 100 ms later on a one-shot Timer thread, which then cancels
     * itself; because it is a toggle, two calls in a row show and then hide it.
     */
    private void laqishurufa() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            //调用子线程
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) bianjikuang.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();//只用一次，结束计时线程
            }
        }, 100);
    }

    /**
     * On return, if an image pick was under way, it repeats the enable or select-keyboard step
     * that is still missing. It then warns whenever this keyboard is not enabled or not the
     * default.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("___MainActivity准备");
        //从第桌面选择器进入
        if (preferences.getInt("zaixuantu", 0) == 1) {
            if (!isOpenabled()) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                Toast.makeText(getApplicationContext(), R.string.dk, Toast.LENGTH_LONG).show();
            } else if (isNotGouabled()) {
                Object inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    ((InputMethodManager) inputMethodManager).showInputMethodPicker();//拉起输入法选择器
                }
                Toast.makeText(getApplicationContext(), R.string.xz1, Toast.LENGTH_LONG).show();
            }
        }
        //进入检查输入法，使用输入法
        if (!isOpenabled() || isNotGouabled()) {
            // "go" sends the user to MorenActivity and finishes this one; the neutral button just
            // keeps using the screen.
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.wxts)
                    .setCancelable(false)
                    .setMessage(getString(R.string.bsmr) + "\n" + getString(R.string.sz))
                    .setNeutralButton(R.string.no, (dialog, which) -> {
                        //继续使用
                    })
                    .setNegativeButton(R.string.go, (dialog, which) -> {
                        startActivity(new Intent(this, MorenActivity.class));//跳转基本用法
                        MainActivity.this.finish();//销毁此activity
                    })
                    .show();
        }
        // onCreate writes false the first time, so this restore runs only while the flag holds
        // true again; it reloads the region counts, unit price, openId and dates saved in
        // preferences.
        if (preferences.getBoolean("quyushuju", true)) {//读取区域数据
            yuanxinggeshu = preferences.getInt("yuanxinggeshu", 0);
            duobianxinggeshu = preferences.getInt("duobianxinggeshu", 0);
            xingzhengquyugeshu = preferences.getInt("xingzhengquyugeshu", 0);
            danjia = Double.valueOf(preferences.getString("danjia", ""));
            jiluxuanququyu = preferences.getString("jiluxuanququyu", "");
            openId = preferences.getString("openId", "");
            jiluxuanquriqi = new StringBuilder();
            jiluxuanquriqi.append(preferences.getString("jiluxuanquriqi", ""));
            StringBuilder quyu = new StringBuilder();//区域描述
            // With no areas the text starts with the region prompt string, otherwise with the
            // total prefix; the prompt alone is shown whenever the region string is empty.
            if (yuanxinggeshu + duobianxinggeshu + xingzhengquyugeshu > 0) {//大于0个

                quyu.append(getString(R.string.gong));
            } else {
                quyu.append(getString(R.string.dq));
            }
            if (yuanxinggeshu > 0) {
                quyu.append(yuanxinggeshu);
                quyu.append(getString(R.string.geyuan));
            }
            if (duobianxinggeshu > 0) {
                quyu.append(duobianxinggeshu);
                quyu.append(getString(R.string.gedbx));
            }
            if (xingzhengquyugeshu > 0) {
                quyu.append(xingzhengquyugeshu);
                quyu.append(getString(R.string.gexzqy));
            }
            if (Objects.equals(jiluxuanququyu, "")) {
                diqu.setText(getString(R.string.dq));
            } else {
                diqu.setText(quyu);
            }
            zongjine(jine);
        }
    }


    /**
     * Saves the region counts, total, region, dates and openId so onResume can rebuild the screen;
     * apply writes them asynchronously.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //地区
        editor.putInt("yuanxinggeshu", yuanxinggeshu);
        editor.putInt("duobianxinggeshu", duobianxinggeshu);
        editor.putInt("xingzhengquyugeshu", xingzhengquyugeshu);
        editor.putString("zongjine", String.valueOf(zongjine));
        editor.putString("jiluxuanququyu", jiluxuanququyu);
        editor.putString("jiluxuanquriqi", jiluxuanquriqi.toString());
        editor.putString("openId", openId);
        editor.apply();
        System.out.println("___MainActivity暂停");

    }

    /**
     * Clears the static path list and the thumbnail views, and resets the image-pick flag so a
     * later onResume does not reopen keyboard settings.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        horizontalScrollView1.removeAllViews();
        horizontalScrollView1.removeAllViewsInLayout();
        dirAllStrArr.clear();
        tianchong.removeOnPageChangeListener(onPageChangeListener);
        sensorManager.unregisterListener(guangxianjianting);//停止监听光线
        editor.putInt("zaixuantu", 0);//选完图，或回到桌面
        editor.apply();
        System.out.println("___MainActivity销毁");
    }

    /**
     * 华为登录
     */
    private void signIn() {
        // Asks for ID and access tokens; the result returns to onActivityResult under 1002, and
        // the service is kept for signOut.
        mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setAccessToken()
                .createParams();
        mAuthManager = HuaweiIdAuthManager.getService(this, mAuthParam);
        startActivityForResult(mAuthManager.getSignInIntent(), 1002);
    }

    /**
     * Fallback that asks for profile and authorization code; the result returns under request code
     * 1003.
     */
    private void signInCode() {
        mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setProfile()//获取个人信息
                .setAuthorizationCode()//返回授权码
                .createParams();
        mAuthManager = HuaweiIdAuthManager.getService(this, mAuthParam);
        startActivityForResult(mAuthManager.getSignInIntent(), 1003);
    }

    /**
     * 登出华为账号
     */
    private void signOut() {
        // Uses the service created by the last sign-in call; on success the account label, buttons
        // and openId are reset, so payment is blocked until a new sign-in.
        Task<Void> signOutTask = mAuthManager.signOut();//退出当前帐号
        signOutTask.addOnSuccessListener(aVoid -> {
            System.out.println("___signOut Success");
            denglu3.setChecked(false);
            zhuxiao3.setChecked(true);
            zhanghao.setText("");
            denglu.setText(getString(R.string.denglu));
            openId = "";
        }).addOnFailureListener(e -> System.out.println("___signOut fail"));
    }

    /**
     * 返回键盘状态，true已激活，false没使能
     *
     * @return boolean
     */
    private boolean isOpenabled() {
        // True when any enabled input method belongs to this app's package.
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final List<InputMethodInfo> inputMethodInfoList = inputMethodManager.getEnabledInputMethodList();
        String pkg = getPackageName();
        for (InputMethodInfo i : inputMethodInfoList) {
            if (pkg.contentEquals(i.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回键盘状态，true为默认输入法不是本应用，false为本应用正在使用
     *
     * @return boolean
     */
    private boolean isNotGouabled() {
        // Compares the system's default input method with this app's service component; a null
        // setting also counts as not the default.
        String methodId = Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return !Objects.equals(methodId, "ink.danshou.input.huawei/.inputservice.AndroidInputMethodService");
    }


    /**
     * 遍历文件夹以及子文件夹中全部的以png结尾的文件
     */
    public static void DirAll(File f) throws Exception {
        //判断这个File是否存在
        if (f.exists()) {
            //通过listFiles获得文件夹下所有文件或文件夹
            File[] files = f.listFiles();
            //遍历
            for (File child : files) {
                //判断是否是文件夹
                if (child.isDirectory()) {
                    //是文件夹则继续遍历，跳过Android结尾的文件夹
                    if (!child.getName().endsWith("Android")) {
                        // Recurses into every subdirectory except those whose name ends with
                        // "Android"; files are kept only if their name ends with ".png".
                        DirAll(child);
                    } else {
                        continue;
                    }
                } else {
                    //判断是否是以.png结尾
                    if (child.getName().endsWith(".png")) {
                        //如果文件的名字是以/结尾的，那么直接在后面加上child的文件名字即可
                        if (f.getPath().endsWith(File.separator)) {
                            // The separator is added only when the parent path lacks one, so each
                            // stored path has exactly one separator before the name.
                            dirAllStrArr.add(f.getPath() + child.getName());
                        } else {
                            //不是/结尾的，动态加上"/"然后在加上child的文件名字
                            dirAllStrArr.add(f.getPath() + File.separator + child.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取图片(确定分配长宽采样率)
     */
    public static BitmapFactory.Options getHeapOpts(File imagePath) {
        //设置好分配比例
        BitmapFactory.Options o = new BitmapFactory.Options();
        //inSampleSize的作用就是可以把图片的长短缩小inSampleSize倍，所占内存缩小inSampleSize的平方
        if (imagePath.length() < 20 * 1024) { // 0-20k
            // Larger files are decoded at lower scale: a 100 KB file falls in the 50-300 KB band
            // and gets 4, so a 1000x800 image decodes to 250x200. The decoder rounds
            // non-power-of-two values down, so 6 and 10 act as 4 and 8.
            o.inSampleSize = 1;
        } else if (imagePath.length() < 50 * 1024) {// 20-50k
            o.inSampleSize = 2;
        } else if (imagePath.length() < 300 * 1024) {// 50-300k
            o.inSampleSize = 4;
        } else if (imagePath.length() < 800 * 1024) {// 300-800k
            o.inSampleSize = 6;
        } else if (imagePath.length() < 1024 * 1024) {// 800-1024k
            o.inSampleSize = 8;
        } else {
            o.inSampleSize = 10;
        }
        return o;
    }

    /**
     * Swiping to a page checks the radio button at the same index, which in turn calls
     * onCheckedChangeListener; setting the same page again causes no further change.
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            RadioButton radioButton = (RadioButton) daohanglan.getChildAt(position);
            radioButton.setChecked(true);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    /**
     * Finds the index of the checked button among the group's children and shows that page; an id
     * not found among them changes nothing.
     */
    private final RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    tianchong.setCurrentItem(i);
                    return;
                }
            }
        }
    };

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Switches between dark colours at 4 lux or less and light colours above 5 lux; readings in
     * between change nothing. The flags make each switch run once per change of band.
     */
    public class MySensorListener implements SensorEventListener {
        private boolean hei = true;
        private boolean bai = true;

        @Override
        //传感器值改变调用这个方法
        public void onSensorChanged(SensorEvent event) {
            //value代表光照强度
            float value = event.values[0];
            // hei and bai swap on each switch, so repeated dark readings do not reapply the
            // colours until a light reading has occurred.
            if (value <= 4) {
                if (hei) {
                    //背景
                    tianchong.setBackgroundResource(R.color.an);
                    daohanglan.setBackgroundResource(R.color.an);
                    meng.setBackgroundResource(R.color.tmheise50);
                    tumeng.setBackgroundResource(R.color.tmheise50);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//系统版本判断
                        window.setStatusBarColor(MainActivity.this.getColor(R.color.an));
                        window.setNavigationBarColor(MainActivity.this.getColor(R.color.an));
                    }
                    hei = false;
                    bai = true;
                    System.out.println("___光线强度:" + value);
                }
            } else if (value > 5) {
                if (bai) {
                    //背景
                    tianchong.setBackgroundResource(R.color.liang);
                    daohanglan.setBackgroundResource(R.color.liang);
                    meng.setBackgroundResource(R.color.tmbaise00);
                    tumeng.setBackgroundResource(R.color.tmbaise00);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//系统版本判断
                        window.setStatusBarColor(MainActivity.this.getColor(R.color.liang));
                        window.setNavigationBarColor(MainActivity.this.getColor(R.color.liang));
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

    /**
     * Downloads a text file into a directory and then loads each line into the shared preferences;
     * run() only enqueues an asynchronous OkHttp call, so the work happens on OkHttp's thread.
     */
    public static class xiazaiwenben extends Thread {
        private final String urls;
        private final String wenbenDir;
        private final String xinming;

        public xiazaiwenben(String urls, String wenbenDir, String xinming) {
            this.urls = urls;
            this.wenbenDir = wenbenDir;
            this.xinming = xinming;
        }

        @Override
        public void run() {
            Request request = new Request.Builder().url(Fuwuqi.dizhi(urls)).build();
            // The response body is written to the file before the file is read back, so the
            // preferences only change after a complete write.
            new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    System.out.println("___网络失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    BufferedSink sink = null;
                    try {
                        sink = Okio.buffer(Okio.sink(new File(wenbenDir, xinming)));
                        sink.writeAll(Objects.requireNonNull(response.body()).source());
                        sink.close();
                        // 读取文件
                        File file = new File(wenbenDir + "/" + xinming);
                        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                // Each line is split with the last five characters as the value
                                // and the rest as the key, e.g. "abc12.34" stores "12.34" under
                                // "abc". A line shorter than five characters throws, and the outer
                                // catch then deletes the file.
                                String key = line.substring(0, line.length() - 5);
                                String value = line.substring(line.length() - 5);
                                editor.putString(key, value);
                                editor.apply();
                            }
                            System.out.println("___下载完成" + xinming);
                        } catch (IOException e) {
                            e.printStackTrace();
                            System.out.println("___读取异常" + xinming);
                        }
                    } catch (Exception e) {
                        // Any failure deletes the partial file, so the date-named file exists only
                        // after a successful write and read, and the next start retries.
                        e.printStackTrace();
                        File file = new File(wenbenDir, xinming);
                        if (file.exists()) {
                            file.delete();
                        }
                        System.out.println("___不存在:" + xinming);
                    } finally {
                        if (sink != null)
                            sink.close();
                    }
                }
            });
        }
    }

    /**
     * Callback for the app-market update check started in checkUpdate; each method only logs, so
     * market update results have no effect on the UI.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {//华为检查回调
        @Override
        public void onUpdateInfo(Intent intent) {
            Log.e(TAG, " onUpdateInfo-----");
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            Log.e(TAG, " TonMarketInstallInfo=========");
        }

        @Override
        public void onMarketStoreError(int i) {
            Log.e(TAG, "onMarketStoreError======");
        }

        @Override
        public void onUpdateStoreError(int i) {
            Log.e(TAG, " onUpdateStoreError-----------");
        }
    }
}
