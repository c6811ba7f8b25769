package ink.danshou.input.huawei.tanchuang;

import android.app.Dialog;
import android.content.Context;

import ink.danshou.input.huawei.R;

/**
 * 隐私弹窗. Its layout is set here, so the caller can look up tv_privacy_tips, btn_exit and
 * btn_enter before show(). Only the two buttons close it.
 */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.yinsitanchuang);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
