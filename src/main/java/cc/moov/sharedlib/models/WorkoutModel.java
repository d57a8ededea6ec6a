/*
 * Maps one workout to a database row through ActiveAndroid columns, and converts it to and from
 * ServerData, the plain copy exchanged with the cloud. Subclasses pass their own class to the
 * static finders, which query either by session id or by user. save() stamps the created and
 * updated times in seconds before the row is written, so writes made through save() or
 * saveForNativeCodeToCall carry fresh times. fillFromServerData copies a cloud copy into this
 * object without saving it. toServerData builds a fresh copy from the current fields.
 */
package cc.moov.sharedlib.models;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.util.List;

/**
 * A stored workout, one row of its program's table; ServerData is its form in the cloud.
 */
public abstract class WorkoutModel extends Model {
    /**
     * Carried both ways through ServerData; getBySessionId looks rows up by this column.
     */
    @Column(name = "session_id")
    protected String sessionId;
    /**
     * listByUserId filters on this column.
     */
    @Column(name = "user_id")
    protected long userId;
    @Column(name = "title")
    protected String title;
    @Column(name = "workout_type")
    protected int workoutType;
    @Column(name = "program")
    protected int program;
    @Column(name = "calories")
    protected float calories;
    @Column(name = "location_text")
    protected String locationText;
    @Column(name = "location_long")
    protected float locationLong;
    @Column(name = "location_lat")
    protected float locationLat;
    /**
     * listByUserId sorts on this column, largest value first.
     */
    @Column(name = "start_time")
    protected long startTime;
    @Column(name = "end_time")
    protected long endTime;
    @Column(name = "duration")
    protected long duration;
    @Column(name = "magnitude")
    protected float magnitude;
    @Column(name = "summary")
    protected String summary;
    @Column(name = "highlight_type")
    protected int highlightType;
    @Column(name = "highlight_text")
    protected String highlightText;
    @Column(name = "status")
    protected int status;
    @Column(name = "upload_status")
    protected int uploadStatus;
    /**
     * Seconds since the epoch. save() sets it only while it is still 0, so a value copied in by
     * fillFromServerData is kept.
     */
    @Column(name = "created_at")
    protected long createdAt;
    /**
     * Seconds since the epoch. Every save() overwrites it, so a value copied in by
     * fillFromServerData lasts only until the next save.
     */
    @Column(name = "updated_at")
    protected long updatedAt;
    /**
     * Written only by fillFromServerData when includeServerUpdateTime is true, and then from the
     * cloud's updatedAt rather than its serverUpdatedAt.
     */
    @Column(name = "server_updated_at")
    protected long serverUpdatedAt;
    @Column(name = "workout_env_info")
    protected String workoutEnvInfo;
    /**
     * Set by destroy() and copied both ways through ServerData.
     */
    @Column(name = "server_is_deleted")
    protected boolean serverIsDeleted;

    /**
     * A workout in the cloud's form.
     */
    public static class ServerData {
        /**
         * These fields mirror the columns above one for one under the same names, plus
         * programSpecificData.
         */
        public String sessionId;
        public long userId;
        public String title;
        public int workoutType;
        public int program;
        public float calories;
        public String locationText;
        public float locationLong;
        public float locationLat;
        public long startTime;
        public long endTime;
        public long duration;
        public float magnitude;
        public String summary;
        public int highlightType;
        public String highlightText;
        public int status;
        public int uploadStatus;
        public long createdAt;
        public long updatedAt;
        public long serverUpdatedAt;
        public String workoutEnvInfo;
        public boolean serverIsDeleted;
        public String programSpecificData;
    }

    /**
     * Returns the first row the query yields for this session id, or null when it yields none; no
     * sort is passed, so among duplicates the order is whatever the query gives.
     */
    public static <T extends WorkoutModel> T getBySessionId(String sessionId, Class<T> type) {
        List<T> workouts = query(type, "session_id = ?", null, sessionId);
        return workouts.isEmpty() ? null : workouts.get(0);
    }

