package cc.moov.sharedlib.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import cc.moov.sharedlib.common.CloudApi;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * What the account screens share: their fields, their messages and their calls to the cloud.
 */
abstract class BaseOnboardingActivity extends Activity {

    protected String field(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void open(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * The cloud's answer, or null after showing why there is none.
     */
    protected CloudApi.Response callCloud(String method, String path, Object body) {
        try {
            CloudApi.Response response = CloudApi.call(method, path, body);
            if (!response.ok()) {
                showMessage(response.error());
                return null;
            }
            return response;
        } catch (IOException e) {
            showMessage("Can't reach Moov's servers. Please check your connection.");
            return null;
        }
    }

    /**
     * Signed in: the details screen when the profile has no weight yet, otherwise the start screen.
     */
    protected void signedIn(JsonObject cloudUser, Class<?> detailActivityClass, Class<?> startActivityClass) {
        User user = User.signIn(cloudUser);
        Intent intent = new Intent(this, user.getUserProfile().getWeight() > 0 ? startActivityClass : detailActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
