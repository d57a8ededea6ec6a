/*
 * Tests the exchange with the cloud: a workout that waits for the next sync while the cloud is
 * unreachable, deleting in the cloud, pulling cloud workouts at sign-in, a newer firmware offered
 * after an upload, and feedback tied to a session. Before each test a local cloud server starts,
 * Fixtures signs in a user with a known profile, and the swim.file property is set to the fixture
 * swim file. setCloud changes the stored cloud address, so later calls in a test go to another
 * server.
 */
package cc.moov.swimming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import cc.moov.ble.SimulatedSensor;
import cc.moov.cloud.CloudServer;
import cc.moov.host.AppHost;
import cc.moov.sharedlib.DataSyncScheduler;
import cc.moov.sharedlib.common.CloudApi;
import cc.moov.sharedlib.firmware.FirmwareIntroActivity;
import cc.moov.sharedlib.firmware.FirmwareLoader;
import cc.moov.sharedlib.firmware.FirmwareUpdateActivity;
import cc.moov.sharedlib.onboarding.User;
import cc.moov.swimming.model.SwimmingWorkoutModel;
import cc.moov.swimming.model.SwimmingWorkoutSyncManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    private CloudServer mCloud;

    @Before
    public void signIn() throws Exception {
        mCloud = AppHost.startCloud();
        Fixtures.signIn();
        System.setProperty("swim.file", Fixtures.SWIM);
    }

    @After
    public void stopCloud() {
        mCloud.stop();
    }

    private static void setCloud(String url) {
        // commit writes the preference synchronously, so the change holds before the next cloud
        // call.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(CloudApi.SETTING_CLOUD_URL, url).commit();
    }

    @Test
    public void aWorkoutIsSentAndWaitsForTheNextSyncWhenTheCloudIsAway() throws Exception {
        String cloud = mCloud.url();
        // Nothing is expected to listen on port 1, so the PUT in syncToServerWithWorkout fails and
        // the upload status set to 0 below stays 0.
        setCloud("http://localhost:1");
        SwimmingWorkoutModel workout = Fixtures.storeWorkout("s1", Fixtures.morning());
        workout.setUploadStatus(0);
        workout.save();
        SwimmingWorkoutSyncManager.getInstance().syncToServerWithWorkout(workout);
        assertEquals(0, SwimmingWorkoutModel.getBySessionId("s1", SwimmingWorkoutModel.class).getUploadStatus());

        setCloud(cloud);
        // syncWorkoutsWithServerByUser first sends every workout whose status is 0, so s1 is sent
        // and marked 1 before the cloud list is pulled.
        SwimmingWorkoutSyncManager.getInstance().syncWorkoutsWithServerByUser(1);
        assertEquals(1, SwimmingWorkoutModel.getBySessionId("s1", SwimmingWorkoutModel.class).getUploadStatus());
        JsonObject sent = mCloud.workouts("1").get("s1");
        assertEquals("Morning Swim", sent.get("title").getAsString());
        // The lap count of 8 set by Fixtures.storeWorkout travels inside the programSpecificData
        // JSON string.
        assertTrue(sent.get("programSpecificData").getAsString().contains("\"lap_count\":8"));

        workout = SwimmingWorkoutModel.getBySessionId("s1", SwimmingWorkoutModel.class);
        // The test expects destroy to mark the workout deleted, so the next sync takes the DELETE
        // branch and removes s1 from the cloud.
        workout.destroy();
        SwimmingWorkoutSyncManager.getInstance().syncToServerWithWorkout(workout);
        assertFalse(mCloud.workouts("1").containsKey("s1"));
    }

    @Test
    public void signingInBringsTheCloudsWorkoutsIntoTheProfile() throws Exception {
        // The workout is put in the cloud and then deleted locally, so it exists only in the
        // cloud, as if recorded on another phone.
        SwimmingWorkoutModel other = Fixtures.storeWorkout("from-other-phone", Fixtures.morning());
        CloudApi.call("PUT", "/users/1/workouts/from-other-phone", other.toServerData());
        other.delete();
        User.signOut();
        // With nobody signed in, a sync request returns null instead of a result to wait on.
        assertNull(DataSyncScheduler.getInstance().requestSync());

        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Fixtures.type(login, R.id.email, "ann@example.com");
        Fixtures.type(login, R.id.password, "secret");
        Fixtures.click(login, R.id.btn_login);
        // The pull after login happens in the background, so the test polls up to 50 times at 100
        // ms, about 5 s, until the workout appears locally.
        for (int i = 0; i < 50 && SwimmingWorkoutModel.getBySessionId("from-other-phone", SwimmingWorkoutModel.class) == null; i++) {
            Thread.sleep(100);
        }

        Activity start = AppHost.launch();
        shadowOf(start).clickMenuItem(1);
        Activity profile = AppHost.follow(start);
        ListView list = ((ProfileActivity) profile).getListView();
        // Row 1 of the profile list shows the workout's start time from Fixtures.morning and its
        // title as the third text.
        assertEquals("7:05 AM - Morning Swim", AppHost.texts(list.getChildAt(1)).get(2));
        shadowOf(list).performItemClick(1);
        Activity report = AppHost.follow(profile);
        assertTrue(report instanceof ReportActivity);
        // Opening the pulled workout's report raises no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerFirmwareIsOfferedAfterTheUploadAndWrittenToTheSensor() throws Exception {
        // The cloud offers firmware version 2 with a three-byte image, and waiting on the sync's
        // result lets it download first.
        mCloud.setFirmware(2, new byte[]{1, 2, 3});
        DataSyncScheduler.getInstance().requestSync().get();
        assertEquals(2, FirmwareLoader.getInstance().getDownloadedVersion());

        Activity start = AppHost.launch();
        ((StartActivity) start).goButtonClicked(null);
        Activity recording = Fixtures.click(AppHost.follow(start), R.id.start_button);
        recording.findViewById(R.id.btn_end_workout).performClick();
        SimulatedSensor.get().press();
        Activity upload = AppHost.follow(recording);
        // Three seconds of main-looper time let the upload finish and the app move on to the
        // firmware intro.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity intro = AppHost.follow(upload);
        assertTrue(intro instanceof FirmwareIntroActivity);

        Activity update = Fixtures.click(intro, R.id.btn_update);
        assertTrue(update instanceof FirmwareUpdateActivity);
        // After five simulated block intervals the write is expected at 50 percent, and one more
        // second lets it finish and open the report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SimulatedSensor.BLOCK_MS * 5));
        assertEquals(50, ((ProgressBar) update.findViewById(R.id.progress)).getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity report = AppHost.follow(update);

        assertTrue(report instanceof ReportActivity);
        // The simulated sensor reports the new version once the write is done.
        assertEquals(2, SimulatedSensor.get().device().getMoreInfo().firmware_version);
    }

    @Test
    public void feedbackIsSentWithTheSessionId() throws Exception {
        Fixtures.storeWorkout("s1", Fixtures.morning());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        // The user id and session id extras pick the stored workout s1 for the report.
        intent.putExtra("user_id", 1L);
        intent.putExtra("session_id", "s1");
        // Launching first means the report is not the process's first screen, which AccountsTest
        // shows makes it finish at once.
        AppHost.launch();
        Activity report = AppHost.start(intent);
        shadowOf(report).clickMenuItem(R.id.action_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK with empty text keeps the dialog open, shows a prompt and sends nothing.
        assertTrue(dialog.isShowing());
        assertEquals("Please type your feedback first.", AppHost.texts(dialog.getWindow().getDecorView()).get(1));
        assertTrue(mCloud.feedback().isEmpty());

        ((EditText) dialog.findViewById(R.id.feedback_text)).setText("Count my turns better");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Once text is typed, OK closes the dialog and the cloud receives the text with the
        // session id.
        assertFalse(dialog.isShowing());
        List<JsonObject> feedback = mCloud.feedback();
        assertEquals("s1", feedback.get(0).get("session_id").getAsString());
        assertEquals("Count my turns better", feedback.get(0).get("text").getAsString());
    }
}
