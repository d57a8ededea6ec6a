/*
 * A custom view that fills a wavy band whose shape comes from stroke timing over an inclusive
 * range of laps. Stroke intervals are laid end to end as cumulative times, upsampled, turned into
 * speed over a moving window, smoothed with a moving average, and normalized to 0..1, then bent by
 * cosines into a decorative wave. The path depends on width and height, so it is rebuilt on
 * setData and on size change, and onDraw only fills it.
 */
package cc.moov.swimming.ui.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cc.moov.swimming.R;

public class HighlightContinuousSwimGraph extends View {
    private Paint mPaint;
    private Path mPath;

    private SwimmingReportDataBuilder.LapResult[] mLaps;
    private int mStartIndex, mEndIndex;

    public HighlightContinuousSwimGraph(Context context) {
        super(context);
        init();
    }

    public HighlightContinuousSwimGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HighlightContinuousSwimGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.MoovMain));
        mPaint.setAntiAlias(true);

        mPath = new Path();
    }

    public void setData(SwimmingReportDataBuilder.LapResult[] laps, int startIndex, int endIndex) {
        mLaps = laps;
        mStartIndex = startIndex;
        mEndIndex = endIndex;
        drawPath();
        invalidate();
    }

    private void drawPath() {
        int height = getHeight();
        int width = getWidth();

        mPath.reset();

        int i, j, k;
        float diff;

        int strokes = 0;
        // A lap with n stroke timestamps contributes n - 1 intervals.
        for (i = mStartIndex; i <= mEndIndex; i++) {
            strokes += mLaps[i].strokes - 1;
        }
        // With no intervals there is no speed to draw, and the path stays empty.
        if (strokes <= 0) {
            return;
        }

        // too few data points would be really ugly if it's not expanded, expand it
        int expand = 1;
        // For example, 40 intervals give expand = 150/40 + 1 = 4, or 160 samples; at 150 or more
        // no upsampling happens.
        if (strokes < 150) {
            expand = 150 / strokes + 1;
        }

        float[] stroke_intervals = new float[strokes * expand];
        float presum = 0;
        int intervalIndex = 0;
        for (i = mStartIndex; i <= mEndIndex; i++) {
            for (j = 0; j < mLaps[i].stroke_time.length - 1; j++) {
                diff = mLaps[i].stroke_time[j+1] - mLaps[i].stroke_time[j];
                for (k = 1; k <= expand; k++) {
                    // Each interval is split into expand equal steps that hold cumulative time
                    // since the first stroke. For example, with presum 0, diff 1.2 and expand 4
                    // the values are 0.3, 0.6, 0.9 and 1.2.
                    stroke_intervals[intervalIndex] = k * diff / expand + presum;
                    intervalIndex++;
                }
                presum += diff;
            }
        }

        strokes *= expand;

        // The speed window spans a seventh of the samples. Each speed is the inverse of the time
        // taken to cover that window, so with 160 samples the window is 22 and there are 138
        // speeds.
        int movingHalfWindowSize = (strokes / 7);
        int strokesMinusWS = strokes - movingHalfWindowSize;
        float[] speeds = new float[strokesMinusWS];

        for (i = 0; i < strokesMinusWS; i++) {
            diff = stroke_intervals[i + movingHalfWindowSize] - stroke_intervals[i];
            speeds[i] = 1 / diff;
        }

        // The averaging window is a sixth of the speeds; 138 speeds give a window of 23 and 115
        // averaged values.
        int movingAveragedWindowSize = (strokesMinusWS / 6);
        // the interval buffer is reused to hold the averaged speeds
        float[] averagedSpeeds = stroke_intervals;
        int speedsMinusWS = strokesMinusWS - movingAveragedWindowSize;
        float maxSpeed = Float.MIN_VALUE;
        float minSpeed = Float.MAX_VALUE;

        int maxPosition = 0;
        int minPosition = 0;

        float windowSum = 0;
        for (i = 0; i < movingAveragedWindowSize; i++) {
            windowSum += speeds[i];
        }

        for (i = 0; i < speedsMinusWS; i++) {
            float speed = windowSum / movingAveragedWindowSize;
            averagedSpeeds[i] = speed;
            // The sum slides forward by adding the next speed and dropping the oldest. The last
            // read index is strokesMinusWS - 1, which stays in range.
            windowSum = windowSum + speeds[i+movingAveragedWindowSize] - speeds[i];

            if (speed > maxSpeed) {
                maxSpeed = speed;
                maxPosition = i;
            }
            if (speed < minSpeed) {
                minSpeed = speed;
                minPosition = i;
            }
        }

        for (i = 0; i < speedsMinusWS; i++) {
            // Min maps to 0 and max maps to 1.
            averagedSpeeds[i] = (averagedSpeeds[i] - minSpeed) / (maxSpeed - minSpeed);
        }

        // The signed fraction of the width between the peak and the trough sets the period of
        // beta, which is centred on the peak.
        float maxminPosDiff = 1.0f * (maxPosition - minPosition) / speedsMinusWS;

        // The path starts just below the bottom edge so that the filled shape closes off-screen.
        mPath.moveTo(0, height + 1);
        float x, y, base;
        for (i = 0; i < speedsMinusWS; i++) {
            base = averagedSpeeds[i];
            x = 1.0f * i / (speedsMinusWS - 1);
            // alpha spans 7, 9 or 11 half-turns across the width, chosen by speedsMinusWS mod 3;
            // for example, 115 mod 3 = 1 gives 9π.
            double alpha = Math.PI * (7 + 2 * (speedsMinusWS % 3)) * i / (speedsMinusWS - 1);
            double beta = Math.PI / maxminPosDiff * (i - maxPosition) / (speedsMinusWS - 1);

            base = base * (0.5f + (float)Math.cos(beta) * 0.20f);
            y = base * (float) Math.cos(alpha) + 0.15f * (float) Math.cos(beta);
            y = (0.7f + 0.3f * x) * y;
            // A y of 0 sits at vertical centre, and each unit of y moves the point by half the
            // height; the factor above widens the wave from 0.7 at the left to 1.0 at the right.
            mPath.lineTo(width * x, (float) (height * y / 2.0 + height / 2));
        }
        mPath.lineTo(width, height + 1);
        mPath.close();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path holds pixel coordinates, so it must be rebuilt for the new size.
        drawPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }
}