    /**
     * The user's workouts, newest swim first.
     */
    public static <T extends WorkoutModel> List<T> listByUserId(long userId, Class<T> type) {
        return query(type, "user_id = ?", "start_time DESC", userId);
    }

    /**
     * Stores the workout, stamping when it was created and last changed (seconds).
     */
    @Override
    public Long save() {
        // Integer division drops the milliseconds, e.g. 12,345 ms stamps 12.
        updatedAt = System.currentTimeMillis() / 1000;
        // 0 means never stamped, so the first save gives createdAt the same value as updatedAt and
        // later saves leave it alone.
        if (createdAt == 0) {
            createdAt = updatedAt;
        }
        // Both stamps are set before super.save(), so they are written in the same row update.
        return super.save();
    }

    /**
     * Removes the workout; it stays marked deleted, so that its sync removes it from the cloud.
     */
    public void destroy() {
        serverIsDeleted = true;
        delete();
    }

    /**
     * Goes through the overridden save(), so the times are stamped here too.
     */
    protected void saveForNativeCodeToCall() {
        save();
    }

    public void dump() {
        // Logs toString() at info level under the tag WorkoutModel.
        Log.i("WorkoutModel", toString());
    }

    /**
     * Copies the cloud's fields onto this object without saving it; a later save() persists them
     * but restamps updatedAt.
     */
    public void fillFromServerData(ServerData data, boolean includeServerUpdateTime) {
        sessionId = data.sessionId;
        userId = data.userId;
        title = data.title;
        workoutType = data.workoutType;
        program = data.program;
        calories = data.calories;
        locationText = data.locationText;
        locationLong = data.locationLong;
        locationLat = data.locationLat;
        startTime = data.startTime;
        endTime = data.endTime;
        duration = data.duration;
        magnitude = data.magnitude;
        summary = data.summary;
        highlightType = data.highlightType;
        highlightText = data.highlightText;
        status = data.status;
        uploadStatus = data.uploadStatus;
        workoutEnvInfo = data.workoutEnvInfo;
        serverIsDeleted = data.serverIsDeleted;
        createdAt = data.createdAt;
        updatedAt = data.updatedAt;
        // Without the flag, serverUpdatedAt keeps its current value.
        if (includeServerUpdateTime) {
            serverUpdatedAt = data.updatedAt;
        }
    }

    /**
     * Builds a new ServerData on each call, so changing the result does not change this model,
     * though the strings are shared references.
     */
    public ServerData toServerData() {
        ServerData data = new ServerData();
        data.sessionId = sessionId;
        data.userId = userId;
        data.title = title;
        data.workoutType = workoutType;
        data.program = program;
        data.calories = calories;
        data.locationText = locationText;
        data.locationLong = locationLong;
        data.locationLat = locationLat;
        data.startTime = startTime;
        data.endTime = endTime;
        data.duration = duration;
        data.magnitude = magnitude;
        data.summary = summary;
        data.highlightType = highlightType;
        data.highlightText = highlightText;
        data.status = status;
        data.uploadStatus = uploadStatus;
        data.createdAt = createdAt;
        data.updatedAt = updatedAt;
        data.serverUpdatedAt = serverUpdatedAt;
        data.workoutEnvInfo = workoutEnvInfo;
        data.serverIsDeleted = serverIsDeleted;
        return data;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWorkoutType(int workoutType) {
        this.workoutType = workoutType;
    }

    public void setProgram(int program) {
        this.program = program;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public void setLocationLong(float locationLong) {
        this.locationLong = locationLong;
    }

    public void setLocationLat(float locationLat) {
        this.locationLat = locationLat;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMagnitude(float magnitude) {
        this.magnitude = magnitude;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setHighlightType(int highlightType) {
        this.highlightType = highlightType;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setWorkoutEnvInfo(String workoutEnvInfo) {
        this.workoutEnvInfo = workoutEnvInfo;
    }

    public boolean getServerIsDeleted() {
        return serverIsDeleted;
    }
}
