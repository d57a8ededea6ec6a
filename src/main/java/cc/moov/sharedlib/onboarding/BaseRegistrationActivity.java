/*
 * Sign-up screen. It POSTs name, email and password to /users and, when the cloud accepts them,
 * passes the returned user to signedIn, which chooses between the details and the start screen.
 * The subclass names the screens this one navigates to.
 */
package cc.moov.sharedlib.onboarding;

import android.os.Bundle;
import android.view.View;

import cc.moov.sharedlib.R;
import cc.moov.sharedlib.common.CloudApi;

import com.google.gson.JsonObject;

/**
 * Sign up: name, email and password create the account in the cloud and sign the user in.
 */
public abstract class BaseRegistrationActivity extends BaseOnboardingActivity {

    public abstract Class<?> getStartActivityClass();

    public abstract Class<?> getDetailActivityClass();

    public abstract Class<?> getLoginActivityClass();

    public abstract Class<?> getIntroActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        findViewById(R.id.btn_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUp();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened on top of this screen, so back returns here.
                open(getLoginActivityClass());
            }
        });
    }

    private void signUp() {
        // The request is built before validation, but nothing is sent unless all three trimmed
        // fields are non-empty.
        JsonObject account = new JsonObject();
        account.addProperty("name", field(R.id.name));
        account.addProperty("email", field(R.id.email));
        account.addProperty("password", field(R.id.password));
        if (field(R.id.name).isEmpty() || field(R.id.email).isEmpty() || field(R.id.password).isEmpty()) {
            showMessage("Please fill in your name, email and password.");
            return;
        }
        CloudApi.Response response = callCloud("POST", "/users", account);
        // A null response means callCloud has already shown the error and the screen stays open.
        if (response != null) {
            signedIn(response.body, getDetailActivityClass(), getStartActivityClass());
        }
    }
}
