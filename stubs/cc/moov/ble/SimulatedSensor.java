// Stand-in for the wrist sensor and the native core's side of it (a device, not rebuilt). It
// connects while the app scans (or a workout runs) and it is on; put offline it records the swim that the setting
// "swim.file" names (one lap a line) until it is pressed; its flash keeps that recording, its start
// time as signature and whether this phone started it. Reading, erasing, shutting down and firmware
// updates raise the events the app listens for, on the main thread.
package cc.moov.ble;

import android.os.Handler;
import android.os.Looper;

import cc.moov.androidbridge.events.BleCheckOfflineDataResultEvent;
import cc.moov.androidbridge.events.BleFactoryDidEraseFlashEvent;
import cc.moov.androidbridge.events.OfflineFailedEvent;
import cc.moov.androidbridge.events.OfflineSwimmingAnalysisUpdateEvent;
import cc.moov.androidbridge.events.OfflineSyncProgressUpdateEvent;
import cc.moov.ble.event.BleConnectionChangeEvent;
import cc.moov.ble.event.DeviceTotallyConnectedEvent;
import cc.moov.event.EventBusFactory;
import cc.moov.nativecore.SwimReport;
import cc.moov.swimming.ui.report.SwimmingReportDataBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * One shared instance keeps the link, recording, reading and flash state, and reset should run
 * first, since an instance made by get alone has device id 0 and no files folder. Every connection
 * goes through tryConnect, which needs the sensor on, a scan or workout running, no recording, and
 * no replacement: a scan without a device drops the link and blocks reconnection until press.
 * Reading is a chain of main-thread steps, BLOCK_MS apart, one per 64 characters of the swim plus
 * one; a 130-character swim gives 130/64+1 = 3 blocks, so progress comes after blocks 1 and 2, and
 * the third writes the result file, counts laps and strokes with SwimReport.parse (zero laps if it
 * throws), then sends a done progress with the start time. checkData reports no data when the
 * flash signature equals the ignored one.
 */
public class SimulatedSensor {
    public static final int CENTRAL_DEVICE_ID = 1;
    public static final long BLOCK_MS = 100;
    private static final int BLOCK_BYTES = 64;
    private static SimulatedSensor sInstance;

    /**
     * What the sensor's flash holds.
     */
    public static class Flash {
        public final String swim;
        public final int signature;
        public final boolean fromThisPhone;
        public final boolean isSwimmingData;

