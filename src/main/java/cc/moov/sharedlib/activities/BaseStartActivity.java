/*
 * Start screen base. While resumed, it listens on the default event bus for connection changes and
 * asks ConnectionManager to connect workout sensors. It refreshes its text on each change.
 * onResume registers the listener and starts connecting, and onPause unregisters it, so updates
 * arrive only between the two. Subclasses supply the profile screen, the guide link and the
 * connected text, and react through onStateChange and goButtonClicked.
 */
package cc.moov.sharedlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cc.moov.ble.BleDevice;
import cc.moov.ble.ConnectionManager;
import cc.moov.ble.event.BleConnectionChangeEvent;
import cc.moov.ble.event.DeviceTotallyConnectedEvent;
import cc.moov.event.EventBusFactory;
import cc.moov.sharedlib.R;
import cc.moov.sharedlib.onboarding.User;

/**
 * The start screen: it scans for the workout sensor while shown, tells whether it is connected and
 * leads to the profile. Subclasses act on connection changes and on the Go button.
 */
public abstract class BaseStartActivity extends Activity {
    private static final int MENU_PROFILE = 1;

    /**
     * True between onResume and onPause; other code reads it through isOnScreen.
     */
    private boolean mOnScreen;
    private TextView mConnectionText;

    protected abstract Class<?> getProfileActivityClass();

    protected abstract String gettingStartedUrl();

    protected abstract String connectionText(User user);

    /**
     * Called whenever the number of connected sensors may have changed.
     */
    protected void onStateChange(int numConnected) {
    }

    public void goButtonClicked(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_start);
        mConnectionText = (TextView) findViewById(R.id.connection_text);
        findViewById(R.id.btn_getting_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the subclass's link in whatever app handles a view intent for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gettingStartedUrl())));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOnScreen = true;
        EventBusFactory.getDefaultBus().register(mConnectionListener);
        // Scanning for the connected sensor keeps it; with none connected, any sensor may connect.
        getConnectionManager().connectWorkoutDevices(isInStartState() ? (BleDevice) getConnectionManager().getWorkoutDevices().get(0) : null, null);
        // Refreshes at once, since connection events posted while the screen was paused never
        // reached the listener.
        updateState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOnScreen = false;
        // Stops updates to a screen in the background. Removal matches the same listener object
        // that onResume registered.
        EventBusFactory.getDefaultBus().unregister(mConnectionListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_PROFILE, Menu.NONE, "Profile").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_PROFILE) {
            startActivity(new Intent(this, getProfileActivityClass()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True while every workout sensor is connected: the screen then invites a swim.
     */
    public boolean isInStartState() {
        return getConnectionManager().allConnected();
    }

    public boolean isOnScreen() {
        return mOnScreen;
    }

    public ConnectionManager getConnectionManager() {
        return ConnectionManager.getInstance();
    }

    private void updateState() {
        // With every sensor connected, the subclass writes the text for the signed-in user, which
        // may be null. Otherwise the text asks the user to connect.
        mConnectionText.setText(isInStartState()
                ? connectionText(User.getCurrentUser())
                : "Press the top of your Moov to connect");
        // Called on each refresh with the connected count, whether or not the start state holds.
        onStateChange(getConnectionManager().getConnectedCount());
    }

    /**
     * EventBus finds these public onEvent methods by reflection on the anonymous class. It calls
     * the one whose parameter type matches the posted event, on the posting thread.
     */
    private final Object mConnectionListener = new Object() {
        public void onEvent(BleConnectionChangeEvent event) {
            updateState();
        }

        public void onEvent(DeviceTotallyConnectedEvent event) {
            updateState();
        }
    };
}
