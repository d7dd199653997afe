package q5;

/**
 * Stand-in for Flutter's method channel (kept under its minified name): e(handler) sets or, with
 * null, clears the handler for its name on the messenger.
 */
public class k_2 {
    private final q5.c_2 messenger;
    private final String name;

    public k_2(q5.c_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void e(c_2 handler) {
        messenger.setHandler(name, handler);
    }

    /** The method-call handler. */
    public interface c_2 {
        void onMethodCall(j_2 call, d_2 result);
    }

    /** The reply to one method call. */
    public interface d_2 {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
