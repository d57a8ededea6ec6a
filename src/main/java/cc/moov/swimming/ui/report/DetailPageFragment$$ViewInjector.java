/*
 * A ButterKnife injector that binds the required detail_list view into mDetailList, failing if the
 * view is missing, and nulls it again on reset.
 */
package cc.moov.swimming.ui.report;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cc.moov.swimming.R;

public class DetailPageFragment$$ViewInjector<T extends DetailPageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_list, "field 'mDetailList'");
    target.mDetailList = finder.castView(view, R.id.detail_list, "field 'mDetailList'");
  }

  @Override public void reset(T target) {
    target.mDetailList = null;
  }
}
