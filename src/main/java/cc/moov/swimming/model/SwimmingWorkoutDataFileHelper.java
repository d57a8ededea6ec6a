/*
 * Resolves the data file locations for one workout, keyed by user id, start time and session id,
 * by delegating to a native method that returns a Paths holder with the result and post-analysis
 * result paths.
 */
package cc.moov.swimming.model;

/**
 * Helper class for native code
 *
 */
public class SwimmingWorkoutDataFileHelper {

    private native static Paths nativeGetWorkoutFilePath(long userId, long startTime, String sessionId);

    public static Paths getWorkoutFilePath(final long userId, final long startTime, final String sessionId) {
        return nativeGetWorkoutFilePath(userId, startTime, sessionId);
    }

    public static class Paths {
        public String resultPath;

        public String postAnalysisResultPath;

        @Override
        public String toString() {
            return "Paths{" +
                    "resultPath='" + resultPath + '\'' +
                    '}';
        }
    }
}
