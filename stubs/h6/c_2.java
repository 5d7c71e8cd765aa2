// Stand-in for an internal Firebase class (component container) that no registry serves; only what app.bytecodec needs.
package h6;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    private final Map<Class<?>, Object> components = new HashMap<>();

    public <T> c_2 put(Class<T> type, T instance) {
        components.put(type, instance);
        return this;
    }

    public Object a(Class<?> type) {
        return components.get(type);
    }
}
