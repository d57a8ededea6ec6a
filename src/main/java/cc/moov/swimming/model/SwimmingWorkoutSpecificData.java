/*
 * Holds per-swim pool data and converts lap-based figures to meters. Lap length is kept in the
 * pool's own unit and converted on read, with any unit other than meter treated as yards.
 * Instances convert to and from JSON with snake_case keys; SwimmingWorkoutModel and the database
 * serializer both rely on this format.
 */
package cc.moov.swimming.model;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SwimmingWorkoutSpecificData {

    public final static int LAP_UNIT_METER = 0;
    public final static int LAP_UNIT_YARD = 1;
    /**
     * Exact conversion factor: 1 yard = 0.9144 meters.
     */
    private static final float k_yard_to_meter = 0.9144f;

    /**
     * Whole number in the unit given by lapUnit, for example 25 for a 25-yard pool.
     */
    private int lapLengthInLapUnit;
    private int lapUnit;
    private int lapCount;
    private int strokeCount;
    private int userWeight;

    //================================================================================
    // Accessors
    //================================================================================
    public int getLapLengthInLapUnit() {
        return lapLengthInLapUnit;
    }

    public void setLapLengthInLapUnit(int lapLengthInLapUnit) {
        this.lapLengthInLapUnit = lapLengthInLapUnit;
    }

    public int getLapUnit() {
        return lapUnit;
    }

    public void setLapUnit(int lapUnit) {
        this.lapUnit = lapUnit;
    }

    public int getLapCount() {
        return lapCount;
    }

    public void setLapCount(int lapCount) {
        this.lapCount = lapCount;
    }

    public int getStrokeCount() {
        return strokeCount;
    }

    public void setStrokeCount(int strokeCount) {
        this.strokeCount = strokeCount;
    }

    public int getUserWeight() {
        return userWeight;
    }

    public void setUserWeight(int userWeight) {
        this.userWeight = userWeight;
    }

    //================================================================================
    // Computed values
    //================================================================================
    public int getTotalDistanceInLapUnit() {
        // Integer product in the pool unit, for example 25 × 40 laps = 1000; very large inputs
        // would overflow int.
        return lapLengthInLapUnit * lapCount;
    }

    public float getTotalDistance() {

        // Any lapUnit other than LAP_UNIT_METER is converted as yards, not only LAP_UNIT_YARD. For
        // example, 1000 yd × 0.9144 = 914.4 m.
        if (lapUnit == LAP_UNIT_METER) {
            return getTotalDistanceInLapUnit();
        } else {
            return getTotalDistanceInLapUnit() * k_yard_to_meter;
        }
    }

    public float getLapLength() {

        if (lapUnit == LAP_UNIT_METER) {
            return lapLengthInLapUnit;
        } else {
            return lapLengthInLapUnit * k_yard_to_meter;
        }
    }

    //================================================================================
    // Serialization
    //================================================================================
    public String toJson() {
        return SwimmingWorkoutSpecificData.newGson().toJson(this);
    }

    public static SwimmingWorkoutSpecificData fromJson(String json) {
        // Builds a new Gson on each call. A null input yields null rather than an instance.
        return SwimmingWorkoutSpecificData.newGson().fromJson(json, SwimmingWorkoutSpecificData.class);
    }

    private static Gson newGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps lapLengthInLapUnit to the key lap_length_in_lap_unit. Keys come from field names,
        // so renaming a field stops older stored JSON from filling it. Gson skips static fields,
        // so the constants are not written.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }
}
