/*
 * Binds the views of a HighlightStrokeRateCell's inflated layout to its fields and connects the
 * info button to its toggle method; reset clears those fields again. inject looks up each id under
 * source, casts the view to the field's type and assigns it. The quoted string passed with each
 * lookup names the field or method, so a missing or mistyped view fails with that name.
 */
package cc.moov.swimming.ui.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.moov.swimming.R;

public class HighlightStrokeRateCell$$ViewInjector<T extends HighlightStrokeRateCell> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every field set
    // below is non-null once inject returns.
    view = finder.findRequiredView(source, R.id.stroke_rate, "field 'mStrokeRate'");
    target.mStrokeRate = finder.castView(view, R.id.stroke_rate, "field 'mStrokeRate'");
    view = finder.findRequiredView(source, R.id.distance_per_stroke, "field 'mDistancePerStroke'");
    target.mDistancePerStroke = finder.castView(view, R.id.distance_per_stroke, "field 'mDistancePerStroke'");
    view = finder.findRequiredView(source, R.id.distance_per_stroke_unit, "field 'mDistancePerStrokeUnit'");
    target.mDistancePerStrokeUnit = finder.castView(view, R.id.distance_per_stroke_unit, "field 'mDistancePerStrokeUnit'");
    view = finder.findRequiredView(source, R.id.metric_list_view, "field 'mMetricListView'");
    target.mMetricListView = finder.castView(view, R.id.metric_list_view, "field 'mMetricListView'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.info_button, "method 'infoButtonClicked'");
    // The debouncing listener ignores repeat clicks in quick succession, so a double tap does not
    // flip the info panel straight back.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoButtonClicked();
        }
      });
    // metric_list_view is looked up a second time here, so it is both mMetricListView and a member
    // of mContents, and the info toggle hides and shows it too.
    target.mContents = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.data_container, "field 'mContents'"), 
        finder.<View>findRequiredView(source, R.id.metric_list_view, "field 'mContents'")
    );
  }

  /**
   * Only the fields are cleared; the click listener set on info_button stays attached.
   */
  @Override public void reset(T target) {
    target.mStrokeRate = null;
    target.mDistancePerStroke = null;
    target.mDistancePerStrokeUnit = null;
    target.mMetricListView = null;
    target.mInfo = null;
    target.mContents = null;
  }
}
