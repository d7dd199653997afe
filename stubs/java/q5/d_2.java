package q5;

/**
 * Stand-in for Flutter's event channel (kept under its minified name): d(handler) sets or, with
 * null, clears the stream handler for its name on the messenger.
 */
public class d_2 {
    private final c_2 messenger;
    private final String name;

    public d_2(c_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void d(d_3 handler) {
        messenger.setHandler(name, handler);
    }

    /** The event sink that Dart listens through. */
    public interface b_2 {
        void success(Object event);
    }

    /** The stream handler: Dart starts and stops listening. */
    public interface d_3 {
        void onListen(Object arguments, b_2 events);

        void onCancel(Object arguments);
    }
}
