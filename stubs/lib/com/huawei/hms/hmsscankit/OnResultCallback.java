// Stand-in for Huawei Scan Kit's OnResultCallback (com.huawei.hms.hmsscankit), written from this app's
// callers only: the codes a RemoteView has read.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
