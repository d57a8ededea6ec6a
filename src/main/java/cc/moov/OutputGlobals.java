package cc.moov;

import android.util.Log;

/**
 * Log lines of the app, one tag for each kind of output.
 */
public class OutputGlobals {

    public static void ble_sensor_pipeline_e(String message) {
        Log.e("ble_sensor_pipeline", message);
    }

    public static void offline_mode(String format, Object... args) {
        Log.i("offline_mode", String.format(format, args));
    }

    /**
     * Logs an analytics event: its id, its name and its key and value pairs.
     */
    public static void logEvent(int id, String name, String... keysAndValues) {
        StringBuilder line = new StringBuilder(String.format("%d %s", id, name));
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            line.append(String.format(" %s=%s", keysAndValues[i], keysAndValues[i + 1]));
        }
        Log.i("event", line.toString());
    }
}
