// Stand-in for Huawei HMS account kit: HuaweiIdAuthParams, what a sign-in asks for. Not the real SDK.
// The stand-in issues no tokens or codes, so what is asked for changes nothing in its answer.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();

    HuaweiIdAuthParams() {
    }
}
