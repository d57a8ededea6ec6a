// Stand-in for the native core's swim analysis (not rebuilt): computes a swim's report from its
// recorded file, one lap a line: "swim_type start_time end_time turn_time stroke_time,stroke_time,...".
package cc.moov.nativecore;

import cc.moov.swimming.ui.report.SwimmingReportDataBuilder;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder.LapBreakdown;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder.LapResult;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder.LapStats;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder.LapTimeInfo;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder.Stats;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class SwimReport {
    private static final float YARD = 0.9144f;
    /**
     * Calories for each kilogram and kilometre, by swim type (freestyle, butterfly, backstroke,
     * breaststroke; any other counts as freestyle).
     */
    private static final float[] KCAL_PER_KG_KM = {4.0f, 5.5f, 4.2f, 4.6f};

    private final List<LapResult> mLaps = new ArrayList<>();
    private final float mLapLength;
    private final float mLapMeters;
    private final float mWeight;
    private final boolean mMale;

    public SwimReport(String resultPath, float lapLength, boolean isInMeter, float weight, boolean isMale) {
        mLapLength = lapLength;
        mLapMeters = isInMeter ? lapLength : lapLength * YARD;
        mWeight = weight;
        mMale = isMale;
        try {
            mLaps.addAll(parse(new String(Files.readAllBytes(new File(resultPath).toPath()), StandardCharsets.UTF_8)));
        } catch (IOException | RuntimeException e) {
            mLaps.clear();
        }
    }

    public static List<LapResult> parse(String swim) {
        List<LapResult> laps = new ArrayList<>();
        for (String line : swim.split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            LapResult lap = new LapResult();
            lap.swim_type = Integer.parseInt(parts[0]);
            lap.begin_time = Float.parseFloat(parts[1]);
            lap.end_time = Float.parseFloat(parts[2]);
            lap.turn_time = Float.parseFloat(parts[3]);
            String[] strokes = parts.length > 4 ? parts[4].split(",") : new String[0];
            lap.stroke_time = new float[strokes.length];
            for (int i = 0; i < strokes.length; i++) {
                lap.stroke_time[i] = Float.parseFloat(strokes[i]);
            }
            lap.strokes = strokes.length;
            lap.lap_time = new LapTimeInfo();
            lap.lap_time.total_time = lap.end_time - lap.begin_time;
            lap.lap_time.turn_time = lap.turn_time;
            lap.lap_time.is_unknown_turn_time = lap.turn_time > SwimmingReportDataBuilder.k_max_known_turn_time;
            lap.estimated_turn_time = Math.min(lap.turn_time, SwimmingReportDataBuilder.k_max_known_turn_time);
            lap.time_used = lap.lap_time.total_time - lap.turn_time;
            laps.add(lap);
        }
        return laps;
    }

    public boolean isGood() {
        return !mLaps.isEmpty();
    }

    public LapResult[] lapResults() {
        return mLaps.toArray(new LapResult[0]);
    }

    /**
     * The rest after lap i: the time until the next lap starts, 0 after the last.
     */
    private float restAfter(int i) {
        return i + 1 < mLaps.size() ? mLaps.get(i + 1).begin_time - mLaps.get(i).end_time : 0;
    }

    private boolean restsAfter(int i) {
        return restAfter(i) > SwimmingReportDataBuilder.k_max_turn_time;
    }

    public Stats stats() {
        Stats stats = new Stats();
        int strokes = 0;
        float lapTimes = 0, swimTimes = 0, turnTimes = 0;
        for (LapResult lap : mLaps) {
            strokes += lap.strokes;
            lapTimes += lap.lap_time.total_time;
            swimTimes += lap.time_used;
            turnTimes += lap.turn_time;
            int type = lap.swim_type < KCAL_PER_KG_KM.length ? lap.swim_type : 0;
            stats.calories += mWeight * mLapMeters / 1000 * KCAL_PER_KG_KM[type] * (mMale ? 1f : 0.9f);
        }
        int count = mLaps.size();
        stats.lap_count = count;
        stats.total_time = mLaps.get(count - 1).end_time - mLaps.get(0).begin_time;
        stats.total_swim_time = lapTimes;
        stats.average_swim_time_per_lap = lapTimes / count;
        stats.average_turn_time_per_lap = turnTimes / count;
        stats.average_strokes_per_lap = (float) strokes / count;
        stats.sec_per_stroke = strokes > 0 ? swimTimes / strokes : 0;
        stats.average_strokes_per_minute = swimTimes > 0 ? strokes / (swimTimes / 60) : 0;
        stats.lap_per_stroke = strokes > 0 ? (float) count / strokes : 0;
        return stats;
    }

    /**
     * Runs of laps of one swim type with no rest between them.
     */
    public LapBreakdown[] breakdowns() {
        List<LapBreakdown> breakdowns = new ArrayList<>();
        LapBreakdown current = null;
        for (int i = 0; i < mLaps.size(); i++) {
            LapResult lap = mLaps.get(i);
            if (current == null || current.swim_type != lap.swim_type || restsAfter(i - 1)) {
                current = new LapBreakdown();
                current.start_lap_index = i;
                current.swim_type = lap.swim_type;
                breakdowns.add(current);
            }
            current.end_lap_index = i;
            current.total_time += lap.lap_time.total_time;
            current.rest_time = restAfter(i);
        }
        return breakdowns.toArray(new LapBreakdown[0]);
    }

    public LapResult average() {
        LapResult average = new LapResult();
        average.lap_time = new LapTimeInfo();
        average.stroke_time = new float[0];
        int strokes = 0;
        for (LapResult lap : mLaps) {
            average.lap_time.total_time += lap.lap_time.total_time / mLaps.size();
            average.lap_time.turn_time += lap.turn_time / mLaps.size();
            average.time_used += lap.time_used / mLaps.size();
            strokes += lap.strokes;
        }
        average.turn_time = average.lap_time.turn_time;
        average.strokes = Math.round((float) strokes / mLaps.size());
        return average;
    }

    private LapStats lapStats(int start, int end) {
        LapStats stats = new LapStats();
        stats.start_lap_index = start;
        stats.end_lap_index = end;
        float swimTime = 0;
        for (int i = start; i <= end; i++) {
            stats.total_time += mLaps.get(i).lap_time.total_time;
            swimTime += mLaps.get(i).time_used;
            stats.strokes += mLaps.get(i).strokes;
        }
        stats.sec_per_stroke = stats.strokes > 0 ? swimTime / stats.strokes : 0;
        stats.average_pace = stats.total_time / ((end - start + 1) * mLapLength) * 100;
        return stats;
    }

    public boolean hasFastestHundred() {
        return fastestHundred() != null;
    }

    /**
     * The quickest run of laps, without a rest, that adds up to 100 of the lap unit; null when
     * there is none.
     */
    public LapStats fastestHundred() {
        int laps = (int) Math.ceil(100 / mLapLength);
        LapStats fastest = null;
        for (int start = 0; start + laps <= mLaps.size(); start++) {
            int end = start + laps - 1;
            boolean continuous = true;
            for (int i = start; i < end; i++) {
                continuous &= !restsAfter(i);
            }
            LapStats stats = lapStats(start, end);
            if (continuous && (fastest == null || stats.total_time < fastest.total_time)) {
                fastest = stats;
            }
        }
        return fastest;
    }

    /**
     * The longest run of laps without a rest; the first of equal ones.
     */
    public LapStats longestContinuousSwim() {
        int bestStart = 0, bestEnd = 0, start = 0;
        for (int i = 0; i < mLaps.size(); i++) {
            if (i - start > bestEnd - bestStart) {
                bestStart = start;
                bestEnd = i;
            }
            if (restsAfter(i)) {
                start = i + 1;
            }
        }
        return lapStats(bestStart, bestEnd);
    }
}
