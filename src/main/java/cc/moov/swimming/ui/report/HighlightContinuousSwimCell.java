/*
 * A compound view for a continuous-swim highlight. It inflates its layout into itself, binds its
 * children with ButterKnife, shows a distance with an "m" or "yd" unit, and passes lap results on
 * to its graph. The info button swaps between the info text and the data views.
 */
package cc.moov.swimming.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import cc.moov.sharedlib.ui.report.MetricListView;
import cc.moov.swimming.R;

import java.util.List;

public class HighlightContinuousSwimCell extends RelativeLayout {
    @InjectView(R.id.graph) HighlightContinuousSwimGraph mGraph;
    @InjectView(R.id.distance) TextView mDistance;
    @InjectView(R.id.unit) TextView mUnit;
    @InjectView(R.id.metric_list_view) MetricListView mMetricListView;
    @InjectView(R.id.info) TextView mInfo;

    @InjectViews({ R.id.data_container, R.id.metric_list_view }) List<View> mContents;

    public HighlightContinuousSwimCell(Context context) {
        super(context);
        init(context, null);
    }

    public HighlightContinuousSwimCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HighlightContinuousSwimCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children to this RelativeLayout. The
        // attrs argument is not used.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_report_highlight_continuous_swim_cell, this);
        ButterKnife.inject(this, v);
    }

    public void setDistance(float distanceInLapUnit, boolean lapUnitIsInMeter) {
        // "%.0f" rounds to a whole number, so 412.6 shows as "413".
        mDistance.setText(String.format("%.0f", distanceInLapUnit));
        mUnit.setText(lapUnitIsInMeter ? "m" : "yd");
    }

    public MetricListView getMetricListView() {
        return mMetricListView;
    }

    /**
     * Both indices are inclusive; the graph walks every lap from startLapIndex through
     * endLapIndex.
     */
    public void setData(SwimmingReportDataBuilder.LapResult[] lapResults, int startLapIndex, int endLapIndex) {
        mGraph.setData(lapResults, startLapIndex, endLapIndex);
    }

    @OnClick(R.id.info_button) void infoButtonClicked() {
        // Only mInfo's visibility is read. Every view in mContents is forced to the opposite
        // state, so after each click exactly one side is showing.
        if (mInfo.getVisibility() == GONE) {
            mInfo.setVisibility(VISIBLE);
            for (View v : mContents) {
                v.setVisibility(GONE);
            }
        } else {
            mInfo.setVisibility(GONE);
            for (View v : mContents) {
                v.setVisibility(VISIBLE);
            }
        }
    }
}
