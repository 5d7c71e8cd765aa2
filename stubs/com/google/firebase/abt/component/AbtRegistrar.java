// Stand-in for the Firebase A/B-testing registrar that no registry serves; only the member app.bytecodec calls.
package com.google.firebase.abt.component;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public final class AbtRegistrar {
    private AbtRegistrar() {
    }

    public static Object createAbtComponent(ComponentContainer container) {
        return new AbtComponent(container.get(Context.class), "frc");
    }
}
