package cc.moov.sharedlib.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import cc.moov.sharedlib.DataSyncScheduler;
import cc.moov.sharedlib.common.ApplicationContextReference;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The signed-in user, kept in the app's preferences so that it stays signed in across starts.
 */
public class User {
    private static final String PREFERENCES = "moov_user";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final Gson sGson = new Gson();

    private String userId;
    private String email;
    private UserProfile userProfile;

    /**
     * Null when nobody is signed in.
     */
    public static User getCurrentUser() {
        String json = preferences().getString(KEY_CURRENT_USER, null);
        return json == null ? null : sGson.fromJson(json, User.class);
    }

    /**
     * Signs in the user of a cloud answer ({"user_id", "email", "profile"}) and starts a sync.
     */
    public static User signIn(JsonObject cloudUser) {
        User user = new User();
        user.userId = cloudUser.get("user_id").getAsString();
        user.email = cloudUser.get("email").getAsString();
        user.userProfile = sGson.fromJson(cloudUser.get("profile"), UserProfile.class);
        user.save();
        DataSyncScheduler.getInstance().requestSync();
        return user;
    }

    public static void signOut() {
        preferences().edit().remove(KEY_CURRENT_USER).apply();
    }

    /**
     * Stores this user, its profile included, as the current user.
     */
    public void save() {
        preferences().edit().putString(KEY_CURRENT_USER, sGson.toJson(this)).apply();
    }

    private static SharedPreferences preferences() {
        return ApplicationContextReference.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public UserProfile getUserProfile() {
        if (userProfile == null) {
            userProfile = new UserProfile();
        }
        return userProfile;
    }
}
