/*
 * A report cell that shows stroke rate, distance per stroke and a metric list, and lets the user
 * swap that data for an info text through the info button. Each constructor inflates the layout
 * into the cell itself and binds its views, so the setters can be called right after construction.
 * The info toggle keeps mInfo and every view in mContents in opposite visibility.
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

public class HighlightStrokeRateCell extends RelativeLayout {

    @InjectView(R.id.stroke_rate)
    TextView mStrokeRate;

    @InjectView(R.id.distance_per_stroke)
    TextView mDistancePerStroke;

    @InjectView(R.id.distance_per_stroke_unit)
    TextView mDistancePerStrokeUnit;

    @InjectView(R.id.metric_list_view)
    MetricListView mMetricListView;

    @InjectView(R.id.info)
    TextView mInfo;

    /**
     * The views hidden while the info text shows; metric_list_view is also bound to
     * mMetricListView.
     */
    @InjectViews({R.id.data_container, R.id.metric_list_view})
    List<View> mContents;

    public HighlightStrokeRateCell(Context context) {
        super(context);
        init(context, null);
    }

    public HighlightStrokeRateCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HighlightStrokeRateCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root adds the layout's views as children of the cell, so v is the
        // cell itself and binding searches it.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_report_highlight_stroke_rate_cell, this);
        ButterKnife.inject(this, v);
    }

    public void setStrokeRate(float strokeRate) {
        // Formatting uses the default locale, so the decimal separator may be a comma; for example
        // 31.456 shows as "31.46".
        mStrokeRate.setText(String.format("%.2f", strokeRate));
    }

    public void setDistancePerStroke(float distancePerStrokeInLapUnit, boolean lapUnitIsInMeter) {
        // The value is shown as given, with no conversion; only the unit label depends on
        // lapUnitIsInMeter.
        mDistancePerStroke.setText(String.format("%.2f", distancePerStrokeInLapUnit));
        mDistancePerStrokeUnit.setText(lapUnitIsInMeter ? "meters/cycle" : "yards/cycle");
    }


    @OnClick(R.id.info_button)
    void infoButtonClicked() {
        // Only GONE counts as hidden, so an INVISIBLE info view takes the else branch and the
        // contents are shown again.
        if(mInfo.getVisibility() == View.GONE) {
            mInfo.setVisibility(View.VISIBLE);

            for(View v : mContents) {
                v.setVisibility(View.GONE);
            }
        } else {
            mInfo.setVisibility(View.GONE);

            for(View v : mContents) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }
}
