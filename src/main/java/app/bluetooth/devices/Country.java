/*
 * Immutable value object whose four fields are set once by the constructor and read directly, with
 * no checks.
 */
package app.bluetooth.devices;

/**
 * One entry of the language list.
 */
public final class Country {
    public final String name;
    public final String code;
    public final boolean flag;
    public final String nativeName;

    public Country(String name, String code, boolean flag, String nativeName) {
        this.name = name;
        this.code = code;
        this.flag = flag;
        this.nativeName = nativeName;
    }
}
