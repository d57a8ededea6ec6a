/*
 * Tests the workout path against the shared simulated sensor: connecting on the start screen,
 * moving through pre-workout to recording, leftover data on the sensor, the recording clock and
 * ways of ending, offline failure, upload with an interruption, cancelling an upload, and a
 * recording with no laps. Each test starts a local cloud server, signs in through Fixtures, which
 * also clears the event bus subscribers and native event handlers, and sets swim.file to the
 * fixture swim. waitFor advances the main looper by whole seconds and then follows the app.
 * recordAndUpload drives the app from launch to the screen shown after the sensor is pressed.
 */
package cc.moov.swimming;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.moov.androidbridge.events.BleFactoryDidEraseFlashEvent;
import cc.moov.ble.SimulatedSensor;
import cc.moov.cloud.CloudServer;
import cc.moov.event.EventBusFactory;
import cc.moov.host.AppHost;
import cc.moov.swimming.model.SwimmingWorkoutModel;
import cc.moov.swimming.ui.report.PoolLengthPickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SensorWorkoutTest {
    /**
     * The same value is given as the flash's signature in several tests, and as the signature the
     * sensor ignores in one.
     */
    private static final int SIGNATURE = 1764572700;
    private CloudServer mCloud;
    private SimulatedSensor mSensor;

    @Before
    public void signIn() throws Exception {
        mCloud = AppHost.startCloud();
        Fixtures.signIn();
        mSensor = SimulatedSensor.get();
        System.setProperty("swim.file", Fixtures.SWIM);
    }

    @After
    public void stopCloud() {
        mCloud.stop();
    }

    private static List<String> dialogTexts() {
        return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static Activity waitFor(Activity screen, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return AppHost.follow(screen);
    }

    private static LeftOverDataDialog leftOverDialog(Activity start) {
        // The leftover-data dialog is expected to be the first fragment in the start screen's
        // manager.
        return (LeftOverDataDialog) start.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void startConnectsTheSensorAndGoNeedsIt() {
        // With the sensor off, start shows the press prompt, and Go opens a connect dialog instead
        // of moving on.
        mSensor.turnOff();
        Activity start = AppHost.launch();
        assertEquals("Press the top of your Moov to connect", ((TextView) start.findViewById(R.id.connection_text)).getText().toString());
        ((StartActivity) start).goButtonClicked(null);
        assertEquals(List.of("Connect Moov", "Tap Moov to connect", "Okay"), dialogTexts());

        // Turning the sensor on and following the app lets it connect and greet the user by name.
        mSensor.turnOn();
        AppHost.follow(start);
        assertEquals("Ann, ready for a swim today?", ((TextView) start.findViewById(R.id.connection_text)).getText().toString());
        assertTrue(((StartActivity) start).isInStartState());

        shadowOf(start).clickMenuItem(1);
        Activity profile = AppHost.follow(start);
        // Going back from the profile returns to the same start screen, still connected, and Go
        // then opens pre-workout.
        profile.onBackPressed();
        assertEquals(start, AppHost.follow(profile));
        assertTrue(mSensor.isConnected());
        assertEquals("Ann, ready for a swim today?", ((TextView) start.findViewById(R.id.connection_text)).getText().toString());
        ((StartActivity) start).goButtonClicked(null);
        assertTrue(AppHost.follow(start) instanceof PreWorkoutActivity);
    }

    @Test
    public void goWithAnEmptySensorOpensPreWorkoutAndStartOpensRecording() {
        Activity start = AppHost.launch();
        ((StartActivity) start).goButtonClicked(null);
        Activity preWorkout = AppHost.follow(start);
        assertTrue(preWorkout instanceof PreWorkoutActivity);

        Activity recording = Fixtures.click(preWorkout, R.id.start_button);
        assertTrue(recording instanceof RecordingActivity);
        assertTrue(preWorkout.isFinishing());
        // Once pre-workout finishes it must no longer be on the event bus, or later events would
        // reach a dead screen.
        assertFalse(Fixtures.list(EventBusFactory.getDefaultBus(), "mSubscribers").contains(preWorkout));
    }

    @Test
    public void leavingTheStartScreenLeavesTheSensorAlone() {
        Activity start = AppHost.launch();
        start.onBackPressed();
        AppHost.follow(start);
        // The erase event is raised after the start screen is gone; idling runs any handlers, and
        // the sensor must stay on.
        BleFactoryDidEraseFlashEvent.raise(new BleFactoryDidEraseFlashEvent.Parameter());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mSensor.isOn());
    }

    @Test
    public void aSensorThatCannotStartSaysSo() {
        mSensor.setFlash(new SimulatedSensor.Flash("", SIGNATURE, true, false));
        // The sensor is told to ignore the flash's own signature, so Go ends in a connection-issue
        // dialog.
        mSensor.setShouldIgnoreSignature(SIGNATURE);
        Activity start = AppHost.launch();
        ((StartActivity) start).goButtonClicked(null);
        AppHost.follow(start);
        assertEquals("Moov connection issue", dialogTexts().get(0));
    }

    @Test
    public void leftoverDataOffersUploadTrashOrAnotherSensor() throws Exception {
        String swim = new String(Files.readAllBytes(Paths.get(Fixtures.SWIM)));
        // Flash data, this signature and both flags set lead to a dialog that offers to upload the
        // swim.
        mSensor.setFlash(new SimulatedSensor.Flash(swim, SIGNATURE, true, true));
        Activity start = AppHost.launch();
        LeftOverDataDialog dialog = leftOverDialog(start);
        List<String> texts = AppHost.texts(dialog.getView());
        assertEquals("Previous Workout Found", texts.get(0));
        assertTrue(texts.get(1).startsWith("This Moov has a swim from December 1 waiting to be uploaded."));
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.btn_upload).getVisibility());
        // Back is dispatched to the dialog, and it must keep showing, so leftover data cannot be
        // dismissed that way.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.getDialog().isShowing());

        dialog.getView().findViewById(R.id.btn_upload).performClick();
        Activity upload = AppHost.follow(start);
        assertTrue(upload instanceof UploadActivity);
        // The upload screen is told it was opened from the start screen.
        assertTrue(upload.getIntent().getBooleanExtra("fromStartScreen", false));
    }

    @Test
    public void leftoverDataFromAnotherPhoneOrUnknownCanBeTrashedOrLeft() {
        mSensor.setFlash(new SimulatedSensor.Flash("x", SIGNATURE, false, true));
        Activity start = AppHost.launch();
        // With the third flag false, the text says the swim began on another device.
        assertTrue(AppHost.texts(leftOverDialog(start).getView()).get(1).contains("started from another device on December 1"));
        leftOverDialog(start).getView().findViewById(R.id.btn_dont_use).performClick();
        AppHost.follow(start);
        // The don't-use button disconnects the sensor without touching its data.
        assertFalse(mSensor.isConnected());

        mSensor.setFlash(new SimulatedSensor.Flash("x", SIGNATURE, false, false));
        // Pressing the sensor connects it again, and the new flash, with both flags false, brings
        // back the dialog.
        mSensor.press();
        AppHost.follow(start);
        LeftOverDataDialog dialog = leftOverDialog(start);
        assertEquals("Unfinished Business", AppHost.texts(dialog.getView()).get(0));
        // With the fourth flag false, the dialog has no upload button.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btn_upload).getVisibility());
        dialog.getView().findViewById(R.id.btn_trash).performClick();
        AppHost.follow(start);
        // Trash erases the flash and turns the sensor off.
        assertNull(mSensor.getFlash());
        assertFalse(mSensor.isOn());
    }

    @Test
    public void recordingCountsAndEndsWhenTheSensorIsPressed() throws Exception {
        Activity start = AppHost.launch();
        ((StartActivity) start).goButtonClicked(null);
        Activity recording = Fixtures.click(AppHost.follow(start), R.id.start_button);
        // Once recording starts, the sensor is no longer connected.
        assertFalse(mSensor.isConnected());

        TextView clock = (TextView) recording.findViewById(R.id.text_record_time);
        // The clock advances in real time, so the test polls up to 50 times at 100 ms, idling the
        // looper so the text updates.
        for (int i = 0; i < 50 && clock.getText().toString().equals("00:00"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(clock.getText().toString().matches("00:0[1-5]"));

        recording.findViewById(R.id.btn_end_workout).performClick();
        assertEquals(View.VISIBLE, recording.findViewById(R.id.press_to_end_panel).getVisibility());
        // Back closes the press-to-end panel.
        recording.onBackPressed();
        assertEquals(View.GONE, recording.findViewById(R.id.press_to_end_panel).getVisibility());
        AppHost.follow(recording);
        recording.findViewById(R.id.btn_end_workout).performClick();
        AppHost.follow(recording);
        // Tapping the panel's background also closes it.
        recording.findViewById(R.id.press_to_end_bg).performClick();
        assertEquals(View.GONE, recording.findViewById(R.id.press_to_end_panel).getVisibility());
        AppHost.follow(recording);
        recording.findViewById(R.id.btn_end_workout).performClick();
        AppHost.follow(recording);
        // Tapping the panel itself opens a VIEW intent and leaves the recording running.
        recording.findViewById(R.id.press_to_end_panel).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Only pressing the sensor ends the recording, and the recording screen finishes on the
        // way to upload.
        mSensor.press();
        assertTrue(AppHost.follow(recording) instanceof UploadActivity);
        assertTrue(recording.isFinishing());
    }

    @Test
    public void anOfflineFailureShowsADialog() {
        Activity start = AppHost.launch();
        ((StartActivity) start).goButtonClicked(null);
        Activity preWorkout = AppHost.follow(start);
        // The sensor is off when start is tapped, so starting the offline workout fails and a
        // dialog says so.
        mSensor.turnOff();
        Fixtures.click(preWorkout, R.id.start_button);
        assertEquals("offline event failed", dialogTexts().get(0));
    }

    private Activity recordAndUpload() {
        Activity start = AppHost.launch();
        ((StartActivity) start).goButtonClicked(null);
        Activity recording = Fixtures.click(AppHost.follow(start), R.id.start_button);
        recording.findViewById(R.id.btn_end_workout).performClick();
        mSensor.press();
        return AppHost.follow(recording);
    }

    @Test
    public void uploadReadsTheSwimSavesItAndOpensItsReport() throws Exception {
        Activity upload = recordAndUpload();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SimulatedSensor.BLOCK_MS * 5));
        ProgressBar progress = (ProgressBar) upload.findViewById(R.id.upload_progress_bar);
        // Five block intervals leave the upload part-way done, with a time estimate showing.
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < 100);
        assertTrue(((TextView) upload.findViewById(R.id.txt_time_remaining)).getText().toString().startsWith("Est. time remaining:"));

        // Turning the sensor off mid-upload raises the interrupted dialog; pressing it resumes,
        // and five seconds finish the upload.
        mSensor.turnOff();
        AppHost.follow(upload);
        assertEquals("Upload Interrupted", dialogTexts().get(0));
        mSensor.press();
        Activity report = waitFor(upload, 5);

        assertTrue(report instanceof ReportActivity);
        String sessionId = report.getIntent().getStringExtra("session_id");
        SwimmingWorkoutModel workout = SwimmingWorkoutModel.getBySessionId(sessionId, SwimmingWorkoutModel.class);
        assertEquals(8, workout.getProgramSpecificData().getLapCount());
        assertTrue(workout.getTitle().matches("(Morning|Afternoon|Evening|Late Night) Swim"));
        assertEquals(1, workout.getProgramSpecificData().getLapUnit());
        // The saved result file must hold exactly the lines of the fixture swim.
        assertEquals(Files.readAllLines(Paths.get(Fixtures.SWIM)), Files.readAllLines(mSensor.resultFile(sessionId).toPath()));
        assertEquals(1, workout.getUploadStatus());
        assertNotNull(mCloud.workouts("1").get(sessionId));
        // After the upload the flash is erased and the sensor turned off.
        assertNull(mSensor.getFlash());
        assertFalse(mSensor.isOn());
        // The report opens with the pool length picker showing.
        assertTrue(report.getFragmentManager().findFragmentByTag("dialog_pool_length_picker") instanceof PoolLengthPickerDialog);
    }

    @Test
    public void cancellingAnUploadAsksFirst() {
        Activity upload = recordAndUpload();
        upload.findViewById(R.id.btn_cancel_upload).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Cancel Upload?", dialogTexts().get(0));
        // OK in the confirmation keeps the upload going; only the cancel button finishes the
        // screen.
        ask.findViewById(R.id.btn_ok).performClick();
        assertFalse(upload.isFinishing());
        upload.findViewById(R.id.btn_cancel_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(upload.isFinishing());

        Activity start = AppHost.follow(upload);
        ((StartActivity) start).goButtonClicked(null);
        AppHost.follow(start);
        // A cancelled upload leaves the data on the sensor, so Go at start finds it again.
        assertEquals("Previous Workout Found", AppHost.texts(leftOverDialog(start).getView()).get(0));
    }

    @Test
    public void aRecordingWithNoLapsIsSentOnAndNotRecognized() throws Exception {
        // An empty temporary file stands for a recording with no laps.
        File noSwim = File.createTempFile("no_swim", ".swim");
        System.setProperty("swim.file", noSwim.getPath());
        Activity upload = recordAndUpload();
        Activity notRecognized = waitFor(upload, 2);

        assertTrue(notRecognized instanceof SwimNotRecognizedActivity);
        // The raw recording still reaches the cloud once before the not-recognized screen appears.
        assertEquals(1, mCloud.rawUploads());
        notRecognized.findViewById(R.id.btn_get_help).performClick();
        // Get help opens a VIEW intent, and the action-bar back button finishes the screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        notRecognized.getActionBar().getCustomView().findViewById(R.id.action_back).performClick();
        assertTrue(notRecognized.isFinishing());
    }
}
