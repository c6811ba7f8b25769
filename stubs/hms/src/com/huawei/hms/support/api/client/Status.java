// Stand-in for Huawei HMS base: Status of a service call. Not the real SDK.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;

/**
 * A status code with a message. No stand-in service offers a resolution (the screen that lets the
 * user settle the status: pay, sign in, ...), so there is none.
 */
public class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * The resolution: always none here.
     */
    public Intent getResolution() {
        return null;
    }

    /**
     * Starts the resolution for result; with none, does nothing.
     */
    public void startResolutionForResult(Activity activity, int requestCode) {
    }
}
