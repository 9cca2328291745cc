// Stand-in for DevUtils (dev.DevUtils, library "DevUtils" by afkT), written from this app's callers only:
// init(Context) keeps the application context that dev.utils.* helpers use.
package dev;

import android.app.Application;
import android.content.Context;

public final class DevUtils {
    private static Context sContext;

    private DevUtils() {
    }

    public static void init(Context context) {
        if (context != null) sContext = context.getApplicationContext();
    }

    /** The context given to init, else the running application (as the library falls back to). */
    public static Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) sContext = (Application) app;
            } catch (ReflectiveOperationException ignored) {
                // no application yet
            }
        }
        return sContext;
    }
}
