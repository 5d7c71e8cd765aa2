// Stand-in for an internal Firebase class (component container) that no registry serves; only what app.bytecodec needs.
package com.google.firebase.components;

import java.util.HashMap;
import java.util.Map;

public class ComponentContainer {
    private final Map<Class<?>, Object> components = new HashMap<>();

    public <T> ComponentContainer put(Class<T> type, T instance) {
        components.put(type, instance);
        return this;
    }

    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
