/*
 * Guides the user to enable this app's input method and make it the default, then hands off to
 * MainActivity. On creation it registers a light-sensor listener that switches the layout and
 * system bar colors between dark and light. It also shows the privacy dialog unless agreement for
 * the current version code is stored, and opens the database on a background thread. Each onResume
 * checks whether the method is enabled and whether it is the current default, and updates both
 * buttons to match. Once it is the default, the activity starts MainActivity and finishes. The
 * gouxuan button opens input method settings, and qiehuan opens the system picker.
 */
package ink.danshou.input.huawei;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ink.danshou.input.huawei.inputservice.Sqlfuzhi;
import ink.danshou.input.huawei.tanchuang.AppUtil;
import ink.danshou.input.huawei.tanchuang.PrivacyDialog;
import ink.danshou.input.huawei.tanchuang.PrivacyPolicyActivity;
import ink.danshou.input.huawei.tanchuang.SPUtil;
import ink.danshou.input.huawei.tanchuang.TermsActivity;

import java.util.List;
import java.util.Objects;

public class MorenActivity extends Activity {
    //声明控件对象
    private Button gouxuan;
    private Button qiehuan;
    private Window window;
    private ConstraintLayout morenbuju;
    /**
     * Latest result of isGouabled, assigned in onResume after isGouabled returns.
     */
    private boolean gouabled;
    /**
     * SharedPreferences keys, read in check and written by both dialog buttons.
     */
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";
    private boolean isCheckPrivacy = false;
    /**
     * Installed app version code; it is read in check and stored when either dialog button is
     * pressed.
     */
    private long currentVersionCode;
    /**
     * Version code stored at the last dialog answer, or 0 when the dialog was never answered.
     */
    private long versionCode;
    private SensorManager sensorManager;
    /**
     * A single listener instance, so onDestroy unregisters the same object that onCreate
     * registered.
     */
    private final MySensorListener guangxianjianting = new MySensorListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morenactivity);
        gouxuan = findViewById(R.id.gouxuan);
        qiehuan = findViewById(R.id.qiehuan);
        morenbuju = findViewById(R.id.morenbuju);
        window = getWindow();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Readings arrive at the normal sensor rate until onDestroy unregisters the listener; the
        // database is then opened off the main thread so onCreate does not wait on it.
        sensorManager.registerListener(guangxianjianting, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        //弹窗
        check();
        //在后台线程打开数据库
        new Thread(dakaishujuku).start();

        //监听事件
        gouxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });


        qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the service lookup returns null, the picker is skipped but the delayed
                // recheck below is still posted.
                Object obj = getSystemService(Context.INPUT_METHOD_SERVICE);
                if (obj != null) {
                    ((InputMethodManager) obj).showInputMethodPicker();
                }
                // Re-runs the status checks 4000 ms after the picker opens, so the buttons reflect
                // the choice. If this input method was picked, the activity moves on to
                // MainActivity. A screen that has finished meanwhile is left alone.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            onResume();
                        }
                    }
                }, 4000);/*秒数后执行Runnable中的方法*/
            }
        });
    }

    //打开数据库
    private final Runnable dakaishujuku = () -> new Sqlfuzhi().openDatabase(getApplicationContext());

    //弹窗
    private void check() {
        // The installed version code ties the stored agreement to one version.
        currentVersionCode = AppUtil.getAppVersionCode(this);
        //如果SP中没有默认值传入0，证明用户没有点击过按钮进行过验证
        versionCode = (long) SPUtil.get(this, SP_VERSION_CODE, 0L);
        //通过SP，获取是否同意过隐私条款
        isCheckPrivacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);
        //老用户和能够获取版本号，但未同意用户，弹出弹框
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            // The dialog is skipped only when both stored values match, for example agreed true
            // with stored 2 and installed 2. Agreed at 1 with installed 2 gives 1 != 2 and shows
            // the dialog again.
            Toast.makeText(this, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
        } else {
            // This branch is also reached after the user previously pressed exit, because exit
            // stores the privacy flag as false.
            showPrivacy();
        }
    }

    private void showPrivacy() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        @SuppressLint({"MissingInflatedId", "LocalSuppress"}) TextView tv_privacy_tips = dialog.findViewById(R.id.tv_privacy_tips);
        @SuppressLint({"MissingInflatedId", "LocalSuppress"}) TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        @SuppressLint({"MissingInflatedId", "LocalSuppress"}) TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();

        //隐私声明

        String s = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // Each key's first occurrence in the tips text marks where its blue, 18dp, clickable span
        // starts, and the span ends at start plus key length. For example, a key at index 10 with
        // 6 characters covers 10 to 16.
        int start1 = s.indexOf(key1);
        int start2 = s.indexOf(key2);
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //绝对大小（dip）
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // SpannableString对象设置的setSpan方法可以给部分文字设置点击事件、超链接等功能，ClickableSpan就是设置点击事件的功能
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the first key opens TermsActivity.
                Intent intent = new Intent(MorenActivity.this, TermsActivity.class);

                startActivity(intent);

            }

            //在使用ClickableSpan时，会使用下划线，此时就是控制下划线
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the second key opens PrivacyPolicyActivity.
                Intent intent = new Intent(MorenActivity.this, PrivacyPolicyActivity.class);

                startActivity(intent);

            }

            //在使用ClickableSpan时，会使用下划线，此时就是控制下划线
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        //设置显示隐私声明
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight set above keeps tapped text from being tinted.
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannableString);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutparams = dialog.getWindow().getAttributes();
        // The dialog width is 80 percent of the display width in pixels, truncated, so a 1080 px
        // display gives 864.
        layoutparams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutparams);
        //给退出按钮添加点击事件
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户不同弹窗，版本更迭后，本参数无效，依然会弹出 弹窗
                dialog.dismiss();
                // Exit stores the current version with privacy false, so check shows the dialog
                // again on the next creation. finish then closes this screen.
                SPUtil.put(MorenActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(MorenActivity.this, SP_PRIVACY, false);
                //退出应用，并释放资源

                finish();
            }
        });

        //给同意按钮添加点击事件
        btn_enter.setOnClickListener(new View.OnClickListener() {
            // Storing both the version and true makes check skip the dialog until the installed
            // version code changes.
            @Override
            public void onClick(View v) {
                //消除弹框
                dialog.dismiss();
                //保存到SP
                //本次应用为第一次启动，或者版本号变更 需要弹出弹框
                SPUtil.put(MorenActivity.this, SP_VERSION_CODE, currentVersionCode);
                //用户同意过隐私条款
                SPUtil.put(MorenActivity.this, SP_PRIVACY, true);
                //弹出 您已同意个人信息处理和隐私保护政策
                Toast.makeText(MorenActivity.this, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //监听是否支持默认输入法
    private boolean isOpenabled() {
        // The result is true if any enabled input method's package equals this app's package. The
        // loop keeps scanning after a match, which does not change the result.
        boolean openabled = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> imes = imm.getEnabledInputMethodList();
        for (InputMethodInfo ime : imes) {
            if (getPackageName().contentEquals(ime.getPackageName())) {
                openabled = true;
            }
        }
        return openabled;
    }

    //监听是否默认输入法
    @SuppressLint("HardwareIds")
    private boolean isGouabled() {
        // DEFAULT_INPUT_METHOD holds the component id of the current default method. It may be
        // null, which Objects.equals treats as no match.
        String id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The id is compared against the fixed component id of this app's
        // AndroidInputMethodService.
        boolean gouabled = Objects.equals(id, "ink.danshou.input.huawei/.inputservice.AndroidInputMethodService");
        // this.gouabled still holds the value from the previous onResume here, since the field is
        // assigned only after this method returns.
        System.out.println("___morenshurufa__" + id + "__" + this.gouabled + "__" + gouabled);
        return gouabled;
    }
    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("___MorenActivity暂停");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again on return from the settings screen or after the delayed recheck, so
        // both buttons are refreshed each time.
        System.out.println("___MorenActivity准备");
        //监听是否开启默认键盘
        boolean openabled = isOpenabled();
        //监听是否默认键盘
        gouabled = isGouabled();

        // gouxuan shows whether the method is enabled, and qiehuan below shows whether it is the
        // default.
        if (openabled) {
            gouxuan.setText(R.string.yjgx);
            gouxuan.setBackgroundResource(R.drawable.anjian_moren_gouxuan);
            System.out.println("___openabled:" + openabled);
        }else {
            gouxuan.setText(R.string.qgx);
            gouxuan.setBackgroundResource(R.drawable.anjian_moren);
            System.out.println("___openabled:" + openabled);
        }

        if (gouabled) {
            qiehuan.setText(R.string.yjqh);
            qiehuan.setBackgroundResource(R.drawable.anjian_moren_gouxuan);
            System.out.println("___gouabled:" + gouabled);
            // Reaching the default state leaves this screen: MainActivity starts and finish
            // removes this activity, so Back does not return to it.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else {
            qiehuan.setText(R.string.qxh);
            qiehuan.setBackgroundResource(R.drawable.anjian_moren);
            System.out.println("___gouabled:" + gouabled);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate and stops callbacks into this
        // destroyed activity's views.
        sensorManager.unregisterListener(guangxianjianting);//停止监听光线
    }

    //光线传感器
    public class MySensorListener implements SensorEventListener {
        /**
         * hei is true while the dark colors have not been applied since the last switch to light,
         * and bai is the same for light. Both start true, so the first qualifying reading applies
         * one theme.
         */
        private boolean hei = true;
        private boolean bai = true;

        @Override
        public void onSensorChanged(SensorEvent event) {
            //获取光线强度
            float value = event.values[0];
            // Readings up to 4 switch to dark and readings above 5 switch to light, while values
            // in between change nothing. For example, 3 gives dark, 4.5 gives nothing, 6 gives
            // light, and 5 gives nothing.
            if (value <= 4) {

                // The flags make each theme apply once per crossing, so steady readings do not
                // reset the background repeatedly.
                if (hei) {
                    morenbuju.setBackgroundResource(R.color.an);
                    // Context.getColor(int) needs API 23, so the bar colors change only from
                    // Android M upward.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.setStatusBarColor(MorenActivity.this.getColor(R.color.an));
                        window.setNavigationBarColor(MorenActivity.this.getColor(R.color.an));
                    }
                    hei = false;
                    bai = true;
                    System.out.println("___光线强度:" + value);
                }
            }
            else if (value > 5) {

                if (bai) {
                    morenbuju.setBackgroundResource(R.color.liang);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.setStatusBarColor(MorenActivity.this.getColor(R.color.liang));
                        window.setNavigationBarColor(MorenActivity.this.getColor(R.color.liang));
                    }
                    bai = false;
                    hei = true;
                    System.out.println("___光线强度:" + value);
                }
            }
        }
        /**
         * Accuracy changes are ignored; only the lux value matters.
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

    }
}
