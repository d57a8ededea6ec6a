package cc.moov.swimming.ui.report;

/**
 * A wrapper for a C++ class that is responsible for reading and parsing the report data of a swimming session.
 * In addition to adding a wrapper layer for JNI, it also provide a cache layer for the parsed data.
 */
public class SwimmingReportDataBuilder {
    public static final int SWIM_FREESTYLE = 0;
    public static final int SWIM_BUTTERFLY = 1;
    public static final int SWIM_BACKSTROKE = 2;
    public static final int SWIM_BREASTSTROKE = 3;
    public static final int SWIM_KICK = 4;
    public static final int SWIM_DRILL = 5;
    public static final int SWIM_NOISE = 6;
    public static final int SWIM_TURN = 7;
    /**
     * These codes must match the swim_type values the native side writes. getSwimmingStyle names
     * only codes 0 to 3.
     */
    public static final int SWIM_UNKNOWN = 9;

    public static final float k_max_turn_time = 15.5f;
    public static final float k_max_known_turn_time = 10.f;

    /**
     * 0 means no native instance. Every native call receives this value, including after release.
     */
    private long mCppInstancePointer = 0;
    private LapResult[] mLapResults;
    private Stats mStats;

    public SwimmingReportDataBuilder(String newOutputFileName, String deltaFileName, float lapLength, boolean isInMeter, float weight, boolean isMale, String modelPath) {
        mCppInstancePointer = nativeCreateCppInstance(newOutputFileName, deltaFileName, lapLength, isInMeter, weight, isMale, modelPath);
    }

    /**
     * Zeroing the pointer makes a second release a no-op and keeps finalize from destroying the
     * instance again.
     */
    public void release() {
        if (mCppInstancePointer != 0) {
            nativeDestroyCppInstance(mCppInstancePointer);
            mCppInstancePointer = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs only when release was never called, and only when the collector gets to it, so
        // callers should release explicitly.
        if (mCppInstancePointer != 0) {
            nativeDestroyCppInstance(mCppInstancePointer);
        }

        super.finalize();
    }

    public boolean isGood() {
        return nativeIsGood(mCppInstancePointer);
    }

    /**
     * Built once and cached. Later calls return the same object, even after release, because the
     * cache is never cleared.
     */
    public Stats getStats() {
        if (mStats == null) {
            mStats = nativeGetStats(mCppInstancePointer);
        }
        return mStats;
    }

    /**
     * Unlike stats and lap results, these calls are not cached. Each one crosses JNI and returns a
     * new object.
     */
    public boolean hasFastestHundred() {
        return nativeHasFastestHundred(mCppInstancePointer);
    }

    public LapStats getFastestHundredStats() {
        return nativeGetFastestHundredStats(mCppInstancePointer);
    }

    public LapStats getLongestContinuousSwimStats() {
        return nativeGetLongestContinuousSwimStats(mCppInstancePointer);
    }

    public LapResult[] getLapResults() {
        if (mLapResults == null) {
            mLapResults = nativeGetLapResults(mCppInstancePointer);
        }
        return mLapResults;
    }

    public LapBreakdown[] getLapBreakdowns() {
        return nativeGetLapBreakdowns(mCppInstancePointer);
    }

    public LapResult getAverageResult() {
        return nativeGetAverageResult(mCppInstancePointer);
    }

    private static native long nativeCreateCppInstance(String newOutputFileName, String deltaFileName, float lapLength, boolean isInMeter, float weight, boolean isMale, String modelPath);
    private static native void nativeDestroyCppInstance(long cppInstancePointer);
    private static native boolean nativeIsGood(long cppInstancePointer);
    private static native Stats nativeGetStats(long cppInstancePointer);
    private static native boolean nativeHasFastestHundred(long cppInstancePointer);
    private static native LapStats nativeGetFastestHundredStats(long cppInstancePointer);
    private static native LapStats nativeGetLongestContinuousSwimStats(long cppInstancePointer);
    private static native LapResult[] nativeGetLapResults(long cppInstancePointer);
    private static native LapBreakdown[] nativeGetLapBreakdowns(long cppInstancePointer);
    private static native LapResult nativeGetAverageResult(long cppInstancePointer);

    /*************************************************** DataTypes **************************************************/

    /**
     * Overall session statistics, filled in by the native library.
     */
    public static class Stats {
        /**
         * Fields are written from native code, so renaming or retyping them must be matched there.
         */
        public float calories;                          // The total calorie burned in this session
        public float sec_per_stroke;
        public float average_strokes_per_lap;           // The average strokes per lap
        public float average_strokes_per_minute;        // The average strokes per minute
        public float average_turn_time_per_lap;         // The average turn time per lap
        public float average_swim_time_per_lap;         // The average swim time per lap
        public float total_time;
        public float total_swim_time;
        public int lap_count;

        public float lap_per_stroke;

        public Stats() {
            calories = 0;
        }
    }

    /**
     * Statistics over a range of laps, filled in by the native library.
     */
    public static class LapStats {
        public float average_pace;
        public float total_time;
        public int strokes;
        public int start_lap_index;
        public int end_lap_index;

        public float sec_per_stroke;
    }

    /**
     * Result of a single lap, filled in by the native library.
     */
    public static class LapResult {
        public float[] stroke_time;
        public LapTimeInfo lap_time;
        public float begin_time;
        public float end_time;
        public float time_used;
        public int swim_type;
        public float turn_time;
        public float estimated_turn_time;
        public int strokes;
    }

    /**
     * Timing information of a single lap, filled in by the native library.
     */
    public static class LapTimeInfo {
        public float total_time;
        public float turn_time;
        public boolean is_unknown_turn_time;
    }

    /**
     * A breakdown of consecutive laps, filled in by the native library.
     */
    public static class LapBreakdown {
        public boolean is_im;
        public int start_lap_index;
        public int end_lap_index;
        public int swim_type;
        public float rest_time;
        public float total_time;
    }
}
