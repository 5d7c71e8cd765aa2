// Stand-in for an internal Firebase interface (component factory) that no registry serves; only the members app.bytecodec overrides.
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
