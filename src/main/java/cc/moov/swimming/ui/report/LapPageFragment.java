/*
 * A report page listing a workout's laps: an average row first, then for each lap group a header,
 * one bar row per lap and, after a long enough rest, a rest row. renderLaps reads everything from
 * a ReportDataSource, which newInstance sets or onCreateView takes from a hosting ReportActivity.
 * Every bar is sized against one shared scale of 1.5 times the 90th-percentile lap time. The
 * dashed average line gets the same scale, so it lines up with the bars. refresh re-renders only
 * while an activity is attached.
 */
package cc.moov.swimming.ui.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.moov.sharedlib.ui.report.ReportScreenPage;
import cc.moov.swimming.R;
import cc.moov.swimming.ReportActivity;
import cc.moov.swimming.model.SwimmingWorkoutSpecificData;

import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LapPageFragment extends ReportScreenPage
{
    @InjectView(R.id.lap_result_container)
    LinearLayout mLapResultContainer;

    @InjectView(R.id.average_line)
    LapAverageLineView mAverageLineView;

    /**
     * A plain field that is not saved in the arguments or the state bundle, which is why
     * onCreateView can fill it from the activity.
     */
    private ReportDataSource mDataSource;
    private float m1dp;

    public String getTitle()
    {
        return "LAPS";
    }

    public static LapPageFragment newInstance(ReportDataSource dataSource)
    {
        LapPageFragment fragment = new LapPageFragment();
        fragment.mDataSource = dataSource;
        return fragment;
    }


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // lazy initialize mDataSource
        if (null == mDataSource)
        {
            // renderLaps needs a data source; it is filled here only when the host is a
            // ReportActivity that returns a non-null one.
            Activity activity = getActivity();

            if (activity instanceof ReportActivity)
            {
                ReportActivity reportActivity = (ReportActivity) activity;
                ReportDataSource dataSource = reportActivity.getDataSource();

                if (null != dataSource)
                {
                    mDataSource = dataSource;
                }
            }
        }

        View v = inflater.inflate(R.layout.fragment_report_lap_page, container, false);

        // The views must be bound before renderLaps touches mLapResultContainer and
        // mAverageLineView.
        ButterKnife.inject(this, v);

        // addRestRow reads m1dp, so it has to be set before renderLaps.
        m1dp = getResources().getDimension(R.dimen.dp_1);

        renderLaps();

        return v;
    }

    public void refresh()
    {
        super.refresh();

        // getActivity() is null while detached, and renderLaps needs the activity to build its
        // context.
        if (null != getActivity())
        {
            renderLaps();
        }
    }

    private void renderLaps()
    {
        // Clearing first keeps repeated refresh calls from stacking duplicate rows.
        mLapResultContainer.removeAllViews();

        // Rows built from this wrapped context get the Calligraphy library's font handling.
        Context ctx = CalligraphyContextWrapper.wrap(getActivity());

        SwimmingReportDataBuilder.LapResult[] lapResults = mDataSource.getReportData().getLapResults();
        SwimmingReportDataBuilder.LapBreakdown[] breakdowns = mDataSource.getReportData().getLapBreakdowns();
        // Any lap unit other than meters is treated as yards.
        boolean english = mDataSource.getWorkout().getProgramSpecificData().getLapUnit() != SwimmingWorkoutSpecificData.LAP_UNIT_METER;

        String lapUnitInString = english ? "yd" : "m";
        int lapLength = mDataSource.getWorkout().getProgramSpecificData().getLapLengthInLapUnit();

        float lapTime90Percentile = calculate90Percentile(lapResults);
        // Example: a 90th percentile of 40s gives maxTime 60s, so a 40s lap bar spans two thirds
        // of the row width and a lap slower than 60s gets a ratio above one.
        float maxTime = lapTime90Percentile * 3f / 2f;

        SwimmingReportDataBuilder.LapResult averageResult = mDataSource.getReportData().getAverageResult();
        // Index -1 makes the row label read "Avg." instead of a lap number.
        addLapRow(ctx, averageResult, -1, maxTime);

        for (SwimmingReportDataBuilder.LapBreakdown breakdown : breakdowns)
        {
            addLapGroupHeaderRow(ctx, breakdown, lapUnitInString, lapLength);

            // Both indices are inclusive and index lapResults directly.
            for(int i = breakdown.start_lap_index; i <= breakdown.end_lap_index; i++)
            { addLapRow(ctx, lapResults[i], i, maxTime); }

            // Only rests longer than the longest turn get their own row.
            if(breakdown.rest_time > SwimmingReportDataBuilder.k_max_turn_time)
            // add one line for rest
            { addRestRow(ctx, breakdown.rest_time); }
        }

        mAverageLineView.setMaxTime(maxTime);
        // The line view divides the average by the same maxTime as the rows, so its x matches the
        // bar ends.
        mAverageLineView.setAverageTime(averageResult.lap_time.total_time);
    }


    /**
     * Copies the total lap times, sorts them ascending and takes the one at index floor(n * 9 /
     * 10).
     */
    private float calculate90Percentile(SwimmingReportDataBuilder.LapResult[] lapResults)
    {
        float[] times = new float[lapResults.length];

        for(int i = 0; i < lapResults.length; i++)
        { times[i] = lapResults[i].lap_time.total_time; }

        Arrays.sort(times);

        // Example: 20 laps give index 18, and 10 laps give index 9, the slowest. No laps give 0.
        return times.length > 0 ? times[times.length * 9 / 10] : 0;
    }

    private void addLapRow(Context ctx, SwimmingReportDataBuilder.LapResult lapResult, int lapIndex, float maxTime)
    {
        LapResultRow lapResultRow = new LapResultRow(ctx);
        lapResultRow.setData(lapResult, lapIndex);
        lapResultRow.setMaxTime(maxTime);
        mLapResultContainer.addView(lapResultRow);
    }

    private void addLapGroupHeaderRow(Context ctx, SwimmingReportDataBuilder.LapBreakdown breakdown, String lapUnitInString, int lapLength)
    {
        LapResultRowGroupHeader lapGroupHeaderRow = new LapResultRowGroupHeader(ctx);
        // Inclusive range: laps 3 to 6 count 4, so with 25 yd laps the header starts with "100yd".
        int length = breakdown.end_lap_index - breakdown.start_lap_index + 1;
        int totalDistance = length * lapLength;
        // is_im takes precedence over swim_type for the style label.
        String style = breakdown.is_im ? "Individual Medley" : SwimmingUnitHelper.getSwimmingStyle(breakdown.swim_type);
        lapGroupHeaderRow.setText(String.format("%d%s %s · %s", totalDistance, lapUnitInString, style, SwimmingUnitHelper.timeToOneTenthSecond(breakdown.total_time)));

        mLapResultContainer.addView(lapGroupHeaderRow);
    }

    private void addRestRow(Context ctx, float restTime)
    {
        LapResultRowGroupHeader restRow = new LapResultRowGroupHeader(ctx);
        restRow.setText(String.format("rest · %s", SwimmingUnitHelper.timeToOneTenthSecond(restTime)));
        mLapResultContainer.addView(restRow);

        View dottedLine = new View(ctx);
        // The separator is a full-width strip 4dp high, inset 8dp on each side and filled with a
        // color resource.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (m1dp * 4));
        layoutParams.setMarginStart((int) (8 * m1dp));
        layoutParams.setMarginEnd((int) (8 * m1dp));

        dottedLine.setLayoutParams(layoutParams);
        dottedLine.setBackgroundColor(getResources().getColor(R.color.MoovMain_11));

        mLapResultContainer.addView(dottedLine);
    }
}
