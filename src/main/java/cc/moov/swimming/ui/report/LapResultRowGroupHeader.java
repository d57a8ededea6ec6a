/*
 * A one-line text row that the lap page uses for both lap-group headers and rest rows. Each
 * constructor inflates the layout into the view itself and binds the text view, so setText works
 * right after construction.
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

import cc.moov.swimming.R;

public class LapResultRowGroupHeader extends RelativeLayout {


    @InjectView(R.id.text)
    TextView mTextView;


    private float m1dp;

    public LapResultRowGroupHeader(Context context) {
        super(context);
        init(context, null);
    }

    public LapResultRowGroupHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LapResultRowGroupHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root adds the layout's views as children of this view, so v is
        // this view and binding searches it.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_report_lap_result_row_group_header, this);
        ButterKnife.inject(this, v);

        m1dp = getResources().getDimension(R.dimen.dp_1);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
