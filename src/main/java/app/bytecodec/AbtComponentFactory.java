/*
 * Supplies a shared component factory whose create hands the container to
 * AbtRegistrar.createAbtComponent and returns what it builds; buildKey only concatenates, so
 * buildKey("k", 7) gives "k7".
 */
package app.bytecodec;

import com.google.firebase.abt.component.AbtRegistrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class AbtComponentFactory implements ComponentFactory {
    public static final AbtComponentFactory INSTANCE = new AbtComponentFactory();

    public static String buildKey(String prefix, int number) {
        return prefix + number;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return AbtRegistrar.createAbtComponent(componentContainer);
    }
}
