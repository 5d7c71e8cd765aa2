/*
 * Click handler that only dismisses MySettingsActivity.languageDialog and leaves the stored
 * language as it was.
 */
package listeners;

import android.view.View;

import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MySettingsActivity;

/**
 * Closes the language dialog without saving.
 */
public final class LanguageCloseListener implements View.OnClickListener {
    public final MySettingsActivity activity;

    public LanguageCloseListener(MySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog field is read at click time, so it must be set before any click.
        activity.languageDialog.dismiss();
    }
}
