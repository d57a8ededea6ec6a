/*
 * A report cell that shows a fastest time against an average time, using a meter, two text labels
 * and a metric list. It inflates its layout into itself and binds the child views. setFastestTime
 * and setAverageTime each update a label and the meter, and each derives one of the meter's bounds
 * from its value. The info button swaps between an info text and the group of content views.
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

public class HighlightFastestHundredCell extends RelativeLayout {

    @InjectView(R.id.metric_list_view)
    MetricListView mMetricListView;

    @InjectView(R.id.meter)
    HighlightFastestHundredMeter mMeter;

    @InjectView(R.id.fastest_time)
    TextView mFastestTime;

    @InjectView(R.id.average_time)
    TextView mAverageTime;

    @InjectView(R.id.info)
    TextView mInfo;

    @InjectViews({
            R.id.fastest_time,
            R.id.average_time,
            R.id.metric_list_view,
            R.id.meter,
    })
    List<View> mContents;

    public HighlightFastestHundredCell(Context context) {
        super(context);
        init(context, null);
    }

    public HighlightFastestHundredCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HighlightFastestHundredCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_report_highlight_fastest_hundred_cell, this);
        ButterKnife.inject(this, v);

        // Gives the meter a real range before a caller sets times. With 128 and 140 the bounds
        // become 60 and 180; left at zero, the meter's progress math would divide by a zero range.
        setFastestTime(128);
        setAverageTime(140);
    }

    public void setFastestTime(int fastestTime) {
        mMeter.setFastestTime(fastestTime);
        mFastestTime.setText(SwimmingUnitHelper.timeString(fastestTime));
        // Rounds fastestTime minus 30 down to a multiple of 60, so 128 gives 98 - 38 = 60. Below
        // 30 Java's remainder is negative, so 10 gives -20 - (-20) = 0.
        mMeter.setMinTime(fastestTime - 30 - (fastestTime - 30) % 60);
    }

    public void setAverageTime(int averageTime) {
        mMeter.setAverageTime(averageTime);
        mAverageTime.setText(String.format("%s average", SwimmingUnitHelper.timeString(averageTime)));
        // Rounds averageTime plus 30 up to the next multiple of 60, so 140 gives 170 + 10 = 180.
        // An exact multiple still steps up a full 60: 150 gives 180 + 60 = 240.
        mMeter.setMaxTime(averageTime + 30 + (60 - (averageTime + 30) % 60));
    }

    public MetricListView getMetricListView() {
        return mMetricListView;
    }

    @OnClick(R.id.info_button)
    void infoButtonClicked() {
        // Only mInfo's visibility is tested, and INVISIBLE counts as shown. Each branch sets every
        // content view opposite to mInfo, so the info text and the content never show together.
        if (mInfo.getVisibility() == View.GONE) {
            mInfo.setVisibility(View.VISIBLE);
            for (View v : mContents) {
                v.setVisibility(View.GONE);
            }
        } else {
            mInfo.setVisibility(View.GONE);
            for (View v : mContents) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }
}
