// Stand-in for Huawei Scan Kit's RemoteView (com.huawei.hms.hmsscankit), written from this app's callers only.
// The real view shows the camera and decodes what it sees. Here the camera is the device: the text of the
// label held before it is set with setNextResult(...) (by a test, or by the run); a RemoteView whose camera
// runs (between onResume and onPause) reads that label once and hands it to its OnResultCallback on the main
// thread, as the kit does after decoding a code.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private static String nextResult;
    private static RemoteView scanning;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnResultCallback resultCallback;

    RemoteView(Context context) {
        super(context);
    }

    /** Holds a label with this text before the camera: the running RemoteView (or the next one to run) reads it. */
    public static void setNextResult(String originalValue) {
        RemoteView view;
        synchronized (RemoteView.class) {
            nextResult = originalValue;
            view = scanning;
        }
        if (view != null) {
            view.readLabel();
        }
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** Starts the camera. */
    public void onResume() {
        synchronized (RemoteView.class) {
            scanning = this;
        }
        readLabel();
    }

    /** Stops the camera. */
    public void onPause() {
        synchronized (RemoteView.class) {
            if (scanning == this) {
                scanning = null;
            }
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        onPause();
        resultCallback = null;
    }

    private void readLabel() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String text;
                synchronized (RemoteView.class) {
                    if (scanning != RemoteView.this || nextResult == null || resultCallback == null) {
                        return;
                    }
                    text = nextResult;
                    nextResult = null;
                }
                resultCallback.onResult(new HmsScan[]{new HmsScan(text)});
            }
        });
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Activity activity) {
            context = activity;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
