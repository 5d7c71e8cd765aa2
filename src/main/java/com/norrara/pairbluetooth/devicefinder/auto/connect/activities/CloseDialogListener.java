package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.view.View;

import androidx.appcompat.app.b_2;

/**
 * Click listener for the close icon; it only dismisses its dialog.
 */
public final class CloseDialogListener implements View.OnClickListener {
    public final b_2 dialog;

    public CloseDialogListener(b_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
