// Stand-in for the app's cloud (a server, not rebuilt): one small HTTP server with JSON on loopback
// keeping accounts (a plain sign-in: email and password), profiles, workouts, raw recordings, the
// latest firmware and feedback, in memory.
package cc.moov.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {
    private static final Pattern USER_PATH = Pattern.compile("/users/(\\d+)/(profile|workouts|raw)(?:/([^/]+))?");
    private final Gson mGson = new Gson();
    private final HttpServer mServer;
    private final Map<String, JsonObject> mAccounts = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> mWorkouts = new HashMap<>();
    private final Map<String, JsonObject> mRaw = new HashMap<>();
    private final List<JsonObject> mFeedback = new ArrayList<>();
    private JsonObject mFirmware;

    public CloudServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        mServer.start();
    }

    public String url() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void setFirmware(int version, byte[] data) {
        mFirmware = new JsonObject();
        mFirmware.addProperty("version", version);
        mFirmware.addProperty("data", Base64.getEncoder().encodeToString(data));
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(mFeedback);
    }

    public synchronized Map<String, JsonObject> workouts(String userId) {
        return new HashMap<>(mWorkouts.getOrDefault(userId, new HashMap<>()));
    }

    public synchronized int rawUploads() {
        return mRaw.size();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonObject body = mGson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Matcher user = USER_PATH.matcher(path);
        if (method.equals("POST") && path.equals("/users")) {
            if (empty(body, "name") || empty(body, "email") || empty(body, "password")) {
                reply(exchange, 400, error("Name, email and password are needed."));
            } else if (account(body.get("email").getAsString()) != null) {
                reply(exchange, 409, error("That email is already taken."));
            } else {
                JsonObject account = new JsonObject();
                account.addProperty("user_id", String.valueOf(mAccounts.size() + 1));
                account.addProperty("email", body.get("email").getAsString());
                account.addProperty("password", body.get("password").getAsString());
                JsonObject profile = new JsonObject();
                profile.addProperty("name", body.get("name").getAsString());
                account.add("profile", profile);
                mAccounts.put(account.get("user_id").getAsString(), account);
                reply(exchange, 201, publicAccount(account));
            }
        } else if (method.equals("POST") && path.equals("/sessions")) {
            JsonObject account = empty(body, "email") ? null : account(body.get("email").getAsString());
            if (account == null || empty(body, "password") || !account.get("password").equals(body.get("password"))) {
                reply(exchange, 401, error("Wrong email or password."));
            } else {
                reply(exchange, 200, publicAccount(account));
            }
        } else if (method.equals("POST") && path.equals("/password_resets")) {
            boolean known = !empty(body, "email") && account(body.get("email").getAsString()) != null;
            reply(exchange, known ? 200 : 404, known ? new JsonObject() : error("No account uses that email."));
        } else if (method.equals("POST") && path.equals("/feedback")) {
            if (empty(body, "text")) {
                reply(exchange, 400, error("Feedback is empty."));
            } else {
                mFeedback.add(body);
                reply(exchange, 200, new JsonObject());
            }
        } else if (method.equals("GET") && path.equals("/firmware/latest")) {
            reply(exchange, mFirmware != null ? 200 : 404, mFirmware != null ? mFirmware : error("No firmware."));
        } else if (user.matches() && mAccounts.containsKey(user.group(1))) {
            handleUser(exchange, method, user.group(1), user.group(2), user.group(3), body);
        } else {
            reply(exchange, 404, error("Not found."));
        }
    }

    private void handleUser(HttpExchange exchange, String method, String userId, String kind, String sessionId, JsonObject body)
            throws IOException {
        Map<String, JsonObject> workouts = mWorkouts.computeIfAbsent(userId, id -> new LinkedHashMap<>());
        if (kind.equals("profile") && method.equals("PUT")) {
            mAccounts.get(userId).add("profile", body);
        } else if (kind.equals("raw") && method.equals("PUT") && sessionId != null) {
            mRaw.put(sessionId, body);
        } else if (kind.equals("workouts") && method.equals("PUT") && sessionId != null) {
            workouts.put(sessionId, body);
        } else if (kind.equals("workouts") && method.equals("DELETE") && sessionId != null) {
            workouts.remove(sessionId);
        } else if (kind.equals("workouts") && method.equals("GET") && sessionId == null) {
            JsonObject list = new JsonObject();
            JsonArray array = new JsonArray();
            workouts.values().forEach(array::add);
            list.add("workouts", array);
            reply(exchange, 200, list);
            return;
        } else {
            reply(exchange, 404, error("Not found."));
            return;
        }
        reply(exchange, 200, new JsonObject());
    }

    private JsonObject account(String email) {
        for (JsonObject account : mAccounts.values()) {
            if (account.get("email").getAsString().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject publicAccount(JsonObject account) {
        JsonObject user = account.deepCopy();
        user.remove("password");
        return user;
    }

    private static boolean empty(JsonObject body, String key) {
        return body == null || !body.has(key) || body.get(key).isJsonNull() || body.get(key).getAsString().trim().isEmpty();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private void reply(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = mGson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
