// Stand-in for Huawei Scan Kit's ScanUtil (com.huawei.hms.hmsscankit), written from this app's callers only:
// startScan opens the kit's scanning screen (ScanKitActivity), which answers RESULT_OK with the HmsScan read
// under RESULT.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    public static final int SUCCESS = 0;

    private ScanUtil() {
    }

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        // options is ignored here, unlike the library.
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
        return SUCCESS;
    }
}
