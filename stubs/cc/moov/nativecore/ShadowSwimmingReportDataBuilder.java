// Stand-in for the native core's report builder (not rebuilt): a Robolectric shadow of
// SwimmingReportDataBuilder's natives, computing from the recorded swim through SwimReport.
package cc.moov.nativecore;

import cc.moov.swimming.ui.report.SwimmingReportDataBuilder.LapBreakdown;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder.LapResult;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder.LapStats;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder.Stats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(className = "cc.moov.swimming.ui.report.SwimmingReportDataBuilder")
public class ShadowSwimmingReportDataBuilder {
    private static final Map<Long, SwimReport> sInstances = new HashMap<>();
    private static long sNextInstance = 1;

    @Implementation
    protected static synchronized long nativeCreateCppInstance(String newOutputFileName, String deltaFileName, float lapLength,
            boolean isInMeter, float weight, boolean isMale, String modelPath) {
        sInstances.put(sNextInstance, new SwimReport(newOutputFileName, lapLength, isInMeter, weight, isMale));
        return sNextInstance++;
    }

    private static synchronized SwimReport report(long instance) {
        return sInstances.get(instance);
    }

    @Implementation
    protected static synchronized void nativeDestroyCppInstance(long instance) {
        sInstances.remove(instance);
    }

    @Implementation
    protected static boolean nativeIsGood(long instance) {
        return report(instance) != null && report(instance).isGood();
    }

    @Implementation
    protected static Stats nativeGetStats(long instance) {
        return report(instance).stats();
    }

    @Implementation
    protected static boolean nativeHasFastestHundred(long instance) {
        return report(instance).hasFastestHundred();
    }

    @Implementation
    protected static LapStats nativeGetFastestHundredStats(long instance) {
        return report(instance).fastestHundred();
    }

    @Implementation
    protected static LapStats nativeGetLongestContinuousSwimStats(long instance) {
        return report(instance).longestContinuousSwim();
    }

    @Implementation
    protected static LapResult[] nativeGetLapResults(long instance) {
        return report(instance).lapResults();
    }

    @Implementation
    protected static LapBreakdown[] nativeGetLapBreakdowns(long instance) {
        return report(instance).breakdowns();
    }

    @Implementation
    protected static LapResult nativeGetAverageResult(long instance) {
        return report(instance).average();
    }
}
