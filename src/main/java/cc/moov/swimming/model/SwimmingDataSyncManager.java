package cc.moov.swimming.model;

import cc.moov.sharedlib.DataSyncScheduler;
import cc.moov.sharedlib.firmware.FirmwareLoader;
import cc.moov.sharedlib.onboarding.User;

/**
 * Entry point and glue class for external use by workout data sync.
 *
 */
public class SwimmingDataSyncManager {


    /**
     * Initializes the sync service: registers a runnable that syncs workouts and downloads the firmware.
     */
    public static void initializeSyncService() {
        // The runnable only registers the work; it runs when the scheduler invokes it.
        DataSyncScheduler instance = DataSyncScheduler.getInstance();
        instance.setDoSyncRunnable(new Runnable() {
            @Override
            public void run() {
                doSync();
            }
        });
    }

    /**
     * Fired by {@link cc.moov.sharedlib.DataSyncScheduler} to do a full data sync.
     */
    private static void doSync() {
        // Workouts sync first, then the firmware check runs, one after the other in the same call.
        syncWorkout();
        downloadFirmware();
    }

    /**
     * Syncs user workout data to the cloud.
     */
    private static void syncWorkout() {
        // Requires a current user when the scheduler fires; the user id is read with no null
        // check.
        User user = User.getCurrentUser();

        SwimmingWorkoutSyncManager.getInstance().syncWorkoutsWithServerByUser(Long.valueOf(user.getUserId()));
    }

    /**
     * Downloads the firmware using the {@link cc.moov.sharedlib.firmware.FirmwareLoader}
     */
    private static void downloadFirmware() {
        FirmwareLoader.getInstance().checkAndDownload();
    }
}
