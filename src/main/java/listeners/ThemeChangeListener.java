/*
 * Radio group handler that maps the checked button to a stored theme mode, applies that mode
 * app-wide through AppCompatDelegate and closes the dialog.
 */
package listeners;

import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MySettingsActivity;

/**
 * Saves the chosen theme (0 system default, 1 light, 2 dark), applies it and closes the dialog.
 */
public final class ThemeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final MySettingsActivity activity;
    public final AlertDialog dialog;

    public ThemeChangeListener(MySettingsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Light gives 1 and dark gives 2, which equal AppCompatDelegate's MODE_NIGHT_NO and
        // MODE_NIGHT_YES and are passed through unchanged; any other id gives 0.
        int mode = checkedId == R.id.light_radio ? 1 : checkedId == R.id.dark_radio ? 2 : 0;
        activity.prefs.setThemeMode(mode);
        // System default is -1 for AppCompatDelegate.
        AppCompatDelegate.setDefaultNightMode(mode == 0 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : mode);
        dialog.dismiss();
    }
}
