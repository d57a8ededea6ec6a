package cc.moov.swimming;

import cc.moov.ble.SimulatedSensor;
import cc.moov.sharedlib.common.CloudApi;
import cc.moov.sharedlib.onboarding.User;
import cc.moov.sharedlib.onboarding.UserProfile;
import cc.moov.swimming.model.SwimmingWorkoutModel;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

/**
 * A signed-in swimmer and stored swims, for the tests.
 */
class Fixtures {
    static final String SWIM = "src/test/resources/swims/two_strokes.swim";

    /**
     * Signs up Ann (70 kg, 180 cm, male, Lisbon) in the cloud and signs her in.
     */
    static User signIn() throws IOException {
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
