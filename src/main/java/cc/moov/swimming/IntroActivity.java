/*
 * Fills in the shared intro screen with this package's settings: a fixed title, a 1080 by 1920
 * video size with no video path, the registration screen to open, a background drawable and three
 * Ken Burns images. Like the other onboarding screens, it finishes at creation when the
 * application's gotoLaunchActivityAfterResurrection() returns true.
 */
package cc.moov.swimming;

import android.os.Bundle;

import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.onboarding.BaseIntroActivity;

public class IntroActivity extends BaseIntroActivity {

    @Override
    public String getActivityTitle() {
        return "Swim";
    }

    @Override
    public String getVideoPath() {
        return null;
    }

    @Override
    public int getVideoWidth() {
        return 1080;
    }

    @Override
    public int getVideoHeight() {
        return 1920;
    }

    @Override
    public Class<?> getRegistrationActivityClass() {
        return RegistrationActivity.class;
    }

    @Override
    public int getBackgroundResource() {
        return R.drawable.video_preview;
    }

    @Override
    protected String[] getKenBurnImages() {
        // Each image is addressed as an android.resource URI built from this package name and the
        // drawable's integer id, which is the form a resource URI takes when it refers to a
        // resource by id.
        String pkg = getPackageName();

        return new String[] {
            "android.resource://" + pkg + "/" + R.drawable.ken_burns_1,
            "android.resource://" + pkg + "/" + R.drawable.ken_burns_2,
            "android.resource://" + pkg + "/" + R.drawable.ken_burns_3
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(((MoovApplication)getApplication()).gotoLaunchActivityAfterResurrection())
            finish();
    }
}
