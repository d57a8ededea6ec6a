/*
 * A lazily created singleton whose methods each pass their argument, if any, unchanged to a static
 * native call on SwimmingDeviceHelperBridge, and return its result where there is one. It keeps no
 * state of its own beyond the instance itself.
 */
package cc.moov.swimming.program;

import cc.moov.androidbridge.SwimmingDeviceHelperBridge;

public class SwimmingDeviceHelper {
    private static SwimmingDeviceHelper mInstance = null;

    /**
     * The null check is repeated inside the class lock, so two threads that both pass the outer
     * check still create only one instance.
     */
    public static SwimmingDeviceHelper getInstance() {
        if (mInstance == null) {
            synchronized(SwimmingDeviceHelper.class) {
                if (mInstance == null) {
                    mInstance = new SwimmingDeviceHelper();
                }
            }
        }
        return mInstance;
    }

    public void setCentralDeviceId(int id) {
        SwimmingDeviceHelperBridge.nativeSetCentralDeviceId(id);
    }

    public void checkData() {
        SwimmingDeviceHelperBridge.nativeCheckData();
    }

    public void prepareDeviceToOffline() {
        SwimmingDeviceHelperBridge.nativePrepareDeviceToOffline();
    }

    public void putDeviceOffline() {
        SwimmingDeviceHelperBridge.nativePutDeviceOffline();
    }

    public void readOfflineData() {
        SwimmingDeviceHelperBridge.nativeReadOfflineData();
    }

    public void eraseFlash() {
        SwimmingDeviceHelperBridge.nativeEraseFlash();
    }

    public void cancelAllSync() {
        SwimmingDeviceHelperBridge.nativeCancelAllSync();
    }

    public void shutdownDevice() {
        SwimmingDeviceHelperBridge.nativeShutdownDevice();
    }

    /**
     * The flag is an int passed straight to native code, not a boolean.
     */
    public void setShouldIgnoreSignature(int ignore) {
        SwimmingDeviceHelperBridge.nativeSetShouldIgnoreSignature(ignore);
    }

    public boolean canStartWorkout() {
        return SwimmingDeviceHelperBridge.nativeCanStartWorkout();
    }
}
