// Stand-in for an internal Play services class (invalid protocol buffer error) that no registry serves; only the members app.bytecodec calls.
package l4;

import java.io.IOException;

public class rf2 extends IOException {
    public rf2(String message) {
        super(message);
    }

    public static rf2 d() {
        return new rf2("Invalid UTF-8");
    }
}
