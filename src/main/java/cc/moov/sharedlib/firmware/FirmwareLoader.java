/*
 * Fetches the newest firmware record from the cloud through CloudApi. It decodes the record's
 * Base64 data into firmware.bin in the app's files and stores its version in private preferences.
 * The stored version is what getDownloadedVersion reports, and it decides whether a later check
 * downloads again.
 */
package cc.moov.sharedlib.firmware;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import cc.moov.sharedlib.common.ApplicationContextReference;
import cc.moov.sharedlib.common.CloudApi;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Keeps the newest sensor firmware that the cloud offers, downloaded into the app's files.
 */
public class FirmwareLoader {
    private static final String TAG = "FirmwareLoader";
    private static final String PREFERENCES = "moov_firmware";
    private static final String KEY_VERSION = "version";
    private static final FirmwareLoader sInstance = new FirmwareLoader();

    public static FirmwareLoader getInstance() {
        return sInstance;
    }

    /**
     * Asks the cloud for its newest firmware and downloads it when it is newer than the one kept.
     */
    public void checkAndDownload() {
        try {
            // CloudApi.call blocks, so this method holds its caller for the whole request.
            CloudApi.Response response = CloudApi.call("GET", "/firmware/latest", null);
            if (!response.ok()) {
                return;
            }
            JsonObject latest = response.body;
            int version = latest.get("version").getAsInt();
            // A download happens only for a newer version, such as stored 12 and offered 13; equal
            // or older versions are skipped.
            if (version > getDownloadedVersion()) {
                try (FileOutputStream out = new FileOutputStream(file())) {
                    out.write(Base64.decode(latest.get("data").getAsString(), Base64.DEFAULT));
                }
                // The version is saved only after the file is written. A failed write leaves the
                // old version, so the next check tries again.
                preferences().edit().putInt(KEY_VERSION, version).apply();
            }
        } catch (IOException e) {
            // A failed check leaves the kept firmware and version as they were.
            Log.w(TAG, "firmware check failed", e);
        }
    }

    /**
     * 0 when none was downloaded.
     */
    public int getDownloadedVersion() {
        return preferences().getInt(KEY_VERSION, 0);
    }

    public byte[] getDownloadedFirmware() throws IOException {
        // Loads the whole file into memory. With nothing downloaded, the read throws an
        // IOException.
        return Files.readAllBytes(file().toPath());
    }

    private static File file() {
        return new File(ApplicationContextReference.getContext().getFilesDir(), "firmware.bin");
    }

    private static SharedPreferences preferences() {
        return ApplicationContextReference.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
