/*
 * Feeds an array of report pages, each a framework fragment, to a ViewPager. It adds or
 * re-attaches a page's fragment when the pager asks for it and detaches it when the pager drops
 * it. All add, attach and detach calls made during one pager update share one lazily started
 * transaction, which finishUpdate commits and runs at once. Page count and titles come straight
 * from the array given to setPages.
 */
package cc.moov.sharedlib.ui.report;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the report pages, framework fragments, in a ViewPager.
 */
public class ReportScreenPagerAdaptor extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private ReportScreenPage[] mPages = new ReportScreenPage[0];
    /**
     * Opened by the first instantiateItem or destroyItem of an update, and null again once
     * finishUpdate commits it.
     */
    private FragmentTransaction mTransaction;

    public ReportScreenPagerAdaptor(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setPages(ReportScreenPage[] pages) {
        mPages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages[position].getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ReportScreenPage page = mPages[position];
        // A detached page stays added to the manager, so showing it again means attaching rather
        // than adding a second time.
        if (page.isAdded()) {
            transaction().attach(page);
        } else {
            transaction().add(container.getId(), page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even if the activity's state was
            // already saved.
            mTransaction.commitAllowingStateLoss();
            mTransaction = null;
            // Running the transaction now creates the fragments' views, which isViewFromObject
            // compares against.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        return mTransaction;
    }
}
