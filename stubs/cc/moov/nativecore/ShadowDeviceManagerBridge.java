// Stand-in for the native core (not rebuilt): a Robolectric shadow of DeviceManagerBridge's natives.
package cc.moov.nativecore;

import cc.moov.androidbridge.DeviceManagerBridge;
import cc.moov.ble.SimulatedSensor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DeviceManagerBridge.class)
public class ShadowDeviceManagerBridge {

    @Implementation
    public static void nativeStopScan() {
        SimulatedSensor.get().stopScan();
    }

    @Implementation
    public static void nativeSetMinimalRssi(int rssi) {
    }

    @Implementation
    public static void nativeBeginWorkout(boolean live) {
        SimulatedSensor.get().setInWorkout(true);
    }

    @Implementation
    public static void nativeEndWorkout() {
        SimulatedSensor.get().setInWorkout(false);
    }
}
