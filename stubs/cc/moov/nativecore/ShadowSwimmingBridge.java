// Stand-in for the native core (not rebuilt): a Robolectric shadow of SwimmingBridge's natives. A
// recording that is no swim is sent on to the cloud as it is.
package cc.moov.nativecore;

import android.util.Log;

import cc.moov.androidbridge.swimming.SwimmingBridge;
import cc.moov.ble.SimulatedSensor;
import cc.moov.sharedlib.common.CloudApi;

import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@Implements(SwimmingBridge.class)
public class ShadowSwimmingBridge {

    @Implementation
    public static void nativeUseCaseSessionResetCurrent() {
        SimulatedSensor.get().newSession();
    }

    @Implementation
    public static void nativeUploadProtobuf(long userId, int startTime, String sessionId) {
        try {
            JsonObject raw = new JsonObject();
            raw.addProperty("start_time", startTime);
            raw.addProperty("data", new String(Files.readAllBytes(SimulatedSensor.get().resultFile(sessionId).toPath()),
                    StandardCharsets.UTF_8));
            CloudApi.call("PUT", "/users/" + userId + "/raw/" + sessionId, raw);
        } catch (IOException e) {
            Log.w("SwimmingBridge", "raw upload failed", e);
        }
    }
}
