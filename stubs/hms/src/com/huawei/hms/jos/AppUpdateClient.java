// Stand-in for Huawei HMS game/app services: the app-market update client. Not the real SDK.
// There is no app market here: every check answers that there is no update.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /**
     * The int extra of onUpdateInfo's intent that tells the outcome of the check.
     */
    public static final String EXTRA_STATUS = "com.huawei.hms.jos.extra.UPDATE_STATUS";
    public static final int STATUS_NO_UPDATE = 0;

    AppUpdateClient() {
    }

    /**
     * Answers at once, on the caller's thread, through onUpdateInfo with STATUS_NO_UPDATE.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        callBack.onUpdateInfo(new Intent().putExtra(EXTRA_STATUS, STATUS_NO_UPDATE));
    }
}
