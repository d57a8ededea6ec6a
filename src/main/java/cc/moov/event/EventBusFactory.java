package cc.moov.event;

/**
 * Hands out the app-wide event bus.
 */
public class EventBusFactory {
    private static final EventBus sDefaultBus = new EventBus();

    public static EventBus getDefaultBus() {
        return sDefaultBus;
    }
}
