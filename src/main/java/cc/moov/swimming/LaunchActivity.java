/*
 * Hands the shared launch screen its splash icon and the two screens it can route to,
 * StartActivity and IntroActivity.
 */
package cc.moov.swimming;

import cc.moov.sharedlib.activities.BaseLaunchActivity;

public class LaunchActivity extends BaseLaunchActivity {

    @Override
    protected int getLaunchIcon() {
        return R.drawable.ic_splash;
    }

    @Override
    protected Class<?> getStartActivityClass() {
        return StartActivity.class;
    }

    @Override
    protected Class<?> getIntroActivityClass() {
        return IntroActivity.class;
    }
}
