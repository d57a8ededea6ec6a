/*
 * A custom view that draws an arc gauge comparing a fastest time and an average time within a
 * min..max window, labelling the window's bounds at the arc's two ends. init fixes the geometry
 * and paints once. The setters store values, cache label text and invalidate, and onDraw turns the
 * times into fractions of the arc. Smaller times fill more of the arc, so a faster time shows as a
 * longer highlighted stretch. min and max must differ before a draw.
 */
package cc.moov.swimming.ui.report;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cc.moov.sharedlib.common.ApplicationContextReference;
import cc.moov.swimming.R;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class HighlightFastestHundredMeter extends View {

    private float mOuterRadius;

    private float mInnerRadius;

    private Paint mPaint;

    private float m1dp;

    private float mDrop;

    private float mStartAngle;

    private float mEndAngle;

    private float mStartPointHorizontalOffset;

    private RectF mTempRectF;

    private Rect mTempRect;

    private int mMinTime;

    private int mMaxTime;

    private int mFastestTime;

    private int mAverageTime;

    private Paint mTextPaint;

    private String mMinTimeString;

    private String mMaxTimeString;

    public HighlightFastestHundredMeter(Context context) {
        super(context);
        init();
    }

    public HighlightFastestHundredMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HighlightFastestHundredMeter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        m1dp = getResources().getDimension(R.dimen.dp_1);
        float strokeWidth = 3 * m1dp;
        mOuterRadius = 107 * m1dp;
        mInnerRadius = 104 * m1dp;
        mDrop = 60 * m1dp;
        // Android angles run clockwise from 3 o'clock, so positive angles point down.
        // asin(drop/radius) in degrees is the angle at which each arc end sits mDrop below the
        // center. For 60 and 107 dp that is about 34.1, so the arc runs from -214.1 over the top
        // to 34.1.
        mStartAngle = (float) (-180 - Math.asin((double) mDrop / mOuterRadius) * 360 / Math.PI / 2);
        mEndAngle = (float) (Math.asin((double) mDrop / mOuterRadius) * 360 / Math.PI / 2);
        // The horizontal distance from the center to either arc end is cos(34.1°) × 107 dp ≈ 88.6
        // dp, and the labels are placed from it.
        mStartPointHorizontalOffset = (float) Math.cos(mEndAngle / 180 * Math.PI) * mOuterRadius;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.MoovBlack_39));
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        // fetch font from the caption text style
        TypedArray ta = ApplicationContextReference.getContext().obtainStyledAttributes(R.style.Text_Caption, new int[] {
                R.attr.fontPath,
                android.R.attr.textSize,
        });
        // Loads the typeface named by the caption style's font path from the app assets, then
        // recycles the TypedArray at once.
        Typeface typeface = TypefaceUtils.load(ApplicationContextReference.getContext().getAssets(), ta.getString(0));
        ta.recycle();

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setColor(getResources().getColor(R.color.MoovBlack_39));
        mTextPaint.setTextSize(12 * m1dp);
        mTextPaint.setTypeface(typeface);

        mTempRectF = new RectF();
        mTempRect = new Rect();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = getWidth() / 2f;
        // The center sits one outer radius plus 6 dp below the top, leaving a margin above the
        // arc's highest point.
        float centerY = mOuterRadius + 6 * m1dp;
        // progress is 1 at mMinTime and 0 at mMaxTime. With the window 60..180, a time of 128
        // gives 1 - 68/120 ≈ 0.43. Values are not clamped to the window.
        float progress = 1 - (float) (mFastestTime - mMinTime) / (mMaxTime - mMinTime);
        float averageProgress = 1 - (float) (mAverageTime - mMinTime) / (mMaxTime - mMinTime);
        mTempRectF.set(centerX - mOuterRadius, centerY - mOuterRadius, centerX + mOuterRadius, centerY + mOuterRadius);
        // The arc spans 248.2 degrees, so a progress of 0.43 puts the switch from main color to
        // grey about 108 degrees past the start.
        float greyStartAngle = mStartAngle + (mEndAngle - mStartAngle) * progress;
        mPaint.setColor(getResources().getColor(R.color.MoovBlack_39));
        // Grey is drawn first and the main color second, so the main color's round cap lies over
        // the grey where the two meet.
        canvas.drawArc(mTempRectF, greyStartAngle, mEndAngle - greyStartAngle, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.MoovMain));
        canvas.drawArc(mTempRectF, mStartAngle, greyStartAngle - mStartAngle, false, mPaint);

        mTempRectF.set(centerX - mInnerRadius, centerY - mInnerRadius, centerX + mInnerRadius, centerY + mInnerRadius);
        mPaint.setColor(getResources().getColor(R.color.MoovMain_39));
        // The inner arc, 3 dp inside the outer one, marks the average. For 140 in 60..180 it
        // sweeps a third of the span.
        canvas.drawArc(mTempRectF, mStartAngle, (mEndAngle - mStartAngle) * averageProgress, false, mPaint);

        // The labels sit 8 dp in from the arc ends, on a baseline mDrop below the center, which is
        // level with the arc ends.
        float startPointHOffset = mStartPointHorizontalOffset - 8 * m1dp;

        if (mMinTimeString != null) {
            mTextPaint.getTextBounds(mMinTimeString, 0, mMinTimeString.length(), mTempRect);
            // The min label goes at the right end, where progress reaches 1, so its measured width
            // is subtracted to end it 8 dp inside that end.
            canvas.drawText(mMinTimeString, centerX + startPointHOffset - mTempRect.width(), mDrop + centerY, mTextPaint);
        }

        if (mMaxTimeString != null) {
            mTextPaint.getTextBounds(mMaxTimeString, 0, mMaxTimeString.length(), mTempRect);
            // The max label starts 8 dp inside the left end, where the arc begins, so no width is
            // needed.
            canvas.drawText(mMaxTimeString, centerX - startPointHOffset, mDrop + centerY, mTextPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight;
        int measuredWidth;

        measuredWidth = widthMeasureSpec;

        // The height comes from the geometry: 107 + 60 + 12 = 179 dp. That covers the 6 dp top
        // margin and leaves 6 dp below the label baseline.
        measuredHeight = (int) (mOuterRadius + mDrop + 12 * m1dp);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * min and max also cache their label strings so onDraw does no formatting. invalidate
     * schedules a redraw with the new values.
     */
    public void setMaxTime(int maxTime) {
        mMaxTime = maxTime;
        mMaxTimeString = SwimmingUnitHelper.timeString(maxTime);
        invalidate();
    }

    public void setMinTime(int minTime) {
        mMinTime = minTime;
        mMinTimeString = SwimmingUnitHelper.timeString(minTime);
        invalidate();
    }

    public void setFastestTime(int fastestTime) {
        mFastestTime = fastestTime;
        invalidate();
    }

    public void setAverageTime(int averageTime) {
        mAverageTime = averageTime;
        invalidate();
    }
}
