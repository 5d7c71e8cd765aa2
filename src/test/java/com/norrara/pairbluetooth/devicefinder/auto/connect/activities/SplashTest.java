package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.norrara.pairbluetooth.devicefinder.auto.connect.MyMainActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import app.ads.InterstitialManager;
import configstore.ConfigServer;
import utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void reset() {
        InterstitialManager.instance = null;
        PrefsManager.instance = null;
        ConfigServer.template.clear();
        ConfigServer.fail = false;
        // The default night mode is process-wide static state, and the theme test changes it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @After
    public void restoreLocale() {
        // The language test moves the default locale to French, so it is put back after every
        // test.
        Locale.setDefault(Locale.US);
    }

    MySplashActivity launch() {
        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void copiesTheConfigIntoPrefsShowsStartAtOnceAndOpensTheMainScreen() {
        ConfigServer.template.put("numberOfAds", "5");
        ConfigServer.template.put("isBackPressCount", "true");
        MySplashActivity splash = launch();

        assertEquals(5, PrefsManager.prefs.getInt("setAdCounterAA1122", 0));
        // The expected 2 comes from the activity itself, because the template holds only the two
        // keys put above.
        assertEquals(2, PrefsManager.prefs.getInt("setUserFirebaseActionCounterAA1122", 0));
        assertTrue(PrefsManager.prefs.getBoolean("setIsBackPressCountAA1122", false));
        // No isShowAds key was put, and a missing key reads as false.
        assertFalse(PrefsManager.prefs.getBoolean("getIsShowAdAA1122", true));
        assertEquals(View.VISIBLE, splash.startButton.getVisibility());
        assertEquals(View.GONE, splash.loadingText.getVisibility());

        splash.startButton.performClick();
        assertEquals(MyMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedFetchStillShowsStartAndKeepsThePrefs() {
        // With the switch on, ConfigServer.fetch throws IOException instead of returning values.
        ConfigServer.fail = true;
        MySplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lets_start_id).getVisibility());
        // A failed fetch must leave the ad counter unwritten, not written as zero.
        assertFalse(PrefsManager.prefs.contains("setAdCounterAA1122"));
    }

    @Test
    public void withTheSplashAdOnStartWaitsForTheInterstitialAndGoesThroughIt() {
        ConfigServer.template.put("isShowSplashAd", "true");
        ConfigServer.template.put("isShowAds", "true");
        MySplashActivity splash = launch();
        // The stub interstitial loaded during launch() because noFill is false and its onAdLoaded
        // was posted to the looper.
        assertNotNull(InterstitialManager.getInstance().ad);
        assertEquals(View.VISIBLE, splash.startButton.getVisibility());

        splash.startButton.performClick();
        assertTrue(InterstitialManager.getInstance().loadingDialog.isShowing());
        // This runs every task due within 900 ms of virtual time, including the stub ad's posted
        // dismissal, after which the next activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(1, PrefsManager.prefs.getInt("launchState", 0));
        assertEquals(MyMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appliesTheSavedLanguageAndMapsTheStoredTheme() {
        // commit writes synchronously, so the activity sees French and themeMode 2 as soon as it
        // is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit()
                .putString("language", "fr").putInt("themeMode", 2).commit();
        MySplashActivity splash = launch();
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The second launch must map the stored 0 back to following the system.
        PrefsManager.prefs.edit().putInt("themeMode", 0).commit();
        launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
