package app.tcp;

/**
 * State the app's TCP server (ConnectionHandler) shares with the casting core: which peer may
 * connect, whether an AirPlay session is running, and the version sent in the SYS reply.
 */
public final class AppSession {
    private static final AppSession INSTANCE = new AppSession();

    /**
     * The one peer the server accepts; empty accepts any, "ignore" accepts all, any other id
     * refuses the rest.
     */
    public volatile String operateDevId = "";
    public volatile boolean isAirplay = false;
    public volatile int version = 0;

    public static AppSession getInstance() {
        return INSTANCE;
    }
}
