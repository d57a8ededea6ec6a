/*
 * A report page that lists workout summary rows: stroke rate, distance per stroke, lap pace and
 * turn time, lap count, distance, times and calories, all read from a ReportDataSource. The source
 * comes from newInstance or, when the fragment was built without it, from the hosting
 * ReportActivity at view creation. fillDetails rebuilds every row, both when the view is created
 * and on refresh while attached.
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

import cc.moov.sharedlib.common.UnitHelper;
import cc.moov.sharedlib.ui.report.ReportScreenPage;
import cc.moov.swimming.R;
import cc.moov.swimming.ReportActivity;
import cc.moov.swimming.model.SwimmingWorkoutSpecificData;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailPageFragment extends ReportScreenPage {
    @InjectView(R.id.detail_list) LinearLayout mDetailList;

    private ReportDataSource mDataSource;

    @Override public String getTitle() { return "DETAILS"; }

    public static DetailPageFragment newInstance(ReportDataSource dataSource) {
        DetailPageFragment fragment = new DetailPageFragment();
        fragment.mDataSource = dataSource;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fillDetails dereferences mDataSource, so a source must come either from newInstance or
        // from this fallback.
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
        View v = inflater.inflate(R.layout.fragment_report_detail_page, container, false);
        ButterKnife.inject(this, v);
        fillDetails();
        return v;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Skipped while detached, because the row context is wrapped around getActivity().
        if (getActivity() != null) {
            fillDetails();
        }
    }

    private void fillDetails() {
        // Existing rows are cleared first so that repeated refreshes do not append duplicates.
        mDetailList.removeAllViews();

        Context context = CalligraphyContextWrapper.wrap(getActivity());
        SwimmingReportDataBuilder.Stats stats = mDataSource.getReportData().getStats();

        // LAP_UNIT_METER means meters; any other value is shown as yards.
        boolean unitIsInMeter = (mDataSource.getWorkout().getProgramSpecificData().getLapUnit() == SwimmingWorkoutSpecificData.LAP_UNIT_METER);
        String unitLabel = unitIsInMeter ? "m" : "yd";
        int lapLengthInUnit = mDataSource.getWorkout().getProgramSpecificData().getLapLengthInLapUnit();

        addDetail(context, "Average stroke rate", String.format("%.2f sec/cycle", stats.sec_per_stroke));
        // Distance per cycle is laps per stroke times the lap length; for example, 0.05 × 25 gives
        // "1.25 m/cycle".
        addDetail(context, "Average DPS", String.format("%.2f %s/cycle", stats.lap_per_stroke * lapLengthInUnit, unitLabel));
        addDetail(context, "Average pace per lap", SwimmingUnitHelper.timeToOneTenthSecond(stats.average_swim_time_per_lap));
        addDetail(context, "Average turn time per lap", SwimmingUnitHelper.timeToOneTenthSecond(stats.average_turn_time_per_lap));
        // The cast truncates, so an average of 14.8 strokes shows as "14".
        addDetail(context, "Average stroke cycles per lap", String.format("%d", (int)stats.average_strokes_per_lap));
        addDetail(context, "Total laps", String.format("%d", stats.lap_count));
        addDetail(context, "Total distance", SwimmingUnitHelper.distance(mDataSource.getWorkout()));
        addDetail(context, "Elapsed time", UnitHelper.timeWithHourFromSeconds(stats.total_time));
        addDetail(context, "Working time (strokes)", UnitHelper.timeWithHourFromSeconds(stats.total_swim_time));
        addDetail(context, "Est. calories burned", String.format("%d kcal", (int)stats.calories));
    }

    /**
     * Rows appear in the order of the calls above; the returned row is not used by fillDetails.
     */
    private DetailInformationRow addDetail(Context context, String title, String content) {
        DetailInformationRow row = new DetailInformationRow(context);
        row.setTitle(title);
        row.setContent(content);
        mDetailList.addView(row);
        return row;
    }
}
