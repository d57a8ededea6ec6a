/*
 * Holds a report data builder and a workout model as two plain settable fields. Each getter
 * returns what was last set, or null before any set.
 */
package cc.moov.swimming.ui.report;

import cc.moov.swimming.model.SwimmingWorkoutModel;

public class ReportDataSource {
    private SwimmingReportDataBuilder mReportData;
    private SwimmingWorkoutModel mWorkout;

    public SwimmingReportDataBuilder getReportData() {
        return mReportData;
    }

    public void setReportData(SwimmingReportDataBuilder reportData) {
        this.mReportData = reportData;
    }

    public SwimmingWorkoutModel getWorkout() {
        return mWorkout;
    }

    public void setWorkout(SwimmingWorkoutModel workout) {
        this.mWorkout = workout;
    }
}
