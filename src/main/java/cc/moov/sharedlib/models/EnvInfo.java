/*
 * Builds one line of the form "MANUFACTURER MODEL; Android RELEASE; app VERSION" from Build and
 * the package's version name.
 */
package cc.moov.sharedlib.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import cc.moov.sharedlib.common.ApplicationContextReference;

/**
 * Where a workout was recorded: the phone, its Android and the app's version.
 */
public class EnvInfo {

    public static String getInfo() {
        Context context = ApplicationContextReference.getContext();
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "?" instead of failing the whole line.
            version = "?";
        }
        return String.format("%s %s; Android %s; app %s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, version);
    }
}
