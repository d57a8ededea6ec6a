/*
 * On start, runs the shared application setup, then native swimming and sensor pipeline
 * initialization, then starts swimming data sync, in that order.
 */
package cc.moov.swimming;

import cc.moov.androidbridge.AndroidBridge;
import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.swimming.model.SwimmingDataSyncManager;

public class SwimmingApplication extends MoovApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AndroidBridge.nativeInitSwimming();

        AndroidBridge.nativeInitSensorPipelineSingleOutletProfile();

        SwimmingDataSyncManager.initializeSyncService();

    }
}
