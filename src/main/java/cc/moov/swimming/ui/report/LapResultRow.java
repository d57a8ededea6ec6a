/*
 * A lap row showing the lap number or "Avg.", total, turn and swim times and the stroke count,
 * over a horizontal bar whose width is the lap's total time as a share of a maximum time, with an
 * inner bar for the turn time. setData stores the lap and measures the total-time text.
 * setMaxTime, width changes and every layout pass recompute the bar widths from that data. The
 * total-time label moves outside the bar when the bar is too short to hold it.
 */
package cc.moov.swimming.ui.report;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.moov.swimming.R;

public class LapResultRow extends RelativeLayout {

    @InjectView(R.id.bar)
    View mBar;

    @InjectView(R.id.turn_bar)
    View mTurnBar;

    @InjectView(R.id.lap)
    TextView mLap;

    @InjectView(R.id.total_time)
    TextView mTotalTime;

    @InjectView(R.id.total_time_right)
    TextView mTotalTimeRight;

    @InjectView(R.id.turn_time)
    TextView mTurnTime;

    @InjectView(R.id.swim_time)
    TextView mSwimTime;

    @InjectView(R.id.stroke)
    TextView mStroke;

    private SwimmingReportDataBuilder.LapResult mData;
    /**
     * A default scale of 150 holds until setMaxTime changes it.
     */
    private float mMaxTime = 150;
    /**
     * Pixel width of the total-time text in mTotalTime's paint; it decides which of the two
     * total-time labels is shown.
     */
    private int mTotalTimeWidth;

    public LapResultRow(Context context) {
        super(context);
        init(context, null);
    }

    public LapResultRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LapResultRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_report_lap_result_row, this);
        ButterKnife.inject(this, v);
    }

    public void setData(SwimmingReportDataBuilder.LapResult data, int lapIndex) {
        mData = data;
        // A negative index marks the average row; otherwise the label is one-based, so index 0
        // shows "1".
        mLap.setText(lapIndex >= 0 ? String.format("%d", lapIndex + 1) : "Avg.");

        String totalTime = String.format("%.1fs", data.lap_time.total_time);
        mTotalTime.setText(totalTime);
        mTotalTimeRight.setText(totalTime);

        // An unknown turn time shows "??" whatever turn_time holds, a known zero shows a dash, and
        // anything else shows whole seconds, so 2.6 shows "3s".
        if(data.lap_time.is_unknown_turn_time) {
            mTurnTime.setText("??");
        } else if(data.lap_time.turn_time == 0.0f) {
            mTurnTime.setText("—");
        } else {
            mTurnTime.setText(String.format("%.0fs", data.lap_time.turn_time));
        }

        mSwimTime.setText(String.format("%.0fs", data.time_used));
        mStroke.setText(String.format("%d", data.strokes));

        Rect bounds = new Rect();
        // Measured before recalculateBarWidth, which compares the bar width against it.
        mTotalTime.getPaint().getTextBounds(totalTime, 0, totalTime.length(), bounds);
        mTotalTimeWidth = bounds.width();

        // Before the row is laid out getWidth() is 0, so both bars stay at width 0 until
        // onSizeChanged or onLayout recomputes them.
        recalculateBarWidth();
    }

    public void setMaxTime(float maxTime) {
        // Skips the recompute when the scale is unchanged, which includes the first call with the
        // default 150.
        if(mMaxTime != maxTime) {
            mMaxTime = maxTime;
            recalculateBarWidth();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the width feeds the bar sizes, so height-only changes are ignored; before setData
        // there is nothing to size.
        if(mData != null && oldw != w) {
            recalculateBarWidth();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Recomputed after the children are laid out, so the bars follow the width of the current
        // pass.
        if(mData != null) {
            recalculateBarWidth();
        }
    }

    /**
     * Needs setData first, since mData is dereferenced. Example: width 300px, maxTime 60, total 40
     * and turn 5 give a 200px bar and a 25px turn bar.
     */
    public void recalculateBarWidth() {
        float turnTimeRatio = mData.lap_time.turn_time / mMaxTime;
        float totalTimeRatio = mData.lap_time.total_time / mMaxTime;
        float width = getWidth();

        float turnWidth = width * turnTimeRatio;
        float totalWidth = width * totalTimeRatio;
        ViewGroup.LayoutParams param;

        param = mBar.getLayoutParams();
        param.width = (int)totalWidth;
        mBar.setLayoutParams(param);

        param = mTurnBar.getLayoutParams();
        param.width = (int)turnWidth;
        mTurnBar.setLayoutParams(param);

        // Example: with 40px of text the bar must exceed 100px for the label to sit inside;
        // otherwise the right-hand label shows.
        if(totalWidth > mTotalTimeWidth * 2.5f) {
            mTotalTimeRight.setVisibility(View.GONE);
            mTotalTime.setVisibility(View.VISIBLE);
        } else {
            mTotalTimeRight.setVisibility(View.VISIBLE);
            mTotalTime.setVisibility(View.GONE);
        }
    }
}
