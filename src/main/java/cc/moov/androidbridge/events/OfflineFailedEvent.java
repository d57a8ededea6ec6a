/*
 * Signals a failure with no details, since Parameter has no fields. A handler is kept once however
 * often it registers. Handlers are called on the main thread after raise has returned, with the
 * Parameter object that raise received.
 */
package cc.moov.androidbridge.events;

/**
 * Raised by the native core through {@link #raise(Parameter)}.
 */
public class OfflineFailedEvent {
    private static final EventHandlers<Handler> sHandlers = new EventHandlers<>();

    public interface Handler {
        void onEvent(Parameter parameter);
    }

    public static class Parameter {
    }

    public static void registerHandler(Handler handler) {
        sHandlers.register(handler);
    }

    public static void unregisterHandler(Handler handler) {
        sHandlers.unregister(handler);
    }

    public static void raise(final Parameter parameter) {
        sHandlers.raise(new EventHandlers.Call<Handler>() {
            @Override
            public void on(Handler handler) {
                handler.onEvent(parameter);
            }
        });
    }
}
