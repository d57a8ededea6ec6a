/*
 * Robolectric tests of the account flows, driven through the screens: sign-up with the details
 * form, sign-up and login mistakes, the forgotten-password screen, settings with log-out, and a
 * screen re-created without the launch screen. Each test runs against a local cloud server started
 * before it and stopped after it. signUpFromStart is the shared path from launch to the start
 * screen, and the other tests use it to create a known account before signing out. Fixtures.click
 * performs a click and returns the screen the app has moved to.
 */
package cc.moov.swimming;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.moov.cloud.CloudServer;
import cc.moov.host.AppHost;
import cc.moov.sharedlib.common.CloudApi;
import cc.moov.sharedlib.onboarding.User;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private CloudServer mCloud;

    @Before
    public void startCloud() throws Exception {
        mCloud = AppHost.startCloud();
    }

    @After
    public void stopCloud() {
        mCloud.stop();
    }

    /**
     * From a fresh install through the intro, sign up and details to the start screen.
     */
    static Activity signUpFromStart(String name, String email) {
        // The get-started button on the launch flow's first screen opens the registration form.
        Activity screen = Fixtures.click(AppHost.launch(), R.id.btn_get_started);
        Fixtures.type(screen, R.id.name, name);
        Fixtures.type(screen, R.id.email, email);
        Fixtures.type(screen, R.id.password, "secret");
        screen = Fixtures.click(screen, R.id.btn_sign_up);
        // Only a successful sign-up leads to the details screen, whose fields then fill the
        // profile.
        assertTrue(screen instanceof DetailsActivity);
        Fixtures.type(screen, R.id.weight, "70");
        Fixtures.type(screen, R.id.height, "180");
        ((RadioButton) screen.findViewById(R.id.gender_male)).setChecked(true);
        Fixtures.type(screen, R.id.location, "Lisbon");
        return Fixtures.click(screen, R.id.btn_save);
    }

    @Test
    public void signUpThenDetailsSavesProfileAndOpensStart() throws Exception {
        Activity screen = signUpFromStart("Ann", "ann@example.com");

        assertTrue(screen instanceof StartActivity);
        User user = User.getCurrentUser();
        assertEquals("Ann", user.getUserProfile().getName());
        assertEquals(70f, user.getUserProfile().getWeight(), 0);
        assertEquals(1, user.getUserProfile().getGender());
        JsonObject credentials = new JsonObject();
        credentials.addProperty("email", "ann@example.com");
        credentials.addProperty("password", "secret");
        // Logging in through the cloud's sessions endpoint returns the profile kept there, showing
        // height and location reached the cloud and were not only saved on the phone.
        JsonObject cloudProfile = CloudApi.call("POST", "/sessions", credentials).body.getAsJsonObject("profile");
        assertEquals(180f, cloudProfile.get("height").getAsFloat(), 0);
        assertEquals("Lisbon", cloudProfile.get("location").getAsString());

        // With a user still signed in, a new launch goes straight to the start screen.
        assertTrue(AppHost.launch() instanceof StartActivity);
    }

    @Test
    public void signUpMistakesShowAMessageAndStay() {
        signUpFromStart("Ann", "ann@example.com");
        // Signing out keeps the account in the cloud, so the next launch shows the intro and the
        // same email can be tried again.
        User.signOut();
        Activity screen = Fixtures.click(AppHost.launch(), R.id.btn_get_started);
        Fixtures.type(screen, R.id.name, "Other Ann");
        Fixtures.type(screen, R.id.email, "ann@example.com");
        // The password is still empty, so sign-up stops at the fill-in message.
        Fixtures.click(screen, R.id.btn_sign_up);
        assertEquals("Please fill in your name, email and password.", ShadowToast.getTextOfLatestToast());

        Fixtures.type(screen, R.id.password, "secret");
        // Getting the same screen back means no navigation happened, because the email is already
        // registered.
        assertEquals(screen, Fixtures.click(screen, R.id.btn_sign_up));
        assertEquals("That email is already taken.", ShadowToast.getTextOfLatestToast());
        // A refused sign-up leaves nobody signed in.
        assertNull(User.getCurrentUser());

        assertTrue(Fixtures.click(screen, R.id.btn_login) instanceof LoginActivity);
    }

    @Test
    public void logInOpensStartOrDetailsAndRefusesAWrongPassword() {
        signUpFromStart("Ann", "ann@example.com");
        User.signOut();
        // Reaches the login screen through the intro and the registration form.
        Activity login = Fixtures.click(Fixtures.click(AppHost.launch(), R.id.btn_get_started), R.id.btn_login);
        Fixtures.type(login, R.id.email, "ann@example.com");
        Fixtures.type(login, R.id.password, "wrong");
        // A wrong password keeps the user on the login screen.
        assertEquals(login, Fixtures.click(login, R.id.btn_login));
        assertEquals("Wrong email or password.", ShadowToast.getTextOfLatestToast());

        Fixtures.type(login, R.id.password, "secret");
        assertTrue(Fixtures.click(login, R.id.btn_login) instanceof StartActivity);
        // The location comes from the profile that signUpFromStart saved to the cloud.
        assertEquals("Lisbon", User.getCurrentUser().getUserProfile().getLocation());

        User.signOut();
        Activity signUp = Fixtures.click(AppHost.launch(), R.id.btn_get_started);
        Fixtures.type(signUp, R.id.name, "Bob");
        Fixtures.type(signUp, R.id.email, "bob@example.com");
        Fixtures.type(signUp, R.id.password, "pw");
        // This user signs up but never fills the details form.
        Fixtures.click(signUp, R.id.btn_sign_up);
        User.signOut();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Fixtures.type(login, R.id.email, "bob@example.com");
        Fixtures.type(login, R.id.password, "pw");
        // Logging in as a user without details opens the details screen instead of start.
        assertTrue(Fixtures.click(login, R.id.btn_login) instanceof DetailsActivity);

        // The same login screen also links to registration and to the forgotten-password screen.
        assertTrue(Fixtures.click(login, R.id.btn_sign_up) instanceof RegistrationActivity);
        assertTrue(Fixtures.click(login, R.id.btn_forgot) instanceof ForgotActivity);
    }

    @Test
    public void forgottenPasswordConfirmsAKnownEmail() {
        signUpFromStart("Ann", "ann@example.com");
        Activity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        // Sending with an empty email only asks for one.
        Fixtures.click(forgot, R.id.btn_send);
        assertEquals("Please enter your email.", ShadowToast.getTextOfLatestToast());
        Fixtures.type(forgot, R.id.email, "nobody@example.com");
        Fixtures.click(forgot, R.id.btn_send);
        assertEquals("No account uses that email.", ShadowToast.getTextOfLatestToast());
        Fixtures.type(forgot, R.id.email, "ann@example.com");
        Fixtures.click(forgot, R.id.btn_send);
        assertEquals("We've sent you an email to reset your password.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowsTheUserAndLogOutReturnsToTheIntro() {
        Activity start = signUpFromStart("Ann", "ann@example.com");
        // Menu item 1 on the start screen opens the profile, whose action-bar settings button
        // opens settings.
        shadowOf(start).clickMenuItem(1);
        Activity profile = AppHost.follow(start);
        profile.getActionBar().getCustomView().findViewById(R.id.action_settings).performClick();
        Activity settings = AppHost.follow(profile);
        assertTrue(settings instanceof SettingsActivity);
        assertEquals("Signed in as Ann (ann@example.com)",
                ((TextView) settings.findViewById(R.id.user_info)).getText().toString());

        // Log-out clears the current user and returns to the intro.
        assertTrue(Fixtures.click(settings, R.id.btn_log_out) instanceof IntroActivity);
        assertNull(User.getCurrentUser());
    }

    @Test
    public void aScreenRecreatedFirstInANewProcessReturnsToTheLaunchScreen() throws Exception {
        JsonObject account = new JsonObject();
        account.addProperty("name", "Ann");
        account.addProperty("email", "ann@example.com");
        account.addProperty("password", "secret");
        // The user is signed in straight from the cloud's reply, without passing through the
        // launch screen.
        User.signIn(CloudApi.call("POST", "/users", account).body);
        // The report screen is built with an empty intent as the first screen of the process; it
        // finishes itself and the app moves on to the start screen.
        Activity report = Robolectric.buildActivity(ReportActivity.class, new Intent()).setup().get();
        assertTrue(report.isFinishing());
        assertTrue(AppHost.follow(report) instanceof StartActivity);
    }
}
