/*
 * Binds the fastest-hundred cell's child views to the cell's fields and its info button to
 * infoButtonClicked, and later clears those fields. inject looks up each id in source through the
 * finder. Each id is required, so a missing one makes the lookup fail with the quoted field or
 * method name. The view is then cast to the field's type, and reset nulls every field that inject
 * assigned.
 */
package cc.moov.swimming.ui.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.moov.sharedlib.ui.report.MetricListView;
import cc.moov.swimming.R;

public class HighlightFastestHundredCell$$ViewInjector<T extends HighlightFastestHundredCell> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.metric_list_view, "field 'mMetricListView'");
    target.mMetricListView = finder.castView(view, R.id.metric_list_view, "field 'mMetricListView'");
    view = finder.findRequiredView(source, R.id.meter, "field 'mMeter'");
    target.mMeter = finder.castView(view, R.id.meter, "field 'mMeter'");
    view = finder.findRequiredView(source, R.id.fastest_time, "field 'mFastestTime'");
    target.mFastestTime = finder.castView(view, R.id.fastest_time, "field 'mFastestTime'");
    view = finder.findRequiredView(source, R.id.average_time, "field 'mAverageTime'");
    target.mAverageTime = finder.castView(view, R.id.average_time, "field 'mAverageTime'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.info_button, "method 'infoButtonClicked'");
    // DebouncingOnClickListener drops a repeat click that comes in right after one it handled, so
    // a quick double tap toggles the info text once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.infoButtonClicked();
      }
    });
    // The four content views are looked up a second time, in this order, so the cell can show or
    // hide them as one group.
    target.mContents = ButterKnife.Finder.listOf(
      finder.<View>findRequiredView(source, R.id.fastest_time, "field 'mContents'"), 
      finder.<View>findRequiredView(source, R.id.average_time, "field 'mContents'"), 
      finder.<View>findRequiredView(source, R.id.metric_list_view, "field 'mContents'"), 
      finder.<View>findRequiredView(source, R.id.meter, "field 'mContents'"));
  }

  /**
   * Only the view references are cleared; the click listener stays attached to the info button.
   */
  @Override public void reset(T target) {
    target.mMetricListView = null;
    target.mMeter = null;
    target.mFastestTime = null;
    target.mAverageTime = null;
    target.mInfo = null;
    target.mContents = null;
  }
}
