package q5;

import java.util.Map;

/**
 * Stand-in for Flutter's method call (kept under its minified name): field a is the method name,
 * a(key) one of its arguments.
 */
public class j_2 {
    public final String a;
    private final Map<String, Object> arguments;

    public j_2(String method, Map<String, Object> arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    public Object a(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
