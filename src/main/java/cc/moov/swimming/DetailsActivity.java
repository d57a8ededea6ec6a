/*
 * Binds the shared details onboarding screen to this package's StartActivity, and finishes the
 * screen at creation when the application's gotoLaunchActivityAfterResurrection() returns true.
 */
package cc.moov.swimming;

import android.os.Bundle;

import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.onboarding.BaseDetailsActivity;

public class DetailsActivity extends BaseDetailsActivity {
    @Override
    public Class<?> getStartActivityClass() {
        return StartActivity.class;
    }

    /**
     * Use this method to do initialize
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs after super.onCreate, so the base screen is already set up when it is
        // finished.
        if(((MoovApplication)getApplication()).gotoLaunchActivityAfterResurrection())
            finish();
    }
}
