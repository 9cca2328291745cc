// Stand-in for DevUtils' ToastUtils (dev.utils.app.toast.ToastUtils), written from this app's callers only:
// shows a plain android.widget.Toast.
package dev.utils.app.toast;

import android.content.Context;
import android.widget.Toast;

import dev.DevUtils;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(DevUtils.getContext(), text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (context != null && text != null) Toast.makeText(context, text, duration).show();
    }
}
