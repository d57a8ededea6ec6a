/*
 * Sends the firmware FirmwareLoader downloaded to the first connected sensor as soon as the screen
 * is created. Progress and completion arrive through the FirmwareWriteListener callbacks. On
 * completion, or on a failure to start, the screen closes and posts FirmwareUpdateDoneEvent on the
 * default bus.
 */
package cc.moov.sharedlib.firmware;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.moov.ble.BleDevice;
import cc.moov.ble.ConnectionManager;
import cc.moov.event.EventBusFactory;
import cc.moov.sharedlib.R;

import java.io.IOException;

/**
 * Writes the downloaded firmware to the connected sensor, showing its progress, and posts
 * FirmwareUpdateDoneEvent when the update ends.
 */
public class FirmwareUpdateActivity extends Activity implements BleDevice.FirmwareWriteListener {

    /**
     * Carries no data; its arrival alone says the update flow is over.
     */
    public static class FirmwareUpdateDoneEvent {
    }

    private ProgressBar mProgress;
    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mMessage = (TextView) findViewById(R.id.message);
        mMessage.setText("Updating your Moov. Keep it close to the phone.");
        // Both buttons of the shared layout are hidden; only the write's callbacks end this
        // screen.
        findViewById(R.id.btn_update).setVisibility(View.GONE);
        findViewById(R.id.btn_later).setVisibility(View.GONE);
        try {
            BleDevice device = (BleDevice) ConnectionManager.getInstance().getConnectedDevices().get(0);
            device.writeFirmware(FirmwareLoader.getInstance().getDownloadedFirmware(),
                    FirmwareLoader.getInstance().getDownloadedVersion(), this);
        } catch (IOException | IndexOutOfBoundsException e) {
            // No connected sensor (get(0) throws) or no firmware file ends the screen the same way
            // a finished write does.
            onFirmwareWritten(false);
        }
    }

    @Override
    public void onFirmwareProgress(int percent) {
        mProgress.setProgress(percent);
    }

    @Override
    public void onFirmwareWritten(boolean success) {
        // The success flag does not change the outcome: the screen always closes and the same
        // event is posted.
        finish();
        EventBusFactory.getDefaultBus().post(new FirmwareUpdateDoneEvent());
    }

    @Override
    public void onBackPressed() {
        // The update must not be left half way.
    }
}
