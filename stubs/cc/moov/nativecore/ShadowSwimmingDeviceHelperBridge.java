// Stand-in for the native core (not rebuilt): a Robolectric shadow of SwimmingDeviceHelperBridge's
// natives, driving the simulated sensor.
package cc.moov.nativecore;

import cc.moov.androidbridge.SwimmingDeviceHelperBridge;
import cc.moov.ble.SimulatedSensor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SwimmingDeviceHelperBridge.class)
public class ShadowSwimmingDeviceHelperBridge {

    @Implementation
    public static void nativeSetCentralDeviceId(int id) {
    }

    @Implementation
    public static void nativeCheckData() {
        SimulatedSensor.get().checkData();
    }

    @Implementation
    public static void nativePrepareDeviceToOffline() {
    }

    @Implementation
    public static void nativePutDeviceOffline() {
        SimulatedSensor.get().putDeviceOffline();
    }

    @Implementation
    public static void nativeReadOfflineData() {
        SimulatedSensor.get().readOfflineData();
    }

    @Implementation
    public static void nativeEraseFlash() {
        SimulatedSensor.get().eraseFlash();
    }

    @Implementation
    public static void nativeCancelAllSync() {
        SimulatedSensor.get().cancelAllSync();
    }

    @Implementation
    public static void nativeShutdownDevice() {
        SimulatedSensor.get().shutdown();
    }

    @Implementation
    public static void nativeSetShouldIgnoreSignature(int signature) {
        SimulatedSensor.get().setShouldIgnoreSignature(signature);
    }

    @Implementation
    public static boolean nativeCanStartWorkout() {
        return SimulatedSensor.get().canStartWorkout();
    }
}
