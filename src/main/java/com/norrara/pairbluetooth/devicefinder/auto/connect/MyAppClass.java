package com.norrara.pairbluetooth.devicefinder.auto.connect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MySplashActivity;

import app.ads.AppOpenAdManager;
import utils.PrefsManager;

/**
 * Holds the application context and shows the app-open ad when the app comes back to the
 * foreground, if the stored flag allows it.
 */
public class MyAppClass extends Application implements Application.ActivityLifecycleCallbacks {
    public static Context appContext;
    public AppOpenAdManager appOpenAdManager;
    public int startedActivities = 0;
    public boolean wentToBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        registerActivityLifecycleCallbacks(this);
        appOpenAdManager = new AppOpenAdManager(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only a return from the background shows the ad, and never over the splash.
        if (startedActivities++ == 0 && wentToBackground && !(activity instanceof MySplashActivity)
                && PrefsManager.getInstance(this).prefs.getBoolean("setIsOpenAppAdShow12", false)) {
            appOpenAdManager.showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
