// Stand-in for the Firebase A/B-testing registrar that no registry serves; only the member app.bytecodec calls.
package com.google.firebase.abt.component;

import android.content.Context;

import h6.c_2;

public final class AbtRegistrar {
    private AbtRegistrar() {
    }

    public static Object a(c_2 container) {
        return new AbtComponent((Context) container.a(Context.class), "frc");
    }
}
