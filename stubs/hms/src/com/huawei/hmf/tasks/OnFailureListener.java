// Stand-in for Huawei HMS hmf tasks: OnFailureListener. Not the real SDK.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
