/*
 * Runs at launch to prepare the app before the main screen. It applies the saved language and
 * night mode, resets the shared interstitial state, loads remote-config defaults from an XML
 * resource, then fetches and activates remote values through one task chain. When that chain
 * completes, the activated values are copied into shared preferences and the start button is
 * revealed, either at once or, with splash ads enabled, when the interstitial load callback fires.
 * A handler-posted runnable, armed in onResume and cancelled in onPause, onStop and onDestroy,
 * reveals the button after delayMillis as a fallback. Tapping the button may show the
 * interstitial, then opens the main activity and finishes this one.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import core.AppInstanceHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.norrara.pairbluetooth.devicefinder.auto.connect.MyMainActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import config.ActivateContinuation;
import config.ConfigComponent;
import config.ConfigSettings;
import config.ConfigSettingsApplier;
import config.ConfigSnapshot;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import configstore.ConfigValues;
import configstore.FetchContinuation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import continuations.DefaultsPutContinuation;
import continuations.FetchResultContinuation;

import utils.AnalyticsLogger;
import utils.PrefsManager;

import app.ads.AdConsentCallback;
import app.ads.AdShowCallback;
import app.ads.InterstitialManager;
import app.ads.InterstitialPreloader;

import com.google.android.gms.ads.MobileAds;

/**
 * Splash screen that applies the saved language and theme, fetches remote config into prefs, and
 * reveals the start button when the splash ad has loaded, when no ad is used, or after a
 * fallback delay.
 */
public class MySplashActivity extends AppCompatActivity {
    public static final int  DEFAULT_INDEX            = 0;

    /**
     * Revealed by the config completion listener, the ad load callback or the delayed task; its
     * click is the only way forward to the main activity.
     */
    public Button startButton;
    public PrefsManager prefsManager;
    public Handler            handler;
    /**
     * Fallback that only reveals the button and hides the loading text, so running it after
     * another path already did so changes nothing.
     */
    public Runnable delayedHideTask;
    /**
     * Fallback delay in milliseconds, counted from each onResume rather than from onCreate.
     */
    public      int delayMillis = 8000;
    public TextView loadingText;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Initialize PrefsManager
        prefsManager = PrefsManager.getInstance(this);
        String language = prefsManager.getLanguage();

        Configuration config = getResources().getConfiguration();
        // Locale.setDefault changes the process-wide default locale, so later formatting anywhere
        // in the app uses this language; config.setLocale alone only edits the configuration
        // object until it is applied below.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        config.setLocale(locale);

