package cc.moov.sharedlib.common;

import android.app.Application;
import android.content.Intent;

import com.activeandroid.ActiveAndroid;

/**
 * Base of the app's Application. It knows whether the launch screen ran in this process, so that a
 * screen that Android recreates first in a new process can send the user back to it.
 */
public class MoovApplication extends Application {
    private boolean mLaunchScreenShown;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContextReference.setContext(this);
        ActiveAndroid.initialize(this);
    }

    /**
     * Called by the launch screen when it starts.
     */
    public void setLaunchScreenShown() {
        mLaunchScreenShown = true;
    }

    /**
     * Returns true, after starting the launch screen, when this process did not start from it; the
     * calling screen then finishes.
     */
    public boolean gotoLaunchActivityAfterResurrection() {
        if (mLaunchScreenShown) {
            return false;
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        return true;
    }
}
