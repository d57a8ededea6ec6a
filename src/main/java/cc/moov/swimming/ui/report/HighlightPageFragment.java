/*
 * A report page that fills a highlights screen from a ReportDataSource. The screen holds a
 * jumbotron of workout totals, a stroke-rate cell, an optional fastest-hundred cell, a
 * longest-continuous-swim cell and one random tip. The source comes from newInstance or, when
 * absent, from a hosting ReportActivity. onCreateView binds the views and calls refresh, which
 * runs updateData only while an activity is attached. updateData rewrites every cell on each call,
 * so it can run again when the data changes.
 */
package cc.moov.swimming.ui.report;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.moov.sharedlib.common.UnitHelper;
import cc.moov.sharedlib.ui.report.Jumbotron;
import cc.moov.sharedlib.ui.report.MetricListView;
import cc.moov.sharedlib.ui.report.ReportScreenPage;
import cc.moov.swimming.R;
import cc.moov.swimming.ReportActivity;
import cc.moov.swimming.model.SwimmingWorkoutSpecificData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class HighlightPageFragment extends ReportScreenPage {

    private ReportDataSource mDataSource;

    @InjectView(R.id.jumbotron)
    Jumbotron mJumbotron;

    @InjectView(R.id.stroke_rate_cell)
    HighlightStrokeRateCell mStrokeRateCell;

    @InjectView(R.id.fastest_hundred_cell)
    HighlightFastestHundredCell mFastestHundredCell;

    @InjectView(R.id.continuous_swim_cell)
    HighlightContinuousSwimCell mContinuousSwimCell;

    @InjectView(R.id.pro_tips)
    TextView mProTips;

    @Override
    public String getTitle() {
        return "HIGHLIGHTS";
    }

    /**
     * The source is kept in a plain field, not in arguments, so a fragment the system recreates
     * starts with it null. onCreateView handles that case.
     */
    public static HighlightPageFragment newInstance(ReportDataSource dataSource) {
        HighlightPageFragment fragment = new HighlightPageFragment();
        fragment.mDataSource = dataSource;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // updateData needs a non-null source, since its first line reads mDataSource.
        if (mDataSource == null) {
            Activity activity = getActivity();
            if (activity instanceof ReportActivity) {
                ReportActivity reportActivity = (ReportActivity) activity;
                ReportDataSource dataSource = reportActivity.getDataSource();
                if (dataSource != null) {
                    mDataSource = dataSource;
                }
            }
        }

        View v = inflater.inflate(R.layout.fragment_report_highlight_page, container, false);
        ButterKnife.inject(this, v);

        // refresh runs after inject, so every bound field is set before updateData writes to it.
        refresh();

        return v;
    }

    public void updateData() {
        // lapLengthInLapUnit turns lap counts into distance in the workout's unit, so 20 laps of
        // 25 give 500.
        SwimmingReportDataBuilder.Stats stats = mDataSource.getReportData().getStats();
        boolean unitIsMeter = mDataSource.getWorkout().getProgramSpecificData().getLapUnit() == SwimmingWorkoutSpecificData.LAP_UNIT_METER;
        int lapLengthInLapUnit = mDataSource.getWorkout().getProgramSpecificData().getLapLengthInLapUnit();

        Drawable image = null;
        // try-with-resources closes the raw stream; if an IOException is thrown, image stays null.
        try (InputStream raw = getResources().openRawResource(R.raw.img_report_highlight_default)) {
            image = Drawable.createFromStream(raw, "image");
        } catch (IOException e) {
            // Only closing can fail here, after the image was read.
        }
        mJumbotron.setImage(image);
        mJumbotron.setTitle(mDataSource.getWorkout().getTitle());
        mJumbotron.setContent(String.format("You swam with an average pace of %s per lap.",
                SwimmingUnitHelper.timeToOneTenthSecond(stats.average_swim_time_per_lap)));

        MetricListView metricListView = mJumbotron.getMetricListView();
        // Four fixed slots: lap count, total time, distance in the workout's unit, and calories
        // rounded to a whole number.
        metricListView.setItemCount(4);

        metricListView.setTitle(0, "laps");
        metricListView.setContent(0, String.format("%d", stats.lap_count));

        metricListView.setTitle(1, "time");
        metricListView.setContent(1, UnitHelper.timeFromSeconds(stats.total_time));

        metricListView.setTitle(2, SwimmingUnitHelper.unit(mDataSource.getWorkout()));
        metricListView.setContent(2, String.format("%d", stats.lap_count * lapLengthInLapUnit));

        metricListView.setTitle(3, "calories");
        metricListView.setContent(3, String.format("%.0f", stats.calories));

        mStrokeRateCell.setStrokeRate(stats.sec_per_stroke);
        // Distance per stroke is laps per stroke times lap length. unitIsMeter tells the cell
        // which unit to show.
        mStrokeRateCell.setDistancePerStroke(stats.lap_per_stroke * lapLengthInLapUnit, unitIsMeter);

        // fastest hundred cell
        if (mDataSource.getReportData().hasFastestHundred()) {
            SwimmingReportDataBuilder.LapStats lapStats = mDataSource.getReportData().getFastestHundredStats();

            // A refresh may follow one that hid the cell.
            mFastestHundredCell.setVisibility(View.VISIBLE);
            mFastestHundredCell.setFastestTime((int) lapStats.total_time);
            // Start and end indexes are both inclusive and zero-based, hence the +1 here and in
            // the "#" labels. Laps 3 to 6 count as 4 and show as #4.
            int lapCount = lapStats.end_lap_index - lapStats.start_lap_index + 1;

            // Gives the time the same laps would take at the workout's mean lap time. For example,
            // 600 s over 24 laps is 25 s per lap, and 25 × 4 laps = 100.
            mFastestHundredCell.setAverageTime((int) ((stats.total_time / stats.lap_count) * lapCount));

            metricListView = mFastestHundredCell.getMetricListView();
            metricListView.setItemCount(3);

            metricListView.setTitle(0, "start lap");
            metricListView.setContent(0, String.format("#%d", lapStats.start_lap_index + 1));

            metricListView.setTitle(1, "strokes");
            metricListView.setContent(1, String.format("%d", lapStats.strokes));

            metricListView.setTitle(2, "secs/cycle");
            metricListView.setContent(2, String.format("%.2f", lapStats.sec_per_stroke));
        } else {
            // A hidden cell keeps whatever values an earlier call set.
            mFastestHundredCell.setVisibility(View.GONE);
        }

        // continuous swim cell
        {
            // Unlike the fastest hundred, this is read without an availability check, so the
            // report data must supply it.
            SwimmingReportDataBuilder.LapStats lapStats = mDataSource.getReportData().getLongestContinuousSwimStats();
            int lapCount = lapStats.end_lap_index - lapStats.start_lap_index + 1;
            mContinuousSwimCell.setDistance(lapCount * lapLengthInLapUnit, unitIsMeter);
            // The cell receives the whole lap list plus the inclusive index range of its laps.
            mContinuousSwimCell.setData(mDataSource.getReportData().getLapResults(), lapStats.start_lap_index, lapStats.end_lap_index);
            metricListView = mContinuousSwimCell.getMetricListView();
            metricListView.setItemCount(4);

            metricListView.setTitle(0, "start lap");
            metricListView.setContent(0, String.format("#%d", lapStats.start_lap_index + 1));
            metricListView.setTitle(1, "duration");
            metricListView.setContent(1, UnitHelper.timeFromSeconds(lapStats.total_time));
            metricListView.setTitle(2, "secs/cycle");
            metricListView.setContent(2, String.format("%.2f", lapStats.sec_per_stroke));
            metricListView.setTitle(3, "avg. pace");
            // average_pace is cut to whole seconds before formatting.
            metricListView.setContent(3, SwimmingUnitHelper.timeString((int) lapStats.average_pace));
        }

        // A new pick is made on each call, so each refresh may show a different tip. An empty
        // pro_tips array would make nextInt throw.
        String[] tips = getResources().getStringArray(R.array.pro_tips);
        Random rand = new Random();
        String tip = tips[rand.nextInt(tips.length)];
        mProTips.setText(tip);
    }

    @Override
    public void refresh() {
        super.refresh();

        // Without an activity, updateData's getResources calls would throw, so the update is
        // skipped.
        if (getActivity() != null) {
            updateData();
        }

    }

    @OnClick(R.id.btn_feedback)
    public void onFeedbackClicked(View view) {
        // The cast assumes the host is a ReportActivity; when detached, getActivity is null and
        // the click does nothing.
        ReportActivity reportActivity = (ReportActivity) getActivity();
        if (reportActivity != null) {
            reportActivity.showFeedback();
        }
    }

}
