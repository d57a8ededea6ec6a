// Stand-in for the native core (not rebuilt): a Robolectric shadow of AndroidBridge's natives. Its
// set-up starts the simulated sensor anew.
package cc.moov.nativecore;

import cc.moov.androidbridge.AndroidBridge;
import cc.moov.ble.SimulatedSensor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidBridge.class)
public class ShadowAndroidBridge {

    @Implementation
    public static void nativeInitSwimming() {
        SimulatedSensor.reset(RuntimeEnvironment.getApplication().getFilesDir());
    }

    @Implementation
    public static void nativeInitSensorPipelineSingleOutletProfile() {
    }

    @Implementation
    public static String getCurrentSessionId() {
        return SimulatedSensor.get().getSessionId();
    }
}
