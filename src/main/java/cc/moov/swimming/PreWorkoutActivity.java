/*
 * Shows the pre-workout screen with a start button and an up action, and the screen closes in
 * three ways. Start opens RecordingActivity and finishes, up finishes, and a
 * SwimmingWorkout.WorkoutStartedEvent on the default event bus also finishes it. The activity
 * registers with that bus in onCreate and unregisters in onDestroy, and its fonts come through the
 * Calligraphy context wrapper.
 */
package cc.moov.swimming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.moov.event.EventBusFactory;
import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.ui.MoovActionBarUtils;
import cc.moov.swimming.program.SwimmingWorkout;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PreWorkoutActivity extends Activity {

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(((MoovApplication)getApplication()).gotoLaunchActivityAfterResurrection()) {
            finish();
        }else {
            setContentView(R.layout.activity_pre_workout);

            setupActionbar();
            ButterKnife.inject(this);

            EventBusFactory.getDefaultBus().register(this);

            mIntent = getIntent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusFactory.getDefaultBus().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets Calligraphy apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupActionbar() {
        MoovActionBarUtils.Setup(this, R.string.title_activity_baseline_question);
        MoovActionBarUtils.UpAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.start_button)
    public void startClicked(){
        Intent intent = new Intent(this, RecordingActivity.class);
        startActivity(intent);
        // Finishing here takes this screen off the back stack, so pressing back from the recording
        // screen does not return to it.
        finish();
    }

    public void onEvent(SwimmingWorkout.WorkoutStartedEvent workoutStartedEvent) {
        finish();
    }
}
