// Stand-in for the native core (not rebuilt): a Robolectric shadow of SwimmingWorkoutDataFileHelper's
// native, giving the files where a session's swim is kept.
package cc.moov.nativecore;

import cc.moov.ble.SimulatedSensor;
import cc.moov.swimming.model.SwimmingWorkoutDataFileHelper.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cc.moov.swimming.model.SwimmingWorkoutDataFileHelper")
public class ShadowSwimmingWorkoutDataFileHelper {

    @Implementation
    protected static Paths nativeGetWorkoutFilePath(long userId, long startTime, String sessionId) {
        Paths paths = new Paths();
        paths.resultPath = SimulatedSensor.get().resultFile(sessionId).getPath();
        paths.postAnalysisResultPath = paths.resultPath + ".post";
        return paths;
    }
}
