/*
 * Binds the header's one text view to mTextView after inflation, failing with the quoted field
 * name if it is missing or not a TextView; reset clears it.
 */
package cc.moov.swimming.ui.report;

import android.view.View;

import butterknife.ButterKnife;

import cc.moov.swimming.R;

public class LapResultRowGroupHeader$$ViewInjector<T extends LapResultRowGroupHeader> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text, "field 'mTextView'");
  }

  @Override public void reset(T target) {
    target.mTextView = null;
  }
}
