/*
 * Tests where launching leads. On a fresh install the launch screen shows the splash image,
 * finishes, and hands over to the intro with its title, preview image, hidden video and three
 * bitmap images in the ken_burns group. With a user signed in, launch goes straight to start.
 * These tests start no cloud server.
 */
package cc.moov.swimming;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.moov.host.AppHost;
import cc.moov.sharedlib.onboarding.User;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void freshInstallShowsSplashThenIntroWithItsImages() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The splash is expected as the first child of the activity's content view.
        ImageView splash = (ImageView) ((ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.ic_splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        // The launch screen finishes itself as soon as it is set up, leaving the intro as the next
        // screen.
        assertTrue(launch.isFinishing());

        Activity intro = AppHost.follow(launch);
        assertTrue(intro instanceof IntroActivity);
        assertEquals("Swim", ((TextView) intro.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.video_preview,
                shadowOf(((ImageView) intro.findViewById(R.id.background)).getDrawable()).getCreatedFromResId());
        // The video view stays gone, with the preview image shown as the background.
        assertEquals(View.GONE, intro.findViewById(R.id.video).getVisibility());
        ViewGroup kenBurns = (ViewGroup) intro.findViewById(R.id.ken_burns);
        assertEquals(3, kenBurns.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Each of the three ken_burns children must hold a bitmap.
            assertTrue(((ImageView) kenBurns.getChildAt(i)).getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void signedInUserGoesToStart() {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", "7");
        user.addProperty("email", "ann@example.com");
        user.add("profile", new JsonObject());
        // A user id, an email and an empty profile are enough for launch to find a current user.
        User.signIn(user);

        Activity screen = AppHost.launch();
        assertTrue(screen instanceof StartActivity);
        assertNotNull(User.getCurrentUser());
    }
}
