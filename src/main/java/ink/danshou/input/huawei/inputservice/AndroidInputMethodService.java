package ink.danshou.input.huawei.inputservice;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.inputmethodservice.InputMethodService;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import ink.danshou.input.huawei.MainActivity;
import ink.danshou.input.huawei.QidongActivity;
import ink.danshou.input.huawei.R;
import ink.danshou.input.huawei.util.Fuwuqi;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Input method service whose location listener also runs a once-a-day cleanup and download of text
 * and image files.
 * <p>
 * Key backgrounds for the Chinese, English and symbol layouts, the mirroring of the
 * keyboard to the left or right side, and the hint text shown for the current mode.
 * <p>
 * Input method service whose key grid output depends on the mode string in shurufamuqianzhuangtai.
 * Every mode value that can be assigned at runtime must match a case label in chumozimu exactly,
 * or the next touch on a grid key throws.
 * <p>
 * 软键盘主服务功能
 */
public class AndroidInputMethodService extends InputMethodService {

    //自定义全局变量
    //按键按下时按键背景特效
    private ImageView anniubeijingshe;
    //状态条上步骤相关提示
    private TextView buzhoutishi;
    /**
     * Static so yulanguanggao and huanyuanguanggao can reach it without an instance; it points at
     * the ad view of the most recently created input view and stays null until onCreateInputView
     * first runs in this process.
     */
    private static ImageView guanggao;
    /**
     * Letter grid container; the bottom handle changes its height, the handle drags change its
     * width, and its width also sets the minimum width of the code view.
     */
    private ConstraintLayout zimubuju;
    //用于设置背景的动画部分
    private ConstraintLayout.LayoutParams anniubeijingsheanniuparams;
    //位置
    // 触摸按下时的坐标位置
    private float anxiahengzuobiao;
    /**
     * Raw screen Y of the last ACTION_DOWN. It and anxiahengzuobiao are written by every DOWN on a
     * grid key, on the mode button and on both resize handles, so a release is compared with its
     * own press only because a new DOWN always comes before it.
     */
    private float anxiazongzuobiao;
    //字词联想结果
    private String beiantiaomuwenben;
    /**
     * Full code copied from cizupingyin when the char-by-char pass starts; it is sliced two
     * characters at a time, and at the end it becomes the id of a new phrase row if the whole code
     * had none.
     */
    private String beixuanpingyin;
    /**
     * Scroll container around the hint text; zuoyouanniu mirrors it and the light sensor listener
     * recolours it.
     */
    private ScrollView buzhoutishibeijing;
    //查到的词组
    private String chadaodecizu;
    //按键正上方显示词字或拼音
    private TextView cizupingyin;
    /**
     * Shows the two-character slice of the code whose single character is being picked in the
     * pass, plus any letters typed to narrow it; while zaixuanci is set chaxuncizu appends to and
     * queries this text instead of cizupingyin.
     */
    private TextView danzipinyin;
    /**
     * One editor is shared by every writer, including the xiazaiquanguo thread; each block of puts
     * in this class ends with commit, which writes synchronously.
     */
    private SharedPreferences.Editor editor;
    //声明所有按钮控件
    private ImageButton fasong;
    /**
     * Grid keys named h<row><column>, rows 2 to 6 by columns 1 to 6. Column 1 holds punctuation or
     * symbol sub-layout switches. Every key is wired through chumozimu, and a layout change only
     * swaps background drawables; the strings a key sends come from chumozimu at each touch.
     */
    private ImageButton h21, h22, h23, h24, h25, h26;
    private ImageButton h31, h32, h33, h34, h35, h36;
    private ImageButton h41, h42, h43, h44, h45, h46;
    private ImageButton h51, h52, h53, h54, h55, h56;
    private ImageButton h61, h62, h63, h64, h65, h66;
    /**
     * Candidate list; its adapter is rebuilt from the dot-separated value of the row chaxuncizu
     * read last, and item clicks commit a candidate and reorder that row.
     */
    private ListView houxuangci;
    /**
     * Code that cizupingyin showed before the delete-confirmation text replaced it; it is the row
     * id written when the delete is confirmed and the text put back afterwards.
     */
    private CharSequence huancuncizupingyin;
    private ImageButton huanhang;
    /**
     * Whole keyboard container inside the service's FrameLayout; its height is what the top handle
     * changes.
     */
    private ConstraintLayout jianpan;
    /**
     * Layout params of zimubuju, mutated in place by both the height and width changes so the last
     * values from both handles stay together.
     */
    private ConstraintLayout.LayoutParams jianpanbujuparams;
    /**
     * Layout params of jianpan; only the height is ever changed.
     */
    private FrameLayout.LayoutParams jianpanparams;
    //布局和按钮的原始高度
    private float jianpanyuangaodu;
    /**
     * Length of beixuanpingyin; the pass continues while jiequkaishiweizhi is at most this minus
     * 2, that is while another two-character slice remains.
     */
    private int jiequdepingyinchangdu;
    /**
     * End of the slice now in danzipinyin within beixuanpingyin: 2 after the first slice, 4 after
     * the second. Delete in the pass restores the range [value - 2, value), and the value returns
     * to 0 when the pass ends or on a long-press delete.
     */
    private int jiequkaishiweizhi;
    /**
     * Today's national list file, named from jintian plus a fixed country suffix; its existence is
     * the per-day marker that keeps the cleanup and download from running twice on one day.
     */
    private File jintianFile;
    /**
     * Space key; a long press also toggles the resize handles on and off.
     */
    private ImageButton kongge;
    /**
     * Warning chaxuncizu shows when a Chinese code that ends in a tapped letter finds no row;
     * while it is visible the grid keys and the code-tap handler do nothing, so the user must
     * delete first, which hides it.
     */
    private TextView pinxiejiance;
    /**
     * Panel holding the code and candidate views; panduanpingyingxianshi makes it visible and it
     * turns INVISIBLE when the composition empties or ends.
     */
    private ConstraintLayout pinyinbuju;
    private SharedPreferences preferences;
    private ImageView shanchu;
    /**
     * Mode button; during a drag its background previews the target mode and after release it
     * shows the active one.
     */
    private ImageButton shurufazhuangtai;
    /**
     * Assigned by dakaishujuku on a separate thread started in onCreateInputView. Table shujuku
     * maps id, the typed code, to value, a list of words each followed by a dot, such as "你.尼.".
     */
    private SQLiteDatabase sqLiteDatabase;
    //声明文件路径字符串
    private String tupianDir;
    /**
     * Internal files directory: holds the daily file and the region ad lists; the location
     * listener deletes every other .txt here when today's marker is missing.
     */
    private String wenbenDir;
    /**
     * Snapshot of chadaodecizu for the whole code taken when the pass starts; empty means that
     * code had no row, so the finished phrase is inserted as a new row instead of put in front of
     * an existing one.
     */
    private String xiangyaochadaodecizu;
    /**
     * Snapshot of the whole code, used as the row id when the finished phrase is put in front of
     * an existing row.
     */
    private CharSequence xiangyaochaxunping;
    private ImageButton yincang;
    /**
     * Height of zimubuju at the last bottom-handle press, or the saved value at startup; each MOVE
     * computes from this fixed base rather than adding to the current height.
     */
    private float zimubujuyuangaodu;
    /**
     * Width base for tiaozhengkuandu, captured on each handle press from the grid's current width.
     */
    private float zimubujuyuankuandu;
    /**
     * Side button; a click moves the keyboard to the other side, a long press opens the main page.
     */
    private ImageView zuoyouanniu;
    //键盘位置状态
    private boolean jiangpanzaizuo = false;
    // 辅助按钮显示状态
    private boolean buxianshi = true;
    //在删除模式
    private boolean zaishanchu = false;
    //进入候选词选择模式
    private boolean zaixuanci = false;
    /**
     * Holds the active layout. The code here compares it against 中文, 英文, 符号, 设置 and 数字; it starts
     * as Chinese.
     * <p>
     * Starts as "中文", which uses the same letter layout as "英文". Legal values are exactly the case
     * labels in chumozimu, compared with String equality.
     * <p>
     * Must hold one of the labels handled in the UP switch. Any other value makes the release
     * throw IllegalStateException.
     */
    private String shurufamuqianzhuangtai = "中文";
    //存储当前正在输入的筛选数列数量
    private String leijiazishu = "";
    /**
     * Swipe threshold in raw pixels: a release must move more than 40 along the dominant axis to
     * be a swipe. E.g. press at (100, 200) and release at (50, 210): dx -50 is below -40 and |dx|
     * 50 beats |dy| 10, so it is a left swipe.
     */
    private final int huadongchaju = 40;
    /**
     * Number of ad images fetched for today as stored by xiazaiquanguo; onCreateInputView and
     * chaxuncizu only reread it while no download is flagged as running.
     */
    private int xiazaitupianshu = 0;
    /**
     * Characters picked so far in the pass, joined in order; saved with a trailing dot as a phrase
     * when the last slice is picked, then cleared.
     */
    private String beixuanci = "";
    /**
     * Last letter layout, 中文 or 英文, set only by chushihuajianpang. Symbol layouts read it to
     * choose their key set and to decide whether a tap sends the full-width or the plain string.
     */
    private String shurufamuqianzhuangtaihuancun = "中文";
    //小写状态
    private boolean shixiaoxie = false;
    /**
     * These four flags record which composition views were visible when the resize handles
     * appeared, so the next long press on space shows exactly those again.
     */
    private boolean cizupingyinkeshi = false;
    private boolean danzipinyinkeshi = false;
    private boolean pinxiejiancekeshi = false;
    private boolean houxuangcikeshi = false;
    /**
     * One-based number of the next ad image, cacheDir/<n>.png. xianshiguanggao saves it and then
     * increments it; the wrap back to 1 happens in onCreateInputView and chaxuncizu.
     */
    private int zhengzaixianshi = 1;
    /**
     * Counts chaxuncizu calls since the last ad change; a change is tried once it reaches 4, and
     * xianshiguanggao resets it to 0.
     */
    private int dianjijiange = 0;
    /**
     * Pattern used in every per-day file name; changing it means the existing marker no longer
     * matches, so the next location result runs the cleanup and download again.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Today in yyyy.MM.dd form; chaxuncizu renews it on each key press, so it rolls over at midnight.
     */
    private String jintian =simpleDateFormat.format(calendar.getTime());
    /**
     * Non-null only between initLocation and destroyLocation; chaxuncizu reads null here as "no
     * request running" before starting a new one.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Set when a location request fails, so the next tap on the hint opens the GPS settings; any
     * tap on the hint clears it.
     */
    private boolean dakaigps = false;
    //光线传感器监听（每次创建键盘视图时替换）
    private MySensorListener guangxianjianting;
    /**
     * Every non-null callback stops and destroys the client, so the 2-second interval from
     * getDefaultOption does not keep firing. Success saves coordinates and region names; failure
     * falls back to the names saved earlier. Both then run the same cleanup and download, but only
     * when today's national list is missing.
     */
    final AMapLocationListener locationListener = location -> {
        // A null location only changes the hint text; the client is left running.
        if (null != location) {
            if (location.getErrorCode() == 0) {
                // Clears the GPS prompt because this request succeeded.
                dakaigps = false;
                //可在其中解析amapLocation获取相应内容。
                editor.putString("经度", String.valueOf(location.getLongitude()));
                editor.putString("纬度", String.valueOf(location.getLatitude()));
                editor.putString("国家", location.getCountry());
                editor.putString("省", location.getProvince());
                editor.putString("市", location.getCity());
                editor.putString("市编码", location.getCityCode());
                editor.putString("区", location.getDistrict());
                editor.putString("地区编码", location.getAdCode());
                editor.commit();
                // Checked here because key presses can start new requests before the download
                // thread has written the marker; once it exists, later results skip the cleanup.
                jintianFile = new File(wenbenDir, jintian + "中华人民共和国.txt");
                if (!jintianFile.exists()) {
                    // Restores the default ad image before the rotation's images are deleted, and
                    // restarts rotation at image 1 with a stored count of 0.
                    huanyuanguanggao(0);
                    zhengzaixianshi = 1;
                    editor.putInt("xiazaitupianshu", 0);
                    editor.putBoolean("zaixiazai", false);         // 是否在下载
                    editor.commit();
                    File directory = new File(wenbenDir);
                    File[] files = directory.listFiles();
                    // Deletes every .txt in the files directory except jintian + ".txt", which
                    // removes the region lists of earlier downloads as well as older daily files.
                    if(files != null) for (File file : files) {
                        //判断是文件还是文件夹
                        if (file.isFile()) {
                            String fileName = file.getName();
                            String suffix = fileName.substring(fileName.lastIndexOf("."));
                            //判断文件后缀名
                            if (Objects.equals(suffix, ".txt")) {
                                //判断不删除当天文件
                                if (!Objects.equals(fileName, jintian + ".txt")) {
                                    file.delete();
                                }
                            }
                        }
                    }
                    // Deletes every .png in the cache directory so today's download can number its
                    // images from 1.png again.
                    File directory0 = new File(tupianDir);
                    File[] files0 = directory0.listFiles();
                    if (files0 != null) for (File file0 : files0) {
                        //判断是文件还是文件夹
                        if (file0.isFile()) {
                            String fileName0 = file0.getName();
                            String suffix0 = fileName0.substring(fileName0.lastIndexOf("."));
                            //判断文件后缀名
                            if (Objects.equals(suffix0, ".png")) {
                                file0.delete();
                            }
                        }
                    }
                    // Fetches the daily file through MainActivity.xiazaiwenben only if it is not
                    // already present.
                    if (!new File(wenbenDir, jintian + ".txt").exists()) {
                        new MainActivity.xiazaiwenben("https://www.keyboard-app.example/guanggao/danjiaxishu.txt", wenbenDir, jintian + ".txt").start();
                    }
                    // Passes the country name and each region name with its list file name;
                    // xiazaiquanguo skips any region whose name is null or empty.
                    new xiazaiquanguo(tupianDir,wenbenDir,"中华人民共和国",jintian+"中华人民共和国.txt",location.getProvince(),location.getProvince()+".txt",location.getCity(),location.getCity()+".txt",location.getDistrict(),location.getDistrict()+".txt").start();
                }
                // Stopping and destroying leaves locationClient null, which lets chaxuncizu start
                // another request if the marker is still missing.
                stopLocation();
                destroyLocation();
            } else {
                // Falls back to the region saved by the last successful request; if none was ever
                // saved these are empty strings and xiazaiquanguo fetches only the national list.
                String sheng = preferences.getString("省", "");
                String shi = preferences.getString("市", "");
                String quxian = preferences.getString("区", "");
                jintianFile = new File(wenbenDir, jintian + "中华人民共和国.txt");
                if (!jintianFile.exists()) {
                    huanyuanguanggao(0);
                    zhengzaixianshi = 1;
                    editor.putInt("xiazaitupianshu", 0);
                    editor.putBoolean("zaixiazai", false);
                    editor.commit();
                    File directory = new File(wenbenDir);
                    File[] files = directory.listFiles();
                    if(files != null) for (File file : files) {
                        //判断是文件还是文件夹
                        if (file.isFile()) {
                            String fileName = file.getName();
                            String suffix = fileName.substring(fileName.lastIndexOf("."));
                            //判断文件后缀名
                            if (Objects.equals(suffix, ".txt")) {
                                if (!Objects.equals(fileName, jintian + ".txt")) {
                                    file.delete();
                                }
                            }
                        }
                    }
                    File directory0 = new File(tupianDir);
                    File[] files0 = directory0.listFiles();
                    if(files0 != null) for ( File file0 : files0) {
                        //判断是文件还是文件夹
                        if (file0.isFile()) {
                            String fileName0 = file0.getName();
                            String suffix0 = fileName0.substring(fileName0.lastIndexOf("."));
                            //判断文件后缀名
                            if (Objects.equals(suffix0, ".png")) {
                                file0.delete();
                            }
                        }
                    }
                    if (!new File(wenbenDir, jintian + ".txt").exists()) {
                        new MainActivity.xiazaiwenben("https://www.keyboard-app.example/guanggao/danjiaxishu.txt", wenbenDir, jintian + ".txt").start();
                    }
                    new xiazaiquanguo(tupianDir,wenbenDir,"中华人民共和国",jintian+"中华人民共和国.txt",sheng,sheng+".txt",shi,shi+".txt",quxian,quxian+".txt").start();
                }
                stopLocation();
                destroyLocation();
                // Shows the GPS hint and arms dakaigps so tapping the hint opens the GPS settings.
                buzhoutishi.setText(R.string.ts15);
                dakaigps = true;
            }
        } else {
            buzhoutishi.setText(R.string.dwsb);
        }
    };
    // 打开数据库的任务
    private final Runnable dakaishujuku = new Runnable() {
        @Override
        public void run() {
            sqLiteDatabase = new Sqlfuzhi().openDatabase(getApplicationContext());
        }
    };


