/*
 * Holds public live-workout metric fields and a list of weakly referenced change listeners, backed
 * by a native calculator whose pointer is created in setup and destroyed in teardown. setup must
 * run first: until then, and again after teardown, the handler list is null and registration
 * silently does nothing. Change notifications are posted to the activity's UI thread, where
 * cleared references are pruned and each remaining handler receives this instance.
 */
package cc.moov.swimming.program;

import android.app.Activity;

import cc.moov.sharedlib.onboarding.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class SwimmingWorkoutLiveData {
    public static final int _interval_type_time = 0;
    public static final int _interval_type_distance = 1;

    public static final int _live_workout_state_not_started = 0;
    public static final int _live_workout_state_warm_up = 1;
    public static final int _live_workout_state_rest = 2;
    public static final int _live_workout_state_working_out = 3;

    public static final int k_milliseconds_per_second = 1000;

    public interface OnChangeHandler {
        public void onLiveDataChanged(SwimmingWorkoutLiveData data);
    }

    /**
     * teardown clears this field, so the next getInstance builds a fresh object that needs setup
     * again.
     */
    private static SwimmingWorkoutLiveData mSwimmingWorkoutLiveData = null;

    private Activity mActivity;
    /**
     * Weak references mean registering does not keep a handler alive; cleared entries are dropped
     * on unregister or during dispatch.
     */
    private ArrayList<WeakReference<OnChangeHandler>> mOnChangeHandlers;

    /**
     * The pointer to the C++ instance that calculates the live data
     */
    private long mCppInstancePointer = 0;


    public float cadence = 0;
    public double cadence_last_update_time = 0;
    public float estimated_cadence = 0;
    public double estimated_cadence_last_update_time = 0;
    public float altitude = 0;
    public int step_count = 0;
    public double last_step_time = 0;
    public float speed = 0;
    public float calories = 0;
    public float total_distance = 0;
    public double total_time = 0;
    public float power = 0;
    public float average_power = 0;
    public boolean is_pedalling = false;


    public static SwimmingWorkoutLiveData getInstance() {
        if (mSwimmingWorkoutLiveData == null) {
            mSwimmingWorkoutLiveData = new SwimmingWorkoutLiveData();
        }
        return mSwimmingWorkoutLiveData;
    }

    /**
     * The handler is called at once with the current values, so it can render before any change.
     * Registering the same handler twice adds two entries.
     */
    public void registerOnChangeHandler(OnChangeHandler handler) {
        if (mOnChangeHandlers != null) {
            mOnChangeHandlers.add(new WeakReference<OnChangeHandler>(handler));
            handler.onLiveDataChanged(this);
        }
    }

    public void unregisterOnChangeHandler(OnChangeHandler handler) {
        if (mOnChangeHandlers != null) {
            Iterator<WeakReference<OnChangeHandler>> iter = mOnChangeHandlers.iterator();
            while (iter.hasNext()) {
                WeakReference<OnChangeHandler> href = iter.next();
                // Handlers are compared by identity and every matching entry is removed; cleared
                // references found during the same scan are pruned as well.
                if (href.get() == handler || href.get() == null) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * The handler list is nulled first so that UI runnables already posted see null and return.
     * The pointer is reset to 0 after the native object is destroyed.
     */
    public void teardown() {
        mOnChangeHandlers = null;
        mSwimmingWorkoutLiveData = null;
        native_destroy_cpp_instance(mCppInstancePointer);
        mCppInstancePointer = 0;
    }

    public void setup(Activity activity) {
        mActivity = activity;
        mOnChangeHandlers = new ArrayList<WeakReference<OnChangeHandler>>();
        // The native calculator is seeded with the current user's profile weight and height, so a
        // current user with a profile must exist when setup runs.
        mCppInstancePointer = native_create_new_cpp_instance(
                User.getCurrentUser().getUserProfile().getWeight(),
                User.getCurrentUser().getUserProfile().getHeight());
    }


    // This is called when the live data has changed
    private void trigger_on_change_callback() {
        // Dispatch always hops to the UI thread, whichever thread calls this.
        if (mActivity != null && mOnChangeHandlers != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Teardown may have run since this was posted.
                    if (mOnChangeHandlers == null) {
                        return;
                    }
                    Iterator<WeakReference<OnChangeHandler>> iter = mOnChangeHandlers.iterator();
                    while (iter.hasNext()) {
                        WeakReference<OnChangeHandler> href = iter.next();
                        if (href.get() == null) {
                            iter.remove();
                        } else {
                            href.get().onLiveDataChanged(SwimmingWorkoutLiveData.this);
                        }
                    }
                }
            });
        }
    }

    // Native methods
    native private long native_create_new_cpp_instance(float weight, float height);
    native private void native_destroy_cpp_instance(long cpp_instance_pointer);
}
