package cc.moov.swimming.model;

import android.util.Log;

import cc.moov.sharedlib.common.CloudApi;
import cc.moov.sharedlib.models.WorkoutModel;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * Keeps the swims in the cloud and on the phone the same.
 */
public class SwimmingWorkoutSyncManager {
    private static final String TAG = "SwimmingWorkoutSync";
    private static final SwimmingWorkoutSyncManager sInstance = new SwimmingWorkoutSyncManager();

    public static SwimmingWorkoutSyncManager getInstance() {
        return sInstance;
    }

    /**
     * Sends the workout to the cloud, or removes it there once deleted; a sent workout is marked
     * uploaded, and one the cloud did not take stays marked not uploaded for the next sync.
     */
    public synchronized void syncToServerWithWorkout(SwimmingWorkoutModel workout) {
        String path = "/users/" + workout.getUserId() + "/workouts/" + workout.getSessionId();
        try {
            if (workout.getServerIsDeleted()) {
                CloudApi.call("DELETE", path, null);
            } else if (CloudApi.call("PUT", path, workout.toServerData()).ok()) {
                workout.setUploadStatus(1);
                workout.save();
            }
        } catch (IOException e) {
            Log.w(TAG, "workout not synced: " + workout.getSessionId(), e);
        }
    }

    /**
     * Sends what is not uploaded yet, then brings the user's workouts from the cloud.
     */
    public synchronized void syncWorkoutsWithServerByUser(long userId) {
        for (SwimmingWorkoutModel workout : SwimmingWorkoutModel.listByUserId(userId, SwimmingWorkoutModel.class)) {
            if (workout.getUploadStatus() == 0) {
                syncToServerWithWorkout(workout);
            }
        }
        try {
            CloudApi.Response response = CloudApi.call("GET", "/users/" + userId + "/workouts", null);
            if (!response.ok()) {
                return;
            }
            WorkoutModel.ServerData[] workouts = new Gson().fromJson(response.body.get("workouts"), WorkoutModel.ServerData[].class);
            for (WorkoutModel.ServerData data : workouts) {
                SwimmingWorkoutModel workout = SwimmingWorkoutModel.getBySessionId(data.sessionId, SwimmingWorkoutModel.class);
                if (workout == null) {
                    workout = new SwimmingWorkoutModel();
                } else if (workout.getUploadStatus() == 0) {
                    continue;
                }
                workout.fillFromServerData(data, true);
                workout.setUploadStatus(1);
                workout.save();
            }
        } catch (IOException e) {
            Log.w(TAG, "workouts not synced", e);
        }
    }
}
