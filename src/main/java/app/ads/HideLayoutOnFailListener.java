package app.ads;

import android.view.View;
import android.widget.FrameLayout;

public final class HideLayoutOnFailListener extends d3.c_2 {
    public final FrameLayout layout;

    public HideLayoutOnFailListener(FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void c(d3.j_2 loadAdError) {
        // GONE rather than INVISIBLE, so the empty container stops taking layout space.
        layout.setVisibility(View.GONE);
    }
}
