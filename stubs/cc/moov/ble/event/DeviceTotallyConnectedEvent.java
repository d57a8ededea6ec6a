// Stand-in for the sensor's BLE layer (a device, not rebuilt): a sensor is connected and ready.
package cc.moov.ble.event;

public class DeviceTotallyConnectedEvent {
    public int centralDeviceId;

    public DeviceTotallyConnectedEvent(int centralDeviceId) {
        this.centralDeviceId = centralDeviceId;
    }
}