        public Flash(String swim, int signature, boolean fromThisPhone, boolean isSwimmingData) {
            this.swim = swim;
            this.signature = signature;
            this.fromThisPhone = fromThisPhone;
            this.isSwimmingData = isSwimmingData;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BleDevice mDevice = new BleDevice();
    private boolean mOn = true;
    private boolean mConnected;
    private boolean mScanning;
    private boolean mInWorkout;
    private boolean mReplaced;
    private boolean mRecording;
    private int mRecordingStart;
    private boolean mReading;
    private int mBlocksRead;
    private Flash mFlash;
    private int mIgnoredSignature;
    private String mSessionId;
    private File mFilesDir;

    public static synchronized SimulatedSensor get() {
        if (sInstance == null) {
            sInstance = new SimulatedSensor();
        }
        return sInstance;
    }

    /**
     * A new sensor, on, with an empty flash, for a new start of the app.
     */
    public static synchronized void reset(File filesDir) {
        sInstance = new SimulatedSensor();
        sInstance.mFilesDir = filesDir;
        sInstance.mDevice.getMoreInfo().central_device_id = CENTRAL_DEVICE_ID;
        sInstance.mDevice.getMoreInfo().firmware_version = 1;
    }

    public BleDevice device() {
        return mDevice;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isOn() {
        return mOn;
    }

    public Flash getFlash() {
        return mFlash;
    }

    public void setFlash(Flash flash) {
        mFlash = flash;
    }

    // ----- what a swimmer does with it

    public void turnOn() {
        mOn = true;
        tryConnect();
    }

    public void turnOff() {
        mOn = false;
        disconnect();
    }

    /**
     * Pressing the top ends a recording and asks to connect.
     */
    public void press() {
        if (mRecording) {
            mRecording = false;
            mFlash = new Flash(readSwimSetting(), mRecordingStart, true, true);
        }
        mOn = true;
        mReplaced = false;
        tryConnect();
    }

    // ----- the BLE layer and the native core

    void scan(BleDevice device) {
        mScanning = true;
        if (device == null && mConnected) {
            mReplaced = true;
            disconnect();
        }
        tryConnect();
    }

    public void stopScan() {
        mScanning = false;
    }

    /**
     * During a workout the device manager reconnects the workout sensor by itself.
     */
    public void setInWorkout(boolean inWorkout) {
        mInWorkout = inWorkout;
        tryConnect();
    }

    public void newSession() {
        mSessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void checkData() {
        BleCheckOfflineDataResultEvent.Parameter result = new BleCheckOfflineDataResultEvent.Parameter();
        result.central_device_id = CENTRAL_DEVICE_ID;
        result.has_data = mFlash != null && mFlash.signature != mIgnoredSignature;
        if (result.has_data) {
            result.from_this_phone = mFlash.fromThisPhone;
            result.is_swimming_data = mFlash.isSwimmingData;
            result.signature = mFlash.signature;
        }
        BleCheckOfflineDataResultEvent.raise(result);
    }

    /**
     * A new recording needs a connected sensor with an empty flash.
     */
    public boolean canStartWorkout() {
        return mConnected && mFlash == null;
    }

    /**
     * Goes offline and records until pressed.
     */
    public void putDeviceOffline() {
        if (!mConnected) {
            OfflineFailedEvent.raise(new OfflineFailedEvent.Parameter());
            return;
        }
        mRecording = true;
        mRecordingStart = (int) (System.currentTimeMillis() / 1000);
        disconnect();
    }

    /**
     * Sends the flash in blocks, then writes the swim where the session's result file goes.
     */
    public void readOfflineData() {
        if (!mConnected || mFlash == null) {
            OfflineFailedEvent.raise(new OfflineFailedEvent.Parameter());
            return;
        }
        mReading = true;
        mHandler.removeCallbacks(mReadBlock);
        mHandler.postDelayed(mReadBlock, BLOCK_MS);
    }

    private final Runnable mReadBlock = new Runnable() {
        @Override
        public void run() {
            if (!mReading || !mConnected || mFlash == null) {
                mReading = false;
                return;
            }
            int blocks = mFlash.swim.length() / BLOCK_BYTES + 1;
            mBlocksRead++;
            OfflineSyncProgressUpdateEvent.Parameter progress = new OfflineSyncProgressUpdateEvent.Parameter();
            progress.central_device_id = CENTRAL_DEVICE_ID;
            progress.blocks_already_read = Math.min(mBlocksRead, blocks);
            progress.estimated_blocks_to_read = blocks;
            if (mBlocksRead < blocks) {
                OfflineSyncProgressUpdateEvent.raise(progress);
                mHandler.postDelayed(this, BLOCK_MS);
                return;
            }
            mReading = false;
            mBlocksRead = 0;
            try {
                File result = resultFile(mSessionId);
                result.getParentFile().mkdirs();
                Files.write(result.toPath(), mFlash.swim.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                OfflineFailedEvent.raise(new OfflineFailedEvent.Parameter());
                return;
            }
            OfflineSwimmingAnalysisUpdateEvent.Parameter analysis = new OfflineSwimmingAnalysisUpdateEvent.Parameter();
            try {
                for (SwimmingReportDataBuilder.LapResult lap : SwimReport.parse(mFlash.swim)) {
                    analysis.lap_count++;
                    analysis.stroke_count += lap.strokes;
                }
            } catch (RuntimeException notASwim) {
                analysis.lap_count = 0;
            }
            OfflineSwimmingAnalysisUpdateEvent.raise(analysis);
            progress.done = true;
            progress.workout_start_time = mFlash.signature;
            OfflineSyncProgressUpdateEvent.raise(progress);
        }
    };

    public void cancelAllSync() {
        mReading = false;
    }

    public void eraseFlash() {
        mFlash = null;
        BleFactoryDidEraseFlashEvent.Parameter erased = new BleFactoryDidEraseFlashEvent.Parameter();
        erased.central_device_id = CENTRAL_DEVICE_ID;
        erased.success = true;
        BleFactoryDidEraseFlashEvent.raise(erased);
    }

    public void setShouldIgnoreSignature(int signature) {
        mIgnoredSignature = signature;
    }

    public void shutdown() {
        turnOff();
    }

    void writeFirmware(final byte[] firmware, final int version, final BleDevice.FirmwareWriteListener listener) {
        for (int step = 1; step <= 10; step++) {
            final int percent = step * 10;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onFirmwareProgress(percent);
                    if (percent == 100) {
                        mDevice.getMoreInfo().firmware_version = version;
                        listener.onFirmwareWritten(firmware.length > 0);
                    }
                }
            }, step * BLOCK_MS);
        }
    }

    /**
     * Where the native core keeps a session's recorded swim.
     */
    public File resultFile(String sessionId) {
        return new File(mFilesDir, "swims/" + sessionId + ".swim");
    }

    private void tryConnect() {
        if (mOn && (mScanning || mInWorkout) && !mConnected && !mRecording && !mReplaced) {
            mConnected = true;
            post(new BleConnectionChangeEvent(mDevice, false));
            post(new DeviceTotallyConnectedEvent(CENTRAL_DEVICE_ID));
        }
    }

    private void disconnect() {
        if (mConnected) {
            mConnected = false;
            post(new BleConnectionChangeEvent(mDevice, true));
        }
    }

    private void post(final Object event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBusFactory.getDefaultBus().post(event);
            }
        });
    }

    private static String readSwimSetting() {
        try {
            return new String(Files.readAllBytes(new File(System.getProperty("swim.file", "")).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
