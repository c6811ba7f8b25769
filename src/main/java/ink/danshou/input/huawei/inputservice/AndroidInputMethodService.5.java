package ink.danshou.input.huawei.inputservice;

import android.inputmethodservice.InputMethodService;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import ink.danshou.input.huawei.R;

//软键盘主服务功能
public class AndroidInputMethodService extends InputMethodService {
    //自定义全局变量
    private ListView houxuangci;
    /**
     * Its text length gates the Chinese lookup on a tap (at least 2 characters). Its GONE state
     * decides whether the step hint is shown.
     */
    private TextView cizupingyin;//按键正上方显示词字或拼音
    private static TextView buzhoutishi;//状态条上步骤相关提示
    private ImageButton h21;
    private ImageButton h22;
    private ImageButton h23;
    private ImageButton h24;
    private ImageButton h25;
    private ImageButton h26;
    private ImageButton h31;
    private ImageButton h32;
    private ImageButton h33;
    private ImageButton h34;
    private ImageButton h35;
    private ImageButton h36;
    private ImageButton h41;
    private ImageButton h42;
    private ImageButton h43;
    private ImageButton h44;
    private ImageButton h45;
    private ImageButton h46;
    private ImageButton h51;
    private ImageButton h52;
    private ImageButton h53;
    private ImageButton h54;
    private ImageButton h55;
    private ImageButton h56;
    private ImageButton h61;
    private ImageButton h62;
    private ImageButton h63;
    private ImageButton h64;
    private ImageButton h65;
    private ImageButton h66;
    /**
     * One params object is shared by all keys. Each DOWN re-points its four constraints at the
     * pressed key and reapplies it, so it must already exist before the first touch.
     */
    private ConstraintLayout.LayoutParams anniubeijingsheanniuparams;//用于设置背景的动画部分
    private static ImageView anniubeijingshe;//按键按下时按键背景特效

    /**
     * Raw screen coordinates of the last ACTION_DOWN; every UP measures its swipe from these.
     * Screen coordinates are used because the key is resized between DOWN and UP, which would
     * shift view-relative positions.
     */
    private float anxiahengzuobiao;
    private float anxiazongzuobiao;
    /**
     * While true, Chinese-mode swipes query daxiezimu and leave leijiazishu unchanged.
     */
    private boolean zaixuanci = false;//进入候选词选择模式
    /**
     * Must hold one of the labels handled in the UP switch. Any other value makes the release
     * throw IllegalStateException.
     */
    private String shurufamuqianzhuangtai = "中文";
    private String chadaodecizu;//查到的词组
    /**
     * Each accepted Chinese or English step appends one character, "1" or "2". In English mode a
     * non-empty value also decides whether the next swipe appends xiaoxiezimu or daxiezimu.
     */
    private String leijiazishu = "";//存储当前正在输入的筛选数列数量
    /**
     * Symbol pages call equals on this, so it must be non-null before any symbol key is released.
     * When it equals "中文", swipes commit daxiezimu and taps commit xiaoxiezimu; otherwise the two
     * are reversed.
     */
    private String shurufamuqianzhuangtaihuancun;
    /**
     * Once true, Chinese-mode swipes query daxiezimu instead of the direction-specific string, and
     * append "1" rather than "2".
     */
    private boolean shixiaoxie;//小写状态

