/*
 * Binds the lap row's two bars and six text views to LapResultRow's fields after its layout is
 * inflated, and reset sets each back to null. A required id missing from the layout makes inject
 * fail with the quoted field name instead of leaving a null field.
 */
package cc.moov.swimming.ui.report;

import android.view.View;

import butterknife.ButterKnife;

import cc.moov.swimming.R;

public class LapResultRow$$ViewInjector<T extends LapResultRow> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.turn_bar, "field 'mTurnBar'");
    // No cast is needed because the field is declared as a plain View.
    target.mTurnBar = view;
    view = finder.findRequiredView(source, R.id.bar, "field 'mBar'");
    target.mBar = view;
    view = finder.findRequiredView(source, R.id.lap, "field 'mLap'");
    // castView checks the found view against the TextView field type, so a layout with another
    // view type fails here.
    target.mLap = finder.castView(view, R.id.lap, "field 'mLap'");
    view = finder.findRequiredView(source, R.id.total_time, "field 'mTotalTime'");
    target.mTotalTime = finder.castView(view, R.id.total_time, "field 'mTotalTime'");
    view = finder.findRequiredView(source, R.id.total_time_right, "field 'mTotalTimeRight'");
    target.mTotalTimeRight = finder.castView(view, R.id.total_time_right, "field 'mTotalTimeRight'");
    view = finder.findRequiredView(source, R.id.turn_time, "field 'mTurnTime'");
    target.mTurnTime = finder.castView(view, R.id.turn_time, "field 'mTurnTime'");
    view = finder.findRequiredView(source, R.id.swim_time, "field 'mSwimTime'");
    target.mSwimTime = finder.castView(view, R.id.swim_time, "field 'mSwimTime'");
    view = finder.findRequiredView(source, R.id.stroke, "field 'mStroke'");
    target.mStroke = finder.castView(view, R.id.stroke, "field 'mStroke'");
  }

  @Override public void reset(T target) {
    target.mTurnBar = null;
    target.mBar = null;
    target.mLap = null;
    target.mTotalTime = null;
    target.mTotalTimeRight = null;
    target.mTurnTime = null;
    target.mSwimTime = null;
    target.mStroke = null;
  }
}
