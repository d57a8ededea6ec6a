/*
 * Shows the report for one swim workout as three swipeable pages, and lets the user change the
 * pool length, delete the report or send feedback. onCreate looks up the workout by the session id
 * from the intent and builds a SwimmingReportDataBuilder from its result files and from model
 * files copied out of the app assets. Both are wrapped in one ReportDataSource that all three
 * pages share. Changing the pool length rewrites the lap unit and length on the workout, rebuilds
 * the report data, refreshes the pages, then saves and syncs the workout. When no usable report
 * can be built, a dialog is shown and the activity closes once that dialog is answered or
 * dismissed.
 */
package cc.moov.swimming;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.graphics.DrawableHelper;
import cc.moov.sharedlib.onboarding.User;
import cc.moov.sharedlib.ui.BasicDialog;
import cc.moov.sharedlib.ui.FeedbackDialog;
import cc.moov.sharedlib.ui.report.ReportPageIndicator;
import cc.moov.sharedlib.ui.report.ReportScreenPage;
import cc.moov.sharedlib.ui.report.ReportScreenPagerAdaptor;
import cc.moov.swimming.model.SwimmingWorkoutDataFileHelper;
import cc.moov.swimming.model.SwimmingWorkoutModel;
import cc.moov.swimming.model.SwimmingWorkoutSpecificData;
import cc.moov.swimming.model.SwimmingWorkoutSyncManager;
import cc.moov.swimming.ui.report.DetailPageFragment;
import cc.moov.swimming.ui.report.HighlightPageFragment;
import cc.moov.swimming.ui.report.LapPageFragment;
import cc.moov.swimming.ui.report.PoolLengthPickerDialog;
import cc.moov.swimming.ui.report.ReportDataSource;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * showSetPoolLengthDialog registers this activity as the picker's listener, so the chosen length
 * comes back through onPoolLengthSelected.
 */
public class ReportActivity extends Activity implements PoolLengthPickerDialog.PoolLengthSelectedListener{
    @InjectView(R.id.pager)
    ViewPager mViewPager;

