package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.view.View;

import androidx.appcompat.app.b_2;

/**
 * Click listener that only dismisses the dialog it was built with.
 */
public final class DismissDialogListener implements View.OnClickListener {

    public final b_2 dialog;
    public DismissDialogListener(b_2 dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
