package cc.moov.swimming;

import android.os.Bundle;

import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.onboarding.BaseForgotActivity;

public class ForgotActivity extends BaseForgotActivity {
    /**
     * Use this method to do initialize
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application sends the user back to the launch screen after resurrection, this
        // screen closes at once.
        if(((MoovApplication)getApplication()).gotoLaunchActivityAfterResurrection())
            finish();
    }
}
