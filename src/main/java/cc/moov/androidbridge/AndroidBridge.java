package cc.moov.androidbridge;

/**
 * The JNI side of the native core's set-up and its current session.
 */
public class AndroidBridge {
    public static native void nativeInitSwimming();

    public static native void nativeInitSensorPipelineSingleOutletProfile();

    public static native String getCurrentSessionId();
}
