package cc.moov.androidbridge;

/**
 * The JNI side of the native core's swimming device helper: the sensor's offline recording and
 * its flash.
 */
public class SwimmingDeviceHelperBridge {
    public static native void nativeSetCentralDeviceId(int id);

    public static native void nativeCheckData();

    public static native void nativePrepareDeviceToOffline();

    public static native void nativePutDeviceOffline();

    public static native void nativeReadOfflineData();

    public static native void nativeEraseFlash();

    public static native void nativeCancelAllSync();

    public static native void nativeShutdownDevice();

    public static native void nativeSetShouldIgnoreSignature(int signature);

    public static native boolean nativeCanStartWorkout();
}
