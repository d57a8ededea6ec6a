package cc.moov.sharedlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.onboarding.User;

/**
 * The launcher: shows the splash icon, then opens the start screen when a user is signed in and
 * the intro otherwise.
 */
public abstract class BaseLaunchActivity extends Activity {

    protected abstract int getLaunchIcon();

    protected abstract Class<?> getStartActivityClass();

    protected abstract Class<?> getIntroActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MoovApplication) getApplication()).setLaunchScreenShown();

        ImageView splash = new ImageView(this);
        splash.setImageResource(getLaunchIcon());
        setContentView(splash);

        Class<?> next = User.getCurrentUser() != null ? getStartActivityClass() : getIntroActivityClass();
        startActivity(new Intent(this, next));
        finish();
    }
}
