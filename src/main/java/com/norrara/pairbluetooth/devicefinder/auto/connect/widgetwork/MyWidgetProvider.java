/*
 * Connects a bonded Bluetooth device named on a home-screen widget. onUpdate labels every widget
 * of this provider with its saved name and makes a tap rebroadcast APPWIDGET_UPDATE with that
 * widget's id; onReceive reads the name for that id, refreshes the bonded list, briefly shows a
 * connecting label and requests an A2DP proxy. When the proxy arrives, onProfileConnected resolves
 * the device with findDeviceByName and invokes connect, using the adapter and widgetName fields
 * that onReceive left behind.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.widgetwork;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.lang.reflect.Method;
import java.util.Set;

import profile.BluetoothProfileListener;

import utils.AnalyticsLogger;
import utils.PrefsManager;

public class MyWidgetProvider extends AppWidgetProvider implements BluetoothProfileListener.ProfileCallback {

    /**
     * onUpdate appends bonded devices without clearing, while onReceive clears before refilling.
     */
    public ArrayList<BluetoothDevice> pairedDevices = new ArrayList<>();

    public PrefsManager prefsManager;
    /**
     * Set from the tapped widget's id in onReceive and read by the delayed relabel and
     * onProfileConnected; empty means no connect is requested.
     */
    public String widgetName = "";
    public BluetoothAdapter adapter;

    public static BluetoothDevice findDeviceByName(BluetoothAdapter bluetoothAdapter, String name) {

        // The partial pass runs only when this exact pass throws; if it just finds no match the
        // method returns null, and a null bonded set is treated as empty.
        try {
            Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
            if (devices == null) {
                devices = new HashSet<>();
            }
            for (BluetoothDevice bluetoothDevice : devices) {
                // The names are compared as plain text. A null device name throws and moves to
                // the fallback.
                if (bluetoothDevice.getName().equals(name)) {
                    Log.d("PairWord", String.format("Found device with name %s and address %s.", new Object[]{bluetoothDevice.getName(), bluetoothDevice.getAddress()}));
                    return bluetoothDevice;
                }
            }
        } catch (Exception unused) {
            // Fall back to a partial name match
            try {
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                if (bondedDevices == null) {
                    bondedDevices = new HashSet<>();
                }
                Iterator<BluetoothDevice> it = bondedDevices.iterator();
                while (it.hasNext()) {
                    BluetoothDevice next = it.next();
                    // A device whose name contains the wanted name matches, so "Buds" matches "My
                    // Buds Pro"; a device with no name is skipped.
                    if(next.getName() != null && next.getName().contains(name)) {
                        Log.d("PairWord", String.format("Found device with name %s and address %s.", new Object[]{next.getName(), next.getAddress()}));
                        return next;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            Log.w("WidgetClass", "onUpdate");
            prefsManager = PrefsManager.getInstance(context);
            adapter = BluetoothAdapter.getDefaultAdapter();
            // With no adapter a toast is shown, yet the widgets below are still drawn.
            if (this.adapter == null) {
                AnalyticsLogger.showToast(context, context.getString(R.string.this_device_not_support));
            } else {
                try {
                    if (!this.adapter.isEnabled()) {
                        // enable() is asynchronous, so the bonded list is read without waiting for
                        // Bluetooth to come on.
                        this.adapter.enable();
                    }
                    this.pairedDevices.addAll(this.adapter.getBondedDevices());
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        // Spaces in the message become underscores, so "not allowed" logs
                        // widget_crash_eventnot_allowed.
                        AnalyticsLogger.logEvent(context, "widget_crash_event" + e.getMessage().replace(" ", "_"));
                    }
                }
            }
            // Redraws all widget ids of this provider, not only the appWidgetIds passed in.
            for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class))) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                // A widget with no saved name shows the current name from prefs, and that value is
                // stored under the widget id as a string key.
                if (TextUtils.isEmpty(prefsManager.getWidgetName(appWidgetId))) {
                    remoteViews.setTextViewText(R.id.update, PrefsManager.prefs.getString("getCurrentWidgetNameAA1122", ""));
                    String currentName = PrefsManager.prefs.getString("getCurrentWidgetNameAA1122", "");
                    PrefsManager.prefs.edit().putString(String.valueOf(appWidgetId), currentName).apply();
                } else {
                    remoteViews.setTextViewText(R.id.update, prefsManager.getWidgetName(appWidgetId));
                }
                Intent intent = new Intent(context, MyWidgetProvider.class);
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                intent.putExtra("appWidgetId", appWidgetId);
                // The widget id is the request code, so each widget keeps its own PendingIntent,
                // and FLAG_UPDATE_CURRENT refreshes its appWidgetId extra.
                remoteViews.setOnClickPendingIntent(R.id.layout, PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        try {
            Log.w("WidgetClass", "onReceive");
            if (intent.getAction() != null && intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
                // -1 marks a missing extra and skips all work.
                int intExtra = intent.getIntExtra("appWidgetId", -1);
                Log.d("WidgetClass", "clicked id" + intExtra);
                Log.w("PairWord", "Pair_Action");
                if (intExtra != -1) {
                    this.widgetName = PrefsManager.getInstance(context).getWidgetName(intExtra);
                    // adapter is set only in onUpdate, so it is fetched when this instance has
                    // none; a null default adapter makes the calls below throw into the catch
                    // blocks.
                    if (this.adapter == null) {
                        this.adapter = BluetoothAdapter.getDefaultAdapter();
                    }
                    try {
                        if (!this.adapter.isEnabled()) {
                            this.adapter.enable();
                        }
                        this.pairedDevices.clear();
                        this.pairedDevices.addAll(this.adapter.getBondedDevices());
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            AnalyticsLogger.logEvent(context, "widget_crash_event" + e.getMessage().replace(" ", "_"));
                        }
                    }
                    // Only a widget with a saved name shows the connecting label and requests a
                    // connection.
                    if (!TextUtils.isEmpty(this.widgetName)) {
                        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                        remoteViews.setTextViewText(R.id.update, context.getString(R.string.connectingg));
                        AppWidgetManager.getInstance(context).updateAppWidget(intExtra, remoteViews);
                        // Restore the device name on the widget after a short delay
                        new Handler().postDelayed(new Runnable() {
                            public final void run() {
                                try {
                                    // Reuses the same RemoteViews and reads widgetName when the
                                    // runnable runs, 700 ms after posting.
                                    remoteViews.setTextViewText(R.id.update, widgetName);
                                    AppWidgetManager.getInstance(context).updateAppWidget(intExtra, remoteViews);
                                } catch (Exception ignored) {
                                }
                            }
                        }, 700);
                        BluetoothProfileListener listener = new BluetoothProfileListener(this);
                        Log.d("PairWord", "requesst ");
                        // getProfileProxy returns before the proxy exists; it is delivered later
                        // through the listener, which holds this provider as its ProfileCallback.
                        this.adapter.getProfileProxy(context, listener, BluetoothProfile.A2DP);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Connects the bonded device named on the tapped widget through the A2DP proxy. connect is a
     * hidden API, so it is called reflectively.
     */
    @Override
    public final void onProfileConnected(BluetoothProfile proxy) {
        // With no bonded device matching widgetName, nothing is attempted.
        BluetoothDevice device = findDeviceByName(this.adapter, this.widgetName);
        if (device == null) {
            return;
        }
        try {
            // getMethod looks connect up on the proxy's runtime class; a missing method or failing
            // invoke is only logged.
            Method connect = proxy.getClass().getMethod("connect", BluetoothDevice.class);
            connect.invoke(proxy, device);
        } catch (Exception e) {
            Log.d("PairWord", "connect failed: " + e);
        }
    }
}
