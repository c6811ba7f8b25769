// Stand-in for Huawei HMS account kit: HuaweiIdAuthManager. Not the real SDK.
// The sign-in screen is whatever answers ACTION_SIGN_IN (a test or a user); its result intent
// carries the account as the EXTRA_DISPLAY_NAME and EXTRA_OPEN_ID string extras.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public final class HuaweiIdAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.support.hwid.action.SIGN_IN";
    public static final String EXTRA_DISPLAY_NAME = "com.huawei.hms.support.hwid.extra.DISPLAY_NAME";
    public static final String EXTRA_OPEN_ID = "com.huawei.hms.support.hwid.extra.OPEN_ID";

    /**
     * The failure code when a sign-in result carries no account.
     */
    private static final int NO_ACCOUNT = 2002;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    /**
     * The account in a sign-in result intent; fails with an ApiException when the intent is null
     * or carries no openId.
     */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent intent) {
        String openId = intent == null ? null : intent.getStringExtra(EXTRA_OPEN_ID);
        if (TextUtils.isEmpty(openId)) {
            return Task.forException(new ApiException(new Status(NO_ACCOUNT, "no account in the sign-in result")));
        }
        return Task.forResult(new AuthHuaweiId(intent.getStringExtra(EXTRA_DISPLAY_NAME), openId));
    }
}
