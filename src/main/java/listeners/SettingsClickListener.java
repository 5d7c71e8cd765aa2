/*
 * Click handler that opens the system's app details page for this package, then dismisses the
 * dialog it was given.
 */
package listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyAddWidgetActivity;

/**
 * Opens this app's details page in system settings and closes the dialog.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final MyAddWidgetActivity activity;
    public final Dialog dialog;

    public SettingsClickListener(MyAddWidgetActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Uri.fromParts yields package:<this app's package name>, the data the details settings
        // action expects.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
        // The dialog is closed after the settings page is launched, so it is gone when the user
        // comes back.
        dialog.dismiss();
    }
}
