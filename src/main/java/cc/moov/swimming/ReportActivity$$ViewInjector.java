/*
 * Wires ReportActivity's pager and page indicator fields to views in its inflated layout by id,
 * and sets both back to null on reset. ButterKnife calls inject during ButterKnife.inject(this)
 * and calls reset when the views are unbound.
 */
package cc.moov.swimming;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cc.moov.sharedlib.ui.report.ReportPageIndicator;

public class ReportActivity$$ViewInjector<T extends ReportActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source
    ) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field in that error.
        view = (View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.pager_indicator, "field 'mReportPageIndicator'");
        target.mReportPageIndicator = finder.castView(view, R.id.pager_indicator, "field 'mReportPageIndicator'");
    }

    @Override public void reset(T target) {
        target.mViewPager = null;
        target.mReportPageIndicator = null;
    }
}
