/*
 * Draws the pager adapter's page titles side by side in equal-width columns, with the current
 * page's title in the main colour and the rest in grey. setViewPager links a pager and makes this
 * view its page-change listener. Each page selection invalidates the view, and onDraw re-reads the
 * count, the titles and the current item from the pager on every pass.
 */
package cc.moov.sharedlib.ui.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cc.moov.sharedlib.R;

/**
 * The titles of the report's pages, the current one in the main colour.
 */
public class ReportPageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;

    public ReportPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled by screen density turns 14 dp into pixels; at density 2 the text is 28 px.
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until setViewPager is called with a pager that has an adapter, nothing is drawn.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            mPaint.setColor(getResources().getColor(i == mViewPager.getCurrentItem() ? R.color.MoovMain : R.color.MoovBlack_39));
            // Each title is centred in column i, so a 300 px wide view with 3 pages places titles
            // at x 50, 150 and 250, with the baseline at 65% of the height.
            canvas.drawText(String.valueOf(mViewPager.getAdapter().getPageTitle(i)),
                    getWidth() * (i + 0.5f) / count, getHeight() * 0.65f, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A redraw moves the highlight, because onDraw asks the pager for its current item again.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
