/*
 * Tests the settings screen, the add-widget screen and the home-screen widget provider under
 * Robolectric. Before each test, reset puts the static singletons and flags of
 * InterstitialManager, PrefsManager, MobileAds and ConfigServer, plus the AppCompat night mode,
 * back to a known state. Helpers build activities, create shadow bonded devices and force
 * RecyclerView layout so rows can be read. A2dp is registered as the A2DP profile so a test can
 * see which device a widget tap connects.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect;

import static android.Manifest.permission.*;
import static com.norrara.pairbluetooth.devicefinder.auto.connect.widgetwork.MyWidgetProvider.findDeviceByName;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.bluetooth.*;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.MobileAds;
import com.norrara.pairbluetooth.devicefinder.auto.connect.activities.*;
import com.norrara.pairbluetooth.devicefinder.auto.connect.widgetwork.MyWidgetProvider;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import app.ads.InterstitialManager;
import com.google.android.gms.ads.MobileAds;
import utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsWidgetTest {
    /**
     * connect appends each device it receives to connected and returns true; every query returns
     * that same live list.
     */
    public static class A2dp implements BluetoothProfile {
        public final List<BluetoothDevice> connected = new ArrayList<>();
        public boolean connect(BluetoothDevice d) { return connected.add(d); }
        public List<BluetoothDevice> getConnectedDevices() { return connected; }
        public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] s) { return connected; }
        public int getConnectionState(BluetoothDevice d) { return 0; }
        public void onServiceConnected(IBinder b) { }
        public void onServiceDisconnected() { }
        public BluetoothAdapter getAdapter() { return null; }
    }

    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void reset() {
        InterstitialManager.instance = null;
        PrefsManager.instance = null;
        MobileAds.noFill = false;
        configstore.ConfigServer.template.clear();
        configstore.ConfigServer.fail = false;
        // The theme test changes the process-wide night mode, and it expects system default
        // checked first, so both depend on this reset.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    private static ShadowLooper looper() { return shadowOf(Looper.getMainLooper()); }

    /**
     * Runs setup through resume, then idles so work posted during startup finishes; the controller
     * is returned so a test can reach the activity through get.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> type) {
        var c = Robolectric.buildActivity(type, new Intent(app, type)).setup();
        looper().idle();
        return c;
    }

    /**
     * The address ends in "0" plus n, so n=1 gives 00:11:22:33:44:01; n must be a single digit to
     * keep the address valid, and name may be null.
     */
    private BluetoothDevice bonded(String name, int n) {
        BluetoothDevice d = adapter.getRemoteDevice("00:11:22:33:44:0" + n);
        shadowOf(d).setName(name);
        shadowOf(d).setBluetoothClass(new BluetoothClass(1028));
        return d;
    }

    /**
     * Replaces the whole bonded set; LinkedHashSet keeps argument order, so rows built from it
     * follow that order, and calling it with no devices empties the set.
     */
    private void bond(BluetoothDevice... devices) { shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(devices))); }

    /**
     * View holders exist only after measure and layout; an exact 4000 by 4000 pixel area lets all
     * twelve language rows bind, so findViewHolderForAdapterPosition finds each one.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        int size = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 4000, 4000);
        return rv;
    }

    private static View row(RecyclerView rv, int position) { return rv.findViewHolderForAdapterPosition(position).itemView; }

    private PrefsManager prefs() { return PrefsManager.getInstance(app); }

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private static String shown(ShadowAppWidgetManager awm, int id) { return text(awm.getViewFor(id), R.id.update); }

    @Test
    public void settingsEntriesSendTheirIntents() {
        MySettingsActivity a = start(MySettingsActivity.class).get();
        ShadowActivity sa = shadowOf(a);
        String store = "details?id=" + a.getPackageName();
        a.findViewById(R.id.rate_us_drawer_id).performClick();
        // Activity checks are off here, so the market intent is recorded even though nothing
        // resolves it.
        assertEquals("market://" + store, sa.getNextStartedActivity().getDataString());
        a.findViewById(R.id.share_app_drawer_id).performClick();
        Intent chooser = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share is wrapped in a chooser; the real share intent sits in EXTRA_INTENT, and its text
        // must carry the web store link for this package.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/" + store));
        a.findViewById(R.id.more_apps_drawer_id).performClick();
        assertEquals("market://search?q=pub:" + a.getString(R.string.account_name), sa.getNextStartedActivity().getDataString());
        a.findViewById(R.id.privacy_policy_drawer_id).performClick();
        assertEquals("https://app-blog.example/privacy-policy.html", sa.getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsFallsBackToWebLinks() {
        // With activity checks on, an intent nothing resolves throws, so the market links fail and
        // the screen falls back. Only the two web URLs get a resolver, so the privacy link records
        // no start.
        shadowOf(app).checkActivities(true);
        String rateWeb = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        String moreWeb = "https://play.google.com/store/apps/developer?id=" + app.getString(R.string.account_name);
        ResolveInfo web = new ResolveInfo();
        web.activityInfo = new ActivityInfo();
        web.activityInfo.packageName = web.activityInfo.name = "web";
        for (String url : new String[]{rateWeb, moreWeb}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), web);
        }
        MySettingsActivity a = start(MySettingsActivity.class).get();
        a.findViewById(R.id.rate_us_drawer_id).performClick();
        assertEquals(rateWeb, shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.more_apps_drawer_id).performClick();
        assertEquals(moreWeb, shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.privacy_policy_drawer_id).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void themeDialogChecksStoredModeAndAppliesChoice() {
        var c = start(MySettingsActivity.class);
        // Starts at system default because reset set follow-system and the preferences are fresh;
        // after each step, the previous choice must be the checked one when the dialog reopens.
        int checked = R.id.system_default;
        // Each step is radio, stored mode, night mode: dark stores 2 and sets MODE_NIGHT_YES (2),
        // light 1 and MODE_NIGHT_NO (1), system default 0 but MODE_NIGHT_FOLLOW_SYSTEM (-1).
        int[][] steps = {{R.id.dark_radio, 2, 2}, {R.id.light_radio, 1, 1}, {R.id.system_default, 0, -1}};
        for (int[] step : steps) {
            c.get().findViewById(R.id.theme_drawer_id).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(((RadioButton) d.findViewById(checked)).isChecked());
            d.findViewById(step[0]).performClick();
            assertEquals(step[1], prefs().getThemeMode());
            assertEquals(step[2], AppCompatDelegate.getDefaultNightMode());
            assertFalse(d.isShowing());
            looper().idle();
            checked = step[0];
        }
    }

    @Test
    public void languageDialogChecksCurrentAndSelectRestartsAtSplash() {
        prefs().setLanguage("fr");
        MySettingsActivity a = start(MySettingsActivity.class).get();
        a.findViewById(R.id.lang_drawer_id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Selecting without picking a row keeps "fr", closes the dialog and starts no activity.
        d.findViewById(R.id.select_btn_id).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("fr", prefs().getLanguage());

        a.findViewById(R.id.lang_drawer_id).performClick();
        d = ShadowDialog.getLatestDialog();
        RecyclerView rv = laidOut(d.findViewById(R.id.app_lang_recycler_id));
        assertEquals(12, rv.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            View row = row(rv, i);
            names.add(text(row, R.id.country_name_txt));
            // With "fr" stored, only row 2, French in the alphabetical list below, shows its check
            // icon.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.icon_check).getVisibility());
        }
        assertEquals("Arabic English French German Hindi Indonesian Italian Japanese Korean Portuguese Russian Turkish",
                String.join(" ", names));
        // Row 3 is German, which must store "de" and restart the task at the splash screen with
        // FLAG_ACTIVITY_CLEAR_TASK.
        row(rv, 3).findViewById(R.id.r_layout_id).performClick();
        d.findViewById(R.id.select_btn_id).performClick();
        assertFalse(d.isShowing());
        assertEquals("de", prefs().getLanguage());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MySplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void addWidgetListsBondedDevicesAndPinsTheChosenOne() {
        // Both permissions are granted and the adapter is enabled, so the screen loads the bonded
        // list directly.
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        shadowOf(adapter).setEnabled(true);
        bond(bonded("Buds", 1), bonded("Car Kit", 2));
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        // Without pin support no widget would be created, so the count of one below depends on it.
        shadowOf(awm).setRequestPinAppWidgetSupported(true);
        MyAddWidgetActivity a = start(MyAddWidgetActivity.class).get();
        RecyclerView rv = laidOut(a.findViewById(R.id.recycler_view_id));
        assertEquals("Buds", text(row(rv, 0), R.id.blt_device_name));
        assertEquals("Car Kit", text(row(rv, 1), R.id.blt_device_name));

        a.findViewById(R.id.add_widget_btn_id).performClick();
        assertEquals(a.getString(R.string.please_select_device_to_add), ShadowToast.getTextOfLatestToast());
        assertEquals(0, awm.getAppWidgetIds(new ComponentName(app, MyWidgetProvider.class)).length);

        row(rv, 1).findViewById(R.id.main_layout).performClick();
        RecyclerView.ViewHolder recycled = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(recycled, 1); // the selected row on another view keeps its highlight
        assertEquals(R.drawable.selected_bg, shadowOf(recycled.itemView.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
        a.findViewById(R.id.add_widget_btn_id).performClick();
        looper().idle();
        // PrefsManager.prefs is static and set once getInstance has run; the clicked row's name,
        // not the first row's, must be stored under this key.
        assertEquals("Car Kit", PrefsManager.prefs.getString("getCurrentWidgetNameAA1122", null));
        assertEquals(1, awm.getAppWidgetIds(new ComponentName(app, MyWidgetProvider.class)).length);
    }

    @Test
    public void addWidgetPermissionStatesBlockDeniedAndGrant() {
        // With no permission and no rationale, the screen shows a dialog instead of requesting;
        // yes opens the app details settings and closes it.
        MyAddWidgetActivity a = start(MyAddWidgetActivity.class).get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.blt_permission), text(d.getWindow().getDecorView(), R.id.perm_title));
        d.findViewById(R.id.yes).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        // Action and data are compared as one string: the action, then " package:" and the package
        // name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + a.getPackageName(), settings.getAction() + " " + settings.getDataString());
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getLastRequestedPermission());

        // With a rationale due for SCAN, a fresh start requests CONNECT, SCAN and ADMIN in that
        // order under request code 110.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(BLUETOOTH_SCAN, true);
        a = start(MyAddWidgetActivity.class).get();
        var request = shadowOf(a).getLastRequestedPermission();
        assertEquals(110, request.requestCode);
        assertArrayEquals(new String[]{BLUETOOTH_CONNECT, BLUETOOTH_SCAN, BLUETOOTH_ADMIN}, request.requestedPermissions);

        // "grant" checks only BLUETOOTH_SCAN; the list needs BLUETOOTH_CONNECT
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN);
        shadowOf(adapter).setEnabled(true);
        bond(bonded("Buds", 1));
        a = start(MyAddWidgetActivity.class).get();
        assertEquals(a.getString(R.string.please_grant_permission), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(BLUETOOTH_CONNECT);
        shadowOf(adapter).setEnabled(false);
        // Bluetooth off and no bonded devices: the screen asks to enable Bluetooth with request
        // code 1000 and keeps the no-device text hidden until the result arrives.
        bond();
        a = start(MyAddWidgetActivity.class).get();
        var enable = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE + 1000, enable.intent.getAction() + enable.requestCode);
        assertEquals(View.GONE, a.noDeviceText.getVisibility());
        // A RESULT_OK reply with the bonded set empty shows the no-device text, whose click opens
        // the scan screen with "scan" in the "scan" extra.
        shadowOf(a).receiveResult(enable.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, a.noDeviceText.getVisibility());
        a.noDeviceText.performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(MyBluetoothScanActivity.class.getName() + " scan", scan.getComponent().getClassName() + " " + scan.getStringExtra("scan"));

        // denied, then granted in the system dialog: the list loads
        shadowOf(app).denyPermissions(BLUETOOTH_SCAN);
        shadowOf(adapter).setEnabled(true);
        bond(bonded("Buds", 1));
        a = start(MyAddWidgetActivity.class).get();
        request = shadowOf(a).getLastRequestedPermission();
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN);
        // int[3] is all zeros, PERMISSION_GRANTED, one per requested permission; the shadow grant
        // comes first so any permission check the callback makes also passes.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        assertEquals("Buds", text(row(laidOut(a.recyclerView), 0), R.id.blt_device_name));
    }

    @Test
    public void widgetShowsStoredNamesAndTapConnectsThatDevice() {
        shadowOf(app).grantPermissions(BLUETOOTH_CONNECT);
        BluetoothDevice buds = bonded("Buds", 1);
        // Buds Pro is bonded first, so a lookup that accepted a substring match would pick it
        // instead of Buds.
        bond(bonded("Buds Pro", 2), buds);
        A2dp proxy = new A2dp();
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, proxy);
        ShadowAppWidgetManager awm = shadowOf(AppWidgetManager.getInstance(app));
        // Called for its side effect: it fills the static PrefsManager.prefs that the next line
        // writes to directly.
        prefs();
        PrefsManager.prefs.edit().putString("getCurrentWidgetNameAA1122", "Buds Pro").commit();
        // Each widget shows the name stored when it was created, so changing the key afterwards
        // must not alter the first widget.
        int first = awm.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        PrefsManager.prefs.edit().putString("getCurrentWidgetNameAA1122", "Buds").commit();
        int second = awm.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        assertEquals("Buds Pro", shown(awm, first));
        assertEquals("Buds", shown(awm, second));

        // An explicit update broadcast carrying the second widget's id stands for a tap on that
        // widget.
        app.sendBroadcast(new Intent(app, MyWidgetProvider.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra("appWidgetId", second));
        looper().idle();
        String connecting = app.getString(R.string.connectingg);
        // The tap shows the connecting text at once and hands Buds, not Buds Pro, to the A2DP
        // proxy.
        assertEquals(connecting, shown(awm, second));
        assertEquals(Arrays.asList(buds), proxy.connected);
        // The name returns exactly 700 ms later: at 699 ms the text still reads connecting, and
        // one more millisecond restores "Buds".
        looper().idleFor(Duration.ofMillis(699));
        assertEquals(connecting, shown(awm, second));
        looper().idleFor(Duration.ofMillis(1));
        assertEquals("Buds", shown(awm, second));
    }

    @Test
    public void findDeviceByNameExactFirstPartialOnlyAfterAFailedPass() {
        shadowOf(app).grantPermissions(BLUETOOTH_CONNECT);
        BluetoothDevice budsPro = bonded("Buds Pro", 1), buds = bonded("Buds", 2);
        bond(budsPro, buds);
        // The exact name wins even though Buds Pro comes first in the bonded set.
        assertEquals(buds, findDeviceByName(adapter, "Buds"));
        // The results below depend on call order: "Bud" matches nothing right after an exact
        // lookup succeeded, while "Pro" later matches Buds Pro after the null-adapter call
        // returned null.
        assertNull(findDeviceByName(adapter, "Bud"));
        assertNull(findDeviceByName(null, "Buds"));
        // A bonded device with a null name comes first and must neither stop the search nor cause
        // an exception.
        bond(bonded(null, 3), budsPro);
        assertEquals(budsPro, findDeviceByName(adapter, "Pro"));
        assertNull(findDeviceByName(adapter, "Speaker"));
        BluetoothDevice plus = bonded("Buds+ (Pro)", 4);
        bond(plus);
        // "+", "(" and ")" are regex metacharacters, so this match shows the name is not used as a
        // regular expression.
        assertEquals(plus, findDeviceByName(adapter, "Buds+ (Pro)"));
    }
}
