package listeners;

import android.content.Intent;
import android.view.View;

import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MySettingsActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MySplashActivity;

/**
 * Saves the chosen language and restarts at the splash, which applies it. With no row chosen it
 * only closes the dialog.
 */
public final class LanguageSelectButtonListener implements View.OnClickListener {
    public final MySettingsActivity activity;

    public LanguageSelectButtonListener(MySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.languageDialog.dismiss();
        if (activity.selectedLanguage != null) {
            activity.prefs.setLanguage(activity.selectedLanguage.code);
            Intent intent = new Intent(activity, MySplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
