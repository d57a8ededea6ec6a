/*
 * Reads a swim workout off the connected device and turns it into a saved workout. onCreate resets
 * the session, registers event handlers, begins a workout and starts the offline read. Progress
 * events drive the bar and the time-left text. The done event builds and saves the workout model,
 * then requests a flash erase. The erase event, or a firmware-update-done event, shuts the device
 * down and opens either the report or the no-swim-data screen. A disconnect of the device pauses
 * the upload behind a dialog, and a full reconnect restarts the read; mCurrentDialog tracks the
 * one dialog on screen.
 */
package cc.moov.swimming;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.moov.OutputGlobals;
import cc.moov.androidbridge.AndroidBridge;
import cc.moov.androidbridge.DeviceManagerBridge;
import cc.moov.androidbridge.events.BleFactoryDidEraseFlashEvent;
import cc.moov.androidbridge.events.OfflineFailedEvent;
import cc.moov.androidbridge.events.OfflineSwimmingAnalysisUpdateEvent;
import cc.moov.androidbridge.events.OfflineSyncProgressUpdateEvent;
import cc.moov.androidbridge.swimming.SwimmingBridge;
import cc.moov.ble.BleDevice;
import cc.moov.ble.ConnectionManager;
import cc.moov.ble.event.BleConnectionChangeEvent;
import cc.moov.ble.event.DeviceTotallyConnectedEvent;
import cc.moov.event.EventBusFactory;
import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.firmware.FirmwareIntroActivity;
import cc.moov.sharedlib.firmware.FirmwareUpdateActivity;
import cc.moov.sharedlib.models.EnvInfo;
import cc.moov.sharedlib.onboarding.User;
import cc.moov.sharedlib.ui.BasicDialog;
import cc.moov.sharedlib.ui.MoovActionBarUtils;
import cc.moov.swimming.model.SwimmingWorkoutDataFileHelper;
import cc.moov.swimming.model.SwimmingWorkoutModel;
import cc.moov.swimming.model.SwimmingWorkoutSpecificData;
import cc.moov.swimming.model.SwimmingWorkoutSyncManager;
import cc.moov.swimming.program.SwimmingDeviceHelper;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UploadActivity extends Activity {
	private static final String TAG = UploadActivity.class.getSimpleName();

	private TextView mTxtTimeRemaining;

	private ProgressBar mProgressBar;

	private int mStartTime;
	/**
	 * Epoch seconds at which the current read pass began. It is reset on reconnect, so the
	 * time-left estimate measures only the pass in progress.
	 */
	private int mCurrentSyncStartTime;

	private ConnectionManager mConnectionManager;
	/**
	 * Central id of the first connected device when onCreate runs, or 0 if none was connected.
	 * Connection events for any other id are ignored.
	 */
	private int mCentralDeviceId;
	private SwimmingDeviceHelper mManager = SwimmingDeviceHelper.getInstance();

	/**
	 * Taken from the "fromStartScreen" extra. When true, the device is prepared for offline mode
	 * before the read starts.
	 */
	private boolean mFromStartScreen;

	/**
	 * Set when the done event arrives. From then on, disconnects and reconnects no longer touch
	 * the upload.
	 */
	private boolean mSyncDone;
	/**
	 * Set by a disconnect of this device. A totally-connected event restarts the read only while
	 * this is true.
	 */
	private boolean mDisconnected;
	private boolean mCreationFinished;
	/**
	 * Result of report generation, kept for the later navigation after the erase or a firmware
	 * update.
	 */
	private boolean mGenerateReportSuccess;

	/**
	 * Captured right after the session reset, so it names the new session. It is used for file
	 * paths, the protobuf upload and the report extras.
	 */
	private String mSavedSessionId;

	/**
	 * The one dialog on screen, or null. Back press closes it instead of prompting, and each new
	 * dialog dismisses it first.
	 */
	private Dialog mCurrentDialog;
	private BasicDialog mDisconnectedDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returning here leaves mCreationFinished false, so onDestroy does no teardown for handlers
		// that were never registered.
		if (((MoovApplication) getApplication()).gotoLaunchActivityAfterResurrection()) {
			finish();
			return;
		}

		Intent intent = getIntent();
		mFromStartScreen = intent.getBooleanExtra("fromStartScreen", false);

		setContentView(R.layout.activity_upload);
		ButterKnife.inject(this);

		mProgressBar = ButterKnife.findById(this, R.id.upload_progress_bar);
		mTxtTimeRemaining = ButterKnife.findById(this, R.id.txt_time_remaining);

		setupActionbar();

		// The bar starts empty and the time shows "-" until the first block is read.
		setProgress(0f);
		setCountdownTimer(-1f);

		mConnectionManager = ConnectionManager.getInstance();
		if (mConnectionManager.getConnectedCount() > 0) {
			// Only the first connected device is used. Its central id is also handed to the
			// helper.
			mCentralDeviceId = ((BleDevice) mConnectionManager.getConnectedDevices().get(0)).getMoreInfo().central_device_id;
			mManager.setCentralDeviceId(mCentralDeviceId);
		} else {
			Log.w(TAG, "No device connected");
		}

		// The session is reset before its id is read, so the id belongs to the fresh session.
		SwimmingBridge.nativeUseCaseSessionResetCurrent();
		mSavedSessionId = AndroidBridge.getCurrentSessionId();
		// Handlers are registered before the workout begins and the read starts, so events raised
		// by the read find them.
		registerHandlers();
		DeviceManagerBridge.nativeBeginWorkout(false);

		if (mFromStartScreen) {
			mManager.prepareDeviceToOffline();
		}

		mManager.readOfflineData();

		// Both timestamps hold epoch seconds taken at the same instant.
		mStartTime = mCurrentSyncStartTime = (int) (System.currentTimeMillis() / 1000);

		mCreationFinished = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCreationFinished) {
			// The sync is cancelled before the handlers go away.
			mManager.cancelAllSync();
			unregisterHandlers();
			DeviceManagerBridge.nativeEndWorkout();
			dismissCurrentDialog();
		}
	}

	/**
	 * Hides the action bar back arrow, so leaving goes through the back key or the cancel dialog.
	 */
	private void setupActionbar() {
		MoovActionBarUtils.Setup(this, R.string.title_activity_upload);
		ActionBar ab = getActionBar();
		View v = ab.getCustomView();
		ButterKnife.findById(v, R.id.action_back).setVisibility(View.GONE);
	}

	/**
	 * Wraps the base context so Calligraphy can apply its fonts to the inflated views.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * With no dialog open, back opens the cancel prompt; with one open, it only closes that
	 * dialog.
	 */
	@Override
	public void onBackPressed() {
		if (mCurrentDialog == null) {
			btnCancelUploadOnClick();
		} else {
			dismissCurrentDialog();
		}
	}

	private void dismissCurrentDialog() {
		if (mCurrentDialog != null) {
			mCurrentDialog.dismiss();
			mCurrentDialog = null;
		}
	}

	@OnClick(R.id.btn_cancel_upload)
	public void btnCancelUploadOnClick() {
		BasicDialog dlg = new BasicDialog(this);
		dlg.setTitle("Cancel Upload?");
		dlg.setMessage("Do you want to cancel the upload? You will be able to upload the data again when the Moov is connected.");
		dlg.setOKButtonText("Keep Going");
		dlg.setCancelButtonText("Abort");
		dlg.setOnStateChangeListener(new BasicDialog.OnStateChangeListener() {

			@Override
			public void onOK(BasicDialog dialog) {

			}

			@Override
			public void onCancel(BasicDialog dialog) {
				finish();
			}

			@Override
			public void onDismiss(BasicDialog dialog) {
				mCurrentDialog = null;
			}
		});

		dlg.show();
		mCurrentDialog = dlg;
	}

	/**
	 * startTime is the workout start time from the done event. The report is built from the synced
	 * files before the erase is requested.
	 */
	private void syncDidFinishWithStartTime(int startTime) {
		mSyncDone = true;

		Log.d(TAG, String.format("time taken: %d", (System.currentTimeMillis() / 1000 - startTime)));

		mGenerateReportSuccess = generateAndSaveWorkoutModelWithStartTime(startTime);

		// The flag is set before eraseFlash, so an erase event raised during that call is still
		// accepted.
		awaitingEraseFlashEvent = true;
		mManager.eraseFlash();
	}

	/**
	 * Makes didEraseFlash act only once, and only after this activity has asked for an erase.
	 */
	private boolean awaitingEraseFlashEvent;

	private void didEraseFlash(boolean success) {
		if (!awaitingEraseFlashEvent) {
			return;
		}
		awaitingEraseFlashEvent = false;
		// If the firmware intro is shown, nothing more happens here; shutdown and navigation then
		// wait for FirmwareUpdateDoneEvent.
		if (!FirmwareIntroActivity.presentIfNeeded(this)) {
			mManager.shutdownDevice();
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Navigation is posted to the UI thread with the stored report result.
					gotoAfterSwimming(mGenerateReportSuccess);
				}
			});
        }
	}

	private void gotoAfterSwimming(boolean success) {
		// A failed report build leads to the not-recognized screen instead of the report.
		if (!success) {
			gotoNoSwimData();
		} else {
			gotoReport();
		}
	}

	private void gotoNoSwimData() {
		Intent intent = new Intent(this, SwimNotRecognizedActivity.class);
		startActivity(intent);
		finish();
	}

	private void gotoReport() {
		Intent intent = new Intent(this, ReportActivity.class);
		// user_id is put as a Long, and the report is tied to the session saved in onCreate.
		intent.putExtra("user_id", Long.valueOf(User.getCurrentUser().getUserId()));
		intent.putExtra("session_id", mSavedSessionId);
		intent.putExtra("coming_from", "workout");
		startActivity(intent);
		// Finishing means back from the next screen does not return to the upload.
		finish();
	}

	/**
	 * Builds the report from the synced data files, saves the workout model and hands it to the
	 * sync manager. Returns false when the models directory cannot be prepared or the builder
	 * rejects the data; in both cases the raw protobuf is uploaded instead.
	 */
	private boolean generateAndSaveWorkoutModelWithStartTime(int startTime) {
		long userId = Long.valueOf(User.getCurrentUser().getUserId());
		// The paths come from user, start time and session id; the two paths are the builder's
		// input and output files.
		SwimmingWorkoutDataFileHelper.Paths paths = SwimmingWorkoutDataFileHelper.getWorkoutFilePath(userId, startTime,
				mSavedSessionId);
		String filePath = paths.resultPath;
		String newFile = paths.postAnalysisResultPath;

		String modelsDir = getModelDirPath();
		if (modelsDir == null) {
			SwimmingBridge.nativeUploadProtobuf(userId, startTime, mSavedSessionId);
			return false;
		}

		// Only LAP_UNIT_METER counts as meters, so with yards lap_unit_is_meter is false.
		float lapLength = 25f;
		int lapUnit = SwimmingWorkoutSpecificData.LAP_UNIT_YARD;
		boolean lap_unit_is_meter = lapUnit == SwimmingWorkoutSpecificData.LAP_UNIT_METER;
		float bodyWeight = User.getCurrentUser().getUserProfile().getWeight();
		// Gender code 1 is passed to the builder as male.
		boolean male = User.getCurrentUser().getUserProfile().getGender() == 1;
		SwimmingReportDataBuilder builder = new SwimmingReportDataBuilder(filePath, newFile, lapLength,
				lap_unit_is_meter, bodyWeight, male, modelsDir);

		if (!builder.isGood()) {
			SwimmingBridge.nativeUploadProtobuf(userId, startTime, mSavedSessionId);
			return false;
		}

		SwimmingWorkoutModel model = new SwimmingWorkoutModel();
		model.setUserId(userId);
		model.setSessionId(mSavedSessionId);
		model.setTitle(defaultSwimNameByTime(startTime));
		model.setWorkoutType(SwimmingWorkoutModel.WORKOUT_TYPE_SWIMMING);
		model.setProgram(0);
		model.setLocationText("");
		model.setLocationLong(0f);
		model.setLocationLat(0f);
		model.setStartTime(startTime);
		// The builder's total_time is cast to long.
		model.setDuration((long) builder.getStats().total_time);
		model.setSummary("");
		model.setHighlightType(0);
		model.setHighlightText("");
		model.setStatus(1);
		model.setUploadStatus(0);
		model.setWorkoutEnvInfo(EnvInfo.getInfo());

		model.getProgramSpecificData().setLapLengthInLapUnit((int) lapLength);
		model.getProgramSpecificData().setLapUnit(lapUnit);
		model.getProgramSpecificData().setLapCount(builder.getStats().lap_count);
		model.setCalories(builder.getStats().calories);
		// Read only after lap length, unit and count are set, so a distance derived from them sees
		// the final values.
		model.setMagnitude(model.getProgramSpecificData().getTotalDistance());
		model.getProgramSpecificData().setUserWeight((int)User.getCurrentUser().getUserProfile().getWeight());

		// stroke count
		int strokeCount = 0;
		// Strokes are summed over all laps; with no laps the count is 0.
		for (SwimmingReportDataBuilder.LapResult result : builder.getLapResults()) {
			strokeCount += result.strokes;
		}
		model.getProgramSpecificData().setStrokeCount(strokeCount);

		// The model is saved locally before the sync manager gets it.
		model.save();

		SwimmingWorkoutSyncManager.getInstance().syncToServerWithWorkout(model);

		// log event
		OutputGlobals.logEvent(38, "swimming_workout_done", "start_time",
				String.format("%d", startTime),
				"duration", String.format("%d", model.getDuration()),
				"total_distance", String.format("%f", model.getProgramSpecificData().getTotalDistance()),
				"lap_length_in_lap_unit", String.format("%d", model.getProgramSpecificData().getLapLengthInLapUnit()),
				"lap_unit_is_meter", String.format("%d", model.getProgramSpecificData().getLapUnit() == SwimmingWorkoutSpecificData.LAP_UNIT_METER ? 1 : 0),
				"lap_count", String.format("%d", model.getProgramSpecificData().getLapCount()),
				"stroke_count", String.format("%d", model.getProgramSpecificData().getStrokeCount()),
				"calories", String.format("%f", model.getCalories()),
				"user_weight", String.format("%d", model.getProgramSpecificData().getUserWeight()));

		return true;
	}

	// copies the bundled model assets into app storage and returns that directory, or null on failure
	private String getModelDirPath() {
		String path = "Models";

		// getDir gives the app-private directory and creates it if needed.
		File dir = getDir(path, 0);

		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list(path);
			byte[] buffer = new byte[1024];
			int len;
			for (String f : files) {
				String assetName = path + "/" + f;
				File outFile = new File(dir, f);
				// Only missing or empty copies are written, so earlier copies are reused.
				if (!outFile.exists() || outFile.length() <= 0) {
					// Data goes to a .tmp file and is renamed afterwards, so a broken copy never
					// has the final name and the next call copies it again.
					File tmpFile = new File(dir, f + ".tmp");
					try (InputStream is = getAssets().open(assetName);
							FileOutputStream fos = new FileOutputStream(tmpFile)) {
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						fos.flush();
					}
					if (!tmpFile.renameTo(outFile)) {
						// A failed rename or any IOException gives null, which makes the caller
						// upload the raw protobuf.
						return null;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return dir.getAbsolutePath();
	}

	private String defaultSwimNameByTime(int startTime) {
		Calendar cal = Calendar.getInstance();
		// Multiplying by 1000L avoids int overflow on epoch seconds. The hour follows the device
		// time zone.
		cal.setTimeInMillis(startTime * 1000L);
		int hour = cal.get(Calendar.HOUR_OF_DAY);

		String title;

		// Hours 3–11 give Morning, 12–17 Afternoon and 18–21 Evening; everything else, such as
		// 01:00 or 23:00, gives Late Night.
		if (hour >= 3 && hour < 12) {
			title = "Morning Swim";
		} else if (hour >= 12 && hour < 18) {
			title = "Afternoon Swim";
		} else if (hour >= 18 && hour < 22) {
			title = "Evening Swim";
		} else {
			title = "Late Night Swim";
		}

		return title;
	}

	/**
	 * unregisterHandlers removes exactly this set, and onDestroy calls it only when onCreate got
	 * this far.
	 */
	private void registerHandlers() {
		OfflineFailedEvent.registerHandler(mOfflineFailedEventHandler);
		OfflineSwimmingAnalysisUpdateEvent.registerHandler(mAnalysisUpdateEventHandler);
		OfflineSyncProgressUpdateEvent.registerHandler(mSyncProgressUpdateEventHandler);
		BleFactoryDidEraseFlashEvent.registerHandler(mDidEraseEventHandler);

		EventBusFactory.getDefaultBus().register(mEventListener);
	}

	private void unregisterHandlers() {
		OfflineFailedEvent.unregisterHandler(mOfflineFailedEventHandler);
		OfflineSwimmingAnalysisUpdateEvent.unregisterHandler(mAnalysisUpdateEventHandler);
		OfflineSyncProgressUpdateEvent.unregisterHandler(mSyncProgressUpdateEventHandler);
		BleFactoryDidEraseFlashEvent.unregisterHandler(mDidEraseEventHandler);

		EventBusFactory.getDefaultBus().unregister(mEventListener);
	}

	/**
	 * A failure replaces any open dialog with a one-button dialog. "Okay" finishes the activity.
	 */
	private OfflineFailedEvent.Handler mOfflineFailedEventHandler = new OfflineFailedEvent.Handler() {
		@Override
		public void onEvent(OfflineFailedEvent.Parameter param) {
			OutputGlobals.offline_mode("OfflineFailedEvent sync failed");

			dismissCurrentDialog();
			final BasicDialog dlg = new BasicDialog(UploadActivity.this);
			dlg.setTitle("Sync failed");
			dlg.setMessage("Sync failed");
			dlg.setOKButtonText("Okay");
			dlg.setOnStateChangeListener(new BasicDialog.OnStateChangeListener() {

				@Override
				public void onOK(BasicDialog dialog) {
					finish();
				}

				@Override
				public void onCancel(BasicDialog dialog) {

				}

				@Override
				public void onDismiss(BasicDialog dialog) {

				}
			});
			dlg.show();
			mCurrentDialog = dlg;
		}
	};

	private OfflineSwimmingAnalysisUpdateEvent.Handler mAnalysisUpdateEventHandler = new OfflineSwimmingAnalysisUpdateEvent.Handler() {
		@Override
		public void onEvent(OfflineSwimmingAnalysisUpdateEvent.Parameter param) {
			OutputGlobals.offline_mode("OfflineSwimmingAnalysisUpdateEvent %d stroke, %d lap", param.stroke_count,
					param.lap_count);
		}
	};

	/**
	 * The done event ends the read and passes on the workout start time. Other events update the
	 * UI only when the estimate is above 0, which avoids division by zero. E.g. 20 of 100 blocks
	 * gives progress 0.2.
	 */
	private OfflineSyncProgressUpdateEvent.Handler mSyncProgressUpdateEventHandler = new OfflineSyncProgressUpdateEvent.Handler() {
		@Override
		public void onEvent(OfflineSyncProgressUpdateEvent.Parameter param) {
			if (param.done) {
				OutputGlobals.offline_mode("OfflineSyncProgressUpdateEvent done");
				UploadActivity.this.syncDidFinishWithStartTime(param.workout_start_time);
			} else {
				if (param.estimated_blocks_to_read > 0) {
					float progress = (float) param.blocks_already_read / param.estimated_blocks_to_read;
					// Extrapolates the average seconds per block so far. E.g. 40 s for 20 of 100
					// blocks gives 2 s per block times 80 blocks left = 160 s. Before the first
					// block it is not known yet (-1).
					float timeLeft = param.blocks_already_read <= 0 ? -1f : (System.currentTimeMillis() / 1000 - mCurrentSyncStartTime)
							/ (float)param.blocks_already_read * (param.estimated_blocks_to_read - param.blocks_already_read);

                    Log.d(TAG, String.format("OfflineSyncProgressUpdateEvent %d/%d progress:%f",
                            param.blocks_already_read, param.estimated_blocks_to_read, progress));
					setProgress(progress);
					setCountdownTimer(timeLeft);
				}
			}
		}
	};

	/**
	 * Logs the event, then leaves the decision to didEraseFlash.
	 */
	private BleFactoryDidEraseFlashEvent.Handler mDidEraseEventHandler = new BleFactoryDidEraseFlashEvent.Handler() {
		@Override
		public void onEvent(BleFactoryDidEraseFlashEvent.Parameter parameter) {
			OutputGlobals.offline_mode("BleFactoryDidEraseFlashEvent central_device_id:%d success:%b",
					parameter.central_device_id, parameter.success);

			didEraseFlash(parameter.success);
		}
	};

	// setProgress should be in [0, 1]
	// If >1, set it as 1
	// If <0, set it as 0
	private void setProgress(float progress) {
		if (progress > 1) {
			progress = 1;
		}

		if (progress < 0) {
			progress = 0;
		}

		// The cast truncates: 0.999 shows 99 and 0.2 shows 20.
		mProgressBar.setProgress((int)(progress * 100));
	}

	/**
	 * 160 s gives "Est. time remaining: 2 min 40 sec" and 60 s gives " 1 min". Under one second,
	 * both parts are zero and it shows " -".
	 */
	private void setCountdownTimer(float timeLeft) {
		// timeLeft is in seconds
		// a negative value means not known yet
		String strtime;
		if (timeLeft < 0) {
			strtime = "Est. time remaining: -";
		} else {
			int min = (int) (timeLeft / 60);
			int sec = (int) (timeLeft - min * 60);
			String minStr = (min > 0) ? String.format(" %d min", min) : "";
			String secStr = (sec > 0) ? String.format(" %d sec", sec) : "";
			if (min <= 0 && sec <= 0) {
				minStr = " -";
			}
			strtime = String.format("Est. time remaining:%s%s", minStr, secStr);
		}
		mTxtTimeRemaining.setText(strtime);
	}

	/**
	 * Registered on the default bus in registerHandlers; each onEvent method handles one event
	 * type.
	 */
	Object mEventListener = new Object() {
		// The read restarts only for this device, before the sync is done, and after a disconnect
		// was seen. The pass start time is reset, and the "Upload Interrupted" dialog is closed.
		public void onEvent(DeviceTotallyConnectedEvent event) {
			if (mCentralDeviceId != event.centralDeviceId) {
				return;
			}
			if (mSyncDone) {
				return;
			}
			if (!mDisconnected) {
				return;
			}
			mDisconnected = false;
			mCurrentSyncStartTime = (int) (System.currentTimeMillis() / 1000);
			mManager.readOfflineData();
			dismissCurrentDialog();
		}

		// Only disconnects count. For this device and before the sync is done, the upload is
		// marked interrupted and a dialog is shown; "Upload Later" finishes the activity.
		public void onEvent(BleConnectionChangeEvent event) {
			if (event.isDisconnected()) {
				if (mCentralDeviceId != event.getDevice().getMoreInfo().central_device_id) {
					return;
				}
				if (mSyncDone) {
					return;
				}
				mDisconnected = true;
				dismissCurrentDialog();
				mDisconnectedDialog = new BasicDialog(UploadActivity.this);
				mDisconnectedDialog.setTitle("Upload Interrupted");
				mDisconnectedDialog
						.setMessage("Your Moov has disconnected. Make sure it's nearby and press the top to restart your upload.");
				mDisconnectedDialog.setOKButtonText("Upload Later");
				mDisconnectedDialog.setOnStateChangeListener(new BasicDialog.OnStateChangeListener() {
					@Override
					public void onOK(BasicDialog dialog) {
						finish();
					}

					@Override
					public void onCancel(BasicDialog dialog) {
					}

					@Override
					public void onDismiss(BasicDialog dialog) {
					}
				});
				mDisconnectedDialog.show();
				mCurrentDialog = mDisconnectedDialog;
			}
		}

		// Finishes the flow after a firmware update: it shuts the device down and navigates with
		// the stored report result.
		public void onEvent(FirmwareUpdateActivity.FirmwareUpdateDoneEvent event) {
			mManager.shutdownDevice();
			UploadActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gotoAfterSwimming(mGenerateReportSuccess);
				}
			});
		}
	};
}
