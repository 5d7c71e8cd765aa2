/*
 * Shows fixed facts about the phone: model, maker, brand, release, SDK level and build ID from
 * Build, the screen size class and pixel size of the default display, and whether the system
 * reports a Bluetooth feature. A native ad may be loaded depending on two stored flags, and back
 * presses bump the counter in PrefsManager when it is enabled.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrara.pairbluetooth.devicefinder.auto.connect.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.NativeAdManager;
import utils.PrefsManager;

public class MyDeviceInfoActivity extends AppCompatActivity {


    public PrefsManager prefs;
    public FrameLayout nativeAdFrame;

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        prefs = PrefsManager.getInstance(this);

        TextView tvModel = findViewById(R.id.tvModel);
        nativeAdFrame = findViewById(R.id.native_frame_id);
        TextView tvManufacture = findViewById(R.id.tvManufacture);
        TextView tvBrand = findViewById(R.id.tvBrand);
        TextView tvVersion = findViewById(R.id.tvVersion);
        TextView tvSDK = findViewById(R.id.tvSDK);
        TextView tvID = findViewById(R.id.tvID);
        TextView tvScreenSize = findViewById(R.id.tvScreenSize);
        TextView tvWidth = findViewById(R.id.tvWidth);
        TextView tvheight = findViewById(R.id.tvheight);
        TextView tvDimension = findViewById(R.id.tvDimension);
        TextView tvBtfeature = findViewById(R.id.tvBtfeature);
        TextView tvSmartSupport = findViewById(R.id.tvSmartSupport);


        // The frame is filled when the first flag is true; otherwise the second flag hides it, and
        // with both false it is left as laid out.
        if (PrefsManager.prefs.getBoolean("IsNativeDeviceInforAdShowAA1122", false)) {
            new NativeAdManager().loadNativeAd(this, nativeAdFrame);
        } else if (PrefsManager.prefs.getBoolean("IsDeviceInfoNativeDisappearAA1122", false)) {
            nativeAdFrame.setVisibility(View.GONE);
        }




        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // outMetrics is filled once here and read below for width, height and the combined
        // dimension.
        display.getMetrics(outMetrics);


        findViewById(R.id.back_press).setOnClickListener(v -> {
            finish();
        });

        try {
            tvModel.setText(Build.MODEL + "");
            tvManufacture.setText(Build.MANUFACTURER + "");
            tvBrand.setText(Build.BRAND + "");
            tvVersion.setText(Build.VERSION.RELEASE + "");
            // Appending "" makes SDK_INT a String; setText with a bare int would be treated as a
            // string resource id.
            tvSDK.setText(Build.VERSION.SDK_INT + "");
            tvID.setText(Build.ID + "");

            String screenSize = "";
            // screenLayout is masked to its size bits; small, normal and large get localized
            // labels, and any other value, such as xlarge or undefined, shows a single space.
            switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    screenSize = getString(R.string.small);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    screenSize = getString(R.string.normal);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    screenSize = getString(R.string.large);
                    break;
                default:
                    screenSize = " ";
            }

            tvScreenSize.setText(screenSize + "");

            tvWidth.setText(outMetrics.widthPixels + "");
            tvheight.setText(outMetrics.heightPixels + "");
            // For example a 1080 by 2340 pixel display shows "1080 x 2340".
            tvDimension.setText(outMetrics.widthPixels + " x " + outMetrics.heightPixels);
            // Shows the boolean as "true" or "false".
            tvBtfeature.setText(getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH) + "");
            // Shows the localized yes text for every device.
            tvSmartSupport.setText(getString(R.string.yes) + "");
        } catch (Exception e) {
        }

    }

    @Override
    public final void onBackPressed() {
        // The back counter grows only while isBackCountEnabled allows it.
        if (prefs.isBackCountEnabled()) {
            prefs.setBackCount(prefs.getBackCount() + 1);
        }
        super.onBackPressed();
    }
}
