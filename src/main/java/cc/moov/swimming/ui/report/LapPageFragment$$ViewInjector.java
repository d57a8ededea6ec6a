/*
 * Binds the lap page's row container and average line view from the fragment's inflated layout to
 * its fields, and reset clears them. Each lookup fails with the quoted field name if the id is
 * missing or has the wrong type.
 */
package cc.moov.swimming.ui.report;

import android.view.View;

import butterknife.ButterKnife;

import cc.moov.swimming.R;

public class LapPageFragment$$ViewInjector<T extends LapPageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lap_result_container, "field 'mLapResultContainer'");
    target.mLapResultContainer = finder.castView(view, R.id.lap_result_container, "field 'mLapResultContainer'");
    view = finder.findRequiredView(source, R.id.average_line, "field 'mAverageLineView'");
    target.mAverageLineView = finder.castView(view, R.id.average_line, "field 'mAverageLineView'");
  }

  @Override public void reset(T target) {
    target.mLapResultContainer = null;
    target.mAverageLineView = null;
  }
}
