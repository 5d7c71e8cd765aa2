/*
 * Settings screen whose rows each open an action: rating, sharing, other apps in the store, a
 * theme picker, the privacy policy, or a language picker. onClick dispatches by view id. Store
 * links try the market: scheme first and fall back to a web address when no app handles it. The
 * theme and language choices appear in dialogs whose controls are wired to listener classes that
 * receive this activity. The language dialog reuses one inflated view across openings and refills
 * the language list each time, and onCountrySelected records the picked entry in selectedLanguage.
 * The back row goes through onBackPressed, so it follows the back-counter rule.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import androidx.appcompat.app.AppCompatActivity;
import listeners.LanguageCloseListener;
import listeners.LanguageSelectButtonListener;
import listeners.ThemeChangeListener;
import app.bluetooth.devices.CountryListAdapter;
import app.bluetooth.devices.Country;
import utils.PrefsManager;

import java.util.ArrayList;

public class MySettingsActivity extends AppCompatActivity implements View.OnClickListener, CountryListAdapter.OnCountrySelectedListener {

    public PrefsManager prefs;
    /**
     * Refilled on every opening of the language dialog. Positions reported to onCountrySelected
     * index into this list.
     */
    public ArrayList<Country> languages = new ArrayList<>();
    /**
     * Inflated once and kept, so the same view is shown again in each new language dialog.
     */
    public View languageView;
    /**
     * Refers to the most recently created language dialog and is replaced on each opening.
     */
    public AlertDialog languageDialog;
    /**
     * Stays null until a row in the language list is selected.
     */
    public Country selectedLanguage;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_screen);
        prefs = PrefsManager.getInstance(this);

        findViewById(R.id.back_press).setOnClickListener(this);
        findViewById(R.id.rate_us_drawer_id).setOnClickListener(this);
        findViewById(R.id.share_app_drawer_id).setOnClickListener(this);
        findViewById(R.id.more_apps_drawer_id).setOnClickListener(this);
        findViewById(R.id.theme_drawer_id).setOnClickListener(this);
        findViewById(R.id.privacy_policy_drawer_id).setOnClickListener(this);
        findViewById(R.id.lang_drawer_id).setOnClickListener(this);
    }

    /**
     * Same rule as the paired-devices screen: the counter grows only while the back-count flag is on.
     */
    @Override
    public final void onBackPressed() {
        if (prefs.isBackCountEnabled())
            prefs.setBackCount(prefs.getBackCount() + 1);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_press) {
            // Routed through onBackPressed rather than finish(), so the back-count rule applies to
            // this button too.
            onBackPressed();
        } else if (id == R.id.rate_us_drawer_id) {
            try {
                // The market: URI needs an installed store app. When none can handle it,
                // ActivityNotFoundException leads to the same listing opened by its web URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == R.id.share_app_drawer_id) {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The message body is an app-name line followed by the store web link, which is
                // built from this package name.
                String sAux =
                        "\nBluetooth Master \n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bluetooth");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                // The chooser lists the apps that accept text/plain. Any failure while sharing is
                // swallowed.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                startActivity(shareIntent);
            } catch (Exception e) {
            }
        } else if (id == R.id.more_apps_drawer_id) {
            try {
                // Searches the store for the publisher named by the account_name string resource,
                // with the same web fallback as the rating row.
                final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:" + this.getString(R.string.account_name)));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + this.getString(R.string.account_name))));
            }
        } else if (id == R.id.theme_drawer_id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater mInflater = LayoutInflater.from(this);
            // Inflated with a null parent, so a new dialog and a new view are built every time
            // this row is tapped.
            View view = mInflater.inflate(R.layout.theme_dialog, null);
            AlertDialog alertDialog = builder.create();
            alertDialog.setView(view);
            RadioButton lightRadio = view.findViewById(R.id.light_radio);
            RadioButton darkRadio = view.findViewById(R.id.dark_radio);
            RadioButton systemDefaultRadio = view.findViewById(R.id.system_default);
            RadioGroup radioGroup = view.findViewById(R.id.radio_group);
            ImageView closeBottomSheet = view.findViewById(R.id.close_bottom_sheet_icon_id);

            // The stored theme mode maps 0 to system default, 1 to light, and any other value to
            // dark. For example, 2 checks the dark button.
            if (prefs.getThemeMode() == 0) {
                systemDefaultRadio.setChecked(true);
            } else if (prefs.getThemeMode() == 1) {
                lightRadio.setChecked(true);
            } else {
                darkRadio.setChecked(true);
            }

            closeBottomSheet.setOnClickListener(new DismissDialogListener(alertDialog));
            // The listener is set after the initial check, so pre-selecting the current mode does
            // not fire it.
            radioGroup.setOnCheckedChangeListener(new ThemeChangeListener(this, alertDialog));
            // The back key closes the dialog, but taps outside it do not.
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(false);
            // A transparent window background lets the layout draw its own shape. The null check
            // covers a dialog that has no window.
            if (alertDialog.getWindow() != null)
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        } else if (id == R.id.privacy_policy_drawer_id) {
            try {
                // Only a missing browser is logged. Any other failure is caught by the outer try
                // and ignored.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-blog.example/privacy-policy.html")));
                } catch (ActivityNotFoundException e) {
                    Log.d("TAG", "openPrivacyPolicy: ");
                }
            } catch (Exception e) {
            }
        }
        else if (id == R.id.lang_drawer_id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (languageView == null) {
                LayoutInflater mInflater = LayoutInflater.from(this);
                languageView = mInflater.inflate(R.layout.select_language_dialog, null);
            }
            // A view can have only one parent. Detaching it from the previous dialog's container
            // lets setView place it again without an IllegalStateException.
            if (languageView.getParent() != null) {
                ((ViewGroup) languageView.getParent()).removeAllViews();
            }
            RecyclerView recyclerView = languageView.findViewById(R.id.app_lang_recycler_id);
            ImageView closeBottomSheet = languageView.findViewById(R.id.close_btn);
            Button selectBtn = languageView.findViewById(R.id.select_btn_id);

            // Cleared first so that repeated openings do not duplicate the twelve entries.
            languages.clear();

            // The adapter receives the stored language code along with the activity.
            CountryListAdapter adapter = new CountryListAdapter(this, prefs.getLanguage());
            recyclerView.setAdapter(adapter);

            // Each entry takes a display name, a language code, a boolean and a string in the
            // language's own script. Only Japanese passes true.
            languages.add(new Country("Arabic", "ar", false," (العربية)"));
            languages.add(new Country("English", "en", false,"(English)"));
            languages.add(new Country("French", "fr",false," (Français)"));
            languages.add(new Country("German", "de",false," (Deutsch)"));
            languages.add(new Country("Hindi", "hi", false," (हिन्दी)"));
            languages.add(new Country("Indonesian", "in",false,"(Bahasa Indonesia)"));
            languages.add(new Country("Italian", "it",false,"(Italiano)"));
            languages.add(new Country("Japanese", "ja", true," (日本語)"));
            languages.add(new Country("Korean", "ko",false, " (한국어)"));
            languages.add(new Country("Portuguese", "pt",false, " (Português)"));
            languages.add(new Country("Russian", "ru",false," (Русский)"));
            languages.add(new Country("Turkish", "tr",false," (Türkçe)"));

            // The adapter gets a copy in the same order, so adapter positions match indices in
            // languages.
            adapter.countries.clear();
            adapter.countries.addAll(languages);
            adapter.notifyDataSetChanged();

            builder.setView(languageView);
            languageDialog = builder.create();
            // Both listeners receive the activity. languageDialog is assigned just above, before
            // either button can be clicked.
            closeBottomSheet.setOnClickListener(new LanguageCloseListener(this));
            selectBtn.setOnClickListener(new LanguageSelectButtonListener(this));
            languageDialog.setCancelable(true);
            languageDialog.setCanceledOnTouchOutside(false);
            if (languageDialog.getWindow() != null)
                languageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            languageDialog.show();
        }
    }

    @Override
    public final void onCountrySelected(int position) {
        // The position is used as an index into languages, which matches the adapter order. An
        // out-of-range position throws IndexOutOfBoundsException.
        selectedLanguage = languages.get(position);
    }
}
