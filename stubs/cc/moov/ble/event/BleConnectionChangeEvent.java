// Stand-in for the sensor's BLE layer (a device, not rebuilt): a sensor connected or disconnected.
package cc.moov.ble.event;

import cc.moov.ble.BleDevice;

public class BleConnectionChangeEvent {
    private final BleDevice mDevice;
    private final boolean mDisconnected;

    public BleConnectionChangeEvent(BleDevice device, boolean disconnected) {
        mDevice = device;
        mDisconnected = disconnected;
    }

    public boolean isDisconnected() {
        return mDisconnected;
    }

    public BleDevice getDevice() {
        return mDevice;
    }
}
