/*
 * Checks the figures that SwimmingReportDataBuilder computes from recorded swims: lap breakdowns,
 * stats, fastest hundred, longest continuous swim, calories, and whether a recording is usable at
 * all. Inputs are either the stored two-stroke recording or small recordings written into a
 * temporary folder with one lap per line. Each builder gets the recording path, that path plus
 * ".post", the lap length and whether that length is in meters.
 */
package cc.moov.swimming.ui.report;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The report's rules, as the native core's builder computes them from a recorded swim.
 */
@RunWith(RobolectricTestRunner.class)
public class SwimmingReportDataBuilderTest {
    /**
     * The stored recording: 8 laps in two strokes, with a 40 s rest between them.
     */
    private static final String TWO_STROKES = "src/test/resources/swims/two_strokes.swim";

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * The meters flag sets the unit of lapLength; the remaining arguments are the same for every
     * test.
     */
    private SwimmingReportDataBuilder build(String path, float lapLength, boolean meters) {
        return new SwimmingReportDataBuilder(path, path + ".post", lapLength, meters, 70, true, "models");
    }

    /**
     * Joins the laps with newlines, with none after the last, into a new temporary file and
     * returns its path.
     */
    private String swim(String... laps) throws IOException {
        File file = mFolder.newFile();
        Files.write(file.toPath(), String.join("\n", laps).getBytes());
        return file.getPath();
    }

    @Test
    public void restsSplitBreakdownsAndStrokeChangesStartNewOnes() throws IOException {
        // Laps 0 to 3 form one breakdown that ends in a 40 s rest, and the change to breaststroke
        // starts the second, which has no rest after it.
        SwimmingReportDataBuilder.LapBreakdown[] breakdowns = build(TWO_STROKES, 25, true).getLapBreakdowns();
        assertEquals(2, breakdowns.length);
        assertEquals(0, breakdowns[0].start_lap_index);
        assertEquals(3, breakdowns[0].end_lap_index);
        assertEquals(40f, breakdowns[0].rest_time, 0.01);
        assertEquals(118f, breakdowns[0].total_time, 0.01);
        assertEquals(SwimmingReportDataBuilder.SWIM_BREASTSTROKE, breakdowns[1].swim_type);
        assertEquals(0f, breakdowns[1].rest_time, 0.01);

        // The 10 s gap between the first two laps (30 to 40) keeps them in one breakdown with no
        // rest, while the first field changing from 0 to 2 starts a new breakdown at lap 2.
        String shortGaps = swim("0 0 30 3 3,5,7", "0 40 70 3 43,45,47", "2 70 100 3 73,75,77");
        breakdowns = build(shortGaps, 25, true).getLapBreakdowns();
        assertEquals(2, breakdowns.length);
        assertEquals(1, breakdowns[0].end_lap_index);
        assertEquals(0f, breakdowns[0].rest_time, 0.01);
    }

    @Test
    public void statsCountLapsTimesAndStrokes() {
        SwimmingReportDataBuilder builder = build(TWO_STROKES, 25, true);
        SwimmingReportDataBuilder.Stats stats = builder.getStats();
        assertEquals(8, stats.lap_count);
        // 302 s in all, less the 40 s rest, leaves 262 s of swimming, and 262 / 8 laps gives 32.75
        // s per lap, which the average result repeats.
        assertEquals(302f, stats.total_time, 0.01);
        assertEquals(262f, stats.total_swim_time, 0.01);
        assertEquals(32.75f, stats.average_swim_time_per_lap, 0.01);
        assertEquals(3.5f, stats.average_turn_time_per_lap, 0.01);
        assertEquals(stats.average_strokes_per_lap, 1 / stats.lap_per_stroke, 0.01);
        assertEquals(32.75f, builder.getAverageResult().lap_time.total_time, 0.01);
    }

    @Test
    public void fastestHundredIsTheQuickestUnbrokenHundred() throws IOException {
        SwimmingReportDataBuilder.LapStats fastest = build(TWO_STROKES, 25, true).getFastestHundredStats();
        // With 25 m laps, the first four laps are the first unbroken 100 m and take 118 s.
        assertEquals(0, fastest.start_lap_index);
        assertEquals(3, fastest.end_lap_index);
        assertEquals(118f, fastest.total_time, 0.01);

        // With 50 m laps, two laps already make 100 m, so the fastest run ends at lap 1 and takes
        // 58 s.
        SwimmingReportDataBuilder fifties = build(TWO_STROKES, 50, true);
        assertEquals(1, fifties.getFastestHundredStats().end_lap_index);
        assertEquals(58f, fifties.getFastestHundredStats().total_time, 0.01);

        // Three 25 m laps make only 75 m. In the next recording, the 30 s gap from 60 to 90 splits
        // the four laps into two 50 m runs, so neither recording has a fastest hundred.
        assertFalse(build(swim("0 0 30 3 3,5,7", "0 30 60 3 33,35,37", "0 60 90 3 63,65,67"), 25, true).hasFastestHundred());
        assertFalse(build(swim("0 0 30 3 3,5,7", "0 30 60 3 33,35,37", "0 90 120 3 93,95,97", "0 120 150 3 123,125,127"),
                25, true).hasFastestHundred());
    }

    @Test
    public void longestContinuousSwimIsTheLongestRunWithoutRest() throws IOException {
        // The 30 s gap after the first lap (30 to 60) ends that run, leaving laps 1 to 3 as the
        // longest; 90 s over 75 m gives 120 s per 100 m, the asserted pace.
        String swim = swim("0 0 30 3 3,5,7", "0 60 90 3 63,65,67", "0 90 120 3 93,95,97", "0 120 150 3 123,125,127");
        SwimmingReportDataBuilder.LapStats longest = build(swim, 25, true).getLongestContinuousSwimStats();
        assertEquals(1, longest.start_lap_index);
        assertEquals(3, longest.end_lap_index);
        assertEquals(120f, longest.average_pace, 0.01);
    }

    @Test
    public void yardsBurnFewerCaloriesThanMetersOfTheSameLength() {
        float meters = build(TWO_STROKES, 25, true).getStats().calories;
        float yards = build(TWO_STROKES, 25, false).getStats().calories;
        assertEquals(60.2f, meters, 0.01);
        // 0.9144 is the number of meters in a yard, so a 25 yd pool scales the calories down by
        // the shorter distance.
        assertEquals(meters * 0.9144f, yards, 0.01);
    }

    @Test
    public void anEmptyOrUnreadableRecordingIsNoReport() throws IOException {
        // An empty file, a line that is not a lap and a path with no file all give a builder that
        // is not good.
        assertFalse(build(swim(""), 25, true).isGood());
        assertFalse(build(swim("not a swim"), 25, true).isGood());
        assertFalse(build(mFolder.getRoot() + "/missing", 25, true).isGood());
        assertTrue(build(TWO_STROKES, 25, true).isGood());
    }
}
