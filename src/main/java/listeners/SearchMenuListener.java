/*
 * Maps a tapped menu item to a filter string by matching index. It writes that filter and the
 * item's title into the scan activity, then restarts the scan.
 */
package listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyBluetoothScanActivity;

/**
 * Sets the scan screen's device filter from the "search for" menu and scans again.
 */
public final class SearchMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * ITEMS[i] pairs with FILTERS[i], so both arrays must keep the same order and length.
     */
    public static final int[] ITEMS = {R.id.filter_all, R.id.filter_car, R.id.filter_headphones,
            R.id.filter_watch, R.id.filter_laptop, R.id.filter_speaker, R.id.filter_mobile};
    public static final String[] FILTERS = {"all", "car", "headphones", "watch", "laptop", "speaker", "mobile"};
    public final MyBluetoothScanActivity activity;

    public SearchMenuListener(MyBluetoothScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no matching id the filter stays as it was, yet the title is still shown and the
        // scan still restarts.
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i] == item.getItemId()) {
                activity.deviceFilter = FILTERS[i];
            }
        }
        activity.searchText.setText(item.getTitle());
        activity.resetScan();
        return true;
    }
}
