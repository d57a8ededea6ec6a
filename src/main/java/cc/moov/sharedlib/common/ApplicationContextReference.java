package cc.moov.sharedlib.common;

import android.content.Context;

/**
 * The application context, for code that has no context of its own.
 */
public class ApplicationContextReference {
    private static Context sContext;

    static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
