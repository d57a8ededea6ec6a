/*
 * Collects weight, height, gender and location, writes them into the current user's profile and
 * sends that profile to the cloud; the subclass supplies the screen to open afterwards. onCreate
 * prefills the location from the stored profile and wires the save button. save() validates the
 * input, stores it locally first, then PUTs it, and only moves on when the cloud accepts it.
 */
package cc.moov.sharedlib.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cc.moov.sharedlib.R;

/**
 * Weight, height, gender and location, saved to the profile locally and in the cloud.
 */
public abstract class BaseDetailsActivity extends BaseOnboardingActivity {

    /**
     * Opened after a successful save, as the root of a new task.
     */
    public abstract Class<?> getStartActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        User user = User.getCurrentUser();
        // Guards against both a signed-out state and a profile with no location yet.
        if (user != null && user.getUserProfile().getLocation() != null) {
            ((EditText) findViewById(R.id.location)).setText(user.getUserProfile().getLocation());
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void save() {
        int checked = ((RadioGroup) findViewById(R.id.gender)).getCheckedRadioButtonId();
        float weight = parse(field(R.id.weight));
        float height = parse(field(R.id.height));
        // parse turns empty or unparseable text into 0, so such input is rejected here along with
        // negative values; -1 is what RadioGroup returns when no button is checked.
        if (weight <= 0 || height <= 0 || checked == -1) {
            showMessage("Please enter your weight, height and gender.");
            return;
        }
        User user = User.getCurrentUser();
        UserProfile profile = user.getUserProfile();
        profile.setWeight(weight);
        profile.setHeight(height);
        // Any checked button other than gender_male is stored as 2.
        profile.setGender(checked == R.id.gender_male ? 1 : 2);
        profile.setLocation(field(R.id.location));
        // Saved locally before the cloud call, so the change stays on the device even when the PUT
        // fails and this screen stays open.
        user.save();
        if (callCloud("PUT", "/users/" + user.getUserId() + "/profile", profile) != null) {
            Intent intent = new Intent(this, getStartActivityClass());
            // NEW_TASK with CLEAR_TASK drops the onboarding screens from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns 0 for any text Float.parseFloat rejects, which save() treats as missing.
     */
    private static float parse(String number) {
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
