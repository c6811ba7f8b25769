package ink.danshou.input.huawei.inputservice;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.InputMethodService;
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
import ink.danshou.input.huawei.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

/**
 * Input method service whose location listener also runs a once-a-day cleanup and download of text
 * and image files.
 */
public class AndroidInputMethodService extends InputMethodService {

    private static ImageView anniubeijingshe;
    private static TextView buzhoutishi;
    private static ImageView guanggao;
    private static ConstraintLayout zimubuju;
    private ConstraintLayout.LayoutParams anniubeijingsheanniuparams;
    //位置
    private float anxiahengzuobiao;
    private float anxiazongzuobiao;
    private String beiantiaomuwenben;
    private String beixuanpingyin;
    private ScrollView buzhoutishibeijing;
    private String chadaodecizu;
    private TextView cizupingyin;
    private TextView danzipinyin;
    private SharedPreferences.Editor editor;
    private ImageButton fasong;
    private ImageButton h21, h22, h23, h24, h25, h26;
    private ImageButton h31, h32, h33, h34, h35, h36;
    private ImageButton h41, h42, h43, h44, h45, h46;
    private ImageButton h51, h52, h53, h54, h55, h56;
    private ImageButton h61, h62, h63, h64, h65, h66;
    private ListView houxuangci;
    private CharSequence huancuncizupingyin;
    private ImageButton huanhang;
    private ConstraintLayout jianpan;
    private ConstraintLayout.LayoutParams jianpanbujuparams;
    private FrameLayout.LayoutParams jianpanparams;
    private float jianpanyuangaodu;
    private int jiequdepingyinchangdu;
    private int jiequkaishiweizhi;
    private File jintianFile;
    private ImageButton kongge;
    private TextView pinxiejiance;
    private ConstraintLayout pinyinbuju;
    private SharedPreferences preferences;
    private ImageView shanchu;
    private ImageButton shurufazhuangtai;
    private SQLiteDatabase sqLiteDatabase;
    private String tupianDir;
    private String wenbenDir;
    private String xiangyaochadaodecizu;
    private CharSequence xiangyaochaxunping;
    private ImageButton yincang;
    private float zimubujuyuangaodu;
    private float zimubujuyuankuandu;
    private ImageView zuoyouanniu;
    private boolean jiangpanzaizuo = false;
    private boolean buxianshi = true;
    private boolean zaishanchu = false;
    private boolean zaixuanci = false;
    private String shurufamuqianzhuangtai = "中文";
    private String leijiazishu = "";
    private final int huadongchaju = 40;
    private int xiazaitupianshu = 0;
    private String beixuanci = "";
    private String shurufamuqianzhuangtaihuancun = "中文";
    private boolean shixiaoxie = false;
    private boolean cizupingyinkeshi = false;
    private boolean danzipinyinkeshi = false;
    private boolean pinxiejiancekeshi = false;
    private boolean houxuangcikeshi = false;
    private int zhengzaixianshi = 1;
    private int dianjijiange = 0;
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Computed once when the instance is built, in yyyy.MM.dd form. It does not roll over at
     * midnight while this instance lives.
     */
    private final String jintian =simpleDateFormat.format(calendar.getTime());
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private boolean dakaigps = false;
    /**
     * Handles one location result. Both the success and the error branch run the same daily
     * refresh, gated on today's national text file. Success takes region names from the fix. Error
     * reuses the names last saved in preferences.
     */
    final AMapLocationListener locationListener = location -> {
        if (null != location) {
            if (location.getErrorCode() == 0) {
                // Cleared on success. The error branch sets it, so it tells whether the last
                // attempt failed.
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
                // Commit writes synchronously, so the saved region is in place for the error
                // branch of a later attempt.
                editor.commit();
                // The date-prefixed national file marks that today's refresh already ran. Its
                // absence triggers the reset and downloads below.
                jintianFile = new File(wenbenDir, jintian + "中华人民共和国.txt");
                if (!jintianFile.exists()) {
                    huanyuanguanggao(0);
                    zhengzaixianshi = 1;
                    // The image count and the downloading flag are reset before any file is
                    // removed or fetched.
                    editor.putInt("xiazaitupianshu", 0);
                    editor.putBoolean("zaixiazai", false);         // 是否在下载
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
                                //判断不删除当天文件
                                if (!Objects.equals(fileName, jintian + ".txt")) {
                                    file.delete();
                                }
                            }
                        }
                    }
                    File directory0 = new File(tupianDir);
                    File[] files0 = directory0.listFiles();
                    if (files0 != null) for (File file0 : files0) {
                        //判断是文件还是文件夹
                        if (file0.isFile()) {
                            String fileName0 = file0.getName();
                            String suffix0 = fileName0.substring(fileName0.lastIndexOf("."));
                            //判断文件后缀名
                            if (Objects.equals(suffix0, ".png")) {
                                // All .png files are removed whatever their date. Images are
                                // fetched again by xiazaiquanguo.
                                file0.delete();
                            }
                        }
                    }
                    if (!new File(wenbenDir, jintian + ".txt").exists()) {
                        MainActivity.xiazaiwenben downloadTask = new MainActivity.xiazaiwenben("https://www.keyboard-app.example/guanggao/danjiaxishu.txt", wenbenDir, jintian + ".txt");
                        downloadTask.start();
                    }
                    // Each region name is passed twice: once bare, and once with ".txt" as its
                    // file name.
                    xiazaiquanguo xiazaitupian = new xiazaiquanguo(tupianDir,wenbenDir,"中华人民共和国",jintian+"中华人民共和国.txt",location.getProvince(),location.getProvince()+".txt",location.getCity(),location.getCity()+".txt",location.getDistrict(),location.getDistrict()+".txt");
                    xiazaitupian.start();
                }
                // Location is stopped and destroyed after a single result, in this order, on both
                // branches.
                stopLocation();
                destroyLocation();
            } else {
                // Falls back to the region saved by an earlier successful fix. If none was ever
                // saved, the names are empty strings and the file names become just ".txt".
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
                        MainActivity.xiazaiwenben downloadTask = new MainActivity.xiazaiwenben("https://www.keyboard-app.example/guanggao/danjiaxishu.txt", wenbenDir, jintian + ".txt");
                        downloadTask.start();
                    }
                    xiazaiquanguo xiazaitupian = new xiazaiquanguo(tupianDir,wenbenDir,"中华人民共和国",jintian+"中华人民共和国.txt",sheng,sheng+".txt",shi,shi+".txt",quxian,quxian+".txt");
                    xiazaitupian.start();
                }
                stopLocation();
                destroyLocation();
                // The hint is shown only after the refresh has been started from the saved region.
                buzhoutishi.setText(R.string.ts15);
                dakaigps = true;
            }
        } else {
            // A null result only shows a message. Location is not stopped here and no refresh
            // runs.
            buzhoutishi.setText(R.string.dwsb);
        }
    };
    /**
     * Assigns sqLiteDatabase when run. Until then the field stays null.
     */
    private final Runnable dakaishujuku = new Runnable() {
        @Override
        public void run() {
            Sqlfuzhi cd = new Sqlfuzhi();
            sqLiteDatabase = cd.openDatabase(getApplicationContext());
        }
    };

}
