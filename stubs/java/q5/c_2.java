package q5;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's binary messenger (kept under its minified name). It holds one
 * handler per channel name, so that the host side (the engine here: the examples and tests) can
 * deliver method calls and stream listens to the plug-in.
 */
public class c_2 {
    private final Map<String, Object> handlers = new HashMap<>();

    void setHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** Delivers a method call from Dart to the channel's handler. */
    public void invoke(String channel, j_2 call, k_2.d_2 result) {
        ((k_2.c_2) handlers.get(channel)).onMethodCall(call, result);
    }

    /** Dart starts listening to an event channel. */
    public void listen(String channel, Object arguments, d_2.b_2 sink) {
        ((d_2.d_3) handlers.get(channel)).onListen(arguments, sink);
    }

    /** Dart stops listening to an event channel. */
    public void cancel(String channel, Object arguments) {
        ((d_2.d_3) handlers.get(channel)).onCancel(arguments);
    }
}
