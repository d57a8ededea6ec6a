/*
 * Binds the highlight page's jumbotron, three report cells and tips text to the fragment's fields,
 * and routes feedback-button clicks to onFeedbackClicked along with the clicked view. Every id is
 * required, so a layout lacking one makes inject fail with the quoted name.
 */
package cc.moov.swimming.ui.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.moov.sharedlib.ui.report.Jumbotron;
import cc.moov.swimming.R;

public class HighlightPageFragment$$ViewInjector<T extends HighlightPageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jumbotron, "field 'mJumbotron'");
    target.mJumbotron = finder.castView(view, R.id.jumbotron, "field 'mJumbotron'");
    view = finder.findRequiredView(source, R.id.stroke_rate_cell, "field 'mStrokeRateCell'");
    target.mStrokeRateCell = finder.castView(view, R.id.stroke_rate_cell, "field 'mStrokeRateCell'");
    view = finder.findRequiredView(source, R.id.fastest_hundred_cell, "field 'mFastestHundredCell'");
    target.mFastestHundredCell = finder.castView(view, R.id.fastest_hundred_cell, "field 'mFastestHundredCell'");
    view = finder.findRequiredView(source, R.id.continuous_swim_cell, "field 'mContinuousSwimCell'");
    target.mContinuousSwimCell = finder.castView(view, R.id.continuous_swim_cell, "field 'mContinuousSwimCell'");
    view = finder.findRequiredView(source, R.id.pro_tips, "field 'mProTips'");
    target.mProTips = finder.castView(view, R.id.pro_tips, "field 'mProTips'");
    // The feedback button gets only a listener; no field keeps the button.
    view = finder.findRequiredView(source, R.id.btn_feedback, "method 'onFeedbackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFeedbackClicked(view);
      }
    });
  }

  /**
   * Clears the field references; the feedback listener stays attached to its button.
   */
  @Override public void reset(T target) {
    target.mJumbotron = null;
    target.mStrokeRateCell = null;
    target.mFastestHundredCell = null;
    target.mContinuousSwimCell = null;
    target.mProTips = null;
  }
}
