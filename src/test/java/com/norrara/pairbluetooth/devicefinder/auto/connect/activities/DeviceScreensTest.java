/*
 * Tests the scan, paired, distance and device-info screens, most opened from the main screen's
 * button so each receives the intent and extras the main screen builds. Devices are shadow
 * BluetoothDevices with chosen class codes, names and bond states, and system events reach the
 * screens as broadcasts followed by an idle of the main looper. CODES, LABELS and ICONS are
 * index-aligned: every code in group g must show LABELS[g] and ICONS[g]. Tests that enable an
 * interstitial advance the clock by 900 ms with idleAd before checking what the ad delayed.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import static android.bluetooth.BluetoothAdapter.*;
import static android.bluetooth.BluetoothDevice.*;
import static android.view.View.*;
import static com.norrara.pairbluetooth.devicefinder.auto.connect.R.drawable.*;
import static com.norrara.pairbluetooth.devicefinder.auto.connect.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.bluetooth.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.*;
import android.util.DisplayMetrics;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.norrara.pairbluetooth.devicefinder.auto.connect.MyMainActivity;
import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import app.ads.InterstitialManager;
import com.google.android.gms.ads.MobileAds;
import utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    // In "search for" menu order after "all", then codes no list holds.
    static final int[][] CODES = {{1056, 2056}, {1048, 1028, 1040, 1032}, {1796, 1792, 1800},
            {268, 272, 276, 260, 1080, 256, 264, 280, 1068}, {1044, 1052, 1084, 1024, 1064}, {524, 512, 516, 532, 520}, {1536}};
    /**
     * Same length and order as CODES, seven entries; the last label and icon cover the codes no
     * list holds.
     */
    static final int[] LABELS = {R.string.car, R.string.headphone, R.string.watch, R.string.laptop, R.string.speaker,
            R.string.mobile, R.string.unknown};
    static final int[] ICONS = {ic_car, ic_headphone, ic_watch, ic_latop,
            ic_speaker, ic_phone, splash_main_icon};

    final Application app = RuntimeEnvironment.getApplication();
    BluetoothAdapter bt;

    @Before
    public void setUp() {
        InterstitialManager.instance = null;
        PrefsManager.instance = null;
        MobileAds.noFill = false;
        configstore.ConfigServer.template.clear();
        configstore.ConfigServer.fail = false;
        // Granted before any activity is built; a test that needs a missing permission denies it
        // afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        bt = BluetoothAdapter.getDefaultAdapter();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new main activity on each call, so the intent reflects the bonded set and
     * permissions at that moment, e.g. the "device.list" extra for the paired button.
     */
    static Intent fromMain(int button) {
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    <T extends Activity> T open(int button, Class<T> type) {
        // The screen is built from the main screen's own intent so its extras reach it; the assert
        // fails early if the button targets another screen.
        Intent intent = fromMain(button);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    BluetoothDevice device(int n, String name, int cls, int bond) {
        // n becomes two hex digits, so n=10 gives 00:11:22:33:44:0A; any n from 0 to 255 keeps
        // addresses valid and distinct.
        BluetoothDevice d = bt.getRemoteDevice(String.format("00:11:22:33:44:%02X", n));
        ShadowBluetoothDevice s = shadowOf(d);
        s.setBluetoothClass(new BluetoothClass(cls));
        s.setName(name);
        s.setBondState(bond);
        // Sets what the shadow's createBond reports, which the pair buttons rely on.
        s.setCreatedBond(true);
        return d;
    }

    List<BluetoothDevice> allClasses() {
        List<BluetoothDevice> list = new ArrayList<>();
        // One device per code in CODES order, 29 in all; the running list size is the address
        // index, so addresses run from 00 to 1C.
        for (int[] group : CODES) for (int c : group) list.add(device(list.size(), "d" + c, c, BOND_NONE));
        return list;
    }

    void send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    static Intent foundIntent(BluetoothDevice d, int rssi) {
        // EXTRA_RSSI is read as a short, hence the cast; the class is copied from the device into
        // EXTRA_CLASS.
        return new Intent(ACTION_FOUND).putExtra(EXTRA_DEVICE, d)
                .putExtra(EXTRA_CLASS, d.getBluetoothClass()).putExtra(EXTRA_RSSI, (short) rssi);
    }

    void found(BluetoothDevice d, int rssi) {
        send(foundIntent(d, rssi));
    }

    void bondChanged(BluetoothDevice d, int prev, int now) {
        send(new Intent(ACTION_BOND_STATE_CHANGED).putExtra(EXTRA_DEVICE, d)
                .putExtra(EXTRA_PREVIOUS_BOND_STATE, prev).putExtra(EXTRA_BOND_STATE, now));
    }

    static void idleAd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    static View row(Activity a, int pos) {
        // The paired screen uses its own recycler, while scan and distance share
        // scan_recycler_view. The tall, exact layout binds all rows, up to the 29 of allClasses,
        // so findViewByPosition returns a view instead of null.
        RecyclerView rv = a.findViewById(a instanceof MyPairedDevicesActivity ? paired_recycler_view : scan_recycler_view);
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(scan_recycler_view)).getAdapter().getItemCount();
    }

    static String text(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        // Joins the texts with "|", e.g. "Headphone|Buds|Pair".
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) v.findViewById(id)).getText());
        return b.toString();
    }

    static int icon(View v, int id) {
        // The resource id the ImageView's drawable was inflated from, comparable to the R.drawable
        // constants.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    int backCount() {
        return prefs().getInt("backCount", 0);
    }

    String outcome(BluetoothDevice d) {
        // Bond state, latest toast and back count in one string: an unpaired device with no toast
        // and no backs reads "10|null|0", BOND_NONE being 10.
        return d.getBondState() + "|" + ShadowToast.getTextOfLatestToast() + "|" + backCount();
    }

    void enableLoadedInterstitial(Activity a) {
        // Writes the ad flags straight into "app_prefs" with backCount at 5, then preloads and
        // idles so the ad is loaded; the tests then expect backCount 0 after the ad-gated action.
        prefs().edit().putBoolean("getIsShowAdAA1122", true).putInt("setUserFirebaseActionCounterAA1122", 0).putInt("backCount", 5).commit();
        InterstitialManager.getInstance().preload(a);
        idle();
    }

    @Test
    public void scanListsEachFoundDeviceOnceWithLabelsAndBondToasts() {
        MyBluetoothScanActivity a = open(scan_btn, MyBluetoothScanActivity.class);
        // Opening the screen starts discovery at once.
        assertTrue(bt.isDiscovering());
        BluetoothDevice buds = device(1, "Buds", 1048, BOND_NONE), phone = device(2, "", 524, BOND_BONDED);
        found(buds, -60);
        found(phone, -70);
        // A repeat find of the same device, even with a different RSSI, adds no row.
        found(buds, -61);
        send(new Intent(ACTION_DISCOVERY_FINISHED));
        assertEquals(2, rows(a));
        assertEquals(GONE, a.noDeviceText.getVisibility());
        assertEquals("Headphone|Buds|Pair", text(row(a, 0), blt_device_type, blt_device_name, btn_pair));
        // An empty name falls back to the address, and an already bonded device offers Unpair.
        assertEquals("Mobile|" + phone.getAddress() + "|Unpair", text(row(a, 1), blt_device_type, blt_device_name, btn_pair));
        // Both the device state and the broadcast extras say bonded before the row is checked.
        shadowOf(buds).setBondState(BOND_BONDED);
        bondChanged(buds, BOND_BONDING, BOND_BONDED);
        assertEquals("Paired", ShadowToast.getTextOfLatestToast());
        assertEquals("Unpair", text(row(a, 0), btn_pair));
        bondChanged(phone, BOND_BONDED, BOND_NONE);
        assertEquals("Unpaired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanningDialogCancelStopsDiscoveryAfterTheInterstitial() {
        MyBluetoothScanActivity a = open(scan_btn, MyBluetoothScanActivity.class);
        enableLoadedInterstitial(a);
        send(new Intent(ACTION_DISCOVERY_STARTED));
        assertTrue(a.scanDialog.isShowing());
        // With a loaded interstitial, cancel leaves discovery and the dialog running until idleAd
        // lets the ad finish; then both stop.
        a.scanDialog.findViewById(cancel).performClick();
        assertTrue(bt.isDiscovering() && a.scanDialog.isShowing());
        idleAd();
        assertFalse(a.scanDialog.isShowing() || bt.isDiscovering());
        assertEquals(0, backCount());
    }

    @Test
    public void scanWithoutConnectPermissionStartsNothingAndSurvivesLeaving() {
        // Only CONNECT is withdrawn; the screen must run its whole lifecycle without starting
        // discovery.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Robolectric.buildActivity(MyBluetoothScanActivity.class, fromMain(scan_btn)).setup().pause().stop().destroy();
        assertFalse(bt.isDiscovering());
    }

    @Test
    public void refreshDialogOkRescansAfterTheInterstitialWhileCancelAndCloseOnlyDismiss() {
        MyBluetoothScanActivity a = open(scan_btn, MyBluetoothScanActivity.class);
        found(device(1, "Buds", 1048, BOND_NONE), -60);
        // Discovery is stopped first so the checks can tell whether a dismiss restarted it.
        bt.cancelDiscovery();
        // Cancel and the close icon only dismiss: the one found row stays and discovery stays off.
        for (int button : new int[]{cancel_btn_id, close_bottom_sheet_icon_id}) {
            a.findViewById(refresh_txt_id).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.findViewById(button).performClick();
            idle();
            assertFalse(d.isShowing() || bt.isDiscovering());
            assertEquals(1, rows(a));
        }
        enableLoadedInterstitial(a);
        a.findViewById(refresh_txt_id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(okay_btn_id).performClick();
        // Right after OK the old row is still there and no scan runs; only after the ad time does
        // the list clear and discovery start.
        assertFalse(rows(a) == 0 || bt.isDiscovering());
        idleAd();
        assertTrue(!d.isShowing() && rows(a) == 0 && bt.isDiscovering());
        assertEquals(0, backCount());
        send(new Intent(ACTION_DISCOVERY_FINISHED));
        // A finished round with no rows shows the empty text and hides the list, "0|8" since
        // VISIBLE is 0 and GONE is 8.
        assertEquals(VISIBLE + "|" + GONE, a.noDeviceText.getVisibility() + "|" + a.deviceList.getVisibility());
    }

    @Test
    public void searchForMenuKeepsOnlyTheChosenClass() {
        MyBluetoothScanActivity a = open(scan_btn, MyBluetoothScanActivity.class);
        List<BluetoothDevice> all = allClasses();
        // Seven menu items: item 0 is "all" and items 1 to 6 pick CODES groups 0 to 5, so the last
        // group's code appears only under "all".
        for (int item = 0; item < 7; item++) {
            a.findViewById(search_for_id).performClick();
            idle();
            ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
            String title = ((MenuItem) menu.getAdapter().getItem(item)).getTitle().toString();
            menu.performItemClick(null, item, menu.getAdapter().getItemId(item));
            idle();
            assertEquals(title, a.searchText.getText().toString());
            // Every device is broadcast twice before one idle, and each must still appear once, in
            // CODES order.
            for (int pass = 0; pass < 2; pass++) for (BluetoothDevice d : all) app.sendBroadcast(foundIntent(d, -60));
            idle();
            List<Integer> expected = new ArrayList<>(), listed = new ArrayList<>();
            // For item 2, g=1 matches, so the expected list is 1048, 1028, 1040, 1032.
            for (int g = 0; g < CODES.length; g++) for (int c : CODES[g]) if (item == 0 || g == item - 1) expected.add(c);
            for (Object d : a.deviceAdapter.devices) listed.add(((BluetoothDevice) d).getBluetoothClass().getDeviceClass());
            assertEquals(title, expected, listed);
        }
    }

    @Test
    public void eachClassCodeGetsItsLabelAndIconOnScanAndDistanceRows() {
        List<BluetoothDevice> all = allClasses();
        // Both screens are checked against the same 29 devices; each is finished before the next
        // is used.
        for (Activity a : new Activity[]{open(scan_btn, MyBluetoothScanActivity.class), open(distance_btn, MyBltDistanceMeasureActivity.class)}) {
            for (BluetoothDevice d : all) found(d, -60);
            int pos = 0;
            for (int g = 0; g < CODES.length; g++)
                for (int c : CODES[g]) {
                    View r = row(a, pos++);
                    // The code is the failure message, naming the code whose label or icon is
                    // wrong.
                    assertEquals(c + "", a.getString(LABELS[g]), text(r, blt_device_type));
                    assertEquals(c + "", ICONS[g], icon(r, deviceIcon));
                }
            a.finish();
        }
    }

    @Test
    public void rowButtonPairsUnbondedAndUnpairsBondedOnScanAndPairedScreens() {
        BluetoothDevice free = device(1, "Free", 1048, BOND_NONE), bonded = device(2, "Bonded", 524, BOND_BONDED);
        MyBluetoothScanActivity scan = open(scan_btn, MyBluetoothScanActivity.class);
        found(free, -60);
        found(bonded, -60);
        // Row 1 is the bonded device: unpairing gives BOND_NONE with no toast and leaves backCount
        // at 0; row 0 then pairs with a "Pairing…" toast and adds one to backCount.
        row(scan, 1).findViewById(btn_pair).performClick();
        assertEquals(BOND_NONE + "|null|0", outcome(bonded));
        row(scan, 0).findViewById(btn_pair).performClick();
        assertEquals(BOND_BONDED + "|Pairing…|1", outcome(free));

        shadowOf(bt).setBondedDevices(Set.of(free));
        MyPairedDevicesActivity paired = open(paired_btn, MyPairedDevicesActivity.class);
        row(paired, 0).findViewById(btn_pair).performClick();
        assertEquals(BOND_NONE, free.getBondState());
        bondChanged(free, BOND_BONDED, BOND_NONE);
        assertEquals("Unpaired", ShadowToast.getTextOfLatestToast());
        assertEquals("Pair", text(row(paired, 0), btn_pair));
        shadowOf(free).setCreatedBond(true);
        row(paired, 0).findViewById(btn_pair).performClick();
        // backCount continues from 1, so this second pairing makes it 2.
        assertEquals(BOND_BONDED + "|Pairing…|2", outcome(free));
    }

    @Test
    public void pairedScreenListsThePassedDevicesOrShowsEmptyText() {
        shadowOf(bt).setBondedDevices(Set.of(device(1, "Car kit", 1056, BOND_BONDED), device(2, "Watch", 1796, BOND_BONDED)));
        MyPairedDevicesActivity p = open(paired_btn, MyPairedDevicesActivity.class);
        // Set.of has no defined iteration order, so the two rows are compared as a set.
        assertEquals(Set.of("Car|Car kit|Unpair", "Watch|Watch|Unpair"), Set.of(text(row(p, 0), blt_device_type, blt_device_name, btn_pair),
                text(row(p, 1), blt_device_type, blt_device_name, btn_pair)));
        assertEquals(GONE, p.statusText.getVisibility());
        shadowOf(bt).setBondedDevices(Set.of());
        MyPairedDevicesActivity empty = open(paired_btn, MyPairedDevicesActivity.class);
        assertEquals(VISIBLE + "|" + GONE, empty.statusText.getVisibility() + "|" + empty.recyclerView.getVisibility());
        // Built without the main screen's intent, so no "device.list" extra arrives; the status
        // text shows and the lifecycle completes.
        ActivityController<MyPairedDevicesActivity> none = Robolectric.buildActivity(MyPairedDevicesActivity.class).setup();
        assertEquals(VISIBLE, none.get().statusText.getVisibility());
        none.pause().stop().destroy();
    }

    @Test
    public void distanceShowsRssiAndMetresAndStartsEachRoundEmpty() {
        MyBltDistanceMeasureActivity a = open(distance_btn, MyBltDistanceMeasureActivity.class);
        BluetoothDevice buds = device(1, "Buds", 1048, BOND_NONE);
        found(buds, -75);
        found(buds, -60);
        assertEquals(1, rows(a));
        // The first RSSI of a round stays: -75 gives 10^((-69+75)/20) = 10^0.3 ≈ 1.995 m, and the
        // later -60 changes nothing.
        assertEquals("Headphone|Buds|Signal strength   -75|1.995 m", text(row(a, 0), blt_device_type, blt_device_name, tvSignalString, blt_distance_id));
        // 1.995 m falls in the signal3 band.
        assertEquals(signal3, icon(row(a, 0), signal_strength));
        bt.cancelDiscovery();
        send(new Intent(ACTION_DISCOVERY_FINISHED));
        // A round that found devices clears the list, restarts discovery and keeps the empty text
        // hidden; -80 in the next round gives 10^0.55 ≈ 3.548 m.
        assertTrue(rows(a) == 0 && bt.isDiscovering() && a.noDeviceText.getVisibility() == GONE);
        found(buds, -80);
        assertEquals("3.548 m", text(row(a, 0), blt_distance_id));
        send(new Intent(ACTION_DISCOVERY_FINISHED));
        // The round after buds' round found nothing, so this second finish shows the empty text.
        send(new Intent(ACTION_DISCOVERY_FINISHED));
        assertEquals(VISIBLE, a.noDeviceText.getVisibility());
    }

    @Test
    public void distanceStopsWhileLeftAndStartsAgainOnReturn() {
        ActivityController<MyBltDistanceMeasureActivity> c = Robolectric.buildActivity(MyBltDistanceMeasureActivity.class, fromMain(distance_btn)).setup();
        // While paused, a finished broadcast must not restart discovery; resume starts it again.
        c.pause();
        send(new Intent(ACTION_DISCOVERY_FINISHED));
        assertFalse(bt.isDiscovering());
        c.resume();
        assertTrue(bt.isDiscovering());
    }

    @Test
    public void distanceBandsFollowTheMetreThresholds() {
        MyBltDistanceMeasureActivity a = open(distance_btn, MyBltDistanceMeasureActivity.class);
        // The expected metres all match 10^((-69 - rssi)/20) to three decimals, so -69 is 1.0 m.
        // The bands run signal4 up to 1.122 m, signal3 from 1.259 to 2.239 m, signal2 from 2.512
        // to 3.162 m and signal1 at 3.548 m. RSSI 0 shows 0.0 m with signal4 and hides the signal
        // text.
        int[] rssi = {-69, -70, -71, -76, -77, -79, -80, 0};
        String[] metres = {"1.0", "1.122", "1.259", "2.239", "2.512", "3.162", "3.548", "0.0"};
        int[] bands = {signal4, signal4, signal3, signal3,
                signal2, signal2, signal1, signal4};
        for (int i = 0; i < rssi.length; i++) found(device(i, "d" + i, 1048, BOND_NONE), rssi[i]);
        for (int i = 0; i < rssi.length; i++) {
            View r = row(a, i);
            assertEquals(rssi[i] + "", metres[i] + " m", text(r, blt_distance_id));
            assertEquals(rssi[i] + "", bands[i], icon(r, signal_strength));
            assertEquals(rssi[i] == 0 ? GONE : VISIBLE, r.findViewById(tvSignalString).getVisibility());
        }
    }

    @Test
    public void deviceInfoShowsThisDevicesValues() {
        // "+large" drives the "Large" screen-size text, and the feature flag drives "true".
        RuntimeEnvironment.setQualifiers("+large");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        MyDeviceInfoActivity a = open(device_info_btn, MyDeviceInfoActivity.class);
        DisplayMetrics m = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(m);
        assertEquals(String.join("|", Build.MODEL, Build.MANUFACTURER, Build.BRAND, Build.VERSION.RELEASE, "35", Build.ID,
                        "Large", "" + m.widthPixels, "" + m.heightPixels, m.widthPixels + " x " + m.heightPixels, "true"),
                text(a.getWindow().getDecorView(), tvModel, tvManufacture, tvBrand, tvVersion, tvSDK, tvID, tvScreenSize,
                        tvWidth, tvheight, tvDimension, tvBtfeature));
    }

    @Test
    public void backAddsOneOnlyWhileTheFlagAllowsIt() {
        int[] buttons = {scan_btn, paired_btn, distance_btn, device_info_btn};
        List<Class<? extends Activity>> types = List.of(MyBluetoothScanActivity.class, MyPairedDevicesActivity.class,
                MyBltDistanceMeasureActivity.class, MyDeviceInfoActivity.class);
        for (boolean flag : new boolean[]{false, true})
            for (int i = 0; i < buttons.length; i++) {
                // The flag and a backCount of 3 are written before each screen opens; back must
                // make it 4 only when the flag is true, and must finish the screen either way.
                prefs().edit().putBoolean("setIsBackPressCountAA1122", flag).putInt("backCount", 3).commit();
                Activity a = open(buttons[i], types.get(i));
                a.onBackPressed();
                assertEquals(types.get(i).getSimpleName(), flag ? 4 : 3, backCount());
                assertTrue(a.isFinishing());
            }
    }
}
