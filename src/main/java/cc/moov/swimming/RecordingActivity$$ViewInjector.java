/*
 * Binds the recording screen's views and click handlers. inject looks up each view by id in the
 * source, fills the two view fields and attaches debounced listeners that pass each click to the
 * target's handler. reset clears the fields again.
 */
package cc.moov.swimming;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RecordingActivity$$ViewInjector<T extends RecordingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so a layout without these ids fails here at
    // inject time.
    view = finder.findRequiredView(source, R.id.press_to_end_container, "field 'mPressToEndContainer'");
    target.mPressToEndContainer = finder.castView(view, R.id.press_to_end_container, "field 'mPressToEndContainer'");
    view = finder.findRequiredView(source, R.id.press_to_end_panel, "field 'mPressToEndPanel' and method 'pressToEndPanelOnClick'");
    target.mPressToEndPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pressToEndPanelOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_end_workout, "method 'endWorkoutOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.endWorkoutOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.press_to_end_bg, "method 'pressToEndBackgroundOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pressToEndBackgroundOnClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mPressToEndContainer = null;
    target.mPressToEndPanel = null;
  }
}