    /**
     * Handles one touch event for a keyboard key. DOWN enlarges the key and shows the highlight
     * behind it. UP restores the key and then acts on the current mode and the swipe direction,
     * measured from the DOWN point. The six strings are the candidate outputs; each mode branch
     * chooses which one to commit or query.
     */
    private void xuanquzimu(ImageButton jianpananniu, MotionEvent event, String daxiezimu, String zuoshouliju, String shangliushuju, String youshouliju, String xialiushuju, String xiaoxiezimu) {
        // 获取按钮的 ConstraintLayout.LayoutParams 对象
        ConstraintLayout.LayoutParams anniuparams = (ConstraintLayout.LayoutParams) jianpananniu.getLayoutParams();

        // Only DOWN and UP do work. Any other action value falls to the default branch and throws.
        switch (event.getAction()) {
            //当手按下时，将按钮的height修改为当前按钮Height的1.4倍数
            case MotionEvent.ACTION_DOWN:
                // Kept so that UP can compute dx and dy; MOVE positions are never stored.
                anxiahengzuobiao = event.getRawX();
                anxiazongzuobiao = event.getRawY();
                // For example, a 100 px key becomes 140 px tall while held. The same value sizes
                // the highlight so both stay the same height.
                int res = (int) (jianpananniu.getHeight() * 1.4);
                anniuparams.height = res;
                jianpananniu.setLayoutParams(anniuparams);
                // Pinning start, end, top and bottom to the key centres the highlight on it within
                // the ConstraintLayout.
                anniubeijingsheanniuparams.startToStart = jianpananniu.getId();
                anniubeijingsheanniuparams.endToEnd = jianpananniu.getId();
                anniubeijingsheanniuparams.bottomToBottom = jianpananniu.getId();
                anniubeijingsheanniuparams.topToTop = jianpananniu.getId();
                anniubeijingsheanniuparams.width = jianpananniu.getWidth();
                anniubeijingsheanniuparams.height = res;
                anniubeijingshe.setLayoutParams(anniubeijingsheanniuparams);
                anniubeijingshe.setVisibility(View.VISIBLE);
                break;

            // Direction comes only from the DOWN and UP points. A drag that goes 100 px right and
            // comes back within 40 px still counts as a tap.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:

                // In ConstraintLayout a height of 0 means MATCH_CONSTRAINT, so the key returns to
                // its constrained size rather than collapsing.
                int originalheight = 0;
                anniuparams.height = originalheight;
                jianpananniu.setLayoutParams(anniuparams);
                anniubeijingshe.setVisibility(View.INVISIBLE);
                //判断用户输入所处模式（中文、英文、标点符号、特殊符号、符号、数字......）
                switch (shurufamuqianzhuangtai) {
                    // The key shrinks and the highlight hides before this, but nothing is
                    // committed in this mode.
                    case "设置":
                        return;
                    // These keys act as tabs for the symbol pages; each switches the page and
                    // returns before any swipe is read, so a tab key never commits text.
                    case "标点符号":
                    case "特殊符号":
                    case "数学符号":
                    case "序列符号":
                    case "货币符号":
                    case "符号":
                        // The punctuation page is drawn by fuhao() instead of inline.
                        if (h21.equals(jianpananniu)) {//标点符号
                            shurufamuqianzhuangtai = "标点符号";
                            fuhao();
                            return;
                        }

                        if (h31.equals(jianpananniu)) {//特殊符号
                            shurufamuqianzhuangtai = "特殊符号";
                            // Reskins all 30 keys. The tab of the active page gets its
                            // "1"-suffixed image and the other tabs their plain image; the page
                            // layouts below follow the same rule.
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
                        // dx = rawX minus the DOWN x. Left needs dx below -40 and a larger
                        // horizontal than vertical distance; for example, dx -60 with dy 20 is a
                        // left swipe. On screen, y grows downward, so negative dy means up.
                        if (event.getRawX() - anxiahengzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                            // Every swipe direction commits the same string here; only the mode in
                            // shurufamuqianzhuangtaihuancun changes which one.
                            if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                            } else {
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            }
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
                            if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                            } else {
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            }
                            return;
                        }

                        if (event.getRawX() - anxiahengzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
                            if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                            } else {
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            }
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
                            if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                            } else {
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            }
                            return;
                        }
                        // A tap needs either axis within 40 px, not both. An exact diagonal past
                        // 40 px, for example dx 60 with dy 60, matches no direction (all use
                        // strict comparisons) and fails this test too, so nothing is committed.
                        if (Math.abs(event.getRawX() - anxiahengzuobiao) <= 40 || Math.abs(event.getRawY() - anxiazongzuobiao) <= 40) {//不滑动,但是注意滑动阈值
                            if (shurufamuqianzhuangtaihuancun.equals("中文")) {
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            } else {
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                            }
                            return;
                        }
                        return;
                    case "数字":
                        // Only h66 gives five outputs: left zuoshouliju, up shangliushuju, right
                        // youshouliju, down xialiushuju, and a tap daxiezimu.
                        if (jianpananniu == h66) {

                            if (event.getRawX() - anxiahengzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                                getCurrentInputConnection().commitText(zuoshouliju, 1);
                                return;
                            }
                            if (event.getRawY() - anxiazongzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
                                getCurrentInputConnection().commitText(shangliushuju, 1);
                                return;
                            }

                            if (event.getRawX() - anxiahengzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
                                getCurrentInputConnection().commitText(youshouliju, 1);
                                return;
                            }
                            if (event.getRawY() - anxiazongzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
                                getCurrentInputConnection().commitText(xialiushuju, 1);
                                return;
                            }
                            if (Math.abs(event.getRawX() - anxiahengzuobiao) <= 40 || Math.abs(event.getRawY() - anxiazongzuobiao) <= 40) {//不滑动,但是注意滑动阈值
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                                return;
                            }
                            return;
                        }
                        // Every other digit key commits xiaoxiezimu on any swipe and daxiezimu on
                        // a tap.
                        if (event.getRawX() - anxiahengzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                            getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
                            getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            return;
                        }

                        if (event.getRawX() - anxiahengzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
                            getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
                            getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            return;
                        }
                        if (Math.abs(event.getRawX() - anxiahengzuobiao) <= 40 || Math.abs(event.getRawY() - anxiazongzuobiao) <= 40) {//不滑动,但是注意滑动阈值
                            getCurrentInputConnection().commitText(daxiezimu, 1);
                        }

