package ink.danshou.input.huawei.inputservice;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.InputMethodService;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import ink.danshou.input.huawei.QidongActivity;
import ink.danshou.input.huawei.R;

public class AndroidInputMethodService extends InputMethodService {

    //声明所有按钮控件
    private ImageButton h21, h22, h23, h24, h25, h26,
            h31, h32, h33, h34, h35, h36,
            h41, h42, h43, h44, h45, h46,
            h51, h52, h53, h54, h55, h56,
            h61, h62, h63, h64, h65, h66,
            fasong, kongge, huanhang, yincang, shurufazhuangtai;
    private ImageView zuoyouanniu, shanchu;
    private static ImageView anniubeijingshe, guanggao;
    private ConstraintLayout jianpan, pinyinbuju;
    private static ConstraintLayout zimubuju;
    private TextView cizupingyin, danzipinyin, pinxiejiance;
    private static TextView buzhoutishi;
    private ListView houxuangci;
    private ScrollView buzhoutishibeijing;
    private FrameLayout.LayoutParams jianpanparams;
    private ConstraintLayout.LayoutParams anniubeijingsheanniuparams, jianpanbujuparams;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    //声明文件路径字符串
    private String tupianDir, wenbenDir;
    //布局和按钮的原始高度
    private float jianpanyuangaodu, zimubujuyuangaodu, zimubujuyuankuandu;
    //键盘位置状态
    private boolean jiangpanzaizuo = false;
    // 辅助按钮显示状态
    private boolean buxianshi = true;
    // 触摸按下时的坐标位置
    private float anxiahengzuobiao;
    private float anxiazongzuobiao;
    //在删除模式
    private boolean zaishanchu = false;
    //在逐字选词模式
    private boolean zaixuanci = false;
    //是否为小写
    private boolean shixiaoxie;
    private CharSequence xiangyaochaxunping, huancuncizupingyin;
    //字词联想结果
    private String chadaodecizu, xiangyaochadaodecizu, beixuanpingyin, beiantiaomuwenben, beixuanci;
    private boolean cizupingyinkeshi, danzipinyinkeshi, pinxiejiancekeshi, houxuangcikeshi, dakaigps;
    /**
     * Modes used here are "中文", "英文", "数字", "符号" and "设置". Handlers compare against these exact
     * strings.
     */
    private String shurufamuqianzhuangtai = "中文", leijiazishu = "";
    private SQLiteDatabase sqLiteDatabase;
    /**
     * jiequkaishiweizhi is an index into beixuanpingyin that advances in steps of 2. It is 0 when
     * no per-syllable pick is active.
     */
    private int xiazaitupianshu, jiequkaishiweizhi, zhengzaixianshi, jiequdepingyinchangdu;

    // 打开数据库的任务
    private final Runnable dakaishujuku;

