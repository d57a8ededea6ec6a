/*
 * Sends a request to the cloud and returns its status code and JSON body. call hands send to a
 * shared pool and blocks until it finishes, turning every failure into an IOException. send reads
 * the base address on each request, writes the body as JSON and reads the answer from the success
 * or error stream.
 */
package cc.moov.sharedlib.common;

import android.content.Context;
import android.preference.PreferenceManager;

import cc.moov.sharedlib.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JSON over HTTP with the cloud. Its base address is the setting "cloud_url", by default the
 * string resource cloud_url. Requests run on a network thread; the caller waits for the answer.
 */
public class CloudApi {
    public static final String SETTING_CLOUD_URL = "cloud_url";
    /**
     * A cached pool lets requests from several callers run at the same time.
     */
    private static final ExecutorService sNetwork = Executors.newCachedThreadPool();
    private static final Gson sGson = new Gson();

    public static class Response {
        public int code;
        public JsonObject body;

        public boolean ok() {
            // Only 2xx counts as success: 204 is ok, and 304 is not.
            return code >= 200 && code < 300;
        }

        /**
         * The cloud's message of a refusal.
         */
        public String error() {
            return body != null && body.has("error") ? body.get("error").getAsString() : "Something went wrong";
        }
    }

    public static Response call(final String method, final String path, final Object body) throws IOException {
        try {
            return sNetwork.submit(new Callable<Response>() {
                @Override
                public Response call() throws IOException {
                    return send(method, path, body);
                }
            }).get();
        } catch (ExecutionException e) {
            // An IOException from send is rethrown as is, and any other cause is wrapped, so
            // callers handle one exception type.
            throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
        } catch (InterruptedException e) {
            // An interrupt while waiting also surfaces as an IOException.
            throw new IOException(e);
        }
    }

    private static Response send(String method, String path, Object body) throws IOException {
        Context context = ApplicationContextReference.getContext();
        // The base is read on every request, so a changed setting applies to the next call.
        String base = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SETTING_CLOUD_URL, context.getString(R.string.cloud_url));
        // The path is appended as is; for example, "/firmware/latest" goes right after the base.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        // The connect gives up after 5 s and each read after 10 s; either timeout throws an
        // IOException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(method);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(sGson.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            Response response = new Response();
            response.code = connection.getResponseCode();
            // Non-2xx answers are read from the error stream, which may be null. The body then
            // stays null, and error() falls back to its default text.
            InputStream in = response.ok() ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    response.body = sGson.fromJson(reader, JsonObject.class);
                }
            }
            return response;
        } finally {
            // Runs after a return and after any thrown exception, so the connection is released
            // either way.
            connection.disconnect();
        }
    }
}
