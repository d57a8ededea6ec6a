/*
 * Log-in screen. It checks that both fields are filled, POSTs them as {"email", "password"} to
 * /sessions, and on success hands the answer to signedIn, which stores the user and opens either
 * the details or the start screen. The subclass names the screens this one navigates to.
 */
package cc.moov.sharedlib.onboarding;

import android.os.Bundle;
import android.view.View;

import cc.moov.sharedlib.R;
import cc.moov.sharedlib.common.CloudApi;

import com.google.gson.JsonObject;

/**
 * Log in with email and password; links lead to sign up and to the forgotten password screen.
 */
public abstract class BaseLoginActivity extends BaseOnboardingActivity {

    public abstract Class<?> getStartActivityClass();

    public abstract Class<?> getDetailActivityClass();

    public abstract Class<?> getForgotActivityClass();

    public abstract Class<?> getRegistrationActivityClass();

    public abstract Class<?> getIntroActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logIn();
            }
        });
        findViewById(R.id.btn_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened on top of this screen, so back returns here.
                open(getRegistrationActivityClass());
            }
        });
        findViewById(R.id.btn_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(getForgotActivityClass());
            }
        });
    }

    private void logIn() {
        // field() trims, so whitespace-only input counts as empty.
        if (field(R.id.email).isEmpty() || field(R.id.password).isEmpty()) {
            showMessage("Please enter your email and password.");
            return;
        }
        JsonObject credentials = new JsonObject();
        credentials.addProperty("email", field(R.id.email));
        credentials.addProperty("password", field(R.id.password));
        CloudApi.Response response = callCloud("POST", "/sessions", credentials);
        // A null response means callCloud has already shown the error and the screen stays open.
        if (response != null) {
            signedIn(response.body, getDetailActivityClass(), getStartActivityClass());
        }
    }
}
