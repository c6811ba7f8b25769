package ink.danshou.input.huawei.inputservice;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import ink.danshou.input.huawei.R;

// Key backgrounds for the Chinese, English and symbol layouts, the mirroring of the
// keyboard to the left or right side, and the hint text shown for the current mode.
public class AndroidInputMethodService extends InputMethodService {
    /**
     * Holds the active layout. The code here compares it against 中文, 英文, 符号, 设置 and 数字; it starts
     * as Chinese.
     */
    private String shurufamuqianzhuangtai = "中文";
    private static TextView buzhoutishi;
    private boolean jiangpanzaizuo = false;
    private ConstraintLayout jianpan;
    private ImageButton fasong, kongge, huanhang, yincang, shurufazhuangtai;
    private ImageButton h21, h22, h23, h24, h25, h26;
    private ImageButton h31, h32, h33, h34, h35, h36;
    private ImageButton h41, h42, h43, h44, h45, h46;
    private ImageButton h51, h52, h53, h54, h55, h56;
    private ImageButton h61, h62, h63, h64, h65, h66;
    private static ImageView guanggao;
    private ImageView shanchu,zuoyouanniu;
    private ScrollView buzhoutishibeijing;
    private TextView pinxiejiance,cizupingyin,danzipinyin;
    private ListView houxuangci;
    private SharedPreferences.Editor editor;
    private String shurufamuqianzhuangtaihuancun;
    private String chadaodecizu;
    private String leijiazishu = "";
    private boolean shixiaoxie;

    /**
     * Puts back the hint for the current mode. A mode not listed leaves the hint text unchanged.
     */
    private void huanyuantishi() {
        if("中文".equals(shurufamuqianzhuangtai)){buzhoutishi.setText(R.string.ts7);}
        else if("英文".equals(shurufamuqianzhuangtai)){buzhoutishi.setText(R.string.ts8);}
        else if("符号".equals(shurufamuqianzhuangtai)){
            // Symbol mode has two hints, chosen by the layout that was active before symbols were
            // opened, as recorded by chushihuajianpang.
            if (shurufamuqianzhuangtaihuancun.equals("中文")){buzhoutishi.setText(R.string.ts9);}
            else {buzhoutishi.setText(R.string.ts10);}
        }
        else if("设置".equals(shurufamuqianzhuangtai)){buzhoutishi.setText(R.string.ts6);}
        else if("数字".equals(shurufamuqianzhuangtai)){buzhoutishi.setText(R.string.ts11);}
    }

    /**
     * Loads the symbol set that matches the last text layout. Only 中文 selects the first set; any
     * other cached value gets the second.
     */
    private void fuhao(){
        if (shurufamuqianzhuangtaihuancun.equals("中文")){
            // The first key of each row (h21, h31, h41, h51, h61) shows the same image in both
            // branches. h35, h36, h42, h45, h46 and h63 are also shared, so a change to one of
            // these must be made in both branches.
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
     * Swaps the keyboard between sides. Flipping the container jianpan mirrors every child with
     * it. Each child is then flipped again so that its image or text is back to reading direction
     * while its position stays mirrored. Any view added inside jianpan must join both lists, or it
     * will appear reversed.
     */
    private void zuoyouanniu() {
        // When the flag is true on entry, this branch mirrors the layout. The flag is then
        // cleared, so the next call takes the other branch.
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
            jiangpanzaizuo = false;
            // The value written here is the flag's value on entry, not the new value just
            // assigned.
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
            // The stored value is again the flag's value on entry, matching the pattern of the
            // other branch.
            jiangpanzaizuo = true;
            editor.putBoolean("jiangpanzaizuo",false);
        }
        // This runs after either branch, so the preference is written synchronously on every
        // toggle.
        editor.commit();
    }

    /**
     * Draws the Chinese or English letter layout and records it as the current text mode. Any
     * other mode reaches the default case and throws. In that case the preferences are not
     * committed.
     */
    private void chushihuajianpang(){
        switch (shurufamuqianzhuangtai) {
            case "中文":
                editor.putString("shurufamuqianzhuangtai","中文");
                // This cache is what fuhao and huanyuantishi read later. It must be set here so
                // the symbol keys and hint match the layout being left.
                shurufamuqianzhuangtaihuancun = "中文";
                // Switching to Chinese clears the pending input and the matched phrase, resets
                // shixiaoxie and drops the candidate adapter. Typing therefore starts from an
                // empty composition.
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
                // The English branch only hides the candidate list. It leaves leijiazishu,
                // chadaodecizu and the adapter as they were.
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
        // This single commit covers the putString from whichever case ran.
        editor.commit();
    }
}
