/*
 * Asks the cloud to send a password reset for the typed email. The button checks that the trimmed
 * field is non-empty, POSTs {"email": ...} to /password_resets through callCloud, and shows a
 * confirmation only when that call succeeds. On failure callCloud has already shown its own
 * message, and the screen stays open either way.
 */
package cc.moov.sharedlib.onboarding;

import android.os.Bundle;
import android.view.View;

import cc.moov.sharedlib.R;
import cc.moov.sharedlib.common.CloudApi;

import com.google.gson.JsonObject;

/**
 * Forgotten password: the cloud sends a reset to an email it knows.
 */
public abstract class BaseForgotActivity extends BaseOnboardingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (field(R.id.email).isEmpty()) {
                    showMessage("Please enter your email.");
                    return;
                }
                JsonObject request = new JsonObject();
                request.addProperty("email", field(R.id.email));
                if (callCloud("POST", "/password_resets", request) != null) {
                    showMessage("We've sent you an email to reset your password.");
                }
            }
        });
    }
}
