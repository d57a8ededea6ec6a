// Stand-in for the sensor's BLE layer (a device, not rebuilt): the workout sensor is the one
// simulated sensor.
package cc.moov.ble;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectionManager {
    private static final ConnectionManager sInstance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return sInstance;
    }

    public int getConnectedCount() {
        return SimulatedSensor.get().isConnected() ? 1 : 0;
    }

    public boolean allConnected() {
        return SimulatedSensor.get().isConnected();
    }

    public List<Object> getWorkoutDevices() {
        return Collections.<Object>singletonList(SimulatedSensor.get().device());
    }

    public List<Object> getConnectedDevices() {
        return SimulatedSensor.get().isConnected() ? getWorkoutDevices() : new ArrayList<Object>();
    }

    /**
     * Scans for the given sensor; with none, drops the connected one and scans for another.
     */
    public void connectWorkoutDevices(BleDevice device, Object options) {
        SimulatedSensor.get().scan(device);
    }
}