                        return;
                    // Leaves the inner switch so that the English handling after it runs.
                    case "英文":
                        break;
                    case "中文":
                        // These three keys ignore direction. They only act once cizupingyin holds
                        // at least 2 characters; with less, the release does nothing.
                        if (h35.equals(jianpananniu) || h62.equals(jianpananniu) || h61.equals(jianpananniu)) {
                            // Unlike the swipe branches below, leijiazishu grows before chaxuncizu
                            // runs.
                            if (cizupingyin.getText().length() >= 2) {//对字符串进行截取
                                panduanpingyingxianshi();
                                leijiazishu += "1";
                                shixiaoxie = true;
                                chaxuncizu(daxiezimu);
                            }
                            return;
                        }

                        // These keys commit directly and bypass the lookup: daxiezimu on any
                        // swipe, xiaoxiezimu on a tap.
                        if (h21.equals(jianpananniu) || h31.equals(jianpananniu) || h41.equals(jianpananniu) || h51.equals(jianpananniu)) {
                            if (event.getRawX() - anxiahengzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                                return;
                            }
                            if (event.getRawY() - anxiazongzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                                return;
                            }

                            if (event.getRawX() - anxiahengzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                                return;
                            }
                            if (event.getRawY() - anxiazongzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
                                getCurrentInputConnection().commitText(daxiezimu, 1);
                                return;
                            }
                            if (Math.abs(event.getRawX() - anxiahengzuobiao) <= 40 || Math.abs(event.getRawY() - anxiazongzuobiao) <= 40) {//不滑动,但是注意滑动阈值
                                getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                            }
                            return;
                        }
                        //用户输入 -- 查询拼音及汉字，通过滑动选择相应文字
                        if (event.getRawX() - anxiahengzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                            // Runs before the query on every Chinese swipe, whatever the state
                            // flags.
                            panduanpingyingxianshi();
                            // Checked first, so in selection mode the shixiaoxie and direction
                            // paths below are skipped.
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
                            // With neither flag set, the direction picks the string. Here the
                            // query runs before leijiazishu grows. For example, from "" a left
                            // swipe leaves leijiazishu as "2".
                            chaxuncizu(zuoshouliju);
                            leijiazishu += "2";
                            return;
                        }
                        if (event.getRawY() - anxiazongzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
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

                        if (event.getRawX() - anxiahengzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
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
                        if (event.getRawY() - anxiazongzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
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
                        // Two independent checks. With 2 or more characters shown, the lookup runs
                        // and shixiaoxie becomes true. If cizupingyin is GONE, the ts12 hint is
                        // shown as well, and both can happen on one tap.
                        if (Math.abs(event.getRawX() - anxiahengzuobiao) <= 40 || Math.abs(event.getRawY() - anxiazongzuobiao) <= 40) {//不滑动,但是注意滑动阈值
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
                    default:
                        throw new IllegalStateException("Unexpected value: " + shurufamuqianzhuangtai);
                }
                //英文模式：上屏字母并累加到拼音显示，左侧功能键则清空输入状态
                if (event.getRawX() - anxiahengzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//左滑
                    // Text is committed before the key check, so the four reset keys still commit
                    // before they clear the composing state.
                    getCurrentInputConnection().commitText(xiaoxiezimu, 1);
                    // Clears the count, the shown letters, the found phrase and the candidate list
                    // together, so nothing from the cleared run is left in them.
                    if (h21.equals(jianpananniu) || h31.equals(jianpananniu) || h41.equals(jianpananniu) || h51.equals(jianpananniu)) {
                        leijiazishu = "";
                        cizupingyin.setText("");
                        chadaodecizu = "";
                        houxuangci.setAdapter(null);
                        return;
                    }
                    // The first letter of a run (leijiazishu empty) is shown as daxiezimu and
                    // later letters as xiaoxiezimu. For example, two swipes from "" append
                    // daxiezimu then xiaoxiezimu, and leijiazishu ends as "11".
                    if (leijiazishu.length() >= 1) {
                        cizupingyin.append(xiaoxiezimu);
                    } else {
                        cizupingyin.append(daxiezimu);
                    }
                    leijiazishu += "1";
                    // The empty argument passes no new key string; the query runs on the state
                    // already built up.
                    chaxuncizu("");
                    return;
                }
                if (event.getRawY() - anxiazongzuobiao < -40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//上滑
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

                if (event.getRawX() - anxiahengzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) > Math.abs(event.getRawY() - anxiazongzuobiao)) {//右滑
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
                if (event.getRawY() - anxiazongzuobiao > 40 && Math.abs(event.getRawX() - anxiahengzuobiao) < Math.abs(event.getRawY() - anxiazongzuobiao)) {//下滑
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
                // A tap commits and shows daxiezimu regardless of position in the run, unlike the
                // swipe paths above.
                if (Math.abs(event.getRawX() - anxiahengzuobiao) <= 40 || Math.abs(event.getRawY() - anxiazongzuobiao) <= 40) {//不滑动,但是注意滑动阈值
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
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + event.getAction());
        }
    }
}
