package cc.moov.sharedlib;

import android.os.Handler;
import android.os.Looper;

import cc.moov.sharedlib.onboarding.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the app's data sync on a background thread: when it is set, after each sign-in and every
 * quarter of an hour, and only while a user is signed in.
 */
public class DataSyncScheduler {
    private static final long INTERVAL_MS = 15 * 60 * 1000;
    private static DataSyncScheduler sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mDoSync;

    public static synchronized DataSyncScheduler getInstance() {
        if (sInstance == null) {
            sInstance = new DataSyncScheduler();
        }
        return sInstance;
    }

    public void setDoSyncRunnable(Runnable doSync) {
        mDoSync = doSync;
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    /**
     * Queues one sync; null when there is nothing to run or nobody is signed in.
     */
    public Future<?> requestSync() {
        final Runnable doSync = mDoSync;
        if (doSync == null || User.getCurrentUser() == null) {
            return null;
        }
        return mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (User.getCurrentUser() != null) {
                    doSync.run();
                }
            }
        });
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            requestSync();
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };
}
