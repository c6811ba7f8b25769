// Stand-in for Huawei HMS account kit: HuaweiIdAuthService. Not the real SDK.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

public class HuaweiIdAuthService {
    /**
     * The sign-in screen's intent (HuaweiIdAuthManager.ACTION_SIGN_IN), to start for result. Its
     * result intent carries the account the user gave (see HuaweiIdAuthManager's extras).
     */
    public Intent getSignInIntent() {
        return new Intent(HuaweiIdAuthManager.ACTION_SIGN_IN);
    }

    /**
     * The stand-in keeps no session, so signing out always succeeds.
     */
    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
