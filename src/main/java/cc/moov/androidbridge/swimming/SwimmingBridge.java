package cc.moov.androidbridge.swimming;

/**
 * The JNI side of the native core's swimming use case.
 */
public class SwimmingBridge {
    public static native void nativeUseCaseSessionResetCurrent();

    public static native void nativeUploadProtobuf(long userId, int startTime, String sessionId);
}