    @Override
    public View onCreateInputView() {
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
                // If no size was saved, the fallback is the field's current value, which is cast
                // to int.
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
                // While "zaixiazai" is true, xiazaitupianshu keeps its current field value instead
                // of the stored count.
                xiazaitupianshu = preferences.getInt("xiazaitupianshu", 0);
            }
            // The display counter goes up by one per view creation and resets to 1 when it reaches
            // xiazaitupianshu. With 3 it runs 1, 2, 1, 2. With 1 or 0 it is always 1.
            zhengzaixianshi = preferences.getInt("zhengzaixianshi", zhengzaixianshi);
            zhengzaixianshi = zhengzaixianshi + 1;
            if (zhengzaixianshi >= xiazaitupianshu) {
                zhengzaixianshi = 1;
            }
            //更新广告
            xianshiguanggao();
            shurufamuqianzhuangtai = preferences.getString("shurufamuqianzhuangtai", "中文");
            jiangpanzaizuo = preferences.getBoolean("jiangpanzaizuo", false);
        }

        // 启动光线传感器监听
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // 3 is the value of SensorManager.SENSOR_DELAY_NORMAL.
        sensorManager.registerListener(new MySensorListener(), lightSensor, 3);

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
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: //计算手指移动距离更新高度

                    // Dragging upward lowers rawY and enlarges the keyboard. With a start height
                    // of 600, a press at 1000 and a move to 900, the height becomes 700.
                    jianpanparams.height = (int) (jianpanyuangaodu - (event.getRawY() - anxiazongzuobiao));
                    jianpan.setLayoutParams(jianpanparams);
                    editor.putBoolean("xiugaijianpanyuangaodu", true);
                    editor.putInt("jianpanyuangaodu", jianpan.getHeight());
                    // commit() writes synchronously, so every move event persists the height at
                    // once.
                    editor.commit();
                    tiaozhengkuandu(event);
                    break;
                // MOVE computes everything relative to the values captured here, so each drag
                // starts from the size laid out at press time.
                case MotionEvent.ACTION_DOWN: //记录初始按下点
                    anxiahengzuobiao = event.getRawX();
                    anxiazongzuobiao = event.getRawY();
                    jianpanyuangaodu = jianpan.getHeight();
                    zimubujuyuankuandu = zimubuju.getWidth();
                    break;
                case MotionEvent.ACTION_UP: //无操作
                    break;
                default: //抛出异常
                    throw new IllegalStateException("Unexpected value: " + event.getAction());
            }
            return true;

        });
        // 下顶布局大小调节调节高度
        dibutiaojie.setOnTouchListener((view1, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: //计算手指移动距离更新高度
                    // This handle grows when dragged downward. With a start height of 400, a press
                    // at 1000 and a move to 1050, the height becomes 450.
                    jianpanbujuparams.height = (int) (zimubujuyuangaodu - (anxiazongzuobiao - event.getRawY()));
                    zimubuju.setLayoutParams(jianpanbujuparams);
                    editor.putBoolean("xiugaizimubujuyuangaodu", true);
                    editor.putInt("zimubujuyuangaodu", zimubuju.getHeight());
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
                default: //抛出异常
                    throw new IllegalStateException("Unexpected value: " + event.getAction());
            }
            return true;
        });
        // 删除键
        shanchu.setOnClickListener(view1 -> {
            // While a deletion is waiting for confirmation, a tap on delete does nothing.
            if (!zaishanchu) {
                if (zaixuanci) {
                    // jiequkaishiweizhi was already advanced past the syllable being picked, so
                    // stepping back 2 re-shows that same two-letter syllable. With "abcd" and
                    // position 2, this shows "ab".
                    danzipinyin.setText(beixuanpingyin.substring(jiequkaishiweizhi - 2, jiequkaishiweizhi));
                    pinxiejiance.setVisibility(View.GONE);
                    chaxuncizu("");
                } else if (cizupingyin.getText().length() > 0) {
                    // 正常删除逻辑：处理词语拼音删除
                    String beifensuoyin = String.valueOf(cizupingyin.getText());
                    // leijiazishu holds one digit per keystroke, giving how many letters that
                    // keystroke added to cizupingyin. The last digit says how many letters to
                    // strip. For example, "nih" with "21" becomes "ni" with "2".
                    int shanchuzishu = Integer.parseInt(leijiazishu.substring(leijiazishu.length() - 1));
                    String wanshan = beifensuoyin.substring(0, beifensuoyin.length() - shanchuzishu);
                    leijiazishu = leijiazishu.substring(0, leijiazishu.length() - 1);
                    // In English mode the letters were also written to the editor, so one
                    // character is removed there too.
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
                        pinyinbuju.setVisibility(View.INVISIBLE);
                        cizupingyin.setVisibility(View.GONE);
                        houxuangci.setVisibility(View.GONE);
                        shixiaoxie = false; // 当编辑框为空时，关闭小写模式
                        huanyuantishi(); // 恢复默认提示文本
                    } else {
                        String s = leijiazishu.substring(leijiazishu.length() - 1);
                        // The digit now at the end sets lowercase mode again: a 1 turns it on, and
                        // anything else turns it off. With "ni" and "2" left, it ends up off.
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

                zaixuanci = false;
                zaishanchu = false;
                shixiaoxie = false;
                jiequkaishiweizhi = 0;
                if (shurufamuqianzhuangtai.equals("英文")) {
                    // Passing Integer.MAX_VALUE on both sides removes all text before and after
                    // the cursor.
                    getCurrentInputConnection().deleteSurroundingText(Integer.MAX_VALUE, Integer.MAX_VALUE);
                }
            } else {
                getCurrentInputConnection().deleteSurroundingText(Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
            fasong.setBackgroundResource(R.drawable.fasongbeijing);
            huanyuantishi();
            return true;
        });

        //词语键点击响应
        cizupingyin.setOnClickListener(view1 -> {
            // 不在逐字选词中、拼音长度大于2、拼写检查未显示且不是小写时
            if (!zaixuanci && cizupingyin.length() > 2 && pinxiejiance.getVisibility() == View.GONE && !shixiaoxie) {
                if (zaishanchu) {
                    // Removing "word." drops that candidate from the dot-terminated list. The row
                    // is keyed by huancuncizupingyin, because cizupingyin currently shows the
                    // confirmation text.
                    chadaodecizu = chadaodecizu.replace(beiantiaomuwenben + ".", "");
                    ContentValues values = new ContentValues();
                    values.put("value", chadaodecizu);
                    sqLiteDatabase.update("shujuku", values, "id=?", new String[]{String.valueOf(huancuncizupingyin)});
                    cizupingyin.setText(huancuncizupingyin);
                    chaxuncizu("");
                    zaishanchu = false;
                } else {
                    beixuanpingyin = String.valueOf(cizupingyin.getText());
                    //记录下当前的单字拼音
                    jiequdepingyinchangdu = beixuanpingyin.length();
                    // Pinyin is consumed in two-letter units starting at jiequkaishiweizhi. The
                    // position then moves past the unit just shown, so it always points at the
                    // next unread letter.
                    danzipinyin.setText(beixuanpingyin.substring(jiequkaishiweizhi, jiequkaishiweizhi + 2));
                    jiequkaishiweizhi = jiequkaishiweizhi + 2;
                    danzipinyin.setVisibility(View.VISIBLE);
                    // The phrase list and full pinyin are kept here because chadaodecizu and
                    // cizupingyin change with each per-syllable query. The finished phrase is
                    // later stored under these saved values.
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
            if (!zaishanchu) {
                //取出候选词文本
                String wenben = adapterView.getAdapter().getItem(i).toString();
                if (shurufamuqianzhuangtai.equals("英文")) {
                    // In English mode the typed letters are already in the editor, so only the
                    // rest of the candidate is committed. Typed "hel" with candidate "hello"
                    // commits "lo".
                    wenben = wenben.substring(cizupingyin.getText().length());
                }
                getCurrentInputConnection().commitText(wenben, 1); // 提交文本
                String shengchenghouxuancifile = adapterView.getAdapter().getItem(i).toString();
                shixiaoxie = false;

                //更新数据库
                chadaodecizu = chadaodecizu.replace(shengchenghouxuancifile + ".", ""); // 去除旧位置
                ContentValues values = new ContentValues();
                values.put("value", shengchenghouxuancifile + "." + chadaodecizu); // 移到最前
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
                        beixuanci = beixuanci + shengchenghouxuancifile;
                        chaxuncizu("");
                    } else {
                        //不能联想下一个字，完结词汇联想
                        beixuanci = beixuanci + shengchenghouxuancifile;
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
                        // An empty saved list means no row existed for the full pinyin, so a new
                        // row "词." is inserted. Otherwise the new phrase is put in front of the
                        // existing list.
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
                // This sits outside the zaishanchu check, so in English mode a space is committed
                // even while a deletion is pending.
                getCurrentInputConnection().commitText(" ", 0); // 提交空格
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
                SpannableString shibai = new SpannableString("确认删除：");
                shibai.setSpan(new ForegroundColorSpan(Color.RED), 0, shibai.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cizupingyin.setText(shibai + beiantiaomuwenben);
                cizupingyin.setVisibility(View.VISIBLE);
                zaishanchu = true; // 标记处于删除模式
                buzhoutishi.setText(R.string.ts4);
            }
            return true;
        });

        // 发送按钮点击后：执行编辑器发送动作，并清空相关状态变量和 UI
        fasong.setOnClickListener(view1 -> {
            // 执行编辑器的 SEND 动作
            getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_SEND);
            // 执行编辑器的 SEARCH 动作
            getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_SEARCH);
            leijiazishu = "";
            cizupingyin.setText(""); // 清空输入提示文本
            chadaodecizu = "";      // 清空从数据库中获取的候选词
            houxuangci.setAdapter(null); // 清空候选词列表的适配器
            fasong.setBackgroundResource(R.drawable.fasongbeijing); // 恢复发送按钮的默认背景
        });

        // 点击空格按钮时：中文模式插入双空格，其他模式插入单空格并清空相关状态和 UI 显示
        kongge.setOnClickListener(view1 -> {
            // In Chinese mode the pinyin and candidates are left as they are. Only the other modes
            // clear them.
            if ("中文".equals(shurufamuqianzhuangtai)) {
                getCurrentInputConnection().commitText("  ", 0);
            } else {
                getCurrentInputConnection().commitText(" ", 0);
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
            // The GPS prompt is one-shot: the flag is cleared after any tap on the hint.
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
                    if (event.getRawX() - anxiahengzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        shurufazhuangtai.setBackgroundResource(R.mipmap.shuzi);
                    }
                    // 上滑事件：触发设置入口并更新键盘图标
                    else if (event.getRawY() - anxiazongzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        shurufazhuangtai.setBackgroundResource(R.mipmap.shezhi);
                    }
                    // 右滑事件：触发符号模式并更新键盘图标
                    else if (event.getRawX() - anxiahengzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        shurufazhuangtai.setBackgroundResource(R.mipmap.fuhao);
                    }
                    // 下滑事件：触发英文模式并更新键盘图标
                    else if (event.getRawY() - anxiazongzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        shurufazhuangtai.setBackgroundResource(R.mipmap.yingwen);
                    } else if (Math.abs(event.getRawX() - anxiahengzuobiao) <= 40 || Math.abs(event.getRawY() - anxiazongzuobiao) <= 40) {
                        shurufazhuangtai.setBackgroundResource(R.mipmap.zhongwen);
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    // 记录按下时的位置
                    anxiahengzuobiao = event.getRawX();
                    anxiazongzuobiao = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    // 左滑事件：切换到数字模式，清空候选词状态，更新读取键盘按钮图标
                    if (event.getRawX() - anxiahengzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {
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
                    else if (event.getRawY() - anxiazongzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {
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
                    else if (event.getRawX() - anxiahengzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        //切换输入模式为符号模式，清空候选状态，更新键盘图标
                        shurufamuqianzhuangtai = "符号";
                        leijiazishu = "";
                        cizupingyin.setText("");
                        chadaodecizu = "";
                        houxuangci.setAdapter(null);
                        houxuangci.setVisibility(View.GONE);
                        shurufazhuangtai.setBackgroundResource(R.mipmap.fuhao);
                        fuhao();
                    }
                    // 下滑事件：切换到英文模式并更新键盘
                    else if (event.getRawY() - anxiazongzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {
                        shurufamuqianzhuangtai = "英文";
                        chushihuajianpang();
                    } else if (Math.abs(event.getRawX() - anxiahengzuobiao) <= 40 || Math.abs(event.getRawY() - anxiazongzuobiao) <= 40) {
                        shurufamuqianzhuangtai = "中文";
                        chushihuajianpang();
                    }
                    break;
                default: //抛出异常
                    throw new IllegalStateException("Unexpected value: " + event.getAction());
            }
            return true;

        });
        return view;
    }
}
