// Stand-in for Huawei HMS base: Status of a service call. Not the real SDK.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;

/**
 * A status code with an optional message and an optional resolution: the screen that lets the
 * user settle the status (pay, sign in, ...). Here a resolution is an Intent started for result.
 */
public class Status {
    private final int statusCode;
    private final String statusMessage;
    private final Intent resolution;

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null);
    }

    public Status(int statusCode, String statusMessage, Intent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * The resolution, or null when there is none.
     */
    public Intent getResolution() {
        return resolution;
    }

    /**
     * Starts the resolution for result with the given request code; does nothing without one.
     */
    public void startResolutionForResult(Activity activity, int requestCode) {
        if (resolution != null) {
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
