package cc.moov.androidbridge.events;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The handlers of one native event. The native core raises the event from any thread; the
 * handlers run on the main thread.
 */
class EventHandlers<H> {
    interface Call<H> {
        void on(H handler);
    }

    private final List<H> mHandlers = new ArrayList<>();

    synchronized void register(H handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    synchronized void unregister(H handler) {
        mHandlers.remove(handler);
    }

    void raise(final Call<H> call) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<H> handlers;
                synchronized (EventHandlers.this) {
                    handlers = new ArrayList<>(mHandlers);
                }
                for (H handler : handlers) {
                    call.on(handler);
                }
            }
        });
    }
}
