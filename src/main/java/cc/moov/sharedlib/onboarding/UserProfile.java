package cc.moov.sharedlib.onboarding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * The signed-in user's profile, as the cloud keeps it. Gender 1 is male, 2 female.
 */
public class UserProfile {
    private String name;
    private String location;
    private String avatar;
    private float weight;
    private float height;
    private int gender;

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The avatar picture, stored as Base64 of its encoded image; null when there is none.
     */
    public Bitmap getAvatar() {
        if (avatar == null) {
            return null;
        }
        byte[] bytes = Base64.decode(avatar, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
