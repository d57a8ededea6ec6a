// Stand-in for the sensor's BLE layer (a device, not rebuilt): the one simulated sensor's handle.
package cc.moov.ble;

public class BleDevice {

    public static class MoreInfo {
        public int central_device_id;
        public int firmware_version;
    }

    public interface FirmwareWriteListener {
        void onFirmwareProgress(int percent);

        void onFirmwareWritten(boolean success);
    }

    private final MoreInfo mMoreInfo = new MoreInfo();

    public MoreInfo getMoreInfo() {
        return mMoreInfo;
    }

    public void writeFirmware(byte[] firmware, int version, FirmwareWriteListener listener) {
        SimulatedSensor.get().writeFirmware(firmware, version, listener);
    }
}