    /**
     * Inflates and binds the keyboard, restores sizes, mode and side, starts the light sensor, the
     * database thread and location, then registers every listener. Preferences and views must be
     * ready before chushihuajianpang and zuoyouanniu run, because both write through the editor
     * and change views.
     */
    @Override
    public View onCreateInputView() {
        // Inflated with no parent; the returned view is what the input method framework shows.
        View view = getLayoutInflater().inflate(R.layout.zhuye, null);

        // 绑定所有布局和控件
        jianpan = view.findViewById(R.id.jianpan);
        zuoyouanniu = view.findViewById(R.id.zuoyouanniu);
        shanchu = view.findViewById(R.id.shanchu);
        buzhoutishibeijing = view.findViewById(R.id.buzhoutishibeijing);
        anniubeijingshe = view.findViewById(R.id.anniubeijingshe);
        buzhoutishi = view.findViewById(R.id.buzhoutishi);
        guanggao = view.findViewById(R.id.guanggao);

        // 绑定布局大小控制按钮
        ImageButton dingbutiaojie = view.findViewById(R.id.dingbutiaojie);

        ImageButton dibutiaojie = view.findViewById(R.id.dibutiaojie);

        shurufazhuangtai = view.findViewById(R.id.shurufazhuangtai);

        // 绑定键盘布局与候选布局
        zimubuju = view.findViewById(R.id.zimubuju);

        pinyinbuju = view.findViewById(R.id.pinyinbuju);

        // 初始化布局参数对象
        jianpanparams = (FrameLayout.LayoutParams) jianpan.getLayoutParams();
        anniubeijingsheanniuparams = (ConstraintLayout.LayoutParams) anniubeijingshe.getLayoutParams();
        jianpanbujuparams = (ConstraintLayout.LayoutParams) zimubuju.getLayoutParams();

        // 绑定输入提示与候选词控件
        cizupingyin = view.findViewById(R.id.cizupingyin);

        danzipinyin = view.findViewById(R.id.danzipinyin);

        houxuangci = view.findViewById(R.id.houxuangci);

        pinxiejiance = view.findViewById(R.id.pinxiejiance);

        // 绑定功能按钮
        fasong = view.findViewById(R.id.fasong);

        kongge = view.findViewById(R.id.kongge);

        huanhang = view.findViewById(R.id.huanhang);

        yincang = view.findViewById(R.id.yincang);


        //绑定所有按钮控件
        h21 = view.findViewById(R.id.h21);

        h22 = view.findViewById(R.id.h22);

        h23 = view.findViewById(R.id.h23);

        h24 = view.findViewById(R.id.h24);

        h25 = view.findViewById(R.id.h25);

        h26 = view.findViewById(R.id.h26);

        h31 = view.findViewById(R.id.h31);

        h32 = view.findViewById(R.id.h32);

        h33 = view.findViewById(R.id.h33);

        h34 = view.findViewById(R.id.h34);

        h35 = view.findViewById(R.id.h35);

        h36 = view.findViewById(R.id.h36);

        h41 = view.findViewById(R.id.h41);

        h42 = view.findViewById(R.id.h42);

        h43 = view.findViewById(R.id.h43);

        h44 = view.findViewById(R.id.h44);

        h45 = view.findViewById(R.id.h45);

        h46 = view.findViewById(R.id.h46);

        h51 = view.findViewById(R.id.h51);
        h52 = view.findViewById(R.id.h52);
        h53 = view.findViewById(R.id.h53);
        h54 = view.findViewById(R.id.h54);
        h55 = view.findViewById(R.id.h55);
        h56 = view.findViewById(R.id.h56);

        h61 = view.findViewById(R.id.h61);
        h62 = view.findViewById(R.id.h62);
        h63 = view.findViewById(R.id.h63);
        h64 = view.findViewById(R.id.h64);
        h65 = view.findViewById(R.id.h65);
        h66 = view.findViewById(R.id.h66);

        //获取应用内部目录路径
        wenbenDir = getApplicationContext().getFilesDir().getAbsolutePath();
        tupianDir = getApplicationContext().getCacheDir().getAbsolutePath();
        //初始化sharedpreferences并获取编辑器
        preferences = getSharedPreferences("AndroidInputMethodService", MODE_PRIVATE);
        editor = preferences.edit();
        //判断当前是否为，首次打开
        if (preferences.getBoolean("yijingxiazai", true)) {
            editor.putBoolean("yijingxiazai", false);
            editor.putBoolean("xiugaijianpanyuangaodu", false);
            editor.putBoolean("xiugaizimubujuyuangaodu", false);
            editor.putBoolean("xiugaizimubujuyuankuandu", false);
            editor.putBoolean("zaixiazai", false);
            editor.putBoolean("jiangpanzaizuo", false);
            editor.putString("shurufamuqianzhuangtai", "中文");
            editor.putInt("xiazaitupianshu", 1);
            editor.commit();
        } else {
            //若不是初始启动，则更新键盘布局大小
            if (preferences.getBoolean("xiugaijianpanyuangaodu", true)) {
                jianpanyuangaodu = preferences.getInt("jianpanyuangaodu", (int) jianpanyuangaodu);
                jianpanparams.height = (int) jianpanyuangaodu;
                jianpan.setLayoutParams(jianpanparams);
            }
            if (preferences.getBoolean("xiugaizimubujuyuangaodu", true)) {
                zimubujuyuangaodu = preferences.getInt("zimubujuyuangaodu", (int) zimubujuyuangaodu);
                jianpanbujuparams.height = (int) zimubujuyuangaodu;
                zimubuju.setLayoutParams(jianpanbujuparams);
            }
            if (preferences.getBoolean("xiugaizimubujuyuankuandu", true)) {
                zimubujuyuankuandu = preferences.getInt("zimubujuyuankuandu", (int) zimubujuyuankuandu);
                jianpanbujuparams.width = (int) zimubujuyuankuandu;
                zimubuju.setLayoutParams(jianpanbujuparams);
            }
            //对广告进行替换计数
            if (!preferences.getBoolean("zaixiazai", true)) {
                xiazaitupianshu = preferences.getInt("xiazaitupianshu", 0);
            }
            // Moves one image on each time the view is created. E.g. stored 3 with 4 images gives
            // 4, and 4 ≥ 4 wraps it to 1; with 0 images any value wraps to 1.
            zhengzaixianshi = preferences.getInt("zhengzaixianshi", zhengzaixianshi);
            zhengzaixianshi = zhengzaixianshi + 1;
            if (zhengzaixianshi >= xiazaitupianshu) {
                zhengzaixianshi = 1;
            }
            //更新广告
            xianshiguanggao();
            // Restores the mode; the only values ever stored are 中文 and 英文, both of which
            // chushihuajianpang accepts.
            shurufamuqianzhuangtai = preferences.getString("shurufamuqianzhuangtai", "中文");
            jiangpanzaizuo = preferences.getBoolean("jiangpanzaizuo", false);
        }

        // 启动光线传感器监听
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorManager.unregisterListener(guangxianjianting);
        guangxianjianting = new MySensorListener();
        sensorManager.registerListener(guangxianjianting, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);

        //初始化键盘按钮显示
        chushihuajianpang();
        //初始化左右移位按钮显示
        zuoyouanniu();

        //初始化加载数据库
        new Thread(dakaishujuku).start();
        //初始化定位manager
        initLocation();
        //初始化开启定位更新
        startLocation();

        buzhoutishi.setText(R.string.ts1);

        //空格长按切换布局调节按钮的显示
        kongge.setOnLongClickListener(view1 -> {
            if (buxianshi) {
                dingbutiaojie.setVisibility(View.VISIBLE);
                dibutiaojie.setVisibility(View.VISIBLE);
                buxianshi = false;
                // 隐藏，并标识为需要恢复显示
                if (cizupingyin.getVisibility() == View.VISIBLE) {
                    cizupingyin.setVisibility(View.GONE);
                    cizupingyinkeshi = true;
                }
                if (danzipinyin.getVisibility() == View.VISIBLE) {
                    danzipinyin.setVisibility(View.GONE);
                    danzipinyinkeshi = true;
                }
                if (pinxiejiance.getVisibility() == View.VISIBLE) {
                    pinxiejiance.setVisibility(View.GONE);
                    pinxiejiancekeshi = true;
                }
                if (houxuangci.getVisibility() == View.VISIBLE) {
                    houxuangci.setVisibility(View.GONE);
                    houxuangcikeshi = true;
                }
                buzhoutishi.setText(R.string.ts2);
            }else {
                dingbutiaojie.setVisibility(View.GONE);
                dibutiaojie.setVisibility(View.GONE);
                buxianshi = true;
                if (cizupingyinkeshi) {
                    cizupingyin.setVisibility(View.VISIBLE);
                    cizupingyinkeshi = false;
                }
                if (danzipinyinkeshi) {
                    danzipinyin.setVisibility(View.VISIBLE);
                    danzipinyinkeshi = false;
                }
                if (pinxiejiancekeshi) {
                    pinxiejiance.setVisibility(View.VISIBLE);
                    pinxiejiancekeshi = false;
                }
                if (houxuangcikeshi) {
                    houxuangci.setVisibility(View.VISIBLE);
                    houxuangcikeshi = false;
                }
                buzhoutishi.setText(R.string.ts1);
            }
            return true;
        });

        // 上顶布局大小调节调节高度
        dingbutiaojie.setOnTouchListener((view1, event) -> {
            // Top handle: dragging up grows the whole keyboard. E.g. height 600 at a press at y
            // 1000, moved to y 900: 600 - (900 - 1000) = 700.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: //计算手指移动距离更新高度

                    jianpanparams.height = (int) (jianpanyuangaodu - (event.getRawY() - anxiazongzuobiao));
                    jianpan.setLayoutParams(jianpanparams);
                    // Saved on every MOVE, so the last position reached is the height
                    // onCreateInputView restores next time.
                    editor.putBoolean("xiugaijianpanyuangaodu", true);
                    editor.putInt("jianpanyuangaodu", jianpanparams.height);
                    editor.commit();
                    // The same drag also changes the letter grid width through tiaozhengkuandu.
                    tiaozhengkuandu(event);
                    break;
                case MotionEvent.ACTION_DOWN: //记录初始按下点
                    anxiahengzuobiao = event.getRawX();
                    anxiazongzuobiao = event.getRawY();
                    // Bases are captured at the press so every MOVE is measured from the size the
                    // keyboard had when the finger went down.
                    jianpanyuangaodu = jianpan.getHeight();
                    zimubujuyuankuandu = zimubuju.getWidth();
                    break;
                case MotionEvent.ACTION_UP: //无操作
                    break;
                default: //取消或多指触摸：不处理
                    break;
            }
            return true;

        });
        // 下顶布局大小调节调节高度
        dibutiaojie.setOnTouchListener((view1, event) -> {
            // Bottom handle: dragging up shrinks the letter grid. E.g. height 400 at a press at y
            // 1000, moved to y 900: 400 - (1000 - 900) = 300.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: //计算手指移动距离更新高度
                    jianpanbujuparams.height = (int) (zimubujuyuangaodu - (anxiazongzuobiao - event.getRawY()));
                    zimubuju.setLayoutParams(jianpanbujuparams);
                    editor.putBoolean("xiugaizimubujuyuangaodu", true);
                    editor.putInt("zimubujuyuangaodu", jianpanbujuparams.height);
                    editor.commit();
                    tiaozhengkuandu(event);
                    break;
                case MotionEvent.ACTION_DOWN: //记录初始按下点
                    anxiahengzuobiao = event.getRawX();
                    anxiazongzuobiao = event.getRawY();
                    zimubujuyuangaodu = zimubuju.getHeight();
                    zimubujuyuankuandu = zimubuju.getWidth();
                    break;
                case MotionEvent.ACTION_UP: //无操作
                    break;
                default: //取消或多指触摸：不处理
                    break;
            }
            return true;
        });
        // 删除键
        shanchu.setOnClickListener(view1 -> {
            // While a candidate delete waits for confirmation, a click on delete does nothing.
            if (!zaishanchu) {
                // In the pass, delete puts danzipinyin back to the current two-character slice,
                // dropping letters typed to narrow it, hides the warning and queries again.
                if (zaixuanci) {
                    danzipinyin.setText(beixuanpingyin.substring(jiequkaishiweizhi - 2, jiequkaishiweizhi));
                    pinxiejiance.setVisibility(View.GONE);
                    chaxuncizu("");
                } else if (cizupingyin.getText().length() > 0) {
                    // 正常删除逻辑：处理词语拼音删除
                    String beifensuoyin = String.valueOf(cizupingyin.getText());
                    // leijiazishu holds one digit per step, the number of characters that step
                    // added. E.g. text "¹Ni" with leijiazishu "21": the last digit 1 removes "i",
                    // leaving "¹N" and "2".
                    int shanchuzishu = Integer.parseInt(leijiazishu.substring(leijiazishu.length() - 1));
                    String wanshan = beifensuoyin.substring(0, beifensuoyin.length() - shanchuzishu);
                    leijiazishu = leijiazishu.substring(0, leijiazishu.length() - 1);
                    // English letters are committed to the editor as they are typed, so the editor
                    // loses one character along with the code.
                    if (shurufamuqianzhuangtai.equals("英文")) {
                        // 英文模式下删除一个字符
                        getCurrentInputConnection().deleteSurroundingText(1, 0);
                    }

                    //更新编辑框的显示内容
                    cizupingyin.setText(wanshan);

                    // 正常情况下的候选词更新逻辑
                    chaxuncizu("");
                    // 如果删除后词语拼音为空，则隐藏相关UI并重置状态变量
                    if (cizupingyin.getText().length() == 0) {
                        // Composition now empty: the panel, code and candidates hide, the tap flag
                        // resets and the mode's idle hint returns.
                        pinyinbuju.setVisibility(View.INVISIBLE);
                        cizupingyin.setVisibility(View.GONE);
                        houxuangci.setVisibility(View.GONE);
                        shixiaoxie = false; // 当编辑框为空时，关闭小写模式
                        huanyuantishi(); // 恢复默认提示文本
                    } else {
                        // shixiaoxie follows the step that is now last: true when it added one
                        // character, a tapped letter.
                        String s = leijiazishu.substring(leijiazishu.length() - 1);
                        shixiaoxie = Integer.parseInt(s) == 1;
                    }
                    pinxiejiance.setVisibility(View.GONE);
                } else {
                    // 编辑框为空时删除光标前一个字符
                    getCurrentInputConnection().deleteSurroundingText(1, 0);
                }
            }
        });
        //长按清空拼音数据
        shanchu.setOnLongClickListener(view1 -> {
            // Long press with a composition clears all composition state; in English the composed
            // letters are already in the editor, so the editor text around the cursor is cleared
            // too.
            if (cizupingyin.getText().length() > 0) {
                cizupingyin.setText("");
                danzipinyin.setText("");
                // 清空候选词
                xiangyaochadaodecizu = "";
                xiangyaochaxunping = "";
                leijiazishu = "";
                beixuanci = "";
                chadaodecizu = "";
                houxuangci.setAdapter(null);

                pinyinbuju.setVisibility(View.INVISIBLE);
                cizupingyin.setVisibility(View.GONE);
                danzipinyin.setVisibility(View.GONE);
                houxuangci.setVisibility(View.GONE);
                pinxiejiance.setVisibility(View.GONE);

                // Also ends the char-by-char pass and any pending candidate delete, and resets the
                // slice position.
                zaixuanci = false;
                zaishanchu = false;
                shixiaoxie = false;
                jiequkaishiweizhi = 0;
                if (shurufamuqianzhuangtai.equals("英文")) {
                    getCurrentInputConnection().deleteSurroundingText(Integer.MAX_VALUE, Integer.MAX_VALUE);
                }
            } else {
                // With no composition, clears the editor text on both sides of the cursor.
                getCurrentInputConnection().deleteSurroundingText(Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
            // Restores the send key's normal background, which every grid-key touch replaces with
            // fasongbeijinghong.
            fasong.setBackgroundResource(R.drawable.fasongbeijing);
            huanyuantishi();
            return true;
        });

        //词语键点击响应
        cizupingyin.setOnClickListener(view1 -> {
            // 不在逐字选词中、拼音长度大于2、拼写检查未显示且不是小写时
            if (!zaixuanci && cizupingyin.length() > 2 && pinxiejiance.getVisibility() == View.GONE && !shixiaoxie) {
                if (zaishanchu) {
                    // Confirms the delete: removes the word and its dot from the value chaxuncizu
                    // read last and writes it back under the code cached before the confirmation
                    // text replaced it, then restores that code and queries again.
                    chadaodecizu = chadaodecizu.replace(beiantiaomuwenben + ".", "");
                    ContentValues values = new ContentValues();
                    values.put("value", chadaodecizu);
                    sqLiteDatabase.update("shujuku", values, "id=?", new String[]{String.valueOf(huancuncizupingyin)});
                    cizupingyin.setText(huancuncizupingyin);
                    chaxuncizu("");
                    zaishanchu = false;
                } else {
                    // Starts the pass: e.g. code "¹N²H" gives danzipinyin "¹N", jiequkaishiweizhi
                    // 2 and a length of 4, and the snapshots keep the whole code and its row for
                    // saving the phrase at the end.
                    beixuanpingyin = String.valueOf(cizupingyin.getText());
                    //记录下当前的单字拼音
                    jiequdepingyinchangdu = beixuanpingyin.length();
                    // The length check above guarantees at least three characters, so the first
                    // two-character slice exists.
                    danzipinyin.setText(beixuanpingyin.substring(jiequkaishiweizhi, jiequkaishiweizhi + 2));
                    jiequkaishiweizhi = jiequkaishiweizhi + 2;
                    danzipinyin.setVisibility(View.VISIBLE);
                    xiangyaochadaodecizu = chadaodecizu;
                    xiangyaochaxunping = cizupingyin.getText();
                    zaixuanci = true;
                    chaxuncizu("");
                    buzhoutishi.setText(R.string.ts3);
                }
            }
        });

        // 候选词点击时提交文本并调整词序
        houxuangci.setOnItemClickListener((adapterView, view1, i, l) -> {
            // While a candidate delete is pending a click commits nothing, though in English the
            // space below is still sent.
            if (!zaishanchu) {
                //取出候选词文本
                String wenben = adapterView.getAdapter().getItem(i).toString();
                if (shurufamuqianzhuangtai.equals("英文")) {
                    // English candidates begin with the letters already committed, so only the
                    // rest is sent. E.g. composed "he" and candidate "hello" commit "llo".
                    wenben = wenben.substring(cizupingyin.getText().length());
                }
                getCurrentInputConnection().commitText(wenben, 1); // 提交文本
                String xuanzhongci = adapterView.getAdapter().getItem(i).toString();
                shixiaoxie = false;

                //更新数据库
                chadaodecizu = chadaodecizu.replace(xuanzhongci + ".", ""); // 去除旧位置
                ContentValues values = new ContentValues();
                values.put("value", xuanzhongci + "." + chadaodecizu); // 移到最前
                // 判断单字联想结束没有
                if (zaixuanci) {
                    // 单字联想模式
                    sqLiteDatabase.update("shujuku", values, "id=?", new String[]{String.valueOf(danzipinyin.getText())});
                    // 是否还能联想下一个字
                    if (jiequkaishiweizhi <= jiequdepingyinchangdu - 2) {
                        //还能联想下一个字
                        danzipinyin.setText(beixuanpingyin.substring(jiequkaishiweizhi, jiequkaishiweizhi + 2));
                        jiequkaishiweizhi = jiequkaishiweizhi + 2;
                        //拼上当前候选词的前面的，构成一个完整的词
                        beixuanci = beixuanci + xuanzhongci;
                        chaxuncizu("");
                    } else {
                        //不能联想下一个字，完结词汇联想
                        beixuanci = beixuanci + xuanzhongci;
                        // Last slice picked: the composition is cleared and hidden and the pass
                        // ends before the phrase is written.
                        cizupingyin.setText("");
                        danzipinyin.setText("");
                        leijiazishu = "";
                        jiequkaishiweizhi = 0;
                        //隐藏编辑框
                        pinyinbuju.setVisibility(View.INVISIBLE);
                        cizupingyin.setVisibility(View.GONE);
                        danzipinyin.setVisibility(View.GONE);
                        houxuangci.setVisibility(View.GONE);
                        zaixuanci = false;
                        //构成一个完整的词  例如 "你好"
                        values = new ContentValues();
                        // With no row for the whole code a new row holds only the phrase;
                        // otherwise the phrase goes in front of the snapshot taken when the pass
                        // began.
                        if (xiangyaochadaodecizu.equals("")) {
                            values.put("id", beixuanpingyin);
                            values.put("value", beixuanci + ".");
                            sqLiteDatabase.insert("shujuku", null, values);
                        } else {
                            values.put("value", beixuanci + "." + xiangyaochadaodecizu);
                            sqLiteDatabase.update("shujuku", values, "id=?", new String[]{String.valueOf(xiangyaochaxunping)});
                        }
                        beixuanci = "";
                    }
                } else {
                    //非单字联想模式
                    sqLiteDatabase.update("shujuku", values, "id=?", new String[]{String.valueOf(cizupingyin.getText())});
                    cizupingyin.setText("");
                    leijiazishu = "";
                    cizupingyin.setVisibility(View.GONE); // 隐藏输入提示
                    houxuangci.setVisibility(View.GONE); // 隐藏候选词
                }
            }
            //如果是英文模式
            if (shurufamuqianzhuangtai.equals("英文")) {
                getCurrentInputConnection().commitText(" ", 1); // 提交空格
            }
        });

        // 候选词长按时实现删除操作
        houxuangci.setOnItemLongClickListener((adapterView, view1, i, l) -> {
            beiantiaomuwenben = adapterView.getAdapter().getItem(i).toString();
            // 当高亮文本长度大于1且处于中文模式下，允许删除候选词
            if (shurufamuqianzhuangtai.equals("中文") && beiantiaomuwenben.length() > 1) {
                // 如果不在删除模式中，记录当前输入提示值，用于后续恢复
                if (!zaishanchu) {
                    huancuncizupingyin = cizupingyin.getText();
                }
                SpannableString querenshanchu = new SpannableString("确认删除：");
                // The prompt is red; beiantiaomuwenben follows it in the view's normal colour.
                querenshanchu.setSpan(new ForegroundColorSpan(Color.RED), 0, querenshanchu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cizupingyin.setText(TextUtils.concat(querenshanchu, beiantiaomuwenben));
                cizupingyin.setVisibility(View.VISIBLE);
                // While zaishanchu is set, grid keys, the delete key's click and candidate commits
                // are ignored until the code is tapped or a long press on delete with a
                // composition clears it.
                zaishanchu = true; // 标记处于删除模式
                buzhoutishi.setText(R.string.ts4);
            }
            return true;
        });

        // 发送按钮点击后：执行编辑器发送动作，并清空相关状态变量和 UI
        fasong.setOnClickListener(view1 -> {
            // 搜索框执行编辑器的 SEARCH 动作，其余执行 SEND 动作（只执行一次）
            int dongzuo = getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION;
            getCurrentInputConnection().performEditorAction(dongzuo == EditorInfo.IME_ACTION_SEARCH ? EditorInfo.IME_ACTION_SEARCH : EditorInfo.IME_ACTION_SEND);
            // Clears the code text and candidates but leaves visibility, the pass state and the
            // step flags as they are.
            leijiazishu = "";
            cizupingyin.setText(""); // 清空输入提示文本
            chadaodecizu = "";      // 清空从数据库中获取的候选词
            houxuangci.setAdapter(null); // 清空候选词列表的适配器
            fasong.setBackgroundResource(R.drawable.fasongbeijing); // 恢复发送按钮的默认背景
        });

        // 点击空格按钮时：中文模式插入双空格，其他模式插入单空格并清空相关状态和 UI 显示
        kongge.setOnClickListener(view1 -> {
            // Chinese commits two spaces and keeps any composition; other modes commit one space
            // and end the composition.
            if ("中文".equals(shurufamuqianzhuangtai)) {
                getCurrentInputConnection().commitText("  ", 1);
            } else {
                getCurrentInputConnection().commitText(" ", 1);
                leijiazishu = "";
                cizupingyin.setText(""); // 清空输入提示文本
                chadaodecizu = "";      // 清空从数据库中获取的候选词
                houxuangci.setAdapter(null); // 清空候选词列表的适配器
            }
        });

        //点击换行生成一个回车键
        huanhang.setOnClickListener(view1 -> getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));

        // 关闭软键盘功能：点击“隐藏键盘”按钮后，调用 requestHideSelf(0) 隐藏输入法界面
        yincang.setOnClickListener(view1 -> requestHideSelf(0));

        //点击提示时按需打开GPS设置
        buzhoutishi.setOnClickListener(view1 -> {
            if (dakaigps) {
                QidongActivity.dakaiGPS(getBaseContext());
            }
            dakaigps = false;
        });
        // 长按左右按钮启动主页布局
        zuoyouanniu.setOnLongClickListener(view1 -> {
            QidongActivity.qidongzhuye(getBaseContext(), 1);
            return true;
        });

        // 为所有字母键设置触摸处理
        //id21
        chumozimu(h21);
        chumozimu(h22);
        chumozimu(h23);
        chumozimu(h24);
        chumozimu(h25);
        chumozimu(h26);
        //id31
        chumozimu(h31);
        chumozimu(h32);
        chumozimu(h33);
        chumozimu(h34);
        chumozimu(h35);
        chumozimu(h36);
        //id41
        chumozimu(h41);
        chumozimu(h42);
        chumozimu(h43);
        chumozimu(h44);
        chumozimu(h45);
        chumozimu(h46);
        //id51
        chumozimu(h51);
        chumozimu(h52);
        chumozimu(h53);
        chumozimu(h54);
        chumozimu(h55);
        chumozimu(h56);
        //id61
        chumozimu(h61);
        chumozimu(h62);
        chumozimu(h63);
        chumozimu(h64);
        chumozimu(h65);
        chumozimu(h66);

        // 左右移位键盘的按钮切换
        zuoyouanniu.setOnClickListener(view1 -> zuoyouanniu());

        // 点击切换输入法：根据用户滑动事件切换不同输入模式
        shurufazhuangtai.setOnTouchListener((view1, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // 左滑事件：触发数字模式并更新键盘图标
                    if (event.getRawX() - anxiahengzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        shurufazhuangtai.setBackgroundResource(R.mipmap.shuzi);
                    }
                    // 上滑事件：触发设置入口并更新键盘图标
                    else if (event.getRawY() - anxiazongzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        shurufazhuangtai.setBackgroundResource(R.mipmap.shezhi);
                    }
                    // 右滑事件：触发符号模式并更新键盘图标
                    else if (event.getRawX() - anxiahengzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        shurufazhuangtai.setBackgroundResource(R.mipmap.fuhao);
                    }
                    // 下滑事件：触发英文模式并更新键盘图标
                    else if (event.getRawY() - anxiazongzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        shurufazhuangtai.setBackgroundResource(R.mipmap.yingwen);
                    } else if (Math.abs(event.getRawX() - anxiahengzuobiao) <= huadongchaju || Math.abs(event.getRawY() - anxiazongzuobiao) <= huadongchaju) {
                        shurufazhuangtai.setBackgroundResource(R.mipmap.zhongwen);
                    }
                    break;

                // The press point is shared with the keys and handles; this DOWN overwrites what
                // they stored.
                case MotionEvent.ACTION_DOWN:
                    // 记录按下时的位置
                    anxiahengzuobiao = event.getRawX();
                    anxiazongzuobiao = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    // 左滑事件：切换到数字模式，清空候选词状态，更新读取键盘按钮图标
                    if (event.getRawX() - anxiahengzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        //切换输入模式为数字模式，清空候选状态，更新键盘图标
                        shurufamuqianzhuangtai = "数字";
                        leijiazishu = "";
                        cizupingyin.setText("");
                        chadaodecizu = "";
                        houxuangci.setAdapter(null);
                        houxuangci.setVisibility(View.GONE);
                        shurufazhuangtai.setBackgroundResource(R.mipmap.shuzi);
                        //更新键盘按钮图标
                        h21.setBackgroundResource(R.mipmap.douhaoy);
                        h22.setBackgroundResource(R.mipmap.s0);
                        h23.setBackgroundResource(R.mipmap.s1);
                        h24.setBackgroundResource(R.mipmap.s2);
                        h25.setBackgroundResource(R.mipmap.s3);
                        h26.setBackgroundResource(R.mipmap.s4);
                        //id31
                        h31.setBackgroundResource(R.mipmap.juhaoy);
                        h32.setBackgroundResource(R.mipmap.s5);
                        h33.setBackgroundResource(R.mipmap.s6);
                        h34.setBackgroundResource(R.mipmap.s7);
                        h35.setBackgroundResource(R.mipmap.s8);
                        h36.setBackgroundResource(R.mipmap.s9);
                        //id41
                        h41.setBackgroundResource(R.mipmap.wenhaoy);
                        h42.setBackgroundResource(R.mipmap.jiahao);
                        h43.setBackgroundResource(R.mipmap.jianhao);
                        h44.setBackgroundResource(R.mipmap.chenghao);
                        h45.setBackgroundResource(R.mipmap.chuhao);
                        h46.setBackgroundResource(R.mipmap.denghao);
                        //id51
                        h51.setBackgroundResource(R.mipmap.maohaoy);
                        h52.setBackgroundResource(R.mipmap.shi);
                        h53.setBackgroundResource(R.mipmap.bai);
                        h54.setBackgroundResource(R.mipmap.qian);
                        h55.setBackgroundResource(R.mipmap.wan);
                        h56.setBackgroundResource(R.mipmap.yi);
                        //id61
                        h61.setBackgroundResource(R.mipmap.zhengfu);
                        h62.setBackgroundResource(R.mipmap.zhkhz);
                        h63.setBackgroundResource(R.mipmap.yhkhz);
                        h64.setBackgroundResource(R.mipmap.zkhy);
                        h65.setBackgroundResource(R.mipmap.ykhy);
                        h66.setBackgroundResource(R.mipmap.kaigenhao);
                        buzhoutishi.setText(R.string.ts5);
                    }
                    // 上滑事件：触发设置入口并更新键盘图标，启动主页布局
                    else if (event.getRawY() - anxiazongzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        // Settings opens the main page; in this mode grid keys only change the
                        // send key's background.
                        shurufamuqianzhuangtai = "设置";
                        houxuangci.setVisibility(View.GONE);
                        leijiazishu = "";
                        cizupingyin.setText("");
                        chadaodecizu = "";
                        houxuangci.setAdapter(null);
                        shurufazhuangtai.setBackgroundResource(R.mipmap.shezhi);
                        QidongActivity.qidongzhuye(getBaseContext(), 2);
                        buzhoutishi.setText(R.string.ts6);
                    }
                    // 右滑事件：切换到符号模式，清空候选状态，更新读取键盘按钮图标
                    else if (event.getRawX() - anxiahengzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        //切换输入模式为符号模式，清空候选状态，更新键盘图标
                        shurufamuqianzhuangtai = "符号";
                        leijiazishu = "";
                        cizupingyin.setText("");
                        chadaodecizu = "";
                        houxuangci.setAdapter(null);
                        houxuangci.setVisibility(View.GONE);
                        shurufazhuangtai.setBackgroundResource(R.mipmap.fuhao);
                        // fuhao chooses the full-width-leaning or the plain symbol set from the
                        // last letter layout and sets the hint.
                        fuhao();
                    }
                    // 下滑事件：切换到英文模式并更新键盘
                    else if (event.getRawY() - anxiazongzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        // Down swipe and tap go through chushihuajianpang, which stores the mode
                        // and makes it the new shurufamuqianzhuangtaihuancun.
                        shurufamuqianzhuangtai = "英文";
                        chushihuajianpang();
                    } else if (Math.abs(event.getRawX() - anxiahengzuobiao) <= huadongchaju || Math.abs(event.getRawY() - anxiazongzuobiao) <= huadongchaju) {
                        shurufamuqianzhuangtai = "中文";
                        chushihuajianpang();
                    }
                    break;
                default: //取消或多指触摸：不处理
                    break;
            }
            return true;

        });
        return view;
    }

    /**
     * Restores the idle hint for the current mode after a composition ends; symbol sub-modes other
     * than 符号 leave the hint as it is.
     */
    private void huanyuantishi() {
        if("中文".equals(shurufamuqianzhuangtai)){buzhoutishi.setText(R.string.ts7);}
        else if("英文".equals(shurufamuqianzhuangtai)){buzhoutishi.setText(R.string.ts8);}
        else if("符号".equals(shurufamuqianzhuangtai)){
            if (shurufamuqianzhuangtaihuancun.equals("中文")){buzhoutishi.setText(R.string.ts9);}
            else {buzhoutishi.setText(R.string.ts10);}
        }
        else if("设置".equals(shurufamuqianzhuangtai)){buzhoutishi.setText(R.string.ts6);}
        else if("数字".equals(shurufamuqianzhuangtai)){buzhoutishi.setText(R.string.ts11);}
    }

    /**
     * Draws the 符号 and 标点符号 key images: one set when the last letter layout was 中文, another
     * otherwise, and sets the matching hint. These images must match the strings the same case in
     * chumozimu sends for that shurufamuqianzhuangtaihuancun.
     */
    private void fuhao(){
        if (shurufamuqianzhuangtaihuancun.equals("中文")){
            h21.setBackgroundResource(R.mipmap.biaodianfuhao1);
            h22.setBackgroundResource(R.mipmap.fhz);
            h23.setBackgroundResource(R.mipmap.zdyhz);
            h24.setBackgroundResource(R.mipmap.ydyhz);
            h25.setBackgroundResource(R.mipmap.zsyhz);
            h26.setBackgroundResource(R.mipmap.ysyhz);
            h31.setBackgroundResource(R.mipmap.teshufuhao);
            h32.setBackgroundResource(R.mipmap.gthz);
            h33.setBackgroundResource(R.mipmap.zkhz);
            h34.setBackgroundResource(R.mipmap.ykhz);
            h35.setBackgroundResource(R.mipmap.zhkhz);
            h36.setBackgroundResource(R.mipmap.yhkhz);
            h41.setBackgroundResource(R.mipmap.shuxuefuhao);
            h42.setBackgroundResource(R.mipmap.dhy);
            h43.setBackgroundResource(R.mipmap.zsmh);
            h44.setBackgroundResource(R.mipmap.ysmh);
            h45.setBackgroundResource(R.mipmap.zfkh);
            h46.setBackgroundResource(R.mipmap.yfkh);
            h51.setBackgroundResource(R.mipmap.xuliefuhao);
            h52.setBackgroundResource(R.mipmap.ljh);
            h53.setBackgroundResource(R.mipmap.zssmh);
            h54.setBackgroundResource(R.mipmap.yssmh);
            h55.setBackgroundResource(R.mipmap.zjkh);
            h56.setBackgroundResource(R.mipmap.yjkh);
            h61.setBackgroundResource(R.mipmap.huobifuhao);
            h62.setBackgroundResource(R.mipmap.slhz);
            h63.setBackgroundResource(R.mipmap.blx);
            h64.setBackgroundResource(R.mipmap.pzh);
            h65.setBackgroundResource(R.mipmap.zwkh);
            h66.setBackgroundResource(R.mipmap.ywkh);
            buzhoutishi.setText(R.string.ts9);
        }else {
            h21.setBackgroundResource(R.mipmap.biaodianfuhao1);
            h22.setBackgroundResource(R.mipmap.fhy);
            h23.setBackgroundResource(R.mipmap.zdyhy);
            h24.setBackgroundResource(R.mipmap.ydyhy);
            h25.setBackgroundResource(R.mipmap.zsyhy);
            h26.setBackgroundResource(R.mipmap.ysyhy);
            h31.setBackgroundResource(R.mipmap.teshufuhao);
            h32.setBackgroundResource(R.mipmap.gthy);
            h33.setBackgroundResource(R.mipmap.zkhy);
            h34.setBackgroundResource(R.mipmap.ykhy);
            h35.setBackgroundResource(R.mipmap.zhkhz);
            h36.setBackgroundResource(R.mipmap.yhkhz);
            h41.setBackgroundResource(R.mipmap.shuxuefuhao);
            h42.setBackgroundResource(R.mipmap.dhy);
            h43.setBackgroundResource(R.mipmap.zjkh);
            h44.setBackgroundResource(R.mipmap.yjkh);
            h45.setBackgroundResource(R.mipmap.zfkh);
            h46.setBackgroundResource(R.mipmap.yfkh);
            h51.setBackgroundResource(R.mipmap.xuliefuhao);
            h52.setBackgroundResource(R.mipmap.xhg);
            h53.setBackgroundResource(R.mipmap.dhg);
            h54.setBackgroundResource(R.mipmap.zhg);
            h55.setBackgroundResource(R.mipmap.chg);
            h56.setBackgroundResource(R.mipmap.sg);
            h61.setBackgroundResource(R.mipmap.huobifuhao);
            h62.setBackgroundResource(R.mipmap.slh);
            h63.setBackgroundResource(R.mipmap.blx);
            h64.setBackgroundResource(R.mipmap.ph);
            h65.setBackgroundResource(R.mipmap.xiegang);
            h66.setBackgroundResource(R.mipmap.fangxiegang);
            buzhoutishi.setText(R.string.ts10);
        }
    }

    /**
     * Mirrors the listed views when jiangpanzaizuo is true and unmirrors them otherwise, then
     * inverts the field and saves the side just applied. After any call the field holds the
     * opposite of the stored value; chaxuncizu and tiaozhengkuandu read the field.
     */
    private void zuoyouanniu() {
        if (jiangpanzaizuo) {
            jianpan.setScaleX(-1);
            zuoyouanniu.setScaleX(-1);
            buzhoutishibeijing.setScaleX(-1);
            guanggao.setScaleX(-1);
            shanchu.setScaleX(-1);
            shurufazhuangtai.setScaleX(-1);
            houxuangci.setScaleX(-1);
            fasong.setScaleX(-1);
            kongge.setScaleX(-1);
            huanhang.setScaleX(-1);
            yincang.setScaleX(-1);
            cizupingyin.setScaleX(-1);
            danzipinyin.setScaleX(-1);
            pinxiejiance.setScaleX(-1);
            h21.setScaleX(-1);
            h22.setScaleX(-1);
            h23.setScaleX(-1);
            h24.setScaleX(-1);
            h25.setScaleX(-1);
            h26.setScaleX(-1);
            h31.setScaleX(-1);
            h32.setScaleX(-1);
            h33.setScaleX(-1);
            h34.setScaleX(-1);
            h35.setScaleX(-1);
            h36.setScaleX(-1);
            h41.setScaleX(-1);
            h42.setScaleX(-1);
            h43.setScaleX(-1);
            h44.setScaleX(-1);
            h45.setScaleX(-1);
            h46.setScaleX(-1);
            h51.setScaleX(-1);
            h52.setScaleX(-1);
            h53.setScaleX(-1);
            h54.setScaleX(-1);
            h55.setScaleX(-1);
            h56.setScaleX(-1);
            h61.setScaleX(-1);
            h62.setScaleX(-1);
            h63.setScaleX(-1);
            h64.setScaleX(-1);
            h65.setScaleX(-1);
            h66.setScaleX(-1);
            // The field and the stored value are set to opposite values here; the stored one is
            // what onCreateInputView reads back.
            jiangpanzaizuo = false;
            editor.putBoolean("jiangpanzaizuo",true);
        } else {
            jianpan.setScaleX(1);
            zuoyouanniu.setScaleX(1);
            buzhoutishibeijing.setScaleX(1);
            guanggao.setScaleX(1);
            shanchu.setScaleX(1);
            shurufazhuangtai.setScaleX(1);
            houxuangci.setScaleX(1);
            cizupingyin.setScaleX(1);
            danzipinyin.setScaleX(1);
            pinxiejiance.setScaleX(1);
            fasong.setScaleX(1);
            kongge.setScaleX(1);
            huanhang.setScaleX(1);
            yincang.setScaleX(1);
            h21.setScaleX(1);
            h22.setScaleX(1);
            h23.setScaleX(1);
            h24.setScaleX(1);
            h25.setScaleX(1);
            h26.setScaleX(1);
            h31.setScaleX(1);
            h32.setScaleX(1);
            h33.setScaleX(1);
            h34.setScaleX(1);
            h35.setScaleX(1);
            h36.setScaleX(1);
            h41.setScaleX(1);
            h42.setScaleX(1);
            h43.setScaleX(1);
            h44.setScaleX(1);
            h45.setScaleX(1);
            h46.setScaleX(1);
            h51.setScaleX(1);
            h52.setScaleX(1);
            h53.setScaleX(1);
            h54.setScaleX(1);
            h55.setScaleX(1);
            h56.setScaleX(1);
            h61.setScaleX(1);
            h62.setScaleX(1);
            h63.setScaleX(1);
            h64.setScaleX(1);
            h65.setScaleX(1);
            h66.setScaleX(1);
            jiangpanzaizuo = true;
            editor.putBoolean("jiangpanzaizuo",false);
        }
        editor.commit();
    }

    /**
     * Applies the letter layout named by shurufamuqianzhuangtai and stores it both as the mode to
     * restore and as shurufamuqianzhuangtaihuancun. Only 中文 and 英文 are accepted; any other value
     * throws, so callers must set one of them first.
     */
    private void chushihuajianpang(){
        switch (shurufamuqianzhuangtai) {
            // Chinese clears the code, candidates and tap flag; English leaves the code text as it
            // is.
            case "中文":
                // This put is what onCreateInputView restores; the commit comes after the switch.
                editor.putString("shurufamuqianzhuangtai","中文");
                shurufamuqianzhuangtaihuancun = "中文";
                leijiazishu = "";
                cizupingyin.setText(leijiazishu);
                chadaodecizu = "";
                shixiaoxie = false;
                houxuangci.setAdapter(null);
                houxuangci.setVisibility(View.GONE);
                shurufazhuangtai.setBackgroundResource(R.mipmap.zhongwen);
                h21.setBackgroundResource(R.mipmap.douhaoz);
                h22.setBackgroundResource(R.mipmap.za);
                h23.setBackgroundResource(R.mipmap.zb);
                h24.setBackgroundResource(R.mipmap.zc);
                h25.setBackgroundResource(R.mipmap.zd);
                h26.setBackgroundResource(R.mipmap.ze);
                h31.setBackgroundResource(R.mipmap.juhaoz);
                h32.setBackgroundResource(R.mipmap.zf);
                h33.setBackgroundResource(R.mipmap.zg);
                h34.setBackgroundResource(R.mipmap.zh);
                h35.setBackgroundResource(R.mipmap.zi);
                h36.setBackgroundResource(R.mipmap.zj);
                h41.setBackgroundResource(R.mipmap.wenhaoz);
                h42.setBackgroundResource(R.mipmap.zk);
                h43.setBackgroundResource(R.mipmap.zl);
                h44.setBackgroundResource(R.mipmap.zm);
                h45.setBackgroundResource(R.mipmap.zn);
                h46.setBackgroundResource(R.mipmap.zo);
                h51.setBackgroundResource(R.mipmap.maohaoz);
                h52.setBackgroundResource(R.mipmap.zp);
                h53.setBackgroundResource(R.mipmap.zq);
                h54.setBackgroundResource(R.mipmap.zr);
                h55.setBackgroundResource(R.mipmap.zs);
                h56.setBackgroundResource(R.mipmap.zt);
                h61.setBackgroundResource(R.mipmap.zv);
                h62.setBackgroundResource(R.mipmap.zu);
                h63.setBackgroundResource(R.mipmap.zw);
                h64.setBackgroundResource(R.mipmap.zx);
                h65.setBackgroundResource(R.mipmap.zy);
                h66.setBackgroundResource(R.mipmap.zz);
                buzhoutishi.setText(R.string.ts7);
                break;

            case "英文":
                editor.putString("shurufamuqianzhuangtai","英文");
                shurufamuqianzhuangtaihuancun = "英文";
                houxuangci.setVisibility(View.GONE);
                shurufazhuangtai.setBackgroundResource(R.mipmap.yingwen);
                h21.setBackgroundResource(R.mipmap.douhaoy);
                h22.setBackgroundResource(R.mipmap.xa);
                h23.setBackgroundResource(R.mipmap.xb);
                h24.setBackgroundResource(R.mipmap.xc);
                h25.setBackgroundResource(R.mipmap.xd);
                h26.setBackgroundResource(R.mipmap.xe);
                h31.setBackgroundResource(R.mipmap.juhaoy);
                h32.setBackgroundResource(R.mipmap.xf);
                h33.setBackgroundResource(R.mipmap.xg);
                h34.setBackgroundResource(R.mipmap.xh);
                h35.setBackgroundResource(R.mipmap.xi);
                h36.setBackgroundResource(R.mipmap.xj);
                h41.setBackgroundResource(R.mipmap.wenhaoy);
                h42.setBackgroundResource(R.mipmap.xk);
                h43.setBackgroundResource(R.mipmap.xl);
                h44.setBackgroundResource(R.mipmap.xm);
                h45.setBackgroundResource(R.mipmap.xn);
                h46.setBackgroundResource(R.mipmap.xo);
                h51.setBackgroundResource(R.mipmap.maohaoy);
                h52.setBackgroundResource(R.mipmap.xp);
                h53.setBackgroundResource(R.mipmap.xq);
                h54.setBackgroundResource(R.mipmap.xr);
                h55.setBackgroundResource(R.mipmap.xs);
                h56.setBackgroundResource(R.mipmap.xt);
                h61.setBackgroundResource(R.mipmap.xv);
                h62.setBackgroundResource(R.mipmap.xu);
                h63.setBackgroundResource(R.mipmap.xw);
                h64.setBackgroundResource(R.mipmap.xx);
                h65.setBackgroundResource(R.mipmap.xy);
                h66.setBackgroundResource(R.mipmap.xz);
                buzhoutishi.setText(R.string.ts8);
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + shurufamuqianzhuangtai);
        }
        editor.commit();
    }

    /**
     * Sets the shared touch handler on one key. It passes events on only while resize mode is off,
     * no spelling warning shows and no delete is pending, maps the key id to its strings for the
     * current mode and calls xuanquzimu. Each event passed on, DOWN and MOVE included, also sets
     * the send key's alternate background. The handler returns true for every event, so it
     * consumes them all.
     */
    private void chumozimu(ImageButton button) {
        button.setOnTouchListener((view, event) -> {

            if (buxianshi && pinxiejiance.getVisibility() == View.GONE && !zaishanchu) {
                // A mode string with no label throws on the first touch, and a key id missing from
                // a table throws from that table's default.
                switch (shurufamuqianzhuangtai) {
                    // Letter layouts share one table. Arguments are the tap string, the left, up,
                    // right and down swipe strings, then the alternate. In 中文 a swipe on a builds
                    // a two-character token: left ¹A, up ²A, right ³A, down ⁴A; in 英文 the
                    // alternate, a capital, is used instead.
                    case "中文", "英文"  -> {
                        switch (view.getId()) {
                            case R.id.h21 ->
                                xuanquzimu(button, event, ",", "", "", "", "", "，");
                            case R.id.h31 ->
                                xuanquzimu(button, event, ".", "", "", "", "", "。");
                            case R.id.h41 ->
                                xuanquzimu(button, event, "?", "", "", "", "", "？");
                            case R.id.h51 ->
                                xuanquzimu(button, event, ":", "", "", "", "", "：");
                            // h61, h62 and h35, the v, u and i keys, have no swipe tokens; in 中文
                            // xuanquzimu lets them add their letter only once the code has two
                            // characters.
                            case R.id.h61 ->
                                xuanquzimu(button, event, "v", "", "", "", "", "V");
                            case R.id.h22 ->
                                xuanquzimu(button, event, "a", "¹A", "²A", "³A", "⁴A", "A");
                            case R.id.h32 ->
                                xuanquzimu(button, event, "f", "¹F", "²F", "³F", "⁴F", "F");
                            case R.id.h42 ->
                                xuanquzimu(button, event, "k", "¹K", "²K", "³K", "⁴K", "K");
                            case R.id.h52 ->
                                xuanquzimu(button, event, "p", "¹P", "²P", "³P", "⁴P", "P");
                            case R.id.h62 ->
                                xuanquzimu(button, event, "u", "", "", "", "", "U");
                            case R.id.h23 ->
                                xuanquzimu(button, event, "b", "¹B", "²B", "³B", "⁴B", "B");
                            case R.id.h33 ->
                                xuanquzimu(button, event, "g", "¹G", "²G", "³G", "⁴G", "G");
                            case R.id.h43 ->
                                xuanquzimu(button, event, "l", "¹L", "²L", "³L", "⁴L", "L");
                            case R.id.h53 ->
                                xuanquzimu(button, event, "q", "¹Q", "²Q", "³Q", "⁴Q", "Q");
                            case R.id.h63 ->
                                xuanquzimu(button, event, "w", "¹W", "²W", "³W", "⁴W", "W");
                            case R.id.h24 ->
                                xuanquzimu(button, event, "c", "¹C", "²C", "³C", "⁴C", "C");
                            case R.id.h34 ->
                                xuanquzimu(button, event, "h", "¹H", "²H", "³H", "⁴H", "H");
                            case R.id.h44 ->
                                xuanquzimu(button, event, "m", "¹M", "²M", "³M", "⁴M", "M");
                            case R.id.h54 ->
                                xuanquzimu(button, event, "r", "¹R", "²R", "³R", "⁴R", "R");
                            case R.id.h64 ->
                                xuanquzimu(button, event, "x", "¹X", "²X", "³X", "⁴X", "X");
                            case R.id.h25 ->
                                xuanquzimu(button, event, "d", "¹D", "²D", "³D", "⁴D", "D");
                            case R.id.h35 ->
                                xuanquzimu(button, event, "i", "", "", "", "", "I");
                            case R.id.h45 ->
                                xuanquzimu(button, event, "n", "¹N", "²N", "³N", "⁴N", "N");
                            case R.id.h55 ->
                                xuanquzimu(button, event, "s", "¹S", "²S", "³S", "⁴S", "S");
                            case R.id.h65 ->
                                xuanquzimu(button, event, "y", "¹Y", "²Y", "³Y", "⁴Y", "Y");
                            case R.id.h26 ->
                                xuanquzimu(button, event, "e", "¹E", "²E", "³E", "⁴E", "E");
                            case R.id.h36 ->
                                xuanquzimu(button, event, "j", "¹J", "²J", "³J", "⁴J", "J");
                            case R.id.h46 ->
                                xuanquzimu(button, event, "o", "¹O", "²O", "³O", "⁴O", "O");
                            case R.id.h56 ->
                                xuanquzimu(button, event, "t", "¹T", "²T", "³T", "⁴T", "T");
                            case R.id.h66 ->
                                xuanquzimu(button, event, "z", "¹Z", "²Z", "³Z", "⁴Z", "Z");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());

                        }
                    }
                    // Numbers: a tap sends the digit or operator and any swipe sends the
                    // alternate, so h52 gives 拾 on a tap and 0 on a swipe; h66 uses its four swipe
                    // strings instead.
                    case "数字" -> {
                        switch (view.getId()) {
                            case R.id.h21 -> xuanquzimu(button, event, ",", "", "", "", "", "，");
                            case R.id.h22 -> xuanquzimu(button, event, "0", "", "", "", "", "零");
                            case R.id.h23 -> xuanquzimu(button, event, "1", "", "", "", "", "壹");
                            case R.id.h24 -> xuanquzimu(button, event, "2", "", "", "", "", "贰");
                            case R.id.h25 -> xuanquzimu(button, event, "3", "", "", "", "", "叁");
                            case R.id.h26 -> xuanquzimu(button, event, "4", "", "", "", "", "肆");
                            case R.id.h31 -> xuanquzimu(button, event, ".", "", "", "", "", "。");
                            case R.id.h32 -> xuanquzimu(button, event, "5", "", "", "", "", "伍");
                            case R.id.h33 -> xuanquzimu(button, event, "6", "", "", "", "", "陆");
                            case R.id.h34 -> xuanquzimu(button, event, "7", "", "", "", "", "柒");
                            case R.id.h35 -> xuanquzimu(button, event, "8", "", "", "", "", "捌");
                            case R.id.h36 -> xuanquzimu(button, event, "9", "", "", "", "", "玖");
                            case R.id.h41 -> xuanquzimu(button, event, "?", "", "", "", "", "？");
                            case R.id.h42 -> xuanquzimu(button, event, "+", "", "", "", "", "加");
                            case R.id.h43 -> xuanquzimu(button, event, "-", "", "", "", "", "减");
                            case R.id.h44 -> xuanquzimu(button, event, "×", "", "", "", "", "乘以");
                            case R.id.h45 -> xuanquzimu(button, event, "÷", "", "", "", "", "除以");
                            case R.id.h46 -> xuanquzimu(button, event, "＝", "", "", "", "", "等于");
                            case R.id.h51 -> xuanquzimu(button, event, ":", "", "", "", "", "：");
                            case R.id.h52 -> xuanquzimu(button, event, "拾", "", "", "", "", "0");
                            case R.id.h53 -> xuanquzimu(button, event, "佰", "", "", "", "", "00");
                            case R.id.h54 -> xuanquzimu(button, event, "仟", "", "", "", "", "000");
                            case R.id.h55 -> xuanquzimu(button, event, "万", "", "", "", "", "0000");
                            case R.id.h56 -> xuanquzimu(button, event, "亿", "", "", "", "", "00000000");
                            case R.id.h61 -> xuanquzimu(button, event, "-", "", "", "", "", "");
                            case R.id.h62 -> xuanquzimu(button, event, "{", "", "", "", "", "[");
                            case R.id.h63 -> xuanquzimu(button, event, "}", "", "", "", "", "]");
                            case R.id.h64 -> xuanquzimu(button, event, "(", "", "", "", "", "（");
                            case R.id.h65 -> xuanquzimu(button, event, ")", "", "", "", "", "）");
                            // h66 is the one 数字 key whose swipe strings are used: tap √, left ²√,
                            // up ³√, right ⁴√, down ⁵√.
                            case R.id.h66 -> xuanquzimu(button, event, "√", "²√", "³√", "⁴√", "⁵√", "");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                        }
                    }
                    case "数学符号" -> {
                        switch (view.getId()) {
                            case R.id.h52 -> xuanquzimu(button, event, "°", "", "", "", "", "°");
                            case R.id.h42 -> xuanquzimu(button, event, "∽", "", "", "", "", "∽");
                            case R.id.h22 -> xuanquzimu(button, event, "＞", "", "", "", "", "＞");
                            case R.id.h32 -> xuanquzimu(button, event, "≠", "", "", "", "", "≠");
                            case R.id.h62 -> xuanquzimu(button, event, "℉", "", "", "", "", "℉");
                            // In symbol sub-layouts the column-1 keys carry a sub-layout name;
                            // xuanquzimu switches layout for those keys by identity and returns
                            // without committing these strings.
                            case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                            case R.id.h43 -> xuanquzimu(button, event, "∩", "", "", "", "", "∩");
                            case R.id.h53 -> xuanquzimu(button, event, "²", "", "", "", "", "²");
                            case R.id.h63 -> xuanquzimu(button, event, "℃", "", "", "", "", "℃");
                            case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                            case R.id.h23 -> xuanquzimu(button, event, "＜", "", "", "", "", "＜");
                            case R.id.h33 -> xuanquzimu(button, event, "％", "", "", "", "", "％");
                            case R.id.h55 -> xuanquzimu(button, event, "㎧", "", "", "", "", "㎧");
                            case R.id.h65 -> xuanquzimu(button, event, "^", "", "", "", "", "^");
                            case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                            case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                            case R.id.h54 -> xuanquzimu(button, event, "³", "", "", "", "", "³");
                            case R.id.h64 -> xuanquzimu(button, event, "∑", "", "", "", "", "∑");
                            case R.id.h44 -> xuanquzimu(button, event, "∈", "", "", "", "", "∈");
                            case R.id.h34 -> xuanquzimu(button, event, "‰", "", "", "", "", "‰");
                            case R.id.h24 -> xuanquzimu(button, event, "≥", "", "", "", "", "≥");
                            case R.id.h45 -> xuanquzimu(button, event, "∞", "", "", "", "", "∞");
                            case R.id.h56 -> xuanquzimu(button, event, "㎨", "", "", "", "", "㎨");
                            case R.id.h66 -> xuanquzimu(button, event, "∧", "", "", "", "", "∧");
                            case R.id.h46 -> xuanquzimu(button, event, "∝", "", "", "", "", "∝");
                            case R.id.h25 -> xuanquzimu(button, event, "≤", "", "", "", "", "≤");
                            case R.id.h35 -> xuanquzimu(button, event, "π", "", "", "", "", "π");
                            case R.id.h26 -> xuanquzimu(button, event, "≈", "", "", "", "", "≈");
                            case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                            case R.id.h36 -> xuanquzimu(button, event, "‖", "", "", "", "", "‖");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                        }
                    }
                    case "序列符号" -> {
                        switch (view.getId()) {
                            case R.id.h52 -> xuanquzimu(button, event, "⒍", "", "", "", "", "⒍");
                            case R.id.h42 -> xuanquzimu(button, event, "⒈", "", "", "", "", "⒈");
                            case R.id.h22 -> xuanquzimu(button, event, "㈠", "", "", "", "", "㈠");
                            case R.id.h32 -> xuanquzimu(button, event, "㈥", "", "", "", "", "㈥");
                            case R.id.h62 -> xuanquzimu(button, event, "①", "", "", "", "", "①");
                            case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                            case R.id.h43 -> xuanquzimu(button, event, "⒉", "", "", "", "", "⒉");
                            case R.id.h53 -> xuanquzimu(button, event, "⒎", "", "", "", "", "⒎");
                            case R.id.h63 -> xuanquzimu(button, event, "②", "", "", "", "", "②");
                            case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                            case R.id.h23 -> xuanquzimu(button, event, "㈡", "", "", "", "", "㈡");
                            case R.id.h33 -> xuanquzimu(button, event, "㈦", "", "", "", "", "㈦");
                            case R.id.h55 -> xuanquzimu(button, event, "⒐", "", "", "", "", "⒐");
                            case R.id.h65 -> xuanquzimu(button, event, "④", "", "", "", "", "④");
                            case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                            case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                            case R.id.h54 -> xuanquzimu(button, event, "⒏", "", "", "", "", "⒏");
                            case R.id.h64 -> xuanquzimu(button, event, "③", "", "", "", "", "③");
                            case R.id.h44 -> xuanquzimu(button, event, "⒊", "", "", "", "", "⒊");
                            case R.id.h34 -> xuanquzimu(button, event, "㈧", "", "", "", "", "㈧");
                            case R.id.h24 -> xuanquzimu(button, event, "㈢", "", "", "", "", "㈢");
                            case R.id.h45 -> xuanquzimu(button, event, "⒋", "", "", "", "", "⒋");
                            case R.id.h56 -> xuanquzimu(button, event, "⒑", "", "", "", "", "⒑");
                            case R.id.h66 -> xuanquzimu(button, event, "⑤", "", "", "", "", "⑤");
                            case R.id.h46 -> xuanquzimu(button, event, "⒌", "", "", "", "", "⒌");
                            case R.id.h25 -> xuanquzimu(button, event, "㈣", "", "", "", "", "㈣");
                            case R.id.h35 -> xuanquzimu(button, event, "㈨", "", "", "", "", "㈨");
                            case R.id.h26 -> xuanquzimu(button, event, "㈤", "", "", "", "", "㈤");
                            case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                            case R.id.h36 -> xuanquzimu(button, event, "㈩", "", "", "", "", "㈩");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                        }
                    }
                    case "特殊符号" -> {
                        switch (view.getId()) {
                            case R.id.h52 -> xuanquzimu(button, event, "☺", "", "", "", "", "☺");
                            case R.id.h42 -> xuanquzimu(button, event, "☐", "", "", "", "", "☐");
                            case R.id.h22 -> xuanquzimu(button, event, "✘", "", "", "", "", "✘");
                            case R.id.h32 -> xuanquzimu(button, event, "☒", "", "", "", "", "☒");
                            case R.id.h62 -> xuanquzimu(button, event, "❤", "", "", "", "", "❤");
                            case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                            case R.id.h43 -> xuanquzimu(button, event, "■", "", "", "", "", "■");
                            case R.id.h53 -> xuanquzimu(button, event, "☼", "", "", "", "", "☼");
                            case R.id.h63 -> xuanquzimu(button, event, "#", "", "", "", "", "#");
                            case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                            case R.id.h23 -> xuanquzimu(button, event, "✔", "", "", "", "", "✔");
                            case R.id.h33 -> xuanquzimu(button, event, "☑", "", "", "", "", "☑");
                            case R.id.h55 -> xuanquzimu(button, event, "★", "", "", "", "", "★");
                            case R.id.h65 -> xuanquzimu(button, event, "♂", "", "", "", "", "♂");
                            case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                            case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                            case R.id.h54 -> xuanquzimu(button, event, "*", "", "", "", "", "*");
                            case R.id.h64 -> xuanquzimu(button, event, "&", "", "", "", "", "&");
                            case R.id.h44 -> xuanquzimu(button, event, "↙", "", "", "", "", "↙");
                            case R.id.h34 -> xuanquzimu(button, event, "←", "", "", "", "", "←");
                            case R.id.h24 -> xuanquzimu(button, event, "↖", "", "", "", "", "↖");
                            case R.id.h45 -> xuanquzimu(button, event, "↓", "", "", "", "", "↓");
                            case R.id.h56 -> xuanquzimu(button, event, "@", "", "", "", "", "@");
                            case R.id.h66 -> xuanquzimu(button, event, "♀", "", "", "", "", "♀");
                            case R.id.h46 -> xuanquzimu(button, event, "↘", "", "", "", "", "↘");
                            case R.id.h25 -> xuanquzimu(button, event, "↑", "", "", "", "", "↑");
                            case R.id.h35 -> xuanquzimu(button, event, "◆", "", "", "", "", "◆");
                            case R.id.h26 -> xuanquzimu(button, event, "↗", "", "", "", "", "↗");
                            case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                            case R.id.h36 -> xuanquzimu(button, event, "→", "", "", "", "", "→");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                        }
                    }
                    case "货币符号" -> {
                        switch (view.getId()) {
                            case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                            case R.id.h22 -> xuanquzimu(button, event, "¥", "", "", "", "", "¥");
                            case R.id.h23 -> xuanquzimu(button, event, "$", "", "", "", "", "$");
                            case R.id.h24 -> xuanquzimu(button, event, "zł", "", "", "", "", "zł");
                            case R.id.h25 -> xuanquzimu(button, event, "₮", "", "", "", "", "₮");
                            case R.id.h26 -> xuanquzimu(button, event, "฿", "", "", "", "", "฿");
                            case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                            case R.id.h32 -> xuanquzimu(button, event, "₴", "", "", "", "", "₴");
                            case R.id.h33 -> xuanquzimu(button, event, "₫", "", "", "", "", "₫");
                            case R.id.h34 -> xuanquzimu(button, event, "€", "", "", "", "", "€");
                            case R.id.h35 -> xuanquzimu(button, event, "₡", "", "", "", "", "₡");
                            case R.id.h36 -> xuanquzimu(button, event, "₩", "", "", "", "", "₩");
                            case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                            case R.id.h42 -> xuanquzimu(button, event, "₦", "", "", "", "", "₦");
                            case R.id.h43 -> xuanquzimu(button, event, "₭", "", "", "", "", "₭");
                            case R.id.h44 -> xuanquzimu(button, event, "₱", "", "", "", "", "₱");
                            case R.id.h45 -> xuanquzimu(button, event, "₲", "", "", "", "", "₲");
                            case R.id.h46 -> xuanquzimu(button, event, "£", "", "", "", "", "£");
                            case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                            case R.id.h52 -> xuanquzimu(button, event, "руб", "", "", "", "", "руб");
                            case R.id.h53 -> xuanquzimu(button, event, "лв", "", "", "", "", "лв");
                            case R.id.h54 -> xuanquzimu(button, event, "〒", "", "", "", "", "〒");
                            case R.id.h55 -> xuanquzimu(button, event, "Дин.", "", "", "", "", "Дин.");
                            case R.id.h56 -> xuanquzimu(button, event, "ден", "", "", "", "", "ден");
                            case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                            case R.id.h62 -> xuanquzimu(button, event, "\ufdfc", "", "", "", "", "\ufdfc");
                            case R.id.h63 -> xuanquzimu(button, event, "\u060b", "", "", "", "", "\u060b");
                            case R.id.h64 -> xuanquzimu(button, event, "\u17db", "", "", "", "", "\u17db");
                            case R.id.h65 -> xuanquzimu(button, event, "₪", "", "", "", "", "₪");
                            case R.id.h66 -> xuanquzimu(button, event, "¤", "", "", "", "", "¤");
                            default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                        }
                    }

                    // 符号 and 标点符号 share one table; the set depends on the last letter layout, and
                    // the break after the first set leaves the mode switch, skipping the second
                    // set.
                    case "符号", "标点符号" -> {
                        // Full-width punctuation when the keyboard was switched here from Chinese
                        if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                            switch (view.getId()) {
                                case R.id.h52 -> xuanquzimu(button, event, "—", "", "", "", "", "—");
                                case R.id.h42 -> xuanquzimu(button, event, "、", "", "", "", "", "、");
                                case R.id.h22 -> xuanquzimu(button, event, ";", "", "", "", "", "；");
                                case R.id.h32 -> xuanquzimu(button, event, "!", "", "", "", "", "！");
                                case R.id.h62 -> xuanquzimu(button, event, "••••••", "", "", "", "", "••••••");
                                case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                                case R.id.h43 -> xuanquzimu(button, event, "【", "", "", "", "", "【");
                                case R.id.h53 -> xuanquzimu(button, event, "《", "", "", "", "", "《");
                                case R.id.h63 -> xuanquzimu(button, event, "~", "", "", "", "", "~");
                                case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                                case R.id.h23 -> xuanquzimu(button, event, "'", "", "", "", "", "‘");
                                case R.id.h33 -> xuanquzimu(button, event, "(", "", "", "", "", "（");
                                case R.id.h55 -> xuanquzimu(button, event, "〈", "", "", "", "", "〈");
                                case R.id.h65 -> xuanquzimu(button, event, "〔", "", "", "", "", "〔");
                                case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                                case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                                case R.id.h54 -> xuanquzimu(button, event, "》", "", "", "", "", "》");
                                case R.id.h64 -> xuanquzimu(button, event, "——", "", "", "", "", "——");
                                case R.id.h44 -> xuanquzimu(button, event, "】", "", "", "", "", "】");
                                case R.id.h34 -> xuanquzimu(button, event, ")", "", "", "", "", "）");
                                case R.id.h24 -> xuanquzimu(button, event, "'", "", "", "", "", "’");
                                case R.id.h45 -> xuanquzimu(button, event, "[", "", "", "", "", "[");
                                case R.id.h56 -> xuanquzimu(button, event, "〉", "", "", "", "", "〉");
                                case R.id.h66 -> xuanquzimu(button, event, "〕", "", "", "", "", "〕");
                                case R.id.h46 -> xuanquzimu(button, event, "]", "", "", "", "", "]");
                                case R.id.h25 -> xuanquzimu(button, event, "\"", "", "", "", "", "“");
                                case R.id.h35 -> xuanquzimu(button, event, "{", "", "", "", "", "{");
                                case R.id.h26 -> xuanquzimu(button, event, "\"", "", "", "", "", "”");
                                case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                                case R.id.h36 -> xuanquzimu(button, event, "}", "", "", "", "", "}");
                                default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                            }
                            break;
                        }switch (view.getId()) {
                                case R.id.h52 -> xuanquzimu(button, event, "_", "", "", "", "", "_");
                                case R.id.h42 -> xuanquzimu(button, event, "、", "", "", "", "", "、");
                                case R.id.h22 -> xuanquzimu(button, event, ";", "", "", "", "", "；");
                                case R.id.h32 -> xuanquzimu(button, event, "!", "", "", "", "", "！");
                                case R.id.h62 -> xuanquzimu(button, event, "...", "", "", "", "", "...");
                                case R.id.h21 -> xuanquzimu(button, event, "", "", "", "", "", "标点符号");
                                case R.id.h43 -> xuanquzimu(button, event, "<", "", "", "", "", "<");
                                case R.id.h53 -> xuanquzimu(button, event, "-", "", "", "", "", "-");
                                case R.id.h63 -> xuanquzimu(button, event, "~", "", "", "", "", "~");
                                case R.id.h41 -> xuanquzimu(button, event, "", "", "", "", "", "数学符号");
                                case R.id.h23 -> xuanquzimu(button, event, "'", "", "", "", "", "‘");
                                case R.id.h33 -> xuanquzimu(button, event, "(", "", "", "", "", "（");
                                case R.id.h55 -> xuanquzimu(button, event, "—", "", "", "", "", "—");
                                case R.id.h65 -> xuanquzimu(button, event, "/", "", "", "", "", "/");
                                case R.id.h51 -> xuanquzimu(button, event, "", "", "", "", "", "序列符号");
                                case R.id.h31 -> xuanquzimu(button, event, "", "", "", "", "", "特殊符号");
                                case R.id.h54 -> xuanquzimu(button, event, "–", "", "", "", "", "–");
                                case R.id.h64 -> xuanquzimu(button, event, "'", "", "", "", "", "'");
                                case R.id.h44 -> xuanquzimu(button, event, ">", "", "", "", "", ">");
                                case R.id.h34 -> xuanquzimu(button, event, ")", "", "", "", "", "）");
                                case R.id.h24 -> xuanquzimu(button, event, "'", "", "", "", "", "’");
                                case R.id.h45 -> xuanquzimu(button, event, "[", "", "", "", "", "[");
                                case R.id.h56 -> xuanquzimu(button, event, "|", "", "", "", "", "|");
                                case R.id.h66 -> xuanquzimu(button, event, "\\", "", "", "", "", "\\");
                                case R.id.h46 -> xuanquzimu(button, event, "]", "", "", "", "", "]");
                                case R.id.h25 -> xuanquzimu(button, event, "\"", "", "", "", "", "“");
                                case R.id.h35 -> xuanquzimu(button, event, "{", "", "", "", "", "{");
                                case R.id.h26 -> xuanquzimu(button, event, "\"", "", "", "", "", "”");
                                case R.id.h61 -> xuanquzimu(button, event, "", "", "", "", "", "货币符号");
                                case R.id.h36 -> xuanquzimu(button, event, "}", "", "", "", "", "}");
                                default -> throw new IllegalStateException("Unexpected value: " + view.getId());
                            }
                        }
                    case"设置" -> {
                    }
                    default -> throw new IllegalStateException("Unexpected value: " + shurufamuqianzhuangtai);
                }
                // Any event that reaches a mode's table marks the send key.
                fasong.setBackgroundResource(R.drawable.fasongbeijinghong);
            }
            return true;
        });
    }

    /**
     * Gives a key its press effect and decides on release what the gesture does. DOWN records the
     * start point and enlarges the key under a highlight; UP restores it, classifies the move as a
     * left, up, right or down swipe or a tap, then commits text, extends the code or switches a
     * symbol sub-layout depending on the mode.
     */
    private void xuanquzimu(ImageButton jianpananniu, MotionEvent event, String daxiezimu, String zuoshouliju, String shangliushuju, String youshouliju, String xialiushuju, String xiaoxiezimu) {
        // 获取按钮的 ConstraintLayout.LayoutParams 对象
        ConstraintLayout.LayoutParams anniuparams = (ConstraintLayout.LayoutParams) jianpananniu.getLayoutParams();

        // Only DOWN and UP do work. CANCEL only restores the key; any other action is ignored.
        switch (event.getAction()) {
            //当手按下时，将按钮的height修改为当前按钮Height的1.4倍数
            case MotionEvent.ACTION_DOWN:
                anxiahengzuobiao = event.getRawX();
                anxiazongzuobiao = event.getRawY();
                // The key grows to 1.4 times its current height, e.g. 100 px becomes 140, and the
                // highlight is pinned to the same key's four edges at that size.
                int res = (int) (jianpananniu.getHeight() * 1.4);
                anniuparams.height = res;
                jianpananniu.setLayoutParams(anniuparams);
                // Anchoring to the pressed key's id lets the one highlight view serve every key.
                anniubeijingsheanniuparams.startToStart = jianpananniu.getId();
                anniubeijingsheanniuparams.endToEnd = jianpananniu.getId();
                anniubeijingsheanniuparams.bottomToBottom = jianpananniu.getId();
                anniubeijingsheanniuparams.topToTop = jianpananniu.getId();
                anniubeijingsheanniuparams.width = jianpananniu.getWidth();
                anniubeijingsheanniuparams.height = res;
                anniubeijingshe.setLayoutParams(anniubeijingsheanniuparams);
                anniubeijingshe.setVisibility(View.VISIBLE);
                break;

            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // A height of 0 is MATCH_CONSTRAINT in ConstraintLayout, so the key returns to the
                // size its constraints give it.
                int originalheight = 0;
                anniuparams.height = originalheight;
                jianpananniu.setLayoutParams(anniuparams);
                anniubeijingshe.setVisibility(View.INVISIBLE);
                // CANCEL only restores the key; no text is committed and the composition is
                // unchanged.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    break;
                }
                //判断用户输入所处模式（中文、英文、标点符号、特殊符号、符号、数字......）
                switch (shurufamuqianzhuangtai) {
                    case "设置":
                        return;
                    // All symbol modes share the handling below; only the images and strings
                    // differ.
                    case "标点符号":
                    case "特殊符号":
                    case "数学符号":
                    case "序列符号":
                    case "货币符号":
                    case "符号":
                        if (h21.equals(jianpananniu)) {//标点符号
                            shurufamuqianzhuangtai = "标点符号";
                            fuhao();
                            return;
                        }

                        // A sub-layout switch redraws all 30 keys because a layout is only a set
                        // of background images; the chosen switch key gets its highlighted image,
                        // e.g. teshufuhao1 on h31, and the strings come from chumozimu at the next
                        // touch.
                        if (h31.equals(jianpananniu)) {//特殊符号
                            shurufamuqianzhuangtai = "特殊符号";
                            h21.setBackgroundResource(R.mipmap.biaodianfuhao);
                            h22.setBackgroundResource(R.mipmap.dx);
                            h23.setBackgroundResource(R.mipmap.dd);
                            h24.setBackgroundResource(R.mipmap.zsjt);
                            h25.setBackgroundResource(R.mipmap.sjt);
                            h26.setBackgroundResource(R.mipmap.ysjt);
                            h31.setBackgroundResource(R.mipmap.teshufuhao1);
                            h32.setBackgroundResource(R.mipmap.dxfk);
                            h33.setBackgroundResource(R.mipmap.ddfk);
                            h34.setBackgroundResource(R.mipmap.zjt);
                            h35.setBackgroundResource(R.mipmap.lx);
                            h36.setBackgroundResource(R.mipmap.yjt);
                            h41.setBackgroundResource(R.mipmap.shuxuefuhao);
                            h42.setBackgroundResource(R.mipmap.kfk);
                            h43.setBackgroundResource(R.mipmap.sfk);
                            h44.setBackgroundResource(R.mipmap.zxjt);
                            h45.setBackgroundResource(R.mipmap.xjt);
                            h46.setBackgroundResource(R.mipmap.yxjt);
                            h51.setBackgroundResource(R.mipmap.xuliefuhao);
                            h52.setBackgroundResource(R.mipmap.xiaoliang);
                            h53.setBackgroundResource(R.mipmap.ty);
                            h54.setBackgroundResource(R.mipmap.xinghao);
                            h55.setBackgroundResource(R.mipmap.wjx);
                            h56.setBackgroundResource(R.mipmap.at);
                            h61.setBackgroundResource(R.mipmap.huobifuhao);
                            h62.setBackgroundResource(R.mipmap.hx);
                            h63.setBackgroundResource(R.mipmap.jh);
                            h64.setBackgroundResource(R.mipmap.qdz);
                            h65.setBackgroundResource(R.mipmap.nan);
                            h66.setBackgroundResource(R.mipmap.nv);
                            return;
                        }
                        if (h41.equals(jianpananniu)) {//数学符号
                            shurufamuqianzhuangtai = "数学符号";
                            h21.setBackgroundResource(R.mipmap.biaodianfuhao);
                            h22.setBackgroundResource(R.mipmap.dy);
                            h23.setBackgroundResource(R.mipmap.xyh);
                            h24.setBackgroundResource(R.mipmap.dydy);
                            h25.setBackgroundResource(R.mipmap.xydy);
                            h26.setBackgroundResource(R.mipmap.ydy);
                            h31.setBackgroundResource(R.mipmap.teshufuhao);
                            h32.setBackgroundResource(R.mipmap.bdh);
                            h33.setBackgroundResource(R.mipmap.bfh);
                            h34.setBackgroundResource(R.mipmap.qfzh);
                            h35.setBackgroundResource(R.mipmap.pai);
                            h36.setBackgroundResource(R.mipmap.ssg);
                            h41.setBackgroundResource(R.mipmap.shuxuefuhao1);
                            h42.setBackgroundResource(R.mipmap.ds);
                            h43.setBackgroundResource(R.mipmap.n);
                            h44.setBackgroundResource(R.mipmap.sy);
                            h45.setBackgroundResource(R.mipmap.zwc);
                            h46.setBackgroundResource(R.mipmap.zwch);
                            h51.setBackgroundResource(R.mipmap.xuliefuhao);
                            h52.setBackgroundResource(R.mipmap.du);
                            h53.setBackgroundResource(R.mipmap.pf);
                            h54.setBackgroundResource(R.mipmap.lf);
                            h55.setBackgroundResource(R.mipmap.mmm);
                            h56.setBackgroundResource(R.mipmap.mpfm);
                            h61.setBackgroundResource(R.mipmap.huobifuhao);
                            h62.setBackgroundResource(R.mipmap.hsd);
                            h63.setBackgroundResource(R.mipmap.ssd);
                            h64.setBackgroundResource(R.mipmap.ce);
                            h65.setBackgroundResource(R.mipmap.dv);
                            h66.setBackgroundResource(R.mipmap.yihuo);
                            return;
                        }

                        if (h51.equals(jianpananniu)) {//序列符号
                            shurufamuqianzhuangtai = "序列符号";
                            h21.setBackgroundResource(R.mipmap.biaodianfuhao);
                            h22.setBackgroundResource(R.mipmap.k1);
                            h23.setBackgroundResource(R.mipmap.k2);
                            h24.setBackgroundResource(R.mipmap.k3);
                            h25.setBackgroundResource(R.mipmap.k4);
                            h26.setBackgroundResource(R.mipmap.k5);
                            h31.setBackgroundResource(R.mipmap.teshufuhao);
                            h32.setBackgroundResource(R.mipmap.k6);
                            h33.setBackgroundResource(R.mipmap.k7);
                            h34.setBackgroundResource(R.mipmap.k8);
                            h35.setBackgroundResource(R.mipmap.k9);
                            h36.setBackgroundResource(R.mipmap.k10);
                            h41.setBackgroundResource(R.mipmap.shuxuefuhao);
                            h42.setBackgroundResource(R.mipmap.xs1);
                            h43.setBackgroundResource(R.mipmap.xs2);
                            h44.setBackgroundResource(R.mipmap.xs3);
                            h45.setBackgroundResource(R.mipmap.xs4);
                            h46.setBackgroundResource(R.mipmap.xs5);
                            h51.setBackgroundResource(R.mipmap.xuliefuhao1);
                            h52.setBackgroundResource(R.mipmap.xs6);
                            h53.setBackgroundResource(R.mipmap.xs7);
                            h54.setBackgroundResource(R.mipmap.xs8);
                            h55.setBackgroundResource(R.mipmap.xs9);
                            h56.setBackgroundResource(R.mipmap.xs10);
                            h61.setBackgroundResource(R.mipmap.huobifuhao);
                            h62.setBackgroundResource(R.mipmap.y1);
                            h63.setBackgroundResource(R.mipmap.y2);
                            h64.setBackgroundResource(R.mipmap.y3);
                            h65.setBackgroundResource(R.mipmap.y4);
                            h66.setBackgroundResource(R.mipmap.y5);
                            return;
                        }
                        if (h61.equals(jianpananniu)) {//货币符号
                            shurufamuqianzhuangtai = "货币符号";
                            h21.setBackgroundResource(R.mipmap.biaodianfuhao);
                            h22.setBackgroundResource(R.mipmap.hb2);
                            h23.setBackgroundResource(R.mipmap.hb3);
                            h24.setBackgroundResource(R.mipmap.hb21);
                            h25.setBackgroundResource(R.mipmap.hb4);
                            h26.setBackgroundResource(R.mipmap.hb5);
                            h31.setBackgroundResource(R.mipmap.teshufuhao);
                            h32.setBackgroundResource(R.mipmap.hb6);
                            h33.setBackgroundResource(R.mipmap.hb7);
                            h34.setBackgroundResource(R.mipmap.hb8);
                            h35.setBackgroundResource(R.mipmap.hb9);
                            h36.setBackgroundResource(R.mipmap.hb10);
                            h41.setBackgroundResource(R.mipmap.shuxuefuhao);
                            h42.setBackgroundResource(R.mipmap.hb11);
                            h43.setBackgroundResource(R.mipmap.hb12);
                            h44.setBackgroundResource(R.mipmap.hb13);
                            h45.setBackgroundResource(R.mipmap.hb14);
                            h46.setBackgroundResource(R.mipmap.hb23);
                            h51.setBackgroundResource(R.mipmap.xuliefuhao);
                            h52.setBackgroundResource(R.mipmap.hb15);
                            h53.setBackgroundResource(R.mipmap.hb25);
                            h54.setBackgroundResource(R.mipmap.hb22);
                            h55.setBackgroundResource(R.mipmap.hb1);
                            h56.setBackgroundResource(R.mipmap.hb16);
                            h61.setBackgroundResource(R.mipmap.huobifuhao1);
                            h62.setBackgroundResource(R.mipmap.hb18);
                            h63.setBackgroundResource(R.mipmap.hb19);
                            h64.setBackgroundResource(R.mipmap.hb20);
                            h65.setBackgroundResource(R.mipmap.hb24);
                            h66.setBackgroundResource(R.mipmap.hb17);
                            return;
                        }
                        // Symbols: a swipe commits the tap string when the last letter layout was
                        // 中文 and the alternate otherwise, and a tap does the reverse. E.g. h22 in
                        // the Chinese set holds ";" and "；": a tap commits "；", any swipe ";".
                        if (event.getRawX() - anxiahengzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                            if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                            } else {
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            }
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
                            if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                            } else {
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            }
                            return;
                        }

                        if (event.getRawX() - anxiahengzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
                            if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                            } else {
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            }
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
                            if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                            } else {
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            }
                            return;
                        }
                        // Tap test: either axis within 40 px. A release 60 px away on both axes
                        // with equal sizes matches no branch and commits nothing.
                        if (Math.abs(event.getRawX() - anxiahengzuobiao) <= huadongchaju || Math.abs(event.getRawY() - anxiazongzuobiao) <= huadongchaju) {//不滑动,但是注意滑动阈值
                            if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            } else {
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                            }
                            return;
                        }
                        return;
                    case "数字":
                        // In numbers h66 uses all five strings; every other key commits the tap
                        // string on a tap and the alternate on any swipe.
                        if (jianpananniu == h66) {

                            if (event.getRawX() - anxiahengzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                                getCurrentInputConnection().commitText(zuoshouliju, 1);
                                return;
                            }
                            if (event.getRawY() - anxiazongzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
                                getCurrentInputConnection().commitText(shangliushuju, 1);
                                return;
                            }

                            if (event.getRawX() - anxiahengzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
                                getCurrentInputConnection().commitText(youshouliju, 1);
                                return;
                            }
                            if (event.getRawY() - anxiazongzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
                                getCurrentInputConnection().commitText(xialiushuju, 1);
                                return;
                            }
                            if (Math.abs(event.getRawX() - anxiahengzuobiao) <= huadongchaju || Math.abs(event.getRawY() - anxiazongzuobiao) <= huadongchaju) {//不滑动,但是注意滑动阈值
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                                return;
                            }
                            return;
                        }
                        if (event.getRawX() - anxiahengzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                            getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
                            getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            return;
                        }

                        if (event.getRawX() - anxiahengzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
                            getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
                            getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            return;
                        }
                        if (Math.abs(event.getRawX() - anxiahengzuobiao) <= huadongchaju || Math.abs(event.getRawY() - anxiazongzuobiao) <= huadongchaju) {//不滑动,但是注意滑动阈值
                            getCurrentInputConnection().commitText(daxiezimu, 1);
                        }

                        return;
                    case "英文":
                        // English leaves the switch here and is handled after it.
                        break;
                    case "中文":
                        // i, u and v append their letter as a one-character step only once the
                        // code has at least two characters; on a shorter code they do nothing.
                        if (h35.equals(jianpananniu) || h62.equals(jianpananniu) || h61.equals(jianpananniu)) {
                            if (cizupingyin.getText().length() >= 2) {//对字符串进行截取
                                panduanpingyingxianshi();
                                leijiazishu += "1";
                                shixiaoxie = true;
                                chaxuncizu(daxiezimu);
                            }
                            return;
                        }

                        // Punctuation keys commit directly without touching the code: a swipe
                        // sends the plain mark and a tap the full-width one, e.g. h21 tap "，",
                        // swipe ",".
                        if (h21.equals(jianpananniu) || h31.equals(jianpananniu) || h41.equals(jianpananniu) || h51.equals(jianpananniu)) {
                            if (event.getRawX() - anxiahengzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                                return;
                            }
                            if (event.getRawY() - anxiazongzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                                return;
                            }

                            if (event.getRawX() - anxiahengzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                                return;
                            }
                            if (event.getRawY() - anxiazongzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                                return;
                            }
                            if (Math.abs(event.getRawX() - anxiahengzuobiao) <= huadongchaju || Math.abs(event.getRawY() - anxiazongzuobiao) <= huadongchaju) {//不滑动,但是注意滑动阈值
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            }
                            return;
                        }
                        //用户输入 -- 查询拼音及汉字，通过滑动选择相应文字
                        if (event.getRawX() - anxiahengzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                            panduanpingyingxianshi();
                            if (zaixuanci) {
                                shixiaoxie = true;
                                chaxuncizu(daxiezimu);
                                return;
                            }
                            if (shixiaoxie) {
                                chaxuncizu(daxiezimu);
                                leijiazishu += "1";
                                return;
                            }
                            chaxuncizu(zuoshouliju);
                            leijiazishu += "2";
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
                            panduanpingyingxianshi();
                            if (zaixuanci) {
                                shixiaoxie = true;
                                chaxuncizu(daxiezimu);
                                return;
                            }
                            if (shixiaoxie) {
                                chaxuncizu(daxiezimu);
                                leijiazishu += "1";
                                return;
                            }
                            chaxuncizu(shangliushuju);
                            leijiazishu += "2";
                            return;
                        }

                        if (event.getRawX() - anxiahengzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
                            panduanpingyingxianshi();
                            if (zaixuanci) {
                                shixiaoxie = true;
                                chaxuncizu(daxiezimu);
                                return;
                            }
                            if (shixiaoxie) {
                                chaxuncizu(daxiezimu);
                                leijiazishu += "1";
                                return;
                            }
                            chaxuncizu(youshouliju);
                            leijiazishu += "2";
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
                            panduanpingyingxianshi();
                            if (zaixuanci) {
                                shixiaoxie = true;
                                chaxuncizu(daxiezimu);
                                return;
                            }
                            if (shixiaoxie) {
                                chaxuncizu(daxiezimu);
                                leijiazishu += "1";
                                return;
                            }
                            chaxuncizu(xialiushuju);
                            leijiazishu += "2";
                            return;
                        }
                        // A tap adds the plain letter as a one-character step only once the code
                        // has two or more characters; with the code hidden it shows hint ts12
                        // instead.
                        if (Math.abs(event.getRawX() - anxiahengzuobiao) <= huadongchaju || Math.abs(event.getRawY() - anxiazongzuobiao) <= huadongchaju) {//不滑动,但是注意滑动阈值
                            if (cizupingyin.getText().length() >= 2) {//对字符串进行截取
                                panduanpingyingxianshi();
                                leijiazishu += "1";
                                shixiaoxie = true;
                                chaxuncizu(daxiezimu);
                            }
                            if (cizupingyin.getVisibility() == View.GONE) {
                                buzhoutishi.setText(R.string.ts12);
                            }
                        }

                        return;
                    // Any mode not listed throws here as well.
                    default:
                        throw new IllegalStateException("Unexpected value: " + shurufamuqianzhuangtai);
                }
                //英文模式：上屏字母并累加到拼音显示，左侧功能键则清空输入状态
                if (event.getRawX() - anxiahengzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                    getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                    // Punctuation keys end the composition right after committing.
                    if (h21.equals(jianpananniu) || h31.equals(jianpananniu) || h41.equals(jianpananniu) || h51.equals(jianpananniu)) {
                        leijiazishu = "";
                        cizupingyin.setText("");
                        chadaodecizu = "";
                        houxuangci.setAdapter(null);
                        return;
                    }
                    if (leijiazishu.length() >= 1) {
                        cizupingyin.append(xiaoxiezimu);
                    } else {
                        cizupingyin.append(daxiezimu);
                    }
                    leijiazishu += "1";
                    chaxuncizu("");
                    return;
                }
                if (event.getRawY() - anxiazongzuobiao < -huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
                    getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                    if (h21.equals(jianpananniu) || h31.equals(jianpananniu) || h41.equals(jianpananniu) || h51.equals(jianpananniu)) {
                        leijiazishu = "";
                        cizupingyin.setText("");
                        chadaodecizu = "";
                        houxuangci.setAdapter(null);
                        return;
                    }
                    if (leijiazishu.length() >= 1) {
                        cizupingyin.append(xiaoxiezimu);
                    } else {
                        cizupingyin.append(daxiezimu);
                    }
                    leijiazishu += "1";
                    chaxuncizu("");
                    return;
                }

                if (event.getRawX() - anxiahengzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
                    getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                    if (h21.equals(jianpananniu) || h31.equals(jianpananniu) || h41.equals(jianpananniu) || h51.equals(jianpananniu)) {
                        leijiazishu = "";
                        cizupingyin.setText("");
                        chadaodecizu = "";
                        houxuangci.setAdapter(null);
                        return;
                    }
                    if (leijiazishu.length() >= 1) {
                        cizupingyin.append(xiaoxiezimu);
                    } else {
                        cizupingyin.append(daxiezimu);
                    }
                    leijiazishu += "1";
                    chaxuncizu("");
                    return;
                }
                if (event.getRawY() - anxiazongzuobiao > huadongchaju && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
                    getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                    if (h21.equals(jianpananniu) || h31.equals(jianpananniu) || h41.equals(jianpananniu) || h51.equals(jianpananniu)) {
                        leijiazishu = "";
                        cizupingyin.setText("");
                        chadaodecizu = "";
                        houxuangci.setAdapter(null);
                        return;
                    }
                    if (leijiazishu.length() >= 1) {
                        cizupingyin.append(xiaoxiezimu);
                    } else {
                        cizupingyin.append(daxiezimu);
                    }
                    leijiazishu += "1";
                    chaxuncizu("");
                    return;
                }
                if (Math.abs(event.getRawX() - anxiahengzuobiao) <= huadongchaju || Math.abs(event.getRawY() - anxiazongzuobiao) <= huadongchaju) {//不滑动,但是注意滑动阈值
                    getCurrentInputConnection().commitText(daxiezimu, 1);
                    if (h21.equals(jianpananniu) || h31.equals(jianpananniu) || h41.equals(jianpananniu) || h51.equals(jianpananniu)) {
                        leijiazishu = "";
                        cizupingyin.setText("");
                        chadaodecizu = "";
                        houxuangci.setAdapter(null);
                        return;
                    }
                    cizupingyin.append(daxiezimu);
                    leijiazishu += "1";
                    chaxuncizu("");
                }
                // Only the English path reaches this break; every other mode returned or threw
                // above.
                break;
            default:
                break;
        }
    }

    /**
     * 词组拼音隐藏时，显示拼音区域
     */
    private void panduanpingyingxianshi() {
        // Shows the panel only when the code view is hidden, first setting its minimum width to
        // five sixths of the letter grid, e.g. 600 px gives 500.
        if (cizupingyin.getVisibility() == View.GONE) {
            cizupingyin.setMinWidth(zimubuju.getWidth() * 5 / 6);
            pinyinbuju.setVisibility(View.VISIBLE);
            cizupingyin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 该展示什么词组
     */
    private void chaxuncizu(String anjiandeneirong) {
        // Appends the key's text to the code being built, danzipinyin in the pass and cizupingyin
        // otherwise, and looks it up in shujuku to refill the candidate list. It also paces the ad
        // rotation and restarts location while today's marker is missing, and it runs on each
        // composing key press and each candidate change.
        String cizu;
        if (zaixuanci) {
            danzipinyin.append(anjiandeneirong);
            cizu = String.valueOf(danzipinyin.getText());
        } else {
            cizupingyin.append(anjiandeneirong);
            cizu = String.valueOf(cizupingyin.getText());
            // English codes shorter than two letters are queried with an empty id.
            if (shurufamuqianzhuangtai.equals("英文")) {
                if (cizupingyin.getText().toString().length() < 2) {
                    cizu = "";
                }
            }
        }
        chadaodecizu = "";
        ArrayAdapter<String> adapter;
        // The list is shown and emptied before the query; with no row it is hidden again below.
        houxuangci.setVisibility(View.VISIBLE);
        houxuangci.setAdapter(null);
        // Looks up by id; if several rows match, the last one with a non-empty value fills the
        // list and chadaodecizu.
        Cursor cursor = sqLiteDatabase.query("shujuku", new String[]{"value"}, "id=?", new String[]{cizu}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                chadaodecizu = cursor.getString(0);
                if (chadaodecizu.length() == 0) {
                    // An empty value is removed from the table while the loop runs, keyed by the
                    // text just queried.
                    sqLiteDatabase.delete("shujuku", "id=?", new String[]{cizu});
                } else {
                    // Java's split drops the trailing empty entry, so "你.尼." lists two words.
                    String[] danzi = chadaodecizu.split("\\.");
                    // The item layout follows jiangpanzaizuo, which, as zuoyouanniu leaves it, is
                    // true while the views are unmirrored.
                    if (jiangpanzaizuo) {
                        adapter = new ArrayAdapter<String>(AndroidInputMethodService.this, R.layout.houxuangcitiaomu, R.id.tv_zuo, danzi);
                    } else {
                        adapter = new ArrayAdapter<String>(AndroidInputMethodService.this, R.layout.houxuangcitiaomuyou, R.id.tv_you, danzi);
                    }

                    houxuangci.setAdapter(adapter);
                }
            }

            // Any hit clears the spelling warning.
            pinxiejiance.setVisibility(View.GONE);
            pinxiejiance.setText("");

            // Hint ts13 during the pass, ts14 otherwise.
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
                // No row: a Chinese code longer than two characters that ends in a tapped letter
                // shows the spelling warning, which blocks keys until delete hides it.
                if (zaixuanci) {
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
        // The cursor is closed whether or not rows were found.
        if (cursor != null) {
            cursor.close();
        }


        /**显示广告*/


        if (dianjijiange >= 4 && !preferences.getBoolean("zaixiazai", false)) {

            // Runs only while no download is flagged. E.g. 3 images at index 3: the equal case
            // shows 3.png and moves to 4; next time 4 exceeds 3, so the index resets to 1 and the
            // image stays that round. Once xianshiguanggao resets the counter, the change is tried
            // on every fourth call.
            xiazaitupianshu = preferences.getInt("xiazaitupianshu", 0);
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


        // This is checked on every key press. Location is started while today's file is missing
        // and no location client is running.
        jintian = simpleDateFormat.format(Calendar.getInstance().getTime());
        // Uses the jintian just refreshed, so after midnight a new marker is expected and the next
        // location result runs the daily cleanup again.
        jintianFile = new File(wenbenDir, jintian + "中华人民共和国.txt");
        // The listener nulls locationClient after its first non-null callback, so a later key
        // press can start a new request while the marker is still missing.
        if (!jintianFile.exists() && locationClient == null) {
            initLocation();
            //启动定位
            startLocation();

        }


    }

    /**
     * 开始显示广告
     */
    private void xianshiguanggao() {
        // Sets image zhengzaixianshi from the cache directory as the ad background, saves that
        // index, advances it and resets dianjijiange. With no counted image nothing changes and
        // the index is not advanced.
        Resources res = this.getResources();
        String zhengzaixianshidetupian;
        File lujing = new File(getApplicationContext().getCacheDir().getAbsolutePath());
        if (lujing.exists() && xiazaitupianshu >= 1) {

            int jieping = res.getConfiguration().orientation;
            // Both orientations use the same path.
            if (jieping == Configuration.ORIENTATION_PORTRAIT) {
                zhengzaixianshidetupian = getApplicationContext().getCacheDir().getAbsolutePath() + "/" + zhengzaixianshi + ".png";
            } else {
                zhengzaixianshidetupian = getApplicationContext().getCacheDir().getAbsolutePath() + "/" + zhengzaixianshi + ".png";
            }
            // Saves the index shown so onCreateInputView continues the rotation from it.
            editor.putInt("zhengzaixianshi", zhengzaixianshi);
            editor.commit();
            // createFromPath gives null for a missing or unreadable file, and setBackground(null)
            // then removes the background.
            guanggao.setBackground(Drawable.createFromPath(zhengzaixianshidetupian));
            zhengzaixianshi++;
            dianjijiange = 0;

        }


    }

    /**
     * 预览显示指定路径的广告图片
     */
    public static void yulanguanggao(String dizhi) {
        // Static, so it needs the instance that set guanggao to have created its views. Until the
        // keyboard has been shown in this process there is no ad view to show it in.
        if (guanggao == null) {
            return;
        }
        // Replaces whatever image the rotation set; the next xianshiguanggao call replaces it
        // again.
        guanggao.setBackground(Drawable.createFromPath(dizhi));
    }

    /**
     * 恢复默认的广告背景
     */
    public static void huanyuanguanggao(int guanqi) {
        // Same null guard as yulanguanggao; the location listener calls this before deleting the
        // downloaded images.
        if (guanggao == null) {
            return;
        }
        guanggao.setBackgroundResource(R.mipmap.beijing);
    }


    /**
     * 设置字母布局的宽度
     */
    private void tiaozhengkuandu(MotionEvent ev) {

        // Width follows the horizontal drag from the handle press. With jiangpanzaizuo true,
        // dragging right widens: 800 px at a press at x 500, moved to 550, gives 800 - (500 - 550)
        // = 850. Otherwise dragging left widens: moved to 450 gives 800 - (450 - 500) = 850.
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


        // Saved on every move along with the flag onCreateInputView checks before restoring the
        // width.
        zimubuju.setLayoutParams(jianpanbujuparams);
        editor.putBoolean("xiugaizimubujuyuankuandu", true);
        editor.putInt("zimubujuyuankuandu", jianpanbujuparams.width);
        editor.commit();


    }


    /**
     * Creates a new client on every call, destroying the one before.
     */
    private void initLocation(){
        // Destroying first keeps at most one client; startLocation must follow for a request to
        // run.
        destroyLocation();
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * High-accuracy continuous requests every 2 s with a 30 s network timeout and address lookup,
     * which the listener needs for province, city and district. setLocationProtocol is static, so
     * the HTTP choice applies to every client in the process.
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置不是单次定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言为默认语言
        return mOption;
    }

    /**
     * Needs a client from initLocation; the options are set again before each start.
     */
    private void startLocation(){
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    // 停止定位
    private void stopLocation(){
        // Needs a live client; the listener calls it just before destroyLocation.
        locationClient.stopLocation();
    }

    // 销毁定位
    private void destroyLocation(){
        // Does nothing without a client, so it can be called repeatedly; nulling the fields is
        // what lets chaxuncizu start a new request later.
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
        /**
         * Region names used to build server paths, each paired with the local file name its list
         * is saved under.
         */
        private final String quanguo, wenbenpath, quanguoming, tupianpath;
        private final String sheng, shengming;
        private final String shi, shiming;
        private final String qu, quming;
        /**
         * Next image number; it runs on across regions, so a national list of 3 images gives 1.png
         * to 3.png and the province's next two become 4.png and 5.png.
         */
        private int xingzhengquyuxiazaishu = 1;
        /**
         * Images fetched in this run; stored as xiazaitupianshu when the run ends.
         */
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

        /**
         * For the nation, province, city and district in turn (empty names are skipped), fetches
         * the region's ad list into wenbenpath under its file name, then each image it names (one
         * a line, same server folder) into tupianpath as 1.png, 2.png, … The national list is the
         * day's marker that the location listener checks; the image count goes to xiazaitupianshu.
         */
        @Override
        public void run() {
            // zaixiazai true makes onCreateInputView and chaxuncizu leave the image count and
            // rotation alone until this run finishes.
            editor.putBoolean("zaixiazai", true);
            editor.commit();
            OkHttpClient client = new OkHttpClient();
            String[][] quyu = {{quanguo, quanguoming}, {sheng, shengming}, {shi, shiming}, {qu, quming}};
            for (String[] mingzi : quyu) {
                // Skips regions without a name, e.g. a failed location with no saved region leaves
                // only the national list.
                if (mingzi[0] == null || mingzi[0].isEmpty()) {
                    continue;
                }
                try {
                    File liebiao = new File(wenbenpath, mingzi[1]);
                    // The national entry saves its list as jintian plus the country name, the
                    // daily marker the listener and chaxuncizu check.
                    xiazai(client, mingzi[0] + ".txt", liebiao);
                    try (BufferedReader reader = new BufferedReader(new FileReader(liebiao))) {
                        String tupianming;
                        while ((tupianming = reader.readLine()) != null) {
                            if (tupianming.trim().isEmpty()) {
                                continue;
                            }
                            // A failed image throws out of this region's list to the catch below;
                            // the number is not advanced, so the next region's first image takes
                            // it.
                            xiazai(client, tupianming.trim(), new File(tupianpath, xingzhengquyuxiazaishu + ".png"));
                            xingzhengquyuxiazaishu++;
                            xingzhengquyuzongtushu++;
                        }
                    }
                } catch (IOException e) {
                    // Failures are only logged; the loop goes on to the next region.
                    e.printStackTrace();
                    System.out.println("___下载失败:" + mingzi[0]);
                }
            }
            // The count and the cleared flag are committed together once every region has been
            // tried.
            editor.putInt("xiazaitupianshu", xingzhengquyuzongtushu);
            editor.putBoolean("zaixiazai", false);
            editor.commit();
        }

        /**
         * Downloads one server file into mubiao. A non-success response or a missing body throws
         * IOException carrying the status code; try-with-resources closes the response and the
         * sink on every path.
         */
        private void xiazai(OkHttpClient client, String ming, File mubiao) throws IOException {
            Request request = new Request.Builder().url(Fuwuqi.dizhi("https://www.keyboard-app.example/guanggao/" + ming)).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("___" + response.code() + ":" + ming);
                }
                try (BufferedSink sink = Okio.buffer(Okio.sink(mubiao))) {
                    sink.writeAll(response.body().source());
                }
            }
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

    /**
     * Releases the location client and the light listener when the service ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLocation();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(guangxianjianting);
    }

    /**
     * Switches the keyboard between dark and light backgrounds from ambient light. Readings at or
     * below 4 pick dark, above 5 pick light, and values in between change nothing, so light near
     * the boundary does not flip it back and forth.
     */
    public class MySensorListener implements SensorEventListener {
        /**
         * Each flag allows its change once until the other change happens; both start true so the
         * first reading applies whichever side it falls on.
         */
        private boolean heizhandou = true;
        private boolean baizhandou = true;

        public MySensorListener() {

        }

        public void onSensorChanged(SensorEvent event) {
            //values[0]:存放光线强度值
            float lightValue = event.values[0];
            // values[0] is the light level in lux. E.g. readings 3, 4.5, 6: 3 applies dark, 4.5
            // changes nothing, 6 applies light.
            if (lightValue <= 4) {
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
