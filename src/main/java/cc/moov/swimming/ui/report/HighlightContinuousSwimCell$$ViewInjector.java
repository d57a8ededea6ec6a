/*
 * A ButterKnife injector for HighlightContinuousSwimCell. It binds the graph, the distance and
 * unit labels, the metric list and the info text, routes info_button clicks to infoButtonClicked,
 * and collects the views the info toggle hides. Every lookup is required, so a missing id fails
 * injection; reset nulls the fields but leaves the click listener in place.
 */
package cc.moov.swimming.ui.report;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.moov.sharedlib.ui.report.MetricListView;
import cc.moov.swimming.R;

public class HighlightContinuousSwimCell$$ViewInjector<T extends HighlightContinuousSwimCell> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.graph, "field 'mGraph'");
    target.mGraph = finder.castView(view, R.id.graph, "field 'mGraph'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.distance, "field 'mDistance'");
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.metric_list_view, "field 'mMetricListView'");
    target.mMetricListView = finder.castView(view, R.id.metric_list_view, "field 'mMetricListView'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.info_button, "method 'infoButtonClicked'");
    // The debouncing listener ignores rapid repeat taps, so the toggle is not flipped twice by one
    // gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.infoButtonClicked();
      }
    });
    // metric_list_view is bound twice, as mMetricListView and as a member of the list that the
    // info toggle hides or shows.
    target.mContents = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.data_container, "field 'mContents'"),
        finder.<View>findRequiredView(source, R.id.metric_list_view, "field 'mContents'")
    );
  }

  @Override public void reset(T target) {
    target.mGraph = null;
    target.mDistance = null;
    target.mUnit = null;
    target.mMetricListView = null;
    target.mInfo = null;
    target.mContents = null;
  }
}
