/*
 * Horizontal row of equal-width metric cells, built by setItemCount. Each cell is a vertical pair:
 * the value at 18 sp above the title at 12 sp in a lighter color. setTitle and setContent address
 * cells by index, so setItemCount must run first and each index must be below its count.
 */
package cc.moov.sharedlib.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.moov.sharedlib.R;

/**
 * A row of metrics, each a value over its title.
 */
public class MetricListView extends LinearLayout {

    public MetricListView(Context context) {
        this(context, null);
    }

    public MetricListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItemCount(int count) {
        // Clears earlier cells, so calling again resets all text; a count of 0 leaves the row
        // empty.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.addView(text(18, R.color.MoovBlack));
            item.addView(text(12, R.color.MoovBlack_39));
            // Width 0 with weight 1 splits the row evenly, e.g. 3 items each get a third.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView text(int size, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(size);
        text.setTextColor(getResources().getColor(color));
        return text;
    }

    /**
     * Child 1 of a cell is the title; an index outside 0 to count-1 makes getChildAt return null
     * and the call throws.
     */
    public void setTitle(int index, String title) {
        ((TextView) ((LinearLayout) getChildAt(index)).getChildAt(1)).setText(title);
    }

    /**
     * Child 0 of a cell is the value, shown larger on top.
     */
    public void setContent(int index, String content) {
        ((TextView) ((LinearLayout) getChildAt(index)).getChildAt(0)).setText(content);
    }
}
