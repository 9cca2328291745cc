// Stand-in for the Huawei Scan Kit camera screen (com.huawei.hms.hmsscankit.ScanUtil), written from this app's
// callers only. The camera is a device: the label it reads is taken from nextScanText (set by a test or a run);
// startScan hands it back to the calling activity's onActivityResult as the real scan screen does, or
// RESULT_CANCELED when there is nothing to read.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.lang.reflect.Method;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";

    /** The text the next scan reads; consumed by startScan. */
    public static volatile String nextScanText;

    public static int startScan(final Activity activity, final int requestCode, HmsScanAnalyzerOptions options) {
        final String text = nextScanText;
        nextScanText = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = null;
                int resultCode = Activity.RESULT_CANCELED;
                if (text != null) {
                    data = new Intent().putExtra(RESULT, new HmsScan(text));
                    resultCode = Activity.RESULT_OK;
                }
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }
}
