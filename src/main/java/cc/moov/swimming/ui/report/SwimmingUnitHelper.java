package cc.moov.swimming.ui.report;

import cc.moov.swimming.model.SwimmingWorkoutModel;
import cc.moov.swimming.model.SwimmingWorkoutSpecificData;

public class SwimmingUnitHelper {

    /**
     * Return time string in format "m’ss”"
     */
    public static String timeString(int timeInSec) {
        // 125 seconds gives 2 and 5, formatted as "2’05”".
        int min = timeInSec / 60;
        int sec = timeInSec % 60;

        return String.format("%d\u2019%02d\u201d", min, sec);
    }

    /**
     * Convert seconds to "m:ss.s" (one tenth second)
     */
    public static String timeToOneTenthSecond(final float seconds) {
        // Rounded to tenths first, so 119.96 seconds gives "2:00.0". 125.34 seconds gives min 2 and
        // sec 5.3; "%04.1f" zero-pads to width 4, so the result is "2:05.3".
        int tenths = Math.round(seconds * 10);
        int min = tenths / 600;
        float sec = (tenths - min * 600) / 10f;
        return String.format("%d:%04.1f", min, sec);
    }

    public static String getSwimmingStyle(int style) {
        // Kick, drill, noise, turn, unknown and any other code fall through to this label.
        String text = "Mixed Stroke";

        switch (style) {
            case SwimmingReportDataBuilder.SWIM_FREESTYLE:
                text = "Freestyle";
                break;

            case SwimmingReportDataBuilder.SWIM_BUTTERFLY:
                text = "Butterfly";
                break;

            case SwimmingReportDataBuilder.SWIM_BACKSTROKE:
                text = "Backstroke";
                break;

            case SwimmingReportDataBuilder.SWIM_BREASTSTROKE:
                text = "Breaststroke";
                break;
        }

        return text;
    }

    public static String distance(SwimmingWorkoutModel workout) {
        int totalDistance = workout.getProgramSpecificData().getTotalDistanceInLapUnit();
        // LAP_UNIT_METER means meters; any other value is treated as yards. unit and unitShort follow
        // the same rule.
        boolean isMeter = workout.getProgramSpecificData().getLapUnit() == SwimmingWorkoutSpecificData.LAP_UNIT_METER;
        return String.format("%d %s", totalDistance, isMeter ? "m" : "yd");

    }

    public static String unit(SwimmingWorkoutModel workout) {
        boolean isMeter = workout.getProgramSpecificData().getLapUnit() == SwimmingWorkoutSpecificData.LAP_UNIT_METER;
        return isMeter ? "meters" : "yards";
    }

    public static String unitShort(SwimmingWorkoutModel workout) {
        boolean isMeter = workout.getProgramSpecificData().getLapUnit() == SwimmingWorkoutSpecificData.LAP_UNIT_METER;
        return isMeter ? "m" : "yd";
    }
}
