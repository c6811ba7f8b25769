// Stand-in for Huawei HMS account kit: HuaweiIdAuthParams, what a sign-in asks for. Not the real SDK.
package com.huawei.hms.support.hwid.request;

import java.util.Collections;
import java.util.Set;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM =
            new HuaweiIdAuthParams(Collections.<String>emptySet());

    /**
     * The items asked for (id token, access token, profile, authorization code). The stand-in
     * issues no tokens or codes, so they change nothing in its answer.
     */
    final Set<String> requested;

    HuaweiIdAuthParams(Set<String> requested) {
        this.requested = Collections.unmodifiableSet(requested);
    }
}
