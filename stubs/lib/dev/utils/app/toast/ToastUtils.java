// Stand-in for DevUtils' ToastUtils (dev.utils.app.toast), written from this app's callers only:
// a short toast of the text.
package dev.utils.app.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
