package cc.moov.swimming;

import android.app.Activity;
import android.widget.EditText;

import cc.moov.androidbridge.events.BleCheckOfflineDataResultEvent;
import cc.moov.androidbridge.events.BleFactoryDidEraseFlashEvent;
import cc.moov.androidbridge.events.OfflineFailedEvent;
import cc.moov.androidbridge.events.OfflineSwimmingAnalysisUpdateEvent;
import cc.moov.androidbridge.events.OfflineSyncProgressUpdateEvent;
import cc.moov.ble.SimulatedSensor;
import cc.moov.event.EventBusFactory;
import cc.moov.host.AppHost;
import cc.moov.sharedlib.common.CloudApi;
import cc.moov.sharedlib.onboarding.User;
import cc.moov.sharedlib.onboarding.UserProfile;
import cc.moov.swimming.model.SwimmingWorkoutModel;

import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;

/**
 * A signed-in swimmer and stored swims, for the tests.
 */
class Fixtures {
    static final String SWIM = "src/test/resources/swims/two_strokes.swim";

    /**
     * Robolectric keeps the app's static state from one test to the next, where a phone would
     * start a new process: this forgets the subscribers of the event bus and of the native events,
     * and lets ButterKnife take clicks again.
     */
    static void newProcess() throws ReflectiveOperationException {
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        clearList(EventBusFactory.getDefaultBus(), "mSubscribers");
        for (Class<?> event : new Class<?>[]{BleCheckOfflineDataResultEvent.class, BleFactoryDidEraseFlashEvent.class,
                OfflineFailedEvent.class, OfflineSwimmingAnalysisUpdateEvent.class, OfflineSyncProgressUpdateEvent.class}) {
            Field handlers = event.getDeclaredField("sHandlers");
            handlers.setAccessible(true);
            clearList(handlers.get(null), "mHandlers");
        }
    }

    private static void clearList(Object owner, String name) throws ReflectiveOperationException {
        list(owner, name).clear();
    }

    /**
     * A list that the app keeps out of sight, such as the subscribers of the event bus.
     */
    static List<?> list(Object owner, String name) {
        try {
            Field list = owner.getClass().getDeclaredField(name);
            list.setAccessible(true);
            return (List<?>) list.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks a view and follows what the app does.
     */
    static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return AppHost.follow(screen);
    }

    /**
     * Signs up Ann (70 kg, 180 cm, male, Lisbon) in the cloud and signs her in.
     */
    static User signIn() throws Exception {
        newProcess();
        JsonObject account = new JsonObject();
        account.addProperty("name", "Ann");
        account.addProperty("email", "ann@example.com");
        account.addProperty("password", "secret");
        User user = User.signIn(CloudApi.call("POST", "/users", account).body);
        UserProfile profile = user.getUserProfile();
        profile.setWeight(70);
        profile.setHeight(180);
        profile.setGender(1);
        profile.setLocation("Lisbon");
        user.save();
        return user;
    }

    /**
     * 1 December 2026, 7:05 in the morning, local time, in seconds.
     */
    static long morning() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 1, 7, 5, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Stores the swim of two strokes (8 laps of 25 m, one rest) as the user's workout.
     */
    static SwimmingWorkoutModel storeWorkout(String sessionId, long startTime) throws IOException {
        File result = SimulatedSensor.get().resultFile(sessionId);
        result.getParentFile().mkdirs();
        Files.copy(Paths.get(SWIM), result.toPath());
        SwimmingWorkoutModel workout = new SwimmingWorkoutModel();
        workout.setUserId(Long.parseLong(User.getCurrentUser().getUserId()));
        workout.setSessionId(sessionId);
        workout.setTitle("Morning Swim");
        workout.setStartTime(startTime);
        workout.setDuration(302);
        workout.setCalories(60);
        workout.getProgramSpecificData().setLapLengthInLapUnit(25);
        workout.getProgramSpecificData().setLapUnit(0);
        workout.getProgramSpecificData().setLapCount(8);
        workout.setUploadStatus(1);
        workout.save();
        return workout;
    }
}
