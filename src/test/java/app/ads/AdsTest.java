/*
 * Robolectric tests of the interstitial, app-open and native ad flows, each driven by boolean
 * flags written into the shared prefs file. The main looper's clock is advanced by hand. Most
 * tests idle the looper to let pending loads finish, then step it by milliseconds across the 900
 * ms gap between a loading dialog appearing and the ad showing. Static switches on MobileAds and
 * configstore.ConfigServer are reset before every test.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.norrara.pairbluetooth.devicefinder.auto.connect.MyAppClass;
import com.norrara.pairbluetooth.devicefinder.auto.connect.MyMainActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyBluetoothScanActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MyDeviceInfoActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.MySplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    static final long HOURS_4 = 4 * 3600000L;
    MyAppClass app;
    SharedPreferences p;

    @Before
    public void reset() {
        InterstitialManager.instance = null;
        PrefsManager.instance = null;
        MobileAds.noFill = false;
        configstore.ConfigServer.template.clear();
        configstore.ConfigServer.fail = false;
        app = (MyAppClass) RuntimeEnvironment.getApplication();
        PrefsManager.getInstance(app);
        p = PrefsManager.prefs;
    }

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward by ms and runs whatever falls due, used to cross the 900 ms
     * loading wait.
     */
    static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static long now() {
        return new Date().getTime();
    }

    @Test
    public void interstitialOnScanRefreshOk() {
        // backCount 5 acts as a marker: the check below expects it reset to 0 once the caller is
        // told the ad showed.
        p.edit().putBoolean("getIsShowAdAA1122", true).putInt("backCount", 5).commit();
        InterstitialManager m = InterstitialManager.getInstance();
        m.preload(app);
        idle();
        MyBluetoothScanActivity a = Robolectric.buildActivity(MyBluetoothScanActivity.class).setup().get();
        a.findViewById(R.id.refresh_txt_id).performClick();
        Dialog refresh = ShadowDialog.getLatestDialog();
        refresh.findViewById(R.id.okay_btn_id).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        refresh.findViewById(R.id.okay_btn_id).performClick(); // a double tap keeps the one dialog
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertSame(m.loadingDialog, loading);
        assertTrue(loading.isShowing());
        // At 899 ms nothing has shown yet; one more millisecond reaches 900 and triggers the show.
        idleMs(899);
        assertEquals(0L, m.lastShowTime);
        assertTrue(refresh.isShowing());
        idleMs(1);
        assertTrue(m.lastShowTime > 0);
        assertFalse(loading.isShowing());
        assertFalse(refresh.isShowing());
        assertEquals(0, p.getInt("backCount", -1)); // caller got true
        assertFalse(m.showing);
        assertEquals(2, m.loadAttempts); // reload on dismiss
        assertNotNull(m.ad);
    }

    @Test
    public void appOpenAdOnReturnToForeground() {
        // This flag is read by MyAppClass.onActivityStarted when the app returns to the
        // foreground.
        p.edit().putBoolean("setIsOpenAppAdShow12", true).commit();
        AppOpenAdManager mgr = app.appOpenAdManager;
        idle();
        AppOpenAd first = mgr.appOpenAd;
        assertNotNull(first);
        ActivityController<MyDeviceInfoActivity> c = Robolectric.buildActivity(MyDeviceInfoActivity.class).setup();
        // The first start did not follow a trip to the background, so no loading dialog exists
        // yet.
        assertNull(mgr.loadingDialog);
        // Stopping the only activity drops the started count to 0 and marks the app as
        // backgrounded, so restarting it takes the app-open path.
        c.pause().stop();
        c.restart().resume();
        Dialog loading = mgr.loadingDialog;
        assertTrue(loading.isShowing());
        idleMs(899);
        assertSame(first, mgr.appOpenAd);
        idleMs(1);
        assertFalse(loading.isShowing());
        assertFalse(mgr.showing);
        assertNotNull(mgr.appOpenAd);
        // After showing, the manager has loaded a fresh ad, so the object differs from the first.
        assertNotSame(first, mgr.appOpenAd);
    }

    @Test
    public void nativeAdInFrameAndHiddenOnNoFill() {
        MyMainActivity off = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        idle();
        // With no native flags set the frame stays empty.
        assertEquals(0, ((FrameLayout) off.findViewById(R.id.native_frame_id)).getChildCount());
        p.edit().putBoolean("getIsNativeAdShowAA1122", true).putBoolean("IsNativeDeviceInforAdShowAA1122", true).commit();
        MyMainActivity a = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        idle();
        FrameLayout frame = a.findViewById(R.id.native_frame_id);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // NativeAdListener put the loaded ad's headline into ad_headline.
        assertEquals("Test ad", ((TextView) frame.findViewById(R.id.ad_headline)).getText().toString());
        // From here loads return no ad, so the device info screen's frame ends hidden and empty.
        MobileAds.noFill = true;
        MyDeviceInfoActivity d = Robolectric.buildActivity(MyDeviceInfoActivity.class).setup().get();
        idle();
        FrameLayout failed = d.findViewById(R.id.native_frame_id);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(0, failed.getChildCount());
    }

    @Test
    public void interstitialPreloadLimitAndExtraCall() {
        InterstitialManager m = InterstitialManager.getInstance();
        m.preload(app);
        m.preload(app); // already in progress
        assertEquals(1, m.loadAttempts);
        idle();
        m.preload(app); // ad held
        assertEquals(1, m.loadAttempts);
        // Dropping the held ad lets the next preload start a new load.
        m.ad = null;
        m.preload(app);
        idle();
        assertEquals(2, m.loadAttempts);
        m.ad = null;
        for (int i = 0; i < 4; i++) m.preload(app);
        assertEquals(2, m.loadAttempts); // limit reached, extra call off
        p.edit().putBoolean("IsExtraAdShowAA1122", true).commit();
        // The counter is set near its threshold: one more call does nothing, the next one loads,
        // and the counter reads 1 afterwards.
        m.retryCounter = 2;
        m.preload(app); // two retries: not yet
        assertEquals(2, m.loadAttempts);
        m.preload(app); // third retry
        assertEquals(3, m.loadAttempts);
        assertEquals(1, m.retryCounter);
        m.preload(app); // under 18 s since the last load
        assertEquals(3, m.loadAttempts);
        // 19 s back clears the 18 s minimum gap between loads.
        m.lastLoadTime = now() - 19000;
        m.preload(app);
        assertEquals(4, m.loadAttempts);
        idle();
        assertNotNull(m.ad);
    }

    @Test
    public void interstitialShowRules() {
        InterstitialManager m = InterstitialManager.getInstance();
        m.preload(app);
        idle();
        MyDeviceInfoActivity a = Robolectric.buildActivity(MyDeviceInfoActivity.class).setup().get();
        List<Boolean> got = new ArrayList<>();
        m.showAd(a, got::add); // ads off
        assertEquals(List.of(false), got);
        assertNull(m.loadingDialog);
        p.edit().putBoolean("getIsShowAdAA1122", true).commit();
        m.lastShowTime = now() - 27100; // 27 s is not past the 27 s cap
        m.showAd(a, got::add);
        m.showAd(a, got::add);
        assertEquals(List.of(false, false, false), got);
        // Each call refused under the cap adds one to actionCount, so two calls give 2.
        assertEquals(2, p.getInt("actionCount", 0));
        assertNull(m.loadingDialog);
        m.showAd(a, got::add); // action count reached: shows despite the cap
        assertTrue(m.loadingDialog.isShowing());
        // Exactly 900 ms later the ad has shown and the callback got true.
        idleMs(900);
        assertEquals(List.of(false, false, false, true), got);
        assertFalse(m.loadingDialog.isShowing());
        got.clear();
        // The counter is reset and the last show moved 28 s back, past the cap, so only the
        // missing ad can refuse.
        p.edit().putInt("actionCount", 0).commit();
        m.lastShowTime = now() - 28000;
        m.ad = null;
        m.loadAttempts = 0;
        m.showAd(a, got::add); // no ad held: false at once and a load starts
        assertEquals(List.of(false), got);
        // loadingDialog still refers to the earlier, dismissed dialog, so it is not showing.
        assertFalse(m.loadingDialog.isShowing());
        assertEquals(1, m.loadAttempts);
        idle();
        m.showAd(a, got::add); // past the cap
        Dialog loading = m.loadingDialog;
        assertTrue(loading.isShowing());
        m.ad = null; // ad gone during the 900 ms
        idleMs(900);
        // The vanished ad turns the delayed show into false, and the dialog still closes.
        assertEquals(List.of(false, false), got);
        assertFalse(loading.isShowing());
    }

    @Test
    public void appOpenExpiryAndGuards() {
        AppOpenAdManager mgr = app.appOpenAdManager;
        idle();
        AppOpenAd ad = mgr.appOpenAd;
        // 60 s short of four hours counts as still fresh, so loadAd keeps the ad and loads
        // nothing.
        mgr.loadTime = now() - HOURS_4 + 60000;
        mgr.loadAd(app);
        idle();
        assertSame(ad, mgr.appOpenAd); // unexpired ad kept
        // 1 s past four hours counts as expired.
        mgr.loadTime = now() - HOURS_4 - 1000;
        assertFalse(mgr.isAdAvailable());
        ActivityController<MyDeviceInfoActivity> c = Robolectric.buildActivity(MyDeviceInfoActivity.class).setup();
        mgr.showAdIfAvailable(c.get()); // expired: not shown, reloaded
        assertNull(mgr.loadingDialog);
        idle();
        assertNotSame(ad, mgr.appOpenAd);
        assertTrue(mgr.isAdAvailable());
        mgr.appOpenAd = null;
        // A set loading flag makes loadAd return without loading.
        mgr.loading = true;
        mgr.loadAd(app); // one load at a time
        idle();
        assertNull(mgr.appOpenAd);
        mgr.loading = false;
        // Loads an ad so that only the flag and the guards decide the steps below.
        mgr.loadAd(app);
        idle();
        c.pause().stop(); // flag off
        c.restart().resume();
        assertNull(mgr.loadingDialog);
        p.edit().putBoolean("setIsOpenAppAdShow12", true).commit();
        c.pause().stop();
        Robolectric.buildActivity(MySplashActivity.class).create().start(); // never over the splash
        assertNull(mgr.loadingDialog);
        InterstitialManager.getInstance().showing = true;
        mgr.showAdIfAvailable(c.get()); // not over an interstitial
        assertNull(mgr.loadingDialog);
    }
}
