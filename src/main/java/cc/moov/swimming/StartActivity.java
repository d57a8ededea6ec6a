/*
 * Runs the start screen for a swim: it tracks the connected Moov, checks it for leftover data, and
 * only then opens the pre-workout screen. When the first workout device's central id changes, the
 * new id is passed to SwimmingDeviceHelper and a data check is sent. The answer arrives
 * asynchronously through BleCheckOfflineDataResultEvent. A device with no data sets
 * mConfirmNoDataInDevice, which lets a pending or later start tap begin the workout; a device with
 * data opens LeftOverDataDialog, whose buttons upload, erase, or switch devices. mSwimmingMovedOn
 * and mWorkoutStarted keep late results from acting once the screen has handed off to another
 * activity.
 */
package cc.moov.swimming;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cc.moov.OutputGlobals;
import cc.moov.androidbridge.DeviceManagerBridge;
import cc.moov.androidbridge.events.BleCheckOfflineDataResultEvent;
import cc.moov.androidbridge.events.BleFactoryDidEraseFlashEvent;
import cc.moov.ble.BleDevice;
import cc.moov.sharedlib.activities.BaseStartActivity;
import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.firmware.FirmwareIntroActivity;
import cc.moov.sharedlib.onboarding.User;
import cc.moov.sharedlib.ui.BasicDialog;
import cc.moov.swimming.program.SwimmingDeviceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StartActivity extends BaseStartActivity {

    /**
     * -1 stands for no fully connected workout device, so the first device that connects counts as
     * a change and triggers a data check.
     */
    private int mCentralDeviceId = -1;
    private boolean mEventSetupDone;
    private SwimmingDeviceHelper mManager = SwimmingDeviceHelper.getInstance();

    /**
     * Set when this screen hands off to the upload or pre-workout screen; late data check results
     * are then ignored, and onPause unregisters the event handlers.
     */
    private boolean mSwimmingMovedOn;
    private boolean mWorkoutStarted;

    // dialogs
    private Dialog mCurrentDialog;
    private DialogFragment mCurrentDialogFrag;
    /**
     * Set by the first start tap that has to wait for a data check and never cleared afterwards,
     * so from then on every check result dismisses the current dialog.
     */
    private BasicDialog mCheckingLeftOverDialog;

    private int mLastState;
    /**
     * Marks a start tap that is waiting on a data check, so a no-data result can start the workout
     * without another tap; it is cleared on resume and on pause.
     */
    private boolean mUserAlreadyTappedStartWorkout;
    /**
     * Set true when the device reports no data; later start taps then go straight to startWorkout.
     * Starting the workout sets it back to false, since the swim leaves data in the device.
     */
    private boolean mConfirmNoDataInDevice;

    @Override
    protected Class<?> getProfileActivityClass() {
        return ProfileActivity.class;
    }

    @Override
    protected String gettingStartedUrl() {
        return "http://swim.example";
    }

    @Override
    protected String connectionText(User user) {
        return String.format("%s, ready for a swim today?", user.getUserProfile().getName());
    }

    private void dismissCurrentDialog(){
        if (mCurrentDialog != null) {
            mCurrentDialog.dismiss();
            mCurrentDialog = null;
        }

        if (mCurrentDialogFrag != null) {
            mCurrentDialogFrag.dismiss();
            mCurrentDialogFrag = null;
        }
    }

    @Override
    protected void onStateChange(int numConnected) {
        if(mLastState != numConnected) {
            if(isInStartState()){}
        }

        refreshCentralDeviceId();
        mLastState = numConnected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(((MoovApplication) getApplication()).gotoLaunchActivityAfterResurrection()) {
            finish();
            return;
        }

        // The shared start layout's illustration is replaced by the wrist image, with its margins
        // cleared and the image scaled to fit.
        ImageView illusImageView = ButterKnife.findById(this, cc.moov.sharedlib.R.id.button_click_moov);
        illusImageView.setImageDrawable(getResources().getDrawable(R.drawable.illus_press_moov_wrist));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) illusImageView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        illusImageView.setLayoutParams(params);
        illusImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Each return to this screen clears the handoff and tap flags so that data check results
        // are acted on again.
        mSwimmingMovedOn = false;
        mWorkoutStarted = false;
        mUserAlreadyTappedStartWorkout = false;
        setupEvents();
        if (isInStartState()) {
            refreshCentralDeviceId();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUserAlreadyTappedStartWorkout = false;
        // Handlers stay registered across an ordinary pause and are removed after a handoff to
        // another screen, or when the screen is destroyed.
        if (mSwimmingMovedOn) {
            clearEvents();
        }
        // Any open dialog or dialog fragment is closed whenever the screen leaves the foreground.
        dismissCurrentDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearEvents();
    }

    private void setupEvents() {
        // The flag keeps repeated resumes from registering the same handlers twice, since they
        // stay registered across ordinary pauses.
        if(!mEventSetupDone) {
            BleCheckOfflineDataResultEvent.registerHandler(mCheckOfflineDataHandler);
            BleFactoryDidEraseFlashEvent.registerHandler(mDidEraseEventHandler);
            mEventSetupDone = true;
        }
    }

    private void clearEvents() {
        mEventSetupDone = false;
        BleCheckOfflineDataResultEvent.unregisterHandler(mCheckOfflineDataHandler);
        BleFactoryDidEraseFlashEvent.unregisterHandler(mDidEraseEventHandler);
    }

    /**
     * A no-data result either completes a pending start tap or lets the next tap skip the check.
     */
    private void didConfirmNoDataInDevice() {
        mConfirmNoDataInDevice = true;
        if(mUserAlreadyTappedStartWorkout) {
            startWorkout();
        }
    }

    private void checkIfDeviceHasData() {
        mManager.checkData();
    }

    private void gotCheckHasDataResult(boolean has_data, boolean from_this_phone, boolean is_swimming_data, int signature) {
        if(mCheckingLeftOverDialog != null) {
            dismissCurrentDialog();
        }

        // Results are dropped once the screen has handed off, once a workout has started, or while
        // the screen is not shown.
        if (!mSwimmingMovedOn && !mWorkoutStarted && isOnScreen()) {
            if (has_data) {
                deviceHasData(from_this_phone, is_swimming_data, signature);
            } else {
                didConfirmNoDataInDevice();
            }
        }
    }
    private void deviceHasData(boolean from_this_phone, boolean is_swimming_data, final int signature) {
        if (!mWorkoutStarted && isOnScreen()) {
            String title, message;
            if (is_swimming_data) {
                // The signature is read as seconds since the epoch. Casting to long before
                // multiplying avoids int overflow: 3,000,000 times 1000 is 3,000,000,000, which is
                // past the int maximum of 2,147,483,647.
                Date date = new Date((long) (signature) * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM d");
                String string_date = sdf.format(date);
                if (from_this_phone) {
                    title = "Previous Workout Found";
                    message = String.format("This Moov has a swim from %s waiting to be uploaded. You may upload or trash it now, or connect a different Moov to swim.", string_date);
                } else {
                    title = "Previous Workout Found";
                    message = String.format("This Moov has a swim that was started from another device on %s. You may upload it to your account, trash it now, or connect a different Moov to swim.", string_date);
                }
            } else {
                title = "Unfinished Business";
                message = "This Moov has some unknown data in it. If you start a new swim, this data will be lost.";
            }

            // Only one dialog is tracked at a time, so the previous one is closed before this
            // fragment is stored in mCurrentDialogFrag.
            dismissCurrentDialog();
            final LeftOverDataDialog dialogFrag = LeftOverDataDialog.createInstance(title, message, is_swimming_data);

            dialogFrag.setResultCallback(new LeftOverDataDialog.ResultCallback() {
                @Override
                public void onButtonClick(int which) {
                    // Trash erases the device and records the signature to ignore.
                    if (which == LeftOverDataDialog.BUTTON_UPLOAD) {
                        startSync();
                    } else if (which == LeftOverDataDialog.BUTTON_TRASH) {
                        mManager.eraseFlash();
                        mManager.setShouldIgnoreSignature(signature);
                    } else if (which == LeftOverDataDialog.BUTTON_DONT_USE) {
                        // change moov.
                        getConnectionManager().connectWorkoutDevices(null, null);
                    }
                    dialogFrag.dismiss();
                }
            });

            dialogFrag.show(getFragmentManager(), null);
            mCurrentDialogFrag = dialogFrag;
        }
    }

    @Override
    public void goButtonClicked(View view) {
        boolean test_fw = false;
        if (test_fw) {
            testFirmwareUpdate();
            return;
        }
        // Starting needs exactly one connected Moov; zero or several connected devices show the
        // connect prompt instead.
        if (getConnectionManager().getConnectedCount() != 1) {
            dismissCurrentDialog();
            BasicDialog connectMoovDialog = new BasicDialog(this);
            connectMoovDialog.setTitle("Connect Moov");
            connectMoovDialog.setMessage("Tap Moov to connect");
            connectMoovDialog.setOKButtonText("Okay");
            connectMoovDialog.show();
            mCurrentDialog = connectMoovDialog;
        } else {
            mUserAlreadyTappedStartWorkout = true;
            // Until a check has confirmed the device is empty, a wait dialog is shown and the
            // check runs; a no-data result then ends in startWorkout because the tap was recorded.
            if (!mConfirmNoDataInDevice) {
                dismissCurrentDialog();
                mCheckingLeftOverDialog = new BasicDialog(this);
                mCheckingLeftOverDialog.setTitle("");
                mCheckingLeftOverDialog.setMessage("Please wait, we're checking for leftover data in your Moov");
                mCheckingLeftOverDialog.setOKButtonText("Okay");
                mCheckingLeftOverDialog.show();
                mCurrentDialog = mCheckingLeftOverDialog;
                checkIfDeviceHasData();
            } else {
                startWorkout();
            }
        }
    }

    private void startWorkout() {
        // Scanning stops before the helper is asked whether a workout can start, on both the
        // success and the failure path.
        DeviceManagerBridge.nativeStopScan();
        if(mManager.canStartWorkout()) {
            // These flags make later check results and onPause treat the screen as handed off.
            mSwimmingMovedOn = true;
            mWorkoutStarted = true;
            mConfirmNoDataInDevice = false;
            Intent intent = new Intent(this, PreWorkoutActivity.class);
            startActivity(intent);
        } else {
            OutputGlobals.ble_sensor_pipeline_e("IA-4950 can_start_workout is false.");
            // The connection error replaces whatever dialog is open.
            dismissCurrentDialog();

            BasicDialog connectionIssueDialog = new BasicDialog(this);
            connectionIssueDialog.setTitle("Moov connection issue");
            connectionIssueDialog.setMessage("There's something wrong with Moov connection. Please try again.");
            connectionIssueDialog.setOKButtonText("Okay");
            connectionIssueDialog.show();
            mCurrentDialog = connectionIssueDialog;
        }
    }

    private void startSync() {
        // Marking the handoff stops later data check results from opening dialogs behind the
        // upload screen; the extra tells UploadActivity it was opened from here.
        mSwimmingMovedOn = true;
        Intent intent = new Intent(this, UploadActivity.class);
        intent.putExtra("fromStartScreen", true);
        startActivity(intent);
    }

    private int getConnectedCentralDeviceId() {
        // Returns -1 unless allConnected is true; otherwise it returns the central id of the first
        // workout device.
        int centralDeviceId = -1;
        if(getConnectionManager().allConnected()) {
            // only the first workout device is used
            centralDeviceId = ((BleDevice) getConnectionManager().getWorkoutDevices().get(0)).getMoreInfo().central_device_id;
        }
        return centralDeviceId;
    }

    private void refreshCentralDeviceId() {
        int central_device_id = getConnectedCentralDeviceId();
        // An unchanged id sends no new check, so repeated state changes with the same device do
        // not recheck it.
        if( central_device_id == mCentralDeviceId) return;
        mCentralDeviceId = central_device_id;
        mManager.setCentralDeviceId(mCentralDeviceId);
        // check data.
        if(mCentralDeviceId != -1)
            checkIfDeviceHasData();
    }

    private BleCheckOfflineDataResultEvent.Handler mCheckOfflineDataHandler = new BleCheckOfflineDataResultEvent.Handler() {
        @Override
        public void onEvent(BleCheckOfflineDataResultEvent.Parameter parameter) {
            // Results that arrive after the handoff are ignored here, before any dialog logic
            // runs.
            if(!mSwimmingMovedOn)
                gotCheckHasDataResult(parameter.has_data, parameter.from_this_phone, parameter.is_swimming_data,  parameter.signature);
        }
    };

    private BleFactoryDidEraseFlashEvent.Handler mDidEraseEventHandler = new BleFactoryDidEraseFlashEvent.Handler() {
        @Override
        public void onEvent(BleFactoryDidEraseFlashEvent.Parameter parameter) {
            OutputGlobals.offline_mode("StartActivity BleFactoryDidEraseFlashEvent central_device_id:%d success:%b", parameter.central_device_id, parameter.success);
            didEraseFlash(parameter.success);
        }
    };
    private void didEraseFlash(boolean success) {
        // Each erase event from the device is followed by a device shutdown through the helper.
        mManager.shutdownDevice();
    }

    private void testFirmwareUpdate() {
        if(FirmwareIntroActivity.presentIfNeeded(this)) {
        } else {
            return;
        }
    }
}
