package cc.moov.androidbridge;

/**
 * The JNI side of the native core's device manager: scanning and the workout around a recording.
 */
public class DeviceManagerBridge {
    public static native void nativeStopScan();

    public static native void nativeSetMinimalRssi(int rssi);

    public static native void nativeBeginWorkout(boolean live);

    public static native void nativeEndWorkout();
}
