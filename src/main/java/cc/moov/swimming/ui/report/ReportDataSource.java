package cc.moov.swimming.ui.report;

import cc.moov.swimming.model.SwimmingWorkoutModel;

/**
 * Plain holder pairing a parsed report with its workout. The setters only store references;
 * releasing the builder remains the caller's job.
 */
public class ReportDataSource {
    private SwimmingReportDataBuilder mReportData;
    private SwimmingWorkoutModel mWorkout;

    public SwimmingReportDataBuilder getReportData() {
        return mReportData;
    }

    public void setReportData(SwimmingReportDataBuilder mReportData) {
        this.mReportData = mReportData;
    }

    public SwimmingWorkoutModel getWorkout() {
        return mWorkout;
    }

    public void setWorkout(SwimmingWorkoutModel mWorkout) {
        this.mWorkout = mWorkout;
    }
}
