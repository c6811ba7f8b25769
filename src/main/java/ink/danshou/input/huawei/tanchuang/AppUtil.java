package ink.danshou.input.huawei.tanchuang;

import android.content.Context;

import ink.danshou.input.huawei.util.UpdateUtil;

/**
 * 应用信息
 */
public class AppUtil {
    /**
     * The installed version code, as UpdateUtil reads it.
     */
    public static long getAppVersionCode(Context context) {
        return UpdateUtil.getAppVersion(context);
    }
}
