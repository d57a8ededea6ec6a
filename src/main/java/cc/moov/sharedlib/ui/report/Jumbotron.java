/*
 * Report header built in code rather than from a layout: a vertical stack of an image, a title, a
 * content line and a MetricListView, in that order. Callers fill it through the setters and
 * configure the metrics through getMetricListView.
 */
package cc.moov.sharedlib.ui.report;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.moov.sharedlib.R;

/**
 * The head of a report: a picture, a title, a sentence and the main metrics.
 */
public class Jumbotron extends LinearLayout {
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mContent;
    private final MetricListView mMetricListView;

    public Jumbotron(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp converted to pixels, e.g. density 2.0 gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mImage = new ImageView(context);
        mImage.setAdjustViewBounds(true);
        // Full width and a fixed height of 120 dp, converted to pixels the same way.
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * getResources().getDisplayMetrics().density)));
        mTitle = new TextView(context);
        // With one argument, setTextSize is in sp.
        mTitle.setTextSize(22);
        mTitle.setTextColor(getResources().getColor(R.color.MoovBlack));
        addView(mTitle);
        mContent = new TextView(context);
        mContent.setTextColor(getResources().getColor(R.color.MoovBlack));
        addView(mContent);
        mMetricListView = new MetricListView(context);
        addView(mMetricListView);
    }

    public void setImage(Drawable image) {
        mImage.setImageDrawable(image);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    /**
     * setItemCount must be called on it before setting any title or content.
     */
    public MetricListView getMetricListView() {
        return mMetricListView;
    }
}
