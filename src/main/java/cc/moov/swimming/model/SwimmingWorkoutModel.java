/*
 * Swimming workout record stored in the "workouts" table, extending the shared workout model with
 * one swimming-specific data column. That column travels to and from the server as a JSON string
 * inside ServerData. fillFromServerData replaces it with the parsed server value, while
 * toServerData writes it only when present. Saving from native code runs the base save and then
 * hands the workout to SwimmingWorkoutSyncManager for upload.
 */
package cc.moov.swimming.model;

import android.util.Log;

import cc.moov.sharedlib.models.WorkoutModel;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "workouts")
public class SwimmingWorkoutModel extends WorkoutModel {

    public static final int WORKOUT_TYPE_SWIMMING = 2;

    @Column(name = "program_specific_data")
    protected SwimmingWorkoutSpecificData programSpecificData;

    public SwimmingWorkoutModel() {
        super();
    }

    /**
     * Lazily creates an all-zero instance so callers never get null, even for rows loaded without
     * specific data. The new instance is kept in the field, so it is included in the next save or
     * toServerData.
     */
    public SwimmingWorkoutSpecificData getProgramSpecificData() {
        if (programSpecificData == null) {
            programSpecificData = new SwimmingWorkoutSpecificData();
        }
        return programSpecificData;
    }

    public void setProgramSpecificData(SwimmingWorkoutSpecificData programSpecificData) {
        this.programSpecificData = programSpecificData;
    }

    @Override
    public void dump() {
        // Wraps the multi-line toString output in start and end markers so the whole record can be
        // picked out of the log.
        Log.i("WorkoutModel", " === START DUMP WORKOUT MODEL ===");
        Log.i("WorkoutModel", this.toString());
        Log.i("WorkoutModel", " === END DUMP WORKOUT MODEL ===");
    }

    @Override
    public String toString() {
        // The specific data is appended with string concatenation; SwimmingWorkoutSpecificData
        // defines no toString, so it prints as its default Object form.
        return "WorkoutModel{" +
                "\n  sessionId          = '" + sessionId + '\'' +
                "\n  userId             = " + userId +
                "\n  title              = '" + title + '\'' +
                "\n  workoutType        = " + workoutType +
                "\n  program            = " + program +
                "\n  calories           = " + calories +
                "\n  locationText       = '" + locationText + '\'' +
                "\n  locationLong       = " + locationLong +
                "\n  locationLat        = " + locationLat +
                "\n  startTime          = " + startTime +
                "\n  endTime            = " + endTime +
                "\n  duration           = " + duration +
                "\n  magnitude          = " + magnitude +
                "\n  summary            = '" + summary + '\'' +
                "\n  highlightType      = '" + highlightType + '\'' +
                "\n  highlightText      = '" + highlightText + '\'' +
                "\n  status             = " + status +
                "\n  uploadStatus       = " + uploadStatus +
                "\n  createdAt          = " + createdAt +
                "\n  updatedAt          = " + updatedAt +
                "\n  serverUpdatedAt    = " + serverUpdatedAt +
                "\n  envInfo            = '" + workoutEnvInfo + '\'' +
                "\n  serverIsDeleted    = " + serverIsDeleted +
                "\n  programSpecificData= " + programSpecificData +
                "\n}";
    }

    @Override
    public void fillFromServerData(ServerData data, boolean includeServerUpdateTime) {
        super.fillFromServerData(data, includeServerUpdateTime);
        // Always overwrites the local specific data. If the server sent no JSON, Gson returns null
        // and the field stays null until getProgramSpecificData recreates it.
        programSpecificData = SwimmingWorkoutSpecificData.fromJson(data.programSpecificData);
    }

    @Override
    public ServerData toServerData() {
        ServerData serverData = super.toServerData();
        // When the field is null, serverData.programSpecificData is left as the base class set it
        // rather than being forced to null.
        if (programSpecificData != null) {
            serverData.programSpecificData = programSpecificData.toJson();
        }
        return serverData;
    }

    @Override
    protected void saveForNativeCodeToCall() {

        // The base save runs first, so its work is finished before the sync manager is asked to
        // push this workout to the server.
        super.saveForNativeCodeToCall();

        SwimmingWorkoutSyncManager.getInstance().syncToServerWithWorkout(this);
    }
}
