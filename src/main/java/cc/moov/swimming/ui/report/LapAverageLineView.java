/*
 * Draws one vertical dashed line marking the average lap time on a time scale shared with the lap
 * bars. Its x position is the view width times average over max time, shifted right by 8dp. Both
 * setters and size changes rebuild the path, and onDraw skips drawing while either time is zero.
 */
package cc.moov.swimming.ui.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cc.moov.swimming.R;

public class LapAverageLineView extends View {

    private float m1dp;
    private Paint mPaint;
    private Path mPath;

    /**
     * Both start at zero, which keeps the line hidden until both setters have been called with
     * non-zero values.
     */
    private float mMaxTime, mAverageTime;

    public LapAverageLineView(Context context) {
        super(context);
        init();
    }

    public LapAverageLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LapAverageLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        m1dp = getResources().getDimension(R.dimen.dp_1);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(m1dp);
        mPaint.setColor(getResources().getColor(R.color.MoovBlack));
        // Dashes 1dp long with 2dp gaps.
        mPaint.setPathEffect(new DashPathEffect(new float[] {m1dp,m1dp*2}, 0));

        mPath = new Path();
    }

    public void setMaxTime(float maxTime) {
        mMaxTime = maxTime;
        resetPath();
        // resetPath only changes the path, so without invalidate the old line would stay on screen
        // until something else redraws.
        invalidate();
    }

    public void setAverageTime(float averageTime) {
        mAverageTime = averageTime;
        resetPath();
        invalidate();
    }

    /**
     * The path depends on width and height; a setter called before layout builds it with width 0,
     * so it must be rebuilt here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetPath();
    }

    private void resetPath() {
        float width = getWidth();
        float height = getHeight();

        // Example: width 300px, average 40, max 60, 1dp = 2px gives x = 200 + 16 = 216. A zero max
        // gives a non-finite x, but onDraw then draws nothing.
        float x = width * mAverageTime / mMaxTime + 8 * m1dp;

        mPath.reset();
        mPath.moveTo(x, 0);
        mPath.lineTo(x, height - m1dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mMaxTime != 0 && mAverageTime != 0) {
            canvas.drawPath(mPath, mPaint);
        }
    }
}
