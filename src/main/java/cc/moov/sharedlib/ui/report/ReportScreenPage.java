package cc.moov.sharedlib.ui.report;

import android.app.Fragment;

/**
 * One page of a report screen.
 */
public abstract class ReportScreenPage extends Fragment {

    public abstract String getTitle();

    /**
     * Shows the report's data again after it changed.
     */
    public void refresh() {
    }
}
