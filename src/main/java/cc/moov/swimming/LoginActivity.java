/*
 * Points the shared login screen at this package's start, details, forgot-password, registration
 * and intro screens. It finishes at creation when the application's
 * gotoLaunchActivityAfterResurrection() returns true.
 */
package cc.moov.swimming;

import android.os.Bundle;

import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.onboarding.BaseLoginActivity;

public class LoginActivity extends BaseLoginActivity {
    @Override
    public Class<?> getStartActivityClass() {
        return StartActivity.class;
    }

    @Override
    public Class<?> getDetailActivityClass() {
        return DetailsActivity.class;
    }

    @Override
    public Class<?> getForgotActivityClass() {
        return ForgotActivity.class;
    }

    @Override
    public Class<?> getRegistrationActivityClass() {
        return RegistrationActivity.class;
    }

    @Override
    public Class<?> getIntroActivityClass() {
        return IntroActivity.class;
    }

    /**
     * Use this method to do initialize
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked only after super.onCreate, so the base login screen has been built by the time
        // it finishes.
        if(((MoovApplication)getApplication()).gotoLaunchActivityAfterResurrection())
            finish();
    }
}