    @InjectView(R.id.pager_indicator)
    ReportPageIndicator mReportPageIndicator;
    /**
     * Null until initDataSource succeeds, and it stays null when the report could not be built.
     */
    protected ReportDataSource mDataSource;
    /**
     * Kept so onPoolLengthSelected can refresh the same page instances the pager shows; stays null
     * when there is no data source.
     */
    private ReportScreenPage[] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application decides to restart from the launch screen, this activity closes at
        // once without reading extras or inflating the layout.
        if(((MoovApplication) getApplication()).gotoLaunchActivityAfterResurrection())
            finish();
        else{
            Intent intent = getIntent();
            // A missing user_id extra reads as 0, which initDataSource treats as no report.
            long user_id = intent.getLongExtra("user_id", 0);
            String session_id = intent.getStringExtra("session_id");
            String from = intent.getStringExtra("coming_from");

            setContentView(R.layout.activity_report);
            // Binding has to come before setupPages and setupActionbar, which use mViewPager and
            // mReportPageIndicator.
            ButterKnife.inject(this);

            boolean report_good = initDataSource(user_id, session_id);

            // The invalid-report dialog is shown, but the action bar and an empty pager are still
            // set up beneath it until the dialog closes the activity.
            if(!report_good){
                showReportInvalidDialog();
            }

            setupActionbar();
            setupPages();

            // The pool length dialog needs a loaded report
            if(report_good && from != null && from.equals("workout")){
                showSetPoolLengthDialog();
            }
        }
    }

    private void setupPages() {
        // With no data source the adaptor gets no pages, so the pager shows nothing.
        ReportScreenPagerAdaptor pageAdaptor = new ReportScreenPagerAdaptor(getFragmentManager());
        if(mDataSource != null) {
            mPages = new ReportScreenPage[]{
                HighlightPageFragment.newInstance(mDataSource),
                LapPageFragment.newInstance(mDataSource),
                DetailPageFragment.newInstance(mDataSource)
            };
            pageAdaptor.setPages(mPages);
        }
        mViewPager.setAdapter(pageAdaptor);
        // A limit of 3 keeps all three pages built while the user swipes, so none is torn down and
        // recreated.
        mViewPager.setOffscreenPageLimit(3);
        mReportPageIndicator.setViewPager(mViewPager);
    }


    /**
     * Returns true only when both ids are present, a workout with that session id exists, and its
     * builder reports isGood; only then is mDataSource created.
     */
    private boolean initDataSource(long user_id, String session_id){
        boolean result = false;

        if(user_id != 0 && session_id != null){
            SwimmingWorkoutModel workout = SwimmingWorkoutModel.getBySessionId(session_id, SwimmingWorkoutModel.class);
            SwimmingReportDataBuilder builder = workout != null ? createDataBuilder(workout) : null;
            if(builder != null && builder.isGood()) {
                mDataSource = new ReportDataSource();
                mDataSource.setReportData(builder);
                mDataSource.setWorkout(workout);

                result = true;
            }
        }

        return result;
    }

    public ReportDataSource getDataSource() {
        return mDataSource;
    }

    /**
     * Returns null when the model files cannot be prepared. LAP_UNIT_METER is passed as the metric
     * flag, the same rule onPoolLengthSelected uses when writing it.
     */
    private SwimmingReportDataBuilder createDataBuilder(SwimmingWorkoutModel workout){
        // The result file locations are derived from the workout's user id, start time and session
        // id.
        SwimmingWorkoutDataFileHelper.Paths paths = SwimmingWorkoutDataFileHelper.getWorkoutFilePath(
            workout.getUserId(), workout.getStartTime(), workout.getSessionId());

        String result_path = paths.resultPath;
        String post_analysis_result_path = paths.postAnalysisResultPath;
        String model_path = getModelDirPath();
        // Without the unpacked model files no builder is made, and the caller treats the report as
        // not loadable.
        if(model_path == null)
            return null;
        SwimmingReportDataBuilder builder = new SwimmingReportDataBuilder(result_path,
                post_analysis_result_path,
                workout.getProgramSpecificData().getLapLengthInLapUnit(),
                workout.getProgramSpecificData().getLapUnit() == SwimmingWorkoutSpecificData.LAP_UNIT_METER,
                User.getCurrentUser().getUserProfile().getWeight(),
                User.getCurrentUser().getUserProfile().getGender() == 1,
                model_path);
        return builder;
    }

    /**
     * Copies each file under the assets folder Models into the app's private Models directory and
     * returns that directory's absolute path. It returns null on an IO error or a failed rename.
     * Files already present with nonzero length are skipped, so later calls copy only files that
     * are missing or empty.
     */
    private String getModelDirPath(){
        File modelPath = getDir("Models", MODE_PRIVATE);
        AssetManager assetManager = getAssets();
        String[] assets;
        try {
            assets = assetManager.list("Models");
            // One 1024 byte buffer is reused for every asset; a read may return fewer bytes than
            // that, so only len bytes are written each time.
            byte[] buffer = new byte[1024];
            for(String asset : assets){
                String assetPath = "Models" + "/" + asset;
                File outFile = new File(modelPath, asset);
                if (outFile.exists() && outFile.length() > 0) {
                    continue;
                }
                // Each asset is written under a name ending in .tmp and renamed afterwards, so the
                // final name appears only after a complete copy. An interrupted copy leaves just
                // the .tmp file, and the next call copies the asset again.
                String tmpAsset = asset + ".tmp";
                File tmpOutFile = new File(modelPath, tmpAsset);
                int len;
                try (InputStream in = getAssets().open(assetPath);
                     FileOutputStream out = new FileOutputStream(tmpOutFile)) {
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                }
                boolean result = tmpOutFile.renameTo(outFile);
                // A failed rename abandons the remaining assets and makes the caller build no
                // report.
                if(!result)
                    return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return modelPath.getAbsolutePath();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.report, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Every branch falls through to the superclass call, and its result is what this method
        // returns.
        switch (item.getItemId()) {
            case R.id.action_edit:
                showSetPoolLengthDialog();
                break;
            case R.id.action_delete:
                BasicDialog basicDialog = new BasicDialog(this);
                basicDialog.setTitle("DELETE THIS REPORT?");
                basicDialog.setMessage("This cannot be undone.");
                basicDialog.setOKButtonText("Delete");
                basicDialog.setCancelButtonText("Cancel");
                basicDialog.setOnStateChangeListener(new BasicDialog.OnStateChangeListener() {
                    @Override
                    public void onOK(BasicDialog dialog) {
                        mDataSource.getWorkout().destroy();
                        SwimmingWorkoutSyncManager.getInstance().syncToServerWithWorkout(mDataSource.getWorkout());
                        finish();
                    }

                    @Override
                    public void onCancel(BasicDialog dialog) {

                    }

                    @Override
                    public void onDismiss(BasicDialog dialog) {

                    }
                });
                basicDialog.show();
                break;
            case R.id.action_feedback:
                showFeedback();
                break;
            default:
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void showSetPoolLengthDialog(){
        FragmentManager fm = getFragmentManager();
        // The picker opens on the workout's current lap length and unit.
        SwimmingWorkoutSpecificData swimData = mDataSource.getWorkout().getProgramSpecificData();
        PoolLengthPickerDialog dlg = new PoolLengthPickerDialog();
        dlg.setPoolLength(swimData.getLapLengthInLapUnit(), swimData.getLapUnit() == SwimmingWorkoutSpecificData.LAP_UNIT_METER);
        dlg.setPoolLengthSelectedListener(this);
        dlg.show(fm, "dialog_pool_length_picker");
    }

    @Override
    public void onPoolLengthSelected(int poolLength, boolean isMetricUnit) {
        SwimmingWorkoutModel workout = mDataSource.getWorkout();
        SwimmingWorkoutSpecificData swimData = workout.getProgramSpecificData();
        if(poolLength == swimData.getLapLengthInLapUnit() &&
            isMetricUnit == (swimData.getLapUnit() == SwimmingWorkoutSpecificData.LAP_UNIT_METER)){
            return;
        }

        // Meters or yards, matching the LAP_UNIT_METER tests used when reading the unit.
        swimData.setLapUnit(isMetricUnit ? SwimmingWorkoutSpecificData.LAP_UNIT_METER : SwimmingWorkoutSpecificData.LAP_UNIT_YARD);
        swimData.setLapLengthInLapUnit(poolLength);

        // The magnitude is set from getTotalDistance after the lap unit and length have changed,
        // and before the report is rebuilt.
        workout.setMagnitude(swimData.getTotalDistance());

        SwimmingReportDataBuilder builder = createDataBuilder(workout);
        // Saving and syncing happen only when the rebuilt report is good; otherwise the pages keep
        // showing the old report data.
        if(builder != null && builder.isGood()) {
            mDataSource.setReportData(builder);
            if(mPages != null) {
                for (ReportScreenPage page : mPages) {
                    // The pages hold the shared data source, so refresh lets them redraw from the
                    // report data just set.
                    page.refresh();
                }
            }

            // Calories are taken from the rebuilt report's stats before the workout is saved.
            workout.setCalories(builder.getStats().calories);

            workout.save();

            SwimmingWorkoutSyncManager.getInstance().syncToServerWithWorkout(workout);
        }
    }

    private void setupActionbar(){
        DrawableHelper.tintDrawables(new int[]{R.drawable.ic_back});

        final ActionBar ab = getActionBar();

        if(ab != null){
            ab.setCustomView(R.layout.actionbar_report_layout);
            ab.setDisplayShowCustomEnabled(true);

            // The back control in the custom action bar view closes the report, as the system back
            // key does.
            View action = ButterKnife.findById(ab.getCustomView(), R.id.action_back);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Without a loaded workout, the date and title labels keep the text from their layout.
            if(mDataSource != null && mDataSource.getWorkout() != null) {
                TextView dateTextView = ButterKnife.findById(ab.getCustomView(), R.id.label_date);
                TextView titleTextView = ButterKnife.findById(ab.getCustomView(), R.id.label_title);

                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
                SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
                // The start time is multiplied by 1000 to give milliseconds, and the long literal
                // keeps the product in long arithmetic.
                Date startTime = new Date(mDataSource.getWorkout().getStartTime() * 1000L);
                dateTextView.setText(dateFormat.format(startTime));

                String timeString = timeFormat.format(startTime);
                // The title reads as the formatted start time, then " - ", then the workout title.
                titleTextView.setText(String.format("%s - %s", timeString, mDataSource.getWorkout().getTitle()));
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Both OK and dismiss finish the activity, so the user is never left on a report with no data
     * behind it.
     */
    private void showReportInvalidDialog(){
        BasicDialog basicDialog = new BasicDialog(this);
        basicDialog.setTitle("This is embarrassing");
        basicDialog.setMessage("Your reports are currently syncing. This should take just a few minutes");
        basicDialog.setOKButtonText("Okay");
        basicDialog.setOnStateChangeListener(new BasicDialog.OnStateChangeListener() {
            @Override
            public void onOK(BasicDialog dialog) {
                finish();
            }

            @Override
            public void onCancel(BasicDialog dialog) {

            }

            @Override
            public void onDismiss(BasicDialog dialog) {
                finish();
            }
        });
        basicDialog.show();
    }

    public void showFeedback(){
        FeedbackDialog feedbackDialog = new FeedbackDialog(this);
        // The feedback is tied to this workout's session id.
        feedbackDialog.setSessionId(mDataSource.getWorkout().getSessionId());
        feedbackDialog.show();
    }
}
