/*
 * Settings screen; a concrete subclass names the launch screen to return to. It shows the
 * signed-in user's name and email. Log out signs out through User, then restarts the launch screen
 * as a new task.
 */
package cc.moov.sharedlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.moov.sharedlib.R;
import cc.moov.sharedlib.onboarding.User;
import cc.moov.sharedlib.ui.MoovActionBarUtils;

/**
 * Shows who is signed in; Log out clears the user and returns to the launch screen.
 */
public abstract class BaseSettingsActivity extends Activity {

    protected abstract Class<?> getLaunchActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        MoovActionBarUtils.Setup(this, "Settings");
        MoovActionBarUtils.UpAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        User user = User.getCurrentUser();
        // With nobody signed in, the user text keeps whatever the layout sets.
        if (user != null) {
            ((TextView) findViewById(R.id.user_info)).setText(
                    String.format("Signed in as %s (%s)", user.getUserProfile().getName(), user.getEmail()));
        }
        findViewById(R.id.btn_log_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing out comes first, so the launch screen started next finds no current user
                // and opens the intro.
                User.signOut();
                Intent intent = new Intent(BaseSettingsActivity.this, getLaunchActivityClass());
                // Clearing the task removes every screen of the signed-out session, so Back cannot
                // reopen them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
