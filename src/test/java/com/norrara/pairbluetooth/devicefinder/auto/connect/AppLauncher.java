/*
 * Runs the app under Robolectric as a user would: start resolves the launcher intent, show builds
 * that activity, idles the main looper and dumps its window, then start clicks the Start button
 * and shows whatever activity the click recorded. print walks the view tree depth-first, so output
 * order follows child order.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app from the manifest's launcher intent, lets the splash
 * finish, prints what it shows, taps Start and prints the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Null when the manifest has no launcher activity, and show then fails on getComponent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norrara.pairbluetooth.devicefinder.auto.connect");
        Activity activity = show(launch);
        activity.findViewById(R.id.lets_start_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the click started nothing, which makes show throw.
        show(shadowOf(activity).getNextStartedActivity());
    }

    static Activity show(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the intent names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
