/*
 * Screen shown while a swim is being recorded. On creation it puts the workout device offline and
 * records the start time; a once-a-second timer then shows the elapsed time, capped at 90 minutes.
 * Tapping end opens a slide-up popup and starts connecting to the workout device with the stored
 * central id. When that device reports it is fully connected, the screen opens the upload activity
 * and finishes. The timer and event registrations start in onResume, and onPause tears down the
 * timer, event registrations, scan, dialog and popup.
 */
package cc.moov.swimming;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.moov.OutputGlobals;
import cc.moov.androidbridge.DeviceManagerBridge;
import cc.moov.androidbridge.events.OfflineFailedEvent;
import cc.moov.ble.BleDevice;
import cc.moov.ble.BluetoothLeService;
import cc.moov.ble.ConnectionManager;
import cc.moov.ble.event.DeviceTotallyConnectedEvent;
import cc.moov.event.EventBusFactory;
import cc.moov.sharedlib.common.MoovApplication;
import cc.moov.sharedlib.ui.BasicDialog;
import cc.moov.sharedlib.ui.MoovActionBarUtils;
import cc.moov.swimming.program.SwimmingDeviceHelper;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RecordingActivity extends Activity 
{
    private final static String TAG = RecordingActivity.class.getSimpleName();

    private final static int SECONDS_PER_MINUTE = 60;
    /**
     * The cap is 90 * 60 = 5400 seconds, which timerTextForTime shows as "90:00".
     */
    private final static int MAX_RECORDING_TIME_IN_MINUTES = 90;

    private BluetoothLeService mBluetoothLeService;
    private ConnectionManager mConnectionManager;

    /**
     * The connection listener starts the sync only while this is false.
     */
    private boolean mIsInBackground;

    @InjectView(R.id.press_to_end_container) ViewGroup mPressToEndContainer;
    @InjectView(R.id.press_to_end_panel) View mPressToEndPanel;

    /**
     * The timer task checks this, so no tick is posted to the UI while paused.
     */
    private boolean mImOnScreen;
    private boolean mPressToEndPopupShowing;
    /**
     * Measured once, on the first layout that gives a nonzero height, and used as the slide
     * distance for the popup; 0 means not yet measured.
     */
    private int mPressToEndPanelHeight;
    /**
     * Stays 0 when no device is connected at creation; startScan and the connection listener both
     * match devices against it.
     */
    private int mCentralDeviceId;

    private TimerTask mTimerTask;
    private Timer mTimer;
    private TextView mTxtRecordTime;

    /**
     * Epoch seconds at creation, not reset on resume, so the shown time keeps counting real time
     * across pauses.
     */
    private int mTimeStarted; //seconds

    private SwimmingDeviceHelper mManager = SwimmingDeviceHelper.getInstance();
    /**
     * Latest dialog shown, kept so it can be closed before a new one opens or when the screen
     * pauses.
     */
    private Dialog mCurrentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        final MoovApplication moovApp = (MoovApplication) getApplication();
        // After the application is resurrected, the activity finishes without inflating the layout
        // or doing any of the setup below.
        if(moovApp.gotoLaunchActivityAfterResurrection())
        {
            finish();
        } else
           {
            setContentView(R.layout.activity_recording);
            setupActionbar();
        
            // Must come after setContentView, since injection finds views in the inflated layout,
            // and before setupPressToEndPopup, which uses the injected panel.
            ButterKnife.inject(this);

            setupPressToEndPopup();

            // Make Record Time Pretty =)
            mTxtRecordTime = ButterKnife.findById(this, R.id.text_record_time);
        
            mBluetoothLeService = BluetoothLeService.getInstance();
            mConnectionManager = ConnectionManager.getInstance();
           
            if(mBluetoothLeService == null)
            {
                Log.w(TAG, "BluetoothLeService not initialized");
                finish();
            }

            if(mConnectionManager.getConnectedCount() > 0)
            {
                // Takes the central id of the first workout device; the popup later uses it to
                // find and connect that same device.
                mCentralDeviceId = ((BleDevice) mConnectionManager.getWorkoutDevices().get(0)).getMoreInfo().central_device_id;
                mManager.setCentralDeviceId(mCentralDeviceId);
            } else
                {
                Log.w(TAG, "No device connected");
            }
            
            mTimeStarted = (int)(System.currentTimeMillis() / 1000L);

            //Simplify workout, and not scan.
            stopScan();
            
            mManager.putDeviceOffline();
        }
    }
    
    @Override
    protected void attachBaseContext(Context newBase) 
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        mImOnScreen = true;
        // Sets a minimal RSSI of -70 while the screen is in front; onPause sets it back to 0.
        DeviceManagerBridge.nativeSetMinimalRssi(-70);
        // A fresh Timer is made on each resume, because stopTimer cancels the old one and a
        // cancelled java.util.Timer cannot schedule again.
        startTimer();
        setupEvents();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        mImOnScreen = false;
        DeviceManagerBridge.nativeSetMinimalRssi(0);
        dismissCurrentDialog();
        stopScan();
        clearEvents();
        stopTimer();
        dismissPressToEndPopup();
    }
    
    // ---------------------------------------------------------------------
    // Setup
    // ---------------------------------------------------------------------
    
    private void setupActionbar()
    {
        MoovActionBarUtils.Setup(this, R.string.title_activity_recording);
    }
    
    // ---------------------------------------------------------------------
    // Listeners
    // ---------------------------------------------------------------------
    
    @OnClick(R.id.btn_end_workout) public void endWorkoutOnClick()
    {
        showPressToEndPopup();
    }
    /**
     * Registered on the default bus in setupEvents; comparing the event's central id to
     * mCentralDeviceId ignores connections from other devices.
     */
    Object mEventListener = new Object() 
    {
        public void onEvent(DeviceTotallyConnectedEvent event) 
        {
            if(mCentralDeviceId == event.centralDeviceId && !mIsInBackground)
            {
                startSync();
            }
        }
    };
    
    private void setupEvents() 
    {
        OfflineFailedEvent.registerHandler(mOfflineFailedEventHandler);
        EventBusFactory.getDefaultBus().register(mEventListener);
    }
    /**
     * On an offline failure, closes any open dialog and shows a one-button notice; its state
     * callbacks do nothing, and mCurrentDialog lets onPause close it.
     */
    private OfflineFailedEvent.Handler mOfflineFailedEventHandler = new OfflineFailedEvent.Handler() 
    {
        @Override
        public void onEvent(OfflineFailedEvent.Parameter parameters) 
        {
        	OutputGlobals.offline_mode("OfflineFailedEvent sync failed");
        	dismissCurrentDialog();
	        BasicDialog dialog = new BasicDialog(RecordingActivity.this);
	        dialog.setTitle("");
	        dialog.setMessage("offline event failed");
	        dialog.setOKButtonText("Okay");
	        dialog.setOnStateChangeListener(new BasicDialog.OnStateChangeListener() 
	        {
	            @Override
	            public void onOK(BasicDialog dialog) { }
	
	            @Override
	            public void onCancel(BasicDialog dialog) {}
	
	            @Override
	            public void onDismiss(BasicDialog dialog) {}
	        });
	        dialog.show();
	        mCurrentDialog = dialog;
        }
    };
    
    /**
     * Mirror of setupEvents, called from onPause so neither handler runs while the screen is
     * paused.
     */
    private void clearEvents() 
    {
        OfflineFailedEvent.unregisterHandler(mOfflineFailedEventHandler);
        EventBusFactory.getDefaultBus().unregister(mEventListener);
    }

    // ---------------------------------------------------------------------
    // Logic
    // ---------------------------------------------------------------------
    private void startSync()
    {
        // Go to Sync Activity
        Intent intent = new Intent(this, UploadActivity.class);
        startActivity(intent);
        // Finishing removes the recording screen from the back stack, so leaving the upload screen
        // does not return here.
        this.finish();
    }
    
    private void startScan()
    {
        // Looks up the device by central id and asks the connection manager to connect it; success
        // comes back as the DeviceTotallyConnectedEvent handled above.
        BleDevice dev = mBluetoothLeService.findBleDevice(mCentralDeviceId);
        mConnectionManager.connectWorkoutDevices(dev, null);
    }
    
    private void stopScan()
    {
        DeviceManagerBridge.nativeStopScan();
    }
    
    private void dismissCurrentDialog()
    {
        if(mCurrentDialog != null) 
        {
            mCurrentDialog.dismiss();
            mCurrentDialog = null;
        }
    }
    
    // ---------------------------------------------------------------------
    // Timer
    // ---------------------------------------------------------------------
    
    private void startTimer() 
    {
        // TimerTask runs on the Timer's own background thread, so the text update is posted to the
        // UI thread.
        mTimerTask = new TimerTask() 
        {
            public void run() {
                if (mImOnScreen) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timerEvent();
                        }
                    });
                }
            }
        };
        // First tick comes one second after start, then one every second.
        mTimer = new Timer();
        // Fire every 1000 ms
        mTimer.scheduleAtFixedRate(mTimerTask, 1000, 1000);
    }

    private void stopTimer() 
    {
        // Cancels both the task and the timer; purge drops cancelled tasks from the timer's queue.
        mTimerTask.cancel();
        mTimer.cancel();
        mTimer.purge();
    }

    // Shows the elapsed recording time
    private void timerEvent() 
    {
        // Elapsed whole seconds since creation, e.g. 125 when started two minutes and five seconds
        // ago.
        int seconds = (int)(System.currentTimeMillis() / 1000L) - mTimeStarted;

        //Stop clock at 90min recording time
        if(seconds < (MAX_RECORDING_TIME_IN_MINUTES * SECONDS_PER_MINUTE)) 
        {
            mTxtRecordTime.setText(timerTextForTime(seconds));
        } else 
        {
            // Stop refreshing view & make sure you kill the timer too
            mTxtRecordTime.setText(timerTextForTime(MAX_RECORDING_TIME_IN_MINUTES * SECONDS_PER_MINUTE));
            // At or past 5400 seconds the text is pinned at "90:00" and the timer stops; after a
            // later resume, the first tick pins it and stops the new timer again.
            stopTimer();
        }
    }
    
    private String timerTextForTime(int timeInSeconds)
    {
        // Minutes and seconds with two digits each: 125 gives "02:05" and 5400 gives "90:00";
        // minutes are never folded into hours.
        return String.format(
                "%02d:%02d",
                timeInSeconds / SECONDS_PER_MINUTE,
                timeInSeconds % SECONDS_PER_MINUTE);
    }

    // ---------------------------------------------------------------------
    // "press to end" Popup
    // ---------------------------------------------------------------------
    
    private void setupPressToEndPopup()
    {
        // XXX: HACK TO GET THE HEIGHT OF THE POPUP PANEL!
        mPressToEndPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Runs its body only until a nonzero height is stored; hiding the panel (GONE) and
                // the container (INVISIBLE) makes the popup start hidden, with its height already
                // known.
                if(mPressToEndPanelHeight == 0)
                {
                    mPressToEndPanelHeight = mPressToEndPanel.getHeight();

                    mPressToEndPanel.setVisibility(View.GONE);
                    mPressToEndContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    
    private void showPressToEndPopup()
    {
        mPressToEndPopupShowing = true;        
        mPressToEndContainer.setVisibility(View.VISIBLE);
        // The APPEARING animator slides the panel up from its own height to 0; the transition is
        // set on the container before the panel is made visible so the change is animated.
        LayoutTransition transition = new LayoutTransition();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPressToEndPanel, "translationY", mPressToEndPanelHeight, 0);
        animator.setDuration(200);
        transition.setAnimator(LayoutTransition.APPEARING, animator);
        mPressToEndContainer.setLayoutTransition(transition);
        mPressToEndPanel.setVisibility(View.VISIBLE);

        // Opening the popup is what starts the connection attempt that can lead to the upload
        // screen.
        startScan();
    }
    
    private void dismissPressToEndPopup()
    {
        mPressToEndPopupShowing = false;
        LayoutTransition transition = new LayoutTransition();
        // Reverse of the show animation: the panel slides from 0 down by its own height as it
        // becomes GONE.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPressToEndPanel, "translationY", 0, mPressToEndPanelHeight);
        animator.setDuration(200);
        transition.setAnimator( LayoutTransition.DISAPPEARING, animator );
        transition.addTransitionListener(new LayoutTransition.TransitionListener(){
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // The container is hidden only when the slide-out ends, so the panel stays visible
                // while it animates.
                mPressToEndContainer.setVisibility(View.INVISIBLE);
            }
        });
        mPressToEndContainer.setLayoutTransition(transition);
        mPressToEndPanel.setVisibility(View.GONE);
        
        // Closing the popup also stops the scan that opening it started.
        stopScan();
    }
    
    @OnClick(R.id.press_to_end_bg) public void pressToEndBackgroundOnClick()
    {
        // Background taps only matter while the popup is up.
        if(mPressToEndPopupShowing) 
        {
            dismissPressToEndPopup();
        }
    }

    // UserVoice Support page
    @OnClick(R.id.press_to_end_panel) public void pressToEndPanelOnClick()
    {
        String url = "http://help.example/knowledgebase/topics/66347";
        // Opens the support page in whatever app handles ACTION_VIEW for this URL.
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW);
        openUrlIntent.setData(Uri.parse(url));
        startActivity(openUrlIntent);
    }
    
    // ---------------------------------------------------------------------
    // Lifecycle Callbacks
    // ---------------------------------------------------------------------
    
    @Override
    public void onBackPressed()
    {
        // super is not called, so back only closes the popup and never leaves the recording
        // screen.
        if(mPressToEndPopupShowing) 
        {
            dismissPressToEndPopup();
        }
    }
}
