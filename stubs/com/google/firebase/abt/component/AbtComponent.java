// Stand-in for the Firebase A/B-testing component that no registry serves; holds only what AbtRegistrar builds it with.
package com.google.firebase.abt.component;

import android.content.Context;

public final class AbtComponent {
    public final Context context;
    public final String origin;

    public AbtComponent(Context context, String origin) {
        this.context = context;
        this.origin = origin;
    }
}
