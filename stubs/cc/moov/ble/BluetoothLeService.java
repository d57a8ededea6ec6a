// Stand-in for the sensor's BLE layer (a device, not rebuilt): finds the simulated sensor by id.
package cc.moov.ble;

public class BluetoothLeService {
    private static final BluetoothLeService sInstance = new BluetoothLeService();

    public static BluetoothLeService getInstance() {
        return sInstance;
    }

    public BleDevice findBleDevice(int centralDeviceId) {
        BleDevice device = SimulatedSensor.get().device();
        return device.getMoreInfo().central_device_id == centralDeviceId ? device : null;
    }
}
