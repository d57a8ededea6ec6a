/*
 * A Java handle for a swimming workout whose checks, start, stop with final totals, and protobuf
 * upload are all native methods, reached through one lazily created instance.
 */
package cc.moov.swimming.program;

public class SwimmingWorkout {
    /**
     * An empty marker type that carries no data.
     */
    public static class WorkoutStartedEvent {}

    native public boolean isGood();
    native public boolean hasValidDataForGraph();
    native public void start(float poolLength, float depth, boolean metric);
    native public void stop(float currentTime, float totalCalories, float extraDistance, float totalDistance, boolean synchronous);
    native public void uploadProtobuf();

    private static SwimmingWorkout sInstance = null;
    public static SwimmingWorkout getInstance() {
        if (sInstance == null) {
            sInstance = new SwimmingWorkout();
        }
        return sInstance;
    }
}