        // Update configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createConfigurationContext(config);
        }
        // Writes the locale into this activity's resources before setContentView, so the layout
        // inflated next picks its strings in the saved language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Passes the modified configuration to the activity's own handler as if the system had
        // reported the change.
        onConfigurationChanged(config);


        setContentView(R.layout.activity_splash);



        int themeMode = prefsManager.getThemeMode();
        // Mode 0 follows the system, 1 forces light and 2 forces dark; any other stored value
        // leaves the current default night mode unchanged.
        switch (themeMode) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }



        // Reset the interstitial state
        InterstitialManager interstitialState = InterstitialManager.getInstance();
        // Clears the held ad and zeroes the attempt count, so this launch starts its
        // ad flow fresh.
        interstitialState.ad = null;
        interstitialState.loadAttempts = 0;


        AnalyticsLogger.logEvent(this, "splash_screen");
         LottieAnimationView animationView = findViewById(R.id.splash_anim_view);
         startButton = findViewById(R.id.lets_start_id);
        loadingText = findViewById(R.id.tvLoading);

        // Marks this start with launch state 3; the click path later sets 1 only when the ad
        // callback reports consent as true.
        prefsManager.setLaunchState(3);


        AppInstanceHolder appInstance = AppInstanceHolder.getInstance();
        appInstance.init();
        // The component map is looked up by class and cast, so it must hold a ConfigComponent
        // under that key once init has run.
        final ConfigSnapshot configSnapshot =
                ((ConfigComponent) appInstance.components.get(ConfigComponent.class)).getDefaultConfig();



        ConfigSettings.Builder settingsBuilder = new ConfigSettings.Builder();
        settingsBuilder.fetchIntervalSeconds = 0L;
        ConfigSettings configSettings = new ConfigSettings(settingsBuilder);

        // Tasks.call queues the settings apply on the config executor and returns at once, so
        // onCreate does not wait for it.
        Tasks.call(configSnapshot.executor, new ConfigSettingsApplier(configSnapshot, configSettings));


        // Read the default values from res/xml/remote_config_defaults
        Context configContext = configSnapshot.context;
        // Collects one key-to-value pair per entry element; a repeated key keeps the value of the
        // later entry, since HashMap.put overwrites.
        HashMap<String, String> firebaseDefaultParams = new HashMap<>();
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser parser = resources.getXml(R.xml.remote_config_defaults);
                int eventType = parser.getEventType();
                String currentTag = null;
                String key = null;
                String value = null;
                // For an entry holding key k and value v, the key start tag sets currentTag, its
                // text stores k, and its end tag clears currentTag. The value tags do the same for
                // v, and the entry end tag then puts k to v and resets both.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (parser.getName().equals("entry")) {
                            // An entry missing either its key or its value text is dropped with a
                            // warning instead of stopping the parse.
                            if (key != null && value != null) {
                                firebaseDefaultParams.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // Cleared at every end tag so text that follows a closing tag is not taken
                        // as a key or value.
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        switch (currentTag) {
                            case "key":
                                key = parser.getText();
                                break;
                            case "value":
                                value = parser.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Entries already put before the parse error stay in the map and are still used as
            // defaults below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        ConfigValues defaultValues = null;
        try {
            // Wraps the parsed map as a JSON object with the defaults timestamp and empty arrays
            // and objects; an empty map still yields an empty defaults set that is stored.
            defaultValues = new ConfigValues(new JSONObject(firebaseDefaultParams), ConfigValues.DEFAULTS_TIME,
                    new JSONArray(), new JSONObject());
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }
        if (defaultValues != null) {
            // The defaults put is chained but not awaited, so the fetch below starts without
            // waiting for it.
            configSnapshot.defaultsCache.put(defaultValues).onSuccessTask(DefaultsPutContinuation.INSTANCE);
        }

        // Fetch the remote values and activate them
        ConfigFetchHandler fetchHandler = configSnapshot.fetchHandler;
        // Reads the stored minimum fetch interval, falling back to the library default when none
        // has been saved.
        long minimumFetchInterval = fetchHandler.metadata.prefs.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
        // Reads cached fetched configs, fetches through FetchContinuation with that interval, then
        // activates on the config executor. Each onSuccessTask step is skipped once an earlier one
        // fails, so the listener then sees an unsuccessful task. Registering with the activity
        // ties the listener to this activity's lifecycle.
        fetchHandler.fetchedConfigs.read()
                .continueWithTask(fetchHandler.executor, new FetchContinuation(fetchHandler, minimumFetchInterval))
                .onSuccessTask(FetchResultContinuation.INSTANCE)
                .onSuccessTask(configSnapshot.executor, new ActivateContinuation(configSnapshot))
                .addOnCompleteListener(
                        this,
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    // Each value is written with its own edit and apply; the long
                                    // values are cast to int, so anything outside the int range is
                                    // truncated.
                                    PrefsManager.prefs.edit().putInt("setAdCounterAA1122", (int) configSnapshot.getLong("numberOfAds")).apply();
                                    PrefsManager.prefs.edit().putBoolean("getIsShowAdAA1122", configSnapshot.getBoolean("isShowAds")).apply();
                                    PrefsManager.prefs.edit().putBoolean("getIsNativeAdShowAA1122", configSnapshot.getBoolean("isMainNativeAdShow")).apply();
                                    PrefsManager.prefs.edit().putBoolean("getIsNativeAdShowScanAA1122", configSnapshot.getBoolean("isScanNativeAdShow")).apply();
                                    PrefsManager.prefs.edit().putBoolean("setIsOpenAppAdShow12", configSnapshot.getBoolean("isOpenAppAdShow")).apply();
                                    PrefsManager.prefs.edit().putBoolean("setIsNativeDisappearAA1122", configSnapshot.getBoolean("isNativeDisappearOnFail")).apply();
                                    PrefsManager.prefs.edit().putBoolean("IsSetNativeDisappearScanAA1122", configSnapshot.getBoolean("isScanNativeDisappearOnFail")).apply();
                                    PrefsManager.prefs.edit().putInt("setUserFirebaseActionCounterAA1122", (int) configSnapshot.getLong("numberOfUserActionCounter")).apply();
                                    PrefsManager.prefs.edit().putBoolean("setIsSplashAdShowAA1122", configSnapshot.getBoolean("isShowSplashAd")).apply();
                                    PrefsManager.prefs.edit().putBoolean("setIsBackPressCountAA1122", configSnapshot.getBoolean("isBackPressCount")).apply();

                                    PrefsManager.prefs.edit().putBoolean("IsExtraAdShowAA1122", configSnapshot.getBoolean("isAddExtraCall")).apply();

                                    PrefsManager.prefs.edit().putBoolean("IsPairedNativeDisappearAA1122", configSnapshot.getBoolean("IsPairedNativeDisappear")).apply();
                                    PrefsManager.prefs.edit().putBoolean("IsNativePairedAdShowAA1122", configSnapshot.getBoolean("IsNativePairedAdShow")).apply();
                                    PrefsManager.prefs.edit().putBoolean("getIsDistanceNativeAdShow12", configSnapshot.getBoolean("IsDistanceNativeAdShow")).apply();
                                    PrefsManager.prefs.edit().putBoolean("IsNativeDeviceInforAdShowAA1122", configSnapshot.getBoolean("IsNativeDeviceInforAdShow")).apply();
                                    PrefsManager.prefs.edit().putBoolean("IsDeviceInfoNativeDisappearAA1122", configSnapshot.getBoolean("IsDeviceInfoNativeDisappear")).apply();


                           
                                    // With splash ads on, the button appears only when the ad flow
                                    // reports the load finished or the fallback timer fires.
                                    if (prefsManager.isSplashAdEnabled()) {
                                        InterstitialManager interstitialManager = InterstitialManager.getInstance();
                                        MySplashActivity activity = MySplashActivity.this;
                                        // The load callback is set before the ads are
                                        // initialized, so a load finishing during preloading
                                        // still finds it.
                                        interstitialManager.loadCallback = new AdShowCallback() {
                                            @Override
                                            public void onLoadFinished() {
                                                cancelDelayedHide();
                                                startButton.setVisibility(View.VISIBLE);
                                                loadingText.setVisibility(View.GONE);
                                            }
                                        };

                                        if (activity != null) {
                                            try {
                                                if (PrefsManager.getInstance(activity).isSplashAdEnabled()) {
                                                    // The preloader is passed as the SDK's
                                                    // initialization completion listener, so whatever it
                                                    // does runs only after MobileAds has initialized.
                                                    MobileAds.initialize(activity, new InterstitialPreloader(interstitialManager, activity));
                                                }
                                            } catch (Exception | VerifyError error) {
                                                AnalyticsLogger.logEvent(activity, "verify error 1.2.4");
                                            }
                                        }
                                    }else {
                                        // With splash ads off there is nothing to wait for, so the
                                        // timer is cancelled and the button shown at once.
                                        cancelDelayedHide();
                                        startButton.setVisibility(View.VISIBLE);
                                        loadingText.setVisibility(View.GONE);
                                    }
                                } else {
                                    // On a failed fetch or activate, the button is still shown so
                                    // the user is not stuck; the ad prefs keep whatever an earlier
                                    // successful run stored, if any.
                                    startButton.setVisibility(View.VISIBLE);
                                    loadingText.setVisibility(View.GONE);
                                    cancelDelayedHide();
                                    Log.d("TAG", "Config params updated: failed");
                                }
                            }
                        });

        // The completion listener runs on the main thread after onCreate returns, so the handler
        // and task are set by the time it calls cancelDelayedHide.
        handler = new Handler();
        delayedHideTask = new Runnable() {
            @Override
            public void run() {
                startButton.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
            }
        };

        startButton.setOnClickListener(v -> {

            // Reads the value the config callback stored under this key, and treats a missing
            // value as false.
            if (PrefsManager.prefs.getBoolean("setIsSplashAdShowAA1122", false)) {
                // The main activity opens whatever consent value comes back; only a true value
                // also sets launch state 1.
                InterstitialManager.getInstance().showAd(MySplashActivity.this, new AdConsentCallback() {
                    @Override
                    public void onResult(boolean consent) {
                        if (consent) {
                            prefsManager.setLaunchState(1);
                        }
                        Intent intent = new Intent(MySplashActivity.this, MyMainActivity.class);
                        startActivity(intent);

                        // Finishing removes the splash from the back stack, so Back from the main
                        // activity does not return here.
                        finish();
                    }
                });
            } else {
                Intent intent = new Intent(MySplashActivity.this, MyMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Removes any pending run of the fallback task; the null checks cover calls made before
     * onCreate has created the handler and task.
     */
    public final void cancelDelayedHide() {
        if (handler != null && delayedHideTask != null) {
            handler.removeCallbacks(delayedHideTask);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (handler != null && delayedHideTask != null) {
            // Posted on every resume, and because each pause cancels it, at most one run is
            // pending at a time. Pausing 5000 ms in and then resuming restarts the full 8000 ms
            // wait.
            handler.postDelayed(delayedHideTask, delayMillis);
        }
    }

    @Override
    public final void onPause() {
        // Cancelled before the activity leaves the foreground so the fallback cannot fire on a
        // screen that is not visible.
        cancelDelayedHide();

        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Cancelled so a pending post cannot touch the views of a destroyed activity.
        cancelDelayedHide();

        super.onDestroy();
    }

    @Override
    public final void onStop() {
        // onStop cancels as well, which covers the case of a stop without the pause having
        // cancelled the post.
        cancelDelayedHide();

        super.onStop();
    }
}
