/*
 * Lays out one horizontal row: a grey title that takes all the spare width and a dark value sized
 * to its text, with equal top and bottom padding.
 */
package cc.moov.swimming.ui.report;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.moov.swimming.R;

/**
 * One row of the details page: a title and its value.
 */
public class DetailInformationRow extends LinearLayout {
    private final TextView mTitle;
    private final TextView mContent;

    public DetailInformationRow(Context context) {
        super(context);
        // The dp_1 size is cut to a whole number before being multiplied by 8, so 1.5 px gives 8
        // px and 2.0 px gives 16 px.
        int padding = (int) getResources().getDimension(R.dimen.dp_1) * 8;
        setPadding(0, padding, 0, padding);
        mTitle = new TextView(context);
        mTitle.setTextColor(getResources().getColor(R.color.MoovBlack_39));
        // Width 0 with weight 1 hands the title all the leftover width, pushing the value to the
        // right edge.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mContent = new TextView(context);
        mContent.setTextColor(getResources().getColor(R.color.MoovBlack));
        addView(mContent);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }
}
