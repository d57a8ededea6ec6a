/*
 * Decides whether to offer a firmware update and shows the offer. presentIfNeeded compares the
 * version FirmwareLoader downloaded with the first connected sensor's version. It starts this
 * screen only when the download is newer. Update hands over to FirmwareUpdateActivity. Later and
 * Back post FirmwareUpdateDoneEvent, the same signal the end of an update posts.
 */
package cc.moov.sharedlib.firmware;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.moov.ble.BleDevice;
import cc.moov.ble.ConnectionManager;
import cc.moov.event.EventBusFactory;
import cc.moov.sharedlib.R;

/**
 * Offers the downloaded firmware when it is newer than the connected sensor's.
 */
public class FirmwareIntroActivity extends Activity {

    /**
     * Opens this screen when a newer firmware is due and says whether it did.
     */
    public static boolean presentIfNeeded(Activity activity) {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        if (connectionManager.getConnectedCount() == 0) {
            return false;
        }
        BleDevice device = (BleDevice) connectionManager.getConnectedDevices().get(0);
        // Only a strictly newer download opens the screen: downloaded 13 against sensor 12 does,
        // 12 against 12 does not. With nothing downloaded the version is 0.
        if (FirmwareLoader.getInstance().getDownloadedVersion() <= device.getMoreInfo().firmware_version) {
            return false;
        }
        activity.startActivity(new Intent(activity, FirmwareIntroActivity.class));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware);
        ((TextView) findViewById(R.id.message)).setText(String.format(
                "A new firmware (version %d) is ready for your Moov.", FirmwareLoader.getInstance().getDownloadedVersion()));
        // Nothing is written here, so the progress bar in this shared layout is hidden.
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirmwareIntroActivity.this, FirmwareUpdateActivity.class));
                finish();
            }
        });
        findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Declining posts the done event, so a screen waiting on it carries on as it would
                // after an update.
                EventBusFactory.getDefaultBus().post(new FirmwareUpdateActivity.FirmwareUpdateDoneEvent());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like Later, so leaving this way still posts the done event.
        findViewById(R.id.btn_later).performClick();
    }
}
