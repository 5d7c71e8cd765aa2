package app.bytecodec;

import com.google.firebase.abt.component.AbtRegistrar;

import h6.c_2;
import h6.e_2;

public final class AbtComponentFactory implements e_2 {
    public static final AbtComponentFactory INSTANCE = new AbtComponentFactory();

    /**
     * For example, ("slot", 3) gives "slot3".
     */
    public static String buildKey(String prefix, int number) {
        return prefix + number;
    }

    @Override
    public final Object a(c_2 componentContainer) {
        return AbtRegistrar.a(componentContainer);
    }
}
