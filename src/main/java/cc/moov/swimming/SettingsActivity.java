/*
 * A settings screen that gives the shared base settings flow LaunchActivity as its launch screen,
 * and closes itself at creation when the application asks to restart from launch.
 */
package cc.moov.swimming;

import android.os.Bundle;

import cc.moov.sharedlib.activities.BaseSettingsActivity;
import cc.moov.sharedlib.common.MoovApplication;

public class SettingsActivity extends BaseSettingsActivity {
    @Override
    protected Class<?> getLaunchActivityClass() {
        return LaunchActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(((MoovApplication) getApplication()).gotoLaunchActivityAfterResurrection())
            finish();
    }
}
